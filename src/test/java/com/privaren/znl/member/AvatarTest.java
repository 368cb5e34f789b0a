/*
 * Checks that a photo picked for the profile avatar is uploaded, saved on the member, kept in the
 * cached login and shown in the center's image view. choose() opens the photo pop-up and taps the
 * gallery or camera button. It writes a store file into the cache dir as the crop result and
 * passes it to the home screen as a picked LocalMedia. assertUploaded() then compares the stored
 * bytes and the state.
 */
package com.privaren.znl.member;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.picked;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tapInWindows;
import static com.privaren.znl.account.Steps.center;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.server.Store;
import com.privaren.znl.ui.MainActivity;
import com.privaren.znl.ui.ModifyInfoActivity;
import com.youth.xframe.cache.XCache;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

/** Change the profile photo from the gallery or the camera. */
@RunWith(ZnlTestRunner.class)
public class AvatarTest {

    /** Chooses 相册 or 拍照 in the photo pop-up and hands back what the picker would: a cropped, maybe compressed photo. */
    private static byte[] choose(MainActivity home, int button, boolean compressed) throws Exception {
        // Tapping the avatar opens the pop-up, and its button is then tapped through tapInWindows.
        click(home, R.id.my_img);
        tapInWindows(button);
        // The same bytes are written as the crop output and returned, so the uploaded file can be
        // compared byte for byte.
        byte[] photo = store().file("article.png");
        File file = new File(home.getCacheDir(), "crop.png");
        Files.write(file.toPath(), photo);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The cut path and, when compressed, the compress path both point to this one file, so
        // whichever the code reads yields the same bytes.
        media.setCut(true);
        media.setCutPath(file.getPath());
        if (compressed) {
            media.setCompressed(true);
            media.setCompressPath(file.getPath());
        }
        picked(home, media);
        return photo;
    }

    private static void assertUploaded(MainActivity home, String phone, Drawable before, byte[] photo) throws Exception {
        String avatar = (String) store().find("members", "loginId", phone).get("avatar");
        // The avatar must be a URL under Store.FILES. The rest of the URL names the stored file,
        // whose bytes must equal the picked photo.
        assertTrue(avatar.startsWith(Store.FILES));
        assertArrayEquals(photo, store().file(avatar.substring(Store.FILES.length())));
        assertEquals("头像上传成功", getTextOfLatestToast());
        // The cached LoginInfo must hold the new avatar URL, and the image view must hold a
        // drawable other than the one captured before.
        assertEquals(avatar, ((LoginInfobean) XCache.get(home).getAsObject("LoginInfo")).getAvatar());
        Drawable now = ((ImageView) home.findViewById(R.id.my_img)).getDrawable();
        assertTrue("the picked photo shows", now != null && now != before);
    }

    @Test
    public void galleryPhotoBecomesTheAvatar() throws Exception {
        MainActivity home = center("13800000115", "abc12345");
        Drawable before = ((ImageView) home.findViewById(R.id.my_img)).getDrawable();
        // The name is changed through the modify screen's name dialog before the gallery photo is
        // chosen with compression on.
        click(home, R.id.xiugaiziliao);
        ModifyInfoActivity info = next(home);
        click(info, R.id.change_name);
        ModifyInfoTest.rename("周新名");
        assertUploaded(home, "13800000115", before, choose(home, R.id.gallery, true));
        // the name changed before the upload stays in the login
        assertEquals("周新名", ((LoginInfobean) XCache.get(home).getAsObject("LoginInfo")).getNickname());
    }

    @Test
    public void cameraPhotoCroppedOnlyBecomesTheAvatar() throws Exception {
        MainActivity home = center("13800000115", "abc12345");
        Drawable before = ((ImageView) home.findViewById(R.id.my_img)).getDrawable();
        // The camera path passes a cropped but uncompressed photo, so the upload has only the cut
        // path to work from.
        assertUploaded(home, "13800000115", before, choose(home, R.id.camera, false));
    }
}

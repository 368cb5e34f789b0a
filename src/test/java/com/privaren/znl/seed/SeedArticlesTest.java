/*
 * Drives the seedling screen and its article-posting screen under Robolectric. Each test checks
 * list rows against records read through store() and checks the intents that each tap starts.
 * Every test logs in, opens an activity with an empty intent and then acts through the static
 * Screens helpers. list() and addPhotoAndVideo() let the tests reach the same recycler and media
 * grid in the same way. A record fetched from store() before a tap is asserted again afterwards,
 * so the app must change that same map, as it does with hits. Posting follows a fixed order:
 * submit, let the editor report the inserted image, idle the main looper, settle, then hand the
 * post screen's result back to SeedActivity so it reloads.
 */
package com.privaren.znl.seed;

import static com.privaren.znl.Screens.click;
import static com.privaren.znl.Screens.logIn;
import static com.privaren.znl.Screens.menu;
import static com.privaren.znl.Screens.next;
import static com.privaren.znl.Screens.open;
import static com.privaren.znl.Screens.pickPhoto;
import static com.privaren.znl.Screens.pickVideo;
import static com.privaren.znl.Screens.row;
import static com.privaren.znl.Screens.server;
import static com.privaren.znl.Screens.settle;
import static com.privaren.znl.Screens.store;
import static com.privaren.znl.Screens.tap;
import static com.privaren.znl.Screens.tapInWindows;
import static com.privaren.znl.Screens.tapItem;
import static com.privaren.znl.Screens.texts;
import static com.privaren.znl.Screens.toast;
import static com.privaren.znl.Screens.type;
import static com.privaren.znl.service.Steps.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privaren.znl.R;
import com.privaren.znl.ZnlTestRunner;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.seedling.AddSeedOne2Activity;
import com.privaren.znl.ui.seedling.SeedActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivity;
import com.privaren.znl.wxshare.ShareBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.richeditor.RichEditor;

/** 推荐阅读: read and post seedling articles; 优系品种: varieties and the seedling shop. */
@RunWith(ZnlTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SeedArticlesTest {

    /**
     * Looked up fresh on each call. The same recycler shows articles by default and varieties
     * after the tab switch in the last test.
     */
    private static ViewGroup list(SeedActivity seed) {
        return seed.findViewById(R.id.seed_recycle_one_f);
    }

    /** Adds a photo from the gallery and a video from the camera through the first cell of the post's grid. */
    private static AdapterView<?> addPhotoAndVideo(AddSeedOne2Activity add) {
        AdapterView<?> grid = add.findViewById(R.id.add_grid);
        tapItem(grid, 0);
        pickPhoto(add, "leaf.jpg");
        tapItem(grid, 0);
        // The camera item sits in a separate window, not in the activity's view tree, which is why
        // tapInWindows is used instead of a plain tap.
        tapInWindows(R.id.camera);
        // pickVideo is given a condition to wait on: the grid holding three entries shows that the
        // video has been added after the photo.
        pickVideo(add, () -> grid.getAdapter().getCount() == 3);
        return grid;
    }

    @Test
    public void recommendedArticlesOpenAndCountAView() {
        logIn();
        SeedActivity seed = open(SeedActivity.class, new Intent());
        List<String> shown = texts(list(seed));
        assertTrue(shown.toString(), shown.contains("苹果苗木栽植前的准备") && shown.contains("嫁接苗的春季管理"));
        assertFalse(shown.contains("烟富10号"));
        View expert = row(list(seed), "苹果苗木栽植前的准备");
        // The tag is shown on article 15101's row and hidden on the other row, so this check
        // depends on that seed data.
        assertEquals(View.VISIBLE, expert.findViewById(R.id.tag).getVisibility());
        assertEquals(View.GONE, row(list(seed), "嫁接苗的春季管理").findViewById(R.id.tag).getVisibility());

        // The map from store() is the live record. For example, if hits is "12", the row reads
        // 12阅读, and after the tap the same map must read "13".
        Map<String, Object> article = store().find("miaomu", "id", "15101");
        int hits = Integer.parseInt((String) article.get("hits"));
        assertTrue(texts(expert).contains(hits + "阅读"));
        tap(expert);
        assertEquals(String.valueOf(hits + 1), article.get("hits"));
        // getNextStartedActivity pops the intent the tap started. The article content travels in
        // the extra named context, next to DetailType and id.
        Intent detail = shadowOf(seed).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("miaomu", detail.getStringExtra("DetailType"));
        assertEquals("15101", detail.getStringExtra("id"));
        assertEquals(article.get("content"), detail.getStringExtra("context"));
    }

    @Test
    public void anArticleWithoutPicturesOpensAndShares() {
        // Empty image, video and type fields and an empty imagesList check that a row without
        // pictures still renders and opens.
        Map<String, Object> article = new LinkedHashMap<>();
        article.put("topic", "1");
        article.put("title", "苗圃冬季清园");
        article.put("disc", "");
        article.put("content", "<p>落叶后清扫园地，集中烧毁病叶。</p>");
        article.put("image", "");
        article.put("video", "");
        article.put("imagesList", new ArrayList<>());
        article.put("hits", "0");
        article.put("comments", "0");
        article.put("type", "");
        article.put("writer", "王果农");
        article.put("filetime", "2026-03-09 08:00:00");
        // Inserted before logIn and open, so the list request made when SeedActivity starts
        // already includes it.
        store().insert("miaomu", article);
        logIn();
        SeedActivity seed = open(SeedActivity.class, new Intent());
        tap(row(list(seed), "苗圃冬季清园"));
        DetailActivity detail = next(seed);
        // The id extra is compared with whatever id the same map holds after the insert.
        assertEquals(article.get("id"), detail.getIntent().getStringExtra("id"));
        menu(detail, R.id.share_we_chat);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomDialog);
    }

    @Test
    public void postAnArticleWithPhotosAndAVideo() {
        logIn();
        SeedActivity seed = open(SeedActivity.class, new Intent());
        tap(seed.findViewById(R.id.image));
        // Keeps the intent that started the post screen so its result can be delivered back at the
        // end.
        Intent request = request(seed, AddSeedOne2Activity.class);
        AddSeedOne2Activity add = next(seed);
        type(add, R.id.title, "矮砧密植苗木的选择");
        RichEditor editor = add.findViewById(R.id.content);
        // RichEditor treats itself as ready only after onPageFinished for its setup page. Without
        // this call, setHtml and the later scripts would keep waiting for a page load the shadow
        // WebView does not perform.
        shadowOf(editor).getWebViewClient().onPageFinished(editor, "file:///android_asset/editor.html");
        editor.setHtml("<p>选择根系发达、芽体饱满的大苗。</p>");
        AdapterView<?> grid = addPhotoAndVideo(add);
        assertEquals(3, grid.getAdapter().getCount());

        // Submitting uploads the media and then inserts the uploaded photo into the editor through
        // JavaScript. The regex captures the URL passed to insertImage.
        menu(add, R.id.consultation_submit_1);
        // The editor shows the uploaded photo, as its page reports back to the app.
        Matcher inserted = Pattern.compile("insertImage\\('([^']+)'").matcher(shadowOf(editor).getLastEvaluatedJavascript());
        assertTrue(inserted.find());
        // RichEditor reports its HTML back through a re-callback URL. Feeding the img tag here
        // updates the editor content the post is built from.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor,
                "re-callback://<img src=\"" + inserted.group(1) + "\" alt=\"img\" style=\"max-width:100%\">");
        // Advances the main looper 300 ms so that work scheduled with a delay after the callback
        // runs before settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();

        Map<String, Object> posted = store().find("miaomu", "title", "矮砧密植苗木的选择");
        assertEquals("1", posted.get("topic"));
        assertEquals(inserted.group(1), posted.get("image"));
        assertTrue(((String) posted.get("video")).endsWith(".mp4"));
        // The stored content is the typed paragraph, then a br, then a paragraph holding the
        // uploaded img.
        assertTrue((String) posted.get("content"), ((String) posted.get("content")).startsWith("<p>选择根系发达、芽体饱满的大苗。</p><br><p><img src="));
        // The post screen sets result code 9. Robolectric does not deliver it to the caller, so
        // receiveResult passes it on and the list reloads with the new title.
        assertEquals(9, shadowOf(add).getResultCode());
        shadowOf(seed).receiveResult(request, 9, null);
        settle();
        assertTrue(texts(list(seed)).contains("矮砧密植苗木的选择"));
    }

    @Test
    public void postNeedsAPhotoAndATitle() {
        logIn();
        AddSeedOne2Activity add = open(AddSeedOne2Activity.class, new Intent());
        type(add, R.id.title, "没有图片的文章");
        // With a title but no media, submit is refused before any upload. The upload baseline is
        // read only after this.
        menu(add, R.id.consultation_submit_1);
        assertEquals("最少选择一张图片!", toast());
        int uploads = server().calls("miaomu/uploadImage");

        // Clearing the title shows that the title check runs later, after the uploads have gone
        // out.
        type(add, R.id.title, "");
        AdapterView<?> grid = addPhotoAndVideo(add);
        tapItem(grid, 0);
        tapInWindows(R.id.camera);
        assertEquals("视频只能选中一个！", toast());
        int posts = server().calls("miaomu/addMiaomu");
        menu(add, R.id.consultation_submit_1);
        // Two uploads, one for the photo and one for the video, are made even though the title is
        // empty.
        assertEquals(uploads + 2, server().calls("miaomu/uploadImage"));
        RichEditor editor = add.findViewById(R.id.content);
        // Any img callback moves the submit on to the title check, which stops it before addMiaomu
        // is called.
        shadowOf(editor).getWebViewClient().shouldOverrideUrlLoading(editor, "re-callback://<img src=\"x\">");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        assertEquals("请输入标题", toast());
        assertEquals(posts, server().calls("miaomu/addMiaomu"));
    }

    @Test
    public void varietiesOpenAndGoToTheSeedlingShop() {
        logIn();
        SeedActivity seed = open(SeedActivity.class, new Intent());
        // Switches the shared recycler to varieties. Article titles disappear, and each variety
        // shows its description line.
        click(seed, R.id.btm_seed_university_l2);
        List<String> shown = texts(list(seed));
        assertTrue(shown.toString(), shown.contains("烟富10号") && shown.contains("着色早、果面光洁，适宜胶东地区栽培。")
                && shown.contains("瑞阳苹果"));
        assertFalse(shown.contains("苹果苗木栽植前的准备"));

        // The shop button inside a variety row, not the row itself, starts A1BuyNongzActivity with
        // fixed title, class_name and index extras.
        tap(row(list(seed), "烟富10号").findViewById(R.id.shop));
        Intent shop = shadowOf(seed).getNextStartedActivity();
        assertEquals(A1BuyNongzActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("苗木商城", shop.getStringExtra("title"));
        assertEquals("苗木", shop.getStringExtra("class_name"));
        assertEquals("全部", shop.getStringExtra("index"));

        Map<String, Object> variety = store().find("miaomu", "id", "15104");
        int hits = Integer.parseInt((String) variety.get("hits"));
        // Tapping the body of variety 15104's row raises its hits by one and opens the detail
        // screen with DetailType miaomu, as an article does.
        tap(row(list(seed), "瑞阳苹果"));
        assertEquals(String.valueOf(hits + 1), variety.get("hits"));
        Intent detail = shadowOf(seed).getNextStartedActivity();
        assertEquals("15104", detail.getStringExtra("id"));
        assertEquals("miaomu", detail.getStringExtra("DetailType"));
    }
}

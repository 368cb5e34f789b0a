/*
 * Lets the user write a titled rich-text post in a RichEditor and send it to the
 * "miaomu/addMiaomu" endpoint. An inserted image goes through several steps: a camera or gallery
 * pick comes back to onActivityResult, fitCenter rescales it, saveBitmap writes it as a cached
 * JPEG, and saveimg uploads it and inserts the local file into the editor. saveimg also records
 * the local-to-server path pair in map, and submit later swaps those paths in the editor HTML
 * before posting. Text colour, background colour and links come from dialog activities, which
 * return distinct result codes; the values are stored in fields and applied to the editor through
 * the handler.
 */
package com.privaren.znl.ui.seedling;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.tools.RecorderUtil;
import com.privaren.znl.tools.TextScaleUtils;
import com.privaren.znl.ui.base.Base2Activity;
import com.privaren.znl.ui.dialog.DialogColorActivity;
import com.privaren.znl.ui.dialog.DialogLinkActivity;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Uses the base class Base2Activity; on a successful post it returns result code 9 to its caller.
 */
public class AddSeedOneActivity extends Base2Activity {

    /**
     * Kept so that bottomwindow can tell whether a picker popup is already showing.
     */
    private CameraPopWindow popupWindow;
    /**
     * Read from XCache under "LoginInfo" in onCreate; its loginId goes with both the upload and
     * the post, and officeCode goes with the post.
     */
    private LoginInfobean loginInfobean;
    private ImageButton action_undo, action_redo, action_bold, action_italic, action_subscript, action_superscript,
            action_strikethrough, action_underline, action_heading1, action_heading2, action_heading3, action_heading4,
            action_heading5, action_heading6, action_txt_color, action_bg_color, action_indent, action_outdent,
            action_align_left, action_align_center, action_align_right, action_blockquote, action_insert_bullets,
            action_insert_numbers, action_insert_image, action_insert_link, action_insert_checkbox;
    /**
     * Last colour returned by the colour dialog; it is held here until the handler applies it as a
     * text or background colour.
     */
    private int color;
    /**
     * link and tag come back from the link dialog and are read by the handler when it calls
     * insertLink.
     */
    private String link;
    private String tag;
    /**
     * Editor HTML at the time of submit, after local image paths have been replaced by uploaded
     * ones.
     */
    private String str;
    private EditText title;

    private SharedPreferences SP;
    private RichEditor mEditor;
    private String[] items = {"红", "黄", "蓝", "绿", "黑", "白", "透明"};
    private String[] txtitems = {"红", "黄", "蓝", "绿", "黑", "白"};
    private Toolbar app_toolbar;
    private ImageView app_img;
    private TextView app_title;
    private AppBarLayout appbar;
    /**
     * Cover image path sent as "image". It is filled only while still empty, so once set it is
     * kept for later submits from the same activity.
     */
    private String img = "";
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_title_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the editor calls below, because it assigns mEditor. initOnClick
        // runs last because it attaches listeners to the buttons that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_seed_one);
        TextScaleUtils.scaleTextSize(this);
        loginInfobean = (LoginInfobean) XCache.get(this).getAsObject("LoginInfo");
        initView();

        mEditor.setEditorFontSize(22);
        mEditor.setEditorFontColor(Color.BLACK);

        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("Insert text here...");
        initOnClick();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        // The toolbar background is set twice; the later setBackgroundColor call replaces this
        // resource, so the toolbar shows the green colour.
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("发文章");
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        // The navigation icon closes the activity without posting and without setting a result.
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEditor = findViewById(R.id.editor);
        title = findViewById(R.id.title);


        app_toolbar.inflateMenu(R.menu.submit_menu);//填充菜单
        // The only menu item handled is consultation_submit_1, which starts submit. Every click
        // returns true, so the toolbar treats the event as consumed.
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.consultation_submit_1:
                        submit();
                        break;
                }
                return true;
            }
        });


        // Each formatting button is looked up here, and initOnClick wires it to the editor or to a
        // dialog.
        action_insert_checkbox = (ImageButton) findViewById(R.id.action_insert_checkbox);
        action_insert_link = (ImageButton) findViewById(R.id.action_insert_link);
        action_insert_image = (ImageButton) findViewById(R.id.action_insert_image);
        action_insert_numbers = (ImageButton) findViewById(R.id.action_insert_numbers);
        action_insert_bullets = (ImageButton) findViewById(R.id.action_insert_bullets);
        action_blockquote = (ImageButton) findViewById(R.id.action_blockquote);
        action_align_right = (ImageButton) findViewById(R.id.action_align_right);
        action_align_center = (ImageButton) findViewById(R.id.action_align_center);
        action_align_left = (ImageButton) findViewById(R.id.action_align_left);
        action_outdent = (ImageButton) findViewById(R.id.action_outdent);
        action_indent = (ImageButton) findViewById(R.id.action_indent);
        action_bg_color = (ImageButton) findViewById(R.id.action_bg_color);
        action_txt_color = (ImageButton) findViewById(R.id.action_txt_color);
        action_heading6 = (ImageButton) findViewById(R.id.action_heading6);
        action_heading5 = (ImageButton) findViewById(R.id.action_heading5);
        action_heading4 = (ImageButton) findViewById(R.id.action_heading4);
        action_heading3 = (ImageButton) findViewById(R.id.action_heading3);
        action_heading2 = (ImageButton) findViewById(R.id.action_heading2);
        action_heading1 = (ImageButton) findViewById(R.id.action_heading1);
        action_underline = (ImageButton) findViewById(R.id.action_underline);
        action_strikethrough = (ImageButton) findViewById(R.id.action_strikethrough);
        action_superscript = (ImageButton) findViewById(R.id.action_superscript);
        action_subscript = (ImageButton) findViewById(R.id.action_subscript);
        action_italic = (ImageButton) findViewById(R.id.action_italic);
        action_bold = (ImageButton) findViewById(R.id.action_bold);
        action_redo = (ImageButton) findViewById(R.id.action_redo);
        action_undo = (ImageButton) findViewById(R.id.action_undo);
    }

    private void submit() {
        // The HTML still refers to images by the local cache paths that saveimg inserted. Each key
        // of map is a local path, and its value is the server path that replaces it.
        str = mEditor.getHtml();

        // Replace local image paths with the uploaded ones; the first one becomes the cover image
        for (String key : map.keySet()) {
            // String.replace swaps every occurrence, so an image inserted twice from the same
            // local file is rewritten in both places.
            str = str.replace(key, map.get(key));
            // HashMap iteration does not follow insertion order, so the cover is whichever entry
            // the map yields first.
            if (TextUtils.isEmpty(img)) {
                img = map.get(key);
            }
        }
        String titlestr = title.getText().toString().trim();

        // The title is checked only after the HTML rewrite, so an empty title stops the request
        // but keeps any cover already chosen in img.
        if (TextUtils.isEmpty(titlestr)) {
            XToast.error("请输入标题").show();
            return;
        }
        // Posts the login id, topic "1", the title, the cover, the rewritten HTML and officeCode.
        // The parameter is spelled "contont" here, as the code sends it.
        NetWorkHelper.obtain().url("miaomu/addMiaomu", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("topic", "1")
                .params("title", titlestr)
                .params("image", img)
                .params("contont", str)
                .params("officeCode", loginInfobean.getOfficeCode())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean result) {
                        // Only the string "true" closes the screen and hands result 9 back. Any
                        // other status leaves the user on the editor with the content intact.
                        if (result.getResultStatu().equals("true")) {
                            setResult(9);
                            finish();
                        }
                    }
                });
    }

    /**
     * Most buttons forward directly to a RichEditor command on the current selection. The colour
     * and link buttons instead open dialogs under request code 9.
     */
    private void initOnClick() {
        action_undo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.undo();
            }
        });

        action_redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.redo();
            }
        });

        action_bold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setBold();
            }
        });

        action_italic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setItalic();
            }
        });

        action_subscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setSubscript();
            }
        });

        action_superscript.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setSuperscript();
            }
        });

        action_strikethrough.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setStrikeThrough();
            }
        });

        action_underline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setUnderline();
            }
        });

        action_heading1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setHeading(1);
            }
        });

        action_heading2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setHeading(2);
            }
        });

        action_heading3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setHeading(3);
            }
        });

        action_heading4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setHeading(4);
            }
        });

        action_heading5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setHeading(5);
            }
        });

        action_heading6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setHeading(6);
            }
        });

        action_txt_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "type" extra tells DialogColorActivity which colour is being picked: "1" for
                // text, "2" for background. The reply arrives in onActivityResult as result code
                // 12 or 13.
                Intent intent =new Intent(AddSeedOneActivity.this,DialogColorActivity.class);
                intent.putExtra("type","1");
                startActivityForResult(intent, 9);
            }
        });

        action_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(AddSeedOneActivity.this,DialogColorActivity.class);
                intent.putExtra("type","2");
                startActivityForResult(intent, 9);
            }
        });

        action_indent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setIndent();
            }
        });

        action_outdent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setOutdent();
            }
        });

        action_align_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setAlignLeft();
            }
        });

        action_align_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setAlignCenter();
            }
        });

        action_align_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setAlignRight();
            }
        });

        action_blockquote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setBlockquote();
            }
        });

        action_insert_bullets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setBullets();
            }
        });

        action_insert_numbers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.setNumbers();
            }
        });

        action_insert_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focusing the editor first gives the image, once uploaded, a cursor position in
                // the editor to be inserted at.
                mEditor.focusEditor();
                bottomwindow(mEditor);
            }
        });

        action_insert_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DialogLinkActivity answers with result code 14, carrying "tag" and "link"
                // extras.
                Intent intent =new Intent(AddSeedOneActivity.this,DialogLinkActivity.class);
                startActivityForResult(intent, 9);
            }
        });

        action_insert_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditor.insertTodo();
            }
        });
    }

    /**
     * 弹出选择窗口
     */
    public void bottomwindow(View view) {
        // Returns early while a popup is open, so repeated taps never stack a second picker.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item, null);
        popupWindow = new CameraPopWindow(itemView, view);
        popupWindow.setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                // Both the camera and gallery paths crop to 4:3 with compression. Both report back
                // under PictureConfig.CHOOSE_REQUEST, so onActivityResult handles them the same
                // way.
                PictureSelector.create(AddSeedOneActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)
                        .compress(true)
                        .scaleEnabled(true)
                        .withAspectRatio(4, 3)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void select() {
                PictureSelector.create(AddSeedOneActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(1)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(4, 3)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive with RESULT_OK and are sorted by request code. The dialog replies
        // are told apart only by their custom result codes 12, 13 and 14; their request code is
        // not checked.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used. Its compressed file is preferred, and
                    // the cropped file is the fallback when no compressed path is set.
                    String path = selectList.get(0).getCompressPath();
                    if (path != null) {
                        fitCenter(path);
                    } else {
                        path = selectList.get(0).getCutPath();
                        fitCenter(path);
                    }
                    break;
            }
        } else if (resultCode == 12) {
            // Result 12 is a text colour (handler message 1) and result 13 a background colour
            // (message 2). The fallback value is the resource id R.color.black itself.
            color = data.getIntExtra("color", R.color.black);
            // The editor change is posted 200 ms later through the handler. The handler reads the
            // color, link and tag fields when the message runs, not when it is sent.
            handler.sendEmptyMessageDelayed(1, 200);
        } else if (resultCode == 13) {
            color = data.getIntExtra("color", R.color.black);
            handler.sendEmptyMessageDelayed(2, 200);
        } else if (resultCode == 14) {
            tag = data.getStringExtra("tag");
            link = data.getStringExtra("link");
            handler.sendEmptyMessageDelayed(3, 200);
        }
    }

    public void fitCenter(String cutpath) {
        // Scale the image relative to a 320-wide reference editor width
        Bitmap bitmap = BitmapFactory.decodeFile(cutpath);
        // The divisor is the editor width over 320. For example, an editor 640 px wide gives a
        // factor of 2.0, so a 1200x900 photo becomes 600x450. The editor must already be laid out,
        // because a width of 0 makes the divisor 0.
        double imgwidth = bitmap.getWidth() / (mEditor.getWidth() / 320.00);
        double imgheight = bitmap.getHeight() / (mEditor.getWidth() / 320.00);
        // The doubles are truncated to int, and filtering is on for a smoother downscale.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) imgwidth, (int) imgheight, true);
        // Only a successfully written file is uploaded; a null path from saveBitmap ends the flow
        // here without inserting anything.
        String bmpPath = saveBitmap(bitmap);
        if (bmpPath != null) {
            saveimg(bmpPath);
        }
    }

    /**
     * 压缩图片并将其存储到文件中
     */
    public String saveBitmap(Bitmap bm) {
        //图片名称
        String cachePath = RecorderUtil.getCacheFilePath("seedImgs" + System.currentTimeMillis() + ".jpg");
        // The file name includes the current time in milliseconds, so each image gets its own
        // cache file and earlier ones are not overwritten.
        File imgFile = new File(cachePath);
        // Missing parent directories are created before the file itself. Any failure during
        // creation returns null, which tells fitCenter to stop.
        if (!imgFile.exists()) {
            try {
                //创建文件目录
                imgFile.getParentFile().mkdirs();
                //创建文件
                imgFile.createNewFile();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        FileOutputStream fos = null;
        try {
            //开启图片输出流
            fos = new FileOutputStream(imgFile);
            //压缩  压缩质量为90%
            bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        //图片存储路径
        return imgFile.getAbsolutePath();
    }

    /**
     * Uploads one file under the multipart field "img", along with the loginId.
     */
    private void saveimg(final String cutpath) {
        File file = new File(cutpath);
        List<File> imgs = new ArrayList<>();
        imgs.add(file);
        NetWorkHelper.obtain().url("miaomu/uploadImage", this)
                .params("loginId", loginInfobean.getLoginId())
                .PushCallFile("img", imgs, new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean result) {
                        // The upload counts as successful when the status is "0", unlike the
                        // "true" check in submit.
                        if (result.getResultStatu().equals("0")) {
                            // The entry must be stored before submit runs. Without it, the local
                            // path would stay in the posted HTML.
                            map.put(cutpath, result.getPath());
                            // The editor shows the local cached file; the server path is swapped
                            // in only at submit. The alt text is "img" plus a timestamp.
                            mEditor.insertImage(cutpath,
                                    "img" + System.currentTimeMillis());

                        }
                    }
                });
    }

    /**
     * Message 1 applies the stored colour to the text and message 2 to its background. Message 3
     * inserts the stored link with tag as its text. Any other message code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mEditor.setTextColor(color);
                    break;
                case 2:
                    mEditor.setTextBackgroundColor(color);
                    break;
                case 3:
                    mEditor.insertLink(link, tag);
                    break;

            }
        }
    };
    /**
     * Maps each inserted image's local cache path to the path returned by the upload; saveimg
     * fills it and submit reads it.
     */
    private Map<String, String> map = new HashMap<>();
}

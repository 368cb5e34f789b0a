/*
 * Runs a screen for writing an article with a title, a rich-text body and a row of attached images
 * and at most one video. Tapping submit saves the body HTML, checks the attachment counts, empties
 * the editor and uploads the images and the video. Once both uploads report back, the uploaded
 * image paths are inserted into the empty editor. The text change that follows builds the final
 * HTML from the saved text plus the image markup and posts it with the title. The format toolbar
 * shows or hides with editor focus, title focus, the keyboard and the picker pop-up.
 */
package com.privaren.znl.ui.seedling;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.tools.SoftKeyBoardListener;
import com.privaren.znl.tools.TextScaleUtils;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.VideoPlayActivity;
import com.privaren.znl.ui.base.BaseRecordActivity;
import com.privaren.znl.ui.dialog.DialogColorActivity;
import com.privaren.znl.ui.dialog.DialogLinkActivity;
import com.privaren.znl.ui.popwindow.Camera2PopWindow;
import com.privaren.znl.view.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Acts as the focus listener of the title and the editor, the click and long-click listener of the
 * media grid, and the editor's text-change listener. The text-change callback is what moves a
 * submission from image insertion on to posting.
 */
public class AddSeedOne2Activity extends BaseRecordActivity implements View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener ,RichEditor.OnTextChangeListener {

    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private TextView app_title;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private EditText title;

    private MyGridView add_grid;

    /**
     * Attachments shown in the grid, kept in time order. Index 0 is the add placeholder, whose
     * path is "1". initView creates it before any other item, so its earlier timestamp keeps it
     * first after each beanSort.
     */
    private List<Bean> objects;
    private GradAdapter gradAdapter;


    private HorizontalScrollView horizontal;
    private ImageButton action_undo;
    private ImageButton action_redo;
    private ImageButton action_bold;
    private ImageButton action_italic;
    private ImageButton action_subscript;
    private ImageButton action_superscript;
    private ImageButton action_strikethrough;
    private ImageButton action_underline;
    private ImageButton action_heading1;
    private ImageButton action_heading2;
    private ImageButton action_heading3;
    private ImageButton action_heading4;
    private ImageButton action_heading5;
    private ImageButton action_heading6;
    private ImageButton action_txt_color;
    private ImageButton action_bg_color;
    private ImageButton action_indent;
    private ImageButton action_outdent;
    private ImageButton action_align_left;
    private ImageButton action_align_center;
    private ImageButton action_align_right;
    private ImageButton action_blockquote;
    private ImageButton action_insert_bullets;
    private ImageButton action_insert_numbers;
    private ImageButton action_insert_image;
    private ImageButton action_insert_checkbox;
    private ImageButton action_insert_link;

    private RichEditor mEditor;
    private LoginInfobean loginInfobean;
    private String[] items = {"红", "黄", "蓝", "绿", "黑", "白", "透明"};//颜色
    private String[] txtitems = {"红", "黄", "蓝", "绿", "黑", "白"};//颜色
    /**
     * True while the title field has focus; the keyboard listener then leaves the format toolbar
     * as it is.
     */
    private boolean isTillehasFocus;
    /**
     * Final article body, sent as contont: the text saved in html, then a <br>, then the image
     * markup from handlerVoid case 5.
     */
    private String htmlData;
    /**
     * Editor content captured when submit is tapped, before saveimg empties the editor. It becomes
     * the head of htmlData and is put back into the editor when the upload or the post does not go
     * through.
     */
    private String html;
    /**
     * First server path returned by the image upload, sent as the image parameter.
     */
    private String img = "";
    /**
     * Server path returned by the video upload, sent as the video parameter.
     */
    private String video;
    /**
     * Set once the uploaded images are in the editor. The next text change then schedules message
     * 5, which clears the flag again, so each insertion leads to one post.
     */
    private boolean isPost = false;
    /**
     * Set whenever the picker pop-up is requested, so a keyboard shown meanwhile does not bring up
     * the format toolbar. keyBoardShow clears it once the pop-up is no longer showing.
     */
    private boolean isPop = false;
    /**
     * The link, tag and colour below are handed back by the dialog activities and held here until
     * the delayed handler message applies them to the editor.
     */
    private String link;
    private String tag;
    private int color;

    /**
     * Each upload sets its flag on success. Message 4 inserts images only when both flags are set,
     * so whichever upload finishes last triggers the insertion. With no video, saveimg sets the
     * video flag at once.
     */
    private boolean isImgUpOver = false;
    private boolean isVideoUpOver = false;
    /**
     * Image paths split from the comma-separated upload reply. A reply of "a.jpg,b.jpg" gives two
     * entries, and each one is inserted into the editor.
     */
    private String[] split;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_seed_one2);
        TextScaleUtils.scaleTextSize(this);
        isPost = false;
        // The cached login supplies loginId and officeCode for every upload and for the post; the
        // cast expects a LoginInfobean under this key.
        loginInfobean = (LoginInfobean) XCache.get(this).getAsObject("LoginInfo");
        // initView must run first, because the editor calls below and initOnClick use the views it
        // looks up.
        initView();
        mEditor.setEditorFontSize(12);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("请发表您的观点...");
        initOnClick();

    }

    @Override
    protected void audidStart(int img) {

    }

    @Override
    protected void audioPlaying(long time, int img) {

    }

    /**
     * Tapping the placeholder opens the picker pop-up. Tapping any other item opens a viewer for
     * its local path: the image viewer for type img, the video player otherwise.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (objects.get(i).path.equals("1")) {
            hideInput(title);
            bottomwindow(add_grid);
        } else {
            if (objects.get(i).type.equals("img")) {
                ArrayList<String> list = new ArrayList<>();
                list.add(objects.get(i).path);
                Intent intent2 = new Intent(this, ImageFruitActivity.class);
                intent2.putExtra("imgs", list);
                startActivity(intent2);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, VideoPlayActivity.class);
                intent.putExtra("video", objects.get(i).path);
                intent.putExtra("title", "本地视频");
                startActivity(intent);
            }

        }
    }

    /**
     * Offers deletion for every item except the placeholder. Returning true on both paths consumes
     * the long press, so onItemClick does not also run for it.
     */
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
        if (objects.get(i).path.equals("1")) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否删除?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i1) {
                // Removes the position captured when the dialog opened. Grid width and column
                // count depend on the item count, so the layout is redone before sorting and
                // notifying the adapter.
                objects.remove(i);
                initGridAdapter();
                beanSort();
                gradAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
        return true;
    }


    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("发文章");
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mEditor = findViewById(R.id.content);

        add_grid = findViewById(R.id.add_grid);
        // The list starts with only the placeholder, so the grid first shows a single add tile.
        objects = new ArrayList<>();
        objects.add(new Bean(System.currentTimeMillis(), "1"));
        // The grid is sized for the one placeholder before the adapter is attached.
        initGridAdapter();
        gradAdapter = new GradAdapter(this, objects);
        add_grid.setAdapter(gradAdapter);
        add_grid.setOnItemClickListener(this);
        add_grid.setOnItemLongClickListener(this);
        horizontal = findViewById(R.id.horizontal);
        title = findViewById(R.id.title);
        app_toolbar.inflateMenu(R.menu.submit_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.consultation_submit_1) {
                    // The body is saved here because saveimg empties the editor before uploading.
                    html = mEditor.getHtml();
                    saveimg();
                }
                return true;
            }
        });
        title.setOnFocusChangeListener(this);
        mEditor.setOnFocusChangeListener(this);
        mEditor.setOnTextChangeListener(this);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The format toolbar stays hidden while the title has focus or the picker pop-up
                // is showing.
                if (isPop && (popupWindow == null || !popupWindow.isShowing())) isPop = false;
                if (isTillehasFocus || isPop)
                    return;
                else
                    horizontal.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                // The toolbar stays as it is while the title has focus; otherwise a hidden
                // keyboard also hides it.
                if (isTillehasFocus)
                    return;
                else
                    horizontal.setVisibility(View.GONE);
            }
        });
        action_insert_checkbox = findViewById(R.id.action_insert_checkbox);
        action_insert_link = findViewById(R.id.action_insert_link);
        action_insert_image = findViewById(R.id.action_insert_image);
        action_insert_numbers = findViewById(R.id.action_insert_numbers);
        action_insert_bullets = findViewById(R.id.action_insert_bullets);
        action_blockquote = findViewById(R.id.action_blockquote);
        action_align_right = findViewById(R.id.action_align_right);
        action_align_center = findViewById(R.id.action_align_center);
        action_align_left = findViewById(R.id.action_align_left);
        action_outdent = findViewById(R.id.action_outdent);
        action_indent = findViewById(R.id.action_indent);
        action_bg_color = findViewById(R.id.action_bg_color);
        action_txt_color = findViewById(R.id.action_txt_color);
        action_heading6 = findViewById(R.id.action_heading6);
        action_heading5 = findViewById(R.id.action_heading5);
        action_heading4 = findViewById(R.id.action_heading4);
        action_heading3 = findViewById(R.id.action_heading3);
        action_heading2 = findViewById(R.id.action_heading2);
        action_heading1 = findViewById(R.id.action_heading1);
        action_underline = findViewById(R.id.action_underline);
        action_strikethrough = findViewById(R.id.action_strikethrough);
        action_superscript = findViewById(R.id.action_superscript);
        action_subscript = findViewById(R.id.action_subscript);
        action_italic = findViewById(R.id.action_italic);
        action_bold = findViewById(R.id.action_bold);
        action_redo = findViewById(R.id.action_redo);
        action_undo = findViewById(R.id.action_undo);
    }

    /**
     * Lays the grid out as a single row: one column per item, 100 dp columns inside 104 dp of
     * width per item. The view therefore grows wider than the screen and scrolls. At density 2.0
     * with three items, the grid is 624 px wide with 200 px columns. The spacing of 10 is in raw
     * pixels, not dp. It must run after every change to the size of objects.
     */
    private void initGridAdapter() {
        int imgCount = objects.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int allWidth = (int) (104 * imgCount * dm.density);
        int itemWidth = (int) (100 * dm.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        add_grid.setLayoutParams(params);
        add_grid.setColumnWidth(itemWidth);
        add_grid.setHorizontalSpacing(10);
        add_grid.setStretchMode(GridView.NO_STRETCH);
        add_grid.setNumColumns(imgCount);
    }


    /**
     * Wires each format button to the matching editor command. The colour and link buttons open
     * dialog activities with request code 9. Their answers are told apart in onActivityResult by
     * result code, not by request code.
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
                Intent intent = new Intent(AddSeedOne2Activity.this, DialogColorActivity.class);
                // The type extra is the only difference between the text colour and background
                // colour requests.
                intent.putExtra("type", "1");
                startActivityForResult(intent, 9);
            }
        });
        action_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddSeedOne2Activity.this, DialogColorActivity.class);
                intent.putExtra("type", "2");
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
                // The editor is focused before the picker opens, and the pop-up is built with the
                // editor as its view.
                mEditor.focusEditor();
                bottomwindow(mEditor);
            }
        });
        action_insert_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddSeedOne2Activity.this, DialogLinkActivity.class);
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

    private Camera2PopWindow popupWindow;

    /**
     * Shows the picker pop-up for the given view, one at a time. isPop is set before the early
     * return, so a repeated tap still keeps the format toolbar hidden.
     */
    public void bottomwindow(View view) {
        isPop = true;
        if (popupWindow != null && popupWindow.isShowing()) { // 弹窗已显示时不再重复弹出
            return;
        }
        LinearLayout pop_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos2_item, null);
        popupWindow = new Camera2PopWindow(pop_layout, view);
        popupWindow.setOnViewClickListener(new Camera2PopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                // Only one video may be attached; any video already in objects blocks a second
                // pick before the recorder starts.
                for (int i = 0; i < objects.size(); i++) {
                    if (objects.get(i).type.equals("video")) {
                        XToast.error("视频只能选中一个！").show();
                        return;
                    }
                }
                selectVideo();
            }

            @Override
            public void img() {
                // Takes a single photo with the camera, cropped to 4:3 and compressed. The result
                // comes back under CHOOSE_REQUEST, like gallery picks.
                PictureSelector.create(AddSeedOne2Activity.this)
                        .openCamera(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)//是否裁剪
                        .compress(true)//是否压缩
                        .scaleEnabled(true)
                        .withAspectRatio(4, 3)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
            }

            @Override
            public void select() {
                // Picks up to nine gallery images in one go. The total across several picks is
                // checked only in saveimg.
                PictureSelector.create(AddSeedOne2Activity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(2)//多选
                        .compress(true)// 是否压缩
                        .enableCrop(true)//是否裁剪
                        .maxSelectNum(9)// 最大图片选择数量 int
                        .withAspectRatio(4, 3)//裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String img = null;
                    // For each picked item, the compressed path wins over the cropped path.
                    for (LocalMedia media : selectList) {
                        if (media.isCompressed()) {
                            img = media.getCompressPath();
                        } else if (media.isCut()) {
                            img = media.getCutPath();
                        }
                        // A video has neither path; BaseRecordActivity adds it through requestVideoData.
                        if (img != null) objects.add(new Bean(System.currentTimeMillis(), img));
                    }
                    // After the additions, the row width and column count are recomputed, then the
                    // list is sorted and the adapter redrawn.
                    initGridAdapter();
                    beanSort();
                    gradAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == 12) {
            // Result code 12 carries a text colour and 13 a background colour. When the extra is
            // absent, the fallback is the black colour resource id.
            color = data.getIntExtra("color", R.color.black);
            handler.sendEmptyMessageDelayed(1, 200);
        } else if (resultCode == 13) {
            color = data.getIntExtra("color", R.color.black);
            handler.sendEmptyMessageDelayed(2, 200);
        } else if (resultCode == 14) {
            // Result code 14 carries a link and its tag, inserted by message 3.
            tag = data.getStringExtra("tag");
            link = data.getStringExtra("link");
            handler.sendEmptyMessageDelayed(3, 200);
        }
    }

    @Override
    protected void handlerVoid(Message msg) {
        switch (msg.what) {
            case 1://textColor
                mEditor.setTextColor(color);
                break;
            case 2://bgColor
                mEditor.setTextBackgroundColor(color);
                break;
            case 3://link
                mEditor.insertLink(link, tag);
                break;
            case 4://上传完成后插入图片
                // Message 4 arrives once per finished or skipped upload. Only the call that sees
                // both flags set inserts the images, into the editor that saveimg emptied.
                if (isVideoUpOver && isImgUpOver) {
                    mEditor.setAlignCenter();
                    for (int i = 0; i < split.length; i++) {
                        // The alt argument closes its own quote and adds a style attribute, so
                        // each tag is limited to the editor width. Case 5 later matches this same
                        // style text to close a paragraph around the image.
                        mEditor.insertImage(split[i], "img" + System.currentTimeMillis() + "\" style=\"max-width:100%");
                    }
                    // Inserting changes the editor text, so onTextChange sees isPost and schedules
                    // message 5.
                    isPost = true;
                }
                break;
            case 5://拼接内容并提交
                // Several text changes can each schedule message 5; clearing the flag lets only
                // the first of them post.
                if (!isPost) break;
                isPost = false;
                // Wraps each image in a paragraph followed by a line break. A tag such as <img
                // src="a.jpg" alt="img1" style="max-width:100%"> becomes <p><img src="a.jpg"
                // alt="img1" style="max-width:100%"></p><br/> and is appended after the saved text
                // and a <br>.
                htmlData = html + "<br>" + mEditor.getHtml().replace("<img src=", "<p>" + "<img src=").replace("style=\"max-width:100%\">", "style=\"max-width:100%\"></p><br/>");
                submit();
                break;
        }
    }

    @Override
    protected void requestAudioData(String audioPath, long time) {


    }

    @Override
    protected void requestImgData(List<LocalMedia> localMedia) {


    }

    @Override
    protected void requestVideoData(List<String> localMedia) {
        // Keeps only the first path of the list, tagged as video. The grid is then laid out,
        // sorted and redrawn, as after an image pick.
        objects.add(new Bean(System.currentTimeMillis(), localMedia.get(0), "video"));
        initGridAdapter();
        beanSort();
        gradAdapter.notifyDataSetChanged();
    }

    /**
     * Orders items by creation time, oldest first. The long difference is cast to int: times 1000
     * and 1500 give -500, so the first stays ahead. Collections.sort is stable, so items created
     * in the same millisecond keep their insertion order.
     */
    protected void beanSort() {
        Collections.sort(objects, new Comparator<Bean>() {
            @Override
            public int compare(Bean o1, Bean o2) {
                return (int) (o1.time - o2.time);
            }
        });
    }

    /**
     * One grid entry: a local file path or the placeholder "1", its type (img unless built with
     * the three-argument constructor) and the creation time used by beanSort.
     */
    private class Bean {
        private String type = "img";
        private long time;
        private String path;

        public Bean(long time, String path) {
            this.time = time;
            this.path = path;
        }

        public Bean(long time, String path, String type) {
            this.time = time;
            this.path = path;
            this.type = type;
        }
    }

    @Override
    public void onTextChange(String s) {
        if (isPost) {
            handler.sendEmptyMessageDelayed(5, 200);
        }else{
            Log.d("-----", "onTextChange: "+s);
        }
    }

    /**
     * Splits the attachments into image and video files, skipping the placeholder. Before anything
     * is sent, it enforces one to nine images and at most one video. It then empties the editor,
     * resets both upload flags and starts the uploads, each of which sends message 4 when it is
     * done.
     */
    private void saveimg() {
        List<File> image = new ArrayList<>();
        List<File> videoList = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            if (!objects.get(i).path.equals("1")) {
                File file1 = new File(objects.get(i).path);
                if (objects.get(i).type.equals("video")) {
                    videoList.add(file1);
                } else {
                    image.add(file1);
                }
            }
        }

        if (videoList.size() > 1) {
            XToast.error("最多选择一个视频!").show();
            return;
        }
        if (image.size() < 1) {
            XToast.error("最少选择一张图片!").show();
            return;
        }
        if (image.size() > 9) {
            XToast.error("最多选择九张图片!").show();
            return;
        }
        // Emptied so that after message 4 the editor holds only image tags; the written text is
        // kept in html.
        mEditor.setHtml("");
        // Flags left from an earlier attempt are cleared, so insertion waits for this attempt's
        // uploads.
        isImgUpOver = false;
        isVideoUpOver = false;
        if (image.size()>0) {
            NetWorkHelper.obtain().url("miaomu/uploadImage", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", image, new DialogGsonCallback<ResultBean>(AddSeedOne2Activity.this) {
                        @Override
                        protected void Success(ResultBean resultBean) {
                            // A status of "0" counts as success. Any other status puts the saved
                            // text back and nothing is posted.
                            if (resultBean.getResultStatu().equals("0")) {
                                isImgUpOver = true;
                                split = resultBean.getPath().split(",");
                                // Only the first uploaded path is sent as the image parameter. For
                                // "a.jpg,b.jpg" that is "a.jpg", while both are inserted into the
                                // body.
                                img = split[0];
                                handler.sendEmptyMessage(4);
                            } else {
                                mEditor.setHtml(html);
                            }
                        }
                    });
        }else{
            isImgUpOver = true;
            handler.sendEmptyMessage(4);
        }
        if (videoList.size()>0) {
            // The video goes to the same upload endpoint, under the same "img" file key, as the
            // images.
            NetWorkHelper.obtain().url("miaomu/uploadImage", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", videoList, new DialogGsonCallback<ResultBean>(AddSeedOne2Activity.this) {
                        @Override
                        protected void Success(ResultBean resultBean) {
                            if (resultBean.getResultStatu().equals("0")) {
                                isVideoUpOver = true;
                                video = resultBean.getPath();
                                handler.sendEmptyMessage(4);
                            } else {
                                mEditor.setHtml(html);
                            }
                        }
                    });
        } else{
            isVideoUpOver = true;
            handler.sendEmptyMessage(4);
        }

    }

    /**
     * Posts the title, the first image path, the video path and htmlData as a new entry with topic
     * "1". A status of "true" closes the screen with result code 9.
     */
    private void submit() {
        String titlesring = title.getText().toString().trim();
        if (TextUtils.isEmpty(titlesring)) {
            XToast.error("请输入标题").show();
            // The editor holds only the images by now, so the written text is put back.
            mEditor.setHtml(html);
            return;
        }
        NetWorkHelper.obtain().url("miaomu/addMiaomu", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("topic", "1")
                .params("title", titlesring)
                .params("image", TextUtils.isEmpty(img) ? "" : img)
                .params("video", TextUtils.isEmpty(video) ? "" : video)
                .params("contont", htmlData)
                .params("officeCode",loginInfobean.getOfficeCode())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            setResult(9);
                            finish();
                        }
                    }

                    @Override
                    protected void Finash() {
                        // Finash puts the written text back into the editor, which saveimg had
                        // emptied.
                        mEditor.setHtml(html);
                    }
                });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        if (id == R.id.content) {
            if (b) {//有焦点
                horizontal.setVisibility(View.VISIBLE);
            } else {
                horizontal.setVisibility(View.GONE);
            }
        } else {
            isTillehasFocus = b;
        }

    }

    /**
     * Binds each Bean in objects to a grid_img_seed tile; it is given the same list that the
     * activity edits.
     */
    public class GradAdapter extends CBaseAdapter<Bean> {


        public GradAdapter(Context context, List<Bean> datas) {
            super(context, R.layout.grid_img_seed, datas);

        }

        @Override
        protected void convert(ViewHolder viewHolder, Bean item, int position) {
            View view = viewHolder.getView(R.id.grid_img_path);
            // The placeholder gets the add icon as its background and no video mark. Other items
            // load their local path into the image view, with the video mark shown only for items
            // whose type is not img.
            if (item.path.equals("1")) {
                viewHolder.setVisible(R.id.video_img, false);
                view.setBackgroundResource(R.mipmap.ic_img_add);
            } else {
                if (item.type.equals("img")) {
                    viewHolder.setVisible(R.id.video_img, false);
                } else {
                    viewHolder.setVisible(R.id.video_img, true);
                }
                ImageHelper.obtain().load(new ImgC<>(mContext, item.path, (ImageView) view));
            }
        }
    }
}

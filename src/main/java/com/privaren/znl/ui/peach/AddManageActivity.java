/*
 * Lets the user add a management record with a date, a text, images and at most one video, then
 * saves it to orchard/orchardLogs/save for the orchard id from the intent. The pickers inherited
 * from BaseRecordActivity deliver media through requestImgData and requestVideoData, which fill
 * imglist and videoPath. Saving runs in two stages. The save button starts the image and video
 * uploads, and each upload sets its flag and posts PRESS_STATUS. handlerVoid then submits the form
 * once both flags are set, passing on the server paths the uploads returned.
 */
package com.privaren.znl.ui.peach;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.DatePicker;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyFruitfjManage_change_adapter;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.VideoPlayActivity;
import com.privaren.znl.ui.base.BaseRecordActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddManageActivity extends BaseRecordActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    private LinearLayout consultation_add_img_l, consultation_add_video_l;

    private TextView fruit_manage_chnage_add;
    private EditText fruit_manage_chnage_content;

    private MyGridView fruit_manage_chnage_img_gridview;
    private MyFruitfjManage_change_adapter myFruitfjManage_change_adapter;

    private Button fruit_manage_chnage_save;

    /**
     * Today's date, set by time() and used to preselect the date picker; month is 1-based.
     */
    private int year, month, day;
    private String pathI;
    private String pathV;
    /**
     * Local paths of the picked images. The grid adapter reads the same list, so edits show after
     * notifyDataSetChanged.
     */
    private List<String> imglist;
    /**
     * Holds at most one video path, because requestVideoData replaces its contents.
     */
    private List<String> videoPath;

    /**
     * The orchard id from the launching intent, sent as oid when the record is saved.
     */
    private String oid;
    /**
     * Together with img, marks that an upload stage has finished; handlerVoid needs both flags
     * true before it submits.
     */
    private boolean video=false;

    private boolean img=false;

    private RelativeLayout super_relative;
    private ImageView super_play;
    /**
     * The message code posted after each upload stage; handlerVoid reads only the flags, not this
     * code.
     */
    private static final int PRESS_STATUS = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manage);
        initView();
        oid = getIntent().getStringExtra("id");
    }

    private void initView() {
        imglist = new ArrayList<>();
        videoPath = new ArrayList<>();

        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText("添加管理记录");

        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        MainModelBean infobean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");

        if (infobean == null) {

            infobean = new MainModelBean();

        }

        ImageHelper.obtain().load(new ImgC<ImageView>(this,infobean.getOfficeLogo(),app_title_img));

        fruit_manage_chnage_add = (TextView) findViewById(R.id.fruit_manage_chnage_add);
        fruit_manage_chnage_content = (EditText) findViewById(R.id.fruit_manage_chnage_content);
        fruit_manage_chnage_img_gridview = (MyGridView) findViewById(R.id.fruit_manage_chnage_img_gridview);
        fruit_manage_chnage_save = (Button) findViewById(R.id.fruit_manage_chnage_save);

        fruit_manage_chnage_save.setOnClickListener(this);
        fruit_manage_chnage_add.setOnClickListener(this);

        fruit_manage_chnage_img_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The guard ignores positions past the image list. Removing every entry equal to
                // the pressed path drops duplicates as well. Walking from the end keeps each
                // removal from shifting entries not yet checked; for example, [a, b, a] pressed on
                // a removes index 2, then index 0, leaving [b].
                if (position < imglist.size()) {
                    String uri = imglist.get(position);
                    for (int j = imglist.size() - 1; j >= 0; j--) {
                        if (imglist.get(j).equals(uri)) {
                            imglist.remove(j);
                        }
                    }
                    myFruitfjManage_change_adapter.notifyDataSetChanged();
                }
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        time();
        consultation_add_img_l = (LinearLayout) findViewById(R.id.consultation_add_img_l);
        consultation_add_video_l = (LinearLayout) findViewById(R.id.consultation_add_video_l);

        consultation_add_video_l.setOnClickListener(this);

        consultation_add_img_l.setOnClickListener(this);

        super_play = (ImageView) findViewById(R.id.super_play);
        super_relative = (RelativeLayout) findViewById(R.id.super_relative);
        super_relative.setOnClickListener(this);
    }

    private void time() {
        // Calendar.MONTH counts from 0, so January reads 0 and is stored as 1 to match the picker.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Uploads only the first video path. A path that is not a file leaves the file list empty, but
     * the request is still sent. On success the server path is kept in pathV; on a refused result
     * the flag stays false, so this press never reaches submit.
     */
    private void upVideo(){
        if (videoPath.size()>=1){
            List<File> list=new ArrayList<>();
            File file=new File(videoPath.get(0));
            if (file.isFile()){
                list.add(file);
            }
            NetWorkHelper.obtain().url("upload/video",this).params("loginId",loginInfobean.getLoginId())
                    .PushCallFile("video", list, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean bean) {
                            if (bean.getResultStatu().equals("true")) {
                                video= true;
                                pathV = bean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(bean.getResultMsg()).show();
                            }
                        }
                    });
        }else {
            // With no video, this stage finishes at once with an empty path.
            video=true;
            pathV="";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }

    /**
     * Sends every image file in one request under the img field and gets back a single path
     * string, kept in pathI; paths that are not files are skipped. A refused result leaves img
     * false and blocks the save.
     */
    private void upImgs() {
        if (imglist.size() >= 1) {
            //上传图片
            List<File> imgUpLoad = new ArrayList<>();
            for (String imgPath : imglist) {
                File file = new File(imgPath);
                if (file.isFile()) {
                    imgUpLoad.add(file);
                }
            }
            NetWorkHelper.obtain().url("wytw/zxzx/addMessage/uploadMessageImage", this).params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("img", imgUpLoad, new DialogGsonCallback<FileResultBean>(this) {
                        @Override
                        protected void Success(FileResultBean bean) {
                            if (bean.getResultStatu().equals("true")) {
                                img=true;
                                pathI = bean.getPath();
                                handler.sendEmptyMessage(PRESS_STATUS);
                            } else {
                                XToast.error(bean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            // With no images, this stage is marked done with an empty path, so a record with only
            // a video, or only text, can still be saved.
            img=true;
            pathI="";
            handler.sendEmptyMessage(PRESS_STATUS);
        }
    }


    /**
     * Requires the date text and the work content to be non-empty after trimming; otherwise a
     * toast is shown and nothing is sent. These checks run only after both uploads have finished,
     * so files are already sent by the time a blank field stops the save.
     */
    private void submit(final String imgs,final String video) {
        String fileTime= fruit_manage_chnage_add.getText().toString().trim();
        if (TextUtils.isEmpty(fileTime)){
            XToast.error("选择时间").show();
            return;
        }
        String content= fruit_manage_chnage_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            XToast.error("填写工作内容").show();
            return;
        }
        // handlerVoid clears both upload flags before calling submit, so one press saves at most
        // once.
        NetWorkHelper.obtain().url("orchard/orchardLogs/save",this).params("loginId",loginInfobean.getLoginId()).params("oid",oid)
                .params("content",content).params("ntype","5")
                .params("fileTime",fileTime)
                .params("imgs",imgs)
                .params("video",video)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultbean) {
                        // The caller receives result code 9 once the log is saved; a refusal keeps
                        // the form and shows the server's message.
                        if (resultbean.getResultStatu().equals("true")) {
                            setResult(9);
                            finish();
                        } else {
                            XToast.error(resultbean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Opens a date picker limited to 1945–2050 and preselected to the date stored by time(); the
     * listener receives the chosen parts as strings.
     */
    public void onOptionPicker(DatePicker.OnYearMonthDayPickListener onOptionPickListener) {
        DatePicker picker = new DatePicker(this);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.RED, 40);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setRange(1945, 2050);
        picker.setSelectedItem(year, month, day);
        picker.setOnDatePickListener(onOptionPickListener);
        picker.show();
    }

    /**
     * The first call creates the adapter over imglist and attaches it to the grid; later calls
     * only notify, since the adapter reads the same list.
     */
    public void repush() {
        if (myFruitfjManage_change_adapter != null) {
            myFruitfjManage_change_adapter.notifyDataSetChanged();
        } else {
            myFruitfjManage_change_adapter = new MyFruitfjManage_change_adapter(this, imglist);
            fruit_manage_chnage_img_gridview.setAdapter(myFruitfjManage_change_adapter);
        }
    }

    @Override
    protected void requestAudioData(String audioPath, long audioSecond) {

    }

    @Override
    protected void requestImgData(List<LocalMedia> selectList) {
        // Uses the compressed path when there is one, else the cropped path; an item with neither
        // is skipped and never reaches imglist.
        for (LocalMedia media : selectList) {
            String path = null;
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else if (media.isCut()) {
                path = media.getCutPath();
            }
            if (path!=null){
                imglist.add(path);
            }
        }
        repush();
    }

    @Override
    protected void requestVideoData(List<String> paths) {
        // Keeps only the first path and replaces any earlier video. The preview is loaded into
        // super_play and the preview area is shown, which is what makes the play tap in onClick
        // possible.
        if (paths.size() > 0) {
            videoPath.clear();
            videoPath.add(paths.get(0));
            ImageHelper.obtain().load(new ImgC<ImageView>(this,videoPath.get(0), super_play));
            super_relative.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consultation_add_img_l:
                selectImg(consultation_add_img_l);
                break;
            case R.id.consultation_add_video_l:
                selectVideo();
                break;
            case R.id.fruit_manage_chnage_add://选择添加时间
                onOptionPicker(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The date is shown as year-month-day built from the picker's strings, and
                        // submit sends this text as fileTime.
                        fruit_manage_chnage_add.setText(year + "-" + month + "-" + day);
                    }
                });
                break;

            case R.id.fruit_manage_chnage_save://上传
                // Clearing both flags first stops a finished stage from an earlier press from
                // counting toward this one. Both uploads start here, and either may finish first.
                video=false;
                img=false;
                upImgs();
                upVideo();
                break;
            case R.id.super_relative:
                // super_relative becomes visible only after a video is picked, so videoPath has an
                // entry when it is tapped.
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("video", videoPath.get(0));
                intent.putExtra("title", "");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void audioPlaying(long currentPosition, int tag) {

    }

    @Override
    protected void audidStart(int tag) {

    }

    @Override
    protected void handlerVoid(Message message) {
        // The first stage to finish finds the other flag still false and does nothing; the second
        // finds both set and passes both server paths to submit.
        if (img&&video){
            img=false;
            video=false;
            submit(pathI,pathV);
        }
    }
}

/*
 * Shows the signed-in user's orchards in a grid and lets the user add, edit, delete or re-image
 * them through server calls. Each resume calls getFruitnum(1), which posts the cached login id and
 * refills the shared list. It then either builds the grid adapter and its click listeners, or
 * shows the add image when the list is empty. A long press offers editing in AddmyfruitActivity or
 * deletion, which reloads with tag 2. A tap stores the orchard and opens a photo popup; the picked
 * image goes through onActivityResult, then the upload in sumbitimgxiugai, then the field update
 * in submitxiugai, which reloads with tag 1.
 */
package com.privaren.znl.ui.myfruitactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyFruitGridadapter;
import com.privaren.znl.bean.Deletefruitbean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MyFruitnumbean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.Savefruitbean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyfruitActivity extends BaseActivity {

    private TextView app_title;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private TextView textView;
    private ImageView image_add;
    private GridView shwo_list;
    private PopupWindow popupWindow;
    /**
     * The same list instance is handed to MyFruitGridadapter, so clearing and refilling it in
     * place and then calling notifyDataSetChanged is enough to update the grid. Grid positions
     * index straight into it.
     */
    private List<MyFruitnumbean.PerOrchardBean> fruitnum;
    /**
     * Holds only the orchard count from the last full load; it is read once, for the
     * greater-than-zero test.
     */
    private int pos;
    private MyFruitGridadapter myFruitGridadapter;
    /**
     * The orchard picked by the most recent tap. The photo result and the upload callback run
     * later and read this field, so it must be set before the popup opens.
     */
    private MyFruitnumbean.PerOrchardBean perOrchardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfruit);
        // The list must exist before initView and before onResume calls getFruitnum, which clears
        // and fills it.
        fruitnum = new ArrayList<>();
        initView();

    }

    private void initView() {
        image_add = findViewById(R.id.image_add);
        shwo_list = findViewById(R.id.shwo_list);
        // The grid starts hidden and the add image visible until a load reports at least one
        // orchard.
        shwo_list.setVisibility(View.GONE);
        image_add.setVisibility(View.VISIBLE);
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);

        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        app_title.setText("我的果园");
        // The cached title info may be absent, so an empty bean is used instead and its logo
        // getter is still safe to call.
        MainModelBean titlemodel = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titlemodel == null) {
            titlemodel = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this,titlemodel.getOfficeLogo(), app_title_img));

        app_toolbar.inflateMenu(R.menu.myfruit);

        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                // This is the only menu id handled; the listener returns true for every item,
                // including unmatched ones.
                if (i == R.id.consultation_add_1) {
                    Intent intent = new Intent(MyfruitActivity.this, AddmyfruitActivity.class);
                    // Tag 1 opens AddmyfruitActivity to add an orchard, while tag 2, with the
                    // orchard as an extra, opens it to edit.
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                }

                return true;
            }
        });

    }

    /**
     * 我的果园长按操作（修改 / 删除）
     *
     * @param posaa
     */
    public void showListDialog(final int posaa) {
        String[] str = {"1.修改果园信息", "2.删除果园"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("果园操作");
        listDialog.setItems(str, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index into str: 0 edits the orchard and 1 deletes it.
                switch (which) {
                    case 0:
                        Intent intent = new Intent(MyfruitActivity.this, AddmyfruitActivity.class);
                        intent.putExtra("tag", 2);
                        // posaa is a grid position and matches the fruitnum index because the
                        // adapter is built from this same list.
                        intent.putExtra("fruit", (Serializable) fruitnum.get(posaa));
                        startActivity(intent);

                        break;
                    case 1:
                        deletefruit(posaa);
                        break;

                }
            }
        });
        listDialog.show();
    }

    /**
     * 删除果园
     *
     * @param postion
     */
    private void deletefruit(int postion) {
        NetWorkHelper.obtain()
                .url("orchard/fruDelete", this)
                .params("id", fruitnum.get(postion).getId())
                .PostCall(new DialogGsonCallback<Deletefruitbean>(this) {
                    @Override
                    protected void Success(Deletefruitbean deletefruitbean) {
                        // Reloads with tag 2. If orchards remain, the existing adapter is only
                        // notified; if the delete emptied the list, the empty test in getFruitnum
                        // switches back to the add image.
                        getFruitnum(2);
                    }
                });
    }

    /**
     * 获取我的果园
     */
    public void getFruitnum(int tag) {
        LoginInfobean loginInfobean = (LoginInfobean) XCache.get(this).getAsObject("LoginInfo");
        NetWorkHelper.obtain()
                .url("orchard/getPserson", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<MyFruitnumbean>(this) {
                    @Override
                    protected void Success(MyFruitnumbean myFruitnumbean) {
                        // Success is decided by comparing the resultStatu string with "true";
                        // anything else shows the server message as an error toast.
                        if (myFruitnumbean.getResultStatu().equals("true")) {
                            fruitnum.clear();
                            fruitnum.addAll(myFruitnumbean.getPerOrchard());
                            // Example: tag 1 with 3 orchards rebuilds the adapter and listeners.
                            // Tag 2 with 0 orchards shows the add image. Tag 2 with 2 orchards
                            // only notifies the existing adapter.
                            if (tag == 1 || fruitnum.isEmpty()) {
                                Log.i("myFruitnumbean", "" + fruitnum.toString());


                                pos = fruitnum.size();
                                if (pos > 0) {
                                    image_add.setVisibility(View.GONE);
                                    shwo_list.setVisibility(View.VISIBLE);
                                    myFruitGridadapter = new MyFruitGridadapter(MyfruitActivity.this, fruitnum);
                                    // A new adapter is set on every full load, so grid items show
                                    // the freshly fetched list.
                                    shwo_list.setAdapter(myFruitGridadapter);


                                    /** 添加长按点击点击事件*/
                                    shwo_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                            //弹出系统对话框
                                            showListDialog(position);
                                            return true;
                                        }
                                    });


                                    /** 添加点击事件*/
                                    shwo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                            // The orchard is stored before the popup because its
                                            // id is needed only after the picture selector
                                            // returns.
                                            perOrchardBean = fruitnum.get(position);

                                            bottomwindow(shwo_list);
                                        }
                                    });

                                } else {
                                    image_add.setVisibility(View.VISIBLE);
                                    shwo_list.setVisibility(View.GONE);
                                    image_add.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MyfruitActivity.this, AddmyfruitActivity.class);
                                            intent.putExtra("tag", 1);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                // Any tag other than 1 only refreshes the existing adapter while
                                // orchards remain, reusing the listeners set on the first load.
                                myFruitGridadapter.notifyDataSetChanged();
                            }
                        } else {
                            XToast.error(myFruitnumbean.getResultMsg()).show();
                        }

                    }
                });

    }

    //修改
    public void bottomwindow(View view) {
        // An already showing popup is left alone, so repeated taps do not stack windows.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout contentView = (LinearLayout) MyfruitActivity.this.getLayoutInflater().inflate(R.layout.popwindos_item, null);
        // The popup is built on a freshly inflated layout, with the tapped grid as its view
        // argument.
        popupWindow = new CameraPopWindow(contentView, view);

        ((CameraPopWindow) popupWindow).setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                PictureSelector.create(MyfruitActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(true)// 是否压缩 true or false
                        .scaleEnabled(true)
                        .withAspectRatio(1, 1)// 比例 16:9 3:2 3:4 1:1 可自定义
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void select() {
                PictureSelector.create(MyfruitActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(true)
                        .compress(true)
                        .withAspectRatio(1, 1)// 比例 16:9 3:2 3:4 1:1 可自定义
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picture-selector result is handled; other request codes and
        // cancellations are ignored.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
            // The compressed file path is preferred, with the cropped path as the fallback. If
            // both are null, sumbitimgxiugai stops with a toast.
            String path = images.get(0).getCompressPath();
            if (path == null) {
                path = images.get(0).getCutPath();
            }
            sumbitimgxiugai(path, perOrchardBean.getId());
        }
    }


    /**
     * 修改
     */
    private void submitxiugai(String path, MyFruitnumbean.PerOrchardBean perOrchardBean) {

        // The name, type, ntype and id are resent from the stored orchard unchanged, so only the
        // image path differs from what the server already holds.
        NetWorkHelper.obtain().url("orchard/fruUpdate", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("oname", perOrchardBean.getOname())//名字
                .params("type", perOrchardBean.getType())//品种
                .params("ntype", perOrchardBean.getNtype())//品名
                .params("id", perOrchardBean.getId())//id
                .params("path", path)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean deletefruitbean) {
                        // Tag 1 forces a full rebuild of the grid, so the new image appears.
                        getFruitnum(1);

                    }
                });
    }

    /**
     * 修改图片上传
     */
    public void sumbitimgxiugai(String path, String id) {

        // A null path aborts before any request, so no empty file is uploaded.
        if (path == null) {
            XToast.error("果园头像不能为空").show();
            return;
        }
        // The single file is wrapped in a list because PushCallFile takes a list of files under
        // one part name.
        File file = new File(path);
        List<File> filelist = new ArrayList<>();
        filelist.add(file);

        NetWorkHelper.obtain().url("orchard/oimg", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", id)
                .PushCallFile("mlgb", filelist, new DialogGsonCallback<Savefruitbean>(this) {
                    @Override
                    protected void Success(Savefruitbean deletefruitbean) {
                        // The path stored is the one returned by the upload response, not the
                        // local file path. The orchard is read from the field when the callback
                        // runs.
                        submitxiugai(deletefruitbean.getPath(), perOrchardBean);

                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in AddmyfruitActivity; tag 1 rebuilds
        // the adapter rather than only notifying it.
        getFruitnum(1);
    }
}

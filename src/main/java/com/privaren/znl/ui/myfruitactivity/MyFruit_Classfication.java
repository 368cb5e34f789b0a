/*
 * Shows the grading records stored under one owner id, lets the user add a new record through a
 * five-field form, and offers edit or delete on a long press of a list row. The intent's type
 * label picks which spec array and which tag value drive the spec picker. onCreate builds the
 * views and binds the adapter to fruit_list, and onResume then calls getDate, which refills that
 * same list from the server. Adding and deleting both call getDate again after the server replies,
 * and editing is handed to MyFruit_modify, whose return triggers onResume and so another reload.
 */
package com.privaren.znl.ui.myfruitactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyFruitfjAdapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myfruit_fjBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFruit_Classfication extends BaseActivity implements View.OnClickListener {
    private EditText fruit_box, fruit_boxnum, fruitgkname, fruit_address;
    private ImageView app_title_img, save_img;
    private ListView fruit_jilu;
    private MyFruitfjAdapter myFruitfjAdapter;
    /**
     * Rows from the last getDate reply; the adapter renders this list, and the long-press position
     * and the five-record limit both index or count it.
     */
    private List<Myfruit_fjBean.FruitgradeListBean> fruit_list;
    private TextView fruit_guige, app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private String id, type;
    /**
     * Only the array matching the type label is created, and tag records which one (1 to 4); if
     * the label matches none of the four, tag stays 0 and tapping the spec field opens no picker.
     */
    private String[] zaoapple, wanapple, dongzao, hetao;
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfruit_classification);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        Log.i("tag", type + id);
        fruit_list = new ArrayList<>();
        // The type extra must be present, because equals is called on it directly.
        if (type.equals("早熟苹果")) {
            zaoapple = new String[]{"70#", "75#", "80#", "85#", "90#"};
            tag = 1;
        } else if (type.equals("晚熟苹果")) {
            wanapple = new String[]{"70#", "75#", "80#", "85#", "90#"};
            tag = 2;
        } else if (type.equals("冬枣")) {
            dongzao = new String[]{"7", "7", "8", "8", "9"};
            tag = 3;
        } else if (type.equals("核桃")) {
            hetao = new String[]{"7#", "7#", "8#", "8#", "9#"};
            tag = 4;
        }
        // initView must run first, because it looks up fruit_jilu, which the adapter is attached
        // to on the next lines.
        initView();
        myFruitfjAdapter = new MyFruitfjAdapter(this, fruit_list);
        fruit_jilu.setAdapter(myFruitfjAdapter);
    }

    private void initView() {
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
        app_title.setText("分级记录");
        // A missing cached title entry is replaced by an empty MainModelBean, so the logo load
        // still gets an object to read from.
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject == null) {
            asObject = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, asObject.getOfficeLogo(), app_title_img));

        fruit_guige = findViewById(R.id.fruit_guige);
        fruit_guige.setOnClickListener(this);
        fruit_box = findViewById(R.id.fruit_box);
        fruit_boxnum = findViewById(R.id.fruit_boxnum);
        fruitgkname = findViewById(R.id.fruitgkname);
        fruit_address = findViewById(R.id.fruit_address);
        save_img = findViewById(R.id.save_img);
        save_img.setOnClickListener(this);
        fruit_jilu = findViewById(R.id.fruit_jilu);
        // Returning true consumes the long press, so the row's ordinary click does not also fire.
        fruit_jilu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showListDialog(i);
                return true;
            }
        });
    }

    //展示信息
    public void showListDialog(final int position) {
        // The dialog's which index follows this array's order: 0 opens the editor and 1 deletes.
        final String[] items = {"1.修改分级信息", "2.删除分级信息"};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(MyFruit_Classfication.this);
        listDialog.setTitle("分级信息操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Intent intent = new Intent(MyFruit_Classfication.this, MyFruit_modify.class);
                        // The position is the row index at the time of the long press; the
                        // selected record is sent whole as a Serializable extra for MyFruit_modify
                        // to read back.
                        intent.putExtra("bean", (Serializable) fruit_list.get(position));
                        startActivity(intent);
                        break;
                    case 1:
                        deletefruit(position);
                        break;
                }
            }
        });
        listDialog.show();
    }


    //删除水果分级记录
    private void deletefruit(int position) {
        // The server deletes by the record id; the list is then reloaded instead of removing the
        // row locally, so it stays in step with the server.
        NetWorkHelper.obtain().url("grade/deleteFruitgrade", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", fruit_list.get(position).getId())
                .PostCall(new DialogGsonCallback<ResultBean>(MyFruit_Classfication.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        XToast.error(resultBean.getResultMsg()).show();
                        getDate();
                    }
                });
    }

    //添加水果分级记录
    private void submit() {
        // validate
        String fruit_guiges = fruit_guige.getText().toString().trim();
        // Fields are checked in form order and the first empty one stops the save with its own
        // message, so at most one error shows per tap.
        if (TextUtils.isEmpty(fruit_guiges)) {
            XToast.error("请选择水果规格").show();
            return;
        }

        String fruit_boxs = fruit_box.getText().toString().trim();
        if (TextUtils.isEmpty(fruit_boxs)) {
            XToast.error("请填入果箱规格").show();
            return;
        }

        String fruit_boxnums = fruit_boxnum.getText().toString().trim();
        if (TextUtils.isEmpty(fruit_boxnums)) {
            XToast.error("请填入箱数").show();
            return;
        }

        String fruitgknames = fruitgkname.getText().toString().trim();
        if (TextUtils.isEmpty(fruitgknames)) {
            XToast.error("请填入果库名称").show();
            return;
        }

        String fruit_addresss = fruit_address.getText().toString().trim();
        if (TextUtils.isEmpty(fruit_addresss)) {
            XToast.error("请填入果库地址").show();
            return;
        }

        // A new record is sent with id as null, while oid carries the owner id received in the
        // intent.
        NetWorkHelper.obtain().url("grade/saveFruitfradeInfo", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("oid", id)
                .params("id", null)
                .params("spec", fruit_guiges)
                .params("boxSpec", fruit_boxs)
                .params("inboxNum", fruit_boxnums)
                .params("houseName", fruitgknames)
                .params("houseAddr", fruit_addresss)
                .PostCall(new DialogGsonCallback<ResultBean>(MyFruit_Classfication.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        Log.i("TAG", resultBean.toString());
                        XToast.error(resultBean.getResultMsg()).show();
                        // The form is cleared only on success, so a failed request leaves the
                        // user's input in place for another try.
                        fruit_guige.setText("");
                        fruit_box.setText("");
                        fruit_boxnum.setText("");
                        fruitgkname.setText("");
                        fruit_address.setText("");
                        getDate();
                    }
                });
    }

    //查询分级记录
    public void getDate() {
        // Runs on every onResume as well as after add and delete, so returning from the edit
        // screen also shows fresh data.
        NetWorkHelper.obtain().url("grade/selectFruitgradeInfo", MyFruit_Classfication.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("oid", id)
                .PostCall(new DialogGsonCallback<Myfruit_fjBean>(MyFruit_Classfication.this) {
                    @Override
                    protected void Success(Myfruit_fjBean myfruit_fjBean) {
                        Log.i("TAG", myfruit_fjBean.toString());
                        List<Myfruit_fjBean.FruitgradeListBean> fruitgradeList = myfruit_fjBean.getFruitgradeList();
                        // The list is cleared and refilled in place instead of replaced, so the
                        // field keeps pointing at the list given to the adapter in onCreate; a
                        // null list in the reply leaves it empty.
                        fruit_list.clear();
                        if (fruitgradeList != null) {
                            fruit_list.addAll(fruitgradeList);
                        }
                        myFruitfjAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fruit_guige:
                // Only the tag 1 branch rejects a spec that an existing record already uses; the
                // other three set the chosen value directly.
                if (tag == 1) {
                    onOptionPicker(zaoapple, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int postion, String item) {
                            String s = zaoapple[postion];
                            for (Myfruit_fjBean.FruitgradeListBean bean : fruit_list) {
                                if (s.equals(bean.getSpec())) {
                                    XToast.error("不能重复添加!").show();
                                    return;
                                }
                            }
                            fruit_guige.setText(s);
                        }
                    });
                } else if (tag == 2) {
                    onOptionPicker(wanapple, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int postion, String item) {
                            String s = wanapple[postion];
                            fruit_guige.setText(s);
                        }
                    });
                } else if (tag == 3) {
                    onOptionPicker(dongzao, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int postion, String item) {
                            String s = dongzao[postion];
                            fruit_guige.setText(s);
                        }
                    });
                } else if (tag == 4) {
                    onOptionPicker(hetao, new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int postion, String item) {
                            String s = hetao[postion];
                            fruit_guige.setText(s);
                        }
                    });
                }
                break;
            case R.id.save_img:
                // A new record is allowed only while fewer than five exist; with 4 records submit
                // runs, and with 5 a message appears and nothing is sent.
                if (fruit_list.size() < 5) {
                    submit();
                } else {
                    XToast.error("只能添加五条!").show();
                }
                break;
        }
    }

    public void onOptionPicker(String[] arr, OptionPicker.OnOptionPickListener listener) {
        OptionPicker picker = new OptionPicker(this, arr);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.RED, 40);
        // The picker opens with the second entry preselected, for example "75#" in the tag 1
        // array.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setOnOptionPickListener(listener);
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch and again whenever the screen returns to the front,
        // for example after the editor finishes.
        getDate();
    }
}

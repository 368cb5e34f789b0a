/*
 * Shows the fruit-log entries for the id passed in the intent. getData posts that id to
 * GetFruitLog and refills one list in place. The adapter is created once over that list and only
 * notified on later loads. getData runs from both onCreate and onResume, so a first launch issues
 * two requests and every return to the screen reloads the entries.
 */
package com.privaren.znl.ui.myfruitactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyFruitfjManageadapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Myfruit_manageBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Myfruit_manage extends BaseActivity  {
    private TextView app_title;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

        /**
         * Id taken from the intent; it is sent as the request parameter and also passed to the
         * list adapter.
         */
        private  String id;
        private ListView listview_fruit_manage;
        private MyFruitfjManageadapter myFruitfjManageadapter;

    /**
     * The list the adapter holds; it is cleared and refilled rather than replaced so the existing
     * adapter sees new data.
     */
    private List<Myfruit_manageBean.ChFruitlogsBean> magagelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myfruitmanage);
       id=getIntent().getStringExtra("id");
        magagelist=new ArrayList<>();
        initView();
        initData();
    }

    public void initData(){
        getData();
    }
    public void initView(){
        app_title_img=findViewById(R.id.app_title_img);
        app_title=findViewById(R.id.app_title);
        app_toolbar=findViewById(R.id.app_toolbar);
        appbar=findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("管理记录");
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleInfo==null){
            titleInfo=new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleInfo.getOfficeLogo(),app_title_img));


        listview_fruit_manage=findViewById(R.id.listview_fruit_manage);
        listview_fruit_manage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });


    }



    public void getData(){
        NetWorkHelper.obtain().url("fruitLogs/GetFruitLog",this).params("loginId",loginInfobean.getLoginId())
                .params("id",id)
                .PostCall(new DialogGsonCallback<Myfruit_manageBean>(this) {
                    @Override
                    protected void Success(Myfruit_manageBean manageBean) {
                        // Only a "true" status replaces the list; otherwise the server message is
                        // shown and the previous entries stay.
                        if (manageBean.getResultStatu().equals("true")){
                            magagelist.clear();
                            magagelist.addAll(manageBean.getChFruitlogs());
                            if (myFruitfjManageadapter!=null){
                                myFruitfjManageadapter.notifyDataSetChanged();
                            }else {
                                myFruitfjManageadapter=new MyFruitfjManageadapter(Myfruit_manage.this,magagelist,id);
                                listview_fruit_manage.setAdapter(myFruitfjManageadapter);
                            }


                        }else {
                            XToast.error(manageBean.getResultMsg()).show();
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back into view, so changes saved elsewhere appear in
        // the list.
        getData();
    }
}

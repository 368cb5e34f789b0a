/*
 * Lists the user's saved delivery addresses and returns the one tapped. Rows come from a
 * MyAddressList request appended into the list the adapter shows. Tapping a row returns it under
 * "receive_info" with result 101 and closes the screen. The toolbar icon opens the add-address
 * screen, and when that screen reports result 102 the list is cleared and loaded again from the
 * server.
 */
package com.privaren.znl.ui.shop;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.shop.NzReceiveAddrViewAdapter;
import com.privaren.znl.bean.shop.ReceiveInfo;
import com.privaren.znl.network.callback.GsonShopCallback;
import com.privaren.znl.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class A1BuyProductReceiveAddrActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTV;
    private String  title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView app_title_img;
    private TextView app_title;

    private Activity activity;
    private ListView mListView;
    /**
     * Shared with the adapter and filled only by getMyAddressList, which appends, so callers clear
     * it before reloading.
     */
    private ArrayList<ReceiveInfo> receiveInfos;
    private NzReceiveAddrViewAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarCompatColor = "#b15019";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_buy_nz_receive_addr_lv);
        activity = this;

        Intent intenTemp = getIntent();
        title = intenTemp.getStringExtra("title");

        initView();

        receiveInfos = new ArrayList<ReceiveInfo>();
        mListView = (ListView) activity.findViewById(R.id.listView);
        if(mAdapter == null){
            mAdapter = new NzReceiveAddrViewAdapter(activity,receiveInfos);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mAdapter.changeState(i);

                // The row is read from the adapter at the tapped position. The confirm screen
                // reads it back for result code 101 under the same extra key.
                ReceiveInfo info = (ReceiveInfo) adapterView.getAdapter().getItem(i);
                Intent intentReturn = new Intent();
                intentReturn.putExtra("receive_info",info);
                setResult(101,intentReturn);
                activity.finish();
            }
        });

        getMyAddressList();

    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_title.setText(title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        // The toolbar image shows the add-address icon and is the only view given this screen's
        // click listener.
        app_img = (ImageView) findViewById(R.id.app_img);app_img.setBackgroundResource(R.drawable.nz_icon_add_addr);
        app_img.setOnClickListener(this);

        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setBackgroundColor(Color.parseColor("#b15019"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.app_img:
                intent.putExtra("title","增加收货地址");
                intent.setComponent(new ComponentName(activity,A1BuyProductAddReceiveInfoActivity.class));
                // Request code 200 is what onActivityResult checks when the add screen returns.
                activity.startActivityForResult(intent,200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clearing and notifying before the reload removes the old rows; otherwise the appending
        // reload would list every address twice.
        if(requestCode == 200 && resultCode == 102){
            receiveInfos.clear();
            mAdapter.notifyDataSetChanged();
            getMyAddressList();
        }
    }

    /**
     * Posts the login id and appends whatever list the server returns. A null response adds
     * nothing and leaves the list as it was.
     */
    private void getMyAddressList(){
        NetWorkHelper.obtain().url("MyAddressList.ashx", activity)
                .params("login_id", loginInfobean.getLoginId())
                .PostCall(new GsonShopCallback<List<ReceiveInfo>>(activity) {
                    @Override
                    protected void Success(List<ReceiveInfo> info, String msg) {
                        if(info != null){

                            receiveInfos.addAll(info);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}

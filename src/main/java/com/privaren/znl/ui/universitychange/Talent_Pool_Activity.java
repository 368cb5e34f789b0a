/*
 * Shows the talent entries of one class, chosen by the "id" intent extra. The class title comes
 * from the "title" extra. The "specId" extra is passed on to the detail screen when an entry is
 * tapped. `onCreate` reads the extras, builds the views, creates the lists and then calls
 * `getList`, whose callback fills the grid.
 */
package com.privaren.znl.ui.universitychange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Talent_Pool_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.Talent_Pool_Bean;
import com.privaren.znl.bean.Talent_Pool_List_Bean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Talent_Pool_Activity extends  BaseActivity {
   private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;
    private EditText search;
    private TextView talent_title,search_text,app_title;
    /**
     * `id` is sent as the server's `classId`, `title` is shown as the header, and `specid` is
     * forwarded to the detail screen. Each of them is null if the launching intent left that extra
     * out.
     */
    private  String id,title,specid;
    private ImageView app_title_img;
    private MyGridView talent_gridview;
    private TabLayout talent_table;
    private  List<Talent_Pool_List_Bean.TalentedListBean> TalentListBean;
    private Talent_Pool_Adapter myUniversity_honorAdapter;
    private List<Talent_Pool_Bean.AllBean> menuEntityList;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talentpool_activity);
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        title=intent.getStringExtra("title");
        specid=intent.getStringExtra("specId");
        // `initData` must run before `getList`, because the response callback clears and fills
        // `TalentListBean`, which `initData` creates.
        initView();
        initData();
        getList();

    }
    private void initData() {
        menuEntityList=new ArrayList<>();
        TalentListBean=new ArrayList<>();

    }

    private void initView() {

        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        app_title.setText("新型职业农民人才市场");

        MainModelBean bean= (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if(bean==null)bean=new MainModelBean();

        ImageHelper.obtain().load(new ImgC<>(this,bean.getOfficeLogo(),app_title_img));

        talent_table = (TabLayout) findViewById(R.id.talent_table);
        // Scrollable mode lets the tab strip scroll sideways instead of squeezing every tab into
        // the screen width.
        talent_table.setTabMode(TabLayout.MODE_SCROLLABLE);
        talent_gridview = (MyGridView) findViewById(R.id.talent_gridview);
        search = (EditText) findViewById(R.id.search);
        search_text = (TextView) findViewById(R.id.search_text);
        talent_title = (TextView) findViewById(R.id.talent_title);
        talent_title.setText(title);
    }

    //获取列表
    public void getList() {
        // Sends the login id and this screen's class id, and fills the grid with the full result
        // without any size cap.
        NetWorkHelper.obtain().url("un/getUnTalented", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("classId",id )
                .PostCall(new DialogGsonCallback<Talent_Pool_List_Bean>(this) {
                    @Override
                    protected void Success( final Talent_Pool_List_Bean talent_pool_list_bean) {
                        if (talent_pool_list_bean.getResultStatu().equals("true")) {
                            // An empty result returns early and leaves the current grid as it is.
                            // On a first load this means no adapter is ever set and the grid stays
                            // blank.
                            if (talent_pool_list_bean.getTalentedList().size() <1) {
                                return;
                            }
                            // Replacing the contents of the existing list, rather than assigning a
                            // new one, keeps the adapter's reference valid so
                            // `notifyDataSetChanged` shows the new entries.
                            TalentListBean.clear();
                            TalentListBean.addAll(talent_pool_list_bean.getTalentedList());
                            if (myUniversity_honorAdapter != null) {
                                myUniversity_honorAdapter.notifyDataSetChanged();
                            } else {
                                myUniversity_honorAdapter = new Talent_Pool_Adapter(Talent_Pool_Activity.this, TalentListBean);
                                talent_gridview.setAdapter(myUniversity_honorAdapter);
                                // The click listener is attached only once, together with the
                                // adapter. It reads `TalentListBean` at click time, so it stays
                                // correct after later refreshes.
                                talent_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        Intent intent = new Intent(Talent_Pool_Activity.this, Talent_Pool_Details_Activity.class);
                                        intent.putExtra("id",TalentListBean.get(i).getId());
                                        // Forwards the `specId` value this screen received, so the
                                        // detail screen gets the same value.
                                        intent.putExtra("specid",specid);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else
                            XToast.error("获取失败", 3000).show();
                    }
                });
    }

}

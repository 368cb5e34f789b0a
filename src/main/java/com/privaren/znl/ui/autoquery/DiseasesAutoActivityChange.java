/*
 * Lets the user pick a fruit tree, a disease-or-pest kind and a plant part from three tab rows,
 * posts that combination to the server and lists the entries it returns. Tapping an entry opens
 * DiseasesAutoDetailActivity with the entry's images, text and a combined label. The tab listeners
 * are attached in initView before initData fills the rows, so TabLayout's automatic selection of
 * each row's first tab sets the tree and kind fields, and the part row then makes the first
 * getListData call. The pos flag stays 0 until a request succeeds, so until then a tree or kind
 * tab change does not send a request of its own.
 */
package com.privaren.znl.ui.autoquery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.DiseasesAutoActivity_Adapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.SeltDiseaseBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Actyivity 病虫害自助查询模块
 */
public class DiseasesAutoActivityChange extends BaseActivity {

    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private TextView app_title;
    private AppBarLayout appbar;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private TabLayout tab1, tab2, tab3;
    private MyListView listview_auto;
    /**
     * Backing list shared with the adapter; getListData refills this same instance in place, so
     * the adapter sees new rows without being rebuilt.
     */
    private List<SeltDiseaseBean.PetssearchListBean> petssearchList;
    /**
     * Chinese labels of the currently selected tree, kind and part; they are joined into the
     * detail screen's label, and s is also sent to the server as illnessPart.
     */
    private String tree;
    private String diseases;
    private String s;
    /**
     * Server codes for the selected tree and kind tabs, taken from the English arrays at the same
     * index as the Chinese label.
     */
    private String treeEnglish1;
    private String diseasesEnglish1;
    private DiseasesAutoActivity_Adapter diseasesAutoActivity_adapter;
    /**
     * Stays 0 until the first successful response, then becomes 1; while it is 0, tree and kind
     * tab changes only record their values and send no request.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diseases_auto_change);
        // initView must run first because it attaches the tab listeners that the addTab calls in
        // initData trigger.
        initView();
        initData();
    }

    /**
     * Fills the three tab rows from the Chinese arrays. TabLayout selects the first tab added to
     * an empty row, so each loop fires onTabSelected for index 0. Because tab3 is filled last, its
     * first selection requests with apple, dis and 根部 already set.
     */
    private void initData() {
        String[] treeChinese2 = getTreeChinese();
        for (int h = 0; h < treeChinese2.length; h++) {
            tab1.addTab(tab1.newTab().setText(treeChinese2[h]));
        }
        String[] treeChinese3 = getDiseasesChinese();
        for (int it = 0; it < treeChinese3.length; it++) {
            tab2.addTab(tab2.newTab().setText(treeChinese3[it]));
        }
        String[] treeChinese4 = getPartModelo();
        for (int it = 0; it < treeChinese4.length; it++) {
            tab3.addTab(tab3.newTab().setText(treeChinese4[it]));
        }

    }

    private void initView() {
        petssearchList = new ArrayList<>();
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("病虫害自助查询");
        // When nothing is cached under TitleInfo, a new MainModelBean is used so that
        // getOfficeLogo can still be called.
        MainModelBean model = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (model == null) {
            model = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC(DiseasesAutoActivityChange.this, model.getOfficeLogo(), app_title_img));
        appbar = findViewById(R.id.appbar);
        tab1 = findViewById(R.id.tab1);
        tab2 = findViewById(R.id.tab2);
        tab3 = findViewById(R.id.tab3);
        listview_auto = findViewById(R.id.listview_auto);


        tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position indexes both the Chinese and the English tree arrays, so the
                // two must keep the same length and order; for example, position 3 gives 樱桃 and
                // cherry.
                int position = tab.getPosition();
                String[] treeChinese = getTreeChinese();
                tree = treeChinese[position];
                String[] treeEnglish = getTreeEnglish();
                treeEnglish1 = treeEnglish[position];
                if (pos != 0) {
                    getListData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Uses the same index rule as the tree row: position 0 maps to 病害/dis and position
                // 1 to 虫害/pest.
                int position = tab.getPosition();
                String[] treeChinese = getDiseasesChinese();
                diseases = treeChinese[position];
                String[] treeEnglish = getDiseasesEnglish();
                diseasesEnglish1 = treeEnglish[position];
                if (pos != 0) {
                    getListData();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tab3.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                String[] treeChinese = getPartModelo();
                // A part selection requests whatever pos is, so this is the call that loads the
                // first list during initData.
                s = treeChinese[position];
                getListData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //监听
        listview_auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                if (position1 > petssearchList.size()) {
                    position1 = petssearchList.size();
                }
                Intent it2 = new Intent(DiseasesAutoActivityChange.this, DiseasesAutoDetailActivity.class);
                // The detail screen reads this extra back with getStringArrayListExtra.
                it2.putExtra("imgs", (Serializable) petssearchList.get(position1).getImgs());
                it2.putExtra("title", petssearchList.get(position1).getIllnessName());
                it2.putExtra("content", petssearchList.get(position1).getContent());
                // Label shown on the detail screen; for example, 苹果 + 病害 + 根部 gives 苹果病害根部.
                it2.putExtra("type", tree + diseases + s);

                // The detail screen hides its image list when this value is "1".
                it2.putExtra("imgstatus", petssearchList.get(position1).getImgstatus());
                startActivity(it2);
            }
        });
    }

    /**
     * Server ptype codes, index-aligned with getTreeChinese; the same pairing holds between
     * getDiseasesEnglish and getDiseasesChinese.
     */
    public String[] getTreeEnglish() {
        return new String[]{
                "apple", "walnut", "grape", "cherry", "pear",
                "jujube", "apricot", "peach", "hawthorn"};
    }

    public String[] getTreeChinese() {
        return new String[]{"苹果",
                "核桃", "葡萄", "樱桃", "梨", "枣", "杏", "桃", "山楂",};
    }

    public String[] getDiseasesEnglish() {
        return new String[]{"dis",
                "pest",};
    }

    public String[] getDiseasesChinese() {
        return new String[]{"病害",
                "虫害",};
    }

    /**
     * Part labels have no English counterpart and are sent to the server in Chinese as
     * illnessPart.
     */
    public String[] getPartModelo() {
        return new String[]{"根部",
                "枝干",
                "叶部",
                "果实",
                "生理",
        };
    }


    /**
     * Posts the login id, tree code, kind code and Chinese part label of the current selection and
     * shows the result in listview_auto. Each successful response replaces the list contents, so
     * nothing accumulates across calls.
     */
    public void getListData() {
        NetWorkHelper.obtain().url("wytw/zzcx/findIllnessName", this)
                .params("loginId", loginInfobean.getLoginId()).params("ptype", treeEnglish1).params("illnessType", diseasesEnglish1).params("illnessPart", s).PostCall(new DialogGsonCallback<SeltDiseaseBean>(DiseasesAutoActivityChange.this) {

                    @Override
                    protected void Success(final SeltDiseaseBean seltDiseaseBean) {
                        // Any resultStatu other than "true" shows the server's message and leaves
                        // both the list and pos unchanged. If the first request fails, tree and
                        // kind changes therefore send no request until a part tab selection
                        // succeeds.
                        if (seltDiseaseBean.getResultStatu().equals("true")) {
                            // The first success creates the adapter over petssearchList. Later
                            // successes clear and refill that same list and then notify, so the
                            // adapter's reference stays valid.
                            if (diseasesAutoActivity_adapter == null) {
                                petssearchList.addAll(seltDiseaseBean.getPetssearchList());
                                diseasesAutoActivity_adapter = new DiseasesAutoActivity_Adapter(DiseasesAutoActivityChange.this, petssearchList);
                                listview_auto.setAdapter(diseasesAutoActivity_adapter);
                                pos = 1;
                            } else {
                                petssearchList.clear();
                                petssearchList.addAll(seltDiseaseBean.getPetssearchList());
                                diseasesAutoActivity_adapter.notifyDataSetChanged();
                                pos = 1;
                            }

                        } else {
                            XToast.error(seltDiseaseBean.getResultMsg()).show();

                        }
                    }
                });
    }

}

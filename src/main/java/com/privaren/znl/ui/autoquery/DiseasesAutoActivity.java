/*
 * Drives a pest and disease self-lookup screen in which the user narrows a query through four
 * spinners and then fetches a description. The tree, harm category and harm part spinners are
 * filled from fixed label arrays, and choosing a part posts those three keys to findIllnessName to
 * fill the fourth spinner with names. Choosing a name stores its id, and the search button posts
 * that id to findPetssearchById, showing the returned HTML and an optional button that opens
 * ImageBrowserActivity for the same id. Selections live in SpModel_1 to SpModel_4 and seltBean,
 * and must be made in order: tree, then category, then part, then name.
 */
package com.privaren.znl.ui.autoquery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.IllnessBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.SeltDiseaseBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.ImageBrowserActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyWebView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 病虫害自助查询界面
 */
public class DiseasesAutoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private Spinner p_type_spinner;
    private Spinner illness_type_spinner;
    private Spinner illness_part_spinner;
    private Spinner illness_name_spinner;

    private String SpModel_1;  //树种分类选择结果
    private String SpModel_2;  //病虫害分类选择结果
    private String SpModel_3;  //病虫害部位选择结果
    private String SpModel_4;  //病虫害名称选择结果
    /**
     * Backs the name spinner through arrayAdapter, so it is mutated in place and never replaced;
     * row 0 is always the placeholder.
     */
    private List<String> listDiseaseNames;
    private SpinnerAdapter arrayAdapter;

    private ImageButton search_ll;
    private TextView plant_name_tv;
    private TextView illness_name_tv;
    private TextView illness_type_tv;
    private ImageButton show_pics_ll;
    private MyWebView result_content_wv;
    private LinearLayout search_result_ll;
    /**
     * Last successful name response; its list lines up with listDiseaseNames shifted by one row.
     */
    private SeltDiseaseBean seltBean;
    private LinearLayout body_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diseases_auto);
        initView();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(v -> finish());
        app_title.setText("病虫害自助查询");

        // The title logo comes from the bean cached under "TitleInfo"; an empty bean stands in
        // when nothing is cached, so the load call still runs.
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        asObject = asObject == null ? new MainModelBean() : asObject;
        ImageHelper.obtain().load(new ImgC<>(this, asObject.getOfficeLogo(), app_title_img));

        p_type_spinner = findViewById(R.id.p_type_spinner);
        illness_type_spinner = findViewById(R.id.illness_type_spinner);
        illness_part_spinner = findViewById(R.id.illness_part_spinner);
        illness_name_spinner = findViewById(R.id.illness_name_spinner);
        // Until a name query succeeds, the name spinner has only this placeholder row, so its
        // listener never sees i > 0.
        listDiseaseNames = new ArrayList<>();
        listDiseaseNames.add("请选择为害名称");

        // Each spinner is built from a Chinese label array, so a row index is also an index into
        // the matching English array, e.g. row 3 is "葡萄" and getTreeEnglish()[3] is "grape".
        List<String> pList = new ArrayList<>();
        pList.addAll(Arrays.asList(getTreeChinese()));
        p_type_spinner.setAdapter(new SpinnerAdapter(this, pList));

        List<String> illnessList = new ArrayList<>();
        illnessList.addAll(Arrays.asList(getDiseasesChinese()));
        illness_type_spinner.setAdapter(new SpinnerAdapter(this, illnessList));

        List<String> partList = new ArrayList<>();
        partList.addAll(Arrays.asList(getPartModelo()));
        illness_part_spinner.setAdapter(new SpinnerAdapter(this, partList));

        arrayAdapter = new SpinnerAdapter(this, listDiseaseNames);
        illness_name_spinner.setAdapter(arrayAdapter);

        initSpinnerOnclick();

        search_ll = findViewById(R.id.search_ll);
        plant_name_tv = findViewById(R.id.plant_name_tv);
        illness_name_tv = findViewById(R.id.illness_name_tv);
        illness_type_tv = findViewById(R.id.illness_type_tv);
        show_pics_ll = findViewById(R.id.show_pics_ll);

        result_content_wv = findViewById(R.id.result_content_wv);
        search_result_ll = findViewById(R.id.search_result_ll);
        // The result area and picture button stay hidden until a search succeeds.
        search_result_ll.setVisibility(View.GONE);
        body_ll = findViewById(R.id.body_ll);

        search_ll.setOnClickListener(this);
        show_pics_ll.setOnClickListener(this);
        show_pics_ll.setVisibility(View.GONE);
    }

    private void initSpinnerOnclick() {
        p_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is the placeholder; choosing it again leaves the previous SpModel_1 value
                // in place.
                if (i > 0) {
                    SpModel_1 = getTreeEnglish()[i];
                    // A tree change reloads the name list only when a part is already chosen,
                    // since the part is what triggers the first load.
                    if (!TextUtils.isEmpty(SpModel_3))
                        getDiseasesName(SpModel_1, SpModel_2, SpModel_3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        illness_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // Enforces the order: a category is refused while no tree is set.
                    if (TextUtils.isEmpty(SpModel_1)) {
                        XToast.error("请先选择果树种类").show();
                        return;
                    }
                    // Row 2 maps to "pest", row 1 to "dis".
                    SpModel_2 = getDiseasesEnglish()[i];
                    if (!TextUtils.isEmpty(SpModel_3))
                        getDiseasesName(SpModel_1, SpModel_2, SpModel_3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        illness_part_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // A part is refused while no category is set, which also implies a tree was
                    // set.
                    if (TextUtils.isEmpty(SpModel_2)) {
                        XToast.error("请先选择病虫害种类").show();
                        return;
                    }
                    // The part key is the Chinese label itself, e.g. row 3 gives "叶部", since
                    // getPartModelo has no English counterpart.
                    SpModel_3 = getPartModelo()[i];
                    // Every real part choice reloads the name list with the current tree and
                    // category keys.
                    getDiseasesName(SpModel_1, SpModel_2, SpModel_3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        illness_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    // Position 0 is the placeholder, so row i maps to entry i - 1 of the last
                    // loaded list. seltBean is already set before any real row exists. SpModel_4
                    // is cleared when the list is reloaded.
                    SpModel_4 = seltBean.getPetssearchList().get(i - 1).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both buttons act on the name id in SpModel_4; the picture button is made visible only by
        // a successful search.
        switch (view.getId()) {
            case R.id.search_ll: {
                getDiseasesContent(SpModel_4);
                break;
            }
            case R.id.show_pics_ll: {
                imageBrower(SpModel_4);
                break;
            }
        }
    }

    private void getDiseasesContent(String spModel_4) {
        // SpModel_4 is empty until a name row is chosen, and is cleared again whenever the name
        // list reloads.
        if (TextUtils.isEmpty(spModel_4)) {
            XToast.error("为害名称不可以为空").show();
            return;
        }
        // Posts the chosen id with the login id taken from the base activity's login info; the
        // callback runs Success with the parsed IllnessBean.
        NetWorkHelper.obtain().url("wytw/zzcx/findPetssearchById", this)
                .params("id", spModel_4)
                .params("loginid", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<IllnessBean>(this) {
                    @Override
                    protected void Success(IllnessBean illnessBean) {
                        // The status arrives as the text "true"; any other value shows the server
                        // message instead.
                        if (illnessBean.getResultStatu().equals("true")) {
                            search_result_ll.setVisibility(View.VISIBLE);
                            // Maps the stored English tree key back to its Chinese label by index,
                            // e.g. "cherry" at index 4 shows "樱桃".
                            for (int i = 0; i < getTreeEnglish().length; i++) {
                                if (SpModel_1.equals(getTreeEnglish()[i]))
                                    plant_name_tv.setText(getTreeChinese()[i]);
                            }
                            // Same reverse lookup for the category, shown in brackets, e.g. "pest"
                            // becomes "[虫害]".
                            for (int i = 0; i < getDiseasesEnglish().length; i++) {
                                if (SpModel_2.equals(getDiseasesEnglish()[i]))
                                    illness_type_tv.setText("[" + getDiseasesChinese()[i] + "]");
                            }

                            // This view shows the chosen part label held in SpModel_3.
                            illness_name_tv.setText(SpModel_3);
                            // An image flag of "1" reveals the picture button; any other value
                            // hides it.
                            show_pics_ll.setVisibility(illnessBean.getImage().equals("1") ? View.VISIBLE : View.GONE);
                            search_result_ll.setVisibility(View.VISIBLE);
                            // The content is an HTML string rendered with no base URL as UTF-8
                            // text.
                            result_content_wv.loadDataWithBaseURL(null, illnessBean.getContent(), "text/html", "UTF-8", null);
                        } else {
                            XToast.error(illnessBean.getResultMsg()).show();
                        }
                    }
                });
    }


    /**
     * Each call builds a new array; index 0 is an empty key that lines up with the placeholder row
     * of the tree spinner.
     */
    public String[] getTreeEnglish() {
        String[] Ss = {"", "apple", "walnut", "grape", "cherry", "pear", "jujube", "apricot", "peach", "hawthorn"};
        return Ss;
    }

    public String[] getTreeChinese() {
        String[] Ss = {"请选择果树品种", "苹果", "核桃", "葡萄", "樱桃", "梨", "枣", "杏", "桃", "山楂"};
        return Ss;
    }

    public String[] getDiseasesEnglish() {
        String[] ds = {"", "dis", "pest"};
        return ds;
    }

    public String[] getDiseasesChinese() {
        String[] cs = {"请选择为害类别", "病害", "虫害"};
        return cs;
    }

    public String[] getPartModelo() {
        String[] As = {"请选择为害部位", "根部", "枝干", "叶部", "果实", "生理"};
        return As;
    }

    /**
     * Loads disease names for the three keys and rebuilds the name spinner; it is called from the
     * tree, category and part listeners, but stops with a toast when no part is set.
     */
    public void getDiseasesName(String ptype, String illNesstype, String illnessPart) {
        if (TextUtils.isEmpty(illnessPart)) {
            XToast.error("为害种类不可以为空").show();
            return;
        }
        NetWorkHelper.obtain().url("wytw/zzcx/findIllnessName", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("ptype", ptype)
                .params("illnessType", illNesstype)
                .params("illnessPart", illnessPart)
                .PostCall(new DialogGsonCallback<SeltDiseaseBean>(this) {
                    @Override
                    protected void Success(SeltDiseaseBean anBean) {
                        if (anBean.getResultStatu().equals("true")) {
                            seltBean = anBean;
                            // The list is cleared and the placeholder re-added before the names,
                            // so with two returned items there are three rows and row 2 maps to
                            // list index 1.
                            listDiseaseNames.clear();
                            listDiseaseNames.add("请选择为害名称");
                            for (int i = 0; i < anBean.getPetssearchList().size(); i++) {
                                listDiseaseNames.add(anBean.getPetssearchList().get(i).getIllnessName());
                            }
                            arrayAdapter.notifyDataSetChanged();
                            // Clearing the id and resetting to row 0 keeps a name chosen under
                            // earlier keys from being searched against the new list.
                            SpModel_4 = null;
                            illness_name_spinner.setSelection(0);
                        } else {
                            XToast.error(anBean.getResultMsg()).show();
                        }
                    }
                });
    }


    /**
     * Spinner rows share one layout; the image in it is shown only on row 0, the placeholder.
     */
    public class SpinnerAdapter extends CBaseAdapter<String> {
        public SpinnerAdapter(Context context, List<String> datas) {
            super(context, R.layout.diseases_spinner, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            holder.setText(R.id.disease_spinner_item, s);
            if (position == 0)
                holder.getView(R.id.disease_spinner_img).setVisibility(View.VISIBLE);
            else holder.getView(R.id.disease_spinner_img).setVisibility(View.GONE);
        }
    }

    /**
     * Passes the chosen name id, which may be null, as the "id" extra to the image browser.
     */
    private void imageBrower(String id) {
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}

/*
 * Shows one content category on a collapsing-toolbar screen. The screen has top tabs built from a
 * server category tree and popup lists for the lower levels. onCreate reads the intent extras.
 * initView wires the toolbar, logo and tab listener. initData finds the parent category id in the
 * cached menu tree and posts it to the category endpoint; on success it fills the column and
 * cateGoryBeanC maps and adds one tab per category. Every leaf choice, whether from a tab or a
 * popup row, ends in setFragment, which hands an article or video model to the presenter.
 */
package com.privaren.znl.ui.news;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.SkillItemAdapter;
import com.privaren.znl.bean.CateGoryBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.ui.SearchActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.dynamic.entity.MenuEntity;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkillActivity extends BaseActivity
        implements NewsMVP.NewsView {
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private XRecyclerView skill_recycler;
    private TabLayout news_table;
    private CollapsingToolbarLayout main_collapsing;

    /**
     * Category title shown first. It is matched against cached menu titles and tab names, and is
     * used as the toolbar title when expert is 0.
     */
    private String tab;
    private String value;
    private NewsPresenter presenter;
    /**
     * Maps each top-level category name to its second-level names. The array is empty when a
     * category has no children, and always empty for the 上榜专家 entry.
     */
    private Map<String, String[]> column;
    /**
     * Tab labels in column.keySet() order, so tab position i maps to name.get(i). HashMap order,
     * not server order, decides tab order.
     */
    private List<String> name;
    /**
     * Module of the content being shown; it is sent to SearchActivity. The intent value at
     * onCreate overwrites this default and is null if the extra is absent.
     */
    private String type = "article";
    /**
     * Top-level category beans keyed by name, used to walk down to second- and third-level nodes.
     */
    private Map<String, CateGoryBean> cateGoryBeanC;
    /**
     * Second-level names for the selected tab. It backs the first popup's adapter and is refilled
     * on each selection.
     */
    private List<String> list;
    private PopupWindow popupSecondWindow;
    private PopupWindow popupWindow;
    /**
     * Position of the last selected tab, which the first popup's row clicks use to index name.
     */
    private int tabSize = 0;
    /**
     * True until the first tab selection, so the selection fired while tabs are being added does
     * not open a popup.
     */
    private boolean isFirst;
    private String modole;
    private String modeloid;
    /**
     * Category id of the content being shown, forwarded to SearchActivity.
     */
    private String id;
    /**
     * Built only when the screen opens on the 上榜专家 tab. It maps each child name of that category
     * to its index.
     */
    private Map<String, Integer> nameMaps;
    /**
     * 0 shows the tabs with tab as title; any other value hides them and shows value as the title.
     */
    private int expert = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        tab = getIntent().getStringExtra("tab");
        value = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        expert = getIntent().getIntExtra("expert", 0);
        // Must be set before initData, whose tab building triggers the first selection.
        isFirst = true;
        initView();
        initData();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        skill_recycler = findViewById(R.id.skill_recycler);
        main_collapsing = findViewById(R.id.collapsing);
        news_table = findViewById(R.id.news_table);
        if (expert == 0) {
            news_table.setVisibility(View.VISIBLE);
            app_title.setText(tab);
        } else {
            news_table.setVisibility(View.GONE);
            app_title.setText(value);
        }
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_toolbar.inflateMenu(R.menu.search_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    Intent intent = new Intent(SkillActivity.this, SearchActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                // Returns true for every item, so all menu clicks are consumed even if they are
                // not the search item.
                return true;
            }
        });
        // Falls back to an empty bean when nothing is cached under TitleInfo, so the logo load
        // still runs.
        MainModelBean asObject = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (asObject == null) {
            asObject = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, asObject.getOfficeLogo(), app_title_img));
        news_table.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                seleced(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselection also goes through seleced, so tapping the current tab again reopens
                // its popup.
                seleced(tab);
            }
        });
    }

    private void initData() {
        presenter = new NewsPresenter(this);
        column = new HashMap<>();
        name = new ArrayList<>();
        list = new ArrayList<>();
        cateGoryBeanC = new HashMap<>();
        List<MenuEntity> menuEntities = (List<MenuEntity>) XCache.get(SkillActivity.this).getAsObject("AllSorted");
        // Without the cached menu tree, no request is sent and no tabs are created.
        if (menuEntities == null) return;
        String parentId = "";
        // The break leaves only the inner loop. If several parents hold a child titled tab, the
        // last one wins; if none does, parentId stays empty and is still posted.
        for (int i = 0; i < menuEntities.size(); i++) {
            List<MenuEntity> childs = menuEntities.get(i).getChilds();
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).getTitle().equals(tab)) {
                    parentId = menuEntities.get(i).getCateId();
                    break;
                }
            }
        }

        NetWorkHelper.obtain().url("cms/category/getCategory", this)
                .params("parentId", parentId)
                .PostCall(new DialogGsonCallback<List<CateGoryBean>>(this) {
                    @Override
                    protected void Success(List<CateGoryBean> cateGoryBeans) {
                        if (cateGoryBeans != null) {
                            for (int i = 0; i < cateGoryBeans.size(); i++) {
                                CateGoryBean cateGoryBean = cateGoryBeans.get(i);
                                // Defaults to an empty array so a childless category still gets a
                                // column entry and a tab.
                                String[] arr = new String[]{};

                                cateGoryBeanC.put(cateGoryBean.getName(), cateGoryBean);
                                if (cateGoryBean.getChildList().size() > 0) {
                                    // Children of 上榜专家 never become popup rows. They are indexed
                                    // in nameMaps only when this screen was opened for that tab.
                                    if (!cateGoryBean.getName().equals("上榜专家")) {
                                        arr = new String[cateGoryBean.getChildList().size()];
                                        for (int j = 0; j < arr.length; j++) {
                                            arr[j] = cateGoryBean.getChildList().get(j).getName();
                                        }
                                    } else if (tab.equals("上榜专家")) {
                                        nameMaps = new HashMap<>();
                                        int size = cateGoryBean.getChildList().size();
                                        for (int j = 0; j < size; j++) {
                                            nameMaps.put(cateGoryBean.getChildList().get(j).getName(), j);
                                        }
                                    }
                                }
                                column.put(cateGoryBean.getName(), arr);
                            }

                            // Loads the initial content. For a normal tab, getModole and getCateId
                            // pick the node; for 上榜专家, value names the expert child and type gives
                            // the wanted module.
                            if (!tab.equals("上榜专家")) {
                                String modole = getModole(tab);
                                setFragment(modole, getCateId(tab));
                            } else {
                                setFragment(type, getCateIdExperts(value, type));
                            }

                        }
                        // Runs even when the response is null; column is then empty and no tabs
                        // are added.
                        name.addAll(column.keySet());
                        for (int i = 0; i < name.size(); i++) {
                            if (name.get(i).equals(tab)) {
                                // Adding with selected=true calls seleced right away, while
                                // isFirst is still true.
                                news_table.addTab(news_table.newTab().setText(name.get(i)), true);
                            } else {
                                news_table.addTab(news_table.newTab().setText(name.get(i)), false);
                            }
                        }
                        isFirst = false;
                    }
                });
    }

    private void seleced(TabLayout.Tab tab) {
        tabSize = tab.getPosition();
        // When the screen has tabs, choosing 上榜专家 opens Experts_Activity instead of loading
        // content here.
        if (expert == 0 && name.get(tabSize).equals("上榜专家")) {
            Intent intent = new Intent(SkillActivity.this, Experts_Activity.class);
            startActivity(intent);
            if (popupSecondWindow != null && popupSecondWindow.isShowing()) {
                popupSecondWindow.dismiss();
            }
        } else {
            list.clear();
            list.addAll(Arrays.asList(column.get(name.get(tabSize))));
            if (list.size() > 0) {
                // The first selection only clears isFirst; later selections of a tab with children
                // open the first popup.
                if (!isFirst) {
                    bottomSecondwindow(appbar);
                }
                isFirst = false;
            } else {
                // Leaf category: loads it directly with its own module and id.
                CateGoryBean cateGoryBean = cateGoryBeanC.get(name.get(tabSize));
                setFragment(cateGoryBean.getModule(), cateGoryBean.getId());
            }
        }
    }

    /**
     * groupPosition is the tab index and childPosition the row in the first popup. A second-level
     * node with children opens the second popup listing them; otherwise it is loaded and the first
     * popup is closed.
     */
    private void SelectWindow(int groupPosition, int childPosition) {
        if (cateGoryBeanC.get(name.get(groupPosition)).getChildList().get(childPosition).getChildList().size() > 0) {
            String[] arr = new String[cateGoryBeanC.get(name.get(groupPosition)).getChildList().get(childPosition).getChildList().size()];
            for (int j = 0; j < arr.length; j++) {
                arr[j] = cateGoryBeanC.get(name.get(groupPosition)).getChildList().get(childPosition).getChildList().get(j).getName();
            }
            bottomwindow(appbar, arr, cateGoryBeanC.get(name.get(groupPosition)).getChildList().get(childPosition));
        } else {
            modole = cateGoryBeanC.get(name.get(groupPosition)).getChildList().get(childPosition).getModule();
            modeloid = cateGoryBeanC.get(name.get(groupPosition)).getChildList().get(childPosition).getId();
            setFragment(modole, modeloid);
            if (popupSecondWindow != null && popupSecondWindow.isShowing()) {
                popupSecondWindow.dismiss();
            }
        }
    }

    /**
     * Looks up the child index of name in nameMaps, then returns the id of the first grandchild
     * under it whose module equals model. Example: the child at index 2 has grandchildren with
     * modules article and video, and model is video, so the second grandchild's id is returned.
     * With no match, the first grandchild of the first child is used.
     */
    private String getCateIdExperts(String name, String model) {
        String cateId = null;
        int size = nameMaps.get(name);
        int size1 = cateGoryBeanC.get(tab).getChildList().get(size).getChildList().size();
        for (int i = 0; i < size1; i++) {
            if (model.equals(cateGoryBeanC.get(tab).getChildList().get(size).getChildList().get(i).getModule())) {
                cateId = cateGoryBeanC.get(tab).getChildList().get(size).getChildList().get(i).getId();
                return cateId;
            }
        }
        return cateGoryBeanC.get(tab).getChildList().get(0).getChildList().get(0).getId();
    }

    /**
     * Gives the presenter the list view through NewsView.
     */
    @Override
    public XRecyclerView getRecycleView() {
        return skill_recycler;
    }

    /**
     * Three cases. With no children, the category's own id is used. If the first child has no
     * children, the first child's id is used. Otherwise the id of the grandchild named 栽培管理 under
     * the first child is used, the last one if several match, or null if none does. getModole
     * walks the same path, so the module and id describe the same node.
     */
    private String getCateId(String tab) {
        String cateId = null;
        if (cateGoryBeanC.get(tab) == null) {
            return null;
        }
        if (cateGoryBeanC.get(tab).getChildList().size() < 1) {
            cateId = cateGoryBeanC.get(tab).getId();
        } else {
            List<CateGoryBean.ChildListBeanX> childListX = cateGoryBeanC.get(tab).getChildList();
            if (childListX.get(0).getChildList().size() < 1) {
                cateId = cateGoryBeanC.get(tab).getChildList().get(0).getId();
            } else {
                List<CateGoryBean.ChildListBeanX.ChildListBean> childList = cateGoryBeanC.get(tab).getChildList().get(0).getChildList();
                for (int i = 0; i < childList.size(); i++) {
                    if (childList.get(i).getName().equals("栽培管理")) {
                        cateId = childList.get(i).getId();
                    }
                }
            }
        }
        return cateId;
    }

    /**
     * Mirrors getCateId step for step but returns the module; the two must change together.
     */
    private String getModole(String tab) {
        String modole = null;
        if (cateGoryBeanC.get(tab) == null) {
            return null;
        }
        if (cateGoryBeanC.get(tab).getChildList().size() < 1) {
            modole = cateGoryBeanC.get(tab).getModule();
        } else {
            List<CateGoryBean.ChildListBeanX> childListX = cateGoryBeanC.get(tab).getChildList();
            if (childListX.get(0).getChildList().size() < 1) {
                modole = cateGoryBeanC.get(tab).getChildList().get(0).getModule();
            } else {
                List<CateGoryBean.ChildListBeanX.ChildListBean> cateGoryBeans = cateGoryBeanC.get(tab).getChildList().get(0).getChildList();
                for (int i = 0; i < cateGoryBeans.size(); i++) {
                    if (cateGoryBeans.get(i).getName().equals("栽培管理")) {
                        modole = cateGoryBeans.get(i).getModule();
                    }
                }
            }
        }
        return modole;
    }

    private void setFragment(String module, String id) {
        // Returns early only when both module and id are empty.
        if (TextUtils.isEmpty(module) && TextUtils.isEmpty(id)) {
            return;
        }
        // id is stored before the module check, so a module other than article or video updates id
        // but keeps the current model and type.
        this.id = id;
        if (module.equals("article")) {
            type = "article";
            presenter.setNewsModel(new ArticleNews(this, id));
        } else if (module.equals("video")) {
            type = "video";
            presenter.setNewsModel(new VideoNews(this, id));
        }
    }

    public void bottomSecondwindow(View view) {
        // Returns while the popup is still showing, so no second copy is stacked on top.
        if (popupSecondWindow != null && popupSecondWindow.isShowing()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_technology_item, null);
        popupSecondWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupSecondWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupSecondWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popupSecondWindow.setAnimationStyle(R.style.Popupwindow);
        // 设置菜单显示的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Placed at the start edge with a fixed offset of 40 by 50 pixels.
        popupSecondWindow.showAtLocation(view, Gravity.START, 40, 50);

        ListView d1 = linearLayout.findViewById(R.id.popwindos_technology_list);
        SkillItemAdapter itemAdapter = new SkillItemAdapter(this, list);
        d1.setAdapter(itemAdapter);
        d1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores clicks that arrive once the popup is no longer showing. Row i maps to
                // child i of the tab at tabSize.
                if (popupSecondWindow != null && popupSecondWindow.isShowing()) {
                    SelectWindow(tabSize, i);
                }
            }
        });
    }


    /**
     * date holds the names of childListBean's children in order, so row i maps to
     * childListBean.getChildList().get(i).
     */
    public void bottomwindow(View view, String[] date, final CateGoryBean.ChildListBeanX childListBean) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_technology_item, null);
        popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置动画
        popupWindow.setAnimationStyle(R.style.Popupwindow);
        // 设置菜单显示的位置
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The x offset is 60 pixels plus 140dp converted to pixels, placing it right of the first
        // popup's 40-pixel offset.
        popupWindow.showAtLocation(view, Gravity.START, 60 + DisplayUtils.dp2px(this, 140), 50);
        ListView d1 = (ListView) linearLayout.findViewById(R.id.popwindos_technology_list);
        SkillItemAdapter itemAdapter = new SkillItemAdapter(this, Arrays.asList(date));
        d1.setAdapter(itemAdapter);

        d1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    modole = childListBean.getChildList().get(i).getModule();
                    modeloid = childListBean.getChildList().get(i).getId();
                    setFragment(modole, modeloid);
                    // A third-level choice closes both popups, since it ends the selection.
                    popupWindow.dismiss();
                    if (popupSecondWindow != null && popupSecondWindow.isShowing()) {
                        popupSecondWindow.dismiss();
                    }
                }
            }
        });
    }

}

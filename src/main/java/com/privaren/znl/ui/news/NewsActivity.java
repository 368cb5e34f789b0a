/*
 * Builds a news screen whose tabs are the children of one cached menu category, chosen by the tab
 * title passed in the intent. Each selected tab is handed to NewsPresenter as a video or article
 * model, and that model fills the shared XRecyclerView. The activity itself serves as the
 * presenter's view, returning that recycler through getRecycleView. The selected category id and
 * type are kept in fields so the search menu item can pass them to SearchActivity.
 */
package com.privaren.znl.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.SearchActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.dynamic.entity.MenuEntity;
import com.youth.xframe.cache.XCache;

import java.util.List;

public class NewsActivity extends BaseActivity implements NewsMVP.NewsView {

    private NewsPresenter presenter;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private TabLayout news_table;
    private XRecyclerView news_recycle;
    /**
     * Holds the children of the chosen parent category in the order the tabs were added, so a
     * tab's position indexes straight into this list.
     */
    private List<MenuEntity> menuEntityList;
    /**
     * id and type describe the last tab passed to TabSelect and stay null until one is. tabtitle
     * is the intent's tab extra and may be null.
     */
    private String id,type,tabtitle;
    private List<MenuEntity> menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        Intent intent = getIntent();
        tabtitle = intent.getStringExtra("tab");
        presenter = new NewsPresenter(this);
        initView();
        initData();
        // The listener is added after initData, so the tabs added and selected there do not reach
        // it, and initData calls TabSelect itself.
        news_table.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void initData() {
        menuList = (List<MenuEntity>) XCache.get(this).getAsObject("AllSorted");
        // Without the cached menu, no tabs are added and no model is set, which leaves the list
        // empty.
        if (menuList == null) return;
        //遍历字列表 从已知的子列表中取出对应的判断父类标题
        String title = "";
        for (int i = 0; i < menuList.size(); i++) {
            List<MenuEntity> childs = menuList.get(i).getChilds();
            // break leaves only the inner loop, so when several parents hold a child with that
            // title, the last of them wins. If none matches, title stays empty, and since every
            // string contains the empty string the next loop picks the first parent.
            for (int j = 0; j < childs.size(); j++) {
                if (childs.get(j).getTitle().equals(tabtitle)) {
                    title = menuList.get(i).getTitle();
                    break;
                }
            }
        }
        for (int i = 0; i < menuList.size(); i++) {
            MenuEntity menuEntity = menuList.get(i);
            // This uses contains, not equals. Only the first parent whose title includes the found
            // title adds tabs, and menuEntityList holds that parent's children.
            if (menuEntity.getTitle().contains(title)) {
                menuEntityList = menuEntity.getChilds();
                for (int j = 0, size = menuEntityList.size(); j < size; j++) {
                    if (menuEntityList.get(j).getTitle().equals(tabtitle)) {
                        news_table.addTab(news_table.newTab().setText(menuEntityList.get(j).getTitle()), true);
                    } else {
                        news_table.addTab(news_table.newTab().setText(menuEntityList.get(j).getTitle()), false);
                    }
                }
                break;
            }
        }
        presenter = new NewsPresenter(this);
        // The tab is selected explicitly because addTab with true triggers no callback yet. With
        // no tab extra, the first tab is loaded by the same rule and no tab is selected.
        if (tabtitle != null) {
            for (int i=0;i<news_table.getTabCount();i++){
                // If several tabs share the requested title, each one is passed to TabSelect in
                // turn, and the last model set replaces the earlier ones.
                if (tabtitle.equals(news_table.getTabAt(i).getText())){
                    TabSelect(news_table.getTabAt(i));
                }
            }
        } else {
            TabSelect(news_table.getTabAt(0));
        }
    }

    private void TabSelect(TabLayout.Tab tab) {
        // A tab with null text is ignored. Otherwise its position picks the child whose category
        // id and title drive the model.
        if (tab.getText() == null) return;
        id = menuEntityList.get(tab.getPosition()).getCateId();
        // Only the child with this one fixed title loads as video, and every other child becomes
        // an article list. Each call goes through setNewsModel, which cancels the previous model.
        if (menuEntityList.get(tab.getPosition()).getTitle().equals("新闻联播")) {
            type = "video";
            presenter.setNewsModel(
                    new VideoNews(NewsActivity.this, id)
            );
        } else {
            type = "article";
            presenter.setNewsModel(
                    new ArticleNews(NewsActivity.this, id)
            );
        }
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        news_table = (TabLayout) findViewById(R.id.news_table);
        news_recycle = (XRecyclerView) findViewById(R.id.news_recycle);
        app_toolbar.inflateMenu(R.menu.search_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.search) {
                    Intent intent = new Intent(NewsActivity.this, SearchActivity.class);
                    // Before any tab has been selected, both extras are null.
                    intent.putExtra("type", type);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                return true;
            }
        });
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("新闻资讯");
        MainModelBean TitleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        ImageHelper.obtain().load(
                new ImgC<>(this, TitleInfo.getOfficeLogo(), app_title_img)
        );
    }

    @Override
    public XRecyclerView getRecycleView() {
        return news_recycle;
    }
}

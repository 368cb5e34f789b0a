/*
 * Shows a titled list of articles or videos for one category. It reads the tab, title, content
 * type, search text and id from the launching intent, builds the toolbar, and then fetches the
 * whole category tree from the server. When the tree arrives, the entry named 上榜专家 is set aside
 * and the other entries are kept. A category id is then found in the tree, or taken straight from
 * the intent when a search is given. That id is used to build an ArticleNews or VideoNews model,
 * which is handed to a NewsPresenter that was given this activity as its view.
 */
package com.privaren.znl.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.CateGoryBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;
import java.util.List;

public class SkillBeginJumpActivity extends BaseActivity implements NewsMVP.NewsView{

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /**
     * When tab equals 上榜专家 the expert branch is taken; value is both the toolbar title and the
     * category name to match.
     */
    private String tab,value;

    /**
     * onCreate overwrites this default with the type extra; setFragment acts only on article or
     * video.
     */
    private String type="article";

    private XRecyclerView skill_recycler;

    private NewsPresenter presenter;
    /**
     * Holds every category from the server except the expert one; it is filled in initData's
     * callback and searched by getCateId.
     */
    private List<CateGoryBean> cateGoryBeanC;
    /**
     * Holds the category named 上榜专家 for getCateIdExperts; it stays null when the server list has
     * no such entry.
     */
    private CateGoryBean cateGoryBean;

    private String search;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_begin_jump);
        Intent intent = getIntent();
        tab=intent.getStringExtra("tab");
        value=intent.getStringExtra("name");
        type=intent.getStringExtra("type");
        search=intent.getStringExtra("search");
        id=intent.getStringExtra("id");
        // The extras must be read first: initView shows value as the title, and initData's
        // callback branches on tab, search and type.
        initView();
        initData();
    }

    private void initView() {

        app_title_img= (ImageView) findViewById(R.id.app_title_img);
        app_title= (TextView) findViewById(R.id.app_title);
        app_toolbar= (Toolbar) findViewById(R.id.app_toolbar);
        appbar= (AppBarLayout) findViewById(R.id.appbar);

        skill_recycler= (XRecyclerView) findViewById(R.id.skill_recycler);

        app_title.setText(value);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);

        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The office logo comes from a cached MainModelBean under TitleInfo; a blank bean is used
        // when nothing is cached, so the loader gets that bean's logo value.
        MainModelBean infobean= (MainModelBean) XCache.get(this).getAsObject("TitleInfo");

        if (infobean==null){

            infobean=new MainModelBean();

        }

        ImageHelper.obtain().load(new ImgC<>(this, infobean.getOfficeLogo(), app_title_img));

    }

    private void initData() {
        presenter = new NewsPresenter(this);
        cateGoryBeanC=new ArrayList<>();
        NetWorkHelper.obtain().url("cms/category/getCategory",this)
                .PostCall(new DialogGsonCallback<List<CateGoryBean>>(this) {
                    @Override
                    protected void Success(List<CateGoryBean> bean) {
                        // Splits the tree: the 上榜专家 entry goes to cateGoryBean, and a later entry
                        // with that name would replace it; every other category goes to
                        // cateGoryBeanC.
                        if (bean!=null){
                            for (int i = 0; i < bean.size(); i++) {
                                if (bean.get(i).getName().equals("上榜专家")){
                                    cateGoryBean=bean.get(i);
                                }else {
                                    cateGoryBeanC.add(bean.get(i));
                                }
                            }
                            // There are three routes. The expert tab finds an id by name and type
                            // under the expert category; a plain tab finds it by name across the
                            // other categories; a search uses the intent's id together with the
                            // search text.
                            if (tab.equals("上榜专家")){
                                setFragment(type, getCateIdExperts(cateGoryBean,type,value));//专家视频
                            }else {
                                if (TextUtils.isEmpty(search)){
                                    setFragment(type, getCateId(cateGoryBeanC,value));//其他视频
                                }else {
                                    setFragment(type, id,search);//其他视频搜索
                                }

                            }

                        }
                    }
                });

    }

    /**
     * Looks two levels below each top-level category: a child whose name equals value gives its
     * id, otherwise that child's own children are checked. Each break leaves only the innermost
     * loop, so the scan goes on and the last match in tree order wins. For example, if two
     * categories each have a child named value, the second one's id is returned. Returns null when
     * nothing matches.
     */
    private String getCateId(List<CateGoryBean> cateGoryBeanC, String value) {
        String id = null;
        for (int i = 0; i < cateGoryBeanC.size(); i++) {
            List<CateGoryBean.ChildListBeanX> childListBeanX= cateGoryBeanC.get(i).getChildList();
            if (childListBeanX.size()>0){
                for (int j = 0; j < childListBeanX.size(); j++) {
                    CateGoryBean.ChildListBeanX childListBeanX1=childListBeanX.get(j);
                    if (childListBeanX1.getName().equals(value)){
                        id= childListBeanX1.getId();
                        break;
                    }else {
                        List<CateGoryBean.ChildListBeanX.ChildListBean> beanList=childListBeanX1.getChildList();
                        if (beanList.size()>0){
                            for (int k = 0; k < beanList.size(); k++) {
                                CateGoryBean.ChildListBeanX.ChildListBean beanX=beanList.get(k);
                                if (beanX.getName().equals(value)){
                                    id=beanX.getId();
                                    break;
                                }
                            }
                        }
                    }

                }
            }

        }
        return id;
    }

    /**
     * 专家获取id
     */
    private String getCateIdExperts(CateGoryBean cateGoryBean, String type, String value) {
        // Opens the expert child named value and scans its children for one whose module equals
        // type, such as video. The last such child gives the id; the result is null when either
        // the name or the module is not found.
        List<CateGoryBean.ChildListBeanX> childList=cateGoryBean.getChildList();
        String id = null;
        for (int i = 0; i < childList.size(); i++) {
            CateGoryBean.ChildListBeanX childListBeanX=childList.get(i);
            if (childListBeanX.getName().equals(value)){
                List<CateGoryBean.ChildListBeanX.ChildListBean> childLists=childListBeanX.getChildList();
                for (int j = 0; j < childLists.size(); j++) {
                    CateGoryBean.ChildListBeanX.ChildListBean childListBean= childLists.get(j);
                    if (type.equals(childListBean.getModule())){
                        id=childListBean.getId();
                    }
                }
            }

        }
        return id;
    }

    /**
     * article builds ArticleNews and video builds VideoNews; any other type leaves the presenter
     * without a model.
     */
    private void setFragment(String modole,String modeloid) {
        Log.d("------","setFragment: "+modole+"  id  "+modeloid);
        if (modole.equals("article")){
            presenter.setNewsModel(new ArticleNews(this,modeloid));
        }else if (modole.equals("video")){
            presenter.setNewsModel(new VideoNews(this,modeloid));
        }
    }
    /**
     * Makes the same choice, but the model is built with the search text; VideoNews sends that
     * text as the title filter of its requests.
     */
    private void setFragment(String modole,String modeloid,String search) {
        Log.d("------","setFragment: "+modole+"  id  "+modeloid);
        if (modole.equals("article")){
            presenter.setNewsModel(new ArticleNews(this,modeloid,search));
        }else if (modole.equals("video")){
            presenter.setNewsModel(new VideoNews(this,modeloid,search));
        }
    }

    @Override
    public XRecyclerView getRecycleView() {
        return skill_recycler;
    }
}

/*
 * Shows the list of exam subjects. It fetches them from un/getSpecialized with no parameters and
 * shows them in a two-column grid through an adapter. initView sets up the toolbar, the cached
 * logo and the list before initData starts the request, whose callback fills that list.
 */
package com.privaren.znl.ui.university;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.UniversityClassAdapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.UniversityClassBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;

public class UniversityClassificationActivity extends BaseActivity {
    /**
     * Holds the last successful response; it is only set in the request callback.
     */
    private UniversityClassBean universityClassBean1;
    private XRecyclerView university_classification_list;
    private TextView app_title;
    private ImageView app_title_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView Myuniversity_myavter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_classification);
        initView();
        initData();
    }

    /**
     * Only a resultStatu of "true" fills the list; any other answer leaves the grid empty. The
     * whole response is kept in universityClassBean1.
     */
    private void initData() {
        NetWorkHelper.obtain().url("un/getSpecialized", this)
                .PostCall(new DialogGsonCallback<UniversityClassBean>(this) {
                    @Override
                    protected void Success(UniversityClassBean universityClassBean) {
                        if (universityClassBean.getResultStatu().equals("true")) {
                            universityClassBean1 = universityClassBean;
                            UniversityClassAdapter universityClassAdapter = new UniversityClassAdapter(UniversityClassificationActivity.this, universityClassBean.getSpecializedList());
                            university_classification_list.setAdapter(universityClassAdapter);
                        }
                    }
                });
    }

    /**
     * The logo comes from the cached TitleInfo bean, or an empty bean when nothing is cached. The
     * list has refresh and load-more turned off and uses a GridLayoutManager with two spans, so
     * items sit two per row.
     */
    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_title.setText("在线考试");
        university_classification_list = findViewById(R.id.university_class_list);
        // The back arrow just finishes the activity.
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        MainModelBean titleInfo1 = titleInfo == null ? new MainModelBean() : titleInfo;
        ImageHelper.obtain().load(new ImgC(UniversityClassificationActivity.this, titleInfo1.getOfficeLogo(), app_title_img));

        university_classification_list.setLoadingMoreEnabled(false);
        university_classification_list.setPullRefreshEnabled(false);
        university_classification_list.setLayoutManager(new GridLayoutManager(this, 2));
    }
}

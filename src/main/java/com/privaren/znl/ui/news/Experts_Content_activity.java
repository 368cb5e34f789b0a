/*
 * Shows one ranked expert's detail page. The name comes from the launching intent, while the
 * portrait, description, intro video and article list come from one POST to cms/rank/rankDetails,
 * sent once the views are bound. Tapping an article fetches it with a second request and opens
 * DetailActivity with its content. Tapping the video area plays the stored video in
 * VideoPlayActivity, and two text buttons open SkillBeginJumpActivity for more videos or articles
 * under the same name. The fields video and title stay null until the detail response arrives, and
 * the video click handler depends on them.
 */
package com.privaren.znl.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Experts_Content_Adapter;
import com.privaren.znl.bean.Artclebean;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.Experts_Content_Bean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.VideoPlayActivity;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyListView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.List;

public class Experts_Content_activity extends BaseActivity implements View.OnClickListener {
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView experts_content_img;
    private TextView experts_content_name, experts_content_text, experts_more_video, experts_more_wz;
    /**
     * id selects the expert in the detail request, and name is shown at once and forwarded to
     * SkillBeginJumpActivity. Either may be null if the launching intent lacks the extra.
     */
    private String id, name;
    private MyListView experts_listview;
    private ScrollView scrol;
    /**
     * video and title are written only by a successful detail response, from the first rank entry,
     * and are read by the video area's click handler.
     */
    private String video;
    private String title;
    private RelativeLayout relative;
    private RoundedImageView video_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experts_content);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        // initView must run before initData, because getData's callback writes into the views
        // found there, and the name text is set from the extra read just above.
        initView();
        initData();
    }

    private void initData() {
        getData();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        experts_content_name = (TextView) findViewById(R.id.experts_content_name);
        experts_content_name.setText(name);


        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("上榜专家");
        // The cached title info may be absent, so an empty MainModelBean is substituted and
        // getOfficeLogo can be called without a null check.
        MainModelBean TitleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        ImageHelper.obtain().load(
                new ImgC<>(this, TitleInfo.getOfficeLogo(), app_title_img)
        );
        experts_content_img = (RoundedImageView) findViewById(R.id.experts_content_img);
        experts_content_text = (TextView) findViewById(R.id.experts_content_text);
        experts_more_video = (TextView) findViewById(R.id.experts_more_video);
        experts_more_video.setOnClickListener(this);
        experts_more_wz = (TextView) findViewById(R.id.experts_more_wz);
        experts_more_wz.setOnClickListener(this);
        experts_listview = (MyListView) findViewById(R.id.experts_listview);
        scrol = findViewById(R.id.scrol);
        relative = findViewById(R.id.relative);
        video_img = findViewById(R.id.video_img);
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null as empty, so the tap does nothing before the
                // detail response arrives, while both fields are still null. Once either field has
                // text the player opens, even if the video path itself is empty.
                if (TextUtils.isEmpty(video) && TextUtils.isEmpty(title)) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(Experts_Content_activity.this, VideoPlayActivity.class);
                intent.putExtra("video", video);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
    }

    public void getData() {

        // Sends the user's login id and the expert id. DialogGsonCallback parses the reply into
        // Experts_Content_Bean before Success runs.
        NetWorkHelper.obtain().url("cms/rank/rankDetails", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("id", id)
                .PostCall(
                        new DialogGsonCallback<Experts_Content_Bean>(this) {
                            @Override
                            protected void Success(Experts_Content_Bean experts_bean) {

                                // Any status other than the exact string true leaves the page as
                                // initView built it, and no message is shown.
                                if (experts_bean.getResultStatu().equals("true")) {
                                    List<Experts_Content_Bean.ArticleBean> article = experts_bean.getArticle();

                                    Experts_Content_Adapter articleBeanQuickAdapter = new Experts_Content_Adapter(Experts_Content_activity.this, article);
                                    experts_listview.setAdapter(articleBeanQuickAdapter);
                                    // The listener's id parameter shadows the field, so the
                                    // article id is taken from the list entry at the tapped
                                    // position.
                                    experts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            String aid = article.get(position).getId();
                                            String description = article.get(position).getDescription();
                                            // Each tap sends a fresh request for page 1 of that
                                            // article. The description is captured from the list
                                            // entry beforehand and forwarded as is, not taken from
                                            // the response.
                                            NetWorkHelper.obtain().url("getArticleWeb", this)
                                                    .params("id", aid)
                                                    .params("pageNum", "1")
                                                    .params("loginId", Experts_Content_activity.this.loginInfobean.getLoginId())
                                                    .PostCall(
                                                            new DialogGsonCallback<Artclebean>(null) {
                                                                @Override
                                                                protected void Success(Artclebean artclebean) {
                                                                    // On success, the title, image, content and update
                                                                    // date come from this response, the video path is
                                                                    // set empty and the read label is built from
                                                                    // getHits. Otherwise an error toast is shown and
                                                                    // nothing opens.
                                                                    if (artclebean.getResultStatu().equals("true")) {
                                                                        Intent intent = new Intent(Experts_Content_activity.this, DetailActivity.class);
                                                                        intent.putExtra("id", aid);
                                                                        intent.putExtra("title", artclebean.getTitle());
                                                                        intent.putExtra("videoPath", "");
                                                                        intent.putExtra("imgPath", artclebean.getImage());
                                                                        intent.putExtra("context", artclebean.getContent());
                                                                        ClumnTabBean tabBean = new ClumnTabBean("@", "", artclebean.getUpdateDate(), "阅读 " + artclebean.getHits());
                                                                        tabBean.setVisition(false, false, true);
                                                                        intent.putExtra("tabBean", tabBean);
                                                                        intent.putExtra("Description", description);
                                                                        intent.putExtra("DetailType", "article");
                                                                        startActivity(intent);
                                                                    } else
                                                                        XToast.error("文章获取失败！").show();
                                                                }
                                                            });
                                        }
                                    });
                                    // Only the first rankDetails entry is used. It feeds the
                                    // portrait, the description text, the video cover image, and
                                    // the title and video fields that the video area reads.
                                    ImageHelper.obtain().load(new ImgC<>(Experts_Content_activity.this, experts_bean.getRankDetails().get(0).getImage(), experts_content_img));
                                    experts_content_text.setText(experts_bean.getRankDetails().get(0).getDescription());
                                    // The description doubles as the video title passed to
                                    // VideoPlayActivity.
                                    title = experts_bean.getRankDetails().get(0).getDescription();
                                    video = experts_bean.getRankDetails().get(0).getVideoFile();
                                    ImageHelper.obtain().load(new ImgC<>(Experts_Content_activity.this, experts_bean.getRankDetails().get(0).getVideoImage(), video_img));
                                }
                            }
                        }
                );

    }


    @Override
    public void onClick(View v) {
        // Both buttons open the same screen with the same tab label and expert name. Only the type
        // extra differs, video or article.
        switch (v.getId()) {
            case R.id.experts_more_video:
                Intent intentVideo = new Intent(this, SkillBeginJumpActivity.class);
                intentVideo.putExtra("tab", "上榜专家");
                intentVideo.putExtra("name", name);
                intentVideo.putExtra("type", "video");
                startActivity(intentVideo);
                break;
            case R.id.experts_more_wz:
                Intent intentWz = new Intent(this, SkillBeginJumpActivity.class);
                intentWz.putExtra("tab", "上榜专家");
                intentWz.putExtra("name", name);
                intentWz.putExtra("type", "article");
                startActivity(intentWz);
                break;
        }
    }
}

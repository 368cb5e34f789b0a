/*
 * Shows one course, chosen by the "courseid" intent extra, with a header image and title plus four
 * tabs. The tabs swap between a description fragment, a catalogue list and a study-record list, or
 * open the discussion screen. onResume reloads the course on every return and stores it in
 * courseDetailsBean1, which TabSelect reads; until the first load succeeds, tab taps do nothing.
 * Opening a catalogue entry first logs a start time on the server and sets isTrue, so the reload
 * after coming back re-opens the catalogue tab instead of the description.
 */
package com.privaren.znl.ui.university;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.CourseDetailsBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.privaren.znl.ui.myuniversity.Myuniversity_Video_Details;
import com.privaren.znl.ui.myuniversity.Myuniversity_artic_Details;
import com.privaren.znl.view.MLayoutManager;
import com.youth.xframe.cache.XCache;

import java.util.List;

public class CourseDetailsActivity extends BaseFragmentActivity {

    private Toolbar app_toolbar;
    private ImageView app_title_img, app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;

    private TextView course_details_title;
    private ImageView course_details_img;
    private TabLayout course_details_tab;
    private FrameLayout course_details_fragment;
    private XRecyclerView course_details_recycle;
    /**
     * Built from the course description on each successful load and reused by the "课程介绍" tab;
     * while it is still null, that tab does nothing.
     */
    private CourseDetailsFragment courseDetailsFragment;
    private FragmentManager Manager;

    private MListAdapter mListAdapter;
    private TimeAdapter timeAdapter;
    /**
     * Course id from the launching intent; it is sent to the server and passed on to each
     * catalogue item's screen.
     */
    private String courseid;

    /**
     * Latest successful server response; it is null before the first load, and TabSelect checks it
     * before reading any tab's data.
     */
    private CourseDetailsBean courseDetailsBean1;

    /**
     * Set once a catalogue entry has been opened and never reset after onCreate, so every later
     * reload switches to the catalogue tab.
     */
    private boolean isTrue;

    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        courseid = getIntent().getStringExtra("courseid");
        isTrue=false;
        initView();
        // Only captures the fragment manager; the first fragment is attached later, by the load in
        // getNetWorkData.
        initFragment();

    }

    private void initFragment() {
        Manager = getSupportFragmentManager();
    }

    /**
     * Posts the course id and login id to "un/gotoByCourse"; only a response whose result status
     * is the string "true" is used, and any other status leaves the screen unchanged.
     */
    private void getNetWorkData() {
        NetWorkHelper.obtain().url("un/gotoByCourse", this)
                .params("id", courseid)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<CourseDetailsBean>(null) {
                    @Override
                    protected void Success(CourseDetailsBean courseDetailsBean) {
                        if (courseDetailsBean.getResultStatu().equals("true")) {
                            // The callback can arrive after the activity is finished, so views and
                            // fragment transactions are touched only while it is still alive.
                            if (!isDestroyed()) {
                                courseDetailsBean1 = courseDetailsBean;
                                course_details_title.setText(courseDetailsBean.getMap().getCourse().getName());
                                ImageHelper.obtain().load(new ImgC<>(CourseDetailsActivity.this, courseDetailsBean.getMap().getCourse().getImg(), course_details_img));
                                courseDetailsFragment = CourseDetailsFragment.newInstance(courseDetailsBean.getMap().getCourse().getDescription());
                                // Replacing rather than adding keeps a single description fragment
                                // in the container across the repeated reloads from onResume.
                                Manager.beginTransaction().replace(R.id.course_details_fragment, courseDetailsFragment).commit();
                            }
                            // Runs after returning from a catalogue item, so the list is rebuilt
                            // from the fresh response and a newly finished item shows as studied.
                            // Tab index 1 is the second tab added in initView, "课程目录", so the tab
                            // strip matches the list.
                            if (isTrue) {
                                TabSelect("课程目录");
                                course_details_tab.getTabAt(1).select();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate refreshes the course and its progress every time
        // the user comes back from a lesson or the discussion screen.
        getNetWorkData();
        super.onResume();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("课程详情");

        // Cached header info may be absent; an empty bean is used so the call to getOfficeLogo
        // still has an object to run on.
        MainModelBean TitleInfo = (MainModelBean) XCache.get(CourseDetailsActivity.this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        // 显示信息
        ImageHelper.obtain().load(new ImgC<>(CourseDetailsActivity.this, TitleInfo.getOfficeLogo(), app_title_img));

        course_details_title = findViewById(R.id.course_details_title);
        course_details_img = findViewById(R.id.course_details_img);
        course_details_tab = findViewById(R.id.course_details_tab);
        course_details_fragment = findViewById(R.id.course_details_fragment);

        course_details_recycle = findViewById(R.id.course_details_recycle);
        course_details_recycle.setLayoutManager(new MLayoutManager(CourseDetailsActivity.this));
        // Paging and pull-to-refresh are off because each tab shows a whole list from one
        // response.
        course_details_recycle.setLoadingMoreEnabled(false);
        course_details_recycle.setPullRefreshEnabled(false);

        // Tab order matters: getNetWorkData selects index 1 and expects it to be "课程目录".
        course_details_tab.addTab(course_details_tab.newTab().setText("课程介绍"));
        course_details_tab.addTab(course_details_tab.newTab().setText("课程目录"));
        course_details_tab.addTab(course_details_tab.newTab().setText("完成情况"));
        course_details_tab.addTab(course_details_tab.newTab().setText("讨论区"));


        course_details_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Dispatch is by tab label, so these labels must match the cases in TabSelect
                // exactly.
                if (tab.getText() != null) {
                    TabSelect(tab.getText().toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Switches the content area by tab label, using the stored response. Nothing happens until a
     * response has been stored, and a label with no matching case is ignored.
     */
    private void TabSelect(String text) {
        if (courseDetailsBean1 != null && courseDetailsBean1.getMap() != null) {
            switch (text) {
                case "完成情况":
                    // If the response carries no records, the previous content stays visible.
                    if (courseDetailsBean1.getMap().getRecords() != null) {
                        course_details_fragment.setVisibility(View.GONE);
                        if (course_details_recycle.getVisibility() != View.VISIBLE) {
                            course_details_recycle.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built on each selection, so the list always reflects
                        // the most recent response.
                        timeAdapter = new TimeAdapter(CourseDetailsActivity.this, courseDetailsBean1.getMap().getRecords());
                        course_details_recycle.setAdapter(timeAdapter);
                    }
                    break;
                case "课程目录":
                    if (courseDetailsBean1.getMap().getCateList() != null) {
                        course_details_fragment.setVisibility(View.GONE);
                        if (course_details_recycle.getVisibility() != View.VISIBLE) {
                            course_details_recycle.setVisibility(View.VISIBLE);
                        }
                        mListAdapter = new MListAdapter(CourseDetailsActivity.this, courseid, courseDetailsBean1.getMap().getCateList());
                        course_details_recycle.setAdapter(mListAdapter);
                    }
                    break;
                // Re-committing the same fragment instance restores the description after a list
                // tab has hidden the container.
                case "课程介绍":
                    if (courseDetailsFragment != null) {
                        course_details_fragment.setVisibility(View.VISIBLE);
                        course_details_recycle.setVisibility(View.GONE);
                        Manager.beginTransaction().replace(R.id.course_details_fragment, courseDetailsFragment).commit();
                    }
                    break;
                // Opens the discussion screen with the course's tags. Tapping this tab again while
                // it is still selected goes to onTabReselected, which does nothing.
                case "讨论区":
                    Intent intent = new Intent(CourseDetailsActivity.this, DiscussActivity.class);
                    intent.putExtra("tags", courseDetailsBean1.getMap().getCourse().getTags());
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Binds the course catalogue rows; a tap records a study start on the server before opening
     * the article or video screen for that item.
     */
    public class MListAdapter extends CRecycleAdapter<CourseDetailsBean.MapBean.CateListBean> {


        private Context context;
        private String courseid;

        public MListAdapter(Context context, String courseid, List<CourseDetailsBean.MapBean.CateListBean> datas) {
            super(context, R.layout.progress_list_adapter, datas);
            this.context = context;
            this.courseid = courseid;
        }

        @Override
        protected void convert(final ViewHolder holder, final CourseDetailsBean.MapBean.CateListBean cateLogListBean, final int position) {

            final String type = cateLogListBean.getType();
            final String tid = cateLogListBean.getAvid();
            final String id = cateLogListBean.getId();
            final String title = cateLogListBean.getTitle();
            final String status = cateLogListBean.getStatus();

            // Only "article" and "video" set an icon here; for any other type, the row's
            // background is left as it is.
            if (cateLogListBean.getType().equals("article"))
                holder.getView(R.id.progress_type).setBackgroundResource(R.drawable.ic_action_article);
            else if (cateLogListBean.getType().equals("video"))
                holder.getView(R.id.progress_type).setBackgroundResource(R.drawable.ic_action_video);

            // Status "1" marks the item as studied; every other value, including an empty one, is
            // shown as not yet studied.
            if (cateLogListBean.getStatus().equals("1")) {
                holder.getView(R.id.progress_img).setBackgroundResource(R.drawable.ic_action_soild_true);
                holder.setText(R.id.progress_title, "（已学）" + cateLogListBean.getTitle());
            } else {
                holder.getView(R.id.progress_img).setBackgroundResource(R.drawable.ic_action_true);
                holder.setText(R.id.progress_title, "（未学）" + cateLogListBean.getTitle());
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The start time is logged first, and the detail screen opens only when this
                    // call reports "true", so a failed call leaves the user on the catalogue.
                    NetWorkHelper.obtain().url("un/writeStarttime", this)
                            .params("courseId", courseid)
                            .params("loginId", loginInfobean.getLoginId())
                            .params("title", title)
                            .params("number", position)
                            .params("specializedId", courseDetailsBean1.getMap().getCourse().getSpcializedId())
                            .params("nickname", loginInfobean.getNickname() )
                            .params("province", loginInfobean.getProvinceName())
                            .params("city", loginInfobean.getCityName() )
                            .params("county", loginInfobean.getCountyName() )
                            .params("town", loginInfobean.getTownName() )
                            .params("village", loginInfobean.getVillageName() )
                            .params("courseGrade", courseDetailsBean1.getMap().getCourse().getCourseGrade())
                            .PostCall(new DialogGsonCallback<ResultBean>(null) {
                                @Override
                                protected void Success(ResultBean resultBean) {
                                    if (resultBean.getResultStatu().equals("true")) {
                                        Intent intent = new Intent();
                                        // Item types other than "article" and "video" open
                                        // nothing, even after the start time has been logged.
                                        if (type.equals("article")) {
                                            intent.setClass(context, Myuniversity_artic_Details.class);
                                        } else if (type.equals("video")) {
                                            intent.setClass(context, Myuniversity_Video_Details.class);
                                        } else {
                                            return;
                                        }

                                        intent.putExtra("courseid", courseid);
                                        intent.putExtra("avid", tid);
                                        intent.putExtra("title", title);
                                        intent.putExtra("id", id);
                                        intent.putExtra("status", status);
                                        // position is the adapter position captured when the row
                                        // was bound, sent as a string; for example, 2 becomes "2".
                                        intent.putExtra("number", position + "");
                                        intent.putExtra("spcializedId", courseDetailsBean1.getMap().getCourse().getSpcializedId());
                                        // Set just before leaving, so that the reload in onResume
                                        // reopens the catalogue tab.
                                        isTrue=true;
                                        context.startActivity(intent);
                                    }
                                }
                            });

                }
            });

        }
    }

    /**
     * Lists study records: each row shows when an item was started and, if it has an end time,
     * when it was finished.
     */
    public class TimeAdapter extends CRecycleAdapter<CourseDetailsBean.MapBean.RecordsBean> {


        public TimeAdapter(Context context, List<CourseDetailsBean.MapBean.RecordsBean> datas) {
            super(context, R.layout.course_time_item, datas);

        }

        @Override
        protected void convert(ViewHolder holder, CourseDetailsBean.MapBean.RecordsBean courseBean, int position) {
            holder.setText(R.id.start_course, courseBean.getStart() + " 开始学习" + courseBean.getTitle());
            // Both branches set the end line's visibility because rows are recycled; a row that
            // once showed an end time must hide it for a record without one.
            if (!TextUtils.isEmpty(courseBean.getEnd())) {
                holder.getView(R.id.end_course).setVisibility(View.VISIBLE);
                holder.setText(R.id.end_course, courseBean.getEnd() + " 学习完成" + courseBean.getTitle());
            } else {
                holder.getView(R.id.end_course).setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Shows one course's study progress for the logged-in user. It posts the login id and the course
 * id from the launching intent to "un/getExamRecordLog" and fills two shared lists from the reply:
 * catalog entries, and at most one packed exam row. The reply's progress value drives a wave
 * gauge. Two tabs choose which of the two inner adapters is attached to the single recycler view.
 * onCreate must run initView before initData, since the first network reply writes into the gauge
 * and the recycler; onResume resets the gauge and fetches again, so rows and progress are reloaded
 * whenever a details or answer screen returns here.
 */
package com.privaren.znl.ui.university;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.UniversityProgressBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.myuniversity.Myuniversity_Video_Details;
import com.privaren.znl.ui.myuniversity.Myuniversity_artic_Details;
import com.privaren.znl.view.MLayoutManager;
import com.privaren.znl.view.WaveProgress;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class UniversityProgressActivity extends BaseActivity {

    private RoundedImageView Myuniversity_myavter;
    private TextView app_title;
    private ImageView app_title_img;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private Button university_progress_btn;
    private XRecyclerView university_progress_recycle;
    private TabLayout university_progress_tab;
    private ProgressMListAdapter progressMListAdapter;
    private ProgressSListAdapter progressSListAdapter;
    /**
     * Catalog rows shared by the network callback and the catalog adapter; cleared and refilled in
     * place on each successful reply.
     */
    private ArrayList<UniversityProgressBean.CateLogListBean> Mlist;
    /**
     * Exam rows in "title,status,studyStatus" form, refilled on each successful reply; empty when
     * the reply's status is "2".
     */
    private List<String> Slist;
    private String id;
    /**
     * Index of the selected tab, 0 for the catalog and 1 for exams; starts at 0 so the first reply
     * shows the catalog.
     */
    private int position = 0;
    private WaveProgress mWaveProgress;
    /**
     * Course progress out of the gauge maximum of 100, parsed from the latest reply.
     */
    private int progress = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_progress);
        initView();
        initData();
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        Mlist = new ArrayList<>();
        Slist = new ArrayList<>();
        // Needs the lists created just above, because the callback clears and fills them.
        NetWorkData(id, loginInfobean.getLoginId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gauge reads 0 until the fresh reply sets the new value.
        progress = 0;
        mWaveProgress.setValue(progress);
        NetWorkData(id, loginInfobean.getLoginId());
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("课程进度");
        // If no title info is cached, an empty bean stands in, so getOfficeLogo is called on a
        // real object.
        MainModelBean mainModelBean = (MainModelBean)
                XCache.get(this).getAsObject("TitleInfo");
        if (mainModelBean == null) {
            mainModelBean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, mainModelBean.getOfficeLogo(), app_title_img));
        university_progress_recycle = findViewById(R.id.university_progress_recycle);
        university_progress_tab = findViewById(R.id.university_progress_tab);
        university_progress_recycle.setLayoutManager(new MLayoutManager(this));
        // Paging and pull-to-refresh are off; one request returns the whole list, and refreshing
        // happens in onResume.
        university_progress_recycle.setLoadingMoreEnabled(false);
        university_progress_recycle.setPullRefreshEnabled(false);
        university_progress_tab.addTab(university_progress_tab.newTab().setText("目录"));
        university_progress_tab.addTab(university_progress_tab.newTab().setText("试卷"));
        // Listener is added after both tabs exist, so it reacts only to user selections, not to
        // the first tab's initial selection.
        university_progress_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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
        mWaveProgress = findViewById(R.id.wave_progress_bar);
        mWaveProgress.setValue(progress);
        mWaveProgress.setMaxValue(100f);
    }

    /**
     * Chooses the adapter by the tab's text and rebuilds it over the current shared lists, without
     * a new request; tabs with no text are ignored.
     */
    private void TabSelect(TabLayout.Tab tab) {
        if (tab.getText() == null) {
            return;
        }
        String txt = tab.getText().toString();
        switch (txt) {
            case "目录":
                position = tab.getPosition();
                // Passes the stored integer progress as text, the same number the callback passes
                // as the raw reply string.
                progressMListAdapter = new ProgressMListAdapter(this, String.valueOf(progress), Mlist);
                university_progress_recycle.setAdapter(progressMListAdapter);
                break;
            case "试卷":
                position = tab.getPosition();
                progressSListAdapter = new ProgressSListAdapter(this, Slist);
                university_progress_recycle.setAdapter(progressSListAdapter);
                break;

        }
    }

    private void NetWorkData(String id, String loginId) {
        NetWorkHelper.obtain().url("un/getExamRecordLog", this).
                params("loginId", loginId).params("courseId", id).
                PostCall(new DialogGsonCallback<UniversityProgressBean>(this) {
                    @Override
                    protected void Success(UniversityProgressBean universityProgressBean) {
                        // Only a result status of "true" changes anything; any other reply leaves
                        // the lists, gauge and adapter as they were.
                        if (universityProgressBean.getResultStatu().equals("true")) {
                            Mlist.clear();
                            Mlist.addAll(universityProgressBean.getCateLogList());
                            Slist.clear();
                            if (!universityProgressBean.getStatus().equals("2")) {
                                // Each exam row is packed as "title,status,studyStatus";
                                // ProgressSListAdapter splits at the last two commas, so the title
                                // may hold commas, and both sides must keep this order.
                                Slist.add(universityProgressBean.getTitle() + "," + universityProgressBean.getStatus() + "," + universityProgressBean.getStudyStatus());
                            }
                            // Integer.valueOf throws NumberFormatException if the progress string
                            // is not a whole number, so the gauge and adapter below would not be
                            // updated.
                            progress = Integer.valueOf(universityProgressBean.getProgress());
                            mWaveProgress.setValue(progress);
                            // Rebuilds only the visible tab's adapter; the other tab picks up the
                            // refreshed lists when TabSelect rebuilds it.
                            if (position == 0) {
                                progressMListAdapter = new ProgressMListAdapter(UniversityProgressActivity.this, universityProgressBean.getProgress(), Mlist);
                                university_progress_recycle.setAdapter(progressMListAdapter);
                            } else if (position == 1) {
                                progressSListAdapter = new ProgressSListAdapter(UniversityProgressActivity.this, Slist);
                                university_progress_recycle.setAdapter(progressSListAdapter);
                            }
                        }
                    }
                });
    }

    /**
     * Catalog rows: each entry shows an article or video icon and a learned or not-learned mark,
     * and a tap opens the matching details screen.
     */
    public class ProgressMListAdapter extends CRecycleAdapter<UniversityProgressBean.CateLogListBean> {
        private Context context;
        /**
         * Course progress as text, handed unchanged to each details screen as the "progress"
         * extra.
         */
        private String progress;

        public ProgressMListAdapter(Context context, String progress, List<UniversityProgressBean.CateLogListBean> datas) {
            super(context, R.layout.progress_list_adapter, datas);
            this.context = context;
            this.progress = progress;
        }

        @Override
        protected void convert(ViewHolder holder, UniversityProgressBean.CateLogListBean s, int position) {
            // The fields are read into locals here because the click listener below captures them
            // for this row.
            String type = s.getType();
            String tid = s.getAvid();
            String id = s.getId();
            String courseid = s.getCourseid();
            String title = s.getTitle();
            String status = s.getStatus();
            if (s.getType().equals("article")) {
                holder.getView(R.id.progress_type).setBackgroundResource(R.drawable.ic_action_article);
            } else if (s.getType().equals("video")) {
                holder.getView(R.id.progress_type).setBackgroundResource(R.drawable.ic_action_video);
            }
            // Status "1" means learned, with a solid icon and a learned prefix; every other value
            // counts as not learned.
            if (s.getStatus().equals("1")) {
                holder.getView(R.id.progress_img).setBackgroundResource(R.drawable.ic_action_soild_true);
                holder.setText(R.id.progress_title, "（已学）" + s.getTitle());
            } else {
                holder.getView(R.id.progress_img).setBackgroundResource(R.drawable.ic_action_true);
                holder.setText(R.id.progress_title, "（未学）" + s.getTitle());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (type.equals("article")) {
                        intent.setClass(context, Myuniversity_artic_Details.class);
                    } else if (type.equals("video")) {
                        intent.setClass(context, Myuniversity_Video_Details.class);
                    }
                    intent.putExtra("courseid", courseid);
                    intent.putExtra("avid", tid);
                    intent.putExtra("title", title);
                    intent.putExtra("id", id);
                    intent.putExtra("status", status);
                    // Every row carries the same course-wide progress value, not a per-entry
                    // value.
                    intent.putExtra("progress", progress);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Exam rows: the exam state is shown in the label, and a tap opens the answer screen unless
     * the study status is "1", in which case an error toast is shown instead.
     */
    public class ProgressSListAdapter extends CRecycleAdapter<String> {
        private Context context;

        public ProgressSListAdapter(Context context, List<String> datas) {
            super(context, R.layout.progress_slist_adapter, datas);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            String title = "";
            // Splits from the right so a title can contain commas; the row needs at least two
            // commas for these indexes to work.
            int last = s.lastIndexOf(',');
            int mid = s.lastIndexOf(',', last - 1);
            // Example: "Unit test, part A,1,0" has its last comma before "0" and the one before
            // that before "1", giving title "Unit test, part A", exam status "1" and study status
            // "0".
            String Data[] = {s.substring(0, mid), s.substring(mid + 1, last), s.substring(last + 1)};
            String status = Data[2];
            // Only exam status "0" reads as not yet taken; any other value is shown as finished.
            if (Data[1].equals("0")) {//未考
                holder.getView(R.id.progress_s_img).setBackgroundResource(R.drawable.ic_action_true);
                title = Data[0] + " (未考）";
            } else {//考完
                title = Data[0] + " (考试完成）";
                holder.getView(R.id.progress_s_img).setBackgroundResource(R.drawable.ic_action_soild_true);
            }
            holder.setText(R.id.progress_s_txt, title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!status.equals("1")) {
                        Intent intent = new Intent(context, UniversityAnswerActivity.class);
                        // This id is the activity's course id from the launching intent, since
                        // convert declares no local of that name.
                        intent.putExtra("id", id);
                        context.startActivity(intent);
                    } else {
                        XToast.error("课程未学完").show();
                    }
                }
            });
        }
    }
}

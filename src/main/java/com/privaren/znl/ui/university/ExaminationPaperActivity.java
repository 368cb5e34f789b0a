/*
 * Shows the exam papers for one course, given by the launching intent's courseId and name, and
 * opens a chosen paper in UniversityAnswerActivity. onCreate binds the views and attaches an empty
 * list to the inner adapter. Each onResume posts cid and the login id to un/getExaminationPaper,
 * renames the returned papers by level and refills that same list. Results therefore refresh
 * whenever the user comes back from an exam. The adapter reads the shared list and the outer id
 * field to render each paper's status and build the exam intent.
 */
package com.privaren.znl.ui.university;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.ExaminationPaperBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class ExaminationPaperActivity extends BaseActivity {
    private XRecyclerView examination_paper_recycle;
    /**
     * Course id from the intent; it is sent as cid and forwarded to the answer screen as courseId.
     */
    private String id;
    /**
     * Course name that prefixes every paper title built in getNetWork.
     */
    private String name;
    /**
     * Single list instance shared with the adapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private List<ExaminationPaperBean.PaperListBean> paperList;
    private ProgressSListAdapter progressSListAdapter;
    private AppBarLayout appbar;
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private Toolbar app_toolbar;
    private ImageView app_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_paper);
        // initView must run first because initData attaches the adapter to the recycler view that
        // initView looks up.
        initView();
        initData();
    }

    /**
     * Reads the intent extras and attaches an initially empty adapter; rows only arrive later,
     * when onResume calls getNetWork.
     */
    private void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("courseId");
        name = intent.getStringExtra("name");
        paperList = new ArrayList<>();
        progressSListAdapter = new ProgressSListAdapter(this, paperList);
        examination_paper_recycle.setAdapter(progressSListAdapter);
    }

    /**
     * Posts the request through a dialog-showing Gson callback; loginInfobean is inherited from
     * BaseActivity. Only a resultStatu of "true" touches the list, so any other response leaves
     * the current rows as they are.
     */
    private void getNetWork() {
        NetWorkHelper.obtain().url("un/getExaminationPaper", this)
                .params("cid", id)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ExaminationPaperBean>(this) {
                    @Override
                    protected void Success(ExaminationPaperBean data) {
                        if (data.getResultStatu().equals("true")) {
                            paperList.clear();
                            // Titles are set on the response beans before they are copied into
                            // paperList. Level "1", "2" or "3" becomes the name plus beginner,
                            // intermediate or advanced paper, so name "Math" with level "2" gives
                            // "Math中级卷". Any other level keeps the title the server sent.
                            for (int i = 0; i < data.getList().size(); i++) {
                                if (data.getList().get(i).getLevel().equals("1")) {
                                    data.getList().get(i).setTitle(name + "初级卷");
                                } else if (data.getList().get(i).getLevel().equals("2")) {
                                    data.getList().get(i).setTitle(name + "中级卷");
                                } else if (data.getList().get(i).getLevel().equals("3")) {
                                    data.getList().get(i).setTitle(name + "高级卷");
                                }
                            }
                            paperList.addAll(data.getList());
                            // A full refresh, since the whole list content was replaced.
                            progressSListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // Fetching here instead of in onCreate reloads the paper statuses each time the screen
        // returns to the foreground, for example after finishing an exam.
        getNetWork();
        super.onResume();
    }

    private void initView() {
        examination_paper_recycle = findViewById(R.id.examination_paper_recycle);
        examination_paper_recycle.setLayoutManager(new LinearLayoutManager(this));
        // Paging and pull-to-refresh are both off; the list is filled only by getNetWork.
        examination_paper_recycle.setLoadingMoreEnabled(false);
        examination_paper_recycle.setPullRefreshEnabled(false);
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        app_title.setText("在线考试");
        // The office logo comes from the cached TitleInfo entry. When that entry is absent, an
        // empty bean is used so the logo load still runs on a non-null bean.
        MainModelBean sOrderInfobean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (sOrderInfobean == null) {
            sOrderInfobean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, sOrderInfobean.getOfficeLogo(), app_title_img));
    }

    /**
     * Binds each paper to the progress_slist_adapter layout, mapping its status code to a label
     * prefix, an icon and click behaviour; it reads the outer id field for the exam intent.
     */
    public class ProgressSListAdapter extends CRecycleAdapter<ExaminationPaperBean.PaperListBean> {

        private Context context;

        public ProgressSListAdapter(Context context, List<ExaminationPaperBean.PaperListBean> datas) {
            super(context, R.layout.progress_slist_adapter, datas);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder holder, final ExaminationPaperBean.PaperListBean paperListBean, int position) {
            // The retake button is hidden first so a recycled row from a failed paper does not
            // keep it; only status "1" makes it visible again.
            holder.getView(R.id.progress_s_btn).setVisibility(View.GONE);
            // Status "0" means learning is unfinished, "1" failed, "2" passed, "3" ready to take
            // and "4" being graded; any other code leaves the row's text and icon as they were set
            // before.
            if (paperListBean.getStatus().equals("0")) {
                holder.getView(R.id.progress_s_img).setBackgroundResource(R.drawable.ic_action_true);
                holder.setText(R.id.progress_s_txt, "(未完成学习) " + paperListBean.getTitle());
            } else if (paperListBean.getStatus().equals("1")) {
                holder.getView(R.id.progress_s_img).setBackgroundResource(R.drawable.ic_action_error);
                holder.setText(R.id.progress_s_txt, "(不及格) " + paperListBean.getTitle());
                holder.getView(R.id.progress_s_btn).setVisibility(View.VISIBLE);
                holder.getView(R.id.progress_s_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, UniversityAnswerActivity.class);
                        intent.putExtra("courseId", id);
                        intent.putExtra("level", paperListBean.getLevel());
                        // repeat "1" marks a retake of the failed paper, while a plain row tap
                        // sends "0".
                        intent.putExtra("repeat", "1");
                        context.startActivity(intent);
                    }
                });
            } else if (paperListBean.getStatus().equals("2")) {
                holder.getView(R.id.progress_s_img).setBackgroundResource(R.drawable.ic_action_soild_true);
                holder.setText(R.id.progress_s_txt, "(及格) " + paperListBean.getTitle());
            } else if (paperListBean.getStatus().equals("3")) {
                holder.setText(R.id.progress_s_txt, "(可以考试) " + paperListBean.getTitle());
                holder.getView(R.id.progress_s_img).setBackgroundResource(R.drawable.ic_action_true);
            } else if (paperListBean.getStatus().equals("4")) {
                holder.setText(R.id.progress_s_txt, "(阅卷中) " + paperListBean.getTitle());
                holder.getView(R.id.progress_s_img).setBackgroundResource(R.drawable.ic_action_soild_true);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows with status "0" or "4" only show a toast, for unfinished learning or
                    // grading in progress, and do not open the exam. Every other status, passed
                    // included, starts UniversityAnswerActivity.
                    if (paperListBean.getStatus().equals("0") || paperListBean.getStatus().equals("4")) {
                        if (paperListBean.getStatus().equals("4")) {
                            XToast.error("阅卷中").show();
                        } else {
                            XToast.error("课程未学完").show();

                        }
                        return;
                    }
                    Intent intent = new Intent(context, UniversityAnswerActivity.class);
                    intent.putExtra("courseId", id);
                    intent.putExtra("level", paperListBean.getLevel());
                    intent.putExtra("repeat", "0");
                    context.startActivity(intent);
                }
            });
        }
    }
}

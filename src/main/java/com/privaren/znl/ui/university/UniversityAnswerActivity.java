/*
 * Runs one exam paper. It fetches the paper for the course, level and repeat values in the intent,
 * then shows it for answering, shows it read-only with the stored answers and score, or only
 * reveals a status notice, depending on the returned status. Choice and true/false questions go
 * through adapters into three recycler views, and each essay question gets a built block with an
 * EditText. An optional countdown ticks once a second and submits automatically at zero.
 * Submission, by button or timer, gathers all answers into JSON maps keyed by question id, posts
 * them with the paper id, and closes the screen on success.
 */
package com.privaren.znl.ui.university;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.ChenkboxAdapter;
import com.privaren.znl.adapter.other.JudgeAdapter;
import com.privaren.znl.adapter.other.RedioAdapter;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.UniversityAnswerBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MLayoutManager;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UniversityAnswerActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout university_answer_linear;
    private AppBarLayout appbar;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private TextView app_title;
    private XRecyclerView university_answer_recycle1;
    private XRecyclerView university_answer_recycle2;
    private XRecyclerView university_answer_recycle3;
    private TextView university_answer_time;
    private TextView university_answer_t1;
    private TextView university_answer_t2;
    private TextView university_answer_t3;
    private TextView university_answer_t4;
    private int interlocution_item_position=1;//问答题位置

    private boolean isAnswerShow=false;//是否提交过试卷
    private JudgeAdapter judgeAdapter;
    private ChenkboxAdapter chenkboxAdapter;
    private RedioAdapter redioAdapter;
    private Button university_answer_submit;
    private TextView university_answer_ping;
    private TextView university_answer_score;
    private TextView university_answer_status2;
    /**
     * These come from the server as strings; passSorce and longExam are later parsed with
     * Integer.valueOf, so they must hold plain integers.
     */
    private String totalSorce;
    private String passSorce;
    private String longExam;
    /**
     * Sent as "id" on submit; it is only set for a new attempt, so otherwise it stays empty.
     */
    private String volumeId="";
    private RelativeLayout university_answer_relative;//计时栏
    private Map<String, String> redioAnswer;//单选
    private Map<String, String> checkBoxAnswer;//多选
    private Map<String, String> judgeAnswer;//判断
    /**
     * Parallel to editId: index i in both lists belongs to the same essay question, and checkMap
     * pairs them by that index.
     */
    private List<EditText> editTextList;
    private List<String> editId;
    private List<UniversityAnswerBean.RedioListBean> redioListbean;
    private List<UniversityAnswerBean.ChenkboxListBean> chenkboxListbean;
    private List<UniversityAnswerBean.JudgeListBean> judgeListBean;
    private List<UniversityAnswerBean.InterlocutionListBean> interlocutionListBeans;

    private boolean isAuto = false;//是否自动提交（时间到）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_answer);
        initView();
        initData();
    }

    /**
     * Posts the intent's courseId, level and repeat with the login's id and nickname; the callback
     * decides which mode the screen shows.
     */
    private void initData() {
        // Reset so essay numbering starts again at 1 each time the paper is loaded.
        interlocution_item_position=1;
        Intent intent = getIntent();
        String courseId= intent.getStringExtra("courseId");
        String level= intent.getStringExtra("level");
        String repeat= intent.getStringExtra("repeat");
        NetWorkHelper.obtain()
                .url("un/getExaminationByPaper", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("nickname", loginInfobean.getNickname())
                .params("courseId", courseId)
                .params("level",level)
                .params("repeat", repeat)
                .PostCall(new DialogGsonCallback<UniversityAnswerBean>(this) {
                    @Override
                    protected void Success(UniversityAnswerBean universityAnswerBean) {
                        // Any other resultStatu is ignored, which leaves the screen empty.
                        if (universityAnswerBean.getResultStatu().equals("true")) {
                           totalSorce = universityAnswerBean.getTotalSorce();
                           passSorce= universityAnswerBean.getPassSorce();
                           longExam= universityAnswerBean.getExamLong();
                            // An empty status means a new attempt: answers are editable and the
                            // countdown starts. Status "2" rebuilds the paper read-only with
                            // stored answers, "1" only shows the status notice with no questions,
                            // and any other value does nothing.
                            if (TextUtils.isEmpty(universityAnswerBean.getStatus())){
                                volumeId=universityAnswerBean.getVolumeId();
                                isAnswerShow=false;
                                addView(universityAnswerBean);
                                startTime(longExam);
                            }else {
                                switch (universityAnswerBean.getStatus()){
                                    case "1":
                                        university_answer_status2.setVisibility(View.VISIBLE);
                                        break;
                                    case "2":
                                        isAnswerShow=true;
                                        addView(universityAnswerBean);
                                        break;
                                }
                            }
                        }
                    }
                });

    }

    /**
     * longExam is a length in minutes; "0" means no time limit, so the timer bar stays hidden.
     * Otherwise "30" gives 1800 seconds, and the first tick runs one second later.
     */
    private void startTime(String longExam) {
        if (longExam.equals("0")){
            return;
        }
        //得到秒
        second= Integer.valueOf(longExam)*60;
        university_answer_relative.setVisibility(View.VISIBLE);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Builds the four sections in fixed order. Each builder reads isAnswerShow, so that flag must
     * be set before this call. In review mode it also writes the tutor comment and a coloured
     * score line.
     */
    private void addView(UniversityAnswerBean universityAnswerBean) {
        redioData(universityAnswerBean);
        chenkboxData(universityAnswerBean);
        judgeData(universityAnswerBean);
        interlocutionData(universityAnswerBean);
        if (isAnswerShow){
            if (!TextUtils.isEmpty(universityAnswerBean.getComment())){
                university_answer_ping.setVisibility(View.VISIBLE);
                university_answer_ping.setText("导师评语：" + universityAnswerBean.getComment());
            }
            university_answer_score.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
            ForegroundColorSpan blueSpan=new ForegroundColorSpan(Color.BLUE);
            ForegroundColorSpan redSpan=new ForegroundColorSpan(Color.RED);
            // Span offsets follow the text length by hand, adding each label's characters to
            // start. With total "100" and pass "60": the total span is [3,6), the pass span
            // [15,17), and the score starts at 25.
            spannableStringBuilder.append("总分："); int start=3;
            spannableStringBuilder.append(totalSorce);
            spannableStringBuilder.setSpan(blueSpan,start,start+totalSorce.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next label is five spaces plus four characters, so 6 here and 3 below add its
            // nine characters.
            start+=totalSorce.length();start+=6;
            spannableStringBuilder.append("     及格分："); start+=3;
            spannableStringBuilder.append(passSorce);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE),start,start+passSorce.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The last label is five spaces plus three characters: 5 here and 3 below make eight.
            start+=passSorce.length();start+=5;
            spannableStringBuilder.append("     得分：");
            start+=3;
            spannableStringBuilder.append(universityAnswerBean.getScore());
            // A score at or above passSorce is blue; any lower score is red. Both values
            // must parse as integers, or this throws.
            if (Integer.valueOf(universityAnswerBean.getScore())>=Integer.valueOf(passSorce)){
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE),start,start+universityAnswerBean.getScore().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                spannableStringBuilder.setSpan(redSpan,start,start+universityAnswerBean.getScore().length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            university_answer_score.setText(spannableStringBuilder);
        }
    }


    /**
     * Countdown state: second holds the remaining seconds, and runnable re-posts itself every
     * second on this Handler until second reaches zero.
     */
    private Handler handler=new Handler();
    private int second=0;
    private Runnable runnable=new Runnable(){
        @Override
        public void run() {
            // Decrement first, so a one-minute exam shows 0分59秒 on the first tick. At zero it
            // stops re-posting and submits with isAuto set, which skips the unanswered-question
            // checks.
            second--;
            // Once the count is below zero nothing is shown or re-posted.
            if(second>-1){
                university_answer_time.setText("答题时间剩余" + forTime(second));
                if (second==0){
                    isAuto =true;
                    checkSubmit();
                }else {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    //传入的是秒数
    private String forTime(int time) {
        // Minutes and remaining seconds without zero padding: 125 gives 2分5秒.
        String formatTime="";
        int min=time / 60;
        int miao=time % 60;
        formatTime=min+"分"+miao+"秒";
        return formatTime;
    }

    /**
     * The section appears only when the list has items; getRedioList() must not be null. checkMap
     * later reads getSelect() from these same beans, so answers are taken from the bean objects,
     * not the views.
     */
    private void redioData(UniversityAnswerBean universityAnswerBean) {
        if (universityAnswerBean.getRedioList().size()>0) {
            university_answer_t1.setVisibility(View.VISIBLE);
            redioListbean = universityAnswerBean.getRedioList();
            redioAdapter = new RedioAdapter(UniversityAnswerActivity.this, isAnswerShow, redioListbean);
            university_answer_recycle1.setAdapter(redioAdapter);
        }
    }
    /**
     * Same pattern as redioData for the multiple-choice list, which checkMap reads the same way.
     */
    private void chenkboxData(UniversityAnswerBean universityAnswerBean) {
        if (universityAnswerBean.getChenkboxList().size()>0) {
            university_answer_t2.setVisibility(View.VISIBLE);
            chenkboxListbean = universityAnswerBean.getChenkboxList();
            chenkboxAdapter = new ChenkboxAdapter(UniversityAnswerActivity.this, isAnswerShow, chenkboxListbean);
            university_answer_recycle2.setAdapter(chenkboxAdapter);
        }
    }
    /**
     * Same pattern for the true/false list.
     */
    private void judgeData(UniversityAnswerBean universityAnswerBean) {
        if (universityAnswerBean.getJudgeList().size()>0) {
            university_answer_t3.setVisibility(View.VISIBLE);
            judgeListBean = universityAnswerBean.getJudgeList();
            judgeAdapter = new JudgeAdapter(UniversityAnswerActivity.this, isAnswerShow, judgeListBean);
            university_answer_recycle3.setAdapter(judgeAdapter);
        }
    }
    /**
     * The list is kept even when empty, so checkMap can skip essays. editTextList and editId are
     * only created when questions exist, and each addInterlocution call appends one entry to each.
     */
    private void interlocutionData(UniversityAnswerBean universityAnswerBean) {
        interlocutionListBeans = universityAnswerBean.getInterlocutionList();
        if (universityAnswerBean.getInterlocutionList().size() > 0) {
            university_answer_t4.setVisibility(View.VISIBLE);
            editTextList=new ArrayList<>();
            editId=new ArrayList<>();
            for (UniversityAnswerBean.InterlocutionListBean interlocution : universityAnswerBean.getInterlocutionList()) {
                addInterlocution(isAnswerShow,interlocution);
            }
        }
    }
    /**
     * Builds one vertical block per question: a numbered title with its points, an answer box, and
     * in review mode a red line with the correct answer and analysis, then appends it to
     * university_answer_linear. Numbers come from interlocution_item_position, so calls must run
     * in question order.
     */
    private void addInterlocution(boolean isAnswerShow,UniversityAnswerBean.InterlocutionListBean interlocution) {
        LinearLayout linearLayout = new LinearLayout(UniversityAnswerActivity.this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 8, 0, 4);
        linearLayout.setLayoutParams(layoutParams1);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(UniversityAnswerActivity.this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(18);
        textView.setTextColor(Color.BLACK);
        // For example, position 2 with a score of 10 yields "2、" + question + "。 (10分)".
        textView.setText(interlocution_item_position+"、"+ interlocution.getQuestion() + "。 (" + interlocution.getSorce() + "分)");
        linearLayout.addView(textView);

        EditText editText = new EditText(UniversityAnswerActivity.this);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParams2);
        // Returning false consumes no touch, so the EditText still handles it as usual.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Both lists are appended together so their indices stay matched.
        editTextList.add(editText);
        editId.add(interlocution.getId());
        // Review mode shows the stored answer and blocks editing; the hint appears when that
        // answer is empty.
        if (isAnswerShow){
            editText.setHint("未作答");
            editText.setText(interlocution.getStuanswer());
            editText.setFocusable(false);
            editText.setEnabled(false);
        }else {
            editText.setHint("请填写答案");
        }
        linearLayout.addView(editText);

        interlocution_item_position++;

        if (isAnswerShow){
            TextView textView2 = new TextView(UniversityAnswerActivity.this);
            ViewGroup.LayoutParams layoutParams22 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView2.setLayoutParams(layoutParams22);
            textView2.setTextSize(16);
            textView2.setTextColor(Color.RED);
            textView2.setText("正确答案:  " + interlocution.getAnswerinterlocution() + "\n" + "解析: " + interlocution.getAnalysis());
            linearLayout.addView(textView2);
        }

        university_answer_linear.addView(linearLayout);
    }

    /**
     * Binds views and sets up the toolbar. The logo comes from the cached TitleInfo bean, or an
     * empty bean when nothing is cached. Must run before initData, whose callback writes into
     * these views.
     */
    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("考试");
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        MainModelBean titleInfo1 = titleInfo == null ? new MainModelBean() : titleInfo;
        ImageHelper.obtain().load(new ImgC(UniversityAnswerActivity.this, titleInfo1.getOfficeLogo(), app_title_img));

        university_answer_time = (TextView) findViewById(R.id.university_answer_time);
        university_answer_status2 = (TextView) findViewById(R.id.university_answer_status2);
        university_answer_t1 = (TextView) findViewById(R.id.university_answer_t1);
        university_answer_t2 = (TextView) findViewById(R.id.university_answer_t2);
        university_answer_t3 = (TextView) findViewById(R.id.university_answer_t3);
        university_answer_t4 = (TextView) findViewById(R.id.university_answer_t4);
        university_answer_ping = (TextView) findViewById(R.id.university_answer_ping);
        university_answer_score = (TextView) findViewById(R.id.university_answer_score);
        university_answer_relative = (RelativeLayout) findViewById(R.id.university_answer_relative);

        university_answer_submit = (Button) findViewById(R.id.university_answer_submit);
        university_answer_submit.setOnClickListener(this);

        university_answer_recycle1 = (XRecyclerView) findViewById(R.id.university_answer_recycle1);
        university_answer_recycle2 = (XRecyclerView) findViewById(R.id.university_answer_recycle2);
        university_answer_recycle3 = (XRecyclerView) findViewById(R.id.university_answer_recycle3);
        // Pull-to-refresh and load-more are switched off on all three lists; each list only shows
        // one fixed set of questions.
        university_answer_recycle1.setLoadingMoreEnabled(false);
        university_answer_recycle1.setPullRefreshEnabled(false);
        university_answer_recycle2.setLoadingMoreEnabled(false);
        university_answer_recycle2.setPullRefreshEnabled(false);
        university_answer_recycle3.setLoadingMoreEnabled(false);
        university_answer_recycle3.setPullRefreshEnabled(false);
        university_answer_recycle1.setLayoutManager(new MLayoutManager(UniversityAnswerActivity.this));
        university_answer_recycle2.setLayoutManager(new MLayoutManager(UniversityAnswerActivity.this));
        university_answer_recycle3.setLayoutManager(new MLayoutManager(UniversityAnswerActivity.this));

        university_answer_linear = (LinearLayout) findViewById(R.id.university_answer_linear);
    }

    /**
     * A manual submit clears isAuto, so every question must be answered before anything is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.university_answer_submit:
                isAuto =false;
                checkSubmit();
                break;
        }
    }

    /**
     * Shared by the button and the timer. A null map means a check failed and a toast was shown,
     * so nothing is sent. The answer map is serialized once more here, so each section's JSON ends
     * up as a string inside this JSON. On success the screen closes; on failure it stays open with
     * the message.
     */
    private void checkSubmit() {
//判断是否能提交
        Map<String, String> checkMap = checkMap();
        if (checkMap==null){
            return;
        }
        Gson gson=new Gson();
        String jsonCheckMap = gson.toJson(checkMap);
        NetWorkHelper.obtain()
                .url("un/saveExaminationPaper", this)
                .params("id",volumeId)
                .params("answershee",jsonCheckMap)
                .params("passSorce",passSorce)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.success(resultBean.getResultMsg()).show();
                            finish();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });

    }

    /**
     * Fills TreeMaps section by section, so each section's entries are ordered by question id.
     * Sections with no questions are left out. The first unanswered question, in radio, checkbox,
     * judge, essay order, stops the scan and returns null. When isAuto is true every check passes,
     * so empty selections go in unchanged.
     */
    private Map<String, String> checkMap() {
        Map<String, String> map=new HashMap<>();
        Gson gson=new Gson();
        //单选
        if (redioListbean!=null && redioListbean.size()>0) {
            redioAnswer = new TreeMap<>();
            for (int i = 0; i < redioListbean.size(); i++) {
                if (checkRedio(i)) return null;
                redioAnswer.put(redioListbean.get(i).getId(),redioListbean.get(i).getSelect());
            }
            String jsonredioAnswer = gson.toJson(redioAnswer);
            map.put("redio",jsonredioAnswer);
        }
        //多选
        if (chenkboxListbean!=null && chenkboxListbean.size()>0) {
            checkBoxAnswer = new TreeMap<>();
            for (int i = 0; i < chenkboxListbean.size(); i++) {
                if (checkChenkbox(i)) return null;
                checkBoxAnswer.put(chenkboxListbean.get(i).getId(),chenkboxListbean.get(i).getSelect());
            }
            String jsoncheckBoxAnswer = gson.toJson(checkBoxAnswer);
            map.put("chenkbox",jsoncheckBoxAnswer);
        }
        //判断
        if (judgeListBean !=null && judgeListBean.size()>0) {
            judgeAnswer = new TreeMap<>();
            for (int i = 0; i < judgeListBean.size(); i++) {
                if (checkJudge(i)) return null;
                judgeAnswer.put(judgeListBean.get(i).getId(),judgeListBean.get(i).getSelect());
            }
            String jsongudgeAnswer = gson.toJson(judgeAnswer);
            map.put("judge",jsongudgeAnswer);
        }
        //问答
        if (interlocutionListBeans!=null && interlocutionListBeans.size()>0) {
            Map<String,String> interlocution=new TreeMap<>();
            // Loops over editTextList, with editId giving the matching question id at the same
            // index. Answers are trimmed, so text of only spaces counts as empty.
            for (int i = 0; i < editTextList.size(); i++) {
                String trim = editTextList.get(i).getText().toString().trim();
                if (checkInterlocution(i,trim))return null;
                interlocution.put(editId.get(i),trim);
            }
            String jsonInterlocution = gson.toJson(interlocution);
            map.put("interlocution",jsonInterlocution);
        }
        return map;
    }

    /**
     * Returns true to stop submission. On a timed submit it always passes; otherwise an empty
     * selection shows a toast with a 1-based number, so index 2 reports question 3.
     */
    private boolean checkRedio(int i) {
        if (isAuto){
            return false;
        }
        if (TextUtils.isEmpty(redioListbean.get(i).getSelect())) {
            XToast.error("单选题" + "第 " + (i + 1) + " 题未填写！").show();
            return true;
        } else
            return false;
    }

    /**
     * Same rule as checkRedio, for the multiple-choice list.
     */
    private boolean checkChenkbox(int i) {
        if (isAuto){
            return false;
        }
        if (TextUtils.isEmpty(chenkboxListbean.get(i).getSelect())) {
            XToast.error("多选题" + "第 " + (i + 1) + " 题未填写！").show();
            return true;
        } else
            return false;
    }

    /**
     * Same rule as checkRedio, for the true/false list.
     */
    private boolean checkJudge(int i) {
        if (isAuto){
            return false;
        }
        if (TextUtils.isEmpty(judgeListBean.get(i).getSelect())) {
            XToast.error("判断题" + "第 " + (i + 1) + " 题未填写！").show();
            return true;
        } else
            return false;
    }

    /**
     * Same rule for essays, checking the trimmed text that checkMap passes in.
     */
    private boolean checkInterlocution(int i,String s) {
        if (isAuto){
            return false;
        }
        if (TextUtils.isEmpty(s)) {
            XToast.error("问答题" + "第 " + (i + 1) + " 题未填写！").show();
            return true;
        } else
            return false;
    }
    /**
     * Drops any pending tick, so the countdown cannot update views or submit after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
}

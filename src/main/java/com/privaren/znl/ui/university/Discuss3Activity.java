/*
 * Shows one discussion thread with its replies, and lets the user post a reply or toggle a like on
 * the thread. onCreate reads the thread id and the default reply target from the launching Intent,
 * builds the list and its header, then fetches page 1. Each successful fetch fills the header with
 * the thread's own content and adds one page of replies. When the adapter calls onSucces with a
 * Bundle, the reply target changes to that comment; a list click while the edit box has focus
 * restores the Intent's target. A successful reply reloads from page 1.
 */
package com.privaren.znl.ui.university;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Discuss2Adapter;
import com.privaren.znl.bean.Discuss2Bean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Discuss3Activity extends BaseActivity implements IDiscuss, View.OnClickListener {
    /**
     * id is the thread id sent with every fetch and like; cid is the comment a reply is posted
     * under, which starts equal to id and is replaced by onSucces.
     */
    private String id, status, content, cid;
    /**
     * position is the next 1-based page to request; each successful fetch increments it, so after
     * page 1 loads it holds 2.
     */
    private int position;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView app_title_img, app_img;
    private TextView app_title, discuss_return_submit;
    private LinearLayout linear;
    private RoundedImageView Myuniversity_myavter;
    private XRecyclerView discuss3_recycle;
    private Discuss2Adapter discuss2Adapter;

    /**
     * listBeans is the adapter's backing list and is cleared and appended in place; list holds
     * only the most recently fetched page.
     */
    private List<Discuss2Bean.ListBean> listBeans, list;
    /**
     * Reply target fields sent to un/addComment by submit; they start empty and change through
     * onSucces or the list click reset.
     */
    private String replyComment = "", replyLoginId = "", replyName = "";
    private EditText discuss_return_edit;
    /**
     * Mirrors the edit box's focus state, kept current by its focus listener; it gates hiding the
     * keyboard and resetting the reply target.
     */
    private boolean hasFocu;
    /**
     * Kept so the default reply target can be re-read from the extras later.
     */
    private Intent intent;

    /**
     * 评论
     */
    private TextView discuss2_item_return, discuss2_item_like, discuss2_item_time, discuss2_item_name, discuss2_item_content;
    private ImageButton discuss2_item_imgb;
    private LinearLayout discuss2_item_link;
    private RoundedImageView discuss2_item_img;
    //点赞数
    private String link_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss2);
        intent = getIntent();
        id = intent.getStringExtra("id");
        status = intent.getStringExtra("status");
        replyLoginId = intent.getStringExtra("replyLoginId");
        replyName = intent.getStringExtra("replyName");
        // Missing extras become empty strings so the request parameters get a value.
        if (replyLoginId == null) {
            replyLoginId = "";
        }
        if (replyName == null) {
            replyName = "";
        }
        position = 1;
        // By default a reply goes to the thread itself.
        cid = id;
        initView();
        // The adapter is attached after initView because setAdapter needs discuss3_recycle to
        // exist.
        listBeans = new ArrayList<>();
        discuss2Adapter = new Discuss2Adapter(this, this, false, listBeans);
        discuss3_recycle.setAdapter(discuss2Adapter);
        getNetWorkData();
    }

    private void initView() {
        app_title_img = (ImageView) findViewById(R.id.app_title_img);
        app_title = (TextView) findViewById(R.id.app_title);
        Myuniversity_myavter = (RoundedImageView) findViewById(R.id.Myuniversity_myavter);
        app_img = (ImageView) findViewById(R.id.app_img);
        app_toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        discuss3_recycle = (XRecyclerView) findViewById(R.id.discuss2_recycle);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        app_title.setText("讨论");
        MainModelBean modelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (modelBean == null) {
            modelBean = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, modelBean.getOfficeLogo(), app_title_img));
        discuss3_recycle.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is disabled, so paging is driven by onLoadMore; onRefresh would restart
        // from page 1.
        discuss3_recycle.setPullRefreshEnabled(false);
        discuss3_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                getNetWorkData();
            }

            @Override
            public void onLoadMore() {
                getNetWorkData();
            }
        });
        // Header showing the thread itself; its text and avatar are filled by each successful
        // fetch, not here.
        View header = LayoutInflater.from(this).inflate(R.layout.discuss3_item, null);
        discuss2_item_name = header.findViewById(R.id.discuss2_item_name);
        discuss2_item_like = header.findViewById(R.id.discuss2_item_like);
        discuss2_item_link = header.findViewById(R.id.discuss2_item_link);
        discuss2_item_imgb = header.findViewById(R.id.discuss2_item_imgb);
        discuss2_item_content = header.findViewById(R.id.discuss2_item_content);
        discuss2_item_time = header.findViewById(R.id.discuss2_item_time);
        discuss2_item_return = header.findViewById(R.id.discuss2_item_return);
        discuss2_item_img = header.findViewById(R.id.discuss2_item_img);
        discuss2_item_imgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes target the thread id, not any reply.
                likeNetWork(id);
            }
        });
        discuss3_recycle.addHeaderView(header);
        //返回
        discuss_return_edit = findViewById(R.id.discuss_return_edit);
        discuss_return_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFocu = hasFocus;
            }
        });
        // A list click while typing hides the keyboard, discards the typed text and restores the
        // reply target from the Intent, undoing any target set by onSucces.
        discuss3_recycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasFocu) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(discuss_return_edit.getWindowToken(), 0);
                    id = intent.getStringExtra("id");
                    status = intent.getStringExtra("status");
                    replyLoginId = intent.getStringExtra("replyLoginId") == null ? "" : intent.getStringExtra("replyLoginId");
                    replyName = intent.getStringExtra("replyName") == null ? "" : intent.getStringExtra("replyName");
                    cid = id;
                    replyComment = "";
                    discuss_return_edit.setText("");
                }
            }
        });
        discuss_return_submit = (TextView) findViewById(R.id.discuss_return_submit);
        discuss_return_submit.setOnClickListener(this);
    }

    private void getNetWorkData() {
        // Requests page `position` of the thread's replies, 10 per page, for the logged-in user.
        // Nothing changes, and position does not advance, unless the result status is "true".
        NetWorkHelper.obtain().url("un/getDiscussById", this).params("id", id).params("loginId", loginInfobean.getLoginId()).params("pageNum", position).params("pageSize", 10).PostCall(new DialogGsonCallback<Discuss2Bean>(null) {
            @Override
            protected void Success(Discuss2Bean discussBean) {
                if (discussBean.getResultStatu().equals("true")) {
                    // Page 1 replaces the list; later pages append. For example, with position 3
                    // the third page is added after the first two.
                    if (position <= 1) {
                        listBeans.clear();
                        discuss3_recycle.refreshComplete();
                    } else {
                        discuss3_recycle.loadMoreComplete();
                    }
                    discuss2_item_content.setText(discussBean.getContent());
                    discuss2_item_time.setText(discussBean.getCreated());
                    discuss2_item_name.setText(discussBean.getComName());
                    ImageHelper.obtain().load(new ImgC<>(Discuss3Activity.this, discussBean.getAvatar(), discuss2_item_img));
                    // Advanced only after success, so the next onLoadMore asks for the following
                    // page.
                    position++;
                    list = discussBean.getList();
                    listBeans.addAll(discussBean.getList());
                    discuss2Adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 点赞接口
     */
    private void likeNetWork(final String itemId) {
        // Like state is remembered locally under "Discuss2w" plus the item id, where "1" means
        // liked and "0" means not liked.
        String value = XCache.get(this).getAsString("Discuss2w" + itemId);
        String type = null;
        // Trace: no stored value or "0" gives "add"; "1" gives "minus".
        if (value != null && !value.equals("0")) {
            if (value.equals("1")) {
                type = "minus";
            }
        } else {
            type = "add";
        }
        final String finalType = type;
        NetWorkHelper.obtain().url("un/likes", this).params("id", itemId).params("loginId", loginInfobean.getLoginId()).params("type", type).PostCall(new DialogGsonCallback<ResultBean>(null) {
            @Override
            protected void Success(ResultBean resultBean) {
                // The cache changes only after the server confirms, so the next tap sends the
                // opposite type.
                if (resultBean.getResultStatu().equals("true")) {
                    if (finalType.equals("add")) {
                        XCache.get(Discuss3Activity.this).put("Discuss2w" + itemId, "1");
                    } else if (finalType.equals("minus")) {
                        XCache.get(Discuss3Activity.this).put("Discuss2w" + itemId, "0");
                    }
                }
            }
        });
    }

    @Override
    public void like(int position, Object obj) {

    }

    @Override
    public void onSucces(int position, Object obj) {
        // The Bundle carries the target comment id, its author's id and name, and the quoted
        // comment; these replace the defaults until the list click reset.
        Bundle bundle = (Bundle) obj;
        cid = bundle.getString("cid");
        replyLoginId = bundle.getString("replyLoginId");
        replyName = bundle.getString("replyName");
        replyComment = bundle.getString("replyComment");
        // The edit box is focused and the keyboard shown so the user can type the reply at once.
        discuss_return_edit.setFocusable(true);
        discuss_return_edit.setFocusableInTouchMode(true);
        discuss_return_edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(discuss_return_edit, 0);
    }

    private void NetWorkReturn(String cid, String replyLoginId, String replyName, String content, String replyComment) {
        NetWorkHelper.obtain().url("un/addComment", this).params("loginId", loginInfobean.getLoginId()).params("comLoginId", loginInfobean.getLoginId()).params("comName", loginInfobean.getNickname()).params("cid", cid).params("replyLoginId", replyLoginId).params("replyName", replyName).params("type", "reply").params("content", content).params("replyComment", replyComment).PostCall(new DialogGsonCallback<ResultBean>(null) {
            @Override
            protected void Success(ResultBean resultBean) {
                if (resultBean.getResultStatu().equals("true")) {
                    // Reloading from page 1 clears the list, so the new reply appears without
                    // duplicating pages already shown.
                    position = 1;
                    getNetWorkData();
                    if (hasFocu) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(discuss_return_edit.getWindowToken(), 0);
                        discuss_return_edit.setText("");
                    }
                }
            }
        });
    }

    private void submit() {
        // Input is trimmed, so text made only of whitespace is rejected with a toast and no
        // request is sent.
        String returnEdits = discuss_return_edit.getText().toString().trim();
        if (TextUtils.isEmpty(returnEdits)) {
            XToast.error("发布内容不能为空").show();
            return;
        }
        // Sends whichever reply target is current: the thread by default, or the comment last
        // chosen through onSucces.
        NetWorkReturn(cid, replyLoginId, replyName, returnEdits, replyComment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.discuss_return_submit) {
            submit();
        }
    }
}

/*
 * Shows one discussion post, chosen by the "id" intent extra, as a header above its paged replies,
 * and lets the user like the post and reply to it. getNetWorkData fills both the header and the
 * list from the same response. position holds the next page to request, and requestCount lets only
 * the newest request change the list. A successful reply resets position to 1 and reloads, which
 * clears and refills the list. The like state is kept in XCache under a key built from the post
 * id, and it decides whether the next tap adds or removes a like.
 */
package com.privaren.znl.ui.university;

import android.content.Context;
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
import com.privaren.znl.adapter.other.GradAdapter;
import com.privaren.znl.bean.Discuss2Bean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class Discuss2Activity extends BaseActivity implements IDiscuss, View.OnClickListener {

    private Toolbar app_toolbar;
    private ImageView app_title_img, app_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private MyGridView discuss_item_grid;
    private EditText discuss_return_edit;
    private TextView discuss_item_name, discuss_item_time, discuss_item_title, discuss2_item_like,
            discuss_item_content, discuss_item_like, discuss_return_submit;
    private LinearLayout discuss_return_linear;
    private LinearLayout discuss2_item_link;
    private ImageButton discuss2_item_imgb;
    private XRecyclerView discuss2_recycle;
    /**
     * Next page number to request; it starts at 1 and rises by one only when a response is
     * accepted.
     */
    private int position = 1;
    /**
     * Counts requests made by getNetWorkData. Only the latest request may change the list.
     */
    private int requestCount;
    private String id;
    private boolean isDiscuss = true;
    private String replyLoginId = "";
    private String replyName = "";
    private String replyComment = "";
    private Discuss2Adapter discuss2Adapter;
    /**
     * Backing list shared with discuss2Adapter; it is changed in place and the adapter is
     * notified, and it is never replaced.
     */
    private List<Discuss2Bean.ListBean> listBeans;

    /**
     * Tracks whether the reply box has focus; after a successful reply, the keyboard is hidden and
     * the box cleared only when it does.
     */
    private boolean hasFocu;
    /**
     * Comment target sent with each reply; onCreate sets it to the post id.
     */
    private String cid;
    private String link_num;
    private String status;
    private AppBarLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss2);
        id = getIntent().getStringExtra("id");

        replyLoginId = "";
        replyName = "";
        position = 1;
        // initView must run before the adapter is set, because initView is what looks up
        // discuss2_recycle.
        initView();
        cid = id;
        listBeans = new ArrayList<>();
        discuss2Adapter = new Discuss2Adapter(this, this, true, listBeans);
        discuss2_recycle.setAdapter(discuss2Adapter);
        // The first load asks for page 1.
        getNetWorkData();

    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        discuss2_recycle = findViewById(R.id.discuss2_recycle);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MainModelBean TitleInfo = (MainModelBean) XCache.get(Discuss2Activity.this).getAsObject("TitleInfo");
        if (TitleInfo == null) {
            TitleInfo = new MainModelBean();
        }
        // 显示信息
        ImageHelper.obtain().load(new ImgC<>(Discuss2Activity.this, TitleInfo.getOfficeLogo(), app_title_img));


        discuss2_recycle = findViewById(R.id.discuss2_recycle);
        discuss2_recycle.setLayoutManager(new LinearLayoutManager(Discuss2Activity.this));
        // With pull-to-refresh off, new pages come from load-more, which asks for the page held in
        // position; onRefresh resets to page 1 first.
        discuss2_recycle.setPullRefreshEnabled(false);
        discuss2_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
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

        app_title.setText("讨论");

        // The post itself is a header view inflated without a parent; the fields below keep
        // references to its children so that getNetWorkData can fill them.
        View inflate = LayoutInflater.from(this).inflate(R.layout.discuss_item, null);
        discuss_item_title = inflate.findViewById(R.id.discuss_item_title);
        discuss_item_content = inflate.findViewById(R.id.discuss_item_content);
        discuss_item_grid = inflate.findViewById(R.id.discuss_item_grid);
        discuss_item_time = inflate.findViewById(R.id.discuss_item_time);
        discuss_item_name = inflate.findViewById(R.id.discuss_item_name);
        discuss_item_like = inflate.findViewById(R.id.discuss_item_like);
        discuss2_item_link = inflate.findViewById(R.id.discuss2_item_link);
        discuss2_item_imgb = inflate.findViewById(R.id.discuss2_item_imgb);
        discuss2_item_like = inflate.findViewById(R.id.discuss2_item_like);
        discuss2_item_imgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes the post shown in the header, identified by the intent id.
                likeNetWork(id);
            }
        });


        discuss2_recycle.addHeaderView(inflate);


        discuss_return_edit = findViewById(R.id.discuss_return_edit);
        discuss_return_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hasFocu = hasFocus;
            }
        });
        discuss_return_submit = findViewById(R.id.discuss_return_submit);
        discuss_return_submit.setOnClickListener(this);
    }

    private void getNetWorkData() {
        // Page and sequence are captured now because position and requestCount may change before
        // the response arrives.
        final int requestPage = position;
        final int requestSeq = ++requestCount;

        NetWorkHelper.obtain().url("un/getDiscussById", this)
                .params("id", id)
                .params("loginId", loginInfobean.getLoginId())
                .params("pageNum", position)
                .params("pageSize", 10)
                .PostCall(new DialogGsonCallback<Discuss2Bean>(null) {
                    @Override
                    protected void Success(Discuss2Bean discussBean) {
                        if (discussBean.getResultStatu().equals("true")) {
                            // The loading indicator is stopped before the staleness check, so that
                            // it ends even for a response that is then dropped.
                            if (requestPage <= 1) {
                                discuss2_recycle.refreshComplete();
                            } else {
                                discuss2_recycle.loadMoreComplete();
                            }
                            // For example, load-more sends page 2 as request 3, then a reply
                            // resets to page 1 as request 4. When request 3's answer arrives, 3 !=
                            // 4, so page 2 is not appended to the new list.
                            if (requestSeq != requestCount) {
                                return;
                            }
                            // Page 1 replaces the list; later pages append to it.
                            if (requestPage <= 1) {
                                listBeans.clear();
                            }

                            // The image grid adapter is replaced only when the post has images;
                            // with none, the grid keeps its earlier adapter.
                            if (discussBean.getImageList().size() > 0) {
                                discuss_item_grid.setAdapter(new GradAdapter(Discuss2Activity.this, discussBean.getImageList()));
                            }
                            discuss_item_title.setText(discussBean.getTitle());
                            discuss_item_content.setText(discussBean.getContent());
                            discuss_item_time.setText(discussBean.getCreated());
                            discuss_item_name.setText(discussBean.getComName());

                            // Advanced only for an accepted page, so after a dropped or failed
                            // response the same page is requested again.
                            position++;
                            listBeans.addAll(discussBean.getList());
                            discuss2Adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Toggles the like on a post using the cached state: no entry or "0" sends "add", "1" sends
     * "minus", and any other cached value leaves the type null. The cache flips only after the
     * server reports "true", so after a failed call the next tap sends the same type.
     */
    private void likeNetWork(final String discussId) {
        String Linkstatus = null;

        String asString = XCache.get(this).getAsString("Discuss2w" + discussId);
        if (asString == null || asString.equals("0")) {
            Linkstatus = "add";
        } else if (asString.equals("1")) {
            Linkstatus = "minus";
        }
        final String finalType = Linkstatus;
        NetWorkHelper.obtain().url("un/likes", this)
                .params("id", discussId)
                .params("loginId", loginInfobean.getLoginId())
                .params("type", Linkstatus)
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {

                            if (finalType.equals("add")) {
                                XCache.get(Discuss2Activity.this).put("Discuss2w" + discussId, "1");
                            } else if ((finalType.equals("minus"))) {
                                XCache.get(Discuss2Activity.this).put("Discuss2w" + discussId, "0");

                            }
                        }
                    }
                });
    }

    /**
     * Posts the text as a "reply" comment from the logged-in user to cid, along with the
     * reply-target fields. On success it reloads from page 1, so the new comment appears in the
     * refreshed list.
     */
    private void NetWorkReturn(String cid, String replyLoginId, String replyName, String content, String replyComment) {
        NetWorkHelper.obtain().url("un/addComment", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("comLoginId", loginInfobean.getLoginId())
                .params("comName", loginInfobean.getNickname())
                .params("cid", cid)
                .params("replyLoginId", replyLoginId)
                .params("replyName", replyName)
                .params("type", "reply")
                .params("content", content)
                .params("replyComment", replyComment)
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // Resetting position before reloading makes getNetWorkData clear the
                            // list instead of appending to it.
                            position = 1;
                            getNetWorkData();
                            if (hasFocu) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(discuss_return_edit.getWindowToken(), 0); //隐藏键盘
                                discuss_return_edit.setText("");
                            }
                        }
                    }
                });
    }

    @Override
    public void like(int position, Object s) {

    }

    /**
     * Trims the input and refuses blank text with a toast, so whitespace alone never reaches the
     * server.
     */
    private void submit() {


        String string = discuss_return_edit.getText().toString().trim();
        if (TextUtils.isEmpty(string)) {
            XToast.error("发布内容不能为空").show();
            return;
        }

        NetWorkReturn(cid, replyLoginId, replyName, string, replyComment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.discuss_return_submit) {
            submit();
        }
    }

    @Override
    public void onSucces(int position, Object object) {

    }
}

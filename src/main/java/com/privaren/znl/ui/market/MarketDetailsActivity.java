/*
 * Shows one market post fetched by the intent's "id", with its voice, video and images in a grid
 * and a paged comment list below, and posts text or voice replies either to the post or to a
 * single comment. Reply mode lives in shared fields: cid holds the post id, or "0" while a comment
 * is targeted, with the post id parked in sortCid; fName, fName_sort, fid and floginID carry the
 * target's name, comment id and login id. Taps relayed from the adapter through handler enter
 * comment-reply mode, and the comment button returns to post-reply mode. The reply view's
 * onSuccess sends the text directly, or uploads the voice file first. A successful post restores
 * post mode and reloads comments from page 1.
 */
package com.privaren.znl.ui.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MarketDetailsAdapter;
import com.privaren.znl.adapter.other.Palace9GridAdapter;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.MarketDetailsBean;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.MediaHelper;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MLayoutManager;
import com.privaren.znl.view.MessageReplyView;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MarketDetailsActivity extends BaseActivity implements View.OnClickListener, MessageReplyView.onMessageClickling {

    private TextView app_title;
    private Toolbar app_toolbar;
    private ImageView app_title_img;
    private AppBarLayout appbar;

    /**
     * Message codes for handler, which is handed to MarketDetailsAdapter; the two RETURN_BOX codes
     * are handled the same way, and LIKE carries the comment id in obj and its list position in
     * arg1.
     */
    public static final int MARKET_DETAILS_LIKE = 0x91;
    public static final int MARKET_DETAILS_RETURN_BOX = 0x90;
    public static final int MARKET_DETAILS_LIST_RETURN_BOX = 0x92;

    private ScrollView market_details_scroll_view;
    private RoundedImageView market_rounded_image;
    private TextView market_nike_name;
    private TextView market_time;
    private TextView market_content;
    private MyGridView market_grid_img;
    private MessageReplyView message_reply_view;
    private TextView market_thumbs_num_item;
    private TextView market_replay_num_item;
    private XRecyclerView market_details_recycle;
    private MarketDetailsAdapter consultationDetailsAdapter;
    private String id;
    private TextView activity_more;
    private List<Place9Bean> place9Beans;
    private ArrayList<DetailsReplyBean.CommentListBean> commentListBeans;
    private String replyAudioPath;
    private int itemAudioLength = 0;
    /**
     * Starts as the post id in onCreate and becomes "0" while a comment is the reply target;
     * getReplyNetWork falls back to sortCid in that state.
     */
    private String cid = "";
    private MarketDetailsBean details;
    private boolean hasFocus;
    /**
     * Id of the comment being replied to; "0" means the reply goes to the post itself.
     */
    private String fid = "";
    /**
     * Next comment page to request, starting at 1; it advances only when a page comes back
     * non-empty.
     */
    private int resultPosition = 1;
    private String fName = "";
    /**
     * Login id of the author being replied to, sent as floginId by upDataComments.
     */
    private String floginID;
    private String fName_sort = "";
    private String sortCid = "";
    /**
     * Both reply cases keep in fName_sort the name shown before the first reply tap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Example: on post "57", tapping a comment by Ann with id "12" leaves fid="12",
                // fName="Ann", sortCid="57", cid="0", and a reply input hinted with Ann's name.
                case MARKET_DETAILS_RETURN_BOX:
                    Bundle obj = (Bundle) msg.obj;
                    fid = obj.getString("id");
                    // The name shown before the first reply tap is kept, so a later tap does not
                    // save a commenter's name.
                    if (!cid.equals("0")) fName_sort = fName;
                    fName = obj.getString("name");
                    floginID = obj.getString("floginId");
                    if (!cid.equals("0")) {
                        sortCid = cid;
                        cid = "0";
                    }
                    onReturnbox(fName);
                    break;
                case MARKET_DETAILS_LIST_RETURN_BOX:
                    Bundle bundle = (Bundle) msg.obj;
                    fid = bundle.getString("id");
                    if (!cid.equals("0")) fName_sort = fName;
                    fName = bundle.getString("name");
                    floginID = bundle.getString("floginId");
                    if (!cid.equals("0")) {
                        sortCid = cid;
                        cid = "0";
                    }
                    onReturnbox(fName);
                    break;
                case MARKET_DETAILS_LIKE:
                    String likeId = (String) msg.obj;
                    int pos = msg.arg1;
                    // The like request is handled in likeDataNetWork, which checks the local cache
                    // before calling the server.
                    likeDataNetWork(likeId, pos);
                    break;
            }
        }
    };

    private int[] resid = new int[]{R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_details);
        // cid is seeded with the post id here; id keeps the original value, while cid changes with
        // reply mode.
        this.id = cid = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initData() {
        // Replies start out aimed at the post; floginID stays empty until the post details load or
        // a comment is tapped.
        fid = "0";
        floginID = "";
        commentListBeans = new ArrayList<>();
        // The adapter shares commentListBeans, so getReplyNetWork and likeDataNetWork update the
        // list in place and only call notifyDataSetChanged.
        consultationDetailsAdapter = new MarketDetailsAdapter(this, handler, commentListBeans);
        market_details_recycle.setAdapter(consultationDetailsAdapter);
        getNetWorkData();
        getReplyNetWork();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused on both the toolbar arrow and the system back key, so either
                // way of leaving goes through the same step.
                MediaHelper.pause();
                finish();
            }
        });
        app_title.setText("赶集");
        app_toolbar.inflateMenu(R.menu.share_menu2);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                return true;
            }
        });

        market_rounded_image = findViewById(R.id.market_rounded_image);
        market_nike_name = findViewById(R.id.market_nike_name);
        market_time = findViewById(R.id.market_time);
        market_content = findViewById(R.id.market_content);
        market_grid_img = findViewById(R.id.market_grid_img);
        message_reply_view = findViewById(R.id.message_reply_view);
        message_reply_view.setVoiceStatus(false);
        message_reply_view.setClickling(this);
        market_thumbs_num_item = findViewById(R.id.market_thumbs_num_item);
        market_thumbs_num_item.setVisibility(View.GONE);
        market_replay_num_item = findViewById(R.id.market_replay_num_item);
        market_replay_num_item.setVisibility(View.VISIBLE);
        market_replay_num_item.setOnClickListener(this);
        market_details_recycle = findViewById(R.id.market_details_recycle);
        market_details_recycle.setPullRefreshEnabled(false);
        market_details_recycle.setLoadingMoreEnabled(false);
        market_details_recycle.setLayoutManager(new MLayoutManager(this, RecyclerView.VERTICAL, false));
        market_details_scroll_view = findViewById(R.id.market_details_scroll_view);
        market_replay_num_item.setText(" 评论 ");

        market_replay_num_item.setBackgroundResource(R.drawable.origin8_box_soild);
        activity_more = findViewById(R.id.activity_more);
        activity_more.setOnClickListener(this);
    }


    private void getNetWorkData() {
        NetWorkHelper.obtain()
                .url("tosell/sellganji/findSellganjjiById", this)
                .params("id", cid)
                .PostCall(new DialogGsonCallback<MarketDetailsBean>(this) {
                    @Override
                    protected void Success(MarketDetailsBean marketDetailsBean) {
                        // Only a result status of exactly the string "true" counts as success;
                        // anything else shows the server's message.
                        if (marketDetailsBean.getResultStatu().equals("true")) {
                            details = marketDetailsBean;
                            // The poster's nickname becomes the default reply name, which
                            // onReturnbox shows as the hint and the handler saves into fName_sort.
                            fName = marketDetailsBean.getNickname();
                            market_nike_name.setText(marketDetailsBean.getNickname());
                            market_time.setText("发布于: " + marketDetailsBean.getCreated());
                            ImageHelper.obtain().load(new ImgC<>(MarketDetailsActivity.this, marketDetailsBean.getAvatar(), market_rounded_image));
                            market_content.setText(marketDetailsBean.getContent());
                            place9Beans = addList(marketDetailsBean);
                            Palace9GridAdapter palace9GridAdapter = new Palace9GridAdapter(MarketDetailsActivity.this, place9Beans);
                            market_grid_img.setAdapter(palace9GridAdapter);
                        } else {
                            XToast.error(marketDetailsBean.getResultMsg()).show();
                        }
                    }
                });

    }

    /**
     * Grid order is voice (type 1) first, then video (type 2), then each image (type 0). For
     * example, a post with a voice clip, no video and two images yields three items in that order.
     */
    private List<Place9Bean> addList(MarketDetailsBean detailsBean) {
        List<Place9Bean> place9Beans = new ArrayList<>();
        if (!TextUtils.isEmpty(detailsBean.getVox())) {
            place9Beans.add(new Place9Bean(1, detailsBean.getVox()));
        }
        if (!TextUtils.isEmpty(detailsBean.getVideoUrl())) {
            place9Beans.add(new Place9Bean(2, detailsBean.getVideoUrl()));
        }
        if (detailsBean.getImgsList().size() > 0) {
            for (int i = 0; i < detailsBean.getImgsList().size(); i++) {
                place9Beans.add(new Place9Bean(0, detailsBean.getImgsList().get(i)));
            }
        }
        return place9Beans;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.market_replay_num_item:
                //赋值floginID;
                if (details == null) {
                    break;
                }
                floginID = details.getLoginId();
                fid = "0";
                // Leaving comment-reply mode: the parked post id and name come back, so the next
                // reply goes to the post again.
                if (cid.equals("0")) {
                    cid = sortCid;
                    fName = fName_sort;
                }
                onReturnbox(fName);
                break;

            case R.id.activity_more:
                //评论
                getReplyNetWork();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        MediaHelper.pause();
        super.onBackPressed();
    }


    private void onReturnbox(String sName) {
        // When the name is empty, a fixed label replaces it in the hint.
        message_reply_view.setInputTextHint("回复" + (TextUtils.isEmpty(sName) ? "本文" : sName));
        message_reply_view.setInputShow();
    }


    /**
     * The target's login id comes from the floginID field rather than a parameter, so it reflects
     * the mode at the moment the request is built.
     */
    private void upDataComments(String cid, String fname, String fid, String content, String voice) {
        NetWorkHelper.obtain().url("home/sign/addComments", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("floginId", floginID)
                .params("nickname", loginInfobean.getNickname())
                .params("avatar", loginInfobean.getAvatar())
                .params("type", "sellganji")
                .params("content", content)
                .params("fnickname", fname)
                .params("cid", cid)
                .params("fid", fid)
                .params("voice", voice)
                .PostCall(new DialogGsonCallback<ResultBean>(MarketDetailsActivity.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // After a successful post, state is reset to post-reply mode (saved name,
                        // post id, fid "0", the author's login id). Paging restarts at 1 and the
                        // more button reappears, so the list is rebuilt with the new comment.
                        if (resultBean.getResultStatu().equals("true")) {
                            if (!TextUtils.isEmpty(fName_sort)) {
                                fName = fName_sort;
                            }
                            if (!TextUtils.isEmpty(sortCid)) {
                                MarketDetailsActivity.this.cid = sortCid;
                            }
                            MarketDetailsActivity.this.fid = "0";
                            floginID = details != null ? details.getLoginId() : "";
                            message_reply_view.setInputTextHint("");
                            message_reply_view.setInputTextHint("");
                            resultPosition = 1;
                            activity_more.setVisibility(View.VISIBLE);
                            getReplyNetWork();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }


    private void getReplyNetWork() {
        // While a comment is targeted, cid is "0", so the post id parked in sortCid is queried
        // instead.
        String tempID = cid.equals("0") ? sortCid : cid;
        NetWorkHelper.obtain().url("all/comments/getCommentsByCid", this)
                .params("cid", tempID)
                .params("pageNum", resultPosition)
                .params("pageSize", 20)
                .params("type", "sellganji")
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<DetailsReplyBean>(null) {
                    @Override
                    protected void Success(DetailsReplyBean detailsReplyBean) {
                        if (detailsReplyBean.getResultStatu().equals("true")) {
                            if (detailsReplyBean.getCommentList().size() > 0) {
                                // Page 1 replaces the list and later pages append. Example: 20
                                // comments on page 1 leave resultPosition at 2, so the next more
                                // tap loads page 2. An empty page hides the more button and leaves
                                // resultPosition unchanged.
                                if (resultPosition == 1) {
                                    commentListBeans.clear();
                                }
                                resultPosition++;
                                commentListBeans.addAll(detailsReplyBean.getCommentList());
                                consultationDetailsAdapter.notifyDataSetChanged();
                            } else {
                                activity_more.setVisibility(View.GONE);
                            }
                        } else {
                            XToast.error(detailsReplyBean.getResultMsg()).show();
                        }
                    }
                });
    }


    private void likeDataNetWork(final String id, final int posi) {
        // A like is remembered per comment id and login id in XCache; a stored "1" blocks a repeat
        // without contacting the server.
        String asString = XCache.get(getApplication()).getAsString("all/comments/like/market" + id + loginInfobean.getLoginId());
        if (asString != null && asString.equals("1")) {
            XToast.error("您已经点过赞了").show();
            return;
        }
        NetWorkHelper.obtain().url("all/comments/like", this)
                .params("id", id)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.success(resultBean.getResultMsg()).show();
                            XCache.get(getApplication())
                                    .put("all/comments/like/market" + id + loginInfobean.getLoginId(), "1");
                            // The list may have been reloaded since the tap, so the local count is
                            // bumped only if the same comment still sits at that position. For
                            // example, a likes value of "4" becomes "5"; otherwise the server-side
                            // like stands and the list is left as is.
                            DetailsReplyBean.CommentListBean commentListBean = posi < commentListBeans.size() ? commentListBeans.get(posi) : null;
                            //更新点赞
                            if (commentListBean != null && commentListBean.getId().equals(id)) {
                                int likes = Integer.valueOf(commentListBean.getLikes());
                                commentListBeans.get(posi).setLikes("" + (likes + 1));
                                consultationDetailsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    public void onFail(int value, String msg) {
    }

    @Override
    public void onSuccess(int value, String Strings) {
        //将语音先上传返回后然后上传评论 传入参数：语音路径：和当前评论内容；
        if (value == 1) {
            List<File> voicePath = new ArrayList<>();
            File file = new File(Strings);
            // A path that is not an existing file is left out, so the upload is sent with an empty
            // file list.
            if (file.isFile()) {
                voicePath.add(file);
            }
            NetWorkHelper.obtain()
                    .url("wytw/zxzx/addComment/uploadCommentVoice", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("voice", voicePath, new DialogGsonCallback<FileResultBean>(null) {
                        @Override
                        protected void Success(FileResultBean fileResultBean) {
                            if (fileResultBean.getResultStatu().equals("true")) {
                                //上传评论
                                upDataComments(cid, fName, fid, "", fileResultBean.getPath());
                            } else {
                                XToast.error(fileResultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            //上传评论
            upDataComments(cid, fName, fid, Strings, "");
        }

    }

}

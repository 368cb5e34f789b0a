/*
 * Shows one listing passed in through the intent, lets the user read, like and reply to its
 * comments, and offers collect and share actions from the toolbar. The listing's own fields come
 * straight from the serialized bean, while comments are fetched from the server in pages of 20 by
 * the listing id. Shared fields (cid, sortCid, fid, fName, fName_sort, floginID) track who a reply
 * goes to: tapping a comment switches them to that comment, and a successful post restores the
 * listing as target and reloads page one. Replies arrive through the MessageReplyView callbacks,
 * either as text or as a voice file that is uploaded first.
 */
package com.privaren.znl.ui.seedling;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Palace9GridAdapter;
import com.privaren.znl.adapter.other.SellFruitDetailsAdapter;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.MiaoMuGQBean;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.MediaHelper;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MLayoutManager;
import com.privaren.znl.view.MessageReplyView;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.privaren.znl.view.shop.CircleImageView;
import com.privaren.znl.wxshare.ShareBean;
import com.privaren.znl.wxshare.ShareBottomDialog;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own views and as the reply box's callback, so both reply
 * paths end in onSuccess below.
 */
public class SeedGQDetailsActivity extends BaseActivity implements View.OnClickListener, MessageReplyView.onMessageClickling {

    private MessageReplyView message_reply_view;

    private TextView consultation_details_temporary;
    /* 标题 */
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    /* 头像 */
    private CircleImageView sell_fruit_detail_rounded_image;
    /* 昵称 */
    private TextView sell_fruit_detail_nike_name;
    /* 时间 */
    private TextView sell_fruit_detail_time;
    /* 品类 */
    private TextView sell_fruit_detail_type;
    /* 数量 */
    private TextView sell_fruit_detail_num;
    /* 规格 */
    private TextView sell_fruit_detail_spe;
    /* 联系电话 */
    private TextView sell_fruit_detail_phone;
    /* 内容 */
    private TextView sell_fruit_detail_content;
    /* 图片展示 */
    private MyGridView sell_fruit_detail_grid_img;
    private List<Place9Bean> place9Beans;
    /* 点赞数 */
    private TextView sell_fruit_detail_thumbs_num_item;
    /* 回复数 */
    private TextView sell_fruit_detail_replay_num_item;
    private TextView activity_more;
    private XRecyclerView sell_fruit_detail_recycle;
    private ArrayList<DetailsReplyBean.CommentListBean> commentListBeans;

    private SellFruitDetailsAdapter sellFruitDetailsAdapter;

    /**
     * Message codes switched on in handler, which is handed to SellFruitDetailsAdapter; for both
     * reply codes msg.obj is a Bundle with "id", "name" and "floginId", and for the like code
     * msg.obj is the comment id and arg1 its list position.
     */
    public static final int SELL_FRUIT_DETAILS_DETAILS_RETURN_BOX = 0xa0;
    /* 点赞 */
    public static final int SELL_FRUIT_DETAILS_DETAILS_LIKE = 0xa1;
    /* 列表回复回复消息 */
    public static final int SELL_FRUIT_DETAILS_DETAILS_LIST_RETURN_BOX = 0xa2;
    private int itemAudioLength = 0;

    /**
     * Read without a null check in getNetWorkData, addList, the menu handler and onClick, so the
     * intent must carry it.
     */
    private MiaoMuGQBean.ListBean bean;
    private String title;
    /**
     * Keeps the intent's "id" for share and collection, while cid below may be switched to "0".
     */
    private String id;
    /**
     * Set to "0" while a comment is the reply target; the real listing id then sits in sortCid.
     */
    private String cid = "";
    /**
     * "0" means the reply targets the listing itself; otherwise it holds the id of the comment
     * being answered.
     */
    private String fid = "";
    /**
     * Next comment page to request, 1-based; page 1 replaces the list instead of appending.
     */
    private int resultPosition = 1;
    private String fName = "";
    /**
     * Listing-level name and cid saved when a comment becomes the target, so a successful post can
     * put them back.
     */
    private String fName_sort = "";
    private String sortCid = "";
    /**
     * Login id of the author being replied to, sent as floginId.
     */
    private String floginID;
    private String AudioPathPlaying;
    private boolean isAudioOrTxt = false;
    private String replyAudioPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_fruit_details);
        this.cid = getIntent().getStringExtra("id");
        bean = (MiaoMuGQBean.ListBean) getIntent().getSerializableExtra("bean");
        // Both ids start equal; only cid changes afterwards.
        id = cid;
        initView();
        // initView must run first because initData sets the adapter on the recycler view it finds.
        initData();
    }

    private void initData() {
        commentListBeans = new ArrayList<>();
        // The adapter shares commentListBeans, so the fetch code mutates this list and then
        // notifies rather than building a new one.
        sellFruitDetailsAdapter = new SellFruitDetailsAdapter(this, handler, commentListBeans);
        sell_fruit_detail_recycle.setAdapter(sellFruitDetailsAdapter);
        this.fid = "0";
        this.floginID = "";
        // Fills the header from the bean before the first comment page is requested.
        getNetWorkData();
        getReplyNetWork();
    }

    private void initView() {
        sell_fruit_detail_rounded_image = findViewById(R.id.sell_fruit_detail_rounded_image);
        sell_fruit_detail_nike_name = findViewById(R.id.sell_fruit_detail_nike_name);
        sell_fruit_detail_time = findViewById(R.id.sell_fruit_detail_time);
        sell_fruit_detail_type = findViewById(R.id.sell_fruit_detail_type);
        sell_fruit_detail_num = findViewById(R.id.sell_fruit_detail_num);
        sell_fruit_detail_spe = findViewById(R.id.sell_fruit_detail_spe);
        sell_fruit_detail_phone = findViewById(R.id.sell_fruit_detail_phone);
        sell_fruit_detail_content = findViewById(R.id.sell_fruit_detail_content);
        sell_fruit_detail_grid_img = findViewById(R.id.sell_fruit_detail_grid_img);
        sell_fruit_detail_thumbs_num_item = findViewById(R.id.sell_fruit_detail_thumbs_num_item);
        // The like count for the listing itself is hidden; likes are only offered per comment
        // through the handler.
        sell_fruit_detail_thumbs_num_item.setVisibility(View.GONE);
        sell_fruit_detail_replay_num_item = findViewById(R.id.sell_fruit_detail_replay_num_item);
        sell_fruit_detail_replay_num_item.setOnClickListener(this);
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing first stops any voice comment still playing when the screen closes, as
                // onBackPressed also does.
                MediaHelper.pause();
                finish();
            }
        });
        app_title.setText("详情");
        app_toolbar.inflateMenu(R.menu.share_menu);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.collection) {
                    collectionNetWork();
                } else if (item.getItemId() == R.id.share_we_chat) {
                    // title is the variety set in getNetWorkData, which has already run by the
                    // time the menu can be tapped.
                    showShare(title, id, bean.getContent());
                }
                // Every menu item is reported as handled.
                return true;
            }
        });
        message_reply_view = findViewById(R.id.message_reply_view);
        // Starts the reply box in its non-voice state.
        message_reply_view.setVoiceStatus(false);
        message_reply_view.setClickling(this);
        sell_fruit_detail_recycle = findViewById(R.id.sell_fruit_detail_recycle);
        /*初始化*/
        sell_fruit_detail_recycle.setLoadingMoreEnabled(false);
        // With pull and load-more off, paging is driven by the activity_more view instead of the
        // list's own gestures.
        sell_fruit_detail_recycle.setPullRefreshEnabled(false);
        sell_fruit_detail_recycle.setLayoutManager(new MLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sell_fruit_detail_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 so the success handler clears the old list first.
                resultPosition = 1;
                getReplyNetWork();
            }

            @Override
            public void onLoadMore() {
                getReplyNetWork();
            }
        });
        sell_fruit_detail_replay_num_item.setText(" 评论 ");
        activity_more = findViewById(R.id.activity_more);
        activity_more.setOnClickListener(this);


    }

    private int[] resid = new int[]{R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};

    /**
     *  正常分享
     */
    public void showShare(String title, String articleId, String desc) {
        //设置分享的内容
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        // The shared link carries the fixed listing id, not cid, so it stays valid while cid is
        // "0".
        shareBean.setArticleUrl("http://v2.app.example/api/shareArticle?id=" + articleId);
        shareBean.setImgUrl("http://www.app.example:8090/apk/icon.png");
        shareBean.setContent(desc);
        new ShareBottomDialog(this, shareBean).show();
    }

    private void collectionNetWork() {
        // Posts a favourite for the listing, using the variety as title and the bean's image as
        // the link.
        NetWorkHelper.obtain().url("fav/addFav", this)
                .params("favId", id)
                .params("favTitle", title)
                .params("favType", "seed")
                .params("favUrl", bean.getImage())
                .params("loginId", loginInfobean.getLoginId())
                .params("from", "mobile")
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // The server's result message is shown whatever status it reports.
                        XToast.error(resultBean.getResultMsg()).show();
                    }
                });
    }

    private void getNetWorkData() {
        // Sets the default reply name to the poster's nickname, used until a comment is tapped.
        fName = bean.getNickname();
        sell_fruit_detail_nike_name.setText(bean.getNickname());
        sell_fruit_detail_time.setText("发布于: " + bean.getCreateDate());
        sell_fruit_detail_type.setText("品种:" + bean.getPinzhong());
        // Quantity is displayed with a kilogram suffix, e.g. nums "30" shows as "数量:30公斤".
        sell_fruit_detail_num.setText("数量:" + bean.getNums() + "公斤");
        // The spec row is hidden entirely when the bean has no spec, instead of showing an empty
        // label.
        if (!TextUtils.isEmpty(bean.getGuige())) {
            sell_fruit_detail_spe.setVisibility(View.VISIBLE);
            sell_fruit_detail_spe.setText("规格:" + bean.getGuige());
        } else {
            sell_fruit_detail_spe.setVisibility(View.GONE);
        }
        sell_fruit_detail_phone.setText("联系电话:" + bean.getPhone());
        // Kept for share and collection titles.
        this.title = bean.getPinzhong();
        ImageHelper.obtain().load(new ImgC<ImageView>(this, bean.getAvatar(), sell_fruit_detail_rounded_image));
        sell_fruit_detail_content.setText(bean.getContent());
        place9Beans = addList(bean);
        Palace9GridAdapter palace9GridAdapter = new Palace9GridAdapter(this, place9Beans);
        sell_fruit_detail_grid_img.setAdapter(palace9GridAdapter);
    }

    private List<Place9Bean> addList(MiaoMuGQBean.ListBean bean) {
        List<Place9Bean> place9Beans = new ArrayList<>();
        // With no images the method returns an empty list, so the grid adapter gets no items.
        if (bean.getImagesList().size() > 0) {
            for (int i = 0; i < bean.getImagesList().size(); i++) {
                // Each image URL is wrapped with a first argument of 0, one grid cell per URL in
                // list order.
                Place9Bean place9Bean = new Place9Bean(0, bean.getImagesList().get(i));
                place9Beans.add(place9Bean);
            }
        }
        return place9Beans;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //回复消息
            case R.id.sell_fruit_detail_replay_num_item:
                // Tapping the comment label makes the listing the target again: its author, fid
                // "0", and cid restored from sortCid if a comment had been targeted.
                this.floginID = bean.getLoginId();
                fid = "0";
                if (cid.equals("0")) {
                    cid = sortCid;
                }
                fName = bean.getNickname();
                onReturnbox(fName);
                break;
            case R.id.activity_more:
                // Requests the page after the last one loaded; resultPosition was already advanced
                // by the previous success.
                getReplyNetWork();
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /* 回复消息 */
                case SELL_FRUIT_DETAILS_DETAILS_RETURN_BOX:
                    // The Bundle is built by the adapter; its id becomes fid so the post is sent
                    // as a reply to that comment.
                    Bundle bundle = (Bundle) msg.obj;
                    fid = bundle.getString("id");
                    // The name shown before the first reply tap is saved before it is replaced,
                    // so a successful post restores it.
                    if (!cid.equals("0")) fName_sort = fName;
                    fName = bundle.getString("name");
                    floginID = bundle.getString("floginId");
                    // Only the first comment tap saves the listing id; later taps see cid already
                    // "0" and leave sortCid alone. Example: cid "57" becomes sortCid "57" and cid
                    // "0", and the comment fetch still uses "57".
                    if (!cid.equals("0")) {
                        sortCid = cid;
                        cid = "0";
                    }
                    onReturnbox(fName);
                    break;
                /* 点赞 */
                case SELL_FRUIT_DETAILS_DETAILS_LIKE:
                    // This local id shadows the listing id field for the rest of the case.
                    String id = (String) msg.obj;
                    // arg1 is the position of the comment in commentListBeans, checked again after
                    // the server replies.
                    likeDataNetWork(id, msg.arg1);
                    break;
                case SELL_FRUIT_DETAILS_DETAILS_LIST_RETURN_BOX:
                    Bundle above_replyBundle = (Bundle) msg.obj;
                    fid = above_replyBundle.getString("id");
                    // As in the other case, the name shown before the first reply tap is kept.
                    if (!cid.equals("0")) fName_sort = fName;
                    fName = above_replyBundle.getString("name");
                    floginID = above_replyBundle.getString("floginId");
                    if (!cid.equals("0")) {
                        sortCid = cid;
                        cid = "0";
                    }
                    onReturnbox(fName);
                    break;
            }
        }
    };

    private void onReturnbox(String fName) {
        // The hint is the reply prefix followed by the target name, or a fallback word when no
        // name is known.
        message_reply_view.setInputTextHint("回复" + (TextUtils.isEmpty(fName) ? "本文" : fName));
        message_reply_view.setInputShow();
    }

    /**
     * The parameters shadow the fields of the same names, which is why the success handler
     * qualifies them with SeedGQDetailsActivity.this.
     */
    private void upDataComments(String cid, String fName, String fid, String content, String path) {
        NetWorkHelper.obtain().url("home/sign/addComments", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("floginId", floginID)
                .params("nickname", loginInfobean.getNickname())
                .params("avatar", loginInfobean.getAvatar())
                .params("type", "miaomugongqiu")
                .params("content", content)
                .params("fnickname", fName)
                .params("cid", cid)
                .params("fid", fid)
                .params("voice", path)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // Only a "true" status resets the reply target; on failure the current
                        // target stays so the user can try again.
                        if (resultBean.getResultStatu().equals("true")) {
                            // Puts back the listing id and name saved when a comment was tapped;
                            // if no comment was ever tapped they are empty and the fields are left
                            // as they are.
                            if (!TextUtils.isEmpty(sortCid)) {
                                SeedGQDetailsActivity.this.cid = sortCid;
                            }
                            if (!TextUtils.isEmpty(fName_sort)) {
                                SeedGQDetailsActivity.this.fName = fName_sort;
                            }
                            SeedGQDetailsActivity.this.fid = "0";
                            // The reply target returns to the listing author; the null check keeps
                            // this step from throwing even without a bean.
                            floginID = bean == null ? "" : bean.getLoginId();
                            message_reply_view.setInputTextHint("");
                            // Resetting to page 1 makes the reload replace the list, so the new
                            // comment appears in the first page as the server returns it.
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
        // While a comment is the target cid is "0", so the real listing id is taken from sortCid.
        String s = cid.equals("0") ? sortCid : cid;
        NetWorkHelper.obtain().url("all/comments/getCommentsByCid", this)
                .params("cid", s)
                .params("pageNum", resultPosition)
                .params("pageSize", 20)
                .params("type", "miaomugongqiu")
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<DetailsReplyBean>(null) {
                    @Override
                    protected void Success(DetailsReplyBean detailsReplyBean) {
                        if (detailsReplyBean.getResultStatu().equals("true")) {
                            if (detailsReplyBean.getCommentList().size() > 0) {
                                // Only the first page clears old entries; later pages are appended
                                // after them.
                                if (resultPosition == 1) {
                                    commentListBeans.clear();
                                }
                                // Advanced only when a page came back non-empty, so the next
                                // request asks for the following page.
                                resultPosition++;
                                commentListBeans.addAll(detailsReplyBean.getCommentList());
                                sellFruitDetailsAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page means there is nothing more, so the load-more view
                                // is hidden until a successful post shows it again.
                                activity_more.setVisibility(View.GONE);
                            }
                        } else {
                            XToast.error(detailsReplyBean.getResultMsg()).show();
                        }
                    }
                });
    }

    private void likeDataNetWork(final String id, final int posi) {
        // A local cache entry keyed by comment id plus login id records earlier likes, so the same
        // user is stopped before any request is sent.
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
                            XCache.get(getApplication()).put("all/comments/like/market" + id + loginInfobean.getLoginId(), "1");
                            // The list may have been reloaded while the request ran, so the
                            // position is bounds-checked and the id compared before the count is
                            // touched.
                            DetailsReplyBean.CommentListBean commentListBean = posi < commentListBeans.size() ? commentListBeans.get(posi) : null;
                            if (commentListBean != null && commentListBean.getId().equals(id)) {
                                // Likes are stored as a string, so the count is parsed,
                                // incremented and written back, e.g. "4" becomes "5".
                                int i = Integer.valueOf(commentListBean.getLikes()).intValue();
                                i++;
                                commentListBeans.get(posi).setLikes(i + "");
                                sellFruitDetailsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Stops playback before the activity closes, matching the toolbar navigation button.
        MediaHelper.pause();
        super.onBackPressed();
    }

    @Override
    public void onSuccess(int type, String content) {
        // type 1: voice reply, content is the recorded file path
        if (type == 1) {
            List<File> files = new ArrayList<>();
            File file = new File(content);
            // If the path is not a regular file the list stays empty and the upload request is
            // still sent.
            if (file.isFile()) {
                files.add(file);
            }
            NetWorkHelper.obtain().url("wytw/zxzx/addComment/uploadCommentVoice", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("voice", files, new DialogGsonCallback<FileResultBean>(null) {
                        @Override
                        protected void Success(FileResultBean fileResultBean) {
                            if (fileResultBean.getResultStatu().equals("true")) {
                                // The voice reply goes out with empty text and the server's stored
                                // path, using the target fields as they stand when the upload
                                // answers.
                                upDataComments(cid, fName, fid, "", fileResultBean.getPath());
                            } else {
                                XToast.error(fileResultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            // A text reply is posted directly with no voice path.
            upDataComments(cid, fName, fid, content, "");
        }

    }

    /**
     * Failures from the reply box are ignored, leaving the reply target unchanged.
     */
    @Override
    public void onFail(int type, String content) {

    }
}

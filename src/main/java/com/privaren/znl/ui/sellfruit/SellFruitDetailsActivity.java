/*
 * Shows one sell-fruit post and its comment thread, and lets the user post comments or replies and
 * like comments. onCreate reads the post id, then sends two requests at once: one loads the post
 * header and one loads the first page of comments. The comment adapter shares commentListBeans and
 * sends its taps back through handler. Reply state lives in cid, fid, fName and floginID: a reply
 * to a comment parks the post id in sortCid and the post author's name in fName_sort, then sets
 * cid to "0". Those values come back when the user returns to replying to the post, or after a
 * comment is posted. Text or a voice recording arrives through onSuccess and ends in
 * upDataComments, which reloads the list from page 1.
 */
package com.privaren.znl.ui.sellfruit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Palace9GridAdapter;
import com.privaren.znl.adapter.other.SellFruitDetailsAdapter;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.bean.SellFruitDetailsBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.MediaHelper;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MLayoutManager;
import com.privaren.znl.view.MessageReplyView;
import com.privaren.znl.view.dynamic.widget.MyGridView;
import com.privaren.znl.view.shop.CircleImageView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SellFruitDetailsActivity extends BaseActivity implements
        View.OnClickListener,
        MessageReplyView.onMessageClickling {
    /**
     * Message what codes handled by handler: 160 and 162 open the reply box for a comment, and 161
     * likes a comment with its id in obj and its row in arg1.
     */
    public static final int SELL_FRUIT_DETAILS_DETAILS_RETURN_BOX = 160;
    public static final int SELL_FRUIT_DETAILS_DETAILS_LIKE = 161;
    public static final int SELL_FRUIT_DETAILS_DETAILS_LIST_RETURN_BOX = 162;
    private MyGridView sell_fruit_detail_grid_img;
    private TextView sell_fruit_detail_type;
    private TextView sell_fruit_detail_num;
    private TextView sell_fruit_detail_spe;
    private TextView sell_fruit_detail_phone;
    private TextView sell_fruit_detail_replay_num_item;
    private TextView sell_fruit_detail_thumbs_num_item;
    private TextView sell_fruit_detail_content;
    private TextView consultation_details_temporary;
    private TextView sell_fruit_detail_nike_name;
    private TextView sell_fruit_detail_time;
    private CircleImageView sell_fruit_detail_rounded_image;
    private XRecyclerView sell_fruit_detail_recycle;
    private MessageReplyView message_reply_view;
    private String id;
    private TextView app_title;
    private Toolbar app_toolbar;
    private String AudioPathPlaying;
    private int itemAudioLength = 0;
    private String replyAudioPath;
    private boolean hasFocus;
    /**
     * Login id of the person being replied to, sent as floginId; for a reply to the post it is the
     * post author's id, or empty while detailsBean is still null.
     */
    private String floginID;
    private boolean isAudioOrTxt = false;
    /**
     * Post id used to load comments and sent as cid; it holds "0" while a reply to a comment is
     * pending, with the post id kept in sortCid.
     */
    private String cid = "";
    /**
     * Id of the comment being replied to, or "0" for a reply to the post itself.
     */
    private String fid = "";
    private ImageView app_title_img;
    private SellFruitDetailsAdapter sellFruitDetailsAdapter;
    private ArrayList<DetailsReplyBean.CommentListBean> commentListBeans;
    private String title;
    private TextView activity_more;
    /**
     * Next comment page to request, starting at 1; it is incremented only after a non-empty page
     * arrives.
     */
    private int resultPosition = 1;
    private AppBarLayout appbar;
    /**
     * Last successfully loaded post; it stays null until getNetWorkData succeeds, so floginID
     * falls back to empty.
     */
    private SellFruitDetailsBean detailsBean;
    /**
     * Name shown in the reply hint and sent as fnickname: the post author's nickname, or the name
     * of the comment being replied to.
     */
    private String fName = "";
    /**
     * Post-level fName saved while a reply to a comment is pending.
     */
    private String fName_sort = "";
    /**
     * Post id saved while cid is "0"; it stays empty until the first reply to a comment.
     */
    private String sortCid = "";
    private List<Place9Bean> place9Beans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_fruit_details);
        // cid must be set before initData, because both of its requests send it.
        id = cid = getIntent().getStringExtra("id");
        // initView must run first, since initData attaches the adapter to the recycler view found
        // there.
        initView();
        initData();
    }

    private void initData() {
        commentListBeans = new ArrayList<>();
        // The adapter gets this same list object and the handler, so later clear/addAll calls plus
        // notifyDataSetChanged update it, and its taps come back as handler messages.
        sellFruitDetailsAdapter = new SellFruitDetailsAdapter(this, handler, commentListBeans);
        sell_fruit_detail_recycle.setAdapter(sellFruitDetailsAdapter);
        // Start in post-reply mode: fid "0" and an empty floginID mean a comment on the post
        // itself.
        fid = "0";
        floginID = "";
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
        sell_fruit_detail_thumbs_num_item.setVisibility(View.GONE);
        sell_fruit_detail_replay_num_item = findViewById(R.id.sell_fruit_detail_replay_num_item);
        sell_fruit_detail_replay_num_item.setOnClickListener(this);
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // Both the back arrow and onBackPressed call MediaHelper.pause before the screen closes.
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaHelper.pause();
                finish();
            }
        });
        app_title.setText("详情");
        app_toolbar.inflateMenu(R.menu.share_menu2);
        // Every menu item click is consumed; the share item only shows a toast.
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.share_we_chat) {
                    XToast.error("建设中").show();
                }
                return true;
            }
        });
        /**
         * 设置下方输入框
         */
        message_reply_view = findViewById(R.id.message_reply_view);
        message_reply_view.setVoiceStatus(false);
        // Text or voice submitted in the reply view comes back to this activity through onSuccess
        // and onFail.
        message_reply_view.setClickling(this);
        /**
         * 设置留言列表
         */
        sell_fruit_detail_recycle = this.findViewById(R.id.sell_fruit_detail_recycle);
        // Pull-to-refresh and load-more are turned off here; further pages are fetched through the
        // activity_more view in onClick.
        sell_fruit_detail_recycle.setLoadingMoreEnabled(false);
        sell_fruit_detail_recycle.setPullRefreshEnabled(false);
        sell_fruit_detail_recycle.setLayoutManager(new MLayoutManager(this, RecyclerView.VERTICAL, false));
        sell_fruit_detail_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next successful response clear the list before
                // adding.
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

    /**
     * Loads the post by cid and fills the header. On success it also keeps the bean for floginID
     * and builds the media grid.
     */
    private void getNetWorkData() {
        NetWorkHelper.obtain().url("tosell/sellfruit/findSellfruitById", this)
                .params("id", cid)
                .PostCall(new DialogGsonCallback<SellFruitDetailsBean>(this) {
                    @Override
                    protected void Success(SellFruitDetailsBean Bean) {
                        if (Bean.getResultStatu().equals("true")) {
                            // fName becomes the post author's nickname, the default reply target.
                            fName = Bean.getNickname();
                            detailsBean = Bean;
                            sell_fruit_detail_nike_name.setText(Bean.getNickname());
                            sell_fruit_detail_time.setText("发布于: " + Bean.getCreated());
                            sell_fruit_detail_type.setText("品种:" + Bean.getKind());
                            sell_fruit_detail_num.setText("数量:" + Bean.getAmount() + "公斤");
                            sell_fruit_detail_spe.setText("规格:" + Bean.getSpec());
                            sell_fruit_detail_phone.setText("联系电话:" + Bean.getPhone());
                            title = Bean.getKind();
                            ImageHelper.obtain().load(new ImgC<>(SellFruitDetailsActivity.this, Bean.getAvatar(), sell_fruit_detail_rounded_image));
                            sell_fruit_detail_content.setText(Bean.getContent());
                            place9Beans = addList(Bean);
                            sell_fruit_detail_grid_img.setAdapter(new Palace9GridAdapter(SellFruitDetailsActivity.this, place9Beans));
                        } else {
                            XToast.error(Bean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Builds grid items in a fixed order: voice (type 1) first, then video (type 2), then each
     * image (type 0). For example, a post with a voice clip, no video and 3 images yields 4
     * entries typed 1, 0, 0, 0. getImgsList must not return null.
     */
    private List<Place9Bean> addList(SellFruitDetailsBean bean) {
        List<Place9Bean> listimg = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getVox())) {
            listimg.add(new Place9Bean(1, bean.getVox()));
        }
        if (!TextUtils.isEmpty(bean.getVideoUrl())) {
            listimg.add(new Place9Bean(2, bean.getVideoUrl()));
        }
        if (bean.getImgsList().size() > 0) {
            for (int i = 0; i < bean.getImgsList().size(); i++) {
                listimg.add(new Place9Bean(0, bean.getImgsList().get(i)));
            }
        }
        return listimg;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the comment counter switches back to replying to the post itself.
            case R.id.sell_fruit_detail_replay_num_item:
                /**
                 * 评论
                 */
                floginID = detailsBean == null ? "" : detailsBean.getLoginId();
                fid = "0";
                // If a reply to a comment was pending, cid is "0"; this restores the post id and
                // the post author's name that handler saved.
                if (cid.equals("0")) {
                    cid = sortCid;
                    fName = fName_sort;
                }
                onReturnbox(fName);
                break;
            case R.id.activity_more:
                // Fetches page resultPosition and appends it to the list.
                getReplyNetWork();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the input hint to the reply prefix plus sName, using a fixed word for the post when
     * sName is empty, then shows the input.
     */
    private void onReturnbox(String sName) {
        message_reply_view.setInputTextHint("回复" + (TextUtils.isEmpty(sName) ? "本文" : sName));
        message_reply_view.setInputShow();
    }


    /**
     * Posts a comment or reply as the logged-in user. The parameters shadow the fields of the same
     * name, and callers pass the fields' current values, so during a reply to a comment cid is "0"
     * and fid is that comment's id. From onSuccess, exactly one of content and audioOPath is
     * non-empty.
     */
    private void upDataComments(String cid, String fname, String fid, String content, String audioOPath) {
        NetWorkHelper.obtain().url("home/sign/addComments", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("floginId", floginID)//传入子评论loginId，为空值则传”“
                .params("nickname", loginInfobean.getNickname())//昵称
                .params("avatar", loginInfobean.getAvatar())//头像
                .params("type", "sellfruit")//传入文章的类型，供展示的类型
                .params("content", content)//传入评论内容，或回复子评论的内容
                .params("fnickname", fname)
                .params("cid", cid)
                .params("fid", fid)//点击以前的评论，fid传入的是该评论的ID，点击后出现输入框，与下级的评论fid为0
                .params("voice", audioOPath)
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // After posting, return to post-reply mode: restore cid and fName from
                            // the saved values if there are any, then reset fid and floginID.
                            if (!TextUtils.isEmpty(sortCid)) {
                                SellFruitDetailsActivity.this.cid = sortCid;
                            }
                            if (!TextUtils.isEmpty(fName_sort)) {
                                SellFruitDetailsActivity.this.fName = fName_sort;
                            }
                            SellFruitDetailsActivity.this.fid = "0";
                            floginID = detailsBean == null ? "" : detailsBean.getLoginId();
                            message_reply_view.setInputTextHint("");
                            // Reload from page 1 so the new comment shows up, and show
                            // activity_more again, since an earlier empty page may have hidden it.
                            resultPosition = 1;
                            activity_more.setVisibility(View.VISIBLE);
                            getReplyNetWork();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });

    }


    /**
     * Requests page resultPosition of 20 comments for the post. While a reply to a comment is
     * pending cid is "0", so the saved sortCid is sent instead.
     */
    private void getReplyNetWork() {
        String cids = "";
        if (cid.equals("0")) {
            cids = sortCid;
        } else {
            cids = cid;
        }
        NetWorkHelper.obtain().url("all/comments/getCommentsByCid", this)
                .params("cid", cids)
                .params("pageNum", resultPosition)
                .params("pageSize", 20)
                .params("type", "sellfruit")//业务类型
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<DetailsReplyBean>(null) {
                    @Override
                    protected void Success(DetailsReplyBean detailsReplyBean) {
                        if (detailsReplyBean.getResultStatu().equals("true")) {
                            // For a non-empty page, page 1 replaces the list, later pages append,
                            // and the counter moves on. For example, the first load leaves
                            // resultPosition at 2, so the next activity_more tap asks for page 2.
                            if (detailsReplyBean.getCommentList().size() > 0) {
                                if (resultPosition == 1) {
                                    commentListBeans.clear();
                                }
                                resultPosition++;
                                commentListBeans.addAll(detailsReplyBean.getCommentList());
                                sellFruitDetailsAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page means there are no more comments, so the button is
                                // hidden and resultPosition stays where it is.
                                activity_more.setVisibility(View.GONE);
                            }
                        } else {
                            XToast.error(detailsReplyBean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Likes comment id; posi is that comment's row at the time of the click.
     */
    private void likeDataNetWork(String id, int posi) {
        // A local cache entry keyed by this path text, the comment id and the login id marks a
        // like already made by this user on this device; when it holds "1", no request is sent.
        String market = XCache.get(getApplication()).getAsString("all/comments/like/market" + id + loginInfobean.getLoginId());
        if (market != null && market.equals("1")) {
            XToast.error("您已经点过赞了").show();
            return;
        }
        NetWorkHelper.obtain()
                .url("all/comments/like", this)
                .params("id", id)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            XToast.success(resultBean.getResultMsg()).show();

                            // Mark this comment as liked for this user, so later taps stop before
                            // the request.
                            XCache.get(getApplication()).put("all/comments/like/market" + id + loginInfobean.getLoginId(), "1");
                            // posi is the row index at the time of the click. The update is skipped
                            // if that index is gone or a different comment now sits at it.
                            DetailsReplyBean.CommentListBean commentListBean = posi < commentListBeans.size() ? commentListBeans.get(posi) : null;
                            if (commentListBean != null && commentListBean.getId().equals(id)) {
                                // Likes is stored as text, so it is parsed, incremented and
                                // written back; for example, "4" becomes "5".
                                int itemlike = Integer.valueOf(commentListBean.getLikes());
                                itemlike = itemlike + 1;
                                commentListBeans.get(posi).setLikes(itemlike + "");
                                sellFruitDetailsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();

                        }
                    }
                });
    }

    /**
     * Receives taps from the comment adapter, which was given this handler in initData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SELL_FRUIT_DETAILS_DETAILS_RETURN_BOX:
                    Bundle data = (Bundle) msg.obj;
                    // fid becomes the tapped comment's id, and floginID below becomes its author's
                    // login id.
                    fid = data.getString("id");
                    // fName_sort keeps the previous fName, taken once per pending reply before it
                    // is replaced by the comment author's name.
                    if (!cid.equals("0")) {
                        fName_sort = fName;
                    }
                    fName = data.getString("name");
                    floginID = data.getString("floginId");
                    // The post id is parked only on the first reply tap; while cid is already "0",
                    // a second tap must not overwrite sortCid with "0".
                    if (!cid.equals("0")) {
                        sortCid = cid;
                        cid = "0";
                    }
                    onReturnbox(fName);
                    break;
                case SELL_FRUIT_DETAILS_DETAILS_LIKE:
                    // obj is the comment id and arg1 is its row in commentListBeans.
                    likeDataNetWork((String) msg.obj, msg.arg1);
                    break;
                case SELL_FRUIT_DETAILS_DETAILS_LIST_RETURN_BOX:
                    /**
                     * 条目内点击回复
                     */
                    Bundle bundle = (Bundle) msg.obj;
                    // This case is handled exactly like SELL_FRUIT_DETAILS_DETAILS_RETURN_BOX,
                    // reading the same id, name and floginId keys from the bundle.
                    fid = bundle.getString("id");
                    // fName_sort keeps the previous fName, taken once per pending reply before it
                    // is replaced by the replied-to name.
                    if (!cid.equals("0")) {
                        fName_sort = fName;
                    }
                    fName = bundle.getString("name");
                    floginID = bundle.getString("floginId");
                    if (!cid.equals("0")) {
                        sortCid = cid;
                        cid = "0";
                    }
                    onReturnbox(fName);
                    break;
                default:
                    break;
            }
        }
    };
    private int[] resid = new int[]{R.mipmap.v_anim1, R.mipmap.v_anim2, R.mipmap.v_anim3};


    @Override
    public void onBackPressed() {
        // Pause media before leaving, as the toolbar back arrow does.
        MediaHelper.pause();
        super.onBackPressed();
    }

    @Override
    public void onSuccess(int code, String content) {
        // type 1 is a recorded voice file, anything else is text
        if (code == 1) {
            // If the path is not an existing file, the upload is still sent, with an empty file
            // list.
            List<File> fileList = new ArrayList<>();
            File file = new File(content);
            if (file.isFile()) {
                fileList.add(file);
            }
            NetWorkHelper.obtain().url("wytw/zxzx/addComment/uploadCommentVoice", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("voice", fileList, new DialogGsonCallback<FileResultBean>(null) {
                        @Override
                        protected void Success(FileResultBean fileResultBean) {
                            if (fileResultBean.getResultStatu().equals("true")) {
                                // The path the server returns becomes the comment's voice value,
                                // with empty text content.
                                upDataComments(cid, fName, fid, "", fileResultBean.getPath());
                            } else {
                                XToast.error(fileResultBean.getResultMsg()).show();
                            }

                        }
                    });
        } else {
            // A text reply is sent with the current cid, fName and fid and no voice path.
            upDataComments(cid, fName, fid, content, "");
        }
    }

    @Override
    public void onFail(int code, String msg) {

    }


}

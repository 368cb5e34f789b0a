/*
 * Shows one consultation question with its media and a paged list of replies, and lets the user
 * answer the question or a single reply by text or voice, and like replies. onCreate takes the
 * message id, after which the details request fills the header and records the poster. The reply
 * request pages comments into a list that is shared with the adapter. Taps in the adapter come
 * back through the handler, which switches cid, fid, fName and floginID into reply-to-comment
 * mode. The reply view then calls onSuccess, which may first upload a voice file; upDataComments
 * posts the reply and restores the question as the target.
 */
package com.privaren.znl.ui.consultation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.ConsultationDetailsAdapter;
import com.privaren.znl.adapter.other.Palace9GridAdapter;
import com.privaren.znl.bean.ConsultationDetailsBean;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.MainModelBean;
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

/**
 * Implements MessageReplyView.onMessageClickling so that the reply box reports finished text or
 * voice input to onSuccess.
 */
public class ConsultationDetailsActivity extends BaseActivity implements View.OnClickListener, MessageReplyView.onMessageClickling {
    /**
     * Codes matched against Message.what in handler: 128 and 130 expect a Bundle holding id, name
     * and floginId, and 129 expects the comment id as obj with its list position in arg1.
     */
    public static final int CONSULTATION_DETAILS_LIKE = 129;
    public static final int CONSULTATION_DETAILS_LIST_RETURN_BOX = 130;
    public static final int CONSULTATION_DETAILS_RETURN_BOX = 128;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private RoundedImageView consultation_details_img_item;
    private TextView consultation_details_name, consultation_details_tag_item, consultation_details_time_item,
            consultation_details_content_item, consultation_details_thumbs_num_item, consultation_details_replay_num_item;
    private LinearLayout consultation_details_thumbs_l, consultation_details_replay_l;
    private MyGridView consultation_details_grid_img_item;
    private XRecyclerView consultation_details_recycle;
    private LinearLayout consultation_replay_view_item;
    private ScrollView consultationDetailsScrollView;
    private TextView consultation_details_tab_item;
    private TextView activity_more;
    private MessageReplyView message_reply_view;
    /**
     * Media tiles built by addList for the question's grid.
     */
    private List<Place9Bean> place9Beans;
    private ArrayList<DetailsReplyBean.CommentListBean> commentListBeans;
    private ConsultationDetailsAdapter consultationDetailsAdapter;
    /**
     * cid is the question id, or "0" while a reply to a comment is being written, with the real id
     * parked in sortCid; fid is "0" for a reply to the question and otherwise the id of the
     * comment being answered.
     */
    private String cid = "", comments, fid = "";
    /**
     * Next reply page to request; it is also sent as pageNum on the details request, which runs
     * while it is still 1.
     */
    private int resultPosition = 1;
    /**
     * Null until the details response arrives; a failed response stores an empty bean, so the null
     * checks in onClick and upDataComments cover only the time before any response.
     */
    private ConsultationDetailsBean details;
    private String id;
    /**
     * 1 selects comment type "message" and any other value "messageTao"; it defaults to 1 when the
     * intent has no extra.
     */
    private int type;
    /**
     * fName is the name the reply hint and the post address; fName_sort and sortCid hold the
     * question's name and id while a reply to a comment is pending.
     */
    private String fName="", fName_sort="", sortCid = "";
    /**
     * Login id of whoever the next post answers, sent as floginId; it is the poster's id except
     * while a comment is being answered.
     */
    private String floginID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_details);
        cid = getIntent().getStringExtra("id");
        type = getIntent().getIntExtra("type", 1);
        id = cid;
        // A new reply defaults to answering the question itself.
        fid = "0";
        comments = getIntent().getStringExtra("comments");
        // initView must run before initData, because initData attaches the adapter to the recycler
        // view that initView looks up.
        initView();
        initData();
    }

    /**
     * 接收 adapter 发出的消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //处理回复框
                case CONSULTATION_DETAILS_RETURN_BOX:
                    // A reply tap on a comment makes fid that comment's id and floginID its
                    // author's login id.
                    Bundle replyBundle = (Bundle) msg.obj;
                    fid = replyBundle.getString("id");
                    // Keep the name shown before the first reply tap so a successful post can
                    // restore it.
                    if(!(cid.equals("0"))) fName_sort = fName; //将发布者的账号先保留
                    fName = replyBundle.getString("name"); //如果是回复别人更新被回复者名称
                    floginID=replyBundle.getString("floginId");
                    if(!(cid.equals("0"))){ //如果是回复别人，先将cid保存到sortCid并置为0，发布成功后再还原
                        sortCid=cid; //保存好cid
                        cid="0";
                    }
                    onReturnbox(fName);
                    break;
                //点赞
                case CONSULTATION_DETAILS_LIKE:
                    // arg1 carries the row position, so the like count can be updated in place
                    // once the server accepts.
                    String id = (String) msg.obj;
                    likeDataNetWork(id,msg.arg1);
                    break;
                // Same steps as case 128 under a different code.
                case CONSULTATION_DETAILS_LIST_RETURN_BOX:
                    Bundle commentsBundle = (Bundle) msg.obj;
                    fid = commentsBundle.getString("id");
                    // As in the other case, the name shown before the first reply tap is kept so a
                    // successful post can restore it.
                    if(!(cid.equals("0"))) fName_sort = fName;
                    fName = commentsBundle.getString("name");
                    floginID=commentsBundle.getString("floginId");
                    if(!(cid.equals("0"))){
                        sortCid=cid;//保存好cid
                        cid="0";
                    }
                    onReturnbox(fName);
                    break;
            }
        }
    };


    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        app_toolbar = findViewById(R.id.app_toolbar);
        appbar = findViewById(R.id.appbar);
        //title
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        // Falls back to an empty bean when no title info is cached, so getOfficeLogo is still
        // called on an object.
        MainModelBean titleInfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleInfo == null) {
            titleInfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleInfo.getOfficeLogo(), app_title_img));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pauses MediaHelper playback before leaving, as onBackPressed does.
                MediaHelper.pause();
                finish();
            }
        });
        app_title.setText("咨询详情");
        //分享
        app_toolbar.inflateMenu(R.menu.share_menu2);
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                return true;
            }
        });

        //回复框
        message_reply_view = findViewById(R.id.message_reply_view);
        message_reply_view.setClickling(this);
        message_reply_view.setVoiceStatus(false);

        //咨询内容
        consultation_details_img_item = findViewById(R.id.consultation_details_img_item);
        consultation_details_name = findViewById(R.id.consultation_details_name);
        consultation_details_tag_item = findViewById(R.id.consultation_details_tag_item);
        consultation_details_time_item = findViewById(R.id.consultation_details_time_item);
        consultation_details_content_item = findViewById(R.id.consultation_details_content_item);
        consultation_details_thumbs_num_item = findViewById(R.id.consultation_details_thumbs_num_item);
        consultation_details_thumbs_l = findViewById(R.id.consultation_details_thumbs_l);
        consultation_details_replay_num_item = findViewById(R.id.consultation_details_replay_num_item);
        consultation_details_replay_l = findViewById(R.id.consultation_details_replay_l);
        consultation_details_replay_l.setOnClickListener(this);
        // The page counter starts at 1 before initData issues the first requests.
        resultPosition = 1;
        consultation_details_grid_img_item = findViewById(R.id.consultation_details_grid_img_item);

        //评论回复
        consultation_details_recycle = (XRecyclerView) findViewById(R.id.consultation_details_recycle);
        // Paging is driven by the activity_more button rather than by pull gestures, so both
        // built-in pull actions are turned off.
        consultation_details_recycle.setLoadingMoreEnabled(false);
        consultation_details_recycle.setPullRefreshEnabled(false);
        consultation_details_recycle.setLayoutManager(new MLayoutManager(this, 1, false));
        //添加回复
        consultation_replay_view_item = findViewById(R.id.consultation_replay_view_item);
        //整体srcollerView
        consultationDetailsScrollView = findViewById(R.id.consultation_details_scroll_view);
        //点赞，隐藏不显示
        consultation_details_thumbs_l.setVisibility(View.GONE);
        consultation_details_tab_item = findViewById(R.id.consultation_details_tab_item);
        consultation_details_tab_item.setOnClickListener(this);
        consultation_details_tab_item.setText("提问");

        activity_more = findViewById(R.id.activity_more);
        activity_more.setOnClickListener(this);
    }

    private void initData() {
        floginID="";
        commentListBeans = new ArrayList<>();
        // The adapter receives the handler, which is how taps inside rows reach handleMessage. It
        // shares commentListBeans, so rows added in getReplyNetWork appear after
        // notifyDataSetChanged.
        consultationDetailsAdapter = new ConsultationDetailsAdapter(this, handler, commentListBeans);
        consultation_details_recycle.setAdapter(consultationDetailsAdapter);
        // Both requests go out with resultPosition 1; the details callback does not change it, so
        // the reply request also asks for page 1.
        getDataNetWork();
        getReplyNetWork();
    }


    /**
     * 获取详情数据
     */
    private void getDataNetWork() {
        NetWorkHelper
                .obtain()
                .url("wytw/zxzx/findMessageById", this)
                .params("id", cid)
                .params("pageNum", resultPosition)
                .params("pageSize", 20)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ConsultationDetailsBean>(this) {
                    @Override
                    protected void Success(ConsultationDetailsBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            details = resultBean;

                            //保存发布者LOGIN ID
                            floginID=details.getLoginId();
                            //保存发布者NAME
                            fName =resultBean.getAdderName();

                            ImageHelper.obtain().load(new ImgC<>(ConsultationDetailsActivity.this, resultBean.getAvatar(), consultation_details_img_item));
                            consultation_details_name.setText(resultBean.getAdderName());
                            consultation_details_tag_item.setText(resultBean.getMtype());
                            consultation_details_time_item.setText("提问于: " + resultBean.getAddTime());
                            consultation_details_content_item.setText("   " + resultBean.getContent());
                            // Media tiles come from addList, and the grid gets a new adapter each
                            // time the details load.
                            place9Beans = addList(resultBean);
                            consultation_details_grid_img_item.setAdapter(new Palace9GridAdapter(ConsultationDetailsActivity.this, place9Beans));
                        } else {
                            // On failure details becomes an empty bean, so later code sees a
                            // non-null object whose fields are unset.
                            details = new ConsultationDetailsBean();
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }


    /**
     * Builds tiles in a fixed order: the voice clip (kind 1), then the video (kind 2), then each
     * image (kind 0) in list order. Example: a voice note plus two images gives kinds [1, 0, 0]; a
     * blank voice or video string adds nothing.
     */
    private List<Place9Bean> addList(ConsultationDetailsBean detailsBean) {
        List<Place9Bean> place9Beans = new ArrayList<>();
        //语音
        if (!TextUtils.isEmpty(detailsBean.getVoice())) {
            place9Beans.add(new Place9Bean(1, detailsBean.getVoice()));
        }
        //视频
        if (!TextUtils.isEmpty(detailsBean.getVideoUrl())) {
            place9Beans.add(new Place9Bean(2, detailsBean.getVideoUrl()));
        }
        //图片
        if (detailsBean.getImageList().size() > 0) {
            for (int i = 0; i < detailsBean.getImageList().size(); i++) {
                place9Beans.add(new Place9Bean(0, detailsBean.getImageList().get(i)));
            }
        }
        return place9Beans;
    }

    /**
     * 获取回复数据
     */
    private void getReplyNetWork() {
        String cid1 = "";
        if (!(cid.equals("0"))) {
            cid1 = cid;
        } else {
            cid1 = sortCid; //cid被重置为0时，使用保存的sortCid获取回复列表
        }
        // The same type mapping is repeated in upDataComments, so fetching and posting use the
        // same comment type.
        String type1 = "";
        if (type == 1) {
            type1 = "message";
        } else {
            type1 = "messageTao";
        }
        NetWorkHelper
                .obtain()
                .url("all/comments/getCommentsByCid", this)
                .params("cid", cid1)//消息ID
                .params("pageNum", resultPosition)
                .params("pageSize", 20)
                .params("type", type1)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<DetailsReplyBean>(null) {
                    @Override
                    protected void Success(DetailsReplyBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // An empty or missing page hides the more button and leaves
                            // resultPosition unchanged, so further taps have nothing to load.
                            if (resultBean.getCommentList() != null && resultBean.getCommentList().size() > 0) {
                                // Only page 1 replaces rows. Example: after a post resets
                                // resultPosition to 1 and the response holds 5 comments, the old
                                // rows are cleared, the 5 are shown, and resultPosition becomes 2
                                // for the next more tap.
                                if (resultPosition == 1)
                                    commentListBeans.clear();
                                resultPosition += 1;
                                commentListBeans.addAll(resultBean.getCommentList());
                                consultationDetailsAdapter.notifyDataSetChanged();

                            } else {
                                activity_more.setVisibility(View.GONE);
                            }
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * 评论点赞
     */
    private void likeDataNetWork(String commentId,int posi){
        //根据缓存验证当前评论是否已点过赞，已点过则提示，否则请求并缓存本次点赞
        String key = "all/comments/like/message"+ commentId+loginInfobean.getLoginId();
        // Only the value "1" counts as already liked; a missing entry lets the request go out.
        String cached = XCache.get(getApplication()).getAsString(key);
        if (cached != null&& cached.equals("1")){
            XToast.error("您已经点过赞了").show();
        }else {
            NetWorkHelper.
                    obtain().
                    url("all/comments/like",this).
                    params("id",commentId).
                    params("loginId",loginInfobean.getLoginId()).
                    PostCall(new DialogGsonCallback<ResultBean>(this) {
                        @Override
                        protected void Success(ResultBean resultBean) {
                            if (resultBean.getResultStatu().equals("true")){
                                XToast.error(resultBean.getResultMsg()).show();
                                String key = "all/comments/like/message"+ commentId+loginInfobean.getLoginId();
                                // The flag is written only after the server accepts the like, so a
                                // failed request can be tried again.
                                XCache.get(getApplication()).put(key,"1");
                                // The row is changed only if posi still points at the same
                                // comment, since the list may have been reloaded while the request
                                // ran.
                                if (posi < commentListBeans.size() && commentListBeans.get(posi).getId().equals(commentId)){
                                    DetailsReplyBean.CommentListBean commentListBean = commentListBeans.get(posi);
                                    // Likes are held as a string: "4" is parsed, incremented and
                                    // stored back as "5".
                                    int likeInt = Integer.valueOf(commentListBean.getLikes()) ;
                                    likeInt += 1;
                                    commentListBeans.get(posi).setLikes(likeInt +"");
                                    consultationDetailsAdapter.notifyDataSetChanged();
                                }
                            }else {
                                XToast.error(resultBean.getResultMsg()).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the question's reply area switches back to answering the question. fid
            // returns to "0" and floginID to the poster, and if a comment reply was pending, cid
            // and fName come back from sortCid and fName_sort.
            case R.id.consultation_details_replay_l:
                floginID = details != null ? details.getLoginId() : "";  //保存发布者的LoginId
                fid="0";
                if (cid.equals("0")) {
                    cid = sortCid;
                    fName = fName_sort;
                }
                onReturnbox(fName);
                break;
            case R.id.activity_more:
                // Fetches the page in resultPosition and appends it to the list.
                getReplyNetWork();
                break;
        }
    }

    /**
     * The hint reads 回复 plus the target name and falls back to 本文 when no name is known yet, for
     * example before the details response sets fName.
     */
    private void onReturnbox(String fname) {
        if (TextUtils.isEmpty(fname)) {
            fname = "本文";
        }
        fname = "回复" + fname;
        message_reply_view.setInputTextHint(fname);
        message_reply_view.setInputShow();
    }

    /**
     * The cid and fid sent are whatever the state held when input finished: the question id with
     * fid "0" for a reply to the question, or "0" with the comment id when answering a comment.
     * voice carries an uploaded path and content the text, and callers leave one of the two empty.
     */
    private void upDataComments(String cid, String userName, String fid, String content, String path) {
        String type1 = "";
        if (type == 1) {
            type1 = "message";
        } else {
            type1 = "messageTao";
        }

        NetWorkHelper
                .obtain()
                .url("home/sign/addComments", this)
                .params("loginId", loginInfobean.getLoginId())  //回复者的ID
                .params("floginId",floginID)  //被回复者的Id
                .params("nickname", loginInfobean.getNickname())
                .params("avatar", loginInfobean.getAvatar())
                .params("type", type1)
                .params("content", content)
                .params("fnickname", userName)
                .params("cid", cid)
                .params("fid", fid)
                .params("voice", path)
                .PostCall(new DialogGsonCallback<ResultBean>(ConsultationDetailsActivity.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            //把发布分类的cid和发布者恢复
                            if (!(TextUtils.isEmpty(sortCid))){
                                ConsultationDetailsActivity.this.cid=sortCid;
                            }
                            if (!(TextUtils.isEmpty(fName_sort))){
                                ConsultationDetailsActivity.this.fName=fName_sort;
                            }
                            ConsultationDetailsActivity.this.fid = "0";
                            floginID = details != null ? details.getLoginId() : "";
                            XToast.success("发布成功!").show();
                            // Reloads from page 1 so the new reply appears, and shows the more
                            // button again because an earlier empty page may have hidden it.
                            resultPosition = 1;
                            activity_more.setVisibility(View.VISIBLE);
                            getReplyNetWork();

                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Playback is paused whichever way the screen is left, matching the toolbar navigation
        // handler.
        MediaHelper.pause();
        super.onBackPressed();
    }

    @Override
    public void onSuccess(int type, String value) {
        // Type 1 means value is a recorded file path; any other type means value is text to post
        // as is.
        if (type == 1) {
            //语音
            List<File> paths = new ArrayList<>();
            File mediaFile = new File(value);
            // Only an existing regular file is attached; otherwise the upload still goes out with
            // an empty file list.
            if (mediaFile.isFile()) {
                paths.add(mediaFile);
            }
            NetWorkHelper
                    .obtain()
                    .url("wytw/zxzx/addComment/uploadCommentVoice", this)
                    .params("loginId", loginInfobean.getLoginId())
                    .PushCallFile("voice", paths, new DialogGsonCallback<FileResultBean>(null) {
                        @Override
                        protected void Success(FileResultBean resultBean) {
                            if (resultBean.getResultStatu().equals("true")) {
                                // The post uses cid, fName and fid as they stand when the upload
                                // returns, with empty text and the server path of the voice file.
                                upDataComments(cid, fName, fid, "", resultBean.getPath());
                            } else {
                                XToast.error(resultBean.getResultMsg()).show();
                            }
                        }
                    });
        } else {
            //文字
            upDataComments(cid, fName, fid, value, "");
        }
    }

    @Override
    public void onFail(int type, String value) {

    }
}

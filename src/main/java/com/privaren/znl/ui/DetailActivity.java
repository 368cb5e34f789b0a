/*
 * Shows one article or video item passed in through the launching intent. It has a video player
 * for items with a video path, a WebView that renders the HTML body, up to four tag labels driven
 * by a ClumnTabBean, and a paged comment list. onCreate runs initBase, initIntentData, initView,
 * initEvent and initData in that order, and each later step reads fields the earlier ones set.
 * Comments load ten per page into commentListBeans, with resultPosition as the next page number.
 * onReturnbox chooses the reply target fields, replyData and upDataComments send them, and a
 * successful post reloads from page one.
 */
package com.privaren.znl.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.just.agentweb.WebChromeClient;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.DetailsReturnListAdapter;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.DetailsReplyBean;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.StatusBarCompat;
import com.privaren.znl.tools.TextScaleUtils;
import com.privaren.znl.view.MLayoutManager;
import com.privaren.znl.view.MessageReplyView;
import com.privaren.znl.view.MyWebView;
import com.privaren.znl.wxshare.ShareBean;
import com.privaren.znl.wxshare.ShareBottomDialog;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

/**
 * The base class drives the player through getGSYVideoPlayer and getGSYVideoOptionBuilder. Row
 * taps in the comment list come back from DetailsReturnListAdapter through onReturnbox.
 */
public class DetailActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer> implements View.OnClickListener,
        DetailsReturnListAdapter.onAdapterInterface {

    /**
     * showShare compares DetailType with these values to pick a share endpoint. DetailType is also
     * sent as the type parameter of the comment, reply and favourite requests.
     */
    public static final String ARTILCE_DETAIL="article";
    public static final String VIDEO_DETAIL="video";
    public static final String PEACH_DETAIL="tao";
    public static final String MIAOMU_DETAIL="miaomu";

    /**
     * Read from the XCache key LoginInfo in initBase. It is replaced with an empty bean when
     * nothing is cached, so the request builders can call its getters without a null check.
     */
    protected LoginInfobean loginInfobean;
    //状态栏颜色
    protected String StatusBarCompatColor = "#109441";

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private MyWebView myWebview;
    private StandardGSYVideoPlayer videoPlayer;
    private TextView video_tile_tv;
    private TextView video_tb_1;
    private TextView video_tb_2;
    private TextView video_tb_3;
    private TextView video_tb_4;
    private View web_tb_v1;
    private View web_tb_v2;
    private View web_tb_v3;
    private XRecyclerView video_detail_recycle;
    private DetailsReturnListAdapter videoDetailsReturnListAdapter;
    private ArrayList<DetailsReplyBean.CommentListBean> commentListBeans;
    private MessageReplyView message_reply_view;
    private TextView activity_more;
    private LinearLayout details_replay_l;

    //新闻id
    private String id="";
    private String title;
    private String videoPath;
    private String imgPath;
    /**
     * Raw HTML body for the WebView, not a URL. initData loads it as a string.
     */
    private String context;
    private String description;
    /**
     * Content category from the intent, expected to equal one of the constants above. showShare
     * calls equals on it, so it must be non-null whenever the share item is tapped.
     */
    private String DetailType;

    //评论回复id
    private String retrunId="";
    /**
     * Reply target state set by onReturnbox. For a top-level comment, retrunId holds the item id
     * and fid is "0". For a reply to a comment, retrunId is "0" and fid holds that comment's id.
     * fName and floginID carry the replied-to user's name and login id.
     */
    private String fid="";
    private String fName="";
    private String floginID;

    /**
     * Next comment page to request, starting at 1. getReplyNetWork increments it only after a
     * non-empty page, and upDataComments resets it to 1 so the list is rebuilt after posting.
     */
    private int resultPosition=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the window first shows, even though the layout
        // contains a reply input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // initIntentData must run before initView, which reads videoPath, and before initData,
        // which reads clumnTabBean, context and title. initView must run before initEvent, which
        // configures the views initView finds.
        initBase();
        initIntentData();
        initView();
        initEvent();
        initData();
    }


    private void initIntentData(){
        Intent intent=getIntent();
        // Both the item id and the first comment target come from the same extra. A plain comment
        // posted before any reply tap therefore goes to the item itself.
        retrunId=id=intent.getStringExtra("id");
        title=intent.getStringExtra("title");
        videoPath=intent.getStringExtra("videoPath");
        imgPath=intent.getStringExtra("imgPath");
        context=intent.getStringExtra("context");
        description=intent.getStringExtra("Description");
        DetailType=intent.getStringExtra("DetailType");
        // This extra must be present, because initData calls its getters without a null check.
        clumnTabBean=(ClumnTabBean) intent.getSerializableExtra("tabBean");

        // Defaults for a top-level comment, matching what onReturnbox sets when isMsg is true.
        fid="0";
        floginID="";
    }

    private void initEvent(){
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        videoPlayer.setIsTouchWiget(true);
        // These factories are static, so the Exo player and its cache apply to players started
        // after this point. They must be set before startPlayLogic, which initData calls.
        PlayerFactory.setPlayManager(Exo2PlayerManager.class); //exo
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class); //exo缓存模式，支持m3u8，只支持exo

        // JavaScript is enabled so that imgReset can inject its script after each page load.
        WebSettings settings = myWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // MyWebViewClient keeps link navigation inside this WebView and resizes images whenever a
        // page finishes loading.
        myWebview.setWebViewClient(new MyWebViewClient());
        myWebview.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT > 21) {
            myWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Turns network image loading back on after it was blocked during setup above. This later
        // value is the one the page uses.
        myWebview.getSettings().setBlockNetworkImage(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(myWebview, true);
        }

        app_toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });

        // The toolbar title follows the same rule as player visibility in initView: no video path
        // means an article.
        if(TextUtils.isEmpty(videoPath)) {
            app_title.setText("文章详情");
        }else{
            app_title.setText("视频详情");
        }

        // The share item opens the share dialog with the title, id and description, and the
        // collection item adds a favourite. Every menu click is reported as handled by returning
        // true.
        app_toolbar.inflateMenu(R.menu.share_menu);
        app_toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.share_we_chat:
                    showShare(title, id, description);
                    break;
                case R.id.collection:
                    collectionNetWork();
                    break;
            }
            return true;
        });

        // onSuccess passes the input type and its text to replyData; for type 1 the text is a file
        // path. Failures are ignored.
        message_reply_view.setVoiceStatus(false);
        message_reply_view.setClickling(new MessageReplyView.onMessageClickling() {
            @Override
            public void onSuccess(int type, String string) {
                replyData(type,string);
            }

            @Override
            public void onFail(int type, String message) {

            }
        });

        // Paging is driven by the activity_more button, not by the list's own pull-to-refresh or
        // load-more gestures.
        video_detail_recycle.setLoadingMoreEnabled(false);
        video_detail_recycle.setPullRefreshEnabled(false);
        video_detail_recycle.setLayoutManager(new MLayoutManager(DetailActivity.this));

        details_replay_l.setOnClickListener(this);
        activity_more.setOnClickListener(this);

    }

    private void initBase(){
        // A missing LoginInfo entry becomes an empty LoginInfobean. Later requests still build and
        // send whatever its getters return.
        loginInfobean= (LoginInfobean) XCache.get(this).getAsObject("LoginInfo");
        if(loginInfobean==null){
            loginInfobean=new LoginInfobean();
        }

        // StatusBarCompatColor must be a string that Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        StatusBarCompat.compat(this, Color.parseColor(StatusBarCompatColor));
        TextScaleUtils.scaleTextSize(this);
    }

    private ClumnTabBean clumnTabBean;
    private void initData(){
        // TitleInfo supplies the office logo for the toolbar image. An empty MainModelBean is used
        // when nothing is cached.
        MainModelBean bean= (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if(bean==null){
            bean=new MainModelBean();
        }

        ImageHelper.obtain().load(new ImgC<ImageView>(this,bean.getOfficeLogo(),app_title_img));

        video_tile_tv.setText(title);
        Log.i("znl","------------"+context);
        // When loading finishes, MyWebViewClient.onPageFinished runs imgReset on the rendered
        // body.
        myWebview.loadDataWithBaseURL(null, context, "text/html", "UTF-8", null);

        // A tag text of exactly "@" hides that label, and any other text shows it. For example,
        // getTxt2() returning "@" sets video_tb_2 to GONE. Each getter must return non-null, since
        // equals is called on its result.
        video_tb_1.setVisibility(clumnTabBean.getTxt1().equals("@")?View.GONE:View.VISIBLE);
        video_tb_2.setVisibility(clumnTabBean.getTxt2().equals("@")?View.GONE:View.VISIBLE);
        video_tb_3.setVisibility(clumnTabBean.getTxt3().equals("@")?View.GONE:View.VISIBLE);
        video_tb_4.setVisibility(clumnTabBean.getTxt4().equals("@")?View.GONE:View.VISIBLE);

        video_tb_1.setText(clumnTabBean.getTxt1());
        video_tb_2.setText(clumnTabBean.getTxt2());
        video_tb_3.setText(clumnTabBean.getTxt3());
        video_tb_4.setText(clumnTabBean.getTxt4());

        // The three separator views follow the boolean tab flags, not the tag texts.
        web_tb_v1.setVisibility(clumnTabBean.isTab1()?View.VISIBLE:View.GONE);
        web_tb_v2.setVisibility(clumnTabBean.isTab2()?View.VISIBLE:View.GONE);
        web_tb_v3.setVisibility(clumnTabBean.isTab3()?View.VISIBLE:View.GONE);

        // This builds the player from getGSYVideoOptionBuilder, so videoPath must already be read.
        // Playback starts once the player holds the video's URL.
        initVideoBuilderMode();
        videoPlayer.startPlayLogic();

        // The adapter holds the same list object that getReplyNetWork clears and fills, so
        // notifyDataSetChanged is enough to refresh it.
        commentListBeans=new ArrayList<>();
        videoDetailsReturnListAdapter=new DetailsReturnListAdapter(DetailActivity.this,commentListBeans);
        videoDetailsReturnListAdapter.setOnAdapterInterface(this);
        video_detail_recycle.setAdapter(videoDetailsReturnListAdapter);

        // Requests page 1, because resultPosition starts at 1.
        getReplyNetWork(id);
    }


    private void initView(){
        app_title_img=findViewById(R.id.app_title_img);
        app_title=findViewById(R.id.app_title);
        app_toolbar=findViewById(R.id.app_toolbar);
        appbar=findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        video_tile_tv=findViewById(R.id.video_tile_tv);
        video_tb_1=findViewById(R.id.video_tb_1);
        video_tb_2=findViewById(R.id.video_tb_2);
        video_tb_3=findViewById(R.id.video_tb_3);
        video_tb_4=findViewById(R.id.video_tb_4);
        web_tb_v1=findViewById(R.id.web_tb_v1);
        web_tb_v2=findViewById(R.id.web_tb_v2);
        web_tb_v3=findViewById(R.id.web_tb_v3);
        video_detail_recycle=findViewById(R.id.video_detail_recycle);
        message_reply_view=findViewById(R.id.message_reply_view);
        details_replay_l=findViewById(R.id.details_replay_l);
        activity_more=findViewById(R.id.activity_more);
        myWebview =findViewById(R.id.myWebview);

        videoPlayer = findViewById(R.id.super_play);
        // setShowType is a static GSYVideoType setting, so it also applies to players created
        // later in the process.
        GSYVideoType.setShowType(4);
        // Text-only items hide the player entirely.
        if(TextUtils.isEmpty(videoPath)){
            videoPlayer.setVisibility(View.GONE);
        }else{
            videoPlayer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public StandardGSYVideoPlayer getGSYVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // Thumbnail shown before playback. It starts empty and is filled asynchronously when the
        // Glide target below receives the image loaded for videoPath.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        SimpleTarget simpleTarget=new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        };

        ImageHelper.obtain().loadVideoScreenshot(ImgC.New(this).setUrl(videoPath).setSimpleTarget(simpleTarget),1);


        // initVideoBuilderMode reads this builder. videoPath is used for both playback and the
        // thumbnail request. Caching while playing relies on the Exo cache manager chosen in
        // initEvent.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl((videoPath))
                .setCacheWithPlay(true)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }


    //评论回复信息
    private void replyData(int itemType,String string) {
        // Type 1 means the input is a voice recording path. It is uploaded first, and the server
        // path it returns is posted as the comment's voice with empty text. Any other type posts
        // the text directly with an empty voice value.
        if (itemType==1){  //语音消息
            List<File> fileList=new ArrayList<>();
            File file=new File(string);
            // If the path is not an existing regular file, the list stays empty and the upload
            // request is still sent.
            if(file.isFile()){
                fileList.add(file);
            }

            NetWorkHelper.obtain().url("wytw/zxzx/addComment/uploadCommentVoice",DetailActivity.this)
                    .params("loginId",loginInfobean.getLoginId())
                    .PushCallFile("voice",fileList,new DialogGsonCallback<FileResultBean>(null) {
                        @Override
                        protected void Success(FileResultBean fileResultBean) {
                            // resultStatu is compared as the string "true". The reply target
                            // fields are read when the upload finishes, not when it started.
                            if(fileResultBean.getResultStatu().equals("true")){
                                upDataComments(retrunId,fName,fid,"",fileResultBean.getPath());
                            }else{
                                XToast.error(fileResultBean.getResultMsg()).show();
                            }
                        }
                    });
        }else{
            upDataComments(retrunId,fName,fid,string,"");
        }

    }

    /**
     * Runs after every page finish. It caps each img at the page width and lets the height follow,
     * which keeps the aspect ratio.
     */
    private void imgReset() {
        // repair the web page by javascript, man.
        // 调用 js 代码
        myWebview.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                " }" +
                "})()");
    }


    /**
     * 获取评论
     * @param id
     */
    private void getReplyNetWork(String id) {
        // Requests page resultPosition, with 10 rows per page, for this item and DetailType. For
        // example, the first call sends pageNum 1. A full page of 10 moves resultPosition to 2 and
        // shows the more button, so the next tap fetches page 2 and appends it.
        NetWorkHelper
                .obtain()
                .url("all/comments/getCommentsByCid",DetailActivity.this)
                .params("cid",id)
                .params("pageNum",resultPosition)
                .params("pageSize",10)
                .params("type",DetailType)
                .params("loginId",loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<DetailsReplyBean>(null) {
                @Override
                protected void Success(DetailsReplyBean detailsReplyBean) {
                    if(detailsReplyBean.getResultStatu().equals("true")){
                        if(detailsReplyBean.getCommentList().size()>0){
                            Log.d("------","getCommentsByCid: "+detailsReplyBean.getCommentList().size());
                            // Page 1 replaces the list, which is how a reload after posting drops
                            // the old rows. Later pages append.
                            if(resultPosition==1){
                                commentListBeans.clear();
                            }
                            resultPosition++;
                            commentListBeans.addAll(detailsReplyBean.getCommentList());
                            videoDetailsReturnListAdapter.notifyDataSetChanged();
                            // Exactly 10 rows means another page may exist, and fewer means the
                            // end. If the last page holds exactly 10, the button stays visible;
                            // the next tap gets an empty page, and that hides it.
                            if(detailsReplyBean.getCommentList().size() == 10){
                                activity_more.setVisibility(View.VISIBLE);
                            }else{
                                activity_more.setVisibility(View.GONE);
                            }
                        }else{
                            // An empty page leaves both resultPosition and the list unchanged.
                            activity_more.setVisibility(View.GONE);
                        }
                    }else{
                        XToast.error(detailsReplyBean.getResultMsg()).show();
                    }

                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Tapping the reply bar targets the item itself with no replied-to user, so the input
            // hint falls back to its default label.
            case R.id.details_replay_l:
                onReturnbox(id,true,"","");
                break;
            case R.id.activity_more:
                getReplyNetWork(id);
                break;
        }
    }

    @Override
    public void onReturnbox(String rid, boolean isMsg,String FName,String FLoginId) {
        // When isMsg is true, rid is the item being commented on. When false, rid is the comment
        // being replied to: it is sent as fid, and cid becomes "0".
        if(isMsg){  //主评论
            retrunId=rid;
            fid="0";
        }else{  //回复评论
            retrunId="0";
            fid=rid;
        }
        fName=FName;
        floginID=FLoginId;
        Log.d("-----","onReturnbox: "+retrunId+" "+fName+" "+fid);
        // The hint names FName, or shows a default label when FName is empty.
        message_reply_view.setInputTextHint("回复"+(TextUtils.isEmpty(FName)?"本文":FName));
        message_reply_view.setInputShow();
    }


    /**
     * Posts a comment or reply with the poster's identity from loginInfobean. The id parameter
     * goes out as cid, and it differs from the activity's id field when replying. floginID is read
     * from the field, not passed as a parameter.
     */
    private void upDataComments(String id,String fnickName,String fid,String content,String voice){
        NetWorkHelper.obtain().url("home/sign/addComments",DetailActivity.this)
                .params("loginId",loginInfobean.getLoginId())
                .params("nickname",loginInfobean.getNickname())
                .params("avatar",loginInfobean.getAvatar())
                .params("type",DetailType)
                .params("content",content)
                .params("fnickname",fnickName)
                .params("floginId",floginID)
                .params("cid",id)
                .params("fid",fid)
                .params("voice",voice)
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if(resultBean.getResultStatu().equals("true")){
                            message_reply_view.setInputTextHint("");
                            XToast.success("评论成功").show();

                            // Resets to page 1 so that the reload clears the list before showing
                            // the comments again, including the new one.
                            resultPosition=1;
                            getReplyNetWork(DetailActivity.this.id);
                        }else{
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    protected void hideInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 收藏
     */
    private void collectionNetWork() {
        // Adds a favourite for the current item with its id, title, type and imgPath.
        NetWorkHelper
                .obtain()
                .url("fav/addFav",DetailActivity.this)
                .params("favId",id)
                .params("favTitle",title)
                .params("favType",DetailType)
                .params("favUrl",imgPath)
                .params("loginId",loginInfobean.getLoginId())
                .params("from","mobile")
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
                @Override
                protected void Success(ResultBean resultBean) {
                    XToast.success(resultBean.getResultMsg()).show();
                }
            });
    }


    /**
     * Builds the share target from DetailType. Each URL is the endpoint for that type with the id
     * appended as a query value. Only the video and article types set a share type. Any other
     * value leaves both url and type empty.
     */
    public void showShare(String title,String id, String content) {

        String url="";
        String type="";

        if (DetailType.equals(VIDEO_DETAIL)) {
            type="share_video";
            url = "http://v2.share.example/api/shareVideo?id=" + id;

        } else if (DetailType.equals(PEACH_DETAIL)) {
            url = "http://v2.share.example/api/shareTao?id=" + id;

        } else if (DetailType.equals(MIAOMU_DETAIL)) {
            url = "http://v2.share.example/api/shareMiaomu?id=" + id;

        } else if (DetailType.equals(ARTILCE_DETAIL)) {
            type="share_article";
            url = "http://v2.share.example/api/shareArticle?id=" + id;

        }

        Log.d("---","showShare: "+DetailType);

        ShareBean shareBean=new ShareBean();
        shareBean.setTitle(title);
        shareBean.setId(id);
        shareBean.setType(type);
        shareBean.setArticleUrl(url);

        // Relative image paths get the share host prefixed. Any path containing "http" (so also
        // "https") is kept. This rewrites the field, so later calls, including collecting, send
        // the prefixed path. A post with no image has a null imgPath, which is shared as none.
        if(imgPath != null && !imgPath.contains("http")){
            imgPath="http://v2.share.example/"+imgPath;
        }
        Log.d("znl","imgPath: "+imgPath);
        shareBean.setImgUrl(imgPath);
        shareBean.setContent(content);

        ShareBottomDialog myBottomDialog= new ShareBottomDialog(this,shareBean);
        myBottomDialog.show();
    }

    /**
     * Keeps page navigation inside myWebview and runs imgReset each time a page finishes.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset();//重置webview中img标签的图片大小
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i("znl","------"+error.getPrimaryError());
            Log.i("znl","------"+error.getUrl());

            // On any certificate error the load is cancelled; the primary error code and the URL
            // are only logged.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
            view.loadUrl(url);
            // Loads every link, whatever its scheme, in this same WebView. Returning true stops
            // the default handling.
            return true;
        }
    }


}

/*
 * Shows a paged list of orchard log entries, 8 per page, with inline replies. notificAdapter
 * reloads page 1 and, in parallel, fetches the user's orchards into bean. bottomLineIntent later
 * uses bean to let the user pick an orchard for a new log. When the adapter calls onReturn, the
 * reply target is stored and the bottom layout is swapped for the reply input. Submitting that
 * input calls returnNetWork, which posts the reply. On success it appends the reply locally to the
 * matching entry and restores the layout. initRecycle must run before the other methods.
 */
package com.privaren.znl.ui.peach;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.adapter.other.PeachTwoAdapter;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MyFruitnumbean;
import com.privaren.znl.bean.PeachTwoBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.view.MessageReplyView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class PeachTwo implements PeachViewInterface, peachInterface {
    private XRecyclerView xRecyclerView;
    private Context context;
    private int position;
    private LoginInfobean loginInfobean;
    /**
     * Chosen before each list request and read in its callback: true replaces the list and calls
     * refreshComplete, false appends and calls loadMoreComplete.
     */
    private boolean isRefresh = true;
    private List<PeachTwoBean.ListBean> oneBeans;
    private PeachTwoAdapter peachAdapter;
    private MessageReplyView messageReplyView;
    private LinearLayout layout;
    /**
     * The reply target set by onReturn and read when the reply input is submitted: the log entry
     * id, then whether a named user is addressed, with that user's name and login id.
     */
    private String id;
    private boolean isName;
    private String name;
    private String loginId;
    /**
     * Last successful getPserson response. Until one arrives it is null, and bottomLineIntent
     * shows the no-orchard dialog.
     */
    private MyFruitnumbean bean;
    public PeachTwo(Context context, MessageReplyView messageReplyView, LinearLayout layout, XRecyclerView xRecyclerView) {
        this.xRecyclerView = xRecyclerView;
        this.layout = layout;
        this.messageReplyView = messageReplyView;
        this.context = context;
    }

    /**
     * Posts page position of the log list, pageSize 8. On a "true" status the list is updated;
     * otherwise the message is toasted. The indicator matching isRefresh is then finished.
     */
    private void NetWorkArticle() {
        NetWorkHelper.obtain().url("orchard/orchardLogs/list", PeachTwo.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("ntype", "5")
                .params("pageNum", position)
                .params("pageSize",8)
                .PostCall(new DialogGsonCallback<PeachTwoBean>(null) {
                    @Override
                    protected void Success(PeachTwoBean unreadbean) {
                        if (unreadbean.getResultStatu().equals("true")) {
                            notifityOneAdapter(unreadbean);
                        } else {
                            XToast.error(unreadbean.getResultMsg()).show();
                        }
                        if (isRefresh) {
                            xRecyclerView.refreshComplete();
                        } else {
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    private void notifityOneAdapter(PeachTwoBean unreadbean) {
        if (oneBeans == null) return;
        if (isRefresh) oneBeans.clear();
        oneBeans.addAll(unreadbean.getList());
        peachAdapter.notifyDataSetChanged();
        // Advances only after a successful page, so a failed load-more repeats the same page.
        position++;
    }

    /**
     * Keeps the previous bean when the status is not "true", so an old orchard list can still feed
     * bottomLineIntent.
     */
    private void getPserson(){
        NetWorkHelper.obtain().url("orchard/getPserson", PeachTwo.this)
                .params("ntype","5")
                .params("loginId",loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<MyFruitnumbean>(null) {
                    @Override
                    protected void Success(MyFruitnumbean myFruitnumbean) {
                        if(myFruitnumbean.getResultStatu().equals("true")){
                            bean=myFruitnumbean;
                        }else {
                            XToast.error(myFruitnumbean.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    public void initRecycle() {
        loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (loginInfobean == null) loginInfobean = new LoginInfobean();
        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Pull-down resets to page 1 in replace mode. Scrolling to the end appends the next page.
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                position = 1;
                isRefresh = true;
                NetWorkArticle();
            }

            @Override
            public void onLoadMore() {
                isRefresh = false;
                NetWorkArticle();
            }
        });
        oneBeans = new ArrayList<>();
        peachAdapter = new PeachTwoAdapter(context, oneBeans);
        // The adapter calls onReturn through peachInterface when a reply is started on an entry.
        peachAdapter.setPeachInterface(this);
        xRecyclerView.setAdapter(peachAdapter);

        messageReplyView.setClickling(new MessageReplyView.onMessageClickling() {
            @Override
            public void onSuccess(int type, String string) {
                // When no user is addressed, null is passed for cloginId and cname, and only the
                // entry id and text identify the reply.
                if (isName) {
                    returnNetWork(id, loginId, name, string);
                } else {
                    returnNetWork(id, null, null, string);
                }
            }

            @Override
            public void onFail(int type, String msg) {
                XToast.error(msg).show();
            }
        });
    }

    /**
     * Posts a reply to the log entry ids under bizType "fru_orchard_logs". The current user is
     * both the sender (loginId) and the replier (rloginId/rname); the addressee (cloginId/cname)
     * is optional.
     */
    private void returnNetWork(String ids,String cLoginid,String cName,String content){
        NetWorkHelper.obtain().url("cms/reply", PeachTwo.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("bizKey",ids)
                .params("bizType","fru_orchard_logs")
                .params("rloginId",loginInfobean.getLoginId())
                .params("rname",loginInfobean.getNickname())
                .params("cloginId",cLoginid)
                .params("cname",cName)
                .params("content",content)
                .PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")){
                            XToast.success("回复成功").show();
                            // The new reply is added locally instead of reloading. Only the first
                            // entry whose id equals ids is updated, because the loop breaks after
                            // it.
                            PeachTwoBean.ListBean.ReplyListBean replyListBean=new PeachTwoBean.ListBean.ReplyListBean();
                            for (int i = 0; i < oneBeans.size(); i++) {
                                if (oneBeans.get(i).getId().equals(ids)){
                                    List<PeachTwoBean.ListBean.ReplyListBean> replyList;
                                    // getReplyList() must not be null here, since size() is called
                                    // on it. A non-empty list is extended in place; an empty one
                                    // is swapped for a new list.
                                    if (oneBeans.get(i).getReplyList().size()>0){
                                        replyList = oneBeans.get(i).getReplyList();
                                    }else {
                                        replyList =new ArrayList<>();
                                    }
                                    replyListBean.setCloginId(cLoginid);
                                    replyListBean.setCname(cName);
                                    replyListBean.setContent(content);
                                    replyListBean.setRloginId(loginInfobean.getLoginId());
                                    replyListBean.setRname(loginInfobean.getNickname());
                                    replyList.add(replyListBean);
                                    oneBeans.get(i).setReplyList(replyList);
                                    break;
                                }
                            }
                            // Called even when no entry matched, in which case the rows simply
                            // redraw unchanged.
                            peachAdapter.notifyDataSetChanged();
                            // Reverses onReturn: the reply input is hidden and the bottom layout
                            // shown again. This only happens on success, so after a failed reply
                            // the input stays open.
                            messageReplyView.setVisibility(View.GONE);
                            layout.setVisibility(View.VISIBLE);
                        }else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    public void notificAdapter() {
        position = 1;
        isRefresh = true;
        NetWorkArticle();
        // Both requests run independently, so bean may still be null if bottomLineIntent is used
        // before this response arrives.
        getPserson();
    }

    @Override
    public void bottomLineIntent(final Activity activity) {
        // Item i of the dialog maps to getPerOrchard().get(i), because strings is filled in the
        // same order.
        if (bean!=null&&bean.getPerOrchard().size()>0){
            String[] strings = new String[bean.getPerOrchard().size()];
            for (int i = 0; i < bean.getPerOrchard().size(); i++) {
                strings[i]=bean.getPerOrchard().get(i).getOname();
            }
            AlertDialog.Builder  builder = new AlertDialog.Builder(context);
            builder.setTitle("请选择添加记录的果园");
            builder.setItems(strings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent=new Intent(context,AddManageActivity.class);
                    intent.putExtra("id",bean.getPerOrchard().get(i).getId());
                    // Request code 1 routes the result to the given activity's onActivityResult.
                    activity.startActivityForResult(intent,1);
                }
            });
            builder.setNegativeButton("取消",null);
            // Back and outside taps do not dismiss the dialog; only choosing an item or the cancel
            // button closes it.
            builder.setCancelable(false);
            builder.create().show();
        }else {
            AlertDialog.Builder  builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("您没有果园，请于我的果园中添加桃果园后尝试！");
            builder.setPositiveButton("确定",null);
            builder.create().show();
        }
    }

    @Override
    public void onReturn(String id, boolean isName, String name, String loginId) {
        this.id = id;
        this.isName = isName;
        this.name = name;
        this.loginId = loginId;
        layout.setVisibility(View.GONE);
        messageReplyView.setVisibility(View.VISIBLE);
        messageReplyView.setInputTextHint("回复" + name);
        messageReplyView.setFocusableB(true);
        // The Handler uses the calling thread's looper, so the input is shown 300 ms later, after
        // this method has returned and the view was made visible above.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                messageReplyView.setInputShow();
            }
        }, 300);
    }
}

/*
 * Binds orchard log entries to peach_two_item rows: owner name, text, a tag, three audit-step
 * icons, time, either a video screenshot or an image grid, the owner's avatar and a nested list of
 * replies. A per-row button opens a popup. Its first action either audits the entry or likes it,
 * depending on the check flag, and its second action asks the peachInterface callback to start a
 * reply. Login info is read once from the cache in the constructor, and its login id is sent with
 * each request. The identity, check flag and callback are read only when the popup or a reply
 * nickname is tapped, so their setters must run before those taps.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.PeachTwoBean;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.bean.ReplyReturnBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.AesUtils;
import com.privaren.znl.tools.DisplayUtils;
import com.privaren.znl.ui.VideoPlayActivity;
import com.privaren.znl.ui.WebActivity;
import com.privaren.znl.ui.peach.peachInterface;
import com.privaren.znl.ui.popwindow.LinkPopWindow;
import com.privaren.znl.view.MyGridView;
import com.privaren.znl.view.MyListView;
import com.privaren.znl.view.shop.CircleImageView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeachTwoAdapter extends CRecycleAdapter<PeachTwoBean.ListBean> {
    /**
     * Audit value sent by checkData. setIdentity turns null into "0", but the field stays null
     * until setIdentity is called at least once.
     */
    private String identity;
    /**
     * Chooses both the popup layout and what its first action does: audit when true, like when
     * false.
     */
    private boolean isCheck = false;
    private peachInterface peachInterface;
    private LoginInfobean loginInfobean;

    public PeachTwoAdapter(Context context, List<PeachTwoBean.ListBean> datas) {
        super(context, R.layout.peach_two_item, datas);
        isCheck=false;
        // Cached login info. When it is absent an empty bean is used, so later getLoginId calls
        // still have an object to call on.
        loginInfobean = (LoginInfobean) XCache.get(context).getAsObject("LoginInfo");
        if (loginInfobean == null) {
            loginInfobean = new LoginInfobean();
        }
    }

    public void setIdentity(String _identity) {
        if (_identity == null) {
            _identity = "0";
        }
        identity = _identity;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setPeachInterface(peachInterface _peachInterface) {
        peachInterface = _peachInterface;
    }

    @Override
    protected void convert(final ViewHolder holder, final PeachTwoBean.ListBean bean, final int position) {

        // The per-row button opens the action popup, positioned against this row.
        holder.setOnClickListener(R.id.peach_two_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop(holder, bean);
            }
        });
        holder.setText(R.id.peach_two_name, bean.getOwner());
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.setVisible(R.id.peach_two_content, true);
            holder.setText(R.id.peach_two_content, bean.getContent());
        } else {
            holder.setVisible(R.id.peach_two_content, false);
        }
        CircleImageView imageView = (CircleImageView)holder.getView(R.id.peach_two_round);
        // Only a resone value of "1" shows the tag; any other value hides it.
        if(bean.getResone().equals("1")){
            holder.setVisible(R.id.peach_two_tag, true);
        }else{
            holder.setVisible(R.id.peach_two_tag, false);
        }
        // The audit level turns on the three check icons in order: "0" turns none on, "1" the
        // first, "2" the first two and "3" all three. Any other value leaves the icons as an
        // earlier bind of this holder set them.
        if(bean.getAudit().equals("0")){
            holder.setImageResource(R.id.img_check_1, R.mipmap.huiz_check_off);
            holder.setImageResource(R.id.img_check_2, R.mipmap.zhanz_check_off);
            holder.setImageResource(R.id.img_check_3, R.mipmap.laos_check_off);
        }else if(bean.getAudit().equals("1")){
            holder.setImageResource(R.id.img_check_1, R.mipmap.huiz_check_on);
            holder.setImageResource(R.id.img_check_2, R.mipmap.zhanz_check_off);
            holder.setImageResource(R.id.img_check_3, R.mipmap.laos_check_off);
        }else if(bean.getAudit().equals("2")){
            holder.setImageResource(R.id.img_check_1, R.mipmap.huiz_check_on);
            holder.setImageResource(R.id.img_check_2, R.mipmap.zhanz_check_on);
            holder.setImageResource(R.id.img_check_3, R.mipmap.laos_check_off);
        }else if(bean.getAudit().equals("3")){
            holder.setImageResource(R.id.img_check_1, R.mipmap.huiz_check_on);
            holder.setImageResource(R.id.img_check_2, R.mipmap.zhanz_check_on);
            holder.setImageResource(R.id.img_check_3, R.mipmap.laos_check_on);
        }
        holder.setText(R.id.peach_two_time, bean.getDateStr());
        // Videos take priority over images. Only the first video is used, both for the screenshot
        // and for playback.
        if (bean.getVideoList().size() > 0) {
            holder.setVisible(R.id.peach_two_grid, false);
            holder.setVisible(R.id.relative, true);
            SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Once the screenshot loads, its intrinsic size decides the width. A frame
                    // wider than it is tall fills the frame view's width; otherwise the width is a
                    // fixed 120dp. For example, 1280x720 gets the frame width and 720x1280 gets
                    // 120dp. The container and the image view always receive the same width.
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();

                    int layoutWidth = holder.getView(R.id.frame).getWidth();
                    ViewGroup.LayoutParams relativelp = holder.getView(R.id.relative).getLayoutParams();
                    ViewGroup.LayoutParams videolp = holder.getView(R.id.video_img).getLayoutParams();
                    if (width > height) {
                        relativelp.width = layoutWidth;
                        videolp.width = layoutWidth;
                    } else {
                        // portrait screenshots get a fixed width
                        relativelp.width = DisplayUtils.dp2px(mContext, 120);
                        videolp.width = DisplayUtils.dp2px(mContext, 120);

                    }
                    holder.getView(R.id.relative).setLayoutParams(relativelp);
                    holder.getView(R.id.video_img).setLayoutParams(videolp);
                    holder.setImageDrawable(R.id.video_img, resource);
                }
            };
            ImageHelper.obtain().loadVideoScreenshot(ImgC.New(mContext).setUrl(bean.getVideoList().get(0)).setSimpleTarget(simpleTarget), 1);
            // Tapping the screenshot plays the first video, passing the entry text as its title.
            holder.setOnClickListener(R.id.relative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, VideoPlayActivity.class);
                    intent.putExtra("video", bean.getVideoList().get(0));
                    intent.putExtra("title", bean.getContent());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Without a video, the grid shows only when there are images; with neither, both
            // blocks are hidden.
            if (bean.getImgsList().size() > 0) {
                holder.setVisible(R.id.relative, false);
                holder.setVisible(R.id.peach_two_grid, true);
                setGridImg(holder, bean);
            } else {
                holder.setVisible(R.id.relative, false);
                holder.setVisible(R.id.peach_two_grid, false);
            }


        }

        setNickImg(bean, imageView);

        // Replies get a new adapter on every bind, so a recycled row never keeps another entry's
        // replies.
        setReturn(holder, bean);
    }

    /**
     * Tapping a nickname in the reply list calls onReturn with true plus that user's nickname and
     * login id, so the reply is aimed at that user rather than at the entry's owner. The list is
     * GONE when there are no replies.
     */
    private void setReturn(final ViewHolder holder, final PeachTwoBean.ListBean bean) {
        List<ReplyReturnBean> list = addReplyReturn(bean);
        ReplyReTurnAdapter adapter = new ReplyReTurnAdapter(mContext, list);
        adapter.setOnNickOnClick(new ReplyReTurnAdapter.onNickOnClick() {
            @Override
            public void onNick(String nickname, String loginid) {
                if (peachInterface != null) {
                    peachInterface.onReturn(bean.getId(), true, nickname, loginid);
                }
            }
        });
        MyListView listView = (MyListView)holder.getView(R.id.peach_return_list);
        if(list.size()>0){
            listView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
    }

    /**
     * Inflates the audit layout or the like/reply layout according to isCheck, then places the
     * popup relative to the row.
     */
    private void pop(final ViewHolder holder, final PeachTwoBean.ListBean bean) {
        LinearLayout contantView;
        if (isCheck) {
            contantView = (LinearLayout) mInflater.inflate(R.layout.popwindos_peach2_check, null);
        } else {
            contantView = (LinearLayout) mInflater.inflate(R.layout.popwindos_peach2_link_return, null);
        }
        //获取Item控件坐标
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        // x is 20dp plus the button's width plus 5 raw pixels.
        int x = DisplayUtils.dp2px(mContext, 20) + holder.getView(R.id.peach_two_btn).getWidth() + 5;
        // y starts at the row's bottom edge on screen and subtracts the two line views and 5dp.
        // For example, top 400, height 300, line heights 1 and 40, and 5dp as 15px give
        // 400+300-1-40-15 = 644.
        int y = location[1] + holder.itemView.getHeight() - holder.getView(R.id.line1).getHeight() - holder.getView(R.id.line2).getHeight() - DisplayUtils.dp2px(mContext,5);
        // When the entry has replies, the reply list's height is subtracted as well, which moves
        // the popup up above the list.
        if (bean.getReplyList().size() > 0) {
            y -= holder.getView(R.id.peach_return_list).getHeight();
        }
        LinkPopWindow popWindow = new LinkPopWindow(contantView, holder.itemView , x, y);
        popWindow.setOnViewClickListener(new LinkPopWindow.OnViewClickListener() {

            @Override
            public void select1() {
                // isCheck is read again at tap time, so it must still match the layout inflated
                // above.
                if (isCheck) {
                    checkData(bean.getId(),identity);
                } else {
                    link(holder, bean.getId());
                }

            }

            @Override
            public void select2() {
                // The second action replies to the entry's owner and marks this with false.
                if (peachInterface != null) {
                    peachInterface.onReturn(bean.getId(), false, bean.getOwner(), bean.getLoginId());
                }
            }
        });

    }

    /**
     * Posts the audit value for the entry id. On success it shows a toast, removes entries whose
     * id equals key from mDatas and redraws the whole list; on failure it shows the server
     * message.
     */
    private void checkData(final String key,String identity) {


        NetWorkHelper.obtain().url("orchard/orchardLogs/audit", this).
                params("loginId", loginInfobean.getLoginId()).
                params("id", key).
                params("audit", identity).
                PostCall(new DialogGsonCallback<PeachTwoBean>(null) {
                    @Override
                    protected void Success(PeachTwoBean result) {

                        if (result.getResultStatu().equals("true")) {
                            XToast.success("审核成功").show();
                            for (int i = 0; i < mDatas.size(); i++) {
                                if(mDatas.get(i).getId().equals(key)){
                                    mDatas.remove(i);
                                }
                            }
                            notifyDataSetChanged();
                        } else {
                            XToast.error(result.getResultMsg()).show();
                        }

                    }
                });


    }

    /**
     * Posts a like for the entry id with bizType fru_orchard_logs and type 1. The data list is
     * left unchanged, and only a toast reports the result.
     */
    private void link(final ViewHolder holder, String key) {

        NetWorkHelper.obtain().url("cms/likes", this).
                params("loginId", loginInfobean.getLoginId()).
                params("bizKey", key).
                params("bizType", "fru_orchard_logs").
                params("type", 1).
                PostCall(new DialogGsonCallback<PeachTwoBean>(null) {
                    @Override
                    protected void Success(PeachTwoBean result) {

                        if (result.getResultStatu().equals("true")) {
                            XToast.success("点赞成功").show();

                        } else {
                            XToast.error(result.getResultMsg()).show();
                        }

                    }
                });


    }

    /**
     * Copies each reply into a ReplyReturnBean. The reply's content, cloginId and cname go to the
     * content and F-prefixed setters, and rloginId and rname go to the plain ones. No replies give
     * an empty list, never null, which setReturn relies on for its size check.
     */
    private List<ReplyReturnBean> addReplyReturn(PeachTwoBean.ListBean bean) {
        List<ReplyReturnBean> list = new ArrayList<>();
        for (int i = 0; i < bean.getReplyList().size(); i++) {
            PeachTwoBean.ListBean.ReplyListBean listBean = bean.getReplyList().get(i);
            ReplyReturnBean returnBean = new ReplyReturnBean();
            returnBean.setCcontent(listBean.getContent());
            returnBean.setFloginId(listBean.getCloginId());
            returnBean.setFnickname(listBean.getCname());
            returnBean.setId(listBean.getId());
            returnBean.setLoginId(listBean.getRloginId());
            returnBean.setNickname(listBean.getRname());
            list.add(returnBean);
        }
        return list;
    }

    /**
     * Also binds the avatar image, with the default avatar shown when loading fails.
     */
    private void setNickImg(final PeachTwoBean.ListBean bean, CircleImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent();

                // The avatar tap builds a map of the owner's oid and a fixed office code and
                // serializes it to JSON with Gson. It then encrypts the JSON with AesUtils and
                // appends the result as the aesEntity query value of the page opened in
                // WebActivity.
                Map<String, String> objOne = new HashMap<>();
                Gson gson = new Gson();
                objOne.put("id", bean.getOid());
                Log.d("------", "onClick: "+bean.getOid());
                objOne.put("officeCode", "OFFICE_02_20171128");


                String url = "http://app.example:9901/f/orchard/info?aesEntity=" +
                        AesUtils.encrypt(gson.toJson(objOne, Map.class), "YOUR_AES_KEY_16B", "YOUR_AES_KEY_16B");
                intent.setClass(mContext, WebActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
        ImgC imgC = new ImgC<>(mContext, bean.getImg(), imageView);
        imgC.setErrorImage(R.mipmap.avatar);
        ImageHelper.obtain().load(imgC);
    }

    /**
     * convert calls this only when images exist, so addList returns a list there.
     */
    private void setGridImg(ViewHolder holder, PeachTwoBean.ListBean bean) {

        List<Place9Bean> beans = addList(bean);
        if (beans != null){
            MyGridView myGridView = (MyGridView)holder.getView(R.id.peach_two_grid);
            myGridView.setAdapter(new Palace9GridAdapter(mContext, beans));
        }
    }

    /**
     * Returns null when there are no images; otherwise it stops at nine, e.g. twelve images give
     * nine Place9Bean entries.
     */
    private List<Place9Bean> addList(PeachTwoBean.ListBean item) {
        if (item.getImgsList().size() > 0) {
            List<Place9Bean> beans = new ArrayList<>();
            for (int i = 0; i < item.getImgsList().size(); i++) {

                if (beans.size() >= 9) {
                    return beans;
                }
                beans.add(new Place9Bean(0, item.getImgsList().get(i)));

            }

            return beans;
        }
        return null;
    }
}

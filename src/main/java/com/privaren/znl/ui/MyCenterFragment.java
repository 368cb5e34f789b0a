/*
 * Builds the personal-centre screen. It reads the cached login record and title info from XCache
 * to fill the avatar, nickname and header, and one onClick switch sends each tapped row to its
 * screen. The avatar can be replaced by taking or picking a square, cropped image through
 * PictureSelector. onActivityResult shows the returned file at once and uploads it; on success,
 * the new server path is written back into the cached login record. The font-size row stores a
 * code under "textsize" and starts MainActivity, while the TextSize field keeps the matching label
 * so the picker opens on the current choice.
 */
package com.privaren.znl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.qqtheme.framework.picker.OptionPicker;

import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.MyAvatar;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.ui.personalcenter.CollectActivity;
import com.privaren.znl.ui.personalcenter.IntegralRecordActivity;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.privaren.znl.ui.shop.A1BuyProductShopCartActivity;
import com.privaren.znl.ui.shop.A4MyOrderActivity;
import com.privaren.znl.ui.shop.A4NonglBondActivity;
import com.privaren.znl.ui.shop.BargainTabActivity;
import com.privaren.znl.ui.shop.TuanListActivity;
import com.privaren.znl.view.shop.CircleImageView;
import com.privaren.znl.wxshare.ShareBean;
import com.privaren.znl.wxshare.ShareBottomDialog;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyCenterFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyCenterFragment";
    private CircleImageView My_img;
    private TextView name;
    /**
     * Login record read from the "LoginInfo" cache key in initData, or an empty LoginInfobean when
     * nothing is cached, so shareApp and saveimg can call its getters. saveimg replaces it again
     * after an upload succeeds.
     */
    private LoginInfobean asObject;
    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with no parent. initView must run before initData, because initData
        // writes into the name and avatar views that initView looks up.
        View view = View.inflate(getActivity(), R.layout.maincenter, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        asObject = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        if (asObject == null) {
            asObject = new LoginInfobean();
        }
        // asObject is non-null here because of the fallback above, so the avatar and nickname
        // getters can be called directly.
        ImgC<CircleImageView> Cir = new ImgC<>(getActivity(), asObject.getAvatar(), My_img);
        Cir.setDiskCacheStrategy(false);
        ImageHelper.obtain().load(Cir);
        name.setText(asObject.getNickname());
        String textSize;
        // A missing "textsize" entry counts as "1". The codes -1, 1, 2 and 4 map to the same four
        // labels the picker offers in onClick. Any other stored code leaves TextSize at its
        // initial label.
        if(XCache.get(getActivity()).getAsString("textsize")==null){
            textSize ="1";
        }else {
            textSize = XCache.get(getActivity()).getAsString("textsize");
        }
        if(textSize.equals("-1")){
            TextSize ="小";
        }else if(textSize.equals("1")){
            TextSize ="普通";
        }else if(textSize.equals("2")){
            TextSize ="大";
        }else if(textSize.equals("4")){
            TextSize ="特大";
        }
    }

    private void initView(View view) {
        My_img = view.findViewById(R.id.my_img);
        My_img.setOnClickListener(this);
        view.findViewById(R.id.my_collection).setOnClickListener(this);//我的收藏
        view.findViewById(R.id.shopping_cart).setOnClickListener(this);//我的购物车
        view.findViewById(R.id.nlb).setOnClickListener(this);//我的农乐币
        view.findViewById(R.id.zihao).setOnClickListener(this);//字号设置
        view.findViewById(R.id.xiugaiziliao).setOnClickListener(this);//修改资料
        view.findViewById(R.id.my_order).setOnClickListener(this);//我的订单
        view.findViewById(R.id.gift_record).setOnClickListener(this);//兑换记录
        view.findViewById(R.id.friends).setOnClickListener(this);//分享给朋友
        view.findViewById(R.id.online_service).setOnClickListener(this);//在线客服
        view.findViewById(R.id.out_loging).setOnClickListener(this);//退出登录
        name = view.findViewById(R.id.name);//我的名称
        name.setOnClickListener(this);
        view.findViewById(R.id.kan_item_l).setOnClickListener(this);
        view.findViewById(R.id.tuan_item_l).setOnClickListener(this);

        app_title_img = view.findViewById(R.id.app_title_img);
        app_title = view.findViewById(R.id.app_title);
        app_toolbar = view.findViewById(R.id.app_toolbar);
        appbar = view.findViewById(R.id.appbar);

        // The title icon is set to GONE before the TitleInfo check. When TitleInfo is cached, the
        // logo is loaded into the view but the view's visibility is not changed back.
        app_title_img.setVisibility(View.GONE);
        app_title.setText("个人中心");

        MainModelBean titleInfo = (MainModelBean) XCache.get(getActivity()).getAsObject("TitleInfo");
        if (titleInfo != null) {
            ImgC<ImageView> imgCImageView = new ImgC<>(getActivity(), titleInfo.getOfficeLogo(), app_title_img);
            ImageHelper.obtain().load(imgCImageView);
        } else {
            app_title_img.setVisibility(View.GONE);
        }
    }
    /**
     * Last popup made by bottomwindow. It is kept so that a tap on the avatar while this popup is
     * still showing does nothing.
     */
    private CameraPopWindow popupWindow;


    private AlertDialog.Builder normalDialog;
    /**
     * Label of the current font size, set by initData and by the picker callback. onOptionPicker
     * passes it to setSelectedItem so the picker starts on this label.
     */
    private String TextSize="普通";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_img:
                bottomwindow(My_img);
                break;
            case R.id.nlb:
                Intent intent = new Intent(getActivity(), A4NonglBondActivity.class);
                intent.putExtra("title", "农乐币");
                startActivity(intent);
                break;
            case R.id.zihao:

                // strings and strings1 are parallel arrays, and the picked position indexes both.
                // For example, position 2 stores code "2" with the third label, and position 3
                // stores code "4" with the last label.
                String[] strings = {"小", "普通", "大", "特大"};
                String[] strings1 = {"-1", "1", "2", "4"};
                onOptionPicker(strings, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int position, String item) {
                        String s = strings1[position];

                        XCache.get(getActivity()).put("textsize",s);
                        // The code is stored before MainActivity is started. TextSize is updated
                        // after that call, in the same callback, so a later picker opens on the
                        // new label.
                        startActivity(new Intent(getActivity(), MainActivity.class));
                        TextSize=strings[position];
                    }
                });

                break;
            case R.id.xiugaiziliao:
                startActivity(new Intent(getActivity(), ModifyInfoActivity.class));
                break;
            case R.id.my_order:
                Intent order = new Intent(getActivity(), A4MyOrderActivity.class);
                order.putExtra("title", "我的订单");
                startActivity(order);
                break;
            case R.id.friends:
                shareApp();
                break;
            case R.id.online_service:
                XToast.error("栏目建设中......").show();
                break;
            case R.id.out_loging:
                // Logout writes "0" to the IFloging flag in the "data" preferences and removes the
                // cached login record. NEW_TASK together with CLEAR_TASK clears the back stack, so
                // Back cannot return to this screen after LoginActivity opens.
                SharedPreferences spf = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = spf.edit();
                edit.putString("IFloging", "0");
                edit.apply();
                XCache.get(getActivity()).remove("LoginInfo");
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                break;
            case R.id.gift_record:
                startActivity(new Intent(getActivity(), IntegralRecordActivity.class));
                break;
            case R.id.my_collection:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            case R.id.kan_item_l:
                //砍价
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), BargainTabActivity.class);
                intent2.putExtra("title", "砍价订单");
                startActivity(intent2);
                break;
            case R.id.tuan_item_l:
                //拼团
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), TuanListActivity.class);
                intent1.putExtra("title", "团购订单");
                startActivity(intent1);
                break;
            case R.id.shopping_cart:
                Intent shopcartIntent = new Intent(getActivity(), A1BuyProductShopCartActivity.class);
                shopcartIntent.putExtra("title", "我的购物车");
                startActivity(shopcartIntent);
                break;
            default:
                break;
        }
    }

    /**
     * After initData, asObject is not null. An empty login id stops here without a request. Any
     * other value, null included, goes on to getInvCode, because only the empty string is
     * compared.
     */
    private void shareApp( ) {
        if (asObject != null) {
            String loginId = asObject.getLoginId();
            if (!"".equals(loginId)) {
                getInvCode(loginId);
            }
        }

    }

    private void getInvCode(final String loginId) {
        // Posts the login id to fetch an invitation code. Only the Success callback continues,
        // into showShare, which gets both the login id and the returned code.
        NetWorkHelper.obtain().url("member/share/getInvcode", this).params("loginId", loginId).PostCall(new DialogGsonCallback<ResultBean>(getActivity()) {
            @Override
            protected void Success(ResultBean resultBean) {
                showShare(loginId, resultBean.getInvcode());
            }
        });
    }
    /**
     * Puts the invite code into the title and appends the phone argument as the sender query value
     * of the download page, then opens the share dialog with that card.
     */
    public void showShare(String phone,String inviteCode) {
        ShareBean bean = new ShareBean();
        bean.setTitle("注册邀请码【"+inviteCode+"】");
        bean.setArticleUrl("http://www.app-host.example:8090/apk/download.html?sender="+phone);
        bean.setImgUrl("http://www.app-host.example:8090/apk/icon.png");
        bean.setContent("我邀请您注册果园通app，咱果农管理果园好帮手！");
        new ShareBottomDialog(getActivity(), bean).show();
    }
    /**
     * Returns early while the previous popup is still showing, so repeated taps do not stack
     * windows. Otherwise it inflates a fresh popup layout anchored on the given view. Both choices
     * ask for a compressed 1:1 crop with a circular dimmed overlay. Both report back through
     * onActivityResult with PictureConfig.CHOOSE_REQUEST.
     */
    public void bottomwindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.popwindos_item, null);
        popupWindow = new CameraPopWindow(layout, view);
        popupWindow.setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                PictureSelector.create(MyCenterFragment.this).openCamera(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine())
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .circleDimmedLayer(true)
                        .scaleEnabled(true)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void select() {
                // selectionMode(1) requests a single pick from the gallery, matching
                // onActivityResult, which reads only the first item.
                PictureSelector.create(MyCenterFragment.this).openGallery(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(1)
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .withAspectRatio(1, 1)
                        .circleDimmedLayer(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });

    }

    /**
     * Same value as Activity.RESULT_OK. onActivityResult ignores results with any other code, such
     * as a cancelled pick.
     */
    public static final int RESULT_OK = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first media item is used. The compressed path is preferred; when it
                    // is null, the crop path is used instead. Either path is shown in the avatar
                    // view at once, before saveimg starts the upload.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    String compressPath = result.get(0).getCompressPath();
                    if (compressPath != null) {
                        ImgC<CircleImageView> cirImg = new ImgC<>(getActivity(), compressPath, My_img);
                        ImageHelper.obtain().load(cirImg);
                        saveimg(compressPath);
                    } else {
                        String cutPath = result.get(0).getCutPath();
                        ImgC<CircleImageView> cirImg = new ImgC<>(getActivity(), cutPath, My_img);
                        ImageHelper.obtain().load(cirImg);
                        saveimg(cutPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads the one file as the multipart field "img", with the login id from asObject. On a
     * "true" status it rereads the login record from the cache, sets the server path as its avatar
     * and writes it back, so the next initData loads the uploaded image. The view already shows
     * the local file.
     */
    private void saveimg(String cutpath) {
        XCache xCache = XCache.get(getActivity());
        String loginId = asObject.getLoginId();
        File file = new File(cutpath);
        List<File> fileList = new ArrayList<>();
        fileList.add(file);
        NetWorkHelper.obtain().url("uploadAvatar", this).params("loginId", loginId).PushCallFile("img", fileList, new DialogGsonCallback<MyAvatar>(getActivity()) {

            @Override
            protected void Success(MyAvatar myavater) {
                // The status is compared as the string "true", not as a boolean. Any other value
                // shows the server message as an error, and the cache is left unchanged.
                if (myavater.getResultStatu().equals("true")) {
                    XToast.success(myavater.getResultMsg()).show();
                    asObject = (LoginInfobean) xCache.getAsObject("LoginInfo");
                    asObject.setAvatar(myavater.getPath());
                    xCache.put("LoginInfo", asObject);
                } else {
                    XToast.error(myavater.getResultMsg()).show();
                }
            }
        });
    }

    /**
     * Shows a non-cycling picker that cannot be dismissed by tapping outside it.
     * setSelectedIndex(1) is called first, and then setSelectedItem(TextSize) is applied with the
     * current label.
     */
    public void onOptionPicker(String[] item, OptionPicker.OnOptionPickListener clickListener) {
        OptionPicker picker = new OptionPicker(getActivity(), item);
        picker.setCanceledOnTouchOutside(false);
        picker.setDividerRatio(0.0F);
        picker.setShadowColor(Color.RED, 40);
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextSize(20);
        picker.setSelectedItem(TextSize);
        picker.setOnOptionPickListener(clickListener);
        picker.show();
    }
}

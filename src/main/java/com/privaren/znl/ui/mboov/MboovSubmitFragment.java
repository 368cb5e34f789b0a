/*
 * Shows a form of eight text fields and a grid of up to nine picked images, then uploads it in two
 * steps. Image paths live in the shared imgs list, where the string "1" stands for the trailing
 * add-image cell; picking, adding and long-press removal all edit that list and then rebuild the
 * adapter. Submitting checks the fields in order, uploads every image file in one request, and
 * only when that succeeds posts the field values with the returned path. The two factory arguments
 * are sent with both requests.
 */
package com.privaren.znl.ui.mboov;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.GradAdapter;
import com.privaren.znl.bean.FileResultBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.GlideEngine;
import com.privaren.znl.ui.popwindow.CameraPopWindow;
import com.privaren.znl.view.MyGridView;
import com.youth.xframe.widget.XToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MboovSubmitFragment extends Fragment {

    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two values survive the
     * fragment being recreated from its arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled only when arguments exist. mParam1 is sent as the login id in both requests, and
     * mParam2 is sent as configId in the save request.
     */
    private String mParam1;
    private String mParam2;

    private MyGridView grid_add_img;
    private EditText mboov_name;
    private EditText mboov_address;
    private EditText mboov_mj;
    private EditText mboov_type;
    private EditText mboov_mtr;
    private EditText mboov_mcl;
    private EditText mboov_info;
    private EditText mboov_phone;
    private TextView mboov_submit;
    /**
     * Image paths in grid order. When fewer than nine images are held, the placeholder "1" is the
     * last entry; at nine it is absent.
     */
    private List<String> imgs;
    private GradAdapter gradAdapter;
    private CameraPopWindow ImgWindow;
    /**
     * Copied from the inputs by submit and read later by netInfo, so the save request uses the
     * values checked at submit time.
     */
    private String name,phone,address,mj,type,mtr,mcl,info;//姓名,联系电话,地址,面积,品种,亩投入,预估亩产量,具体描述
    public MboovSubmitFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MboovSubmitFragment.
     */
    public static MboovSubmitFragment newInstance(String param1, String param2) {
        MboovSubmitFragment fragment = new MboovSubmitFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_mboov_submit, container, false);
        initView(inflate);
        initData();
        return inflate;
    }

    /**
     * Empty; onCreateView calls it after initView.
     */
    private void initData() {

    }

    private void initView(View inflate) {
        mboov_name = (EditText) inflate.findViewById(R.id.mboov_name);
        mboov_address = (EditText) inflate.findViewById(R.id.mboov_address);
        mboov_mj = (EditText) inflate.findViewById(R.id.mboov_mj);
        mboov_type = (EditText) inflate.findViewById(R.id.mboov_type);
        mboov_mtr = (EditText) inflate.findViewById(R.id.mboov_mtr);
        mboov_mcl = (EditText) inflate.findViewById(R.id.mboov_mcl);
        grid_add_img = (MyGridView) inflate.findViewById(R.id.grid_add_img);
        mboov_info = (EditText) inflate.findViewById(R.id.mboov_info);
        mboov_phone = (EditText) inflate.findViewById(R.id.mboov_phone);
        mboov_submit = (TextView) inflate.findViewById(R.id.mboov_submit);

        // "1" marks the "add image" placeholder cell
        imgs = new ArrayList<>();
        // Starts with only the placeholder, so the grid first shows a single add cell.
        imgs.add("1");
        gradAdapter = new GradAdapter(getActivity(), imgs);
        grid_add_img.setAdapter(gradAdapter);

        grid_add_img.setOnItemClickListener((parent, view, position, id) -> {
            // The size check guards against a position from a grid that no longer matches imgs.
            // Only the placeholder cell opens the picker, so tapping an image does nothing.
            if (imgs.size() > position) {
                if (imgs.get(position).equals("1")) {
                    hideInput(mboov_name);
                    selectImg(view);
                }
            }
        });

        grid_add_img.setOnItemLongClickListener((parent, view, position, id) -> {
            if (imgs.size() > position) {
                if (!imgs.get(position).equals("1")) {
                    // If the last entry is "1", the placeholder is already there. Otherwise the
                    // grid was full, so one is appended after the removal: nine images become
                    // eight plus an add cell, and three images plus "1" become two plus "1".
                    int size = imgs.size();
                    boolean flag = false;
                    String s = imgs.get(size - 1);
                    if (s.equals("1")) {
                        flag = true;
                    }
                    imgs.remove(position);
                    if (!flag) {
                        imgs.add("1");
                    }
                    gradAdapter = new GradAdapter(getActivity(), imgs);
                    grid_add_img.setAdapter(gradAdapter);
                }
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });

        mboov_submit.setOnClickListener(v -> {
            submit();
        });
    }

    /**
     * 隐藏键盘
     */
    protected void hideInput(EditText view) {
        // Any view attached to the window can supply the token. The name field is used here to
        // close the keyboard before the popup opens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void selectImg(View view) {
        // Blocks a second popup while one is showing, since each call replaces ImgWindow with a
        // new one.
        if (ImgWindow != null && ImgWindow.isShowing()) {
            return;
        }
        @SuppressLint("InflateParams")
        LinearLayout inflate = (LinearLayout) getLayoutInflater().inflate(R.layout.popwindos_item, null);
        ImgWindow = new CameraPopWindow(inflate, view);
        ImgWindow.setOnViewClickListener(new CameraPopWindow.OnViewClickListener() {
            @Override
            public void camera() {
                // Camera and gallery both use CHOOSE_REQUEST, so both results come back under one
                // request code.
                PictureSelector.create(getActivity())
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .compress(true)
                        .scaleEnabled(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void select() {
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(2)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
    }

    /**
     * Adds the paths from the given media. An item is used only if it is compressed or cut,
     * preferring the compressed path; other items are skipped.
     */
    public void requestImgData(List<LocalMedia> LocalMedia) {
        for (LocalMedia media : LocalMedia) {
            String path = null;
            if (media.isCompressed()) {
                path = media.getCompressPath();
            } else if (media.isCut()) {
                path = media.getCutPath();
            }
            if (path != null)
                imgs.add(path);
        }
        // New paths were appended after the placeholder, so it is removed first and added back at
        // the end. Example: seven images plus "1", with four picked, gives twelve entries, then
        // eleven; that is over nine, so the error toast shows and the list is cut to the first
        // nine.
        imgs.remove("1");
        if (imgs.size() > 9) {
            XToast.error("最多添加9张图片").show();
            imgs.subList(9, imgs.size()).clear();
        } else if (imgs.size() != 9) {
            imgs.add("1");
        }
        // A new adapter is built instead of notifying the old one, matching the long-press path.
        gradAdapter = new GradAdapter(getActivity(), imgs);
        grid_add_img.setAdapter(gradAdapter);
    }

    /**
     * Checks fields in a fixed order and stops at the first empty one with its own toast. The
     * description is the only optional field.
     */
    private void submit() {
        name = mboov_name.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            XToast.error("姓名不能为空").show();
            return;
        }
        phone = mboov_phone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            XToast.error("联系电话不能为空").show();
            return;
        }
        address = mboov_address.getText().toString().trim();
        if(TextUtils.isEmpty(address)){
            XToast.error("地址不能为空").show();
            return;
        }
        mj = mboov_mj.getText().toString().trim();
        if(TextUtils.isEmpty(mj)){
            XToast.error("面积不能为空").show();
            return;
        }
        type = mboov_type.getText().toString().trim();
        if(TextUtils.isEmpty(type)){
            XToast.error("品种不能为空").show();
            return;
        }
        mtr = mboov_mtr.getText().toString().trim();
        if(TextUtils.isEmpty(mtr)){
            XToast.error("亩投入不能为空").show();
            return;
        }
        mcl = mboov_mcl.getText().toString().trim();
        if(TextUtils.isEmpty(mcl)){
            XToast.error("预估亩产量不能为空").show();
            return;
        }
        info = mboov_info.getText().toString().trim();
        if(TextUtils.isEmpty(info)){
            // TextUtils.isEmpty is also true for null, so info always ends up a non-null string
            // for the request.
            info = "";
        }


        saveImg();
    }

    private void saveImg() {
        // Only entries for which File.isFile returns true are uploaded. The count therefore
        // reflects files found on disk, not grid cells.
        List<File> files = new ArrayList<>();
        for (String img : imgs) {
            File file = new File(img);
            if (file.isFile())
                files.add(file);
        }
        if(files.size()<1){
            XToast.error("最少上传一张图片").show();
            return;
        }
        NetWorkHelper.obtain()
                .url("signup/uploadImage", this)
                .params("loginId",mParam1)
                .PushCallFile("img", files, new DialogGsonCallback<FileResultBean>(getActivity()) {
                    @Override
                    protected void Success(FileResultBean fileResultBean) {
                        // This endpoint reports success as the status string "0". Only then is the
                        // returned path passed on; any other status shows the server message.
                        if(fileResultBean.getResultStatu().equals("0")){
                            netInfo(fileResultBean.getPath());
                        }else {
                            XToast.error(fileResultBean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Called only after a successful upload. The path links the form to the uploaded images, and
     * loginId/login_id both carry mParam1.
     */
    private void netInfo(String path) {
        NetWorkHelper.obtain()
                .url("signup/save",this)
                .params("configId",mParam2)
                .params("login_id",mParam1)
                .params("own",name)
                .params("address",address)
                .params("mianji",mj)
                .params("pinzhong",type)
                .params("touru",mtr)
                .params("phone",phone)
                .params("chl",mcl)
                .params("description",info)
                .params("path",path)
                .PostCall(new DialogGsonCallback<ResultBean>(getActivity()) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // Unlike the upload, success here is the status string "true". Either way
                        // the server message is shown, as a success or an error toast.
                        if(resultBean.getResultStatus().equals("true")){
                            XToast.success(resultBean.getResultMsg()).show();
                        }else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }
}

/*
 * Displays one diagnosis record chosen by the "id" string extra. onCreate reads the id, then
 * initView binds the toolbar and the field views, then initData posts the id with the login id.
 * The response fills the three answer fields, the question text and the result text. initView has
 * to run before initData because the response callback writes into the views that initView looks
 * up.
 */
package com.privaren.znl.ui.diagnosis;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.DiagnosticBean;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

public class DiagnosticDetailsActivity extends BaseActivity {

    private ImageView app_title_img;
    private TextView app_title;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private EditText disease_diagnos_time;
    private EditText disease_diagnos_m2;
    private EditText history_disease;
    private EditText disease_diagnos_content;
    private TextView disease_diagnes_result;
    private LinearLayout diagnostic_result_l;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosticdetails);
        // getStringExtra returns null when the extra is absent; the value is passed unchanged to
        // the request.
        id = getIntent().getStringExtra("id");
        initView();
        initData();
    }

    private void initData() {
        NetWorkHelper
                .obtain()
                .url("wytw/zzzd/findDiagnosisById", this)
                .params("id", id)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<DiagnosticBean>(this) {
                    @Override
                    protected void Success(DiagnosticBean diagnosticBean) {
                        // Views are filled only on a "true" status; otherwise they keep their
                        // layout contents and the server message is shown.
                        if (diagnosticBean.getResultStatu().equals("true")) {
                            disease_diagnos_time.setText(diagnosticBean.getAnswer1());
                            disease_diagnos_m2.setText(diagnosticBean.getAnswer2());
                            history_disease.setText(diagnosticBean.getAnswer3());
                            disease_diagnos_content.setText(diagnosticBean.getDetailAsk());
                            // The response's content field goes into the result view, apart from
                            // the answer1 to answer3 and detailAsk values that mirror the fields
                            // of the add form.
                            disease_diagnes_result.setText(diagnosticBean.getContent());
                        } else {
                            XToast.error(diagnosticBean.getResultMsg()).show();
                        }
                    }
                });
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
                finish();
            }
        });
        app_title.setText("诊断详情");
        // The cached title bean may be missing; an empty MainModelBean is used instead so
        // getOfficeLogo can still be called for the toolbar image.
        MainModelBean titleinfo = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (titleinfo == null) {
            titleinfo = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, titleinfo.getOfficeLogo(), app_title_img));

        disease_diagnos_time = findViewById(R.id.disease_diagnos_time);
        disease_diagnos_m2 = findViewById(R.id.disease_diagnos_m2);
        history_disease = findViewById(R.id.history_disease);
        disease_diagnos_content = findViewById(R.id.disease_diagnos_content);
        disease_diagnes_result = findViewById(R.id.disease_diagnes_result);
        diagnostic_result_l = findViewById(R.id.diagnostic_result_l);
    }
}

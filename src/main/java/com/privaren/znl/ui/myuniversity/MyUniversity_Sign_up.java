/*
 * Sign-up screen for one course. It takes the course id and length from the launching intent and,
 * when sign_up is tapped, posts them along with the user's login id and nickname. On a "true"
 * status it opens the course content screen for the same id and closes itself; on any other status
 * it only shows the server's message.
 */
package com.privaren.znl.ui.myuniversity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

public class MyUniversity_Sign_up extends BaseActivity {
    private ImageView app_title_img;
    private TextView app_title, sign_up;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;

    /**
     * Filled from the intent extras "id" and "lenth"; either is null if the caller left it out.
     */
    private String id, lenth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_university_sign_up);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        lenth = intent.getStringExtra("lenth");

        initView();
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

        app_title.setText("报名");

        MainModelBean modelBean = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (modelBean == null) modelBean = new MainModelBean();
        ImageHelper.obtain().load(new ImgC<>(MyUniversity_Sign_up.this, modelBean.getOfficeLogo(), app_title_img));

        sign_up = findViewById(R.id.sign_up);
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
    }

    private void join() {
        // The course id goes out under the param name couresId, spelled exactly as the request
        // uses it.
        NetWorkHelper.obtain().url("un/gotoSignup", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("couresId", id)
                .params("nickname", loginInfobean.getNickname())
                .params("courseLength", lenth)
                .PostCall(new DialogGsonCallback<ResultBean>(MyUniversity_Sign_up.this) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            // The content screen is started before finish, so going back from it
                            // skips this sign-up screen.
                            Intent intent = new Intent(MyUniversity_Sign_up.this, MyUniversity_Cours_Details_Content.class);
                            intent.putExtra("id", id);
                            startActivity(intent);
                            // The server message is shown through XToast.error in both branches.
                            XToast.error(resultBean.getResultMsg()).show();
                            MyUniversity_Sign_up.this.finish();
                        } else {
                            XToast.error(resultBean.getResultMsg()).show();
                        }
                    }
                });
    }
}

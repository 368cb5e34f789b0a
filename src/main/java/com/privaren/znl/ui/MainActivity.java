/*
 * Acts as the main screen: a fragment container with a three-tab bottom bar. The home and personal
 * tabs swap MainFragment or MyCenterFragment into main_fragment. The university tab opens a
 * separate activity instead. Each tap sets all three tab icons, with the chosen tab getting its
 * "off" drawable. Pressing back here finishes every activity on the XActivityStack.
 */
package com.privaren.znl.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.privaren.znl.R;
import com.privaren.znl.tools.StatusBarCompat;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.privaren.znl.ui.universitychange.PeasantUniversity_HomeActivity;
import com.youth.xframe.common.XActivityStack;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private FrameLayout main_fragment;
    private ImageView btm_main_home_i;
    private TextView btm_main_home_t;
    private LinearLayout btm_main_home_l;
    private ImageView btm_main_university_i2;
    private TextView btm_main_university_t2;
    private LinearLayout btm_main_university_l2;
    private ImageView btm_main_person_i3;
    private TextView btm_main_person_t3;
    private LinearLayout btm_main_person_l3;

    FragmentManager supportFragmentManager;
    MainFragment mainFragment;
    private MyCenterFragment myCenterFragment;
    private TextView bottom_main_but_text;
    private TextView bottom_my_but_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color is applied before the layout is set.
        StatusBarCompat.compat(this, Color.parseColor("#109441"));
        setContentView(R.layout.activity_main);
        // The swipe-back gesture is turned off for this screen.
        setSwipeBackEnable(false);
        initView();
        supportFragmentManager = getSupportFragmentManager();
        // Both fragments are created on every onCreate, but one is added only on a fresh start.
        // After recreation, the container keeps the fragment the system restored until a tab tap
        // replaces it with these instances.
        mainFragment = new MainFragment();
        myCenterFragment = new MyCenterFragment();
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.main_fragment, mainFragment).commit();
        }

    }


    @Override
    protected void onPermissions() {
        super.onPermissions();
        // These entries are appended after the base class has filled permissions with its own.
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
    }

    private void initView() {
        //按钮实例化
        main_fragment = findViewById(R.id.main_fragment);
        btm_main_home_i = findViewById(R.id.btm_main_home_i);
        btm_main_home_t = findViewById(R.id.btm_main_home_t);
        btm_main_home_l = findViewById(R.id.btm_main_home_l);
        btm_main_home_l.setOnClickListener(this);
        btm_main_university_i2 = findViewById(R.id.btm_main_university_i2);
        btm_main_university_t2 = findViewById(R.id.btm_main_university_t2);
        btm_main_university_l2 = findViewById(R.id.btm_main_university_l2);
        btm_main_university_l2.setOnClickListener(this);
        btm_main_person_i3 = findViewById(R.id.btm_main_person_i3);
        btm_main_person_t3 = findViewById(R.id.btm_main_person_t3);
        btm_main_person_l3 = findViewById(R.id.btm_main_person_l3);
        btm_main_person_l3.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btm_main_home_l: {
                // The selected tab shows its "off" drawable while the others show "on". replace
                // removes whatever fragment is in the container and puts mainFragment in its
                // place.
                btm_main_home_i.setBackgroundResource(R.drawable.home_off);
                btm_main_university_i2.setBackgroundResource(R.drawable.university_on);
                btm_main_person_i3.setBackgroundResource(R.drawable.personal_on);
                supportFragmentManager.beginTransaction().replace(R.id.main_fragment, mainFragment).commit();
            }
            break;
            case R.id.btm_main_university_l2: {
                // This tab changes only the icons, not the container. The previous fragment stays
                // behind the new activity, and the university icon stays selected after returning.
                btm_main_home_i.setBackgroundResource(R.drawable.home_on);
                btm_main_university_i2.setBackgroundResource(R.drawable.university_off);
                btm_main_person_i3.setBackgroundResource(R.drawable.personal_on);
                startActivity(new Intent(this, PeasantUniversity_HomeActivity.class));
            }
            break;
            case R.id.btm_main_person_l3: {
                btm_main_home_i.setBackgroundResource(R.drawable.home_on);
                btm_main_university_i2.setBackgroundResource(R.drawable.university_on);
                btm_main_person_i3.setBackgroundResource(R.drawable.personal_off);
                // The class-name tag lets this fragment be found later with findFragmentByTag.
                supportFragmentManager.beginTransaction().replace(R.id.main_fragment, myCenterFragment, MyCenterFragment.class.getName()).commit();

            }
            break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, every activity on the stack is finished, so back from
        // this screen closes them all.
        XActivityStack.getInstance().finishAllActivity();
    }

}

/*
 * Hosts a five-tab screen whose bottom bar decides which PeachViewInterface presenter fills the
 * shared XRecyclerView, while the fourth tab opens a store screen instead. onCreate builds the
 * views and toolbar menu, sends two asynchronous posts that fill identity and flag, and starts on
 * the PeachOne list. Each tab click replaces peachface, sets menu, bottom-line and add-icon
 * visibility, swaps the tab images, and then calls initRecycle followed by notificAdapter on the
 * current presenter. The bottom line hands off to the presenter's bottomLineIntent, and a result
 * code of 9 reloads the current list.
 */
package com.privaren.znl.ui.peach;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MainModelBean;
import com.privaren.znl.bean.PeachTwoBean;
import com.privaren.znl.bean.ResultTaoBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.SearchActivity;
import com.privaren.znl.ui.base.BaseFragmentActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivity;
import com.privaren.znl.view.MessageReplyView;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

public class PeachActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Role code filled in by getChecker. It stays empty until that request succeeds, and while it
     * is empty the second tab shows no check item.
     */
    private String identity = "";
    private ImageView app_title_img;
    private TextView app_title;
    private RoundedImageView Myuniversity_myavter;
    private ImageView app_img;
    private Toolbar app_toolbar;
    private AppBarLayout appbar;
    private ImageView btm_peach_t2;
    private ImageView btm_peach_t3;
    private ImageView btm_peach_t4;
    private LinearLayout btm_peach_l2;
    private ImageView btm_peach_t1;
    private LinearLayout btm_peach_l3;
    private ImageView btm_peach_t5;
    private LinearLayout btm_peach_l4;
    private LinearLayout btm_peach_l5;
    private LinearLayout btm_peach_ll;
    private MenuItem search;
    private MenuItem check;
    /**
     * Presenter for the tab in view. Every tab click except the fourth replaces it, and the
     * bottom-line click and onActivityResult both read it.
     */
    private PeachViewInterface peachface;
    private XRecyclerView peach_recycle;
    private EditText edit_txt;
    private LinearLayout peach_fragment_line;
    private LinearLayout linear;
    private MessageReplyView peach_return_line;
    private ImageView image_add;
    /**
     * Toolbar menu inflated in initView; index 0 is the check item and index 1 is the search item.
     */
    private Menu menu;
    /**
     * Passed to SearchActivity by the search item. Only the first tab gives it a non-empty value;
     * the other tabs clear it.
     */
    private String type;
    /**
     * Set by isTao and false until that post succeeds. It decides whether the fifth tab shows the
     * bottom line.
     */
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peach);
        // initView has to run before the presenter is built, because PeachOne needs peach_recycle
        // and the tab handlers use the menu fields that initView sets.
        initView();
        setSwipeBackEnable(false);
        // Both posts are asynchronous, so identity and flag keep their defaults until the replies
        // arrive, and a tab picked before then sees those defaults.
        getChecker();
        isTao();
        type = "技术服务";
        // Starts on the first tab, which matches the search-only menu that initView leaves
        // visible.
        peachface = new PeachOne(this, peach_recycle);
        peachface.initRecycle();
        // initRecycle must come before notificAdapter, because it creates the list and adapter
        // that the loaded page fills.
        peachface.notificAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child screen that returns 9 reloads the current
        // tab from page one. The presenters launch their add screens with request code 1.
        if (resultCode == 9) {
            if (peachface != null) {
                peachface.notificAdapter();
            }
        }
    }

    private void isTao() {
        // Posts the login id. On a "true" status it stores the reply's flag; otherwise it shows
        // the server message.
        NetWorkHelper.obtain().url("orchard/isLianMeng", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<ResultTaoBean>(null) {
                    @Override
                    protected void Success(ResultTaoBean unreadbean) {
                        if (unreadbean.getResultStatu().equals("true")) {
                            flag = unreadbean.isFlag();
                        } else {
                            XToast.error(unreadbean.getResultMsg()).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every branch except the fourth builds a new presenter. After the switch the current
        // presenter always gets initRecycle and then notificAdapter, so the fourth tab also
        // re-initialises and reloads whichever list was showing.
        switch (v.getId()) {
            case R.id.btm_peach_ll:
                // Closes the reply bar and hides its keyboard before leaving for this tab, since
                // the second tab may have left the bar open.
                if (peach_return_line.getVisibility() == View.VISIBLE) {
                    hideInput(peach_return_line.getEdit());
                    peach_return_line.setVisibility(View.GONE);
                }
                type = "技术服务";
                peachface = new PeachOne(PeachActivity.this, peach_recycle);
                peach_fragment_line.setVisibility(View.GONE);
                peach_return_line.setVisibility(View.GONE);
                image_add.setVisibility(View.GONE);
                //按钮组显示，搜索显示 查询隐藏
                menu.setGroupVisible(0, true);
                // Fetches the items again by index, with 1 as search and 0 as check, which is the
                // same order initView relies on.
                search = menu.getItem(1);
                check = menu.getItem(0);
                search.setVisible(true);
                check.setVisible(false);
                // The chosen tab gets its _off image and every other tab its _on image; the other
                // branches follow the same pattern.
                btm_peach_t1.setBackgroundResource(R.mipmap.peach_1_off);
                btm_peach_t2.setBackgroundResource(R.mipmap.peach_2_on);
                btm_peach_t3.setBackgroundResource(R.mipmap.peach_3_on);
                btm_peach_t4.setBackgroundResource(R.mipmap.peach_4_on);
                btm_peach_t5.setBackgroundResource(R.mipmap.peach_5_on);
                break;
            case R.id.btm_peach_l2:
                type = "";
                // Unlike the other tab branches, this one leaves peach_return_line's visibility
                // unchanged and hands the view to PeachTwo.
                peachface = new PeachTwo(PeachActivity.this, peach_return_line, peach_fragment_line, peach_recycle);
                image_add.setVisibility(View.GONE);
                peach_fragment_line.setVisibility(View.VISIBLE);
                // Identities 1, 2 and 3 get the check item in place of search. Any other value
                // hides the whole group, including the empty default before getChecker replies.
                if (identity.equals("1") || identity.equals("2") || identity.equals("3")) {
                    menu.setGroupVisible(0, true);
                    search.setVisible(false);
                    check.setVisible(true);
                } else {
                    menu.setGroupVisible(0, false);
                }
                btm_peach_t1.setBackgroundResource(R.mipmap.peach_1_on);
                btm_peach_t2.setBackgroundResource(R.mipmap.peach_2_off);
                btm_peach_t3.setBackgroundResource(R.mipmap.peach_3_on);
                btm_peach_t4.setBackgroundResource(R.mipmap.peach_4_on);
                btm_peach_t5.setBackgroundResource(R.mipmap.peach_5_on);
                break;
            case R.id.btm_peach_l3:
                if (peach_return_line.getVisibility() == View.VISIBLE) {
                    hideInput(peach_return_line.getEdit());
                    peach_return_line.setVisibility(View.GONE);
                }
                type = "";
                menu.setGroupVisible(0, false);
                peachface = new PeachThree(PeachActivity.this, peach_recycle);
                peach_return_line.setVisibility(View.GONE);
                ((PeachThree) peachface).setOnChangeImgVisible(new PeachThree.onChangeImgVisible() {
                    @Override
                    public void change(boolean change_visi) {
                        if (change_visi) {
                            image_add.setVisibility(View.GONE);
                        } else {
                            image_add.setVisibility(View.VISIBLE);
                        }
                    }
                });
                peach_fragment_line.setVisibility(View.VISIBLE);
                btm_peach_t1.setBackgroundResource(R.mipmap.peach_1_on);
                btm_peach_t2.setBackgroundResource(R.mipmap.peach_2_on);
                btm_peach_t3.setBackgroundResource(R.mipmap.peach_3_off);
                btm_peach_t4.setBackgroundResource(R.mipmap.peach_4_on);
                btm_peach_t5.setBackgroundResource(R.mipmap.peach_5_on);
                break;
            case R.id.btm_peach_l4:
                if (peach_return_line.getVisibility() == View.VISIBLE) {
                    hideInput(peach_return_line.getEdit());
                    peach_return_line.setVisibility(View.GONE);
                }
                type = "";
                menu.setGroupVisible(0, false);
                image_add.setVisibility(View.GONE);
                peach_return_line.setVisibility(View.GONE);
                btm_peach_t1.setBackgroundResource(R.mipmap.peach_1_on);
                btm_peach_t2.setBackgroundResource(R.mipmap.peach_2_on);
                btm_peach_t3.setBackgroundResource(R.mipmap.peach_3_on);
                btm_peach_t4.setBackgroundResource(R.mipmap.peach_4_off);
                btm_peach_t5.setBackgroundResource(R.mipmap.peach_5_on);
                // Opens the store screen with fixed extras. peachface is not replaced, so the
                // shared reload after the switch runs on the previous tab's list.
                Intent intent = new Intent();
                intent.setClass(this, A1BuyNongzActivity.class);
                intent.putExtra("class_name", "农资");
                intent.putExtra("title", "农资商城");
                intent.putExtra("index", "桃联盟");
                startActivity(intent);
                break;
            case R.id.btm_peach_l5:
                if (peach_return_line.getVisibility() == View.VISIBLE) {
                    hideInput(peach_return_line.getEdit());
                    peach_return_line.setVisibility(View.GONE);
                }
                type = "";
                peachface = new PeachFive(PeachActivity.this, peach_recycle);
                // The bottom line appears on this tab only if isTao returned a true flag.
                if (flag) {
                    peach_fragment_line.setVisibility(View.VISIBLE);
                } else {
                    peach_fragment_line.setVisibility(View.GONE);
                }
                peach_return_line.setVisibility(View.GONE);
                menu.setGroupVisible(0, false);
                image_add.setVisibility(View.GONE);
                btm_peach_t1.setBackgroundResource(R.mipmap.peach_1_on);
                btm_peach_t2.setBackgroundResource(R.mipmap.peach_2_on);
                btm_peach_t3.setBackgroundResource(R.mipmap.peach_3_on);
                btm_peach_t4.setBackgroundResource(R.mipmap.peach_4_on);
                btm_peach_t5.setBackgroundResource(R.mipmap.peach_5_off);
                break;
        }
        peachface.initRecycle();
        peachface.notificAdapter();
    }

    private void initView() {
        app_title_img = findViewById(R.id.app_title_img);
        app_title = findViewById(R.id.app_title);
        Myuniversity_myavter = findViewById(R.id.Myuniversity_myavter);
        app_img = findViewById(R.id.app_img);
        app_toolbar = findViewById(R.id.app_toolbar);
        app_toolbar.setBackgroundResource(R.color.black);
        appbar = findViewById(R.id.appbar);
        app_toolbar.setNavigationIcon(R.mipmap.login_black);
        app_title.setText("桃联盟");
        // Replaces the black background set a few lines above, so this colour is the one the
        // toolbar shows.
        app_toolbar.setBackgroundColor(Color.parseColor("#109441"));
        app_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflating here fills menu, search and check before any tab click reads them.
        app_toolbar.inflateMenu(R.menu.check_tao);
        menu = app_toolbar.getMenu();
        search = menu.getItem(1);
        check = menu.getItem(0);
        menu.setGroupVisible(0, false);
        //监听事件
        app_toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns true for every item, which marks the click as handled. The check item
                // passes identity along and the search item passes the current type.
                switch (item.getItemId()) {
                    case R.id.check_icon:
                        Intent intent = new Intent(PeachActivity.this, CheckTaoActivity.class);
                        intent.putExtra("identity", identity);
                        startActivity(intent);
                        break;
                    case R.id.search:
                        Intent intentSearch = new Intent(PeachActivity.this, SearchActivity.class);
                        intentSearch.putExtra("type", type);
                        startActivity(intentSearch);
                        break;
                }
                return true;
            }
        });

        // These calls run after group 0 is hidden, so the first tab starts with search shown and
        // check hidden.
        search.setVisible(true);
        check.setVisible(false);
        peach_recycle = findViewById(R.id.peach_recycle);
        edit_txt = findViewById(R.id.edit_txt);
        peach_fragment_line = findViewById(R.id.peach_fragment_line);
        peach_fragment_line.setVisibility(View.GONE);
        linear = findViewById(R.id.linear);
        // Hands the click to whichever presenter is current, so the same bar opens a different add
        // screen on each tab.
        peach_fragment_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                peachface.bottomLineIntent(PeachActivity.this);
            }
        });
        peach_return_line = findViewById(R.id.peach_return_line);
        image_add = findViewById(R.id.image_add);
        peach_return_line.setVoiceStatus(false);
        //获取标题LOGO
        MainModelBean objectTitle = (MainModelBean) XCache.get(this).getAsObject("TitleInfo");
        if (objectTitle == null) {
            objectTitle = new MainModelBean();
        }
        ImageHelper.obtain().load(new ImgC<>(this, objectTitle.getOfficeLogo(), app_title_img));
        btm_peach_t1 = findViewById(R.id.btm_peach_t1);
        btm_peach_t2 = findViewById(R.id.btm_peach_t2);
        btm_peach_t3 = findViewById(R.id.btm_peach_t3);
        btm_peach_t4 = findViewById(R.id.btm_peach_t4);
        btm_peach_t5 = findViewById(R.id.btm_peach_t5);
        btm_peach_ll = findViewById(R.id.btm_peach_ll);
        // All five tab containers share this activity's onClick.
        btm_peach_ll.setOnClickListener(this);
        btm_peach_l2 = findViewById(R.id.btm_peach_l2);
        btm_peach_l2.setOnClickListener(this);
        btm_peach_l3 = findViewById(R.id.btm_peach_l3);
        btm_peach_l3.setOnClickListener(this);
        btm_peach_l4 = findViewById(R.id.btm_peach_l4);
        btm_peach_l4.setOnClickListener(this);
        btm_peach_l5 = findViewById(R.id.btm_peach_l5);
        btm_peach_l5.setOnClickListener(this);
    }

    private void getChecker() {
        // Asks the server for this login's identity. On success it stores the value for the second
        // tab's menu and the check screen; on failure it shows the server message.
        NetWorkHelper.obtain().url("orchard/orchardLogs/identityWhat", this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<PeachTwoBean>(null) {
                    @Override
                    protected void Success(PeachTwoBean unreadbean) {
                        if (unreadbean.getResultStatu().equals("true")) {
                            identity = unreadbean.getIdentity();
                        } else {
                            XToast.error(unreadbean.getResultMsg()).show();
                        }

                    }
                });
    }
}

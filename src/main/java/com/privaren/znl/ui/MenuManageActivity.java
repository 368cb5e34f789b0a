/*
 * Lets the user pick and reorder the shortcut entries shown on a home screen, and saves the result
 * to the server. The chosen entries arrive as the "Users" intent extra and fill indexSelect, which
 * a drag grid shows. The full catalog comes from the "AllSorted" cache entry and appears in a
 * grouped expandable list. The header button switches between browsing and editing. In edit mode,
 * tapping a grid item removes it. The catalog adapter calls back into AddMenu and DelMeun. Both
 * keep each catalog child's select flag in step with indexSelect. Leaving edit mode posts the
 * list.
 */
package com.privaren.znl.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.tools.ActivityUtils;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.dynamic.adapter.MenuParentAdapter;
import com.privaren.znl.view.dynamic.adapter.MyAdapter;
import com.privaren.znl.view.dynamic.drag.DragCallback;
import com.privaren.znl.view.dynamic.drag.DragForScrollView;
import com.privaren.znl.view.dynamic.drag.DragGridView;
import com.privaren.znl.view.dynamic.entity.MenuEntity;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the MenuIntentInterface callbacks (initUrl, DelMeun, AddMenu), which the catalog
 * adapter receives as its third constructor argument and calls on item actions.
 */
public class MenuManageActivity extends BaseActivity implements MenuIntentInterface {

    private DragGridView dragGridView;
    private DragForScrollView sv_index;

    private LinearLayout ll_top_back,ll_top_sure;
    private TextView tv_top_title,tv_top_sure;

    private Context context;

    private MyAdapter adapterSelect;

    /**
     * Taken from the "menuType" intent extra and sent unchanged as the "type" parameter of the
     * update request.
     */
    private String menuType;

    private ExpandableListView expandableListView;
    private MenuParentAdapter menuParentAdapter;
    /**
     * Grouped catalog whose children carry the select flag. It is replaced by the cached list in
     * initData.
     */
    private List<MenuEntity> menuList = new ArrayList<>();
    /**
     * MyAdapter is given this same list, so it is only changed in place, never reassigned;
     * onCreate therefore uses clear and addAll.
     */
    private List<MenuEntity> indexSelect = new ArrayList<>();

    private TextView tv_drag_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_manage);
        context = this;

        menuType = getIntent().getStringExtra("menuType");
        List<MenuEntity> _indexSelect = (List<MenuEntity>) getIntent().getSerializableExtra("Users");
        if (_indexSelect!=null){
            indexSelect.clear();
            for (int i = 0; i < _indexSelect.size(); i++) {
                // Entries whose id is "all" are dropped from the incoming list before it is copied
                // into indexSelect, so they are neither shown in the grid nor posted.
                if (_indexSelect.get(i).getId().equals("all")){
                    _indexSelect.remove(i);
                }
            }
            indexSelect.addAll(_indexSelect);
        }

        // Order matters: initView builds adapterSelect before initData builds menuParentAdapter,
        // and Menu wires the header button once both can exist.
        initView();
        initData();
        Menu();
    }

    private void Menu() {
        ll_top_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header label text doubles as the edit-state flag: "管理" means browsing and
                // "完成" means editing. initUrl and both long-press handlers test the same string,
                // so any change to these labels must be made everywhere.
                if (tv_top_sure.getText().toString().equals("管理")){
                    tv_top_sure.setText("完成");

                    adapterSelect.setEdit();
                    if (menuParentAdapter!=null){
                        menuParentAdapter.setEdit();
                    }

                    tv_drag_tip.setVisibility(View.VISIBLE);
                }else{
                    // Leaving edit mode needs at least one chosen entry; with an empty list the
                    // screen stays in edit mode and only shows the error toast.
                    if (indexSelect.size()>0){
                        tv_top_sure.setText("管理");

                        tv_drag_tip.setVisibility(View.GONE);
                        adapterSelect.endEdit();
                        if (menuParentAdapter!=null){
                            menuParentAdapter.endEdit();
                        }

                        // This is the only place the selection is saved to the server; removals
                        // and additions before it only touch the lists and the "UsersTemp" cache.
                        postMenu();
                    }else {
                        //提示至少选择一个栏目
                        XToast.error("最少选择一个栏目！").show();
                    }
                }
            }
        });
    }

    protected void postMenu() {
        // Posts the whole current selection as JSON together with the login id. The response
        // status is compared as the string "true", and the server's message is shown either way.
        NetWorkHelper.obtain().url("home/sign/updateHomeHomeIcon",this)
                .params("type", menuType)
                .params("loginId", loginInfobean.getLoginId())
                .params("homeIcon",Menu2Json(indexSelect))
                .PostCall(new DialogGsonCallback<ResultBean>(this) {
            @Override
            protected void Success(ResultBean resultBean) {
                if (resultBean.getResultStatu().equals("true")){
                    XToast.success(resultBean.getResultMsg()).show();
                }else {
                    XToast.error(resultBean.getResultMsg()).show();
                }
            }
        });
    }

    private String Menu2Json(List<MenuEntity> indexDataList){
        // Serializes the entries in their current list order, with every field Gson picks up from
        // MenuEntity.
        Gson gson = new Gson();
        String menuList = gson.toJson(indexDataList);
        // The Gson output is sent as it is.
        return menuList;
    }

    private void initView() {
        dragGridView = findViewById(R.id.gridview);
        sv_index = findViewById(R.id.sv_index);

        ll_top_back = findViewById(R.id.ll_top_back);
        ll_top_sure = findViewById(R.id.ll_top_sure);
        tv_top_title = findViewById(R.id.tv_top_title);
        tv_top_sure = findViewById(R.id.tv_top_sure);
        tv_top_title.setText("全部应用");
        tv_top_sure.setText("管理");
        tv_top_sure.setVisibility(View.VISIBLE);

        tv_drag_tip = findViewById(R.id.tv_drag_tip);

        //返回
        ll_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        getMyAdapter();
    }

    /**
     * Builds the grid adapter over indexSelect and wires drag, tap and long-press handling on the
     * grid.
     */
    private void getMyAdapter() {
        //对指定的栏目进行调整
        adapterSelect = new MyAdapter(MenuManageActivity.this, indexSelect);

        dragGridView.setAdapter(adapterSelect);

        //设置拖动与滚动的关系
        dragGridView.setDragCallback(new DragCallback() {
            @Override
            public void startDrag(int index) {
                sv_index.startDrag(index);
            }

            @Override
            public void endDrag(int index) {
                sv_index.endDrag(index);
            }
        });

        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode decides what a tap does: outside edit mode it opens the entry, inside
                // edit mode it removes it.
                if (!adapterSelect.getEditStatue()){
                    //跳转屏幕
                    MenuEntity indexData = indexSelect.get(position);
                    initUrl(indexData);
                }else{
                    // DelMeun clears the catalog flag and refreshes both adapters while the entry
                    // is still in the list. The entry is then removed by position, and the
                    // shortened list is written to "UsersTemp".
                    DelMeun(indexSelect.get(position), position);
                    indexSelect.remove(position);
                    //更新缓存数据
                    XCache.get(context).put("UsersTemp", (Serializable) indexSelect);
                }
            }
        });

        //长按进入编辑状态并开始拖动
        dragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //到达编辑状态
                if (tv_top_sure.getText().toString().equals("管理")){
                    tv_top_sure.setText("完成");

                    adapterSelect.setEdit();
                    if (menuParentAdapter!=null){
                        menuParentAdapter.setEdit();
                    }

                    tv_drag_tip.setVisibility(View.VISIBLE);
                }
                dragGridView.startDrag(position);
                return false;
            }
        });
    }

    private void initData() {
        expandableListView = findViewById(R.id.expandableListView);
        //隐藏左侧指示器
        expandableListView.setGroupIndicator(null);
        // 从缓存里面读取数据
        menuList = (List<MenuEntity>) XCache.get(this).getAsObject("AllSorted");
        AllSetAdapter();
    }

    private void AllSetAdapter() {
        // Without a catalog the screen cannot work, so it shows an error and finishes. The return
        // stops the adapter setup from running.
        if ( menuList == null){
            XToast.error("数据为空！").show();
            finish();
            return;
        }
        menuParentAdapter = new MenuParentAdapter(this,menuList,this);
        expandableListView.setAdapter(menuParentAdapter);
        // 打开所有分组
        for (int i = 0; i < menuParentAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                //进入编辑状态
                if (tv_top_sure.getText().toString().equals("管理")){
                    tv_top_sure.setText("完成");

                    adapterSelect.setEdit();
                    menuParentAdapter.setEdit();
                }
                return false;
            }
        });
    }

    @Override
    public void initUrl(MenuEntity cateModel) {
        //非编辑状态下才跳转
        if (tv_top_sure.getText().toString().equals("管理")){
            Intent intent = new Intent();
            ActivityUtils.getIntents(MenuManageActivity.this,cateModel,intent);
            startActivity(intent);
        }
    }

    @Override
    public void DelMeun(MenuEntity indexData, int position) {
        // Children are matched by title, not id, across every group. For example, if the title "A"
        // appears in two groups, both children lose their select flag.
        for (int i = 0; i < menuList.size(); i++) {
            for (int j = 0; j < menuList.get(i).getChilds().size(); j++) {
                if (menuList.get(i).getChilds().get(j).getTitle().equals(indexData.getTitle())){
                    menuList.get(i).getChilds().get(j).setSelect(false);
                }
            }
        }
        if (menuParentAdapter!=null){
            menuParentAdapter.notifyDataSetChanged();
        }
        adapterSelect.notifyDataSetChanged();
    }

    @Override
    public void AddMenu(MenuEntity menuEntity) {
        // Appends to the end without checking whether the entry is already present. It then caches
        // the new list and marks matching catalog children selected by title.
        indexSelect.add(menuEntity);
        //更新缓存
        XCache.get(context).put("UsersTemp", (Serializable) indexSelect);
        for (int i = 0; i < menuList.size(); i++) {
            for (int j = 0; j < menuList.get(i).getChilds().size(); j++) {
                if (menuList.get(i).getChilds().get(j).getTitle().equals(menuEntity.getTitle())){
                    menuList.get(i).getChilds().get(j).setSelect(true);
                }
            }
        }
        menuParentAdapter.notifyDataSetChanged();
        adapterSelect.notifyDataSetChanged();
    }
}

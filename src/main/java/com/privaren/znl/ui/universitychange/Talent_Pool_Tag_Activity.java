/*
 * Lets the user move tag labels between two grids by tapping them. initView creates the two
 * backing lists, seeding mygridviewlist2 with twelve labels. initData then binds each list to its
 * own adapter and grid. Tapping an item in either grid removes it from that grid's list and
 * appends it to the other's. Both adapters are refreshed after every move, so initView has to run
 * before initData.
 */
package com.privaren.znl.ui.universitychange;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Talent_Pool_ItemAdapter;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人才库
 */
public class Talent_Pool_Tag_Activity extends BaseActivity {
    /**
     * Displays mygridviewlist through talent_pool_itemAdapter2; this list starts empty.
     */
    private MyGridView mygridview1;
    /**
     * Displays mygridviewlist2 through talent_pool_itemAdapter; this list starts with the twelve
     * seeded labels.
     */
    private MyGridView mygridview2;

    private List<String> mygridviewlist;
    private List<String> mygridviewlist2;


    private Talent_Pool_ItemAdapter talent_pool_itemAdapter;
    private Talent_Pool_ItemAdapter talent_pool_itemAdapter2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talent_pool_tag_activity);
        initView();
        initData();

    }

    /**
     * The mygridview2 listener uses talent_pool_itemAdapter2 before that adapter is assigned
     * below, which works only because clicks arrive after this method returns.
     */
    private void initData() {


        talent_pool_itemAdapter = new Talent_Pool_ItemAdapter(Talent_Pool_Tag_Activity.this,mygridviewlist2);
        mygridview2.setAdapter(talent_pool_itemAdapter);
        mygridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before removal because remove shifts later items down; for
                // example, tapping position 0 moves "+ 苹果" to the end of mygridviewlist, leaving
                // 11 items and 1 item.
                String take = mygridviewlist2.get(position);
                mygridviewlist2.remove(position);
                mygridviewlist.add(take);
                // Every move changes both lists, so both adapters must redraw.
                talent_pool_itemAdapter.notifyDataSetChanged();
                talent_pool_itemAdapter2.notifyDataSetChanged();
            }
        });

        talent_pool_itemAdapter2 = new Talent_Pool_ItemAdapter(Talent_Pool_Tag_Activity.this,mygridviewlist);
        mygridview1.setAdapter(talent_pool_itemAdapter2);
        mygridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The string is copied to mygridviewlist2 first, then the first entry in
                // mygridviewlist equal to it is removed by value.
                mygridviewlist2.add(mygridviewlist.get(position));
                mygridviewlist.remove(mygridviewlist.get(position));
                talent_pool_itemAdapter.notifyDataSetChanged();
                talent_pool_itemAdapter2.notifyDataSetChanged();
            }
        });

    }

    private void initView() {
        mygridview1 = findViewById(R.id.mygridview1);
        mygridview2 = findViewById(R.id.mygridview2);


        // The "+ " prefix on each label stays as it moves between grids.
        mygridviewlist = new ArrayList<>();
        mygridviewlist2 = new ArrayList<>();
        mygridviewlist2.add("+ 苹果");
        mygridviewlist2.add("+ 苹果2");
        mygridviewlist2.add("+ 苹果3");
        mygridviewlist2.add("+ 苹果4");
        mygridviewlist2.add("+ 苹果5");
        mygridviewlist2.add("+ 苹果6");
        mygridviewlist2.add("+ 苹果7");
        mygridviewlist2.add("+ 苹果8");
        mygridviewlist2.add("+ 苹果9");
        mygridviewlist2.add("+ 苹果10");
        mygridviewlist2.add("+ 苹果11");
        mygridviewlist2.add("+ 苹果12");
    }
}

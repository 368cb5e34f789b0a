/*
 * Lets the user choose at most one tag from a server list and returns it to the caller.
 * selectedTag is the state everything shares: onCreate seeds it from the intent, grid taps change
 * it, TagAdapter reads it to colour each cell, and the confirm button sends it back. The grid
 * fills only after getTags receives a successful reply. emptyView is shown only when such a reply
 * carries no tags.
 */
package com.privaren.znl.ui.university;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.config.UrlConfig;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the tag of a discussion topic from the tags the server offers. Extra "tags" is the tag
 * chosen so far ("" for none) and starts selected; "确定" answers result 9 with the chosen tag in
 * "tags" ("" when none is selected). Tapping the selected tag again clears the choice.
 */
public class ChannelActivity extends BaseActivity {

    /**
     * Backs TagAdapter and is replaced in full on each successful reply, so grid positions index
     * straight into it.
     */
    private final List<String> tagList = new ArrayList<>();
    /**
     * onCreate turns a missing extra into "", so the equals checks against it never receive null
     * from the intent.
     */
    private String selectedTag;
    private TagAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        selectedTag = getIntent().getStringExtra("tags");
        if (selectedTag == null) {
            selectedTag = "";
        }
        initView();
        getTags();
    }

    private void initView() {
        emptyView = findViewById(R.id.channel_empty);
        GridView grid = findViewById(R.id.channel_grid);
        adapter = new TagAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tag = tagList.get(position);
                // For example, with "桃" selected, tapping "桃" gives "" and tapping "苹果" gives
                // "苹果". notifyDataSetChanged then redraws the visible cells, so the old and new
                // choices both change colour.
                selectedTag = tag.equals(selectedTag) ? "" : tag;
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.channel_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.channel_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tags", selectedTag);
                setResult(0X09, intent);
                finish();
            }
        });
    }

    private void getTags() {
        // Sends the login id and parses the reply into TagsBean. The grid is refreshed only when
        // resultStatu is the string "true"; otherwise resultMsg is shown as a toast and the
        // current tags stay.
        NetWorkHelper.obtain().url(UrlConfig.UN_DISCUSS_TAGS, this)
                .params("loginId", loginInfobean.getLoginId())
                .PostCall(new DialogGsonCallback<TagsBean>(this) {
                    @Override
                    protected void Success(TagsBean bean) {
                        if ("true".equals(bean.getResultStatu())) {
                            tagList.clear();
                            // A null list counts as no tags, so the empty view appears rather than
                            // an error.
                            if (bean.getList() != null) {
                                tagList.addAll(bean.getList());
                            }
                            emptyView.setVisibility(tagList.isEmpty() ? View.VISIBLE : View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            XToast.error(bean.getResultMsg()).show();
                        }
                    }
                });
    }

    /**
     * Reply of un/discuss/tags: {"resultStatu":"true","resultMsg":"","list":["苹果","桃",...]}.
     */
    public static class TagsBean {
        /**
         * These fields are filled from the reply keys of the same name, so renaming one leaves it
         * null.
         */
        private String resultStatu;
        private String resultMsg;
        private List<String> list;

        public String getResultStatu() {
            return resultStatu;
        }

        public String getResultMsg() {
            return resultMsg;
        }

        public List<String> getList() {
            return list;
        }
    }

    /**
     * One cell per tag; the chosen tag is green.
     */
    private class TagAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tagList.size();
        }

        @Override
        public Object getItem(int position) {
            return tagList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are built in code, and their sizes scale with density. On a density 2.0
            // screen, pad is 20 px, which gives 10 px left and right, 20 px top and bottom, a 32
            // px corner radius and a 2 px border.
            float density = getResources().getDisplayMetrics().density;
            // A recycled TextView is reused. Every property is set again below because it may
            // still carry another tag's colours.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(ChannelActivity.this);
            String tag = tagList.get(position);
            // The isEmpty check stops a tag whose text is itself "" from showing as chosen when
            // nothing is selected.
            boolean chosen = !TextUtils.isEmpty(selectedTag) && tag.equals(selectedTag);
            cell.setText(tag);
            cell.setTextSize(14);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            int pad = (int) (10 * density);
            cell.setPadding(pad / 2, pad, pad / 2, pad);
            cell.setTextColor(chosen ? Color.WHITE : Color.parseColor("#333333"));
            // A new drawable is made for each cell because its colours depend on the chosen state.
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(16 * density);
            background.setColor(chosen ? Color.parseColor("#109441") : Color.WHITE);
            background.setStroke((int) density, Color.parseColor(chosen ? "#109441" : "#CCCCCC"));
            cell.setBackground(background);
            return cell;
        }
    }
}

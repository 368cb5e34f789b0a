/*
 * Hosts a search box and routes each submitted keyword by the type extra. article and video open
 * SkillBeginJumpActivity with a fixed search-result title, the three category labels open
 * SearchOverActivity, and any other type does nothing. Missing type and id extras default to empty
 * strings so the equals checks never meet null.
 */
package com.privaren.znl.ui;

import android.content.Intent;
import android.os.Bundle;

import com.privaren.znl.R;
import com.privaren.znl.ui.base.BaseActivity;
import com.privaren.znl.ui.news.SkillBeginJumpActivity;
import com.privaren.znl.view.search.SearchView;

public class SearchActivity extends BaseActivity {

    private SearchView searchView;
    private String type;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        type = getIntent().getStringExtra("type");
        if (type == null){
            type = "";
        }

        id = getIntent().getStringExtra("id");
        if (id == null){
            id = "";
        }

        initView();
    }

    private void initView() {
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnClickSearch(keyword -> {

            if (type.equals("article")||type.equals("video")){
                Intent intent = new Intent(SearchActivity.this, SkillBeginJumpActivity.class);
                // Only this branch forwards id and an empty tab; the other branch sends just type
                // and keyword.
                intent.putExtra("tab", "");
                intent.putExtra("name", "搜索结果");
                intent.putExtra("type", type);
                intent.putExtra("search", keyword);
                intent.putExtra("id", id);
                startActivity(intent);
            }else if (type.equals("推荐阅读")||type.equals("优系品种")||type.equals("技术服务")){
                Intent intent = new Intent(SearchActivity.this, SearchOverActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("search", keyword);
                startActivity(intent);
            }


        });
        // The search view's back action closes the screen.
        searchView.setOnClickBack(() -> finish());
    }
}

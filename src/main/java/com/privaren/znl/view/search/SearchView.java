/*
 * Search bar built by inflating a layout into this horizontal LinearLayout. The back button calls
 * OnClickBack, and both the go button and the keyboard's search or Enter key run search, which
 * hides the keyboard and then hands the trimmed text to OnClickSearch. Either callback may be left
 * unset, in which case that action does nothing beyond hiding the keyboard.
 */
package com.privaren.znl.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privaren.znl.R;

/**
 * 搜索栏：返回按钮、输入框和搜索按钮。点搜索按钮或键盘上的搜索键时把关键字交给搜索回调。
 */
public class SearchView extends LinearLayout {

    public interface OnClickSearch {
        void onSearch(String keyword);
    }

    public interface OnClickBack {
        void onBack();
    }

    private final EditText mEditText;
    private OnClickSearch mOnClickSearch;
    private OnClickBack mOnClickBack;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot true puts the layout's views directly under this view, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.search_view_bar, this, true);
        mEditText = findViewById(R.id.search_view_edit);
        findViewById(R.id.search_view_back).setOnClickListener(v -> {
            if (mOnClickBack != null) {
                mOnClickBack.onBack();
            }
        });
        findViewById(R.id.search_view_go).setOnClickListener(v -> search());
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                search();
                return true;
            }
            // Any other action is left to the default editor handling.
            return false;
        });
    }

    private void search() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        if (mOnClickSearch != null) {
            // The keyword is trimmed and may be empty; the callback receives it either way.
            mOnClickSearch.onSearch(mEditText.getText().toString().trim());
        }
    }

    public void setOnClickSearch(OnClickSearch onClickSearch) {
        mOnClickSearch = onClickSearch;
    }

    public void setOnClickBack(OnClickBack onClickBack) {
        mOnClickBack = onClickBack;
    }
}

/*
 * Renders an HTML string in a WebView inside a fragment. The string is stored in the arguments
 * Bundle that html() builds, so it survives the system recreating the fragment. onCreateView reads
 * it back from there and loads it with no base URL. Subclasses call html() from their own
 * factories to build the same Bundle.
 */
package com.privaren.znl.ui.mboov;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.privaren.znl.R;

/**
 * 投票活动的规则或奖励页：把活动配置里的 HTML 显示在网页中（课程介绍也用它）
 */
public class MBOOVWebFragment extends Fragment {
    private static final String ARG_HTML = "html";

    public static MBOOVWebFragment newInstance(String html) {
        MBOOVWebFragment fragment = new MBOOVWebFragment();
        fragment.setArguments(html(html));
        return fragment;
    }

    /**
     * Protected so that subclass factories, such as the one in CourseDetailsFragment, store their
     * text under the same key that onCreateView reads.
     */
    protected static Bundle html(String html) {
        Bundle args = new Bundle();
        args.putString(ARG_HTML, html);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mboov_web_fragment, container, false);
        String html = getArguments() == null ? null : getArguments().getString(ARG_HTML);
        WebView webView = view.findViewById(R.id.mboov_web_view);
        // Missing arguments and a missing key both end up here as null, which becomes "" so the
        // WebView shows a blank page.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
        return view;
    }
}

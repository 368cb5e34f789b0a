package com.privaren.znl.ui.university;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.privaren.znl.R;

/**
 * 课程介绍：把课程描述（HTML）显示在网页中
 */
public class CourseDetailsFragment extends Fragment {
    private static final String ARG_DESCRIPTION = "description";

    public static CourseDetailsFragment newInstance(String description) {
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.course_details_intro_fragment, container, false);
        String description = getArguments() == null ? null : getArguments().getString(ARG_DESCRIPTION);
        WebView webView = view.findViewById(R.id.course_intro_web);
        webView.loadDataWithBaseURL(null, description == null ? "" : description, "text/html", "utf-8", null);
        return view;
    }
}

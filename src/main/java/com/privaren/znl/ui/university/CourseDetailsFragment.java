/*
 * Shows a course description as HTML by reusing MBOOVWebFragment. The factory stores the
 * description under the parent's argument key through html().
 */
package com.privaren.znl.ui.university;

import com.privaren.znl.ui.mboov.MBOOVWebFragment;

/**
 * 课程介绍：把课程描述（HTML）显示在网页中
 */
public class CourseDetailsFragment extends MBOOVWebFragment {

    public static CourseDetailsFragment newInstance(String description) {
        CourseDetailsFragment fragment = new CourseDetailsFragment();
        fragment.setArguments(html(description));
        return fragment;
    }
}

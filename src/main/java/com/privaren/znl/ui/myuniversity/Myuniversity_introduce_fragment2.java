/*
 * Fragment that shows a list of Myuniversity_introduce_Bean.CateLogListBean items: onCreateView
 * inflates its layout, takes the list stored under the "list" argument key and binds it to
 * MyListView through MyUniversity_introduce_frag2_Adapter.
 */
package com.privaren.znl.ui.myuniversity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MyUniversity_introduce_frag2_Adapter;
import com.privaren.znl.bean.Myuniversity_introduce_Bean;
import com.privaren.znl.view.MyListView;

import java.util.List;

public class Myuniversity_introduce_fragment2 extends Fragment {

    private MyListView myListView;
    private List<Myuniversity_introduce_Bean.CateLogListBean> myList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.myuniversity_introduce_frag2, null);
        // Arguments must be set with a Serializable list under "list" before the fragment is
        // shown, since getArguments() is dereferenced without a check.
        myList  = (List<Myuniversity_introduce_Bean.CateLogListBean> ) getArguments().getSerializable("list");
        myListView = (MyListView) view.findViewById( R.id.myuniversity_listview ) ;
        MyUniversity_introduce_frag2_Adapter myUniversity_introduce_frag2_adapter = new MyUniversity_introduce_frag2_Adapter(getActivity(), myList);
        myListView.setAdapter(myUniversity_introduce_frag2_adapter);
        return view;
    }

}

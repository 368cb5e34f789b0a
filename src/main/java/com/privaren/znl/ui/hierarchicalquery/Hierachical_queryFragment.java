/*
 * Loads paged records from the "grade/selectFruitgrade" endpoint for the type passed in the
 * fragment arguments and shows them in a pull-to-refresh list, ten per page. The first load and
 * each pull-to-refresh ask for page 1 and replace the list. Load-more asks for the next page and
 * appends it. The page counter pos is shared by both paths and advances only after a page is
 * applied. The adapter is created on the first successful response and wraps listaa, so later
 * in-place changes only need a notify.
 */
package com.privaren.znl.ui.hierarchicalquery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.Hierachical_viewAdapter;
import com.privaren.znl.bean.Hierachical_Bean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.cache.XCache;

import java.util.ArrayList;
import java.util.List;

public class Hierachical_queryFragment extends Fragment {
    private String log_type;
    private XRecyclerView hierachi_Xrecycler;
    /**
     * The list the adapter wraps; it is cleared and refilled in place and never reassigned, so the
     * adapter keeps seeing the current rows.
     */
    private List<Hierachical_Bean.GradeListBean> listaa;
    private Hierachical_viewAdapter hierachical_viewAdapter;
    /**
     * Page number sent as "pnum" on the next request. It starts at 1 and advances only after a
     * successful response.
     */
    private int pos = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hierachi, container, false);
        initView(view);
        // Read before the first request because getData sends it as "type"; initView does not use
        // it, so running initView first is harmless.
        log_type = getArguments().getString("log_type");
        // Mode 1 replaces the list; pos is still 1 here, so this asks for the first page.
        getData(1);

        return view;
    }

    private void initView(View view) {

        listaa = new ArrayList<>();

        hierachi_Xrecycler = view.findViewById(R.id.hierachi_Xrecycler);
        hierachi_Xrecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        hierachi_Xrecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting pos before the call makes the refresh ask for page 1 again rather than
                // the next unread page.
                pos = 1;
                getData(1);
            }

            @Override
            public void onLoadMore() {
                // Appends the page numbered by the current pos; for example, after the first load
                // pos is 2, so this asks for pnum=2 and moves pos to 3 on success.
                getData(2);
            }
        });

    }

    /**
     * rus selects the mode: 1 clears and refills the list and ends the refresh animation, and any
     * other value appends and ends the load-more animation. The login id comes from the cached
     * "LoginInfo" object, and pos is sent as a string page number.
     */
    public void getData(final int rus) {
        LoginInfobean asObject = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        NetWorkHelper.obtain().url("grade/selectFruitgrade", this).
                params("loginId", asObject.getLoginId()).params("type",log_type).
                params("pnum", "" + pos).params("psize", "10").
                PostCall(new DialogGsonCallback<Hierachical_Bean>(getActivity()) {
                    @Override
                    protected void Success(Hierachical_Bean hierachicalBean) {
                        // Any status other than "true" leaves the list and pos as they are.
                        if (hierachicalBean.getResultStatu().equals("true")){
                            List<Hierachical_Bean.GradeListBean> gradeList = hierachicalBean.getGradeList();
                            if (rus==1){
                                listaa.clear();
                                listaa.addAll(gradeList);
                                hierachi_Xrecycler.refreshComplete();
                            }else {
                                listaa.addAll(gradeList);
                                hierachi_Xrecycler.loadMoreComplete();
                            }
                            // The first success builds the adapter over listaa, and later
                            // successes only notify it, because it already holds the same list
                            // object.
                            if (hierachical_viewAdapter!=null){
                                hierachical_viewAdapter.notifyDataSetChanged();
                            }else {
                                // Returning here also skips pos++, so the same page is asked for
                                // again on the next load.
                                if (getActivity()==null){
                                    return;
                                }
                                hierachical_viewAdapter = new Hierachical_viewAdapter(getActivity(), listaa);
                                hierachi_Xrecycler.setAdapter(hierachical_viewAdapter);
                            }
                            // pos advances only after a page has been applied; a failed request
                            // therefore repeats the same page number.
                            pos++;

                        }
                    }
                });
    }
}

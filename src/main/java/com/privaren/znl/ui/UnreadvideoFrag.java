package com.privaren.znl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.other.MainUnreadvideoAdapter;
import com.privaren.znl.adapter.recycle.MultiItemTypeAdapter;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.LoginInfobean;
import com.privaren.znl.bean.Unreadvideobean;
import com.privaren.znl.bean.Video_Detail_Bean;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.youth.xframe.cache.XCache;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

//视频
public class UnreadvideoFrag extends Fragment {
    /**
     * Page number sent as pageNum. Refresh resets it to 1 and load-more raises it before each
     * request, so the first load-more after a refresh asks for page 2.
     */
    private int pos = 1;
    private XRecyclerView xrecycle;
    private MainUnreadvideoAdapter unreadAdapter;//未读视频
    /**
     * The adapter is built once on this same list. It is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged shows the new rows.
     */
    private List<Unreadvideobean.VideoListBean> adddata = new ArrayList<>();
    private int removeint = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = View.inflate(getActivity(), R.layout.unreadvideo, null);
        initView(inflate);

        // Tag 0 marks the first load, which creates the adapter and the click handling. Tag 1
        // (pull-to-refresh) expects that adapter to exist already.
        initData();
        return inflate;
    }

    private void initData() {
        getData(0);
    }



    private void initView(View inflate) {
        xrecycle = inflate.findViewById(R.id.xrecycle);
        // Two-column grid.
        xrecycle.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        xrecycle.setRefreshProgressStyle(22);
        xrecycle.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pos = 1;
                getData(1);
            }

            @Override
            public void onLoadMore() {
                pos++;
                addgetData(pos);
            }
        });


    }

    private void addgetData(int num) {
        // The cached LoginInfo object is dereferenced without a check, so it must be in the cache
        // before this request.
        LoginInfobean loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        NetWorkHelper.obtain().url("getInfoReadVideo", this)
                .params("loginId", loginInfobean.getLoginId())
                .params("infoType", "video")
                .params("pageNum", num + "")
                .params("provinceId", loginInfobean.getProvinceId())
                .params("cityId", loginInfobean.getCityId())
                .params("countyId", loginInfobean.getCountyId())
                .params("townId", loginInfobean.getTownId())
                .params("villageId", loginInfobean.getVillageId())
                .PostCall(new DialogGsonCallback<Unreadvideobean>(getActivity()) {
                    @Override
                    protected void Success(Unreadvideobean unreadvideobean) {

                        // The status is compared as the string "true". Any other value ends the
                        // indicator, shows a toast and leaves the list as it is.
                        if (unreadvideobean.getResultStatu().equals("true")) {
                            // Appends the next page to the rows already shown.
                            adddata.addAll(unreadvideobean.getVideoList());
                            xrecycle.loadMoreComplete();
                            unreadAdapter.notifyDataSetChanged();
                        } else {
                            xrecycle.loadMoreComplete();
                            XToast.error("获取失败", 3000).show();
                        }

                    }
                });

    }


    public void getData(int tag) {
        // pageNum comes from pos, not from tag. Tag only decides whether the adapter is reused or
        // created.
        LoginInfobean loginInfobean = (LoginInfobean) XCache.get(getActivity()).getAsObject("LoginInfo");
        NetWorkHelper.obtain().url("getInfoReadVideo", UnreadvideoFrag.this)
                .params("loginId", loginInfobean.getLoginId())
                .params("infoType", "video")
                .params("pageNum", pos + "")
                .params("provinceId", loginInfobean.getProvinceId())
                .params("cityId", loginInfobean.getCityId())
                .params("countyId", loginInfobean.getCountyId())
                .params("townId", loginInfobean.getTownId())
                .params("villageId", loginInfobean.getVillageId())
                .PostCall(new DialogGsonCallback<Unreadvideobean>(getActivity()) {
                    @Override
                    protected void Success(Unreadvideobean unreadvideobean) {

                        if (unreadvideobean.getResultStatu().equals("true")) {
                            // Clear and refill the same list the adapter holds, so a refresh
                            // replaces the rows and does not duplicate them.
                            adddata.clear();
                            adddata.addAll(unreadvideobean.getVideoList());
                            if (tag == 1) {
                                xrecycle.refreshComplete();
                                unreadAdapter.notifyDataSetChanged();
                            } else {
                                // First load only: this adapter and its click listener live for
                                // the rest of the fragment.
                                unreadAdapter = new MainUnreadvideoAdapter(getActivity(), adddata);
                                xrecycle.setAdapter(unreadAdapter);
                                unreadAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        removeint = position;
                                        // The clicked position counts one leading header row, so
                                        // position 1 maps to adddata index 0.
                                        final String sid = adddata.get(position - 1).getId();
                                        final String title = adddata.get(position - 1).getTitle();
                                        // The detail is fetched first, and DetailActivity opens
                                        // only when that call reports "true". Otherwise the
                                        // server's message is shown.
                                        NetWorkHelper.obtain().url("cms/video/getVideoWeb", "ggg").params("id", sid)
                                                .params("pageNum", "1")
                                                .params("loginId", loginInfobean.getLoginId())
                                                .PostCall(new DialogGsonCallback<Video_Detail_Bean>(null) {
                                                    @Override
                                                    protected void Success(Video_Detail_Bean bean) {
                                                        if (bean.getResultStatu().equals("true")) {

                                                            Intent intent = new Intent();
                                                            intent.setClass(getActivity(), DetailActivity.class);
                                                            intent.putExtra("id", sid);
                                                            intent.putExtra("title", title);
                                                            intent.putExtra("videoPath", bean.getFile());
                                                            intent.putExtra("imgPath", bean.getImage());
                                                            intent.putExtra("context", bean.getContent());

                                                            // The last argument is the read-count label, e.g. 12
                                                            // hits gives "阅读 12".
                                                            ClumnTabBean clumnTabBean = new ClumnTabBean("@", "", bean.getFileTime(), "阅读 " + bean.getHits());
                                                            clumnTabBean.setVisition(false, false, true);
                                                            intent.putExtra("tabBean", clumnTabBean);
                                                            intent.putExtra("Description", bean.getDescription());
                                                            intent.putExtra("DetailType", "video");

                                                            startActivity(intent);
                                                        } else {
                                                            XToast.error(bean.getResultMsg()).show();
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                        return false;
                                    }
                                });
                            }
                        } else {
                            if (tag == 1) xrecycle.refreshComplete();
                            XToast.error("获取失败", 3000).show();
                        }

                    }
                });
    }


}

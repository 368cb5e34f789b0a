/*
 * Renders one section of a user's learning record, chosen by the type argument: "1" a paged
 * two-column grid, "2" a header with a log list above rows of image entries, "3" license rows, "4"
 * text rows. Creating the view configures the recycler for that type, resets the page counter and
 * posts loginId and type to "un/myLearnRecord"; the callback hands the parsed UniversityPerson to
 * UpdateAdapter, which fills the list for the same type. Only type "1" pages and refreshes; the
 * other types load once per view creation and install a new adapter on each response. The inner
 * adapter classes each render one item kind, and two of them open another activity on click.
 */
package com.privaren.znl.ui.university;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.UniversityPerson;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.universitychange.Online_Study_Class_Activity;
import com.privaren.znl.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class UniversityPersonFragment extends Fragment {
    private static final String ARG_PARAM1 = "loginId";
    private static final String ARG_PARAM2 = "type";

    private String mParam1;
    private String mParam2;
    private XRecyclerView university_person_f_recycle;
    /**
     * Backing list for type "1"; created only in that branch of initView, so it is null for the
     * other types.
     */
    private List<UniversityPerson.ListBean> listBeans;
    private Adapter1 adapter1;
    /**
     * Next page number to request for type "1"; it starts at 1 and rises only after a non-empty
     * page arrives.
     */
    private int position = 1;
    private TextView university_person_f_txt, university_person_f_txt1;
    private MyListView university_person_f_recycle1;
    /**
     * Log entries and image entries for type "2", allocated only in that type's branch of
     * initView.
     */
    private List<UniversityPerson.logList> lists;
    private List<UniversityPerson.xxListBean> xxListBeans;
    private Adapter21 adapter21;
    private Adapter22 adapter22;
    private Adapter1 Adapter1_2;
    private Adapter4 adapter4;

    public UniversityPersonFragment() {
        // Required empty public constructor
    }

    /**
     * Keeps the login id and type in the arguments bundle, so they survive the system recreating
     * the fragment; initView and getNetWorkData call equals on the type, so it must not be null.
     */
    public static UniversityPersonFragment newInstance(String param1, String param2) {
        UniversityPersonFragment fragment = new UniversityPersonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_university_person, container, false);
        initView(inflate);
        // Reset because the view is rebuilt each time the activity swaps this fragment back in;
        // the first request is then page 1, which replaces rather than appends.
        position = 1;
        getNetWorkData(mParam1, mParam2);
        return inflate;
    }

    private void initView(View inflate) {
        university_person_f_recycle = (XRecyclerView) inflate.findViewById(R.id.university_person_f_recycle);
        // Only type "1" keeps pull-to-refresh and load-more, and only it gets an adapter here; the
        // other types get theirs when data arrives.
        if (mParam2.equals("1")) {
            university_person_f_recycle.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            university_person_f_recycle.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Refresh restarts at page 1 so UpdateAdapter clears the list before adding;
                    // load more keeps the current counter.
                    position = 1;
                    getNetWorkData(mParam1, mParam2);
                }

                @Override
                public void onLoadMore() {
                    getNetWorkData(mParam1, mParam2);
                }
            });
            listBeans = new ArrayList<>();
            adapter1 = new Adapter1(getActivity(), listBeans);
            university_person_f_recycle.setAdapter(adapter1);
        } else if (mParam2.equals("2")) {
            university_person_f_recycle.setLoadingMoreEnabled(false);
            university_person_f_recycle.setPullRefreshEnabled(false);
            // The header holds the two captions and the MyListView for the log list, while the
            // recycler's own rows show the xx entries beneath it.
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.university_person_item, null);
            university_person_f_txt1 = (TextView) head.findViewById(R.id.university_person_f_txt1);
            university_person_f_txt = (TextView) head.findViewById(R.id.university_person_f_txt);
            university_person_f_recycle1 = (MyListView) head.findViewById(R.id.university_person_f_recycle1);
            university_person_f_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
            lists = new ArrayList<>();
            xxListBeans = new ArrayList<>();
            university_person_f_recycle.addHeaderView(head);
        } else if (mParam2.equals("3")) {
            university_person_f_recycle.setLoadingMoreEnabled(false);
            university_person_f_recycle.setPullRefreshEnabled(false);
            university_person_f_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else if (mParam2.equals("4")) {
            university_person_f_recycle.setLoadingMoreEnabled(false);
            university_person_f_recycle.setPullRefreshEnabled(false);
            university_person_f_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    private void getNetWorkData(String loginId, String type) {
        // For type "1" the first call sends pageNum=1 and pageSize=8; once 8 items arrive position
        // becomes 2, so the next load more asks for pageNum=2. Other types send only loginId and
        // type.
        NetWorkHelper netWorkHelper = NetWorkHelper.obtain().url("un/myLearnRecord", this);
        if (type.equals("1")) {
            netWorkHelper.params("pageNum", position).params("pageSize", 8);
        }
        netWorkHelper.params("loginId", loginId)
                .params("type", type)
                .PostCall(new DialogGsonCallback<UniversityPerson>(getActivity()) {
                    @Override
                    protected void Success(UniversityPerson universityPerson) {
                        UpdateAdapter(universityPerson);
                    }
                });
    }

    private void UpdateAdapter(UniversityPerson universityPerson) {
        // Any status other than the exact string "true" leaves every list untouched.
        if (universityPerson.getResultStatu().equals("true")) {
            if (mParam2.equals("1")) {
                // An empty page leaves the list and the counter as they are, so the same page is
                // requested again next time; only the loading indicators end.
                if (universityPerson.getList().size() < 1) {
                    university_person_f_recycle.refreshComplete();
                    university_person_f_recycle.loadMoreComplete();
                    return;
                }
                // A position of 1 means a first page or a refresh: old items are dropped and the
                // refresh indicator ends; later pages are appended and end the load-more
                // indicator.
                if (position <= 1) {
                    listBeans.clear();
                    university_person_f_recycle.refreshComplete();
                } else {
                    university_person_f_recycle.loadMoreComplete();
                }
                position++;
                listBeans.addAll(universityPerson.getList());
                adapter1.notifyDataSetChanged();
            } else if (mParam2.equals("2")) {
                // An empty log list keeps the previous entries and their adapter; a non-empty one
                // replaces them and sets a new Adapter21 on the header's list.
                if (universityPerson.getLogList().size() > 0) {
                    lists.clear();
                    lists.addAll(universityPerson.getLogList());
                    if (lists.size() < 1) {
                        university_person_f_txt1.setVisibility(View.GONE);
                    } else {
                        university_person_f_txt1.setVisibility(View.VISIBLE);
                    }
                    adapter21 = new Adapter21(getActivity(), lists);
                    university_person_f_recycle1.setAdapter(adapter21);
                }
                // getXxList must not be null. An empty xx list keeps the previous entries.
                if (universityPerson.getXxList().size() > 0) {
                    xxListBeans.clear();
                    xxListBeans.addAll(universityPerson.getXxList());
                    if (xxListBeans.size() < 1) {
                        university_person_f_txt.setVisibility(View.GONE);
                    } else {
                        university_person_f_txt.setVisibility(View.VISIBLE);

                    }
                }
                adapter22 = new Adapter22(getActivity(), xxListBeans);
                // The xx list becomes the outer recycler's adapter, replacing any earlier one. It
                // is set even when empty, since the recycler shows its header only with an adapter.
                university_person_f_recycle.setAdapter(adapter22);
            } else if (mParam2.equals("3")) {
                // A null list leaves any earlier adapter on screen; otherwise a new adapter
                // replaces it on every response, and type "4" below does the same.
                if (universityPerson.getList() == null) {
                    return;
                }
                Adapter3 adapter = new Adapter3(getActivity(), universityPerson.getList());
                university_person_f_recycle.setAdapter(adapter);
            } else if (mParam2.equals("4")) {
                if (universityPerson.getList() == null) {
                    return;
                }
                adapter4 = new Adapter4(getActivity(), universityPerson.getList());
                university_person_f_recycle.setAdapter(adapter4);
            }
        }
    }

    /**
     * One row per license: its time and title joined by " 获得", plus the license image.
     */
    public class Adapter3 extends CRecycleAdapter<UniversityPerson.ListBean> {

        public Adapter3(Context context, List<UniversityPerson.ListBean> datas) {
            super(context, R.layout.university_person_item3, datas);
        }

        @Override
        protected void convert(ViewHolder holder, UniversityPerson.ListBean listBean, int position) {
            holder.setText(R.id.university_person_item3_txt, listBean.getLicenseTime() + " 获得" + listBean.getLicenseTitle());
            ImageHelper.obtain().load(new ImgC<>(mContext, listBean.getLicenseImg(), (ImageView) holder.getView(R.id.university_person_item3_img)));

        }
    }

    public class Adapter22 extends CRecycleAdapter<UniversityPerson.xxListBean> {

        /**
         * Kept so the click listener can start the image browser.
         */
        private Context context;

        public Adapter22(Context context, List<UniversityPerson.xxListBean> datas) {
            super(context, R.layout.university_person_item2, datas);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder holder, final UniversityPerson.xxListBean listBean, final int position) {
            // Only the first image is shown; tapping it opens ImageBrowserActivity with the whole
            // bean under "imgs". Entries without images get neither an image load nor a listener.
            if (listBean.getImgList().size() > 0) {
                ImageHelper.obtain().load(new ImgC<>(mContext, listBean.getImgList().get(0), (ImageView) holder.getView(R.id.university_person_item2_img)));
                holder.getView(R.id.university_person_item2_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageBrowserActivity.class);
                        intent.putExtra("imgs", listBean);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Feeds the MyListView in the type "2" header, so it uses the base package's ViewHolder rather
     * than the recycler one; each line is the date and title separated by a space.
     */
    public class Adapter21 extends CBaseAdapter<UniversityPerson.logList> {

        public Adapter21(Context context, List<UniversityPerson.logList> datas) {
            super(context, R.layout.university_person_txt, datas);
        }

        @Override
        protected void convert(com.privaren.znl.adapter.base.ViewHolder viewHolder, UniversityPerson.logList item, int position) {
            viewHolder.setText(R.id.university_person_tv, item.getUndate() + " " + item.getTitle());
        }
    }

    /**
     * Type "4" rows show only each bean's content, in the same text layout that Adapter21 uses.
     */
    public class Adapter4 extends CRecycleAdapter<UniversityPerson.ListBean> {


        public Adapter4(Context context, List<UniversityPerson.ListBean> datas) {
            super(context, R.layout.university_person_txt, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final UniversityPerson.ListBean bean, int position) {
            holder.setText(R.id.university_person_tv, bean.getContent());
        }
    }

    /**
     * Grid card for type "1" showing the specialized name, number and image; tapping the card
     * opens Online_Study_Class_Activity with the specializedId under "id".
     */
    public class Adapter1 extends CRecycleAdapter<UniversityPerson.ListBean> {
        private Context context;

        public Adapter1(Context context, List<UniversityPerson.ListBean> datas) {
            super(context, R.layout.myuniversity_home_class, datas);
            this.context = context;
        }

        @Override
        protected void convert(ViewHolder holder, final UniversityPerson.ListBean bean, int position) {
            holder.setText(R.id.myuniversity_home_class_title, bean.getSpecializedName());
            holder.setText(R.id.myuniversity_home_class_num, bean.getSpecializedNum());
            ImageHelper.obtain().load(new ImgC<>(mContext, bean.getSpecializedImg(), (ImageView) holder.getView(R.id.myuniversity_home_class_img)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Online_Study_Class_Activity.class);
                    intent.putExtra("id", bean.getSpecializedId());
                    context.startActivity(intent);
                }
            });
        }
    }
}

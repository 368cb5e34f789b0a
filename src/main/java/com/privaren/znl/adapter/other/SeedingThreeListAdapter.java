/*
 * Binds supply posts into rows with the poster's nickname, avatar, content, time and comment and
 * hit counts. All of a post's images go into a grid, which is hidden when there are none. Tapping
 * a row posts a hits update, and only a "true" result status opens SeedGQDetailsActivity with the
 * id and the whole bean. Any other result leaves the user on the list with no message.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.MiaoMuGQBean;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.seedling.SeedGQDetailsActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class SeedingThreeListAdapter extends CRecycleAdapter<MiaoMuGQBean.ListBean> {
    public SeedingThreeListAdapter(Context mContext, List mDatas) {
        super(mContext, R.layout.seeding_three_item, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, final MiaoMuGQBean.ListBean bean, int position) {
        holder.setText(R.id.text_title, bean.getNickname());
        holder.setText(R.id.text_content, bean.getContent());
        // Label and value are joined directly, as in "发布时间:" followed by the file time.
        holder.setText(R.id.text_time, "发布时间:" + bean.getFiletime());
        holder.setText(R.id.readnum, "评论" + bean.getComments());
        holder.setText(R.id.linknum, "点击" + bean.getHits());
        ImgC<ImageView> imgC = new ImgC<>(mContext, bean.getAvatar(), holder.<ImageView>getView(R.id.img));
        ImageHelper.obtain().load(imgC);
        // A null result means there are no images, so the grid is hidden.
        List<Place9Bean> lista1 = addList(bean);
        if (lista1 != null) {
            holder.setVisible(R.id.grid_view, true);
            MyGridView gridView1 = holder.getView(R.id.grid_view);
            // A new grid adapter is built on every bind, so a recycled row always shows the
            // current post's images.
            Palace9GridAdapter adapter1 = new Palace9GridAdapter(mContext, lista1);
            gridView1.setAdapter(adapter1);
        } else {
            holder.setVisible(R.id.grid_view, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The open step depends on this request: it happens only inside the success
                // callback.
                NetWorkHelper.obtain().url("miaomugq/updateMiaomugq", this).params("id", bean.getId()).params("type", "hits").PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        if (resultBean.getResultStatu().equals("true")) {
                            Intent intent = new Intent();
                            intent.putExtra("id", bean.getId());
                            // The full bean is passed along with its id, so the detail screen
                            // receives the post's data directly.
                            intent.putExtra("bean", bean);
                            intent.setClass(mContext, SeedGQDetailsActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });

            }
        });
    }

    /**
     * Wraps every image path in a Place9Bean with 0 as its first argument, with no upper limit;
     * for example, seven images give seven entries. An empty list returns null.
     */
    private List<Place9Bean> addList(MiaoMuGQBean.ListBean bean) {
        if (bean.getImagesList().size() > 0) {
            List list = new ArrayList();
            for (int i = 0; i < bean.getImagesList().size(); i++) {
                list.add(new Place9Bean(0, bean.getImagesList().get(i)));
            }
            return list;
        } else {
            return null;
        }
    }
}

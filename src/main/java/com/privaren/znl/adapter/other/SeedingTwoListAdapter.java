/*
 * Binds seedling article entries to list rows: title, optional description, either a video
 * thumbnail or a grid of up to three images, a hit count, and two tap targets. Tapping the shop
 * button opens the shop screen with fixed extras. Tapping the row first posts a hit update to the
 * server, and only opens the detail screen if the server reports success. The private addList
 * helper builds the image grid data and returns null when there are no images. That null is what
 * convert uses to hide the grid.
 */
package com.privaren.znl.adapter.other;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.NetWorkHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.ClumnTabBean;
import com.privaren.znl.bean.MiaoMuBean;
import com.privaren.znl.bean.Place9Bean;
import com.privaren.znl.bean.ResultBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.network.callback.DialogGsonCallback;
import com.privaren.znl.ui.DetailActivity;
import com.privaren.znl.ui.shop.A1BuyNongzActivity;
import com.privaren.znl.view.MyGridView;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class SeedingTwoListAdapter extends CRecycleAdapter<MiaoMuBean.ListBean> {

    /**
     * The list is raw-typed, so callers must pass MiaoMuBean.ListBean items or convert will fail
     * with a cast error when it binds a row.
     */
    public SeedingTwoListAdapter(Context context, List datas) {
        super(context, R.layout.seeding_two_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final MiaoMuBean.ListBean bean, int position) {
        holder.setText(R.id.text_title, bean.getTitle());
        // Rows are reused, so visibility is set in both branches. Otherwise a row without a
        // description could keep the text of an earlier row.
        if (TextUtils.isEmpty(bean.getDisc())) {
            holder.setVisible(R.id.text_content, false);
        } else {
            holder.setVisible(R.id.text_content, true);
            holder.setText(R.id.text_content, bean.getDisc());
        }
        // An empty video path selects image mode: the video area is hidden and the images, if any,
        // go into the grid. A non-empty path selects video mode: the grid is hidden and the first
        // image becomes the thumbnail.
        if (TextUtils.isEmpty(bean.getVideo())) {
            holder.setVisible(R.id.relative, false);
            // addList is called twice here, building two separate lists. The null check only
            // decides whether the grid is shown.
            if (null != addList(bean)) {
                holder.setVisible(R.id.grid_view, true);
                MyGridView myGridView = holder.getView(R.id.grid_view);
                // The grid is disabled so it does not consume taps, and a tap on the images
                // reaches the row's click listener instead.
                myGridView.setClickable(false);
                myGridView.setPressed(false);
                myGridView.setEnabled(false);
                myGridView.setAdapter(new Palace9Grid2Adapter(mContext, addList(bean)));
            } else {
                holder.setVisible(R.id.grid_view, false);
            }
        } else {
            holder.setVisible(R.id.relative, true);
            // This guard avoids an IndexOutOfBoundsException when a video entry has no images. In
            // that case the thumbnail view keeps whatever image it already had.
            if (bean.getImagesList().size() > 0) {
                ImgC imgC = new ImgC(mContext, bean.getImagesList().get(0), (ImageView) holder.getView(R.id.video_img));
                ImageHelper.obtain().load(imgC);
            }
            holder.setVisible(R.id.grid_view, false);
        }
        // Shows the hit count followed by a fixed suffix label.
        holder.setText(R.id.readnum, bean.getHits() + "阅读");
        holder.setOnClickListener(R.id.shop, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "苗木商城");
                intent.putExtra("class_name", "苗木");
                intent.putExtra("index", "全部");
                intent.setComponent(new ComponentName(mContext, A1BuyNongzActivity.class));
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hit update is posted before navigation, with the row's id and type "hits".
                // The detail screen opens from the success callback, not directly from the tap.
                NetWorkHelper.obtain().url("miaomu/updateMiaomu", this)
                        .params("id", bean.getId())
                        .params("type", "hits")
                        .PostCall(new DialogGsonCallback<ResultBean>(null) {
                            @Override
                            protected void Success(ResultBean resultBean) {
                                // Only the exact string "true" counts as success. Any other value,
                                // including null, shows the server's message as an error toast
                                // instead.
                                if ("true".equals(resultBean.getResultStatu())) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, DetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    intent.putExtra("title", bean.getTitle());
                                    intent.putExtra("videoPath", bean.getVideo());
                                    // imgPath is null when the entry has no images, so the detail
                                    // screen must handle a missing image.
                                    intent.putExtra("imgPath", bean.getImagesList().size() > 0 ? bean.getImagesList().get(0) : null);
                                    intent.putExtra("context", bean.getContent());
                                    // The header object carries the file time, writer and a
                                    // read-count label. setVisition fixes which of its parts the
                                    // detail screen shows.
                                    ClumnTabBean clumnTabBean = new ClumnTabBean("@", bean.getFiletime(), bean.getWriter(), "阅读 " + bean.getHits());
                                    clumnTabBean.setVisition(false, true, true);
                                    intent.putExtra("tabBean", clumnTabBean);
                                    intent.putExtra("Description", bean.getDisc());
                                    intent.putExtra("DetailType", "miaomu");
                                    mContext.startActivity(intent);
                                } else {
                                    XToast.error(resultBean.getResultMsg()).show();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Copies at most the first three image paths into grid items with a zero first argument. For
     * example, five images give three items and one image gives one item. No images gives null
     * rather than an empty list.
     */
    private List<Place9Bean> addList(MiaoMuBean.ListBean bean) {

        if (bean.getImagesList().size() > 0) {
            List<Place9Bean> bl = new ArrayList<>();
            for (int i = 0; i < bean.getImagesList().size(); i++) {
                if (bl.size() < 3) {
                    bl.add(new Place9Bean(0, bean.getImagesList().get(i)));
                }
            }
            return bl;
        }
        return null;
    }

}

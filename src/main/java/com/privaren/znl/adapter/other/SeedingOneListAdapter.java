/*
 * Binds article items into rows with read and comment counts, the title and a tag shown only for
 * the "专家" type. An item with a video shows the first image as a cover. Other items show up to
 * three images in a grid, and the grid is hidden when there are none. Tapping a row posts a hits
 * update for the item, and only a "true" result status opens DetailActivity with the item's
 * fields; any other status shows the returned message.
 */
package com.privaren.znl.adapter.other;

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
import com.privaren.znl.view.MyGridView;
import com.youth.xframe.widget.XToast;

import java.util.ArrayList;
import java.util.List;

public class SeedingOneListAdapter extends CRecycleAdapter<MiaoMuBean.ListBean> {
    public SeedingOneListAdapter(Context mContext, List mDatas) {
        super(mContext, R.layout.seeding_one_item, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, final MiaoMuBean.ListBean bean, final int position) {
        holder.setText(R.id.readnum, bean.getHits() + "阅读");
        holder.setText(R.id.plnum, bean.getComments() + "评论");
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getVideo())) {
            // A non-empty video path selects the cover layout and hides the image grid.
            holder.setVisible(R.id.relative, true);
            holder.setVisible(R.id.grid_view, false);
            // The cover image is the first entry of the images list.
            ImgC<ImageView> config = new ImgC<>(mContext, bean.getImagesList().get(0), holder.<ImageView>getView(R.id.video_img));
            ImageHelper.obtain().load(config);
        } else {
            holder.setVisible(R.id.relative, false);
            // A null result means the item has no images, so the grid is hidden.
            List<Place9Bean> datas = addList(bean);
            if (datas != null) {
                holder.setVisible(R.id.grid_view, true);
                MyGridView gridView2 = holder.getView(R.id.grid_view);
                // The grid is made non-clickable, non-pressed and disabled, so it does not respond
                // to taps itself.
                gridView2.setClickable(false);
                gridView2.setPressed(false);
                gridView2.setEnabled(false);
                gridView2.setAdapter(new Palace9Grid2Adapter(mContext, datas));
            } else {
                holder.setVisible(R.id.grid_view, false);
            }
        }
        holder.setText(R.id.text_title, builder.append(bean.getTitle()).toString());
        // The tag is shown only on an exact "专家" type match.
        if (bean.getType().equals("专家")) {
            holder.setVisible(R.id.tag, true);
        } else {
            holder.setVisible(R.id.tag, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NetWorkHelper.obtain().url("miaomu/updateMiaomu", this).params("id", bean.getId()).params("type", "hits").PostCall(new DialogGsonCallback<ResultBean>(null) {
                    @Override
                    protected void Success(ResultBean resultBean) {
                        // The detail screen opens only after the hits update reports "true".
                        if (resultBean.getResultStatu().equals("true")) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, DetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("videoPath", bean.getVideo());
                            // The first image is passed when the images list has one; an empty
                            // list passes no image path.
                            intent.putExtra("imgPath", bean.getImagesList().isEmpty() ? null : bean.getImagesList().get(0));
                            intent.putExtra("context", bean.getContent());
                            ClumnTabBean tabBean = new ClumnTabBean("@", bean.getFiletime(), bean.getWriter(), "阅读 " + bean.getHits());
                            tabBean.setVisition(false, true, true);
                            intent.putExtra("tabBean", tabBean);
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
     * Builds at most three grid entries from the images list, each with 0 as its first argument.
     * Example: five images give the first three, one image gives one, and an empty list returns
     * null.
     */
    private List<Place9Bean> addList(MiaoMuBean.ListBean bean) {
        if (bean.getImagesList().size() > 0) {
            List list = new ArrayList();
            for (int i = 0; i < bean.getImagesList().size() && list.size() < 3; i++) {
                list.add(new Place9Bean(0, bean.getImagesList().get(i)));
            }
            return list;
        }
        return null;
    }

}

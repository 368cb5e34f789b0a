/*
 * Binds each article entry of a RecyclerView list to a seed_one_item row: title, read and comment
 * counts, and either a video cover or a grid of up to three images. Tapping a row first posts a
 * hits update for that article to the server. Only when the reply reports success does it open
 * DetailActivity with the article's fields as extras; otherwise the server's message is shown as
 * an error toast. Rows are bound again each time convert runs, so every branch sets the visibility
 * of both the video block and the grid.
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

public class PeachOneAdapter extends CRecycleAdapter<MiaoMuBean.ListBean> {

    public PeachOneAdapter(Context context, List datas) {
        super(context, R.layout.seed_one_item, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final MiaoMuBean.ListBean item, int position) {
        holder.setText(R.id.text_title, item.getTitle());
        // A non-empty video path takes priority over images: the first image, if there is one,
        // becomes the cover and the grid is hidden.
        if (!TextUtils.isEmpty(item.getVideo())) {
            holder.setVisible(R.id.relative, true);
            holder.setVisible(R.id.grid_view, false);
            if (item.getImagesList().size() > 0) {
                ImageHelper.obtain().load(ImgC.New(mContext).setUrl(item.getImagesList().get(0)).setImageView((ImageView) holder.getView(R.id.video_img)));
            }
        } else {
            holder.setVisible(R.id.relative, false);
            // A null result means the item has no images, and the grid is then hidden.
            List<Place9Bean> beans = addList(item);
            if (beans != null) {
                holder.setVisible(R.id.grid_view, true);
                // Clicking, pressing and enabling are all switched off on the grid, so its cells
                // do not react to touches themselves; taps are handled by the row listener set
                // below.
                MyGridView myGridView = (MyGridView)holder.getView(R.id.grid_view);
                myGridView.setClickable(false);
                myGridView.setPressed(false);
                myGridView.setEnabled(false);
                myGridView.setAdapter(new Palace9Grid2Adapter(mContext, beans));
            }else {
                holder.setVisible(R.id.grid_view, false);

            }

        }
        // Counts are joined directly to the read and comment labels, e.g. 12 hits shows as "12阅读".
        holder.setText(R.id.readnum, item.getHits() + "阅读");
        holder.setText(R.id.plnum, item.getComments() + "评论");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The detail screen opens only after the server accepts the hits update for this
                // id with the login id. A failed status shows the server message instead, and
                // nothing opens.
                NetWorkHelper.obtain().url("tao/updateTaoActicle", mContext).
                        params("loginId", loginInfobean.getLoginId()).
                        params("id", item.getId()).
                        params("type", "hits").
                        PostCall(new DialogGsonCallback<ResultBean>(null) {
                            @Override
                            protected void Success(ResultBean result) {

                                if (result.getResultStatu().equals("true")) {

                                    Intent intent = new Intent();
                                    intent.setClass(mContext, DetailActivity.class);
                                    intent.putExtra("id", item.getId());
                                    intent.putExtra("title", item.getTitle());
                                    intent.putExtra("videoPath", item.getVideo());
                                    // items without images have no cover path
                                    intent.putExtra("imgPath", item.getImagesList().size() > 0 ? item.getImagesList().get(0) : null);
                                    intent.putExtra("context", item.getContent());
                                    intent.putExtra("hit", item.getHits());
                                    intent.putExtra("time", item.getFiletime());
                                    // The tab bean carries the publish time, the writer and a
                                    // read-count label, and its visibility flags are set before it
                                    // goes into the intent.
                                    ClumnTabBean c = new ClumnTabBean("@", item.getFiletime(), item.getWriter(), "阅读 " + item.getHits());
                                    c.setVisition(false, true, true);
                                    intent.putExtra("tabBean", c);
                                    intent.putExtra("Description",item.getDisc());
                                    intent.putExtra("DetailType", "tao");
                                   mContext.startActivity(intent);
                                } else {
                                    XToast.error(result.getResultMsg()).show();
                                }

                            }
                        });


            }
        });

    }

    /**
     * Returns null when the item has no images, which convert uses to hide the grid. Otherwise it
     * takes at most the first three, e.g. five images yield three Place9Bean entries, each built
     * with 0 as its first argument.
     */
    private List<Place9Bean> addList(MiaoMuBean.ListBean item) {
        if (item.getImagesList().size() > 0) {
            List<Place9Bean> beans = new ArrayList<>();
            for (int i = 0; i < item.getImagesList().size() && beans.size() <3; i++) {

                beans.add(new Place9Bean(0, item.getImagesList().get(i)));


            }

            return beans;
        }
        return null;
    }
}

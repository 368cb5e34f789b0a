/*
 * Fills a list of an expert's articles with title, description, cover image, read count and
 * comment count.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.bean.Experts_Content_Bean;
import com.privaren.znl.imageloder.config.ImgC;

import java.util.List;

public class Experts_Content_Adapter extends CBaseAdapter<Experts_Content_Bean.ArticleBean> {

    public Experts_Content_Adapter(Context context, List<Experts_Content_Bean.ArticleBean> datas) {
        super(context, R.layout.unraedtextview_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Experts_Content_Bean.ArticleBean item, int position) {
        viewHolder.setText(R.id.text_title, item.getTitle());
        viewHolder.setText(R.id.text_content, item.getDescription());
        ImageHelper.obtain().load(new ImgC<>(mContext, item.getImage(), (ImageView) viewHolder.getView(R.id.tex_timg)));
        viewHolder.setText(R.id.readnum, item.getHits() + "阅读");
        viewHolder.setText(R.id.plnum, item.getComments() + "评论");
    }
}

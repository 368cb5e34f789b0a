/*
 * Shows image URLs as rows; tapping one opens ImageFruitActivity with a list that holds only that
 * URL, under the key "imgs".
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.base.CBaseAdapter;
import com.privaren.znl.adapter.base.ViewHolder;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiseasesAutoActivity_Item_Adapter extends CBaseAdapter<String> {
    private Context context;
    /**
     * One list shared by all rows: each tap clears it and adds the tapped URL before it goes into
     * the intent, so the list built for a tap holds just that URL.
     */
    private List<String> imgslist = new ArrayList<>();

    public DiseasesAutoActivity_Item_Adapter(Context context, List datas) {
        super(context, R.layout.diseasesautoactivity_item_item, datas);

        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, final String item, int position) {
        ImgC imageConfig = new ImgC<>(mContext,item,(ImageView) viewHolder.getView(R.id.img));
        ImageHelper.obtain().load(imageConfig);
        viewHolder.getView(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageFruitActivity.class);
                imgslist.clear();
                imgslist.add(item);
                intent.putExtra("imgs", (Serializable) imgslist);
                context.startActivity(intent);
            }
        });
    }
}

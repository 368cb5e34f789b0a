/*
 * Binds diagnosis requests: owner, add time, optional question text, a status tag, the owner's
 * avatar and a grid of attached images. A row tap opens DiagnosticDetailsActivity for the
 * request's id. A tap on any grid image opens ImageFruitActivity with the request's whole image
 * list.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.adapter.recycle.CRecycleAdapter;
import com.privaren.znl.adapter.recycle.ViewHolder;
import com.privaren.znl.bean.DiseasesDiagnosBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.diagnosis.DiagnosticDetailsActivity;
import com.privaren.znl.view.dynamic.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;

public class DiseasesFragmentAdapter extends CRecycleAdapter<DiseasesDiagnosBean.DiagnosisListBean> {
    private Context context;

    public DiseasesFragmentAdapter(Context context, ArrayList<DiseasesDiagnosBean.DiagnosisListBean> datas) {
        super(context, R.layout.diseases_fragment_adapter, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, DiseasesDiagnosBean.DiagnosisListBean
            result, int position) {
        holder.setText(R.id.diseases_title, result.getOwner());
        holder.setText(R.id.diseases_content, result.getAddTime());
        // The question label and its text are shown only when the question is non-empty, and are
        // hidden together otherwise.
        if (!TextUtils.isEmpty(result.getDetailAsk())) {
            holder.setVisible(R.id.disease_wen, true);
            holder.setVisible(R.id.diseases_wen_content, true);
            holder.setText(R.id.diseases_wen_content, result.getDetailAsk());
        } else {
            holder.setVisible(R.id.disease_wen, false);
            holder.setVisible(R.id.diseases_wen_content, false);
            holder.setText(R.id.diseases_wen_content, result.getDetailAsk());

        }
        // The tag is shown only for status "1"; any other value hides it.
        if (result.getStatus().equals("1")) {
            holder.getView(R.id.diseases_tag).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.diseases_tag).setVisibility(View.GONE);
        }
        ImgC imageConfig = new ImgC<>(context,
                result.getAvatar(),
                (ImageView) holder.getView(R.id.diseases_rounded_image));
        ImageHelper.obtain().load(imageConfig);

        // The row listener, the grid's GradAdapter and the grid's item listener are all rebuilt
        // from this row's data on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,DiagnosticDetailsActivity.class);
                intent.putExtra("id",result.getId());
                context.startActivity(intent);
            }
        });
        ((MyGridView) holder.getView(R.id.diseases_grid)).setAdapter(new GradAdapter(context, result.getImgList()));
        ((MyGridView) holder.getView(R.id.diseases_grid)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tapped position is not passed on, so every image in the grid sends the same full
            // list under "imgs".
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ImageFruitActivity.class);
                intent.putExtra("imgs", (Serializable) result.getImgList());
                context.startActivity(intent);
            }
        });
    }
}

/*
 * Shows an orchard's management log as a list of stages. Each ChFruitlogsBean becomes one row
 * titled with its log type. A code of "0" shows only an add button, while any other code shows the
 * recorded work content, method, date and first image with a change button. Both buttons open
 * Myfruit_Manage_Change with the row's bean, the id given to the constructor, and a tag. Tapping
 * the image opens ImageFruitActivity with the row's full image list.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.Myfruit_manageBean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.ImageFruitActivity;
import com.privaren.znl.ui.myfruitactivity.Myfruit_Manage_Change;

import java.io.Serializable;
import java.util.List;

public class MyFruitfjManageadapter extends BaseAdapter {
    private Context context;
    private List<Myfruit_manageBean.ChFruitlogsBean> list;
    /**
     * Passed through unchanged to the change screen from both buttons; this adapter does not read
     * it otherwise.
     */
    private String id;

    public MyFruitfjManageadapter(Context context, List<Myfruit_manageBean.ChFruitlogsBean> list, String id) {
        super();
        this.context = context;
        this.list = list;
        this.id = id;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myfruit_manage_item, null);
            viewHolder.cotent = convertView.findViewById(R.id.fruit_manage_content);
            viewHolder.mode = convertView.findViewById(R.id.fruit_manage_mode);
            viewHolder.Texttime = convertView.findViewById(R.id.fruit_magage_time);
            viewHolder.Textjiedian = convertView.findViewById(R.id.fruit_manage_jiedian);
            viewHolder.img = convertView.findViewById(R.id.fruit_manage_imga);
            viewHolder.imgadd = convertView.findViewById(R.id.fruit_manage_add);
            viewHolder.imgchange = convertView.findViewById(R.id.fruit_manage_change);
            viewHolder.fruit_manage_have = convertView.findViewById(R.id.fruit_manage_have);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The log type is written for every row, whichever branch follows.
        viewHolder.Textjiedian.setText(list.get(position).getLogType());
        // The literal comes first in the equals call, so a null code goes to the else branch
        // instead of throwing.
        if ("0".equals(list.get(position).getCode())) {
            // Visibility of all three parts is set in both branches because a recycled row may
            // have been bound by the other branch.
            viewHolder.fruit_manage_have.setVisibility(View.GONE);
            viewHolder.imgadd.setVisibility(View.VISIBLE);
            viewHolder.imgchange.setVisibility(View.GONE);
            viewHolder.imgadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     *     需要的数据
                     *     content: 单条数据
                     *     tag:0和1  代表添加和更改信息    0添加
                     *     id   果园ID
                     */
                    Intent intent = new Intent(context, Myfruit_Manage_Change.class);
                    // This putExtra overload needs the bean to be Serializable or Parcelable, so
                    // the whole row object travels to the change screen.
                    intent.putExtra("content", list.get(position));
                    intent.putExtra("id", id);
                    intent.putExtra("tag", "0");
                    context.startActivity(intent);
                }
            });

        } else {
            viewHolder.fruit_manage_have.setVisibility(View.VISIBLE);
            viewHolder.imgadd.setVisibility(View.GONE);
            viewHolder.imgchange.setVisibility(View.VISIBLE);

            // These texts are written only in this branch; in the "0" branch their container is
            // hidden, so values left from another row stay out of sight.
            viewHolder.cotent.setText(list.get(position).getLogWorkContent());
            viewHolder.mode.setText(list.get(position).getLogProcessMethod());
            viewHolder.Texttime.setText(list.get(position).getLogDate());

            // Only the first image is shown as a thumbnail; an empty list clears the image so a
            // recycled row does not keep another stage's picture.
            if (!list.get(position).getImgsList().isEmpty()) {
                ImgC<ImageView> imgC = new ImgC(context, list.get(position).getImgsList().get(0), viewHolder.img);
                ImageHelper.obtain().load(imgC);
            } else {
                viewHolder.img.setImageDrawable(null);
            }

            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ImageFruitActivity.class);
                    // The cast selects the Serializable overload of putExtra and fails at run time
                    // if the list object is not Serializable.
                    intent.putExtra("imgs", (Serializable) list.get(position).getImgsList());
                    context.startActivity(intent);
                }
            });
            // Uses the same extras as the add button, differing only in the tag value.
            viewHolder.imgchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     *     需要的数据
                     *     content: 单条数据
                     *     tag:0和1  代表添加和更改信息  1更改
                     *     id   果园ID
                     */
                    Intent intent = new Intent(context, Myfruit_Manage_Change.class);
                    intent.putExtra("content", list.get(position));
                    intent.putExtra("id", id);
                    intent.putExtra("tag", "1");
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView cotent;
        TextView mode;
        TextView Texttime;
        TextView Textjiedian;
        ImageView img;
        ImageView imgadd;
        ImageView imgchange;
        LinearLayout fruit_manage_have;
    }
}

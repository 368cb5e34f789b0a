/*
 * Backs a grid of the user's orchards, where each PerOrchardBean becomes one cell showing its
 * cover image, name and type, with two buttons that open other screens for that orchard. getView
 * inflates a cell only when the grid offers no recycled view. It caches the cell's children in a
 * ViewHolder kept as the view's tag, then rebinds the text, the image and both click listeners on
 * every call. The list is stored as passed, not copied.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaren.znl.ImageHelper;
import com.privaren.znl.R;
import com.privaren.znl.bean.MyFruitnumbean;
import com.privaren.znl.imageloder.config.ImgC;
import com.privaren.znl.ui.myfruitactivity.Myfruit_Archives;
import com.privaren.znl.ui.myfruitactivity.Myfruit_manage;

import java.util.List;

public class MyFruitGridadapter extends BaseAdapter {
    private Context context;
    private List<MyFruitnumbean.PerOrchardBean> list;

    public MyFruitGridadapter(Context context, List<MyFruitnumbean.PerOrchardBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero cells, so the grid draws nothing instead of reading from
        // the list.
        return list == null ? 0 : list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the index rather than the orchard if the list
        // order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled cell to reuse, so one is inflated and its
        // children are looked up once; reused cells get their holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.myfruitgridviewitem, null);
            viewHolder.fruittx = convertView.findViewById(R.id.fruittx);
            viewHolder.fruit_name = convertView.findViewById(R.id.fruit_name);
            viewHolder.fruit_type = convertView.findViewById(R.id.fruit_type);
            viewHolder.intofruit = convertView.findViewById(R.id.intofruit);
            viewHolder.guanlifruit = convertView.findViewById(R.id.guanlifruit);
            // Storing the holder as the tag is what lets the else branch skip findViewById on
            // reused cells.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null orchard name falls back to the fixed title "我的果园" (my orchard); an empty string
        // is shown as it is.
        String oname = (list.get(position).getOname() == null ? "我的果园" : list.get(position).getOname());
        viewHolder.fruit_name.setText(oname);
        viewHolder.fruit_type.setText(list.get(position).getType());
        // The request goes through the shared ImageHelper instance, which loads the cover into
        // fruittx; the trailing true is passed to ImgC unchanged.
        ImgC<ImageView> imgC = new ImgC(context, list.get(position).getCover(), viewHolder.fruittx, true);
        ImageHelper.obtain().load(imgC);

        // Listeners are set on every bind, replacing any left from an earlier position on a reused
        // cell; position is final so the click reads the bean at that index when tapped.
        viewHolder.intofruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Myfruit_Archives.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("type", list.get(position).getType());
                context.startActivity(intent);
            }
        });
        viewHolder.guanlifruit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id goes to the management screen, while the archive screen also gets
                // the type.
                Intent intent = new Intent(context, Myfruit_manage.class);
                intent.putExtra("id", list.get(position).getId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the five child views of one cell so a reused cell can be rebound without looking them
     * up again.
     */
    class ViewHolder {
        ImageView fruittx;
        TextView fruit_name;
        TextView fruit_type;
        Button intofruit;
        Button guanlifruit;
    }
}

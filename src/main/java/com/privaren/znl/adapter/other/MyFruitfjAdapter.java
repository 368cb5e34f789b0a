/*
 * Lists a fruit's grade entries, where each FruitgradeListBean becomes one row showing its spec,
 * box spec, count in box, and a house name and address. It uses the same recycle pattern as the
 * orchard grid: it inflates and caches views in a holder only when no convertView is given, then
 * rewrites all five texts on every bind. It sets no click handling.
 */
package com.privaren.znl.adapter.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.bean.Myfruit_fjBean;

import java.util.List;

public class MyFruitfjAdapter extends BaseAdapter {
    private Context context;
    private List<Myfruit_fjBean.FruitgradeListBean> list;

    public MyFruitfjAdapter(Context context, List<Myfruit_fjBean.FruitgradeListBean> list) {
        super();
        this.context = context;
        this.list = list;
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
        // Only a fresh row is inflated and looked up; a recycled one reuses the holder stored in
        // its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fruit_fj_item, null);
            viewHolder.fruit_guige = convertView.findViewById(R.id.fruit_guige);
            viewHolder.fruit_box = convertView.findViewById(R.id.fruit_box);
            viewHolder.fruit_boxnum = convertView.findViewById(R.id.fruit_boxnum);
            viewHolder.fruitgkname = convertView.findViewById(R.id.fruitgkname);
            viewHolder.fruit_address = convertView.findViewById(R.id.fruit_address);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.fruit_guige.setText(list.get(position).getSpec());
        // Appending "" makes the argument a String whatever getBoxSpec returns, so the
        // CharSequence overload of setText is used; the same holds for the in-box count below.
        viewHolder.fruit_box.setText(list.get(position).getBoxSpec() + "");
        viewHolder.fruit_boxnum.setText(list.get(position).getInboxNum() + "");
        viewHolder.fruitgkname.setText(list.get(position).getHouseName());
        viewHolder.fruit_address.setText(list.get(position).getHouseAddr());
        return convertView;
    }

    class ViewHolder {
        TextView fruit_guige;
        TextView fruit_box;
        TextView fruit_boxnum;
        TextView fruitgkname;
        TextView fruit_address;
    }
}

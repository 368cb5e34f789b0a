/*
 * Shows ReceiveInfo addresses (name, phone, address) with a check mark and a "[默认]" (default)
 * prefix on each flagged row, and lets callers move the default with changeState. The two are
 * linked through lastPosition. getView records the position of any flagged row it draws, and
 * changeState clears the flag at that position before setting the new one. A flagged item that has
 * not yet been drawn or chosen is not tracked, so changeState leaves its flag set.
 */
package com.privaren.znl.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.bean.shop.ReceiveInfo;

import java.util.List;

public class NzReceiveAddrViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference to the caller's list; changeState changes the is_default flag on the
     * ReceiveInfo objects in it.
     */
    private List<ReceiveInfo> selitems;

    public NzReceiveAddrViewAdapter(Context context, List<ReceiveInfo> items) {
        super();
        this.context = context;
        this.selitems = items;
    }

    /**
     * -1 means no default position has been recorded yet.
     */
    private int lastPosition = -1;

    /**
     * Moves the default mark from lastPosition to position, then redraws. While lastPosition is
     * still -1, only position is marked. Both positions must lie within the list, or get throws.
     */
    public void changeState(int position) {
        if (lastPosition != -1) {
            getItem(lastPosition).setIs_default(false);
        }
        getItem(position).setIs_default(true);
        lastPosition = position;
        // Makes the list rerun getView for visible rows, so check marks and prefixes follow the
        // new flags.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selitems.size();
    }

    @Override
    public ReceiveInfo getItem(int position) {
        return selitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; no stable ids are used.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ListItemView listItemView = null;
        View ret = null;
        // A row is inflated only when there is no view to recycle. The ListItemView holding its
        // child views is stored as the tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            listItemView = new ListItemView();
            ret = LayoutInflater.from(context).inflate(R.layout.a1_buy_nz_receive_addr_lv_item, null);

            listItemView.receiveNameTV = (TextView) ret.findViewById(R.id.receive_name_tv);
            listItemView.receivePhoneTV = (TextView) ret.findViewById(R.id.receive_phone_tv);
            listItemView.receiveAddrTV = (TextView) ret.findViewById(R.id.receive_addr_tv);
            listItemView.isSelectIV = (ImageView) ret.findViewById(R.id.is_select_iv);

            ret.setTag(listItemView);
        } else {
            ret = convertView;
            listItemView = (ListItemView) ret.getTag();
        }

        listItemView.receiveNameTV.setText(selitems.get(position).getReceive_name());
        listItemView.receivePhoneTV.setText(selitems.get(position).getReceive_phone());
        // Both branches set the address text and the icon, so a recycled row never keeps the
        // previous item's marker. For example, an address of S is shown as "[默认]S" when it is the
        // default.
        if (selitems.get(position).isIs_default()) {
            listItemView.receiveAddrTV.setText("[默认]" + selitems.get(position).getReceive_addr());
            listItemView.isSelectIV.setImageResource(R.drawable.checkbox_checked);
            // Recording the drawn row here is what lets a later changeState clear its flag; if
            // several items are flagged, the last one drawn is the one recorded.
            lastPosition = position;
        } else {
            listItemView.receiveAddrTV.setText(selitems.get(position).getReceive_addr());
            listItemView.isSelectIV.setImageResource(R.drawable.un_select);
        }

        return ret;
    }

    /**
     * Caches one row's four child views; it is attached to the row with setTag.
     */
    public class ListItemView {
        public TextView receiveNameTV;
        public TextView receivePhoneTV;
        public TextView receiveAddrTV;
        public ImageView isSelectIV;
    }

}

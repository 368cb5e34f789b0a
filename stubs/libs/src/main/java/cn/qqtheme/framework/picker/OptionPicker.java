/* Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework.picker), which no registry serves: only the members this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks one of a list of strings: a single-choice list, the selected row shaded; on "确定" the
 * listener gets the chosen index and item.
 */
public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final List<String> items;
    private int selectedIndex = 0;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this(activity, Arrays.asList(items));
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = new ArrayList<>(items);
    }

    /** An index outside the list is ignored. */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    /** An item not in the list is ignored. */
    public void setSelectedItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected void makeContent(AlertDialog.Builder builder) {
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (view instanceof TextView) {
                    ((TextView) view).setTextSize(textSize);
                }
                view.setBackgroundColor(position == selectedIndex ? shadow() : Color.TRANSPARENT);
                return view;
            }
        };
        int checked = items.isEmpty() ? -1 : selectedIndex;
        // This stub shows a tapped single-choice list instead of the library's scrolling wheel, so
        // setCycleDisable and setDividerRatio change nothing in this picker.
        builder.setSingleChoiceItems(adapter, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                selectedIndex = which;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (!items.isEmpty()) {
            dialog.getListView().setSelection(selectedIndex);
        }
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null && !items.isEmpty()) {
            onOptionPickListener.onOptionPicked(selectedIndex, items.get(selectedIndex));
        }
    }
}

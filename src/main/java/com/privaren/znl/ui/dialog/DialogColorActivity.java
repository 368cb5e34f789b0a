/*
 * Colour picker shown as a window 80% of the screen width wide. A grid of twelve fixed swatches
 * from COLORS lets the user mark one. A click stores its index in selected, tints the preview, and
 * redraws the grid so the adapter frames the chosen swatch. Confirm refuses with a toast until a
 * colour is chosen, then returns that COLORS entry and finishes.
 */
package com.privaren.znl.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.privaren.znl.R;
import com.privaren.znl.ui.base.BaseActivity;
import com.youth.xframe.widget.XToast;

/**
 * Colour picker of the rich-text editor, shown as a dialog. Extra "type" "1" asks for a text
 * colour and answers result 12, "2" asks for a background colour and answers result 13; the
 * chosen colour is the int extra "color". Cancel answers nothing.
 */
public class DialogColorActivity extends BaseActivity {

    /**
     * A fixed palette whose order is the grid order, and selected indexes into it.
     */
    private static final int[] COLORS = {
            Color.parseColor("#000000"), Color.parseColor("#666666"), Color.parseColor("#FFFFFF"),
            Color.parseColor("#E53935"), Color.parseColor("#FB8C00"), Color.parseColor("#FDD835"),
            Color.parseColor("#109441"), Color.parseColor("#43A047"), Color.parseColor("#00ACC1"),
            Color.parseColor("#1E88E5"), Color.parseColor("#8E24AA"), Color.parseColor("#D81B60")};

    private String type;
    /**
     * Stays -1 until a swatch is tapped, and confirm checks for exactly this.
     */
    private int selected = -1;
    private View preview;
    private ColorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//透明状态栏
        setContentView(R.layout.activity_color_dialog);
        type = getIntent().getStringExtra("type");
        // Runs after setContentView, which supplies the views it looks up.
        initView();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //按屏幕比例设置窗口宽度
        params.width = (int) (dm.widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // E.g. on a screen 1080 px wide the window becomes 864 px wide and as tall as its content.
        getWindow().setAttributes(params);
        setTitle("");
    }

    private void initView() {
        TextView title = findViewById(R.id.color_dialog_title);
        // Any type other than "2", including none, means text colour, as with the result code
        // below.
        title.setText("2".equals(type) ? "选择背景颜色" : "选择文字颜色");
        preview = findViewById(R.id.color_dialog_preview);
        GridView grid = findViewById(R.id.color_dialog_grid);
        adapter = new ColorAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored, and confirm looks the colour up in COLORS.
                selected = position;
                preview.setBackgroundColor(COLORS[position]);
                // Redraws every swatch, so the previously chosen one goes back to the thin border.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.color_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.color_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a choice the dialog stays open and returns no result.
                if (selected < 0) {
                    XToast.error("请选择颜色").show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("color", COLORS[selected]);
                // "2" answers 13 and anything else answers 12, matching the title chosen in
                // initView.
                setResult("2".equals(type) ? 13 : 12, intent);
                finish();
            }
        });
    }

    /**
     * One swatch per colour; the chosen one has a thick green frame.
     */
    private class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return COLORS.length;
        }

        @Override
        public Object getItem(int position) {
            return COLORS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            float density = getResources().getDisplayMetrics().density;
            // Reuses a recycled swatch. Its size and background are set again below, so no earlier
            // state carries over.
            View swatch = convertView != null ? convertView : new View(DialogColorActivity.this);
            // Each swatch is 36 dp tall, e.g. 108 px at density 3.
            swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (36 * density)));
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(COLORS[position]);
            drawable.setCornerRadius(4 * density);
            // The chosen swatch gets a 3 dp border and the others a 1 dp one, e.g. 6 px against 2
            // px at density 2.
            if (position == selected) {
                drawable.setStroke((int) (3 * density), Color.parseColor("#109441"));
            } else {
                drawable.setStroke((int) (1 * density), Color.parseColor("#CCCCCC"));
            }
            swatch.setBackground(drawable);
            return swatch;
        }
    }
}

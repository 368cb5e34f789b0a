/* Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader (com.scwang.smartrefresh.layout.header), which no
 * registry serves: only the members this app calls. A centred line of text that tells the pull state. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#555555"));
        setBackgroundColor(Color.parseColor("#EEEEEE"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setText("下拉可以刷新");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        setText(percent >= 1f ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onRefreshing() {
        setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        setText("下拉可以刷新");
    }
}

/* Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker), which no registry serves: only the members this app calls. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a year, month and day on three wheels; on "确定" the listener gets them as strings, the
 * month and day with two digits ("2024", "05", "07").
 */
public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private int startYear;
    private int endYear;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnYearMonthDayPickListener onDatePickListener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        startYear = selectedYear - 50;
        endYear = selectedYear + 50;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
    }

    /** The date shown first; month 1-12. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    @Override
    protected void makeContent(AlertDialog.Builder builder) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);

        int year = Math.max(startYear, Math.min(endYear, selectedYear));
        int month = Math.max(1, Math.min(12, selectedMonth));
        yearWheel = wheel(row, startYear, endYear, year, "年", "%d");
        monthWheel = wheel(row, 1, 12, month, "月", "%02d");
        dayWheel = wheel(row, 1, daysIn(year, month), Math.max(1, Math.min(daysIn(year, month), selectedDay)), "日", "%02d");

        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                dayWheel.setMaxValue(daysIn(yearWheel.getValue(), monthWheel.getValue()));
                dayWheel.setWrapSelectorWheel(!cycleDisable);
            }
        };
        yearWheel.setOnValueChangedListener(fitDays);
        monthWheel.setOnValueChangedListener(fitDays);
        builder.setView(row);
    }

    private NumberPicker wheel(LinearLayout row, int min, int max, int value, String unit, final String format) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return String.format(Locale.US, format, v);
            }
        });
        wheel.setWrapSelectorWheel(!cycleDisable);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Below API 29 the wheels keep the platform's text size, because NumberPicker takes a size
        // only from then on. The library draws its own wheels and applies the text size on every
        // version.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(textSizePx());
        }
        row.addView(wheel);
        TextView label = new TextView(activity);
        label.setText(unit);
        label.setTextSize(textSize);
        int dp = (int) activity.getResources().getDisplayMetrics().density;
        label.setPadding(2 * dp, 0, 8 * dp, 0);
        row.addView(label);
        return wheel;
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onSubmit() {
        selectedYear = yearWheel.getValue();
        selectedMonth = monthWheel.getValue();
        selectedDay = dayWheel.getValue();
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(selectedYear),
                    String.format(Locale.US, "%02d", selectedMonth),
                    String.format(Locale.US, "%02d", selectedDay));
        }
    }
}

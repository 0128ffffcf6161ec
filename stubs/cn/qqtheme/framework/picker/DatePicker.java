// Small stand-in for the AndroidPicker library (cn.qqtheme.framework), which no registry here serves.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.Calendar;

/**
 * Year-month-day picker shown as an Android DatePickerDialog. Months are 1-12.
 */
public class DatePicker {
    public static final int YEAR_MONTH_DAY = 0;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int[] start, end, selected;
    // Colours the dialog cannot use are only stored.
    private int textColor, textColorNormal, cancelColor, dividerColor, topLineColor, labelColor;
    private Integer submitColor;
    private int animationStyle;
    private OnYearMonthDayPickListener listener;

    /**
     * The mode is ignored, so this stub always offers year, month and day, whereas the library's
     * YEAR_MONTH and MONTH_DAY modes leave out a column.
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRangeStart(int y, int m, int d) {
        start = new int[]{y, m, d};
    }

    public void setRangeEnd(int y, int m, int d) {
        end = new int[]{y, m, d};
    }

    public void setSelectedItem(int y, int m, int d) {
        selected = new int[]{y, m, d};
    }

    public void setTextColor(int focus, int normal) {
        textColor = focus;
        textColorNormal = normal;
    }

    public void setSubmitTextColor(int color) {
        submitColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setLabelTextColor(int color) {
        labelColor = color;
    }

    public void setAnimationStyle(int style) {
        animationStyle = style;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    private static long millis(int[] date, boolean endOfDay) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date[0], date[1] - 1, date[2]);
        if (endOfDay) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            return c.getTimeInMillis() - 1;
        }
        return c.getTimeInMillis();
    }

    /**
     * Shows the platform DatePickerDialog instead of the library's wheel picker popup.
     */
    public void show() {
        int[] sel = selected;
        if (sel == null) {
            Calendar now = Calendar.getInstance();
            sel = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(y), String.format("%02d", m + 1), String.format("%02d", d));
                }
            }
        }, sel[0], sel[1] - 1, sel[2]);
        if (start != null) {
            dialog.getDatePicker().setMinDate(millis(start, false));
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(millis(end, true));
        }
        if (animationStyle != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(animationStyle);
        }
        dialog.show();
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (submitColor != null && ok != null) {
            ok.setTextColor(submitColor);
        }
    }
}

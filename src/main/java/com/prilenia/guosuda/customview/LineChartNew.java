/*
 * Draws one line chart of ChartEntity points spread evenly across the width, with date labels
 * under the axis and the lowest and highest y values left of it. setData stores the points and
 * redraws, and startAnimation moves progress from 0 to 1 so that onDraw cuts the line short.
 * onDraw works out the scale from the data on every call. The grey text paint draws both the axes
 * and all labels.
 */
package com.prilenia.guosuda.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Price line over dates, with min/max price on the y side and date labels below.
 */
public class LineChartNew extends View {
    /**
     * Never null, because setData turns a null list into an empty one, so onDraw can call size()
     * directly.
     */
    private List<ChartEntity> data = new ArrayList<>();
    private boolean showAll;
    /**
     * Fraction of the line drawn, from 0 to 1. It stays 1 until an animation runs, so the full
     * line shows.
     */
    private float progress = 1f;
    private Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartNew(Context context) {
        this(context, null);
    }

    public LineChartNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * d);
        line.setColor(Color.rgb(255, 120, 0));
        text.setColor(Color.GRAY);
        text.setTextSize(10 * d);
    }

    /**
     * showAll true labels every date, otherwise only the first and last.
     */
    public void setData(List<ChartEntity> list, boolean showAll) {
        data = list == null ? new ArrayList<ChartEntity>() : list;
        this.showAll = showAll;
        invalidate();
    }

    /**
     * Draws the line in from left to right over duration milliseconds.
     */
    public void startAnimation(int duration) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame stores the new fraction and asks for a redraw.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = data.size();
        if (n == 0) {
            return;
        }
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ChartEntity e : data) {
            min = Math.min(min, e.yValue);
            max = Math.max(max, e.yValue);
        }
        String sMin = String.valueOf(min), sMax = String.valueOf(max);
        float th = text.getTextSize();
        // The plot area starts right of the wider of the two y labels, plus half a text height of
        // gap.
        float left = getPaddingLeft() + Math.max(text.measureText(sMin), text.measureText(sMax)) + th / 2;
        float right = getWidth() - getPaddingRight() - th;
        float top = getPaddingTop() + th;
        float bottom = getHeight() - getPaddingBottom() - th * 2;
        // Equal values would divide by zero, so a range of 1 is used and every point sits on the
        // bottom edge.
        float range = max == min ? 1 : max - min;
        // A single point gets a step of 0 and sits on the left axis.
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        // Axes and y labels.
        canvas.drawLine(left, top, left, bottom, text);
        canvas.drawLine(left, bottom, right, bottom, text);
        // Right-aligned so the y labels end just left of the axis; the alignment is switched to
        // centre afterwards for the x labels.
        text.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(sMax, left - th / 4, top + th / 3, text);
        canvas.drawText(sMin, left - th / 4, bottom + th / 3, text);
        text.setTextAlign(Paint.Align.CENTER);
        Path path = new Path();
        // Points up to the animated fraction of the line.
        float shown = progress * (n - 1);
        for (int i = 0; i < n; i++) {
            float x = left + step * i;
            if ((showAll || i == 0 || i == n - 1) && data.get(i).xValue != null) {
                // Kept inside the view, so the last label is not cut off at the right edge.
                float half = text.measureText(data.get(i).xValue) / 2;
                float tx = Math.max(getPaddingLeft() + half, Math.min(x, getWidth() - getPaddingRight() - half));
                canvas.drawText(data.get(i).xValue, tx, bottom + th * 1.5f, text);
            }
            // shown is the fractional index the line has reached. Points beyond the next one are
            // skipped, but the labels above are still drawn for every point.
            if (i > shown + 1) {
                continue;
            }
            // f is the share of the segment into point i to draw. With 5 points and progress 0.6,
            // shown is 2.4, so point 3 gets f = 0.4 and point 4 is skipped.
            float f = i > shown ? shown - (i - 1) : 1;
            // Maps min to the bottom edge and max to the top edge.
            float y = bottom - (data.get(i).yValue - min) / range * (bottom - top);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                float px = left + step * (i - 1);
                float py = bottom - (data.get(i - 1).yValue - min) / range * (bottom - top);
                path.lineTo(px + (x - px) * f, py + (y - py) * f);
            }
        }
        canvas.drawPath(path, line);
    }
}

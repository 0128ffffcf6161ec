/*
 * Draws a round progress indicator: a filled disc and, over it, an arc from the top whose sweep is
 * progress divided by maxValue of a full turn, in a square that onMeasure enforces. Colours, ring
 * width and values come from the CircleProgressBar styleable attributes. setValue starts a thread
 * that queues a message every 10 ms, and the Handler on the view's creating thread adds a
 * hundredth of the target to currentProgress and requests a redraw until the target is reached.
 */
package com.prilenia.guosuda.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.prilenia.guosuda.R;

public class CircleProgressBar extends View {
    /**
     * Sweep in the units of value and maxValue; setValue zeroes it and the Handler raises it.
     */
    float currentProgress = 0;
    private int maxValue;
    private int value;
    private Paint paint = new Paint();

    private int color;
    private int textColor;
    private float textSize;
    private float circleWidth;
    private int progressBarColor;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults: grey disc, black arc and text, 15 px ring, maxValue 1, value and progress 0;
        // the array is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgressBar);
        color = typedArray.getColor(R.styleable.CircleProgressBar_circleColor,
                Color.GRAY);
        progressBarColor = typedArray.getColor(R.styleable.CircleProgressBar_progressBarColor,
                Color.BLACK);
        circleWidth = typedArray.getDimension(R.styleable.CircleProgressBar_circleWidth,
                15.0f);
        textColor = typedArray.getColor(R.styleable.CircleProgressBar_progressTextColor, Color.BLACK);
        maxValue = typedArray.getInteger(R.styleable.CircleProgressBar_maxValue, 1);
        value = typedArray.getInteger(R.styleable.CircleProgressBar_circleValue, 0);
        currentProgress = typedArray.getFloat(R.styleable.CircleProgressBar_currentProgress, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth() / 2;
        // Example: width 200 with ring width 15 gives centre 100 and arc radius 92, so the stroke
        // spans about 84.5 to 99.5 inside the view, and the disc gets radius 85.
        int radius = (int) (centre - circleWidth / 2);
        // 绘制内圆
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, (int) (centre - circleWidth), paint);

        paint.setStrokeWidth(circleWidth); // 设置圆环的宽度
        paint.setColor(progressBarColor);  // 设置进度条颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        paint.setStyle(Paint.Style.STROKE);
        // A non-zero value replaces currentProgress on every draw, so the arc is drawn at value.
        if (value != 0) {
            currentProgress = value;
        }
        // Angle 270 is the top and positive sweeps go clockwise; progress 25 with maxValue 100
        // gives 25 * 360 / 100 = 90 degrees.
        canvas.drawArc(oval, 270, currentProgress * 360 / maxValue, false, paint); // 根据进度画圆弧
    }

    public synchronized int getMaxValue() {
        return maxValue;
    }

    public synchronized void setMaxValue(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.maxValue = max;
    }

    public synchronized int getValue() {
        return value;
    }

    public synchronized void setValue(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.value = progress;
        this.currentProgress = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The target is value capped at maxValue; with either at 0 the loop ends at once.
                while (currentProgress < (value < maxValue ? value : maxValue)) {
                    try {
                        handler.sendEmptyMessage(0);
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructed the
     * view; with value 50 and maxValue 100 each message adds 0.5.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CircleProgressBar.this.postInvalidate();
            currentProgress = currentProgress + (value < maxValue ? value : maxValue) / 100F;
        }
    };

    public int getCricleColor() {
        return color;
    }

    public void setCricleColor(int cricleColor) {
        this.color = cricleColor;
        postInvalidate();
    }

    public int getProgressBarColor() {
        return progressBarColor;
    }

    public void setCricleProgressBarColor(int cricleProgressBarColor) {
        this.progressBarColor = cricleProgressBarColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getCircelWidth() {
        return circleWidth;
    }

    public void setCircelWidth(float circelWidth) {
        this.circleWidth = circelWidth;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int wSize = getMeasuredWidth();
        // Both sides take the measured width, making the view square so the circle fits; the
        // height spec is ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY));
    }

}

/*
 * Draws a circular countdown around centered TextView text: a filled inner circle, an outline
 * ring, the text, and then a progress arc on top. progress is the only state that changes over
 * time. reStart sets it to full and schedules progressChangeTask, which takes off one step per
 * tick and reposts itself until progress reaches zero. Each step invalidates the view, so onDraw
 * redraws a shorter arc. Nothing moves until reStart is called, and detaching from the window
 * cancels the pending tick.
 */
package com.teldatec.teldatec.chongxie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

// 圆形倒计时进度条，文字（如"跳过"）显示在圆心
public class CircleTextProgressbar extends TextView {
    // 倒计时总时长（毫秒），与启动广告的显示时间一致
    private static final long TIME_MILLIS = 5000;
    /**
     * With 100 steps over 5000 ms, each tick is 50 ms and takes 3.6 degrees off the arc.
     */
    private static final int STEPS = 100;

    private int outLineColor = Color.BLACK;
    private int outLineWidth = 2;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressLineColor = Color.BLUE;
    private int progressLineWidth = 8;
    // 剩余进度，STEPS为满圈，0为走完
    private int progress = STEPS;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final RectF arcRect = new RectF();

    private final Runnable progressChangeTask = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            // The last decrement brings progress to 0 and is not reposted, so the arc ends empty
            // and the task stops by itself.
            if (progress > 0) {
                postDelayed(this, TIME_MILLIS / STEPS);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressLineColor) {
        this.progressLineColor = progressLineColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    // 重新开始倒计时：进度回到满圈，在TIME_MILLIS内走完
    public void reStart() {
        // Removing any pending tick first keeps a second restart from running two chains that
        // would drain the arc twice as fast.
        removeCallbacks(progressChangeTask);
        progress = STEPS;
        invalidate();
        postDelayed(progressChangeTask, TIME_MILLIS / STEPS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressChangeTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the larger measured side for both dimensions so the view comes out square; for
        // example, text measuring 60x40 gives 60x60 unless the parent's specs limit it.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getDrawingRect(bounds);
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();

        // 内圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(inCircleColor);
        canvas.drawCircle(cx, cy, radius - outLineWidth, mPaint);

        // 外圈
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outLineWidth);
        mPaint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius - outLineWidth / 2f, mPaint);

        // 文字
        super.onDraw(canvas);

        // 进度圈，从顶部顺时针
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setColor(progressLineColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Insets the arc by the outline width plus half its own stroke, so the stroke lies just
        // inside the ring. For example, radius 30, outline 2 and stroke 8 give 24, so the stroke
        // spans 20 to 28 and the ring spans 28 to 30.
        float inset = radius - outLineWidth - progressLineWidth / 2f;
        arcRect.set(cx - inset, cy - inset, cx + inset, cy + inset);
        // Starting at -90 degrees puts the arc's start at the top; a progress of 25 sweeps 90
        // degrees.
        canvas.drawArc(arcRect, -90, 360f * progress / STEPS, false, mPaint);
    }
}

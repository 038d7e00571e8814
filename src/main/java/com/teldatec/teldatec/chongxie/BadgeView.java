/*
 * Draws a small red pill holding a count and places it over another view's top end corner. The
 * constructor fixes the look and gives the badge FrameLayout params with END|TOP gravity.
 * setBadgeCount drives both the text and the visibility. setTargetView moves the badge into a
 * FrameLayout that also holds the target, and setBadgeMargin relies on those FrameLayout params
 * staying in place.
 */
package com.teldatec.teldatec.chongxie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

// 角标：显示在目标控件右上角的红色数字，数字为0时隐藏
public class BadgeView extends TextView {
    private View mTargetView;
    private int mBadgeCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setPadding(dip(5), 0, dip(5), 0);
        setMinWidth(dip(16));
        setMinHeight(dip(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dip(8));
        setBackground(background);
        // END|TOP gravity is what puts the badge in the corner once it sits in a FrameLayout;
        // setBadgeMargin casts back to this params type.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        setBadgeCount(0);
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    public void setBadgeCount(int count) {
        mBadgeCount = count;
        setText(String.valueOf(count));
        // Zero and negative counts hide the badge. Large counts are shown whole, so 120 gives the
        // text "120" and the pill widens past its 16dp minimum.
        setVisibility(count > 0 ? VISIBLE : GONE);
    }

    // 与目标控件右上角的距离，单位dp
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.setMargins(dip(left), dip(top), dip(right), dip(bottom));
        setLayoutParams(lp);
    }

    public View getTargetView() {
        return mTargetView;
    }

    /**
     * Lays the badge over the target's top end corner. A target whose parent is not a FrameLayout
     * is put, in its place and with its layout params, into a new FrameLayout that holds it and
     * the badge.
     */
    public void setTargetView(View target) {
        // Leaving the old parent first lets the badge move between targets, since a view can
        // belong to only one parent at a time.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        mTargetView = target;
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // A target with no parent matches neither branch, so the badge stays detached even though
        // getTargetView returns that target.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // Keeping the index and the old layout params lets the new container take the target's
            // exact slot and size in the parent.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeViewAt(index);
            FrameLayout container = new FrameLayout(getContext());
            group.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Added after the target, the badge is drawn above it.
            container.addView(this);
        }
    }

    private int dip(float dp) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, and adding 0.5 gives 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Lays children out in rows that wrap at the available width, with each child's spacing held in
 * its own LayoutParams. onMeasure does all the placement and stores each child's offset in lp.x
 * and lp.y. onLayout only adds padding to those offsets, so layout depends on a measure pass
 * having run first. Children that arrive with other params are converted, which leaves their
 * spacing at zero.
 */
package com.teldatec.teldatec.chongxie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

// 流式布局：子控件从左到右排列，一行放不下时换行
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places each child after the previous one plus that one's horizontal spacing, and starts a new
     * row when the child would pass the right edge. A row is as high as its highest child; the next
     * row starts below it by the row's largest vertical spacing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit to wrap against, so every child stays on one
        // row.
        boolean wrap = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, rowSpacing = 0, right = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            // The x > 0 test means a child wider than the row goes alone on the current row
            // instead of leaving an empty row behind. For example, with width 100, a 60-wide child
            // with spacing 10 brings x to 70, and a following 40-wide child would end at 110, so
            // it moves to a new row.
            if (wrap && x > 0 && x + w > maxWidth) {// 换行
                y += rowHeight + rowSpacing;
                x = 0;
                rowHeight = 0;
                rowSpacing = 0;
            }
            lp.x = x;
            lp.y = y;
            // right uses the child's end, not x after spacing, so the last child's horizontal
            // spacing adds no width.
            right = Math.max(right, x + w);
            x += w + lp.horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            rowSpacing = Math.max(rowSpacing, lp.verticalSpacing);
        }
        // The height is the last row's top plus its tallest child; the last row's vertical spacing
        // is left out.
        setMeasuredDimension(
                resolveSize(right + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Uses only the measured sizes and the stored offsets; the l, t, r and b bounds passed
            // in play no part.
            int left = getPaddingLeft() + lp.x;
            int top = getPaddingTop() + lp.y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    // 子控件自适应大小，并带右侧与下方的间距（可为负，使后一个控件压在前一个上）
    public static class LayoutParams extends ViewGroup.LayoutParams {
        int horizontalSpacing;
        int verticalSpacing;
        int x;
        int y;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

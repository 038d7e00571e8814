/*
 * Reports to a single listener when vertical scrolling reaches the top or the bottom edge,
 * checking after every scroll change; changes that are only horizontal are ignored.
 */
package com.teldatec.teldatec.chongxie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

// 能告知是否滚动到顶部/底部的ScrollView
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener mSmartScrollChangedListener;

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        mSmartScrollChangedListener = listener;
    }

    public boolean isScrolledToTop() {
        return getScrollY() == 0;
    }

    private boolean isScrolledToBottom() {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        // Bottom means the scroll has reached the first child's height minus the visible height;
        // for example, 800 visible over a 2000-high child counts as bottom from 1200. Having no
        // child also counts as bottom.
        return getChildCount() == 0 || getScrollY() >= getChildAt(0).getHeight() - visible;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSmartScrollChangedListener == null || t == oldt) {
            return;
        }
        // Top is checked first, so when both conditions hold, only onScrolledToTop fires.
        if (isScrolledToTop()) {
            mSmartScrollChangedListener.onScrolledToTop();
        } else if (isScrolledToBottom()) {
            mSmartScrollChangedListener.onScrolledToBottom();
        }
    }

    public interface ISmartScrollChangedListener {
        void onScrolledToBottom();

        void onScrolledToTop();
    }
}

/*
 * Routes a touch gesture through this layout to a registered web view. preventParentTouchEvent
 * records the view, which must be a MineWebView or the cast throws. onInterceptTouchEvent takes
 * over the stream at the next ACTION_MOVE, and onTouchEvent forwards each event to that view until
 * a non-move action ends the gesture.
 */
package com.teldatec.teldatec.chongxie;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class ParentViewOnViewPager extends FrameLayout {

    // The current WebView which catch touch event
    private MineWebView mDispatchWebView = null;

    public ParentViewOnViewPager(Context context) {
        super(context);
    }

    public void preventParentTouchEvent(WebView webView) {
        mDispatchWebView = (MineWebView) webView;
    }

    /**
     * Intercepting makes the framework send ACTION_CANCEL to the child, so ignoreTouchCancel(true)
     * is called first. With no view registered, or on any other action, the code falls through and
     * returns false.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mDispatchWebView != null) {
                    mDispatchWebView.ignoreTouchCancel(true);
                    return intercept;
                }
        }
        intercept = false;
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean consumed = true;
        if (mDispatchWebView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mDispatchWebView.onTouchEvent(ev);
                    break;
                default:
                    // A non-move action such as UP or CANCEL restores cancel handling, is
                    // forwarded, and clears the registration, so one registration covers one
                    // gesture.
                    mDispatchWebView.ignoreTouchCancel(false);
                    mDispatchWebView.onTouchEvent(ev);
                    mDispatchWebView = null;
                    break;
            }
        } else {
            consumed = super.onTouchEvent(ev);
        }
        return consumed;
    }
}

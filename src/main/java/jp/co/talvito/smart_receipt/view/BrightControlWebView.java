/*
 * WebView that gives every touch event to a GestureDetector, whose listener is a
 * BrightControlGestureListener built around this view, and then still passes the event on to
 * WebView's own handling.
 */
package jp.co.talvito.smart_receipt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.modal.BrightControlGestureListener;

/**
 * タッチ操作で明るさを制御するWebView
 */
public class BrightControlWebView extends WebView {

    public GestureDetector gestureDetector;

    public BrightControlWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new BrightControlGestureListener(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // The detector's return value is ignored, and WebView's result is returned, so normal
        // scrolling and tapping continue.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}

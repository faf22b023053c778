/** Stand-in for the SwipeBack library, which no registry serves: swipe from the left edge to finish. */
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The activity's content view: a back layer with the swipe-back view and, above it, a content
 * layer with the activity's layout. Dragging from the left edge moves the content layer; letting
 * go past half the width finishes the activity, otherwise the content slides back.
 */
public class SwipeBack extends FrameLayout {

    /** The only drag mode: the content layer follows the finger. */
    public static final int DRAG_CONTENT = 0;

    private static final int EDGE_SIZE_DP = 24;

    private final Activity activity;
    private final FrameLayout backLayer;
    private final FrameLayout contentLayer;
    private final float edgeSize;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    private SwipeBack(Activity activity, Type type, Position position, int dragMode) {
        super(activity);
        this.activity = activity;
        edgeSize = EDGE_SIZE_DP * activity.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();

        backLayer = new FrameLayout(activity);
        backLayer.setVisibility(INVISIBLE);
        contentLayer = new FrameLayout(activity);
        // The content layer needs an opaque background so the back layer shows only beside it.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        contentLayer.setBackgroundDrawable(a.getDrawable(0));
        a.recycle();

        addView(backLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Installs a SwipeBack as the activity's content view.
     *
     * @param dragMode only {@link #DRAG_CONTENT} (0) is supported
     */
    public static SwipeBack attach(Activity activity, Type type, Position position, int dragMode) {
        SwipeBack swipeBack = new SwipeBack(activity, type, position, dragMode);
        activity.setContentView(swipeBack);
        return swipeBack;
    }

    /** Inflates the activity's layout into the content layer. */
    public SwipeBack setContentView(@LayoutRes int layoutRes) {
        contentLayer.removeAllViews();
        activity.getLayoutInflater().inflate(layoutRes, contentLayer, true);
        return this;
    }

    /** Inflates the view shown behind the content while it is dragged. */
    public SwipeBack setSwipeBackView(@LayoutRes int layoutRes) {
        backLayer.removeAllViews();
        activity.getLayoutInflater().inflate(layoutRes, backLayer, true);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(event);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event);
                if (dragging) {
                    setOffset(event.getX() - downX);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release(event.getX() - downX > getWidth() / 2f);
                }
                fromEdge = false;
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release(false);
                }
                fromEdge = false;
                dragging = false;
                break;
        }
        return fromEdge || dragging;
    }

    private void startGesture(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        fromEdge = downX <= edgeSize;
        dragging = false;
    }

    // A drag starts once a gesture from the edge has moved mostly rightwards past the touch slop.
    private void checkDragStart(MotionEvent event) {
        if (fromEdge && !dragging) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (dx > touchSlop && dx > Math.abs(dy)) {
                dragging = true;
                contentLayer.animate().cancel();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
    }

    private void setOffset(float offset) {
        float clamped = Math.max(0f, Math.min(offset, getWidth()));
        contentLayer.setTranslationX(clamped);
        backLayer.setVisibility(clamped > 0f ? VISIBLE : INVISIBLE);
    }

    private void release(boolean finish) {
        if (finish) {
            activity.finish();
        } else {
            contentLayer.animate().translationX(0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public void run() {
                    backLayer.setVisibility(INVISIBLE);
                }
            });
        }
    }

    /** How the swipe-back view is placed: behind the content. */
    public enum Type {
        BEHIND
    }
}

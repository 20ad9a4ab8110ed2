/*
 * A sideways strip that builds one child per adapter item on every layout pass and places the
 * children left to right from x=0 at their natural widths. All touches go to a GestureDetector.
 * Drags move scrollX directly, flings hand off to a Scroller that computeScroll advances each
 * frame, and taps are mapped back to a child by position. Adapter changes, through the registered
 * observer, only request a new layout, because onLayout rebuilds everything and recomputes the
 * scroll limit that clamp and the fling use.
 */
package com.zalvetro.btskeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * The suggestion bar: the adapter's views side by side at their measured widths and the full
 * height, scrolled sideways by drag and fling. A tap on a child calls performItemClick.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown is what makes the detector deliver the rest of the
                // gesture. Touching also stops a running fling where it is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance moved since the last event and is positive when the finger
                // moves left, so adding it drags the content with the finger. clamp keeps the
                // offset between 0 and mMaxScrollX.
                scrollTo(clamp(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // The velocity is negated because a rightward fling (positive vx) should lower
                // scrollX. The bounds 0 and mMaxScrollX stop the fling at the strip's ends.
                mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset turns the touch into content coordinates, where
                // children start at 0. For example, a tap at 50 with scrollX 300 hits the child
                // spanning 300 to 400. The child index equals the adapter position because
                // onLayout adds children in order.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                return false;
            }
        });
        // With long press off, a touch held still before lifting still ends in onSingleTapUp.
        mGesture.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Stops any fling and returns to the start, so a new list never opens at the old offset.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Children get no touches: taps and drags all go to the gesture detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mGesture.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing. While the Scroller is still moving, each step
        // schedules another frame, so the fling animates until it finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Rebuilds every child from the adapter; suggestion lists are short.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are not recycled: each pass drops them all and asks the adapter for fresh views
        // with no convertView.
        removeAllViewsInLayout();
        int height = bottom - top;
        int x = 0;
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // The last argument keeps the added child from requesting yet another layout while
            // this one runs.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            // An unspecified width lets each child take its natural width, while the height is
            // forced to the strip's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // The limit is content width minus visible width, never negative. For example, 900 px of
        // words in a 720 px strip gives 180, and 500 px gives 0.
        mMaxScrollX = Math.max(0, x - (right - left));
        // Re-clamps the current offset, since a shorter list may leave it past the new limit.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, mMaxScrollX));
    }
}

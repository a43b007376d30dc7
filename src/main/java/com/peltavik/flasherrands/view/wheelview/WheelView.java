/*
 * A vertical picker that draws its adapter's rows itself around a centred current item, shifted by
 * scrollingOffset. Drags and the Scroller both feed pixel deltas into doScroll, which moves
 * currentItem by whole item heights and stops at both ends. On release a fast finger starts a
 * fling that animator runs frame by frame. When the fling ends, or after a slow drag, justify
 * animates to the nearest item and finishScrolling clears the offset. Scrolling listeners get one
 * start call and one finish call per scroll.
 */
package com.peltavik.flasherrands.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.peltavik.flasherrands.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：中间一行是当前项，拖动或甩动滚动，停下后对齐到最近的一项
 */
public class WheelView extends View {

    private static final int ITEM_HEIGHT_DP = 40;
    private static final int VISIBLE_ITEMS = 5;
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * 40 dp in pixels, rounded: 80 at density 2.
     */
    private final int itemHeight;
    // 当前项相对中间位置的偏移（像素），向下为正
    private int scrollingOffset = 0;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    /**
     * Scroller's Y at the previous frame; fling and justify both start their scroller at 0, so
     * this is reset to 0 before each.
     */
    private int lastScrollY;
    private float lastTouchY;
    private boolean isScrollingPerformed;
    /**
     * True while the align animation runs, so its end finishes scrolling instead of aligning
     * again.
     */
    private boolean justifying;

    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private View cachedItem;
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        cachedItem = null;
        scrollingOffset = 0;
        // 新数据可能比原来少，当前项不能越界
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = itemHeight * 2;
        }
        int height = itemHeight * VISIBLE_ITEMS;
        // An exact height wins; any other mode asks for five item heights.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int width = getWidth();
        int centerTop = (getHeight() - itemHeight) / 2;
        // Rows drawn on each side of the current one: height 200 with 40 px items gives 200 / 40 /
        // 2 + 1 = 3, one more than fits, so a row moving in with the offset is drawn too.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            View item = viewAdapter.getItem(i, cachedItem, null);
            cachedItem = item;
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, width, itemHeight);
            // 离中间越远越淡
            int distance = Math.abs((i - currentItem) * itemHeight + scrollingOffset);
            // With 40 px items and half 3 the divisor is 160: a row one step away at offset 0 gets
            // 1 - 40/160 = 0.75, and no row goes below 0.2.
            item.setAlpha(Math.max(0.2f, 1f - distance / (float) (itemHeight * (half + 1))));
            canvas.save();
            canvas.translate(0, centerTop + (i - currentItem) * itemHeight + scrollingOffset);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // A touch stops any fling or alignment; isScrollingPerformed stays set, so this
                // gesture's release still ends in justify and the finish call.
                scroller.forceFinished(true);
                removeCallbacks(animator);
                justifying = false;
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    // Advanced by the truncated delta rather than set to the finger's Y, so
                    // fractions carry over: moves to 0.6 and then 1.2 px give deltas 0 and then 1.
                    lastTouchY += delta;
                    startScrolling();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    startScrolling();
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(animator);
                } else if (isScrollingPerformed) {
                    justify();
                }
                break;
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 滚动delta像素：满一行就换当前项，两端不能越过第一项和最后一项
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int last = getItemsCount() - 1;
        // With 40 px items: currentItem 5, offset 0 and delta +90 give offset 90, pos 5 - 2 = 3,
        // offset 90 - 80 = 10, currentItem 3. Dragging down moves to lower indexes, and truncating
        // division keeps the offset within one item height.
        int pos = currentItem - scrollingOffset / itemHeight;
        pos = Math.max(0, Math.min(pos, last));
        scrollingOffset -= (currentItem - pos) * itemHeight;
        currentItem = pos;
        // At either end the overshoot is dropped and any fling stopped, so the wheel never moves
        // past the first or last item.
        if ((currentItem == 0 && scrollingOffset > 0) || (currentItem == last && scrollingOffset < 0)) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Still running: next frame; fling done: align; alignment done: finish.
            if (!scroller.isFinished()) {
                postOnAnimation(this);
            } else if (!justifying) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        justifying = true;
        int distance = -scrollingOffset;
        // More than half an item off, with a neighbour that way, moves to that neighbour;
        // otherwise it moves back to the current item. Offset 25 with 40 px items gives distance
        // 15, and doScroll then lands on the item above with offset 0.
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            distance = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
            distance = -itemHeight - scrollingOffset;
        }
        if (distance == 0) {
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        postOnAnimation(animator);
    }

    private void finishScrolling() {
        justifying = false;
        scrollingOffset = 0;
        invalidate();
        // The finish call is sent only after a start call.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}

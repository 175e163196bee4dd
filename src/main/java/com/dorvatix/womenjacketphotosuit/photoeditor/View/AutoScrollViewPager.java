/*
 * Pages a ViewPager forward on a timer. startAutoScroll posts scrollTask on a main-thread handler,
 * and each run advances one page and reposts itself after interval milliseconds until
 * stopAutoScroll or detaching removes it. autoScroll and pausedByTouch together let a touch pause
 * the timer on finger down and restart it on lift or cancel, but only when the timer was running
 * as the touch began.
 */
package com.dorvatix.womenjacketphotosuit.photoeditor.View;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that moves to the next page every interval once auto scrolling starts, wrapping to
 * the first page when cycling, and pausing while touched when asked to.
 */
public class AutoScrollViewPager extends ViewPager {
    public long interval = 3000L;
    public boolean cycle = true;
    public boolean stopScrollWhenTouch = true;
    public boolean autoScroll = false;
    public boolean pausedByTouch = false;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Clearing any pending run first keeps a single chain; a second start without it would
        // scroll twice per interval.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public void scrollOnce() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        // With no adapter or a single page there is nothing to move to, yet the task keeps
        // reposting itself.
        if (count < 2) {
            return;
        }
        int next = getCurrentItem() + 1;
        // Example: with 3 pages and page 2 shown, next is 3, which wraps to 0 when cycle is on and
        // otherwise leaves the pager on its last page.
        if (next >= count) {
            if (!cycle) {
                return;
            }
            next = 0;
        }
        setCurrentItem(next, true);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (stopScrollWhenTouch) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                // Marks that this touch stopped the timer, so the matching lift restarts it; a
                // touch while the timer was off leaves it off.
                pausedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
                pausedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending run so the handler stops reposting it once the view leaves the window;
        // autoScroll keeps its value.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}

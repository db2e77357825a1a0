/*
 * Stand-in for the kankan wheel widget (no registry serves it), written from SoffActivity's calls.
 * It shows the adapter's text at the current item. A touch moves the wheel: a drag by one item per
 * line height (up goes forward), a tap by one item; it wraps around at either end.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends TextView {
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    private float touchStartY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        viewAdapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter.getItemsCount();
        currentItem = ((index % count) + count) % count;
        setText(viewAdapter.getItemText(currentItem));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = event.getY();
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int steps = Math.round((touchStartY - event.getY()) / Math.max(1, getLineHeight()));
            setCurrentItem(currentItem + (steps == 0 ? 1 : steps));
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        return true;
    }
}

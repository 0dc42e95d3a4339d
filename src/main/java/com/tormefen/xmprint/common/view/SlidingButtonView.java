package com.tormefen.xmprint.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to uncover its delete button: its one child holds the content (as
 * wide as the screen) and the button after it. Released past half of the button it opens,
 * otherwise it closes.
 */
public class SlidingButtonView extends HorizontalScrollView {
    private IonSlidingButtonListener listener;
    private boolean open;

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onMenuIsOpenLong(SlidingButtonView view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        this.listener = listener;
    }

    private int menuWidth() {
        ViewGroup row = (ViewGroup) getChildAt(0);
        return row.getChildAt(row.getChildCount() - 1).getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (listener != null) listener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() >= menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(menuWidth(), 0);
        if (!open) {
            open = true;
            if (listener != null) listener.onMenuIsOpen(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        open = false;
    }
}

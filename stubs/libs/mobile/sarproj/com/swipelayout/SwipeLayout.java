package mobile.sarproj.com.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SwipeLayout library, which no registry serves: the last child (the row) slides
 * left on a horizontal drag to reveal the children behind it (e.g. a delete button at the end).
 */
public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hidden views get no taps, so the covered views cannot be hit while the row is closed.
        showBehind(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            start(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                if (dragging) {
                    float x = startTranslation + ev.getX() - downX;
                    surface().setTranslationX(Math.max(-revealWidth(), Math.min(0, x)));
                    showBehind(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag opens the row if it went past half the hidden width; a tap closes it.
                boolean open = dragging && surface().getTranslationX() < -revealWidth() / 2f;
                surface().animate().translationX(open ? -revealWidth() : 0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        showBehind(surface().getTranslationX() != 0);
                    }
                });
                dragging = false;
                break;
        }
        return true;
    }

    private void start(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        surface().animate().cancel();
        startTranslation = surface().getTranslationX();
        dragging = false;
    }

    private void checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    private void showBehind(boolean show) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : INVISIBLE);
        }
    }
}

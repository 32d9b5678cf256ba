// Stand-in for the swipe-back library's layout (com.hannesdorfmann.swipeback, not served), under the name the app
// uses. attach wraps an activity's window content: a back container underneath and a content container on top. A
// horizontal drag to the right slides the content and, let go past a third of the width, finishes the activity;
// the intercept listener is asked first whether a view under the finger keeps the move.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    /** Asked before a drag becomes a swipe back. */
    public interface OnInterceptMoveEventListener {
        /**
         * Called for each view under the finger, the deepest first.
         *
         * @param dx the horizontal move so far
         * @param x  where the drag started, in this layout's coordinates
         * @param y  where the drag started, in this layout's coordinates
         * @return true when v keeps the move, so no swipe back starts
         */
        boolean onInterceptMoveEvent(View v, int dx, int x, int y);
    }

    /** Part of the content left past which a released swipe finishes the activity. */
    private static final float FINISH_FRACTION = 1f / 3;

    /**
     * Where the app places its layout: 0 into contentContainer, 1 through the activity's own setContentView
     * (attach moves the whole window content, so that is where it lands).
     */
    public int dragMode;
    public Activity activity;
    public final FrameLayout backContainer;
    public final FrameLayout contentContainer;
    public View backView;
    public SwipeBackListener swipeListener;
    /** Drawn along the content's left edge while it slides, shadowWidth wide, when shadowEnabled. */
    public Drawable shadowDrawable;
    public boolean shadowEnabled;
    public int shadowWidth;

    private OnInterceptMoveEventListener interceptListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        backContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        addView(backContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Wraps the activity's window content in a new swipe-back layout.
     *
     * @param side the side a swipe starts from; the app uses LEFT only
     */
    public static SwipeBackLayout attach(Activity activity, SwipeSide side) {
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        layout.activity = activity;
        layout.dragMode = 1;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View windowContent = decor.getChildAt(0);
        decor.removeView(windowContent);
        layout.contentContainer.addView(windowContent);
        // The window content is see-through over the window background; the sliding part needs its own.
        TypedArray attributes = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
        layout.contentContainer.setBackground(attributes.getDrawable(0));
        attributes.recycle();
        decor.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    /** Makes view the back view and puts it in the state of the current slide. */
    public void bindBackView(View view) {
        backView = view;
        if (swipeListener != null) {
            swipeListener.onSwiping(this, slideFraction());
        }
    }

    public void setOnInterceptMoveEventListener(OnInterceptMoveEventListener listener) {
        interceptListener = listener;
    }

    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsSwipe(event);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow it here.
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = startsSwipe(event);
                }
                if (dragging) {
                    slideTo(event.getX() - downX);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean startsSwipe(MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        return dx > touchSlop && dx > Math.abs(dy)
                && !isMoveIntercepted(contentContainer, (int) dx, (int) downX, (int) downY,
                        (int) (downX - contentContainer.getLeft()), (int) (downY - contentContainer.getTop()));
    }

    /** Asks the listener about v and every view under the drag's start inside it (localX/Y: that point in v). */
    private boolean isMoveIntercepted(View v, int dx, int x, int y, int localX, int localY) {
        if (interceptListener == null) {
            return false;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int childX = localX + v.getScrollX() - child.getLeft();
                int childY = localY + v.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE
                        && childX >= 0 && childX < child.getWidth() && childY >= 0 && childY < child.getHeight()
                        && isMoveIntercepted(child, dx, x, y, childX, childY)) {
                    return true;
                }
            }
        }
        return interceptListener.onInterceptMoveEvent(v, dx, x, y);
    }

    private void slideTo(float offset) {
        contentContainer.setTranslationX(Math.max(0, Math.min(offset, getWidth())));
        onSlide();
    }

    private void onSlide() {
        if (swipeListener != null) {
            swipeListener.onSwiping(this, slideFraction());
        }
        invalidate();
    }

    private void release() {
        boolean finish = slideFraction() > FINISH_FRACTION;
        contentContainer.animate()
                .translationX(finish ? getWidth() : 0)
                .setUpdateListener(animation -> onSlide())
                .withEndAction(() -> {
                    if (finish) {
                        if (swipeListener != null) {
                            swipeListener.onSwipeBackCompleted(this, activity);
                        } else {
                            activity.finish();
                        }
                    }
                });
    }

    private float slideFraction() {
        return getWidth() == 0 ? 0 : contentContainer.getTranslationX() / getWidth();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int left = (int) contentContainer.getTranslationX();
        if (shadowEnabled && shadowDrawable != null && left > 0) {
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}

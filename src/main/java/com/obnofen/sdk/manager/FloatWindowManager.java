/*
 * One instance keeps a single button, a single hide-area view (both built by init) and a
 * main-looper handler whose one posted task is the fade. showFloatView attaches the button and its
 * drag listener. DragListener turns touches into drags or clicks, and each drag ends in snapToEdge
 * or dropOnHideArea. Every path that leaves the button idle reschedules the fade, and
 * hideFloatView cancels it and detaches both views. init must run before showFloatView, or showing
 * does nothing.
 */
package com.obnofen.sdk.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.obnofen.sdk.ui.widget.FloatHideAreaView;
import com.obnofen.sdk.ui.widget.FloatView;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.SharedPreferencesUtils;

/**
 * The float button on the activity's window. It can be dragged; dropped, it snaps to the nearer
 * side and after a while fades and half-hides. While it is dragged the hide area shows at the
 * bottom; dropped there, it hides (after asking, unless "don't ask again" was ticked). A click on
 * the red-bag type opens the red-bag dialog.
 */
public class FloatWindowManager {

    private static final FloatWindowManager instance = new FloatWindowManager();
    /**
     * Three seconds without a touch or click before the button slides half off screen.
     */
    private static final long FADE_DELAY_MILLIS = 3000;

    /**
     * A main-looper handler, so the fade always runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FloatView mFloatView;
    private FloatHideAreaView mHideAreaView;
    // 1: shown after login, 0: never shown
    private int mFloatViewState;
    // 1: red bag, 0: plain
    private int mFloatViewType;
    /**
     * Which edge the button last snapped to; the fade slides the button outward past that edge.
     */
    private boolean onLeftSide = true;

    public static FloatWindowManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        mFloatView = new FloatView(activity);
        mFloatView.initView();
        mHideAreaView = new FloatHideAreaView(activity);
        // ARGB colour with alpha 0x99 over black, so the zone is translucent.
        mHideAreaView.setBackgroundColor(0x99000000);
    }

    public void setFloatViewState(int state) {
        mFloatViewState = state;
    }

    public void setFloatViewType(int type) {
        mFloatViewType = type;
    }

    /**
     * Attaches the button to the activity's window at the top left, only when the state is 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showFloatView(Activity activity) {
        Logger.log("showFloatView , state : " + mFloatViewState + " , type : " + mFloatViewType);
        // A button already on a window is left as it is, so a second show neither adds it twice
        // nor moves it back.
        if (mFloatViewState != 1 || mFloatView == null || mFloatView.getParent() != null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        // Every show starts at the left edge, 100dp down, which matches setting onLeftSide to
        // true.
        mFloatView.setX(0);
        mFloatView.setY(DimensionsUtils.dp2px(100));
        onLeftSide = true;
        decorView.addView(mFloatView, params);
        // The listener is rebuilt on each show around this activity's decor view, which it uses
        // for the snap bounds and for hosting the hide zone.
        mFloatView.setOnTouchListener(new DragListener(activity, decorView));
        mFloatView.setOnClickListener(v -> {
            mFloatView.jumpToMainFrame();
            if (mFloatViewType == 1) {
                UiManager.getInstance().showRedBagDialog();
            }
            // A click restarts the full delay, so the button stays fully shown for three seconds
            // after use.
            scheduleFade();
        });
        scheduleFade();
    }

    public void hideFloatView(Activity activity) {
        Logger.log("hideFloatView");
        // The pending fade is cancelled before the views go, so it cannot start on a button that
        // is off the window.
        mHandler.removeCallbacks(fadeRunnable);
        if (mFloatView == null) {
            return;
        }
        mFloatView.clearFloatAnimation();
        removeFromParent(mFloatView);
        removeFromParent(mHideAreaView);
    }

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // For a 60px-wide button the slide is 30px left on the left edge, or 30px right on the
            // right edge, leaving half of it visible.
            int halfWidth = mFloatView.getWidth() / 2;
            mFloatView.startFloatAnim(new TranslateAnimation(0, onLeftSide ? -halfWidth : halfWidth, 0, 0));
        }
    };

    private void scheduleFade() {
        // Removing first keeps at most one fade pending, so each call restarts the whole delay.
        mHandler.removeCallbacks(fadeRunnable);
        mHandler.postDelayed(fadeRunnable, FADE_DELAY_MILLIS);
    }

    private static void removeFromParent(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Moves the button with the finger once it has moved past the touch slop; a touch that never
     * does is a click.
     */
    private class DragListener implements View.OnTouchListener {
        private final Activity activity;
        private final ViewGroup parent;
        private final int touchSlop;
        /**
         * One value both sizes the hide-area view and tests where the finger is released.
         */
        private final int hideAreaHeight = DimensionsUtils.dp2px(80);
        private float downRawX, downRawY, downX, downY;
        private boolean dragging;

        DragListener(Activity activity, ViewGroup parent) {
            this.activity = activity;
            this.parent = parent;
            this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch cancels the pending fade and calls the button's stop-animation
                    // and normal-icon methods before tracking begins.
                    mHandler.removeCallbacks(fadeRunnable);
                    mFloatView.stopFloatAnim();
                    mFloatView.setNormalIcon();
                    // The finger's raw screen position and the view's own position are both kept,
                    // so each move is applied as an offset from where the touch began.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = v.getX();
                    downY = v.getY();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // With a slop of 16px, dx 10 and dy 12 give about 15.6 and the touch can still
                    // be a click; dx 12 and dy 12 give about 17 and start the drag.
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                        showHideArea();
                    }
                    if (dragging) {
                        // The position is set from the start point plus the total offset rather
                        // than by adding per-event steps, so no rounding drift builds up.
                        v.setX(downX + dx);
                        v.setY(downY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!dragging) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            // performClick runs the click listener set in showFloatView, which
                            // also reschedules the fade.
                            v.performClick();
                        }
                        return true;
                    }
                    removeFromParent(mHideAreaView);
                    // The finger's raw Y decides, not the button's. With a 1920px parent and a
                    // 240px zone, a release at 1700 is on the zone, since 1700 ≥ 1680.
                    if (event.getRawY() >= parent.getHeight() - hideAreaHeight) {
                        dropOnHideArea(v);
                    } else {
                        snapToEdge(v);
                    }
                    return true;
                default:
                    return false;
            }
        }

        private void showHideArea() {
            // The parent check keeps the view from being added twice during one drag, since adding
            // a view that already has a parent throws.
            if (mHideAreaView.getParent() == null) {
                parent.addView(mHideAreaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        hideAreaHeight, Gravity.BOTTOM));
                // The zone is added after the button and would draw over it, so the button is
                // raised above it.
                mFloatView.bringToFront();
            }
        }

        private void dropOnHideArea(View v) {
            mFloatView.touchHideArea();
            // The button snaps back to an edge first, so it stays on screen while the dialog asks.
            snapToEdge(v);
            // The preference defaults to false, so the dialog keeps appearing until the user ticks
            // the option.
            boolean notAskAgain = SharedPreferencesUtils.loadCacheData(activity, "Base6kw",
                    "not_show_float_hide_area_anymore", false);
            if (notAskAgain) {
                hideFloatView(activity);
            } else {
                UiManager.getInstance().showFloatHideAreaAlertDialog();
            }
        }

        private void snapToEdge(View v) {
            // The side is picked by the button's centre. In a 1080px-wide parent, a 120px button
            // at X 500 has its centre at 560, past 540, so it moves right to X 960.
            onLeftSide = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f;
            v.setX(onLeftSide ? 0 : parent.getWidth() - v.getWidth());
            // Y is clamped into the parent, so a drag past the top or bottom still ends fully on
            // screen.
            v.setY(Math.max(0, Math.min(v.getY(), parent.getHeight() - v.getHeight())));
            scheduleFade();
        }
    }
}

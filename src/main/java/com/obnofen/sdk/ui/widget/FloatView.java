/*
 * Shows a 50dp floating icon that can play a 2-second fade to half opacity, optionally combined
 * with a caller-supplied animation. When the animation ends, the icon switches to the side icon.
 * Icon ids are resolved lazily: a zero id falls back to the "channel_float_view" drawable and is
 * stored for reuse. The isRunAnim flag blocks a new start until stopFloatAnim resets it. The
 * constructor sets no image, so initView or setNormalIcon has to run before the icon is visible.
 */
package com.obnofen.sdk.ui.widget;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

public class FloatView extends FrameLayout {

    private ImageView floatImg;
    private int floatIconResId;
    private int floatSideIconResId;
    private AnimationSet floatAnimation;

    /**
     * This flag is set by startFloatAnim and cleared only by stopFloatAnim. onAnimationEnd leaves
     * it true, so after a finished run, later starts return early until a stop.
     */
    private boolean isRunAnim = false;

    public FloatView(@NonNull Context context) {
        super(context);

        // Create float icon
        floatImg = new ImageView(context);
        floatImg.setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(floatImg, new FrameLayout.LayoutParams(DimensionsUtils.dp2px(50), DimensionsUtils.dp2px(50)));

        isRunAnim = false;
    }

    public void initView() {
        // Set Float Icon
        setNormalIcon();
    }

    public void setNormalIcon() {
        Context context = getContext();
        // Example: on a fresh view the id is 0, so it is looked up and kept. After
        // setFloatIconResId(x), the next call uses x.
        floatIconResId = floatIconResId == 0 ? ResourceHelper.getDrawableId(context, "channel_float_view") : floatIconResId;
        // The icon is set as the background, so it is stretched to the 50dp bounds and the FIT_XY
        // scale type does not affect it.
        floatImg.setBackgroundResource(floatIconResId);
    }

    public void setSideIcon() {
        Context context = getContext();
        // The fallback is the same drawable as the normal icon, so without setFloatSideIconResId
        // the end of the animation shows no visible change.
        floatSideIconResId = floatSideIconResId == 0 ? ResourceHelper.getDrawableId(context, "channel_float_view") : floatSideIconResId;
        floatImg.setBackgroundResource(floatSideIconResId);
    }

    public void startFloatAnim(Animation anim) {
        Logger.log("startFloatAnim --> Animation : " + anim);
        try {
            // The set is rebuilt before the running check, so an early return still replaces
            // floatAnimation. The animation already playing is then ended by clearAnimation in
            // stopFloatAnim.
            initAnimation(anim);
            if (isRunAnim) {
                Logger.log("startAnim --> Animation is Running");
                return;
            }
            floatImg.startAnimation(floatAnimation);
            isRunAnim = true;
        } catch(Exception ex) {
            Logger.error(ex);
        }
    }

    public void stopFloatAnim() {
        Logger.log("stopFloatAnim");
        try {
            if (floatAnimation != null) {
                floatAnimation.cancel();
            }
            if (floatImg != null) {
                floatImg.clearAnimation();
            }
            isRunAnim = false;
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * jumpToMainFrame, touchHideArea and clearFloatAnimation run the same steps: stop, then drop
     * the set. The next start builds a fresh one.
     */
    public void jumpToMainFrame() {
        Logger.log("jumpToMainFrame , Animation : " + floatAnimation);
        try {
            stopFloatAnim();
            if (floatAnimation != null) {
                floatAnimation = null;
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public void touchHideArea() {
        Logger.log("touchHideArea , Animation : " + floatAnimation);
        try {
            stopFloatAnim();
            if (floatAnimation != null) {
                floatAnimation = null;
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    public void clearFloatAnimation() {
        Logger.log("clearFloatAnimation , Animation : " + floatAnimation);
        try {
            stopFloatAnim();
            if (floatAnimation != null) {
                floatAnimation = null;
            }
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    private void initAnimation(Animation anim) {
        Logger.log("initAnimation --> Animation:" + anim);
        try {
            // Passing true makes every animation in the set share the set's interpolator.
            floatAnimation = new AnimationSet(true);
            floatAnimation.addAnimation(new AlphaAnimation(1f, 0.5f)); // Add AlphaAnimation
            if (anim != null) {
                floatAnimation.addAnimation(anim);
            }
            // The set's duration applies to its children, so a caller animation also runs for
            // 2000ms. setFillAfter keeps the final state, leaving the icon at 0.5 alpha after the
            // run.
            floatAnimation.setDuration(2000);
            floatAnimation.setFillAfter(true);
            floatAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Logger.log("onAnimationStart --> Animation:" + animation);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Logger.log("onAnimationEnd --> Animation:" + animation);
                    setSideIcon();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    Logger.log("onAnimationRepeat --> Animation:" + animation);
                }
            });
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * Setting an id takes effect on the next setNormalIcon call. It replaces any fallback id
     * stored earlier.
     */
    public void setFloatIconResId(int floatIconResId) {
        this.floatIconResId = floatIconResId;
    }

    public void setFloatSideIconResId(int floatSideIconResId) {
        this.floatSideIconResId = floatSideIconResId;
    }

}

/*
 * A background drawn in code: draw fills the current bounds with a white rounded rectangle of the
 * set radius. getPadding reports the stored insets, so the host view pads its content inside the
 * corners. Every setter invalidates, so a change is redrawn.
 */
package com.zennerel.extension.common.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A white rounded rectangle for a popup's background; its padding insets the popup's content.
 */
public class PopupBackgroundDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mPadding = new Rect();
    /**
     * Reused on every draw, so drawing allocates nothing.
     */
    private final RectF mRect = new RectF();
    /**
     * 0 by default, which draws square corners.
     */
    private int mRadius;

    public PopupBackgroundDrawable() {
        mPaint.setColor(Color.WHITE);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPadding.set(left, top, right, bottom);
        invalidateSelf();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(mPadding);
        // Returning true tells the host that the padding applies, so a view using this drawable as
        // its background takes these insets as its padding.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the rounded shape stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

}

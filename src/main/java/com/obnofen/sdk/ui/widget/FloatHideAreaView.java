/*
 * Builds, entirely in code, the drop target that is shown while the floating icon is dragged. It
 * is a full-size frame holding a centred horizontal row: a 30dp eye icon, then white 14dp text
 * reading "drag here to hide". All construction runs inside one try block. An exception is logged,
 * and the view may be left empty or only partly built rather than failing its caller.
 */
package com.obnofen.sdk.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.ResourceHelper;

public class FloatHideAreaView extends FrameLayout {

    public FloatHideAreaView(@NonNull Context context) {
        super(context);

        try {
            // Both dimensions are MATCH_PARENT, so the row fills this frame, and its own gravity
            // does the centring.
            FrameLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.CENTER;

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // CENTER_HORIZONTAL centres the pair of children across the row. Vertical centring
            // comes from each child's own CENTER layout gravity.
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10),
                    DimensionsUtils.dp2px(10)
            );
            addView(layout, params);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    DimensionsUtils.dp2px(30),
                    DimensionsUtils.dp2px(30)
            );
            imageParams.gravity = Gravity.CENTER;

            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The drawable is looked up by name at runtime through ResourceHelper.
            imageView.setImageResource(ResourceHelper.getDrawableId(context, "hg6kw_hide_float_eye"));
            layout.addView(imageView, imageParams);

            // With MATCH_PARENT height and CENTER text gravity, the hint sits vertically centred
            // against the icon. The 10dp start margin separates the text from the icon.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            textParams.gravity = Gravity.CENTER;
            textParams.setMarginStart(DimensionsUtils.dp2px(10));

            TextView hintView = new TextView(context);
            hintView.setText("拖到此处隐藏");
            hintView.setTextColor(Color.WHITE);
            // COMPLEX_UNIT_DIP fixes the size at 14 density-independent pixels, so it does not
            // follow the user's font-scale setting.
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            hintView.setGravity(Gravity.CENTER);
            layout.addView(hintView, textParams);
        } catch(Exception ex) {
            Logger.error(ex);
        }
    }
}

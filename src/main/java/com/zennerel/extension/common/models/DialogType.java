/*
 * Each constant carries the width, height and gravity that BaseDialog hands to Window.setLayout
 * and Window.setGravity when the dialog is first created.
 */
package com.zennerel.extension.common.models;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * The window of a BaseDialog: its size and where it sits.
 */
public enum DialogType {
    /** A centred card sized to its content. */
    Normal(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER),
    /** The whole screen. */
    FullScreen(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER),
    /** The float button's main panel: full height, beside the screen's start edge. */
    FloatMain(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START),
    /** The in-app payment sheet, centred. */
    IN_APP_PAYMENT(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    /**
     * Width and height hold ViewGroup.LayoutParams size constants such as WRAP_CONTENT, not pixel
     * counts. Gravity.START follows the layout direction, so FloatMain sits at the left in
     * left-to-right layouts.
     */
    public final int width;
    public final int height;
    public final int gravity;

    DialogType(int width, int height, int gravity) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
    }
}

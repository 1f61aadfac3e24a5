/*
 * Binds the three tabs of the red bag navigation bar: profile, red bag and gift, each a clickable
 * container holding an icon and a label. The owning dialog passes itself as listener and asks the
 * Clicked methods which container a click came from. It then calls the matching showPage method to
 * mark that tab selected.
 */
package com.obnofen.sdk.ui.redbag;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.extension.common.utils.ResourceHelper;

/**
 * 导航栏
 */
public class RedBagNavigation {

    public View containerProfile; // 主页
    private ImageView profileImageView;
    private TextView profileTextView;

    public View containerRedbag; // 红包
    private ImageView redbagImageView;
    private TextView redbagTextView;

    public View containerGift; // 礼包
    private ImageView giftImageView;
    private TextView giftTextView;

    /**
     * View ids are resolved by name through ResourceHelper, so each name must match a view inside
     * navigationBar for the later calls on these fields to work.
     */
    public RedBagNavigation(Activity context, View navigationBar, View.OnClickListener listener) {
        containerProfile =  navigationBar.findViewById(ResourceHelper.getViewId(context, "view_profile"));
        profileImageView = navigationBar.findViewById(ResourceHelper.getViewId(context, "iv_profile"));
        profileTextView = navigationBar.findViewById(ResourceHelper.getViewId(context, "tv_profile"));

        containerRedbag =  navigationBar.findViewById(ResourceHelper.getViewId(context, "view_red_bag"));
        redbagImageView = navigationBar.findViewById(ResourceHelper.getViewId(context, "iv_red_bag"));
        redbagTextView = navigationBar.findViewById(ResourceHelper.getViewId(context, "tv_red_bag"));

        containerGift =  navigationBar.findViewById(ResourceHelper.getViewId(context, "view_gift"));
        giftImageView = navigationBar.findViewById(ResourceHelper.getViewId(context, "iv_gift"));
        giftTextView = navigationBar.findViewById(ResourceHelper.getViewId(context, "tv_gift"));

        // Only the three containers are registered here; the icons and labels get no listener of
        // their own.
        containerProfile.setOnClickListener(listener);
        containerRedbag.setOnClickListener(listener);
        containerGift.setOnClickListener(listener);
    }

    public void showPageProfile() {
        // Clears all six views first so only one tab appears selected; the selected state drives
        // any state-based drawables or colors the layout assigns.
        resetSelection();
        profileImageView.setSelected(true);
        profileTextView.setSelected(true);
    }

    public void showPageRedbag() {
        resetSelection();
        redbagImageView.setSelected(true);
        redbagTextView.setSelected(true);
    }

    public void showPageGift() {
        resetSelection();
        giftImageView.setSelected(true);
        giftTextView.setSelected(true);
    }

    private void resetSelection() {
        profileImageView.setSelected(false);
        profileTextView.setSelected(false);
        redbagImageView.setSelected(false);
        redbagTextView.setSelected(false);
        giftImageView.setSelected(false);
        giftTextView.setSelected(false);
    }

    public boolean profileClicked(View view) {
        // Compares by identity against the stored container, and a null view always returns false.
        return view != null && view == containerProfile;
    }

    public boolean redbagClicked(View view) {
        return view != null && view == containerRedbag;
    }

    public boolean giftClicked(View view) {
        return view != null && view == containerGift;
    }
}

/*
 * Shows a dialog with a game-sharing link and a QR code image that Glide loads from a URL. Callers
 * pass both URLs through the setters, and they must do so before initData runs, because initData
 * reads both fields only once. The dialog is the click listener for its own close and copy views.
 * Closing goes through UiManager, and copying puts the sharing URL on the clipboard and then shows
 * a toast.
 */
package com.obnofen.sdk.ui.redbag.pageredbag;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obnofen.sdk.manager.UiManager;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class RedBagGameSharingDialog extends BaseDialog {
    private TextView titleTextView;
    private ImageView closeImageView;
    private ImageView qrCodeImageView;
    private TextView qrCodeDescTextView;
    private TextView gameSharingUrlTextView;
    private TextView copyUrlTextView;
    private String qrCodeUrl;
    private String gameSharingUrl;

    public RedBagGameSharingDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setGameSharingUrl(String gameSharingUrl) {
        this.gameSharingUrl = gameSharingUrl;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_game_sharing");
    }

    @Override
    protected void initView() {
        titleTextView = findViewById(loadId("tv_title"));
        closeImageView = findViewById(loadId("iv_close"));
        qrCodeImageView = findViewById(loadId("qrCodeImageView"));
        qrCodeDescTextView = findViewById(loadId("qrCodeDescTextView"));
        gameSharingUrlTextView = findViewById(loadId("gameSharingUrlTextView"));
        copyUrlTextView = findViewById(loadId("copyUrlTextView"));

        // Both listeners are this dialog, so onClick tells the two views apart by comparing
        // references.
        closeImageView.setOnClickListener(this);
        copyUrlTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleTextView.setText(getString("hg6kw_red_bag_game_sharing"));
        gameSharingUrlTextView.setText(gameSharingUrl);
        // Glide is given the application context, so the request follows the application's
        // lifecycle rather than the activity's.
        Glide.with(mActivity.getApplicationContext())
                .load(qrCodeUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        qrCodeImageView.setVisibility(View.GONE);
                        qrCodeDescTextView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into qrCodeImageView as
                        // usual.
                        return false;
                    }
                })
                .into(qrCodeImageView);
    }

    @Override
    public void onClick(View v) {
        if (v == closeImageView) {
            UiManager.getInstance().dismissRedBagGameSharingDialog();
        } else if (v == copyUrlTextView) {
            // This copies the stored gameSharingUrl field, not the TextView's text. The success
            // toast is shown right after the call.
            CommonFunctionUtils.copyText(mActivity, gameSharingUrl);
            showToast(getString("hg6kw_text_copy_success"));
        }
    }
}

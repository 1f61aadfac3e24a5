/*
 * Shows one gift's detail and code with a close button and a copy button. setRedBagGiftBean must
 * be called before initData runs, since initData reads the bean's detail and code text, and the
 * bean should already carry its code.
 */
package com.obnofen.sdk.ui.redbag.pagegift;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.redbag.RedBagGiftBean;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;
import com.zennerel.extension.common.utils.CommonFunctionUtils;

public class RedBagExchangeGiftDialog extends BaseDialog {

    private ImageView closeImageView;
    private TextView titleTextView;
    private TextView giftContentTextView;
    private TextView giftCodeTextView;
    private TextView copyCodeTextView;

    private RedBagGiftBean redBagGiftBean;

    public RedBagExchangeGiftDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_exchange_gift");
    }

    @Override
    protected void initView() {
        titleTextView = findViewById(loadId("tv_title"));
        closeImageView = findViewById(loadId("iv_close"));
        giftContentTextView = findViewById(loadId("giftContentTextView"));
        giftCodeTextView = findViewById(loadId("giftCodeTextView"));
        copyCodeTextView = findViewById(loadId("copyCodeTextView"));
        closeImageView.setOnClickListener(this);
        copyCodeTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleTextView.setText(getString("hg6kw_gift_exchange"));
        giftContentTextView.setText(redBagGiftBean.getGiftDetail());
        giftCodeTextView.setText(redBagGiftBean.getGiftCode());
    }

    /**
     * Both buttons dismiss the dialog through UiManager rather than on the dialog itself; the copy
     * button first puts the gift code on the clipboard and shows a toast.
     */
    @Override
    public void onClick(View view) {
        if (view == closeImageView) {
            UiManager.getInstance().dismissRedBagExchangeGiftDialog();
        } else if (view == copyCodeTextView){
            CommonFunctionUtils.copyText(mActivity, redBagGiftBean.getGiftCode());
            showToast(getString("hg6kw_text_copy_success"));
            UiManager.getInstance().dismissRedBagExchangeGiftDialog();
        }
    }

    /**
     * Setting the bean alone does not update the text views; its values are shown only when
     * initData binds them.
     */
    public void setRedBagGiftBean(RedBagGiftBean redBagGiftBean) {
        this.redBagGiftBean = redBagGiftBean;
    }
}

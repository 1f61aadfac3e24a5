/*
 * Callers hand over the data with setExchangeInfo and the presenter with setPresenter before
 * initData runs. initView wires the close and confirm clicks, and initData turns each
 * RedBagExchangeBean into a radio button in the group. On confirm, the dialog finds the selected
 * bean, shows the shared loading dialog and asks the presenter for the exchange. The presenter
 * answers through exchangeRedBagSuccess or exchangeRedBagFailure, and both hide the loading again.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.redbag.RedBagExchangeBean;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

import java.util.List;

/**
 * Cash-out of the red bag balance: the balance, the day's rule and one button per amount; confirm
 * exchanges the selected amount (sdk.activity.exchange), then the profile refreshes.
 */
public class RedBagExchangeDialog extends BaseDialog implements RedBagContract.RedBagExchangeView {
    /**
     * The presenter is only used on confirm, so it must be set before the first confirm click.
     */
    private RedBagContract.Presenter mPresenter;
    /**
     * Shown with the hg6kw_template_price format string, the same format each amount button uses.
     */
    private float balance;
    private String exchangeTimeEveryDay;
    private String maxExchangeBalance;
    private List<RedBagExchangeBean> exchangeBeans;

    private View closeView;
    private TextView balanceTextView;
    private TextView ruleTextView;
    private RadioGroup amountRadioGroup;
    private TextView confirmTextView;

    public RedBagExchangeDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    public void setExchangeInfo(float balance, String exchangeTimeEveryDay, String maxExchangeBalance,
                                List<RedBagExchangeBean> exchangeBeans) {
        this.balance = balance;
        this.exchangeTimeEveryDay = exchangeTimeEveryDay;
        this.maxExchangeBalance = maxExchangeBalance;
        this.exchangeBeans = exchangeBeans;
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_exchange");
    }

    @Override
    protected void initView() {
        closeView = findViewById(loadId("iv_close"));
        balanceTextView = findViewById(loadId("tv_balance"));
        ruleTextView = findViewById(loadId("tv_exchange_rule"));
        amountRadioGroup = findViewById(loadId("radio_group_amount"));
        confirmTextView = findViewById(loadId("tv_confirm"));
        closeView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        balanceTextView.setText(String.format(getString("hg6kw_template_price"), balance));
        ruleTextView.setText(String.format("每日可兑换%s次，单次最高%s元", exchangeTimeEveryDay, maxExchangeBalance));
        // exchangeBeans must hold the amounts before initData runs; each bean becomes one button,
        // in list order.
        for (RedBagExchangeBean bean : exchangeBeans) {
            RadioButton button = new RadioButton(mActivity);
            button.setText(String.format(getString("hg6kw_template_price"), bean.getAmount()));
            // The bean rides on the button as its tag, so the listener below can find which bean
            // to update.
            button.setTag(bean);
            amountRadioGroup.addView(button);
            // Checking after addView lets the RadioGroup see the check and uncheck the previous
            // button; if two beans arrive selected, the earlier button's listener, already set,
            // clears its bean, so at most one stays selected.
            button.setChecked(bean.isSelect());
            // Every check change, whether from a tap or from the group unchecking another button,
            // is copied to the bean, so the beans, not the group, hold the selection that confirm
            // reads.
            button.setOnCheckedChangeListener((buttonView, isChecked) ->
                    ((RedBagExchangeBean) buttonView.getTag()).setSelect(isChecked));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        } else if (v == confirmTextView) {
            // The first selected bean in list order is exchanged, and the return skips the prompt
            // toast below, which shows only when no bean is selected.
            for (RedBagExchangeBean bean : exchangeBeans) {
                if (bean.isSelect()) {
                    // Loading is shown before the request and hidden only in the success or
                    // failure callback.
                    showLoading();
                    mPresenter.exchangeRedBag(this, bean.getAmount());
                    return;
                }
            }
            showToast("请选择兑换金额");
        }
    }

    @Override
    public void exchangeRedBagSuccess() {
        hideLoading();
        showToast("兑换成功");
        dismiss();
        // The refresh is posted after dismiss; HgEventBus delivers it later on the main thread to
        // the observers of that key whose dialog still shows.
        HgEventBus.get().with("fetchRedBagProfileInfo", Void.class).post(null);
    }

    @Override
    public void exchangeRedBagFailure(String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void setPresenter(RedBagContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }
}

/*
 * Needs setPresenter before it is shown, since initData at once asks the presenter for the
 * withdrawal list and passes itself as the view to answer. The presenter replies through the
 * success or failure callback; success turns each record into one text line in a plain
 * ArrayAdapter, and the list's empty view shows when there are no lines.
 */
package com.obnofen.sdk.ui.redbag.pageprofile;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.redbag.RedbagDetailBean;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's withdrawals (sdk.activity.wdDetail), one line each: amount, time, state.
 */
public class RedBagDetailDialog extends BaseDialog implements RedBagContract.RedBagDetailView {
    /**
     * Set only through setPresenter and used by initData.
     */
    private RedBagContract.Presenter mPresenter;
    private View closeView;
    private ListView detailListView;
    private TextView emptyTextView;

    public RedBagDetailDialog(Activity activity) {
        super(activity, DialogType.Normal);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag_detail");
    }

    @Override
    protected void initView() {
        closeView = findViewById(loadId("iv_close"));
        detailListView = findViewById(loadId("lv_detail"));
        emptyTextView = findViewById(loadId("tv_empty"));
        closeView.setOnClickListener(this);
        // With the empty view set, ListView shows tv_empty by itself whenever the adapter has no
        // rows.
        detailListView.setEmptyView(emptyTextView);
    }

    @Override
    protected void initData() {
        showLoading();
        mPresenter.fetchRedBagDetailList(this);
    }

    @Override
    public void onFetchRedBagDetailListSuccess(List<RedbagDetailBean> list) {
        hideLoading();
        List<String> lines = new ArrayList<>();
        for (RedbagDetailBean bean : list) {
            // For example, amount 5.00 gives "5.00元", then time and state, each separated by four
            // spaces.
            lines.add(String.format("%s元    %s    %s", bean.getAmount(), bean.getCreateTime(), bean.getStatus()));
        }
        // A new adapter is set for each result rather than one being updated.
        detailListView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, lines));
    }

    @Override
    public void onFetchRedBagDetailListFailure(String message) {
        // On failure no adapter is set, so the list keeps whatever it showed before.
        hideLoading();
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        }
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

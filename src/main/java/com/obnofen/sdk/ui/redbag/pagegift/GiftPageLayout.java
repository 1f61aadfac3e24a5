/*
 * Shows the red-bag gift page: a customer-service WeChat account with a copy button, and a gift
 * list that loads more pages as the user scrolls. initData fills the header, wires the adapter and
 * scroll listener, and requests the first page. Each result replaces redBagGiftPageBean and its
 * gifts are appended, and that bean is sent with the next request. Tapping a row fetches that
 * gift's code and then opens the exchange dialog through UiManager. setPresenter must be called
 * before initData, which uses the presenter at once.
 */
package com.obnofen.sdk.ui.redbag.pagegift;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.ChannelManager;
import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.redbag.RedBagGiftBean;
import com.obnofen.sdk.models.redbag.RedBagGiftPageBean;
import com.obnofen.sdk.ui.base.HgBaseListAdapter;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.obnofen.sdk.ui.redbag.pagegift.adapter.RedBagGiftAdapter;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.utils.AppUtils;
import com.zennerel.extension.common.utils.CommonFunctionUtils;
import com.zennerel.extension.common.utils.Logger;

import java.util.ArrayList;

public class GiftPageLayout extends BaseFrameLayout implements RedBagContract.GiftView {

    private static final int MAX_ITEM_COUNT = 10; // 每页最大条目

    private TextView customerServiceTextView;
    private TextView copyCustomerServiceTextView;
    private ListView giftListView;

    private String wechatCustomerServiceAccount;

    private RedBagGiftAdapter redBagGiftAdapter;

    private RedBagGiftPageBean redBagGiftPageBean;

    /** True while a page request is pending, so repeated scroll callbacks send it only once. */
    private boolean isFetchingGiftList;

    private RedBagContract.Presenter mPresenter;

    public GiftPageLayout(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_layout_page_gift");
    }

    @Override
    protected void initView() {
        customerServiceTextView = findViewById(loadId("customerServiceTextView"));
        copyCustomerServiceTextView = findViewById(loadId("copyCustomerServiceTextView"));
        giftListView = findViewById(loadId("giftListView"));

        copyCustomerServiceTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The configured account is kept in a field because the copy button copies it later.
        wechatCustomerServiceAccount = ChannelManager.getInstance().getConfigInfo().getCustomerServiceWeChatAccount();

        customerServiceTextView.setText(String.format(getString("hg6kw_template_customer_service_wechat"),
                wechatCustomerServiceAccount)
        );

        giftListView.setOnScrollListener(scrollListener);
        redBagGiftAdapter = new RedBagGiftAdapter(mActivity);
        redBagGiftAdapter.setItemClickListener(new HgBaseListAdapter.OnItemClickListener<RedBagGiftBean>() {
            @Override
            public void onItemClick(int action, View itemView, int position, RedBagGiftBean data) {
                Logger.log("item click, data = " + data.toString() + " , position = " + position);
                fetchGiftCode(data);
            }
        });
        // The list starts empty, so appendData has a list to add to and the scroll check sees zero
        // items until the first page arrives.
        redBagGiftAdapter.setData(new ArrayList<>());
        giftListView.setAdapter(redBagGiftAdapter);
        // The first request sends a fresh page bean that holds only the page size; its paging
        // values are later replaced by each returned bean.
        redBagGiftPageBean = new RedBagGiftPageBean();
        redBagGiftPageBean.setMaxItemInPage(MAX_ITEM_COUNT);

        fetchRedBagGiftList();
    }

    private void fetchRedBagGiftList() {
        isFetchingGiftList = true;
        showLoading();
        mPresenter.fetchRedBagGiftList(this, redBagGiftPageBean);
    }

    @Override
    public void fetchGiftListSuccess(RedBagGiftPageBean result) {
        // Clearing the flag lets the scroll listener ask for the next page; the returned bean
        // replaces the old one, so its page numbers decide whether more pages load.
        isFetchingGiftList = false;
        hideLoading();
        this.redBagGiftPageBean = result;
        redBagGiftAdapter.appendData(this.redBagGiftPageBean.getGiftBeanList());
    }

    @Override
    public void fetchGiftListFailure(String message) {
        isFetchingGiftList = false;
        hideLoading();
        showToast(message);
    }

    private void fetchGiftCode(RedBagGiftBean redBagGiftBean) {
        // The shared loading dialog stays up until the presenter reports either the code or a
        // failure message.
        showLoading();
        mPresenter.fetchRedBagGiftCode(this, redBagGiftBean);
    }

    @Override
    public void fetchGiftCodeSuccess(RedBagGiftBean redBagGiftBean) {
        hideLoading();
        UiManager.getInstance().showRedBagExchangeGiftDialog(redBagGiftBean);
    }

    @Override
    public void fetchGiftCodeFailure(String message) {
        hideLoading();
        showToast(message);
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The next page is loaded when the last row is visible, the list is not empty, no page
            // request is pending, and the current page number has not passed the max.
            // totalItemCount > 0 prevents a load while the list is still empty before the first
            // page arrives.
            if (!isFetchingGiftList && firstVisibleItem + visibleItemCount == totalItemCount &&
                    totalItemCount > 0 &&
                    redBagGiftPageBean.getCurrentPageNumber() <= redBagGiftPageBean.getMaxPageNumber()) {
                fetchRedBagGiftList();
            }
        }
    };

    @Override
    public void onClick(View view) {

        // The account is copied and the success toast shown before opening WeChat, so if WeChat is
        // missing the account is still on the clipboard and a second toast asks the user to
        // install WeChat.
        if (view == copyCustomerServiceTextView) {
            CommonFunctionUtils.copyText(mActivity, wechatCustomerServiceAccount);
            showToast("复制成功");
            try {
                AppUtils.jumpToWeChat(mActivity);
            } catch (Exception e) {
                showToast("请先安装微信应用");
            }
        }

    }

    @Override
    public void setPresenter(RedBagContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    /**
     * Loading uses one dialog owned by UiManager, so list and code requests share it.
     */
    @Override
    public void showLoading() {
        UiManager.getInstance().showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        UiManager.getInstance().dismissLoadingDialog();
    }

}

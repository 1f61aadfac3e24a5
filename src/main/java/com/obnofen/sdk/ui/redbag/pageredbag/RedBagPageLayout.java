/*
 * Builds the red-bag page and acts as the view side of a presenter contract. initData resets the
 * page to its no-role state, shows loading and asks the presenter for the config. The presenter
 * then calls back setRoleInfo, one of the two invalid-state setters, the config success, or the
 * claim result. On config success the page builds two ListViews, level and pay, as pages of a
 * pager that cannot be swiped and is switched by two tab views. It also starts a one-second timer
 * that redraws both lists, and that timer stops when the page is detached. setPresenter must be
 * called before initData, because initData calls mPresenter.
 */
package com.obnofen.sdk.ui.redbag.pageredbag;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.models.redbag.RedBagBean;
import com.obnofen.sdk.models.redbag.RedBagConfigBean;
import com.obnofen.sdk.ui.base.HgBaseListAdapter;
import com.obnofen.sdk.ui.redbag.RedBagContract;
import com.obnofen.sdk.ui.redbag.pageredbag.adapter.RedBagListAdapter;
import com.obnofen.sdk.ui.redbag.pageredbag.adapter.RedBagViewPagerAdapter;
import com.zennerel.extension.common.ui.base.BaseFrameLayout;
import com.zennerel.extension.common.ui.widget.NoScrollViewPager;
import com.zennerel.extension.common.utils.DimensionsUtils;
import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RedBagPageLayout extends BaseFrameLayout implements RedBagContract.RedBagView {
    private TextView roleNameTextView;
    private TextView roleInfoTextView;
    private TextView activityRuleTextView;
    private TextView emptyContentTextView;
    private View redBagListContainer;
    private TextView bonusRemainTextView;
    private RedBagContract.Presenter mPresenter;
    /**
     * Single-thread scheduler, non-null only while the refresh is running. It is replaced on each
     * config load and set to null on detach.
     */
    private ScheduledExecutorService redBagListRefreshCountDownTimer;
    /**
     * Null until fetchRedBagConfigInfoSuccess sets it. The share and activity-rule handlers read
     * from it.
     */
    private RedBagConfigBean redBagConfigBean;
    private TextView shareGameTextView;
    private TextView levelRedBagTextView;
    private TextView payRedBagTextView;
    private NoScrollViewPager redBagViewPager;
    private RedBagViewPagerAdapter redBagViewPagerAdapter;
    /**
     * Both adapters are created in initRedBagListData and are used afterwards by the refresh timer
     * and by receiveRedBagSuccess.
     */
    RedBagListAdapter levelRedBagListAdapter;
    RedBagListAdapter payRedBagListAdapter;
    private ListView levelRedBagListView;
    private ListView payRedBagListView;

    public RedBagPageLayout(@NonNull Activity activity) {
        super(activity, true);
    }

    @Override
    protected int initLayoutId() {
        return ResourceHelper.getLayoutId(mActivity, "hg6kw_layout_page_red_bag");
    }

    @Override
    protected void initView() {
        roleNameTextView = findViewById(loadId("roleNameTextView"));
        roleInfoTextView = findViewById(loadId("roleInfoTextView"));
        shareGameTextView = findViewById(loadId("shareGameTextView"));
        activityRuleTextView = findViewById(loadId("activityRuleTextView"));
        emptyContentTextView = findViewById(loadId("emptyContentTextView"));
        redBagListContainer = findViewById(loadId("redBagListContainer"));
        bonusRemainTextView = findViewById(loadId("bonusRemainTextView"));
        levelRedBagTextView = findViewById(loadId("levelRedBagTextView"));
        payRedBagTextView = findViewById(loadId("payRedBagTextView"));
        redBagViewPager = findViewById(loadId("redBagViewPager"));
        // Both list views are inflated with no parent because they become pager pages through
        // RedBagViewPagerAdapter and are not part of the page layout.
        levelRedBagListView = (ListView) LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "hg6kw_layout_red_bag_listview"), null, false);
        payRedBagListView = (ListView) LayoutInflater.from(mActivity).inflate(ResourceHelper.getLayoutId(mActivity, "hg6kw_layout_red_bag_listview"), null, false);

        shareGameTextView.setOnClickListener(this);
        activityRuleTextView.setOnClickListener(this);
        levelRedBagTextView.setOnClickListener(this);
        payRedBagTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // setViewNoRoleInfo itself calls hideLoading, so showLoading must come after it or the
        // spinner would be dismissed at once.
        setViewNoRoleInfo();
        showLoading();

        mPresenter.fetchRedBagConfig(this);
    }

    @Override
    public void setRoleInfo(String roleName, String level, String serverName) {
        roleNameTextView.setText(roleName);
        // The template takes the level first and the server name second.
        roleInfoTextView.setText(String.format(getString("hg6kw_template_red_bag_role_info"), level, serverName));
        // Once role info is known, this undoes the INVISIBLE state set by setViewNoRoleInfo and
        // setViewServerNotInActivity.
        activityRuleTextView.setVisibility(VISIBLE);
        shareGameTextView.setVisibility(VISIBLE);
    }

    /**
     * One listener serves both lists, so position is the row index within whichever list was
     * clicked.
     */
    private final HgBaseListAdapter.OnItemClickListener<RedBagBean> redBagListItemListener = new HgBaseListAdapter.OnItemClickListener<RedBagBean>() {
        @Override
        public void onItemClick(int action, View view, int position, RedBagBean bean) {
            // The loading dialog shown here is dismissed by receiveRedBagSuccess or
            // receiveRedBagFailure.
            showLoading();

            mPresenter.receiveRedBag(RedBagPageLayout.this, position, bean);
        }
    };

    private void initRedBagListData() {
        levelRedBagListView.setDividerHeight(DimensionsUtils.dp2px(1));
        levelRedBagListAdapter = new RedBagListAdapter(mActivity);
        levelRedBagListAdapter.setItemClickListener(redBagListItemListener);
        levelRedBagListAdapter.setListView(levelRedBagListView);

        payRedBagListView.setDividerHeight(DimensionsUtils.dp2px(1));
        payRedBagListAdapter = new RedBagListAdapter(mActivity);
        payRedBagListAdapter.setItemClickListener(redBagListItemListener);
        payRedBagListAdapter.setListView(payRedBagListView);

        List<View> redBagListViewList = new ArrayList<>();

        // The pay tab is hidden when its status is 0 or its list is empty. Its adapter is still
        // created, so the timer's notifyDataSetChanged call on it stays valid even though the page
        // has no adapter set.
        if (redBagConfigBean.getPayRedBagStatus() == 0 || redBagConfigBean.getPayRedBagList().isEmpty()) {
            payRedBagTextView.setVisibility(GONE);
        } else {
            payRedBagListAdapter.setData(redBagConfigBean.getPayRedBagList());
            payRedBagListView.setAdapter(payRedBagListAdapter);
        }

        levelRedBagListAdapter.setData(redBagConfigBean.getLevelRedBagList());
        levelRedBagListView.setAdapter(levelRedBagListAdapter);

        // The page order is fixed: index 0 is the level list and index 1 is the pay list, which
        // matches setCurrentItem in the two show methods.
        redBagListViewList.add(levelRedBagListView);
        redBagListViewList.add(payRedBagListView);

        redBagViewPagerAdapter = new RedBagViewPagerAdapter(redBagListViewList);
        // Swiping is turned off, so pages change only through the tab clicks.
        redBagViewPager.setPageScrollEnabled(false);
        redBagViewPager.setAdapter(redBagViewPagerAdapter);

        startRefreshListView();
    }

    private void startRefreshListView() {
        // Any earlier scheduler is shut down first, so a second config load does not leave two
        // timers redrawing the lists.
        if (redBagListRefreshCountDownTimer != null) {
            redBagListRefreshCountDownTimer.shutdown();
        }

        redBagListRefreshCountDownTimer = Executors.newScheduledThreadPool(1);
        // Runs immediately and then every second. The task runs on the pool thread, so it posts to
        // the main handler because adapter notifications touch views.
        redBagListRefreshCountDownTimer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                UiManager.MAIN_HANDLER.post(() -> {
                    levelRedBagListAdapter.notifyDataSetChanged();
                    payRedBagListAdapter.notifyDataSetChanged();
                });
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    private void showActivityRule() {
        String dialogTitle = getString("hg6kw_red_bag_activity_rule");
        String activityRule = redBagConfigBean.getActivityRule();

        UiManager.getInstance().showRedBagMessageAlertDialog(dialogTitle, activityRule);
    }

    /**
     * The selected state of the tabs mirrors the visible pager page.
     */
    private void showLevelRedBagListView() {
        levelRedBagTextView.setSelected(true);
        payRedBagTextView.setSelected(false);
        redBagViewPager.setCurrentItem(0);
    }

    private void showPayRedBagListView() {
        levelRedBagTextView.setSelected(false);
        payRedBagTextView.setSelected(true);
        redBagViewPager.setCurrentItem(1);
    }

    @Override
    public void fetchRedBagConfigInfoSuccess(RedBagConfigBean config) {
        hideLoading();

        emptyContentTextView.setVisibility(GONE);
        redBagListContainer.setVisibility(VISIBLE);

        redBagConfigBean = config;
        bonusRemainTextView.setText(redBagConfigBean.getBonusBalance());
        // The level tab starts selected to match the pager's first page, index 0.
        levelRedBagTextView.setSelected(true);
        payRedBagTextView.setSelected(false);
        initRedBagListData();
    }

    @Override
    public void receiveRedBagSuccess(int redBagType, int currentIndex) {
        hideLoading();
        UiManager.getInstance().showRedBagReceiveSuccessToast();

        // Type 2 marks a row in the pay list, and types 1 and 3 mark a row in the level list. For
        // example, type 3 with index 4 marks row 4 of the level list. Any other type only shows
        // the toast.
        if (redBagType == 2) {
            payRedBagListAdapter.setRedBagStatusReceived(currentIndex);
            payRedBagListAdapter.notifyDataSetChanged();
        } else if (redBagType == 1 || redBagType == 3) {
            levelRedBagListAdapter.setRedBagStatusReceived(currentIndex);
            levelRedBagListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void receiveRedBagFailure(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void setViewNoRoleInfo() {
        hideLoading();

        roleNameTextView.setText(getString("hg6kw_no_role_info"));
        roleInfoTextView.setText(getString("hg6kw_no_level_info"));
        shareGameTextView.setVisibility(INVISIBLE);
        activityRuleTextView.setVisibility(INVISIBLE);
        redBagListContainer.setVisibility(GONE);
        emptyContentTextView.setVisibility(VISIBLE);
        emptyContentTextView.setText(ResourceHelper.getString(mActivity, "hg6kw_text_red_bag_activity_invalid_no_role_info"));
    }

    @Override
    public void setViewServerNotInActivity() {
        hideLoading();

        roleNameTextView.setText(getString("hg6kw_no_role_info"));
        roleInfoTextView.setText(getString("hg6kw_no_level_info"));
        shareGameTextView.setVisibility(INVISIBLE);
        activityRuleTextView.setVisibility(INVISIBLE);
        redBagListContainer.setVisibility(GONE);
        emptyContentTextView.setVisibility(VISIBLE);
        emptyContentTextView.setText(ResourceHelper.getString(mActivity, "hg6kw_text_red_bag_activity_invalid_server_inactive"));
    }

    @Override
    public void onClick(View v) {
        if (v == shareGameTextView) {
            // Reads both URLs from the loaded config and passes them to UiManager to show the
            // sharing dialog.
            UiManager.getInstance().showRedBagGameSharingDialog(redBagConfigBean.getGameSharingQRCodeUrl(), redBagConfigBean.getGameSharingUrl());
        } else if (v == activityRuleTextView) {
            showActivityRule();
        } else if (v == levelRedBagTextView) {
            showLevelRedBagListView();
        } else if (v == payRedBagTextView) {
            showPayRedBagListView();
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.log("red bag page detach");

        // activity 关闭时停止倒计时
        if (redBagListRefreshCountDownTimer != null) {
            // Without the shutdown, the pool thread would keep posting redraws to adapters of a
            // detached page. Setting the field to null marks that no timer is running.
            redBagListRefreshCountDownTimer.shutdown();
            redBagListRefreshCountDownTimer = null;
        }
    }
}

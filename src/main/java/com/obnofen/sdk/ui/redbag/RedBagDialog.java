/*
 * Hosts a floating dialog whose three-tab navigation bar swaps profile, red bag and gift pages in
 * one container. initView builds the RedBagNavigation with this dialog as its click listener.
 * initData creates the three page layouts, gives them one shared presenter, subscribes to the
 * profile refresh event and opens the red bag page. Switching tabs only changes which cached
 * layout is attached, so each page keeps its views between switches.
 */
package com.obnofen.sdk.ui.redbag;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.obnofen.sdk.manager.UiManager;
import com.obnofen.sdk.ui.redbag.pagegift.GiftPageLayout;
import com.obnofen.sdk.ui.redbag.pageprofile.ProfilePageLayout;
import com.obnofen.sdk.ui.redbag.pageredbag.RedBagPageLayout;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.common.events.HgEventBus;
import com.zennerel.extension.common.models.DialogType;
import com.zennerel.extension.common.ui.base.dialog.BaseDialog;

/**
 * 红包弹窗
 */
public class RedBagDialog extends BaseDialog {

    public RedBagDialog(Activity context) {
        super(context, DialogType.FloatMain);
    }

    /**
     * 初始化布局文件
     */
    @Override
    protected int initLayoutId() {
        return loadLayout("hg6kw_dialog_red_bag");
    }

    /**
     * 绑定布局容器
     */
    private RedBagNavigation mNavigation;
    private View closeView;
    private FrameLayout containerMain;
    /**
     * 初始化视图控件
     */
    @Override
    protected void initView() {
        View navigationBar = rootView.findViewById(loadId("navigation_bar"));
        mNavigation = new RedBagNavigation(mActivity, navigationBar, this);

        closeView = rootView.findViewById(loadId("view_close"));
        containerMain = rootView.findViewById(loadId("container_main"));

        closeView.setOnClickListener(this);
    }

    /**
     * Created in initData and reused afterwards; only one of them is a child of containerMain at a
     * time.
     */
    RedBagPageLayout redBagPageLayout;
    ProfilePageLayout profilePageLayout;
    GiftPageLayout giftPageLayout;

    private RedBagContract.Presenter mPresenter;
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        mPresenter = new RedBagPresenter();

        profilePageLayout = new ProfilePageLayout(mActivity);
        profilePageLayout.setPresenter(mPresenter);

        redBagPageLayout = new RedBagPageLayout(mActivity);
        redBagPageLayout.setPresenter(mPresenter);

        giftPageLayout = new GiftPageLayout(mActivity);
        giftPageLayout.setPresenter(mPresenter);

        // A fetchRedBagProfileInfo event reloads profile data only while the profile layout is
        // attached to a window. Because the container holds one page at a time, that means while
        // the profile tab is displayed.
        HgEventBus.get().with("fetchRedBagProfileInfo", Void.class).observe(this, unused -> {
            if (profilePageLayout == null || !profilePageLayout.isAttachedToWindow()) {
                return;
            }

            Logger.log("刷新红包主页数据");
            profilePageLayout.loadProfilePageData();
        });

        // Runs after the layouts exist; currentPage starts at Default, so this first call is not
        // skipped by the same-page check.
        showPageRedbag();
    }

    private enum Page {
        Default,
        Profile,
        RedBag,
        Gift
    }

    /**
     * Guards each showPage method, so tapping the tab that is already selected neither rebuilds
     * the container nor resets the navigation state.
     */
    private Page currentPage = Page.Default;
    private void showPageProfile() {
        if (currentPage == Page.Profile) {
            return;
        }
        currentPage = Page.Profile;

        mNavigation.showPageProfile();
        containerMain.removeAllViews();
        containerMain.addView(profilePageLayout);
    }
    private void showPageRedbag() {
        if (currentPage == Page.RedBag) {
            return;
        }
        currentPage = Page.RedBag;

        mNavigation.showPageRedbag();
        containerMain.removeAllViews();
        containerMain.addView(redBagPageLayout);
    }
    private void showPageGift() {
        if (currentPage == Page.Gift) {
            return;
        }
        currentPage = Page.Gift;

        mNavigation.showPageGift();
        containerMain.removeAllViews();
        containerMain.addView(giftPageLayout);
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v) {
        // Tab containers route here because RedBagNavigation registers this dialog as their
        // listener.
        if (mNavigation.profileClicked(v)) {
            showPageProfile();
        } else if (mNavigation.redbagClicked(v)) {
            showPageRedbag();
        } else if (mNavigation.giftClicked(v)) {
            showPageGift();
        } else if (v == closeView) {
            UiManager.getInstance().dismissRedBagDialog();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}

/*
 * Runs the red-bag screens' requests. Each method reads the current account, and where needed the
 * reported role data, from HgAccountManager. It then calls AccountRepository or
 * FloatWindowRepository and passes the result to one success or failure method of the view it was
 * given. The class keeps no fields, so each anonymous callback holds on to its own view argument
 * until the request completes. Some results are also written back locally: the stored password
 * after a reset, a claimed red bag's status, and a fetched gift code on its bean.
 */
package com.obnofen.sdk.ui.redbag;

import androidx.annotation.NonNull;

import com.obnofen.sdk.interfaces.callback.RepositoryCallback;
import com.obnofen.sdk.manager.HgAccountManager;
import com.obnofen.sdk.models.account.UserAccount;
import com.obnofen.sdk.models.extraData.Hg6kwUserExtraData;
import com.obnofen.sdk.models.redbag.RedBagBean;
import com.obnofen.sdk.models.redbag.RedBagConfigBean;
import com.obnofen.sdk.models.redbag.RedBagExchangeBean;
import com.obnofen.sdk.models.redbag.RedBagGiftBean;
import com.obnofen.sdk.models.redbag.RedBagGiftPageBean;
import com.obnofen.sdk.models.redbag.RedbagDetailBean;
import com.obnofen.sdk.repository.AccountRepository;
import com.obnofen.sdk.repository.FloatWindowRepository;
import com.obnofen.sdk.utils.Logger;
import com.zennerel.extension.net.models.HttpCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedBagPresenter implements RedBagContract.Presenter {

    /**
     * Asks whether a password exists for the current user name and passes the Boolean straight to
     * the profile view; an account must already be held by HgAccountManager, since its user name
     * is read without a check.
     */
    @Override
    public void checkAccountPasswordExists(RedBagContract.ProfileView view) {
        AccountRepository.checkAccountPasswordExists(
                HgAccountManager.getInstance().getUserAccount().getUserName(),
                new RepositoryCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        view.checkAccountPasswordExistsSuccess(result);
                    }

                    @Override
                    public void onFailure(HttpCode code, String message) {
                        view.checkAccountPasswordExistsFailure(message);
                    }
                });
    }

    /**
     * Sends the current account's sid and user name together with the old and new password.
     */
    @Override
    public void resetPassword(RedBagContract.ResetPasswordView view, String oldPassword, String newPassword) {
        UserAccount userAccount = HgAccountManager.getInstance().getUserAccount();
        String userName = userAccount.getUserName();
        AccountRepository.resetCommonAccountPassword(userAccount.getSid(),
                userName,
                oldPassword,
                newPassword,
                new RepositoryCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // The view is told first, and then the new password is saved locally
                        // against the same user name, so stored credentials match after the
                        // change; on failure nothing is stored.
                        view.resetPasswordSuccess();
                        HgAccountManager.getInstance().updateAccountPassword(userName, newPassword);
                    }

                    @Override
                    public void onFailure(HttpCode code, String message) {
                        view.resetPasswordFailure(message);
                    }
                });
    }

    /**
     * Requests an exchange of the given amount, sending the account plus server and role data; the
     * two guards below stop before any request and report their reason through the same failure
     * method used for server errors.
     */
    @Override
    public void exchangeRedBag(RedBagContract.RedBagExchangeView view, String amount) {
        UserAccount userAccount = HgAccountManager.getInstance().getUserAccount();
        // With no account, the exchange fails with a message asking the user to log in and try
        // again.
        if (userAccount == null) {
            view.exchangeRedBagFailure("请登录账号后再次尝试");
            return;
        }

        Hg6kwUserExtraData userExtraData = HgAccountManager.getInstance().getUserExtraData();
        // With no role data reported yet, the exchange fails with a message asking for the role
        // info to be reported first.
        if (userExtraData == null) {
            view.exchangeRedBagFailure("请上报角色信息后再次尝试");
            return;
        }

        FloatWindowRepository.exchangeRedBag(amount,
                userAccount.getUid(),
                userAccount.getUserName(),
                userExtraData.getServerId(),
                userExtraData.getServerName(),
                userExtraData.getRoleId(),
                userExtraData.getRoleName(),
                userExtraData.getRoleLevel(),
                userExtraData.getRoleCreateTime(),
                new RepositoryCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        view.exchangeRedBagSuccess();
                    }

                    @Override
                    public void onFailure(HttpCode code, String message) {
                        view.exchangeRedBagFailure(message);
                    }
                });
    }

    /**
     * Fills the profile in two stages: the user name and mobile number (empty when no mobile is
     * bound) are set at once from local data, then the server response supplies the WeChat and
     * red-bag rule info.
     */
    @Override
    public void fetchProfileInfo(@NonNull RedBagContract.ProfileView view) {
        UserAccount userAccount = HgAccountManager.getInstance().getUserAccount();
        view.setAccountInfo(userAccount.getUserName(), userAccount.getIsBindMobile() ? userAccount.getMobile() : "");
        FloatWindowRepository.fetchProfileInfo(userAccount.getUserName(), new RepositoryCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Only a body that is not a JSON object reaches the outer catch, which fails
                    // the fetch with a data-parse-error message; the optString reads give empty
                    // strings for missing keys.
                    JSONObject jsonObject = new JSONObject(result);
                    String avatar = jsonObject.optString("avatar");
                    String nickName = jsonObject.optString("nickName");
                    String wdRule = jsonObject.optString("wdRule");
                    String vName = jsonObject.optString("vName");
                    view.setWechatInfo(avatar, nickName, wdRule, vName);

                    // These defaults are used when the rule block is missing or malformed: bonus
                    // 0.0, withdraw 1, max amount 100 and no exchange options.
                    String bonus = "0.0";
                    String withdraw = "1";
                    String maxAmount = "100";
                    List<RedBagExchangeBean> redBagExchangeBeans = new ArrayList<>();
                    // Any failure inside, such as a missing ruleList or normal object or a quota
                    // that is not a JSON array, is only printed. Values set before the failure are
                    // kept, so bonus and withdraw may come from the server while the list stays
                    // empty and maxAmount stays 100.
                    try {
                        JSONObject ruleList = jsonObject.optJSONObject("ruleList");
                        JSONObject normal = ruleList.optJSONObject("normal");
                        bonus = normal.optString("bonus", "0.0");
                        withdraw = normal.optString("withdraw", "1");
                        String quota = normal.optString("quota");

                        // quota is read as a string and reparsed, which works whether the server
                        // sends a JSON array or a string holding one; an empty quota throws here
                        // and falls into the catch.
                        JSONArray jsonArray = new JSONArray(quota);
                        // For example, quota ["5","20","50"] gives three options with 5 selected
                        // by default, and maxAmount becomes 50, the last entry.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            RedBagExchangeBean bean = new RedBagExchangeBean();
                            bean.setAmount(jsonArray.optString(i));
                            bean.setSelect(i == 0);
                            redBagExchangeBeans.add(bean);
                            if (i == jsonArray.length() - 1) {
                                maxAmount = bean.getAmount();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs whenever the outer JSON parsed, so the view always gets rule
                    // values, parsed or default, before the success call.
                    view.setRedbagInfo(bonus, withdraw, maxAmount, redBagExchangeBeans);
                    view.fetchProfileInfoSuccess();
                } catch (JSONException e) {
                    Logger.error(e);
                    view.fetchProfileInfoFailure("数据解析出错");
                }
            }

            @Override
            public void onFailure(HttpCode code, String message) {
                view.fetchProfileInfoFailure(message);
            }
        });
    }

    /**
     * Loads the red-bag history for the current user name and hands the list to the detail view
     * unchanged.
     */
    @Override
    public void fetchRedBagDetailList(RedBagContract.RedBagDetailView view) {
        FloatWindowRepository.fetchRedBagDetailList(
                HgAccountManager.getInstance().getUserAccount().getUserName(),
                new RepositoryCallback<List<RedbagDetailBean>>() {
                    @Override
                    public void onSuccess(List<RedbagDetailBean> result) {
                        view.onFetchRedBagDetailListSuccess(result);
                    }

                    @Override
                    public void onFailure(HttpCode code, String message) {
                        view.onFetchRedBagDetailListFailure(message);
                    }
                });
    }

    /**
     * Gets a WeChat binding code for the current user name and hands the string to the binding
     * view.
     */
    @Override
    public void fetchWechatBindingCode(RedBagContract.RedBagWechatBindingView view) {
        FloatWindowRepository.fetchWeChatBindingCode(
                HgAccountManager.getInstance().getUserAccount().getUserName(),
                new RepositoryCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        view.onFetchBindingCodeSuccess(result);
                    }

                    @Override
                    public void onFailure(HttpCode code, String message) {
                        view.onFetchBindingCodeFailure(message);
                    }
                });
    }

    /**
     * Loads the red-bag config for the current role; with no reported role data the view is
     * switched to its no-role state and no request is made.
     */
    @Override
    public void fetchRedBagConfig(RedBagContract.RedBagView view) {
        Hg6kwUserExtraData userExtraData = HgAccountManager.getInstance().getUserExtraData();
        if (userExtraData == null) {
            view.setViewNoRoleInfo();
            return;
        }
        // Role and server values are copied into locals, so the callbacks display the same role
        // the request was made for.
        String roleId = userExtraData.getRoleId();
        String roleName = userExtraData.getRoleName();
        String roleLevel = userExtraData.getRoleLevel();
        String roleCreateTime = userExtraData.getRoleCreateTime();
        String serverName = userExtraData.getServerName();
        String serverId = userExtraData.getServerId();
        UserAccount userAccount = HgAccountManager.getInstance().getUserAccount();
        FloatWindowRepository.fetchRedBagList(userAccount.getUid(),
                userAccount.getUserName(),
                serverId,
                roleId, roleLevel, roleCreateTime,
                new RepositoryCallback<RedBagConfigBean>() {
                    @Override
                    public void onSuccess(RedBagConfigBean result) {
                        view.setRoleInfo(roleName, roleLevel, serverName);
                        view.fetchRedBagConfigInfoSuccess(result);
                    }

                    @Override
                    public void onFailure(HttpCode code, String message) {
                        // A failed request is shown as the server not being in the activity, and
                        // the role is still displayed; the server's message is dropped.
                        view.setViewServerNotInActivity();
                        view.setRoleInfo(roleName, roleLevel, serverName);
                    }
                });
    }

    /**
     * Claims one red bag for the current role; account and role data must both be present, because
     * neither is checked before use here.
     */
    @Override
    public void receiveRedBag(RedBagContract.RedBagView view, int position, final RedBagBean redBagBean) {

        UserAccount userAccount = HgAccountManager.getInstance().getUserAccount();
        Hg6kwUserExtraData userExtraData = HgAccountManager.getInstance().getUserExtraData();

        FloatWindowRepository.receiveRedBag(userAccount.getUid(),
                userAccount.getUserName(),
                redBagBean.getRewardId(),
                String.valueOf(redBagBean.getRewardType()),
                userExtraData.getServerId(),
                userExtraData.getServerName(),
                userExtraData.getRoleId(),
                userExtraData.getRoleName(),
                userExtraData.getRoleLevel(),
                userExtraData.getRoleCreateTime(),
                new RepositoryCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // After a successful claim, the bean is marked received (status 1)
                        // locally. Its type and the list position go to the view so the row can
                        // be redrawn without refetching.
                        redBagBean.setStatus(1);
                        view.receiveRedBagSuccess(redBagBean.getRewardType(), position);
                    }

                    @Override
                    public void onFailure(HttpCode code, String message) {
                        view.receiveRedBagFailure(message);
                    }
                });
    }

    /**
     * Requests one page of gifts using the caller's page bean; the page bean returned by the
     * repository goes to the view as it is.
     */
    @Override
    public void fetchRedBagGiftList(RedBagContract.GiftView view, RedBagGiftPageBean pageBean) {
        FloatWindowRepository.fetchGiftList(pageBean, new RepositoryCallback<RedBagGiftPageBean>() {
            @Override
            public void onSuccess(RedBagGiftPageBean result) {
                view.fetchGiftListSuccess(result);
            }

            @Override
            public void onFailure(HttpCode code, String message) {
                view.fetchGiftListFailure(message);
            }
        });
    }

    /**
     * Fetches the code for one gift, stores it on the same bean the caller passed, and then hands
     * that bean to the view.
     */
    @Override
    public void fetchRedBagGiftCode(RedBagContract.GiftView view, RedBagGiftBean redBagGiftBean) {
        FloatWindowRepository.fetchGiftCode(HgAccountManager.getInstance().getUserAccount().getUserName(), redBagGiftBean.getGiftId(), new RepositoryCallback<String>() {

            @Override
            public void onSuccess(String result) {
                redBagGiftBean.setGiftCode(result);
                view.fetchGiftCodeSuccess(redBagGiftBean);
            }

            @Override
            public void onFailure(HttpCode code, String message) {
                view.fetchGiftCodeFailure(message);
            }
        });
    }

    @Override
    public void onDetached() {

    }
}

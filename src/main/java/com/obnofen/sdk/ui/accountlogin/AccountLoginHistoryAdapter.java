/*
 * Lists saved accounts for the login drop-down in reverse of the stored order, so the last data
 * element, the newest, is row 0. Each row shows the account name. Taps on the name and on the
 * delete icon go through the base adapter's item click with actions 4 and 1 and the on-screen
 * position, which the listener maps back to a data index.
 */
package com.obnofen.sdk.ui.accountlogin;

import android.content.Context;
import android.view.View;

import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.ui.base.HgBaseListAdapter;
import com.obnofen.sdk.ui.widget.HgViewHolder;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

public class AccountLoginHistoryAdapter extends HgBaseListAdapter<LocalAccount> {
    private final ResIdMetaData resIdMetaData;

    public AccountLoginHistoryAdapter(Context context) {
        super(context);
        resIdMetaData = new ResIdMetaData(context);
    }

    @Override
    public LocalAccount getItem(int position) {
        List<LocalAccount> data = getData();
        // With three accounts, position 0 returns data.get(2) and position 2 returns data.get(0);
        // if no data is set, it returns null.
        return data == null ? null : data.get(data.size() - 1 - position);
    }

    @Override
    protected void processConvertView(
            final HgViewHolder holder,
            final int position,
            final LocalAccount item) {
        holder.setText(resIdMetaData.getAccountTextViewId(), item.getAccount());
        holder.getView(resIdMetaData.getAccountTextViewId()).setOnClickListener(
                v -> AccountLoginHistoryAdapter.this.onItemClick(4, v, position, item)
        );
        holder.getView(resIdMetaData.getDeleteImageViewId()).setOnClickListener(
                v -> AccountLoginHistoryAdapter.this.onItemClick(1, v, position, item)
        );
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ResourceHelper.getLayoutId(getContext(), "hg6kw_item_local_account");
    }

    private static class ResIdMetaData {
        public int accountTextViewId;
        public int deleteImageViewId;

        public ResIdMetaData(Context context) {
            this.accountTextViewId = ResourceHelper.getViewId(context, "tv_account");
            this.deleteImageViewId = ResourceHelper.getViewId(context, "iv_delete");
        }

        public int getAccountTextViewId() {
            return accountTextViewId;
        }

        public int getDeleteImageViewId() {
            return deleteImageViewId;
        }

    }
}

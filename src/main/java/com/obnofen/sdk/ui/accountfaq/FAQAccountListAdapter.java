/*
 * Binds each saved local account to a history row that shows its account name and date, using a
 * layout looked up by name through ResourceHelper. The view ids are resolved once when the adapter
 * is built and reused for every row. A tap anywhere on the row goes to the base adapter's
 * item-click handling with action 0, the row's position and its account.
 */
package com.obnofen.sdk.ui.accountfaq;

import android.content.Context;
import android.view.View;

import com.obnofen.sdk.models.account.LocalAccount;
import com.obnofen.sdk.ui.base.HgBaseListAdapter;
import com.obnofen.sdk.ui.widget.HgViewHolder;
import com.zennerel.extension.common.utils.ResourceHelper;

public class FAQAccountListAdapter extends HgBaseListAdapter<LocalAccount> {
    private final ResIdMetaData mResIdMetaData;

    public FAQAccountListAdapter(Context context) {
        super(context);
        // Looking up both view ids by name here means each row bind reads cached ints instead of
        // repeating the lookup.
        this.mResIdMetaData = new ResIdMetaData(context);
    }

    @Override
    protected void processConvertView(final HgViewHolder holder, final int position, final LocalAccount item) {
        holder.setText(mResIdMetaData.getAccountTextViewId(), item.getAccount());
        holder.setText(mResIdMetaData.getLastLoginTimeTextViewId(), item.getDate());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FAQAccountListAdapter.this.onItemClick(0, v, position, item);
            }
        });
    }

    @Override
    protected int getItemLayoutId(int position) {
        return ResourceHelper.getLayoutId(getContext(), "hg6kw_item_faq_account_history");
    }

    private static class ResIdMetaData {
        public int accountTextViewId;
        public int lastLoginTimeTextViewId;

        public ResIdMetaData(Context context) {
            this.accountTextViewId = ResourceHelper.getViewId(context, "tv_account");
            this.lastLoginTimeTextViewId = ResourceHelper.getViewId(context, "tv_last_login_time");
        }

        public int getAccountTextViewId() {
            return accountTextViewId;
        }

        public int getLastLoginTimeTextViewId() {
            return lastLoginTimeTextViewId;
        }
    }
}

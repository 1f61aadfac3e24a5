/*
 * Shows a list of gift entries, one row each, with the gift name in one text view and a second
 * text view whose clicks go to the base adapter's item-click hook along with the row position and
 * entry. Both view ids are looked up by resource name once, when the adapter is built, and kept in
 * ResIdMetaData so that binding a row does no name lookups. appendData grows the same backing list
 * in place and then redraws.
 */
package com.obnofen.sdk.ui.redbag.pagegift.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obnofen.sdk.models.redbag.RedBagGiftBean;
import com.obnofen.sdk.ui.base.HgBaseListAdapter;
import com.obnofen.sdk.ui.widget.HgViewHolder;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

public class RedBagGiftAdapter extends HgBaseListAdapter<RedBagGiftBean> {
    /**
     * Built in the constructor from the same context, so the ids belong to the resources of the
     * context the adapter was created with.
     */
    private final ResIdMetaData resIdMetaData;

    public RedBagGiftAdapter(Context context) {
        super(context);
        resIdMetaData = new ResIdMetaData(context);
    }

    /**
     * Adds the entries to the end of the list from getData and refreshes. Null or empty input
     * returns early without a refresh.
     */
    public void appendData(List<RedBagGiftBean> moreData) {
        if (moreData == null || moreData.isEmpty()) return;
        getData().addAll(moreData);
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return ResourceHelper.getLayoutId(getContext(), "hg6kw_item_red_bag_gift");
    }

    /**
     * 初始化数据与 View 间绑定
     */
    @Override
    protected void processConvertView(HgViewHolder holder, int position, RedBagGiftBean data) {
        holder.setText(resIdMetaData.getGiftNameTextViewId(), data.getGiftName());
        TextView getGiftTextView = (TextView) holder.getView(resIdMetaData.getGetGiftTextViewId());
        getGiftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from the list again by the captured position when the click
                // happens, not taken from the bound data argument.
                onItemClick(0, v, position, getData().get(position));
            }
        });
    }

    /**
     * Holds view ids resolved by name once per adapter and reused for every row.
     */
    private static class ResIdMetaData {
        public int giftNameTextViewId;
        public int getGiftTextViewId;

        public ResIdMetaData(Context context) {
            giftNameTextViewId = ResourceHelper.getViewId(context, "giftNameTextView");
            getGiftTextViewId = ResourceHelper.getViewId(context, "getGiftTextView");
        }

        public int getGetGiftTextViewId() {
            return getGiftTextViewId;
        }

        public int getGiftNameTextViewId() {
            return giftNameTextViewId;
        }
    }
}

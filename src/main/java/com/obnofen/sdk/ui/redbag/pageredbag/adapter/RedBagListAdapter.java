/*
 * Binds each row of a red-bag list from a RedBagBean. It sets the award and description text, then
 * applies the icon, label, colour and background for the item's status. For status 0 it also shows
 * a countdown to the item's deadline. Status 2 rows get a click listener on the status label that
 * forwards to onItemClick. ResIdMetaData resolves the row's view ids once when the adapter is
 * built, and every bind reuses them. setRedBagStatusReceived lets callers mark one item as
 * received and redraw the list.
 */
package com.obnofen.sdk.ui.redbag.pageredbag.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.sdk.models.redbag.RedBagBean;
import com.obnofen.sdk.ui.base.HgBaseListAdapter;
import com.obnofen.sdk.ui.widget.HgViewHolder;
import com.zennerel.extension.common.utils.Logger;
import com.zennerel.extension.common.utils.ResourceHelper;

import java.util.List;

public class RedBagListAdapter extends HgBaseListAdapter<RedBagBean> {
    /**
     * View ids are looked up by name once per adapter, not on every bind, because ResourceHelper
     * resolves them by string.
     */
    private final ResIdMetaData resIdMetaData;
    private ListView mListView;

    public RedBagListAdapter(Activity context) {
        super(context);
        resIdMetaData = new ResIdMetaData(context);
    }

    public void setListView(ListView mListView) {
        this.mListView = mListView;
    }

    @Override
    protected void processConvertView(HgViewHolder holder, final int position, final RedBagBean item) {
        holder.setText(resIdMetaData.getAwardTextViewId(), item.getAward());
        holder.setText(resIdMetaData.getRedBagDescTextViewId(), item.getRedBagDesc());
        // A recycled row keeps no click listener from the item it showed before.
        holder.getView(resIdMetaData.getRedBagStatusTextViewId()).setOnClickListener(null);
        // Status: 0 to be finished, 1 received, 2 to receive, 3 expired, 4 out of stock
        switch (item.getStatus()) {
            case 4:
                redBagOutOfStock(holder);
                break;
            case 3:
                redBagExpired(holder);
                break;
            case 0:
                redBagToBeFinished(holder);
                break;
            case 2:
                redBagToReceive(holder);
                // Only status 2 rows get this listener; position and item are final so the
                // anonymous class can capture the values of this bind, and 0 is passed as the
                // first argument to onItemClick.
                holder.getView(resIdMetaData.getRedBagStatusTextViewId()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.log("OnItem click ### " + item);
                        onItemClick(0, view, position, item);
                    }
                });
                break;
            case 1:
                redBagReceived(holder);
                break;
            default:
                break;
        }

        // The status branch decides whether the countdown runs: status 0 sets the deadline view
        // VISIBLE, while statuses 1, 2 and 3 set it GONE, so this check is read after the switch.
        if (holder.getVisibility(resIdMetaData.getDeadLineTextTextViewId()) == View.VISIBLE) {
            setRedBagDeadLineStatus(holder, item);
        }
    }

    @Override
    protected int getItemLayoutId(int position) {
        // Every position inflates the same layout, so all rows share one view structure and one
        // set of ids.
        return ResourceHelper.getLayoutId(getContext(), "hg6kw_item_red_bag");
    }

    @Deprecated
    private void redBagOutOfStock(HgViewHolder holder) {

    }

    /**
     * Same look as redBagToBeFinished except that the deadline view is hidden;
     * setRedBagDeadLineStatus uses it when a day or more remains.
     */
    private void redBagToBeFinishedWithoutCountDown(HgViewHolder holder) {
        holder.setImageResource(resIdMetaData.getRedBagIconImageViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_pic_red_bag"));
        holder.setText(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getString(getContext(), "hg6kw_red_bag_to_be_finish"));
        holder.setTextColor(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getColor(getContext(), "hg6kw_red2"));
        holder.setBackgroundResource(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_bg_rcc_solid_red2_15"));
        holder.setVisibility(resIdMetaData.getDeadLineTextTextViewId(), View.GONE);
    }

    private void redBagToBeFinished(HgViewHolder holder) {
        holder.setImageResource(resIdMetaData.getRedBagIconImageViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_pic_red_bag"));
        holder.setText(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getString(getContext(), "hg6kw_red_bag_to_be_finish"));
        holder.setTextColor(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getColor(getContext(), "hg6kw_red2"));
        holder.setBackgroundResource(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_bg_rcc_solid_red2_15"));
        holder.setVisibility(resIdMetaData.getDeadLineTextTextViewId(), View.VISIBLE);
    }

    private void redBagReceived(HgViewHolder holder) {
        holder.setImageResource(resIdMetaData.getRedBagIconImageViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_pic_red_bag_received"));
        holder.setTextColor(resIdMetaData.redBagStatusTextViewId, ResourceHelper.getColor(getContext(), "hg6kw_gray_d"));
        holder.setText(resIdMetaData.redBagStatusTextViewId, ResourceHelper.getString(getContext(), "hg6kw_red_bag_received"));
        holder.setBackgroundResource(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_bg_rcc_solid_gray_c_15"));
        holder.setVisibility(resIdMetaData.getDeadLineTextTextViewId(), View.GONE);
    }

    private void redBagToReceive(HgViewHolder holder) {
        holder.setImageResource(resIdMetaData.getRedBagIconImageViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_pic_red_bag"));
        holder.setTextColor(resIdMetaData.redBagStatusTextViewId, ResourceHelper.getColor(getContext(), "hg6kw_white"));
        holder.setText(resIdMetaData.redBagStatusTextViewId, ResourceHelper.getString(getContext(), "hg6kw_red_bag_to_receive"));
        holder.setBackgroundResource(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_bg_rc_solid_red2_15"));
        holder.setVisibility(resIdMetaData.getDeadLineTextTextViewId(), View.GONE);
    }

    /**
     * Also reached from setRedBagDeadLineStatus once the deadline has passed, so a status-0 row
     * can be shown as expired without its status changing.
     */
    private void redBagExpired(HgViewHolder holder) {
        holder.setImageResource(resIdMetaData.getRedBagIconImageViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_pic_red_bag"));
        holder.setTextColor(resIdMetaData.redBagStatusTextViewId, ResourceHelper.getColor(getContext(), "hg6kw_white"));
        holder.setText(resIdMetaData.redBagStatusTextViewId, ResourceHelper.getString(getContext(), "hg6kw_red_bag_expired"));
        holder.setBackgroundResource(resIdMetaData.getRedBagStatusTextViewId(), ResourceHelper.getDrawableId(getContext(), "hg6kw_bg_rc_solid_gray_d_20"));
        holder.setVisibility(resIdMetaData.getDeadLineTextTextViewId(), View.GONE);
    }

    /**
     * Replaces the status-0 look when the deadline has passed or is a day or more away; otherwise
     * it writes an h:mm:ss countdown into the deadline view.
     */
    private void setRedBagDeadLineStatus(HgViewHolder holder, RedBagBean redBagBean) {
        long nowTime = System.currentTimeMillis();
        // The deadline is in seconds and is scaled to milliseconds to compare with the clock; the
        // long literal keeps the multiplication in long arithmetic.
        long deadLineTime = redBagBean.getDeadLineTime() * 1000L;
        long leftTime = deadLineTime - nowTime;
        // Integer division drops any part-second, so a deadline less than one second away gives 0
        // and is treated as expired.
        long leftSecond = leftTime / 1000;
        if (leftSecond <= 0) {
            redBagExpired(holder);
            return;
        } else {
            // Example: 3725 seconds left gives second 5, totalMinutes 62, minutes 2, totalHours 1,
            // hours 1 and day 0, which is shown as "1:02:05".
            long second = leftSecond % 60;
            long totalMinutes = leftSecond / 60;
            long minutes = totalMinutes % 60;
            long totalHours = totalMinutes / 60;
            long hours = totalHours % 24;
            long day = totalHours / 24;
            // Example: 90000 seconds left gives totalHours 25 and day 1, so no countdown is drawn
            // and the deadline view is hidden.
            if (day > 0) {
                redBagToBeFinishedWithoutCountDown(holder);
                return;
            }
            TextView textView = (TextView) holder.getView(resIdMetaData.getDeadLineTextTextViewId());
            // Hours are not zero-padded and stay below 24 here, because rows with a day or more
            // left returned above.
            textView.setText(String.format("%d:%02d:%02d", hours, minutes, second));
        }
    }

    /**
     * An empty list or an out-of-range index is silently ignored. Otherwise the bean is changed in
     * place and the whole list is redrawn, so processConvertView rebinds that row with the
     * received look and without a click listener.
     */
    public void setRedBagStatusReceived(int index) {
        List<RedBagBean> list = getData();
        if (list.isEmpty()) {
            return;
        }
        if (index < 0 || index >= list.size()) {
            return;
        }
        RedBagBean redBagBean = list.get(index);
        redBagBean.setStatus(1);
        notifyDataSetChanged();
    }

    /**
     * Holds the row layout's view ids, resolved by name through ResourceHelper with the context
     * given at construction.
     */
    private static class ResIdMetaData {
        private final int awardTextViewId;
        private final int redBagDescTextViewId;
        private final int redBagIconImageViewId;
        private final int redBagStatusTextViewId;
        private final int deadLineTextTextViewId;

        public ResIdMetaData(Context context) {
            redBagIconImageViewId = ResourceHelper.getViewId(context, "redBagIconImageView");
            awardTextViewId = ResourceHelper.getViewId(context, "awardTextView");
            redBagDescTextViewId = ResourceHelper.getViewId(context, "redBagDescTextView");
            redBagStatusTextViewId = ResourceHelper.getViewId(context, "redBagStatusTextView");
            deadLineTextTextViewId = ResourceHelper.getViewId(context, "deadLineTextTextView");
        }

        public int getRedBagIconImageViewId() {
            return redBagIconImageViewId;
        }

        public int getRedBagDescTextViewId() {
            return redBagDescTextViewId;
        }

        public int getAwardTextViewId() {
            return awardTextViewId;
        }

        public int getRedBagStatusTextViewId() {
            return redBagStatusTextViewId;
        }

        public int getDeadLineTextTextViewId() {
            return deadLineTextTextViewId;
        }
    }
}

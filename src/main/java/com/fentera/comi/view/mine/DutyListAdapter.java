/*
 * Lays out a two-group duty list for a RecyclerView: a daily title row, the daily duties, an
 * advanced title row, then the advanced duties. getItemCount, getItemViewType and onBindViewHolder
 * all derive their rows from the sizes of dailyItems and advancedItems. Title rows use view type 0
 * and ListEndViewHolder. Duty rows use type 1 and DutyItemHolder, whose button and row taps reach
 * the adapter's DutyItemListener. Binding picks the button's label, look and enabled state from
 * each duty's duty_type and status, and swaps the button for a progress bar while DutyTask reports
 * a check-in under way.
 */
package com.fentera.comi.view.mine;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.holder.ListEndViewHolder;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.widget.ComiImageView;

import java.util.ArrayList;
import java.util.List;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class DutyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Daily duties in display order; position i (from 1) shows element i - 1. setDutyResult
     * replaces the whole list and then notifies the adapter.
     */
    public List<DutyTask.MineDutyResult.DutyItem> dailyItems = new ArrayList<>();

    /**
     * Advanced duties, shown after the second title row; setDutyResult always empties it, yet that
     * title row is still counted and shown.
     */
    public List<DutyTask.MineDutyResult.DutyItem> advancedItems = new ArrayList<>();

    /**
     * Holds one duty row; the adapter sets item and listener, and onClick forwards to the listener
     * only when one is present.
     */
    public static class DutyItemHolder extends RecyclerView.ViewHolder {

        /**
         * Copied from the adapter's listener when the holder is created, so a listener assigned
         * afterwards does not reach holders that already exist.
         */
        DutyItemListener listener;

        /**
         * The duty this row last bound, passed unchanged to the listener on a tap; rebinding a
         * recycled holder overwrites it.
         */
        DutyTask.MineDutyResult.DutyItem item;

        @BindView(R.id.dutyitem_tv_title)
        TextView mTvDutyTitle;

        @BindView(R.id.dutyitem_tv_subtitle)
        TextView mTvDutySubtitle;

        @BindView(R.id.dutyitem_tv_award)
        TextView mTvDutyAward;

        @BindView(R.id.dutyitem_tv_btn_action)
        TextView mTvDutyBtn;

        @BindView(R.id.dutyitem_action_loading)
        ProgressBar mProgressBarAction;

        @BindView(R.id.dutyitem_layout_action)
        View mLayoutAction;

        @BindView(R.id.dutyitem_tv_btn_msgtip)
        ImageView mIvBtnMsgTip;

        @BindView(R.id.dutyitem_icon)
        ComiImageView mIvIcon;

        public DutyItemHolder(View view) {
            super(view);
            // ButterKnife.bind finds DutyItemHolder_ViewBinding by this class's name and fills the
            // @BindView fields and click handlers through it.
            ButterKnife.bind(this, view);
        }

        /**
         * Both bound ids arrive here: the button reports onButtonClick, and a tap elsewhere on the
         * row reports onItemClick, each with the bound item.
         */
        @OnClick({R.id.dutyitem_tv_btn_action, R.id.layout_duty_root})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dutyitem_tv_btn_action:
                    if (listener != null) {
                        listener.onButtonClick(item);
                    }
                    break;

                case R.id.layout_duty_root:
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder v = null;
        // Type 0 is a group title row and type 1 a duty row, matching getItemViewType.
        switch (type) {
            case 0:
                v = new ListEndViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.duty_group_title, viewGroup, false));
                break;

            case 1:
                DutyItemHolder holder = new DutyItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.duty_item_view, viewGroup, false));
                // Copied once per holder; see the listener field.
                holder.listener = this.listener;
                v = holder;
                break;

            default:
                break;
        }
        return v;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stays null for title rows, so the duty binding below runs only for DutyItemHolder rows.
        DutyTask.MineDutyResult.DutyItem item = null;

        // Row 0 is the daily title; with two daily duties the advanced title sits at position 3
        // (size + 1).
        if (position == 0) {
            if (holder instanceof ListEndViewHolder) {
                ((TextView) ((ListEndViewHolder)holder).contentView)
                        .setText(R.string.duty_daily);
            }

        } else if (position == dailyItems.size() + 1){
            if (holder instanceof ListEndViewHolder) {
                ((TextView) ((ListEndViewHolder)holder).contentView)
                        .setText(R.string.duty_advandced);
            }

        } else {
            // Example with 3 daily and 2 advanced duties: positions 1–3 map to dailyItems 0–2
            // (position - 1), position 4 is the advanced title, and positions 5–6 map to
            // advancedItems 0–1 (position - 3 - 2).
            if (holder instanceof DutyItemHolder) {
                if (position <= dailyItems.size()){
                    int realpos = position - 1;
                    if (realpos >= dailyItems.size()) {
                        item = null;
                    } else {
                        item = dailyItems.get(realpos);
                    }
                } else {
                    int realpos = (position - dailyItems.size() - 2);
                    if (realpos >= advancedItems.size()) {
                        item = null;
                    } else {
                        item = advancedItems.get(realpos);
                    }
                }
            }
        }

        if (item != null) {
            // The cast holds because item is only set inside the DutyItemHolder check above.
            DutyItemHolder itemHolder = (DutyItemHolder)holder;

            itemHolder.item = item;
            itemHolder.mTvDutyTitle.setText(item.title);
            itemHolder.mTvDutySubtitle.setText(item.subtitle);
            itemHolder.mTvDutyAward.setText(item.award_title);

            itemHolder.mIvIcon.loadImage(item.icon, null);

            // Reset the button state a recycled holder may carry; the check-in type then sets its
            // own state below.
            itemHolder.mTvDutyBtn.setTextColor(itemHolder.mTvDutyTitle.getResources().getColor(R.color.common_color_white));
            itemHolder.mTvDutyBtn.setBackgroundResource(R.drawable.selector_common_btn_pink);
            itemHolder.mTvDutyBtn.setEnabled(true);
            itemHolder.mProgressBarAction.setVisibility(View.GONE);
            itemHolder.mIvBtnMsgTip.setVisibility(View.GONE);
            // For check-in duties, a "finished" status gives a gray, disabled "already checked in"
            // button; any other status gives a pink check-in button plus the message tip.
            if (TextTool.isEqual(item.duty_type, "checkin")) {

                itemHolder.mLayoutAction.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setVisibility(View.VISIBLE);
                itemHolder.mIvBtnMsgTip.setVisibility(View.GONE);

                if (TextTool.isEqual(item.status, "finished")) {
                    itemHolder.mTvDutyBtn.setTextColor(itemHolder.mTvDutyTitle.getResources().getColor(R.color.common_text_no2));
                    itemHolder.mTvDutyBtn.setBackgroundResource(R.drawable.selector_common_btn_gray_border);
                    itemHolder.mTvDutyBtn.setText(R.string.checkin_already);
                    itemHolder.mTvDutyBtn.setEnabled(false);
                } else {
                    itemHolder.mTvDutyBtn.setTextColor(itemHolder.mTvDutyTitle.getResources().getColor(R.color.common_color_white));
                    itemHolder.mTvDutyBtn.setBackgroundResource(R.drawable.selector_common_btn_pink);
                    itemHolder.mTvDutyBtn.setText(R.string.checkin);
                    itemHolder.mTvDutyBtn.setEnabled(true);

                    itemHolder.mIvBtnMsgTip.setVisibility(View.VISIBLE);
                }

                // While DutyTask reports a check-in under way, the progress bar takes the button's
                // place whatever the status, until the row is bound again.
                if (DutyTask.isCheckingIn()) {
                    itemHolder.mTvDutyBtn.setVisibility(View.GONE);
                    itemHolder.mProgressBarAction.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.mTvDutyBtn.setVisibility(View.VISIBLE);
                    itemHolder.mProgressBarAction.setVisibility(View.GONE);
                }
            } else if (TextTool.isEqual(item.duty_type, "appstore_score")) {
                // Known action duties keep the pink, enabled button from the reset above and only
                // change its label; the visibility lines undo a hidden state left by a recycled
                // row of an unknown type.
                itemHolder.mLayoutAction.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setText(R.string.appstore_goodscore);
            } else if (TextTool.isEqual(item.duty_type, "appshare")) {
                itemHolder.mLayoutAction.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setText(R.string.invite_now);
            } else if (TextTool.isEqual(item.duty_type, "bind_phonenum")) {
                itemHolder.mLayoutAction.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setText(R.string.bind_phone);
            } else if (TextTool.isEqual(item.duty_type, "register")) {
                itemHolder.mLayoutAction.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setVisibility(View.VISIBLE);
                itemHolder.mTvDutyBtn.setText(R.string.regist_account);
            } else {
                // Any other duty_type has no action, so the whole action area is hidden.
                itemHolder.mTvDutyBtn.setVisibility(View.GONE);
                itemHolder.mLayoutAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the duties of a loaded list. The result does not mark which duties are advanced, so
     * they all go to the daily group.
     */
    public void setDutyResult(DutyTask.MineDutyResult result) {
        // Copies the incoming list, so later changes to result.duty_list do not alter the rows; a
        // null result or list gives an empty daily group with both title rows still shown.
        dailyItems = result != null && result.duty_list != null
                ? new ArrayList<>(result.duty_list) : new ArrayList<DutyTask.MineDutyResult.DutyItem>();
        advancedItems = new ArrayList<>();
        // Needed because every row position, including the advanced title's, shifts with the list
        // sizes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        // Must agree with onBindViewHolder: the two title positions are 0 and dailyItems.size() +
        // 1.
        if (position == 0 || position == dailyItems.size() + 1) {
            type = 0;
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the group titles; with both lists empty the count is 2.
        return dailyItems.size() + advancedItems.size() + 2;
    }

    public interface DutyItemListener {
        void onItemClick(DutyTask.MineDutyResult.DutyItem item);
        void onButtonClick(DutyTask.MineDutyResult.DutyItem item);
    }

    /**
     * Read in onCreateViewHolder, so set it before the RecyclerView creates holders.
     */
    public DutyItemListener listener;


    /**
     * Fills DutyItemHolder's fields from the inflated row and sends taps on the action button and
     * the row root to its onClick; unbind clears those fields and listeners again.
     */
    public static class DutyItemHolder_ViewBinding implements Unbinder {
      private DutyListAdapter.DutyItemHolder target;

      private View btnActionView;

      private View rootLayoutView;

      public DutyItemHolder_ViewBinding(final DutyListAdapter.DutyItemHolder target,
          View source) {
        this.target = target;

        View view;
        target.mTvDutyTitle = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_title, "field 'mTvDutyTitle'", TextView.class);
        target.mTvDutySubtitle = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_subtitle, "field 'mTvDutySubtitle'", TextView.class);
        target.mTvDutyAward = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_award, "field 'mTvDutyAward'", TextView.class);
        // The action button is both a bound field and a click source, so one lookup serves both
        // and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.dutyitem_tv_btn_action, "field 'mTvDutyBtn' and method 'onClick'");
        target.mTvDutyBtn = Utils.castView(view, R.id.dutyitem_tv_btn_action, "field 'mTvDutyBtn'", TextView.class);
        btnActionView = view;
        // ButterKnife's debouncing listener ignores further taps until a reset it posts to the
        // main thread has run, so a quick double tap gives one callback.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View v) {
            target.onClick(v);
          }
        });
        target.mProgressBarAction = Utils.findRequiredViewAsType(source, R.id.dutyitem_action_loading, "field 'mProgressBarAction'", ProgressBar.class);
        target.mLayoutAction = Utils.findRequiredView(source, R.id.dutyitem_layout_action, "field 'mLayoutAction'");
        target.mIvBtnMsgTip = Utils.findRequiredViewAsType(source, R.id.dutyitem_tv_btn_msgtip, "field 'mIvBtnMsgTip'", ImageView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.dutyitem_icon, "field 'mIvIcon'", ComiImageView.class);
        // The row root has no field; it is looked up only to receive taps.
        view = Utils.findRequiredView(source, R.id.layout_duty_root, "method 'onClick'");
        rootLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public final void doClick(View v) {
            target.onClick(v);
          }
        });
      }

      @Override
      public void unbind() {
        DutyListAdapter.DutyItemHolder target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDutyTitle = null;
        target.mTvDutySubtitle = null;
        target.mTvDutyAward = null;
        target.mTvDutyBtn = null;
        target.mProgressBarAction = null;
        target.mLayoutAction = null;
        target.mIvBtnMsgTip = null;
        target.mIvIcon = null;

        // Removing the listeners drops the anonymous click classes' references to the holder.
        btnActionView.setOnClickListener(null);
        btnActionView = null;
        rootLayoutView.setOnClickListener(null);
        rootLayoutView = null;
      }
    }
}

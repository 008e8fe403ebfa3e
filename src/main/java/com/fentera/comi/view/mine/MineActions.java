/*
 * Adapter for the "mine" page. Position 0 is one header view and position 1 is one main-actions
 * view; each is built once and rebound on every getView. Positions from 2 on are recycled duty
 * rows. The duty list comes from DutyTask and is reloaded on every notifyDataSetChanged. All
 * clicks in the header and in the rows pass through private forwarders to listener, which may be
 * null.
 */
package com.fentera.comi.view.mine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.toolbox.TextTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "mine" page: the header (account, check-in), the main actions (coins, recharge,
 * mall...), then one row per remaining duty. Clicks of all rows come to the page's ActionListener.
 * mode is the header's pull state (0 normal, 1 pulling, 2 ready to refresh, 3 refreshing).
 */
public class MineActions extends BaseAdapter {
    private final Context context;
    public MineActions.ActionListener listener;
    /**
     * Shown as the balance in the main view; it is read only when getView runs, so a new value
     * needs notifyDataSetChanged.
     */
    public int coinCount = 0;
    public int mode = 0;
    private MineHeaderView headerView;
    private MineMainView mainView;
    private final List<DutyTask.MineDutyResult.DutyItem> duties = new ArrayList<>();

    /**
     * Forwards header clicks to the page and drops them while listener is null. A check-in click
     * goes to onDutyItemClick like any duty, and a VIP check-in click goes to onCheckinFinished.
     */
    private final MineActions.HeaderListener headerListener = new MineActions.HeaderListener() {
        @Override
        public void onUserClick() {
            if (listener != null) {
                listener.onAvatarClick();
            }
        }

        @Override
        public void onCheckinClick(DutyTask.MineDutyResult.DutyItem item) {
            if (listener != null) {
                listener.onDutyItemClick(item);
            }
        }

        @Override
        public void onVipCheckinClick() {
            if (listener != null) {
                listener.onCheckinFinished();
            }
        }

        @Override
        public void onLevelClick() {
            if (listener != null) {
                listener.onLevelClick();
            }
        }
    };

    /**
     * Both a row tap and its button tap end in onDutyItemClick; the page cannot tell which one was
     * pressed.
     */
    private final MineActions.DutyActionListener dutyListener = new MineActions.DutyActionListener() {
        @Override
        public void onItemClick(DutyTask.MineDutyResult.DutyItem item) {
            if (listener != null) {
                listener.onDutyItemClick(item);
            }
        }

        @Override
        public void onActionClick(DutyTask.MineDutyResult.DutyItem item) {
            if (listener != null) {
                listener.onDutyItemClick(item);
            }
        }
    };

    public MineActions(Context context) {
        this.context = context;
    }

    /**
     * Before the header exists only mode is stored; the loading view is updated on a later call.
     * Mode 1 gives progress 0.5, mode 2 gives 1.0, and mode 3 is pinned at 1.
     */
    public void setState(int mode) {
        this.mode = mode;
        if (headerView != null) {
            MineLoadingView loadingView = headerView.getLoadingView();
            if (mode == 0) {
                loadingView.showStaticIcon();
            } else {
                loadingView.setProgress(mode == 3 ? 1f : mode / 2f);
            }
        }
    }

    /**
     * The duties shown as rows: all but check-in (in the header) and those of the main actions.
     */
    private void loadDuties() {
        // Clears first, so a reload never repeats duties and a missing result leaves no rows.
        duties.clear();
        DutyTask.MineDutyResult result = DutyTask.getMineDuties();
        if (result != null && result.duty_list != null) {
            for (DutyTask.MineDutyResult.DutyItem item : result.duty_list) {
                if (!TextTool.isEqual(item.duty_type, "checkin") && !TextTool.isEqual(item.duty_type, "game_center")
                        && !TextTool.isEqual(item.duty_type, "appstore_score")) {
                    duties.add(item);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The duties are reloaded before the base class notifies, so getCount and getView already
        // see the new list.
        loadDuties();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list is fetched again on every count, so duties that arrive late still show up
        // without a notify.
        if (duties.isEmpty()) {
            loadDuties();
        }
        // The header and main view always count. For example, 3 duties give 5 rows, with duties at
        // positions 2 to 4.
        return 2 + duties.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 2 ? duties.get(position - 2) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are their own types, so a duty row is never handed one of the single
        // views as convertView.
        return position < 2 ? position : 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                // The header is kept in a field, not taken from convertView, and it is also what
                // setState reaches.
                if (headerView == null) {
                    headerView = new MineHeaderView(context);
                    headerView.setActionListener(headerListener);
                }
                headerView.refreshUserInfo();
                // The check-in duty goes into the header even though loadDuties leaves it out of
                // the rows.
                headerView.updateCheckin(DutyTask.findDutyByType("checkin"));
                return headerView;
            case 1:
                if (mainView == null) {
                    mainView = new MineMainView(context);
                    // listener is read only when the main view is first built, so it should be set
                    // before the first getView.
                    mainView.setActionListener(listener);
                }
                mainView.mTvBalance.setText(String.valueOf(coinCount));
                return mainView;
            default: {
                // A duty row is recycled when possible; every field is rebound because a reused
                // row carries an earlier duty.
                MineDutyItemView itemView = convertView instanceof MineDutyItemView
                        ? (MineDutyItemView) convertView : new MineDutyItemView(context);
                DutyTask.MineDutyResult.DutyItem item = duties.get(position - 2);
                itemView.dutyItem = item;
                itemView.listener = dutyListener;
                itemView.mTvDutyTitle.setText(item.title);
                itemView.mTvDutySubtitle.setText(item.subtitle);
                itemView.mTvDutyAward.setText(item.award_title);
                // Finished duties keep their row but their button is disabled.
                itemView.mTvDutyBtn.setEnabled(!TextTool.isEqual(item.status, "finished"));
                return itemView;
            }
        }
    }

    /**
     * The page's callbacks.
     */
    public interface ActionListener {
        void onAvatarClick();

        void onCheckinFinished();

        void onDutyItemClick(DutyTask.MineDutyResult.DutyItem item);

        void onLevelClick();

        void onMallClick();

        void onNightModeClick();

        void onRechargeClick();

        void onThemeClick();

        void onWealthClick();
    }

    /**
     * Clicks in the header.
     */
    public interface HeaderListener {
        void onUserClick();

        void onCheckinClick(DutyTask.MineDutyResult.DutyItem item);

        void onVipCheckinClick();

        void onLevelClick();
    }

    /**
     * Clicks on a duty row and on its action button.
     */
    public interface DutyActionListener {
        void onItemClick(DutyTask.MineDutyResult.DutyItem item);

        void onActionClick(DutyTask.MineDutyResult.DutyItem item);
    }
}

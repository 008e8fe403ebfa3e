/*
 * An app-store rating dialog with like, dislike and ignore buttons. Its title image depends on a
 * logged-in user's app-store scoring duty: when that duty is found with status "notdo", a task
 * title is shown, and otherwise the plain title is. Each button calls the matching listener method
 * and then dismisses the dialog.
 */
package com.fentera.comi.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.task.business.DutyTask;
import com.fentera.comi.support.account.ComiAccount;

/**
 * 应用商店评价的对话框
 */

public class MarketDialog extends BaseDialog {
    public interface MarketActionListener {
        void onLike();
        void onDislike();
        void onIgnore();
    }
    @BindView(R.id.dialog_market_title)             ImageView       mImgTitle;

    /**
     * May stay null; clicks then only dismiss the dialog.
     */
    public MarketActionListener actionListener  = null;

    public MarketDialog(Context context) {
        super(context, R.style.ComiDialog_Tip);

        setContentView(R.layout.dialog_market);
        // Binding has to follow setContentView, because the bound views only exist once the layout
        // is set.
        ButterKnife.bind(this);
        // 是否有任务标题的显示
        boolean simpleTitle = true;
        // A logged-out user, a missing duty item or any status other than "notdo" all keep the
        // plain title.
        if (ComiAccount.isLoggedIn()) {
            // 显示任务标题
            DutyTask.MineDutyResult.DutyItem itemMarket = DutyTask.findDutyItem("appstore_score");
            if (itemMarket != null && "notdo".equals(itemMarket.status)) {
                simpleTitle = false;
            }
        }
        mImgTitle.setImageResource(simpleTitle ? R.drawable.dialog_market_title : R.drawable.dialog_market_title_task);
    }

    @OnClick({R.id.dialog_market_like, R.id.dialog_market_dislike, R.id.dialog_market_ignore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_market_like :
                if (actionListener != null) {
                    actionListener.onLike();
                }
                break;
            case R.id.dialog_market_dislike :
                if (actionListener != null) {
                    actionListener.onDislike();
                }
                break;
            case R.id.dialog_market_ignore :
                if (actionListener != null) {
                    actionListener.onIgnore();
                }
                break;
        }

        // Runs after every bound button, whether a listener is set or not.
        dismiss();
    }
}

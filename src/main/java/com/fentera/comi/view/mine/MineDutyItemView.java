/*
 * Renders one duty entry as a RelativeLayout and reports clicks on it to a listener. Construction
 * inflates the layout into this view and then binds the annotated fields, so the fields are usable
 * only after a constructor returns. The current item and listener are held in package fields and
 * passed on unchanged when the row or its action button is clicked.
 */
package com.fentera.comi.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.task.business.DutyTask;

public class MineDutyItemView extends RelativeLayout {

    @BindView(R.id.tv_duty_title)
    TextView mTvDutyTitle;

    @BindView(R.id.tv_duty_subtitle)
    TextView mTvDutySubtitle;

    @BindView(R.id.tv_duty_award)
    TextView mTvDutyAward;

    @BindView(R.id.tv_duty_btn_action)
    TextView mTvDutyBtn;

    @BindView(R.id.duty_item_action_loading)
    ProgressBar mProgressBarAction;

    @BindView(R.id.layout_duty_action)
    View mLayoutAction;

    @BindView(R.id.iv_duty_btn_msgtip)
    ImageView mIvBtnMsgTip;

    /**
     * Either may be null: a null listener makes clicks no-ops, while a null item is still
     * forwarded as is.
     */
    DutyTask.MineDutyResult.DutyItem dutyItem;
    MineActions.DutyActionListener listener;

    public MineDutyItemView(Context context) {
        super(context);
        initView(context);
    }

    public MineDutyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before binding, because every bound id is required and would
        // otherwise be missing.
        LayoutInflater.from(context).inflate(R.layout.mine_duty_item_view, this);
        ButterKnife.bind(this);
    }

    @OnClick(value = {R.id.layout_duty_root, R.id.tv_duty_btn_action})
    public void onClick(View v) {
        // Ids other than the two bound ones fall through with no effect.
        switch (v.getId()) {
            case R.id.layout_duty_root:
                if (listener != null) {
                    listener.onItemClick(dutyItem);
                }
                break;
            case R.id.tv_duty_btn_action:
                if (listener != null) {
                    listener.onActionClick(dutyItem);
                }
                break;
        }
    }

}

/*
 * Connects RechargeActivity's view fields to the layout and routes clicks on the bind-tip layout
 * to its onClick through ButterKnife's debouncing listener, which drops rapid repeat clicks.
 * unbind clears the target and removes that listener.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiTitleBar;

public class RechargeActivity_ViewBinding implements Unbinder
{
    private RechargeActivity target;
    private View bindTipView;

    public RechargeActivity_ViewBinding(final RechargeActivity target, View source)
    {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.recharge_listview, "field 'mListView'", ListView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.recharge_loading, "field 'mLoadingView'", LoadingView.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.recharge_error, "field 'mErrorView'", ErrorView.class);
        target.mComiTitleBar = Utils.findRequiredViewAsType(source, R.id.recharge_titlebar, "field 'mComiTitleBar'", ComiTitleBar.class);
        // source is reassigned to the bind-tip view, which becomes the field, the view kept for
        // unbind, and the click target.
        source = Utils.findRequiredView(source, R.id.recharge_layout_account_bind_tip, "field 'mLayoutBindTip' and method 'onClick'");
        target.mLayoutBindTip = source;
        bindTipView = source;
        source.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind()
    {
        // Clearing the target lets the activity be collected; removing the listener stops later
        // clicks from reaching it.
        target = null;
        if (bindTipView != null)
        {
            bindTipView.setOnClickListener(null);
            bindTipView = null;
        }
    }
}

/*
 * Binds MainActivity's bottom bar, background image and notification bar views from its layout,
 * and sends taps on the notification bar and its close icon to the activity's onClick. Both
 * clickable views are also kept here so unbind can remove their listeners after nulling the
 * activity's fields. unbind throws if called twice.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.BackgroundImageView;
import com.fentera.comi.view.BottomBar;

public class MainActivity_ViewBinding implements Unbinder
{
    private MainActivity target;

    private View notifyBarView;

    private View notifyCloseView;

    public MainActivity_ViewBinding( final MainActivity target, View source )
    {
        this.target = target;
        target.mBottomBar = Utils.findRequiredViewAsType( source, R.id.bottom_bar, "field 'mBottomBar'", BottomBar.class );
        target.mImgBackground = Utils.findRequiredViewAsType( source, R.id.statusbar_background, "field 'mImgBackground'", BackgroundImageView.class );
        target.mTvNotifyContent = Utils.findRequiredViewAsType( source, R.id.main_view_notify_tv_content, "field 'mTvNotifyContent'", TextView.class );
        // The notification bar is stored as a plain View, so no cast is needed; it serves as both
        // a field and a click source.
        View view = Utils.findRequiredView( source, R.id.main_view_notify_bar, "field 'mLayoutNotifyBar' and method 'onClick'" );
        target.mLayoutNotifyBar = view;
        this.notifyBarView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.onClick( v );
            }
        } );
        // The close icon has no activity field; only its listener is set, and notifyCloseView is
        // the only reference kept for clearing it.
        View view2 = Utils.findRequiredView( source, R.id.main_view_notify_iv_close, "method 'onClick'" );
        this.notifyCloseView = view2;
        view2.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.onClick( v );
            }
        } );
    }

    @Override // butterknife.Unbinder
    public void unbind()
    {
        MainActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;
        target.mBottomBar = null;
        target.mImgBackground = null;
        target.mLayoutNotifyBar = null;
        target.mTvNotifyContent = null;
        // The listeners are removed so the views stop holding the anonymous listeners, which
        // capture the activity.
        this.notifyBarView.setOnClickListener( null );
        this.notifyBarView = null;
        this.notifyCloseView.setOnClickListener( null );
        this.notifyCloseView = null;
    }
}

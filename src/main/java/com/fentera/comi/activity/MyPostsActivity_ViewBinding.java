/*
 * Fills MyPostsActivity's pager and tab-strip fields from the layout, as its @BindView fields
 * expect, and routes taps on the back button to handleClick. unbind nulls the fields, removes the
 * back listener, and throws on a second call.
 */
package com.fentera.comi.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyPostsActivity_ViewBinding implements Unbinder
{
    private MyPostsActivity target;

    private View backView;

    public MyPostsActivity_ViewBinding( final MyPostsActivity target, View source )
    {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType( source, R.id.my_posts_vierpager, "field 'mViewPager'", ViewPager.class );
        target.mPageTab = Utils.findRequiredViewAsType( source, R.id.my_posts_tab, "field 'mPageTab'", MagicIndicator.class );
        // The back button has no field in the activity, so backView is kept here only to clear its
        // listener in unbind.
        View view = Utils.findRequiredView( source, R.id.my_posts_back, "method 'handleClick'" );
        this.backView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.handleClick( v );
            }
        } );
    }

    @Override // butterknife.Unbinder
    public void unbind()
    {
        MyPostsActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        // Clearing target first makes any repeat call hit the guard above.
        this.target = null;
        target.mViewPager = null;
        target.mPageTab = null;
        this.backView.setOnClickListener( null );
        this.backView = null;
    }
}

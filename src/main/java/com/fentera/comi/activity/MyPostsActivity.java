/*
 * Shows the user's own posts in swipeable tabs, one per entry of tabTitleIds, each backed by a
 * PostFragment and linked to a MagicIndicator tab strip. onCreate binds the views, sets the pager
 * adapter and builds the tab strip from the same title ids, so the tab count, page count and
 * titles all come from that one array. Each fragment gets postActionListener. When a fragment's
 * empty view is clicked with a non-empty type, the activity sets a result code for that type and
 * finishes.
 */
package com.fentera.comi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentera.comi.R;
import com.fentera.comi.fragment.BaseFragment;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.holder.EmptyViewHolder;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.base.ui.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.TitleTabHelper;

public class MyPostsActivity extends BaseActivity
{
    @BindView(R.id.my_posts_tab)
    MagicIndicator mPageTab;

    @BindView(R.id.my_posts_vierpager)
    ViewPager mViewPager;

    /**
     * Order matters here: index 0 is the "send" tab and index 1 the "discuss" tab, matching the
     * cases in getItem.
     */
    public final int[] tabTitleIds = { R.string.msg_center_send, R.string.msg_center_discuss};

    private final EmptyViewHolder.EmptyViewCallback postActionListener = new EmptyViewHolder.EmptyViewCallback()
    {
        @Override
        public final void onEmptyViewClick( String type )
        {
            // A null or empty type does nothing, so the activity stays open.
            if ( !TextTool.isEmpty( ( CharSequence ) type ) )
            {
                // 65535 is a no-match marker that equals neither case below. An unknown type
                // therefore finishes the activity without setting a result.
                char typeIndex = 65535;
                // The hash narrows the type to one candidate and equals confirms it, so a
                // different string with the same hash is treated as unknown.
                switch ( type.hashCode() )
                {
                    case 3526536:
                        if ( type.equals( "send" ) )
                        {
                            typeIndex = 0;
                        }
                        break;
                    case 1671386080:
                        if ( type.equals( "discuss" ) )
                        {
                            typeIndex = 1;
                        }
                        break;
                    default:
                        break;
                }
                // report which tab the user left from
                switch ( typeIndex )
                {
                    case 0:
                        MyPostsActivity.this.setResult( 1100 );
                        break;
                    case 1:
                        MyPostsActivity.this.setResult( 1101 );
                        break;
                    default:
                        break;
                }
                MyPostsActivity.this.finish();
            }
        }
    };

    @OnClick(R.id.my_posts_back)
    public void handleClick( View view )
    {
        // Finishes only when the click comes from the my_posts_back view; a null view is ignored.
        if ( view != null && view.getId() == R.id.my_posts_back )
        {
            finish();
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_my_posts );
        ButterKnife.bind( this );
        MyPostsPagerAdapter myPostsPagerAdapter = new MyPostsPagerAdapter( getSupportFragmentManager() );

        this.mViewPager.setAdapter( myPostsPagerAdapter );
        // The titles are collected in tabTitleIds order so they line up with the adapter's page
        // positions.
        List<String> titles = new ArrayList<>();
        for ( int titleId : this.tabTitleIds )
        {
            titles.add( getResources().getString( titleId ) );
        }

        TitleTabHelper.setUp( this, titles, this.mPageTab, this.mViewPager, getResources().getColor(
                R.color.banner_txtcolor_normal ), getResources().getColor( R.color.banner_txtcolor_clip ), ThemeManager.getInstance().getColor(
                        R.color.common_background_white_alpha ), getResources().getDimension( R.dimen.tab_inner_height ), getResources()
                                .getDimension( R.dimen.tab_margin_vertical ) );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private final class MyPostsPagerAdapter extends ComiFragmentPagerAdapter
    {
        /**
         * The cache is sized to the tab count. getItem checks it first and stores each fragment it
         * creates, so a cached fragment is returned instead of a new one.
         */
        private final ComiFragmentCacher fragmentCache = new ComiFragmentCacher( MyPostsActivity.this.tabTitleIds.length );

        public MyPostsPagerAdapter( FragmentManager fm )
        {
            super( fm );
        }

        @Override
        public final int getCount()
        {
            return MyPostsActivity.this.tabTitleIds.length;
        }

        @Override
        public final Fragment getItem( int position )
        {
            BaseFragment fragment = this.fragmentCache.get( position );
            // A position other than 0 or 1 leaves fragment null, and null is cached and returned;
            // getCount limits the pager to positions 0 and 1.
            if ( fragment == null )
            {
                switch ( position )
                {
                    case 0:
                        // The two tabs differ only in the type string. The listener is attached
                        // right after creation so the fragment's empty-view clicks reach this
                        // activity.
                        fragment = PostFragment.newInstance( 0L, 0L, 0L, 0L, "send", 0, 0, null, true, 0, false, null );
                        ( ( PostFragment ) fragment ).authFilter = MyPostsActivity.this.postActionListener;
                        break;
                    case 1:
                        fragment = PostFragment.newInstance( 0L, 0L, 0L, 0L, "discuss", 0, 0, null, true, 0, false, null );
                        ( ( PostFragment ) fragment ).authFilter = MyPostsActivity.this.postActionListener;
                        break;
                    default:
                        break;
                }
                this.fragmentCache.put( position, fragment );
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle( int position )
        {
            // Titles come from the same array as getCount; a position beyond it would throw
            // ArrayIndexOutOfBoundsException.
            return MyPostsActivity.this.getResources().getString( MyPostsActivity.this.tabTitleIds[position] );
        }
    }
}

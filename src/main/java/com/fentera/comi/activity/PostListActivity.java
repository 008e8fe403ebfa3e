/*
 * Shows one list of posts in a PostFragment whose filters come from the launching intent, and
 * keeps the title bar in step with the counts the fragment reports while scrolling. onCreate reads
 * the intent, calls Analytics for the official and fine-picture sources, and adds the fragment. It
 * then either passes source info to the fragment or clears that info and hides the fragment's send
 * button. The title is set once with zero counts and updated on each onScrolled callback.
 */
package com.fentera.comi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.fragment.PostFragment;
import com.fentera.comi.support.stat.Analytics;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.ComiTitleBar;

public class PostListActivity extends BaseActivity
{
    @BindView(R.id.post_list_titlebar)
    ComiTitleBar mTitleBar;

    private String area;

    private int extractCount;

    private String honorKey;

    private PostFragment postFragment;

    private int postCount;

    private String source;

    private long areaId = 0;

    private long userId = 0;

    private long topicId = 0;

    public PostListActivity()
    {
        this.postFragment = null;
    }

    private final ComiTitleBar.OnTitleBarListener titleBarListener = new ComiTitleBar.OnTitleBarListener()
    {

        @Override
        public final void onTitleBarBackClick()
        {
            PostListActivity.this.finish();
        }
    };

    private final PostFragment.PostCallback fragmentListener = new PostFragment.PostCallback()
    {

        @Override
        public final void onScrolled( int postCount, int extractCount )
        {
            PostListActivity.this.updateTitle( postCount, extractCount );
        }
    };

    /**
     * postCount is always replaced, but extractCount is replaced only while the stored value is
     * zero or the new value is positive, so a later zero report keeps a known count. For example,
     * with 12 stored, a report of 0 keeps 12 and a report of 15 sets 15.
     */
    private void updateTitle( int postCount, int extractCount )
    {
        this.postCount = postCount;
        if ( this.extractCount == 0 || extractCount > 0 )
        {
            this.extractCount = extractCount;
        }
        if ( this.mTitleBar != null )
        {
            String title;
            // With the "extract" honor key, the title shows only the formatted extract count.
            // Otherwise it is the area name, or a default string when that is empty, with the post
            // count appended only when the passed count is above zero.
            if ( "extract".equals( this.honorKey ) )
            {
                title = String.format( getResources().getString( R.string.post_extract_txt), ConvertTool.formatCount( this.extractCount ) );
            }
            else
            {
                title = !TextTool.isEmpty( ( CharSequence ) this.area ) ? this.area : getString( R.string.post_area);
                if ( postCount > 0 )
                {
                    title = String.format( getResources().getString( R.string.detailspage_title_post ), title, ConvertTool.formatCount( this.postCount ) );
                }
            }
            this.mTitleBar.setTitle( title );
        }
    }

    @Override
    protected void onCreate( Bundle bundle )
    {
        String sourceType;
        super.onCreate( bundle );
        setContentView( R.layout.activity_post_list );
        ButterKnife.bind( this );
        this.areaId = Intents.getAreaId( getIntent() );
        this.userId = Intents.getUserId( getIntent() );
        this.area = Intents.getAreaName( getIntent() );
        this.source = Intents.getSource( getIntent() );
        Intent intent = getIntent();
        // The honor key is read straight from the "ikey_honor" extra rather than through Intents;
        // a null intent gives a null key.
        this.honorKey = intent != null ? intent.getStringExtra( "ikey_honor" ) : null;
        long filterId = Intents.getFilterId( getIntent() );
        this.topicId = Intents.getTopicId( getIntent() );
        if ( !TextUtils.isEmpty( this.source ) )
        {
            if ( this.source.equals( "offical" ) )
            {
                Analytics.trackOfficialPage( "社区帖子列表" );
            }
            else if ( this.source.equals( "finepic_area" ) )
            {
                Analytics.trackFinePicPage( "社区帖子列表" );
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The fragment is created and its callback set before the transaction is committed, so its
        // scroll reports reach updateTitle.
        this.postFragment = PostFragment.newInstance( this.areaId, filterId, this.userId, this.topicId, this.source, 0, 0, null, true, 0, false,
                this.honorKey );

        PostFragment postFragment = this.postFragment;
        postFragment.callback = this.fragmentListener;
        transaction.replace( R.id.post_list_content, postFragment );
        transaction.commit();
        this.mTitleBar.listener = this.titleBarListener;
        if ( !TextTool.isEmpty( ( CharSequence ) this.source ) )
        {
            String type = this.source;
            char typeIndex = '\uffff';
            // The hash picks one candidate string and equals confirms it, so a different string
            // with a matching hash stays unmatched.
            int hashCode = type.hashCode();
            if ( hashCode != -1106750929 )
            {
                if ( hashCode != -492994546 )
                {
                    if ( hashCode != 97425 )
                    {
                        if ( hashCode == 92962932 && type.equals( "anime" ) )
                        {
                            typeIndex = 0;
                        }
                    }
                    else if ( type.equals( "bet" ) )
                    {
                        typeIndex = 2;
                    }
                }
                else if ( type.equals( "irrigation" ) )
                {
                    typeIndex = 3;
                }
            }
            else if ( type.equals( "league" ) )
            {
                typeIndex = 1;
            }
            if ( typeIndex == 0 )
            {
                sourceType = "anime";
            }
            else if ( typeIndex == 1 )
            {
                sourceType = "league";
            }
            else if ( typeIndex == 2 )
            {
                sourceType = "bet";
            }
            else if ( typeIndex != 3 )
            {
                sourceType = "comic";
            }
            else
            {
                sourceType = "irrigation";
            }
        }
        else
        {
            sourceType = null;
        }
        // Source info goes to the fragment only when there is no honor key, the source is neither
        // "finepic_area" nor "offical", and sourceType is set. sourceType is always set when the
        // source is non-empty. For example, source "bet" with no honor key calls
        // setSourceInfo("bet", areaId, userId, topicId).
        if ( TextTool.isEmpty( ( CharSequence ) this.honorKey ) && !TextTool.equals( this.source, "finepic_area" ) && !TextTool.equals(
                this.source, "offical" ) && !TextTool.isEmpty( ( CharSequence ) sourceType ) )
        {
            this.postFragment.setSourceInfo( sourceType, this.areaId, this.userId, this.topicId );
        }
        else
        {
            // Otherwise the fragment's source fields are reset to null and zero.
            PostFragment fragment = this.postFragment;
            fragment.sourceKey = null;
            fragment.sourceId = 0L;
            fragment.sourceParent = 0L;
            fragment.sourceExtra = 0L;
            // detach the send button from its anchor and hide it
            if ( fragment.mFabSendPost != null )
            {
                CoordinatorLayout.LayoutParams layoutParams = ( CoordinatorLayout.LayoutParams ) fragment.mFabSendPost.getLayoutParams();
                layoutParams.setAnchorId( -1 );
                fragment.mFabSendPost.setLayoutParams( layoutParams );
                fragment.mFabSendPost.setVisibility( View.GONE );
            }
        }
        // Sets an initial title before any scroll report arrives. With zero counts this is the
        // area name alone, or the extract title with a count of zero.
        updateTitle( 0, 0 );
    }

    @Override
    protected void onDestroy()
    {
        // postFragment is null only if onCreate never reached the fragment creation; otherwise the
        // fragment releases its view before the superclass teardown.
        PostFragment postFragment = this.postFragment;
        if ( postFragment != null )
        {
            postFragment.releaseView();
        }
        super.onDestroy();
    }
}

/*
 * Connects PostDetailActivity's title bar, list, error and loading views, comment input, praise
 * animation image and two clickable views from the layout. Clicks on the comment shadow and the
 * send-reply guide go to the activity's onClick. Both clickable views are also held here so unbind
 * can detach their listeners after nulling every bound field. unbind throws once the bindings are
 * already cleared.
 */
package com.fentera.comi.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.view.ErrorView;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.widget.ComiEditSendView;
import com.fentera.comi.widget.ComiTitleBar;

public class PostDetailActivity_ViewBinding implements Unbinder
{
    private PostDetailActivity target;

    private View commentShadowView;

    private View sendGuideView;

    public PostDetailActivity_ViewBinding( final PostDetailActivity target, View source )
    {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType( source, R.id.post_detail_title, "field 'mTitleBar'", ComiTitleBar.class );
        target.mListView = Utils.findRequiredViewAsType( source, R.id.post_detail_listview, "field 'mListView'", ListView.class );
        target.mErrorView = Utils.findRequiredViewAsType( source, R.id.post_detail_error, "field 'mErrorView'", ErrorView.class );
        target.mLoadingView = Utils.findRequiredViewAsType( source, R.id.post_detail_loading, "field 'mLoadingView'", LoadingView.class );
        target.mSendView = Utils.findRequiredViewAsType( source, R.id.post_detail_comment_post, "field 'mSendView'", ComiEditSendView.class );
        // The view is found as a plain View first, so the same object serves both the ImageView
        // field, after a checked cast, and the click listener. A missing id or a wrong type throws
        // with this description in the message.
        View view = Utils.findRequiredView( source, R.id.post_detail_comment_shadow, "field 'mIvCommentShadow' and method 'onClick'" );

        target.mIvCommentShadow = Utils.castView( view, R.id.post_detail_comment_shadow, "field 'mIvCommentShadow'", ImageView.class );
        this.commentShadowView = view;
        view.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.onClick( v );
            }
        } );

        // The send guide is stored as a plain View and needs no cast.
        View view3 = Utils.findRequiredView( source, R.id.layout_post_detail_send_reply_guide, "field 'mLayoutSendGuide' and method 'onClick'" );
        target.mLayoutSendGuide = view3;
        this.sendGuideView = view3;
        view3.setOnClickListener( new DebouncingOnClickListener()
        {
            @Override // butterknife.internal.DebouncingOnClickListener
            public final void doClick( View v )
            {
                target.onClick( v );
            }
        } );

        target.mImgPraiseAnim = Utils.findRequiredViewAsType( source, R.id.post_detail_praise_img_anim, "field 'mImgPraiseAnim'", ImageView.class );
    }

    @Override // butterknife.Unbinder
    public void unbind( )
    {
        // The target is copied into a local so its fields can still be nulled after this.target is
        // cleared.
        PostDetailActivity target = this.target;
        if ( target == null )
        {
            throw new IllegalStateException( "Bindings already cleared." );
        }
        this.target = null;
        target.mTitleBar = null;
        target.mListView = null;
        target.mErrorView = null;
        target.mLoadingView = null;
        target.mSendView = null;
        target.mIvCommentShadow = null;
        target.mLayoutSendGuide = null;
        target.mImgPraiseAnim = null;
        // The listeners are cleared so the views no longer hold the anonymous listeners, and
        // through them the activity.
        this.commentShadowView.setOnClickListener( null );
        this.commentShadowView = null;
        this.sendGuideView.setOnClickListener( null );
        this.sendGuideView = null;
    }
}

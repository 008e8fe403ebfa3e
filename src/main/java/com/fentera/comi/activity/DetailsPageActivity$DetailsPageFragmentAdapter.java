package com.fentera.comi.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.fentera.comi.R;
import com.fentera.comi.fragment.ComiFragmentBase;
import com.fentera.comi.fragment.ComiFragmentCacher;
import com.fentera.comi.fragment.ComiFragmentPagerAdapter;
import com.fentera.comi.fragment.ComicInfoFragment;
import com.fentera.comi.fragment.CommentListFragment;
import com.fentera.comi.fragment.EpisodeListFragment;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.view.detailspage.CommentBaseView$CommentBaseViewListener;
import com.fentera.comi.view.detailspage.CommentMoreView$CommentMoreViewListener;

/**
 * Pager adapter for the three detail tabs. Fragments are cached per position and dropped when the
 * pager destroys that page.
 */
class DetailsPageActivity$DetailsPageFragmentAdapter extends ComiFragmentPagerAdapter {
    /**
     * Title string resource ids, ordered as tab 0 info, 1 episodes, 2 comments. The array length
     * also sets the tab count.
     */
    private final int[] tabTitles = { 2131361894, 2131361893, 2131361854};
    private ComiFragmentCacher fragmentCache = new ComiFragmentCacher(tabTitles.length);
    final DetailsPageActivity activity;
    int commentCount;

    @Override
    public final CharSequence a(int i) {
        String string = "";
        switch (i) {
            case 0:
                string = this.activity.getResources().getString(this.tabTitles[0]);
                break;
            case 1:
                string = this.activity.getResources().getString(this.tabTitles[1]);
                break;
            case 2:
                String countText = ConvertTool.formatCount(this.commentCount);
                // The comment tab shows the formatted count when ConvertTool returns text, and the
                // plain title otherwise.
                string = !TextTool.isEmpty(countText) ? String.format(this.activity.getResources().getString(R.string.tab_text_comments_count_pattern), new Object[]{countText}) : this.activity.getResources().getString(this.tabTitles[2]);
                break;
            default:
                break;
        }
        return string;
    }

    public DetailsPageActivity$DetailsPageFragmentAdapter(DetailsPageActivity detailsPageActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = detailsPageActivity;
    }

    @Override
    public final Fragment getItem(int i) {
        // Each call builds the fragment for a position only on a cache miss, so later calls return
        // the same instance until it is released.
        ComiFragmentBase comiFragmentBase = this.fragmentCache.get(i);
        if (comiFragmentBase == null) {
            switch (i) {
                case 1:
                    comiFragmentBase = EpisodeListFragment.newInstance(this.activity);
                    ((EpisodeListFragment) comiFragmentBase).innerScrollListener = this.activity.innerListScrollListener;
                    break;
                case 2:
                    comiFragmentBase = CommentListFragment.newInstance(this.activity);
                    CommentMoreView$CommentMoreViewListener moreListener = this.activity.commentMoreListener;
                    CommentListFragment commentListFragment = (CommentListFragment) comiFragmentBase;
                    if (commentListFragment.adapter != null) {
                        commentListFragment.adapter.moreListener = moreListener;
                    }
                    if (commentListFragment.adapter != null) {
                        // Listeners are attached only when the new fragment already has an
                        // adapter.
                        commentListFragment.adapter.moreViewState = 3;
                    }
                    CommentBaseView$CommentBaseViewListener replyListener = this.activity.commentBaseListener;
                    if (commentListFragment.adapter != null) {
                        commentListFragment.adapter.replyListener = replyListener;
                    }
                    break;
                default:
                    comiFragmentBase = ComicInfoFragment.newInstance(this.activity);
                    break;
            }
            this.fragmentCache.put(i, comiFragmentBase);
        }
        return comiFragmentBase;
    }

    @Override
    public final int a() {
        return this.tabTitles.length;
    }

    @Override
    public final void a(ViewGroup viewGroup, int i, Object obj) {
        super.a(viewGroup, i, obj);
        // Releasing the cache entry means the next getItem for this position creates a new
        // fragment.
        this.fragmentCache.releaseAt(i);
    }

    public final boolean isCurrentAtBottom() {
        boolean isAtBottom;
        if (this.activity.viewPager != null) {
            Fragment item = getItem(this.activity.viewPager.getCurrentItem());
            if (item instanceof DetailsPageActivity$ScrollPositionAble) {
                isAtBottom = ((DetailsPageActivity$ScrollPositionAble) item).isAtBottom();
                return isAtBottom;
            }
        }
        // Pages that do not implement ScrollPositionAble never count as at bottom.
        isAtBottom = false;
        return isAtBottom;
    }

    public final EpisodeListFragment getEpisodeFragment() {
        Fragment item = getItem(1);
        return item instanceof EpisodeListFragment ? (EpisodeListFragment) item : null;
    }

    public final ComicInfoFragment getComicInfoFragment() {
        Fragment item = getItem(0);
        return item instanceof ComicInfoFragment ? (ComicInfoFragment) item : null;
    }

    public final CommentListFragment getCommentFragment() {
        Fragment item = getItem(2);
        return item instanceof CommentListFragment ? (CommentListFragment) item : null;
    }
}

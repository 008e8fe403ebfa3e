/*
 * A footer row for a comment list that shows a loading, load-more or retry status and reports taps
 * to a listener. The constructor inflates the layout into the view itself and then injects the
 * child views. setMoreViewState stores a numeric state, which the injected click handler reads,
 * and switches the text and spinner to match.
 */
package com.fentera.comi.view.detailspage;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.comi.R;

import butterknife.ButterKnife;

public class CommentMoreView extends RelativeLayout {

    TextView        moreText;
    ProgressBar     progressBar;

    /**
     * Starts null, and the click handler checks for null before calling it.
     */
    CommentMoreView.CommentMoreViewListener listener = null;
    /**
     * Defaults to 0, which matches no case here or in the click handler, so taps are ignored until
     * a state is set.
     */
    int state;

    public CommentMoreView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_comment_more, this);
        // This must run after inflate because injection finds the children by id inside this view.
        ButterKnife.inject(this);
    }

    public void setListener(CommentMoreView.CommentMoreViewListener listener) {
        this.listener = listener;
    }

    // States: 1 loading, 2 hidden, 3 load more, 4 retry
    public void setMoreViewState(int state) {
        // The state is stored before the switch, so an unknown code such as 7 is still recorded:
        // it leaves the visibility unchanged and makes taps do nothing.
        this.state = state;

        switch (this.state) {
            case 1:
                moreText.setText(R.string.comment_more_view_loading);
                moreText.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);

                break;

            case 2:
                // The root view stays clickable, but state 2 is ignored by the click handler.
                moreText.setVisibility(GONE);
                progressBar.setVisibility(GONE);
                break;

            case 3:
                moreText.setText(R.string.comment_more_view_load_more);
                moreText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);

                break;

            case 4:
                moreText.setText(R.string.comment_more_view_retry);
                moreText.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);

                break;

            default:

                break;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public static interface CommentMoreViewListener {
        void onLoadMore();
        void onRetry();
    }
}

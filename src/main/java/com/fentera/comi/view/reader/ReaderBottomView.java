/*
 * Bottom bar of the reader that shows praise and comment counts and has praise, comment and share
 * controls. Views are bound in onFinishInflate, and clicks on the three controls arrive at
 * onClick, which forwards them to the listener by view id. The setters write to the bound views,
 * so they need inflation to have finished.
 */
package com.fentera.comi.view.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.R;

import butterknife.ButterKnife;

public class ReaderBottomView extends LinearLayout {

    public View                     bottomLayout;

    TextView                 praiseCountView;

    TextView                 commentCountView;

    ImageView                praiseIcon;

    /**
     * May be null; clicks are then ignored.
     */
    public ReaderBottomView.ReaderBottomViewListener listener;

    
    /**
     * Maps each control's view id to one listener callback; any other id is ignored.
     */
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.rdbaa_iv_share:
            if (listener != null) {
                listener.onShareClick();
            }
            break;
        case R.id.rdbaa_tv_comment_count:
            if (listener != null) {
                listener.onCommentClick();
            }
            break;
        case R.id.rdbaa_iv_praise:
            if (listener != null) {
                listener.onPraiseClick();
            }
            break;
        default:
            break;
        }
    }

    public ReaderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderBottomView(Context context) {
        super(context);
    }

    @Override 
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs after inflation so the child views exist; calling a setter earlier meets
        // null fields.
        ButterKnife.inject(this);
    }

    public void setBottomPraiseImageRes(int res) {
        praiseIcon.setImageResource(res);
    }

    public void setCommentCount(int count) {
        // Counts are shown as plain decimal text.
        commentCountView.setText(String.valueOf(count));
    }

    public void setPraiseCount(int count) {
        praiseCountView.setText(String.valueOf(count));
    }

    public static interface ReaderBottomViewListener {
        void onPraiseClick();

        void onCommentClick();

        void onShareClick();

    }
}

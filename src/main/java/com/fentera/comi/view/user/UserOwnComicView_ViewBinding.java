/*
 * Binds a UserOwnComicView to its inflated layout. The constructor looks up the poster, title,
 * description and praise-count views by id and stores each in the matching field of the target. It
 * then attaches a debounced click listener to the content area that forwards each click to the
 * target's handleClick. The target and the clicked view are kept in fields.
 */
package com.fentera.comi.view.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentera.comi.R;
import com.fentera.comi.widget.ComiImageView;

public class UserOwnComicView_ViewBinding implements Unbinder {
    private UserOwnComicView target;
    private View contentView;

    public UserOwnComicView_ViewBinding(UserOwnComicView target, View view) {
        this.target = target;

        target.mImgPoster = Utils.findRequiredViewAsType(view, R.id.user_comic_poster, "field 'mImgPoster'", ComiImageView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(view, R.id.user_comic_txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtDesc = Utils.findRequiredViewAsType(view, R.id.author_comic_txt_desc, "field 'mTxtDesc'", TextView.class);
        target.mTxtPraiseCount = Utils.findRequiredViewAsType(view, R.id.user_comic_praise_count, "field 'mTxtPraiseCount'", TextView.class);
        // findRequiredView fails with the given description when the id is absent, so a layout
        // without the content area breaks binding at once instead of leaving the click unwired.
        view = Utils.findRequiredView(view, R.id.user_comic_content, "method 'handleClick'");
        this.contentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.handleClick(v);
            }
        });
    }
}

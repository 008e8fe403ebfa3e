/*
 * Shows one favorites entry in the bookcase: the constructor inflates rl_bookcase_favorites_item
 * into this layout and binds its fields, and the caller sets favorites afterwards. A tap opens
 * DetailsPageActivity for that comic. A long press asks for confirmation and, on the right button,
 * submits a BookCaseTask for the comic through the shared executor. While favorites is null, a tap
 * does nothing and confirming submits no task.
 */
package com.fentera.comi.view.bookcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.view.ComiBasicImageView;
import com.fentera.comi.view.HorizontalConfirmDialog;

public class FavoritesItemView extends RelativeLayout {

    public ComiBasicImageView poster;

    public TextView comicTitle;

    public TextView updateText;
    
    public ImageView upImage;

    /**
     * Nothing in this class assigns it, so the owner must set it before taps have any effect.
     */
    public Favorites favorites = null;

    public FavoritesItemView(Context context) {
        super(context);

        // Inflation must come before inject so the bound IDs exist; with this as the root, the
        // inflated views attach directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.rl_bookcase_favorites_item, this);
        ButterKnife.inject(this);
    }

    void handleClick(View view) {
        if (favorites != null) {
            switch (view.getId()) {
                case R.id.favorites_image_holder:
                    // Only the image holder is wired to this handler; the intent carries the comic
                    // ID and a fixed source label.
                    getContext().startActivity(new Intents.Builder(getContext(), DetailsPageActivity.class)
                            .setComicInfo(favorites.mComicID, "favorites")
                            .setSourceInfo(0L, "\u8ba2\u9605\u5217\u8868").intent);
                    break;
                default:
                    break;
            }
        }
    }

    boolean handleLongClick(View view) {
        if (view != null) {
            final HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(getContext());
            dialog.setTitle(2131361931);
            dialog.setLeftButtonText(2131361843);
            dialog.setRightButtonText(2131361875);
            dialog.setContentText(2131361930);
            dialog.listener = new HorizontalConfirmDialog.HorizontalConfirmDialogListener() {
                @Override
                public final void onRightClick() {
                    // favorites is read when the button is pressed, not when the dialog opened, so
                    // if the row is given another entry while the dialog is open, the task targets
                    // the new one.
                    if (favorites != null) {
                        BookCaseTask task = new BookCaseTask(504);
                        task.comicId = favorites.mComicID;
                        ComiTaskExecutor.getInstance().submit(task);
                    }
                    dialog.dismiss();
                }

                @Override
                public final void onLeftClick() {
                    dialog.dismiss();
                }
            };
            dialog.show();
            // Consume the long click so no click follows it
            return true;
        }
        return false;
    }
}

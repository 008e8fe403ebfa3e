/*
 * Shows one subscribed comic in the bookcase: a tap on the row or its episode area opens the
 * comic's details page, a tap on one of four episode buttons opens the reader at that episode, and
 * a long press asks to unsubscribe. The view fields and both handlers are wired by the generated
 * injector, which routes each listener to handleClick or handleLongClick. favorites and the four
 * episode fields are read only when a tap or confirm happens, so their values at that moment
 * decide what opens. Until favorites is set, every tap does nothing.
 */
package com.fentera.comi.view.bookcase;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.data.model.EpisodeInfo;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.view.HorizontalConfirmDialog;
import com.fentera.comi.view.HorizontalConfirmDialog.HorizontalConfirmDialogListener;

public class FavoritesSimpleView extends RelativeLayout {

    @InjectView(R.id.txt_comic_name)
    TextView mTxtComicTitle;

    @InjectView(R.id.txt_update) TextView  mTxtUpdate;
    @InjectView(R.id.txt_unread)  TextView mTxtRead;

    @InjectView(R.id.with_eps) LinearLayout mLayoutEPs;
    @InjectView(R.id.line_img) ImageView    mImgLine;

    @InjectView(R.id.btn_ep1) Button mBtnEP1;
    @InjectView(R.id.btn_ep2) Button mBtnEP2;
    @InjectView(R.id.btn_ep3) Button mBtnEP3;
    @InjectView(R.id.btn_ep4) Button mBtnEP4;

    /**
     * Package-private; its mComicID is the comic both opened on the details page and unsubscribed.
     * When null, taps are ignored and confirm only closes the dialog.
     */
    Favorites favorites;
    /**
     * The four episode fields map one-to-one onto btn_ep1 to btn_ep4; a null episode makes its
     * button do nothing.
     */
    private EpisodeInfo firstEpisode;

    private EpisodeInfo secondEpisode;

    private EpisodeInfo thirdEpisode;

    private EpisodeInfo fourthEpisode;

    /**
     * The favorites check guards every branch, including the episode buttons, so even a set
     * episode does not open while favorites is null.
     */
    @OnClick({R.id.btn_root, R.id.with_eps, R.id.btn_ep1,R.id.btn_ep2,R.id.btn_ep3,R.id.btn_ep4})
    public final void handleClick(View v) {
        if (this.favorites != null) {
            EpisodeInfo episode;
            Builder builder;
            switch (v.getId()) {
                case R.id.btn_root:
                case R.id.with_eps:
                    // Root and episode-area taps share one branch; the source tag "favorites" and
                    // page index 0 match what the episode buttons send.
                    builder = new Builder(getContext(), DetailsPageActivity.class);
                    builder.withComic(this.favorites.mComicID, "favorites");
                    builder.withPageInfo(0, "订阅列表");
                    getContext().startActivity(builder.intent);
                    return;
                case R.id.btn_ep1:
                    episode = this.firstEpisode;
                    // An episode that fails isValidInfo is ignored silently: no activity starts
                    // and nothing is shown.
                    if (episode != null && episode.isValidInfo()) {
                        builder = new Builder(getContext(), CoolReaderActivity.class);
                        // The reader gets the comic and episode ids from the episode itself, not
                        // from favorites.
                        builder.withEpisode(episode.comic_id, episode.ep_id, "favorites");
                        builder.withPageInfo(0, "订阅列表");
                        getContext().startActivity(builder.intent);
                        return;
                    }
                    return;
                case R.id.btn_ep2:
                    episode = this.secondEpisode;
                    if (episode != null && episode.isValidInfo()) {
                        builder = new Builder(getContext(), CoolReaderActivity.class);
                        builder.withEpisode(episode.comic_id, episode.ep_id, "favorites");
                        builder.withPageInfo(0, "订阅列表");
                        getContext().startActivity(builder.intent);
                        return;
                    }
                    return;
                case R.id.btn_ep3:
                    episode = this.thirdEpisode;
                    if (episode != null && episode.isValidInfo()) {
                        builder = new Builder(getContext(), CoolReaderActivity.class);
                        builder.withEpisode(episode.comic_id, episode.ep_id, "favorites");
                        builder.withPageInfo(0, "订阅列表");
                        getContext().startActivity(builder.intent);
                        return;
                    }
                    return;
                case R.id.btn_ep4:
                    episode = this.fourthEpisode;
                    if (episode != null && episode.isValidInfo()) {
                        builder = new Builder(getContext(), CoolReaderActivity.class);
                        builder.withEpisode(episode.comic_id, episode.ep_id, "favorites");
                        builder.withPageInfo(0, "订阅列表");
                        getContext().startActivity(builder.intent);
                        return;
                    }
                    return;
                // The injector sends only the six listed ids here, so this branch is reached only
                // by other callers.
                default:
                    return;
            }
        }
    }

    /**
     * Bound to btn_root, with_eps and favorites_root; each long press builds and shows a new
     * confirm dialog.
     */
    @OnLongClick({R.id.btn_root, R.id.with_eps, R.id.favorites_root})
    public final boolean handleLongClick(View v) {
        // With a null view no dialog appears, yet true is still returned.
        if (v != null) {
            HorizontalConfirmDialog dialog = new HorizontalConfirmDialog(getContext());
            dialog.setTitle(R.string.unsub_dialog_title);
            dialog.setLeftButtonText(R.string.iacg_confirm_cancel);
            dialog.setRightButtonText(R.string.iacg_confirm_ok);
            dialog.setContentText(R.string.unsub_dialog_content);
            // The left button, labelled cancel, only dismisses. The right button, labelled
            // confirm, submits the unsubscribe task.
            dialog.listener = new HorizontalConfirmDialog.HorizontalConfirmDialogListener() {
                @Override
                public void onRightClick() {
                    // favorites is read when confirm is pressed rather than when the dialog
                    // opened, so the comic unsubscribed is whichever one favorites holds then.
                    if (FavoritesSimpleView.this.favorites != null) {
                        BookCaseTask task = new BookCaseTask(504);
                        task.comicId = FavoritesSimpleView.this.favorites.mComicID;
                        // The task goes to the shared executor and the dialog closes right after
                        // submit, without waiting for the task to finish.
                        ComiTaskExecutor.getInstance().submit(task);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }
            };
            dialog.show();
        }
        // Returning true consumes the long press, so no ordinary press follows it.
        return true;
    }

    /**
     * The Context it is given is the one the click handlers start activities and dialogs from.
     */
    protected FavoritesSimpleView(Context context) {
        super(context);
    }
}

/*
 * Shows one offline comic in the bookcase and opens its download screen on tap. The constructor
 * inflates the row layout into this view and then injects the fields, update fills text and poster
 * from an OfflineComic and stores it, and handleClick reads that stored comic. Until update stores
 * a comic, a tap does nothing.
 */
package com.fentera.comi.view.bookcase;

import android.content.Context;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.Configs;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComicDownActivity;
import com.fentera.comi.data.model.OfflineComic;
import com.fentera.comi.view.ComiBasicImageView;

public class OfflineComicItemView extends RelativeLayout {
    @InjectView(R.id.img_comic) public ComiBasicImageView mImgPoster;

    @InjectView(R.id.txt_offline_title) public TextView mTxtTitle;
    @InjectView(R.id.txt_comic_desc)  public TextView mTxtDesc;
    @InjectView(R.id.txt_comic_menu2) public TextView mTxtSubTitle;
    @InjectView(R.id.txt_comic_desc2) public TextView mTxtState;
    @InjectView(R.id.txt_comic_r_name)public TextView mTxtRunning;

    /**
     * Set only by update; handleClick takes the comic id from here.
     */
    public OfflineComic comic = null;

    @OnClick({R.id.offline_root})
    public void handleClick(View v)
    {
        // A tap before update, or after update(null), is ignored.
        if (v != null && comic != null)
        {
            switch (v.getId())
            {
                case R.id.offline_root:
                {
                    Builder builder = new Builder(getContext(),ComicDownActivity.class);
                    builder.withComicId(comic.mComicID);
                    // The source tag "offline_bookcase" and page index 0 travel with the comic id
                    // to the download screen.
                    builder.withSource("offline_bookcase");
                    builder.withPageInfo(0,"书橱缓存作品");
                    getContext().startActivity(builder.intent);
                    break;
                }
            }
        }
    }

    public OfflineComicItemView(Context context) {
        super(context);
        // Inflating must come before inject, because the injector looks up the ids among the
        // children this call attaches to the view.
        LayoutInflater.from(context).inflate(R.layout.page_comic_down_task_view,this);
        ButterKnife.inject(this);
    }

    /**
     * Binds the row to an offline comic: title, poster, episode count and download state (3
     * downloading, 1 waiting, 4 done); null clears it.
     */
    public void update(OfflineComic comic) {
        this.comic = comic;
        // The null branch clears four text fields but leaves the poster image and the size text as
        // they were.
        if (comic == null) {
            mTxtTitle.setText(null);
            mTxtDesc.setText(null);
            mTxtState.setText(null);
            mTxtRunning.setText(null);
            return;
        }
        mTxtTitle.setText(comic.mComicTitle);
        mImgPoster.loadImage(Configs.getImageUrl(comic.mPosterURL, 3));
        mTxtDesc.setText(getResources().getString(R.string.bookcase_offline_count, String.valueOf(comic.getOfflineCount())));
        // States other than 3 and 1, 4 included, fall to the default branch, which clears both the
        // state and speed text.
        switch (comic.getState()) {
            case 3:
                mTxtState.setText(R.string.bookcase_download_ing);
                // The speed text is the formatted byte count with "/s" appended, and it is shown
                // only while the state is 3.
                mTxtRunning.setText(ConvertTool.formatFileSize(comic.mSpeed) + "/s");
                break;
            case 1:
                mTxtState.setText(R.string.bookcase_download_wait);
                mTxtRunning.setText(null);
                break;
            default:
                mTxtState.setText(null);
                mTxtRunning.setText(null);
                break;
        }
        // The downloaded size is written whatever the state, so it stays visible after the state
        // text is cleared.
        mTxtSubTitle.setText(ConvertTool.formatFileSize(comic.mDownSize));
    }
}

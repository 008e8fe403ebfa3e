/*
 * Shows a tip for the gesture in progress, brightness, volume or seek, as a title, an icon and a
 * 0–100 bar. The caller sets the tip type, which also controls this view's visibility, and then
 * feeds values through the setters or the public progress fields.
 */
package com.fentera.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentera.player.R;

public class PlayerGestureTipView extends LinearLayout {
    private TextView    titleView   = null;
    public SeekBar     progressBar = null;
    public TextView    progressTimeView = null;
    public ImageView   iconView    = null;

    /**
     * 0 hides the view, 1 is seek progress, 2 volume, 3 brightness; any other value is stored but
     * changes nothing.
     */
    private int         tipType     = 0;

    public PlayerGestureTipView(final Context context) {
        super(context);
        initView(context);
    }

    public PlayerGestureTipView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.player_gesture_tip_view, this);

        this.titleView = (TextView) this.findViewById(R.id.player_gesture_tip_tv_title);
        this.progressBar = (SeekBar) this.findViewById(R.id.player_gestire_tip_sb_progress);
        this.progressTimeView = (TextView) this.findViewById(R.id.player_gesture_tip_progress_time);
        this.iconView = (ImageView) this.findViewById(R.id.player_gesture_tip_iv_icon);

        // A 0–100 range lets the volume and brightness setters scale a 0..1 fraction directly.
        this.progressBar.setMax(100);
    }

    public final void setTipType(int type) {
        // An unchanged type returns at once, so repeated calls during one gesture do not redo the
        // text, icon and visibility work.
        if (type == this.tipType) {
            return;
        }

        this.tipType = type;

        // Only the seek tip shows progressTimeView; brightness and volume hide it.
        if (this.tipType == 0) {
            this.setVisibility(View.GONE);
        } else if (this.tipType == 3) {
            this.titleView.setText(R.string.bright);
            this.iconView.setImageResource(R.drawable.player_gesture_tip_icon_bright);
            this.setVisibility(View.VISIBLE);
            this.progressTimeView.setVisibility(View.GONE);
        } else if (this.tipType == 2) {
            this.titleView.setText(R.string.volume);
            this.iconView.setImageResource(R.drawable.player_gesture_tip_icon_volume);
            this.setVisibility(View.VISIBLE);
            this.progressTimeView.setVisibility(View.GONE);
        } else if (this.tipType == 1) {
            this.titleView.setText(R.string.progress);
            this.iconView.setImageResource(R.drawable.player_gesture_tip_icon_forward);
            this.setVisibility(View.VISIBLE);
            this.progressTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a 0..1 fraction and truncates it to a whole percent, e.g. 0.375 gives 37.
     */
    public void setCurrentVolume(float volume) {
        this.progressBar.setProgress((int) (volume * 100));
    }

    public void setCurrentBright(float bright) {
        this.progressBar.setProgress((int) (bright * 100));
    }
}

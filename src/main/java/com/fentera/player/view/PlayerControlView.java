/*
 * Renders the video player's on-screen controls: a top bar (return, title, favorite, share,
 * settings, battery, lock) and a bottom bar (play, next, mute, seek bar, times, episode,
 * resolution, screen switch). Visibility and styling come from three pieces of state, phase,
 * fullScreen and locked, and every change to them re-runs updateVisibility, which shows or hides
 * each child and restyles the bars. Clicks and seek-bar releases are forwarded to the registered
 * PlayerControlListener, and mute and lock are also handled locally. show and hide slide the two
 * bars in or out and set autoHideTimeout. The battery receiver is registered only while in full
 * screen.
 */
package com.fentera.player.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.fentera.comi.util.AudioUtils;
import com.fentera.comi.toolbox.AppInfo;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.support.account.ComiAccount;
import com.fentera.player.R;
import com.fentera.player.stat.PlayerLogger;
import com.zalnera.sdk.PPTVSdkMgr;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Main control view for player.
 */
public class PlayerControlView extends RelativeLayout implements View.OnClickListener {
    /**
     * Callbacks raised by onClick and the seek bar; the host does the actual playback work, and
     * this view only reflects the state it is given back.
     */
    public static interface PlayerControlListener {
        public void onPlay();
        public void onScreenSwitch();
        public void onReturn();
        public void onSeek(int seekTo);
        public void onNext();
        public void onMute();
        public void onSettings();
        public void onResolutionSelected(int value);
        public void onEpisodeSelect();
        public void onFavorite();
        public void onShare();
    }

    /**
     * Receiver of every control action; while it is null, onClick returns at once, so even the
     * local mute and lock toggles do nothing.
     */
    public PlayerControlListener listener = null;

    private View            topLayout       = null;
    private View            batteryLayout   = null;
    public ImageView        returnButton    = null;
    private TextView        titleView       = null;
    private ImageView       lockButton      = null;
    private View            bottomLayout    = null;
    public ImageView       playButton      = null;
    private ImageView       nextButton      = null;
    private ImageView       favoriteButton  = null;
    private ImageView       settingButton   = null;
    private TextView        episodeSelectView = null;
    private TextView        resolutionView  = null;
    private ImageView       screenSwitchButton = null;
    private ImageView       muteButton      = null;
    private ImageView       shareButton     = null;
    private BatteryView     batteryView     = null;
    public TextView        timeView        = null;
    public SeekBar         progressBar     = null;
    public TextView        playTimeView    = null;
    private TextView        durationView    = null;

    /**
     * True between the user's touch-down and release on the seek bar, so updateProgress does not
     * move the thumb out from under the finger.
     */
    private boolean         seeking         = false;

    /**
     * Selects the full-screen or small layout in updateVisibility and the full or min heights,
     * paddings and drawables in the style helpers.
     */
    private boolean         fullScreen     = false;
    /**
     * Current display mode: 1 shows only the return button, 2 is the advertisement layout, 3 is
     * normal playback, and any other value (including the initial 0) hides both bars and the lock
     * button.
     */
    public int             phase          = 0;
    /**
     * Toggled by the lock button; it only has an effect in full screen, where updateVisibility
     * hides both bars and leaves the lock button as the only control.
     */
    public boolean         locked         = false;
    /**
     * True while the show or hide animation runs.
     */
    public boolean         animating      = false;

    public SimpleDateFormat dateFormat    = new SimpleDateFormat("", Locale.getDefault());

    /**
     * Formats a count of seconds as mm:ss, or as hh:mm:ss once it reaches an hour; zero or
     * negative gives "00:00". Example: 75 gives "01:15", and 3725 gives "01:02:05".
     */
    public static String formatTime(int time) {
        if (time <= 0) {
            return "00:00";
        }

        int hours;
        int mins;
        int secs;

        // Under an hour, seconds are the remainder of the division by 60; from an hour on, the
        // hours and minutes are split and the seconds recomputed by subtraction, e.g. 3725 gives
        // hours 1, mins 2, secs 3725-3600-120 = 5.
        mins = time / 60;
        if (mins < 60) {
            hours = 0;
            secs = time % 60;
        } else {
            hours = mins / 60;
            // Above 99 hours (360000 seconds or more) the result is an empty string, so the time
            // text is blanked rather than shown with three-digit hours.
            if (hours > 99)
                return "";
            mins = mins % 60;
            secs = time - hours * 3600 - mins * 60;
        }

        if (hours > 0) {
            return "" + padNum(hours) + ":" +padNum(mins) + ":" + padNum(secs);
        } else {
            return "" + padNum(mins) + ":" + padNum(secs);
        }
    }

    public PlayerControlView(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * Adds a leading zero to 0–9 only; negative numbers and values of 10 or more are returned as
     * they are, e.g. 7 gives "07" and 42 gives "42".
     */
    private static String padNum(int num) {
        if (num>=0 && num<10) {
            return "0"+Integer.toString(num);
        } else {
            return String.valueOf(num);
        }
    }
    public PlayerControlView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this view and caches each child; every child must be found before
     * the setIsFullScreenMode call at the end, because updateVisibility touches all of them.
     */
    private void initView(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.player_control_view, this);

        this.topLayout = this.findViewById(R.id.player_control_layout_top);
        this.batteryLayout = this.findViewById(R.id.player_control_layout_battery);
        this.returnButton = (ImageView) this.findViewById(R.id.player_control_iv_return);
        this.returnButton.setOnClickListener(this);
        this.favoriteButton = (ImageView) this.findViewById(R.id.player_control_iv_favorite);
        this.favoriteButton.setOnClickListener(this);

        this.shareButton = (ImageView) this.findViewById(R.id.player_control_iv_share);
        this.shareButton.setOnClickListener(this);

        this.settingButton = (ImageView) this.findViewById(R.id.player_control_iv_set);
        this.settingButton.setOnClickListener(this);
        this.batteryView = (BatteryView) this.findViewById(R.id.player_control_battery);
        this.timeView = (TextView) this.findViewById(R.id.player_control_tv_time);
        this.titleView = (TextView) this.findViewById(R.id.player_control_tv_title);
        this.lockButton = (ImageView) this.findViewById(R.id.player_control_iv_lock);
        this.lockButton.setOnClickListener(this);

        this.bottomLayout = this.findViewById(R.id.player_control_layout_bottom);
        this.playButton = (ImageView) this.findViewById(R.id.player_control_iv_play);
        this.playButton.setOnClickListener(this);

        this.muteButton = (ImageView) this.findViewById(R.id.player_control_iv_mute);
        this.muteButton.setOnClickListener(this);

        this.nextButton = (ImageView) this.findViewById(R.id.player_control_iv_next);
        this.nextButton.setOnClickListener(this);
        this.playTimeView = (TextView) this.findViewById(R.id.player_control_tv_play_time);
        this.durationView = (TextView) this.findViewById(R.id.player_control_tv_duration_time);

        this.episodeSelectView = (TextView) this.findViewById(R.id.player_control_tv_ep_select);
        this.episodeSelectView.setOnClickListener(this);

        this.resolutionView = (TextView) this.findViewById(R.id.player_control_tv_resolution);
        this.resolutionView.setOnClickListener(this);

        this.screenSwitchButton = (ImageView) this.findViewById(R.id.player_control_iv_screen_switch);
        this.screenSwitchButton.setOnClickListener(this);

        this.progressBar = ((SeekBar) this.findViewById(R.id.player_control_sb_progress));
        this.progressBar.setOnSeekBarChangeListener(this.seekBarListener);

        // Runs the first updateVisibility with phase 0, which hides both bars, and also calls
        // unregisterBatteryReceiver on a receiver that was never registered; that method's
        // try/catch absorbs the resulting exception.
        this.setIsFullScreenMode(false);
    }

    public void setPlayControlViewListener(final PlayerControlListener listener) {
        this.listener = listener;
    }

    /**
     * Picks one of four padding dimensions, single (round button) or bar mode crossed with min or
     * full screen, and applies it equally on all four sides.
     */
    private void applyIconPadding(final View v, boolean single) {
        int pad = 0;
        final Resources res = getResources();
        if (single) {
            pad = res.getDimensionPixelSize(R.dimen.player_control_icon_single_mode_min_padding);

            if (this.fullScreen) {
                pad = res.getDimensionPixelSize(R.dimen.player_control_icon_single_mode_full_padding);
            }

            v.setPadding(pad, pad, pad, pad);
        } else {
            pad = res.getDimensionPixelSize(R.dimen.player_control_icon_bar_mode_min_padding);

            if (this.fullScreen) {
                pad = res.getDimensionPixelSize(R.dimen.player_control_icon_bar_mode_full_padding);
            }

            v.setPadding(pad, pad, pad, pad);
        }
    }

    /**
     * Rebuilds the control layout from phase, fullScreen and locked; it must be re-run after any
     * of them changes, and it also restyles the top and bottom bars through the style helpers.
     */
    private void updateVisibility() {
        // phase 1 shows only the return button
        if (this.phase == 1) {
            this.topLayout.setVisibility(View.VISIBLE);
            this.titleView.setVisibility(View.GONE);
            this.favoriteButton.setVisibility(View.GONE);
            this.shareButton.setVisibility(View.GONE);
            this.settingButton.setVisibility(View.GONE);
            this.batteryLayout.setVisibility(View.GONE);
            this.applyButtonStyle(this.returnButton, true);
            this.lockButton.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
        } else if (this.phase == 2) {
            // advertisement phase
            this.topLayout.setVisibility(View.VISIBLE);
            this.lockButton.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.muteButton.setVisibility(View.VISIBLE);

            this.progressBar.setVisibility(View.GONE);
            this.playTimeView.setVisibility(View.GONE);
            this.durationView.setVisibility(View.GONE);
            this.resolutionView.setVisibility(View.GONE);
            this.episodeSelectView.setVisibility(View.GONE);
            this.batteryLayout.setVisibility(View.GONE);
            this.playButton.setVisibility(View.GONE);
            this.nextButton.setVisibility(View.GONE);
            this.settingButton.setVisibility(View.GONE);
            this.shareButton.setVisibility(View.GONE);
            this.favoriteButton.setVisibility(View.GONE);
            this.titleView.setVisibility(View.GONE);

            this.applyButtonStyle(this.returnButton, true);
            this.applyBottomBarStyle(this.muteButton, true);

            // In full screen the ad layout drops the screen-switch button, since there is nothing
            // to switch to; in the small view it is shown as a round bottom button.
            if (this.fullScreen) {
                this.screenSwitchButton.setVisibility(View.GONE);
            } else {
                this.screenSwitchButton.setVisibility(View.VISIBLE);
                this.applyBottomBarStyle(this.screenSwitchButton, true);
            }
        } else if (this.phase == 3) {
            // playback phase with the full controls
            this.topLayout.setVisibility(View.VISIBLE);
            this.bottomLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.playTimeView.setVisibility(View.VISIBLE);
            this.durationView.setVisibility(View.VISIBLE);
            this.playButton.setVisibility(View.VISIBLE);
            this.muteButton.setVisibility(View.GONE);

            // Full screen gets the complete top bar (title, favorite, settings, battery, lock) and
            // the next, resolution and episode controls; the small view keeps only return, play,
            // progress and screen switch.
            if (this.fullScreen) {
                this.titleView.setVisibility(View.VISIBLE);
                this.favoriteButton.setVisibility(View.VISIBLE);
                // Share is made visible only once updateFavorite has stored an item with a share
                // URL and sharing is enabled in AppInfo, so updateFavorite must run before this
                // phase is applied for the button to appear.
                if(anime != null && TextTool.isNotEmpty(anime.share_url) && AppInfo.shareEnabled)
                    this.shareButton.setVisibility(View.VISIBLE);

                this.settingButton.setVisibility(View.VISIBLE);
                this.batteryLayout.setVisibility(View.VISIBLE);
                this.applyButtonStyle(this.returnButton, false);
                this.lockButton.setVisibility(View.VISIBLE);
                this.nextButton.setVisibility(View.VISIBLE);
                this.resolutionView.setVisibility(View.VISIBLE);
                this.episodeSelectView.setVisibility(View.VISIBLE);
                this.screenSwitchButton.setVisibility(View.GONE);
            } else {
                this.titleView.setVisibility(View.GONE);
                this.favoriteButton.setVisibility(View.GONE);
                this.shareButton.setVisibility(View.GONE);
                this.settingButton.setVisibility(View.GONE);
                this.batteryLayout.setVisibility(View.GONE);
                this.applyButtonStyle(this.returnButton, true);
                this.lockButton.setVisibility(View.GONE);

                // INVISIBLE rather than GONE keeps the resolution label's space in the small
                // layout, so the neighbouring bottom-bar views do not shift.
                this.resolutionView.setVisibility(View.INVISIBLE);

                this.screenSwitchButton.setVisibility(View.VISIBLE);

                this.nextButton.setVisibility(View.GONE);

                this.episodeSelectView.setVisibility(View.GONE);
            }

            // Bar style (not round) gives the bottom bar its translucent background and bar height
            // in both full and small playback.
            this.applyBottomBarStyle(this.screenSwitchButton, false);
        } else {
            // Phase 0 or any unknown phase hides every control.
            this.bottomLayout.setVisibility(View.GONE);
            this.lockButton.setVisibility(View.GONE);
            this.topLayout.setVisibility(View.GONE);
        }


        // do locked overlay
        if (this.locked && this.fullScreen) {
            // Runs after the phase branches so that the lock overrides whatever they showed; it
            // has no effect outside full screen.
            this.topLayout.setVisibility(View.GONE);
            this.bottomLayout.setVisibility(View.GONE);
            this.lockButton.setVisibility(View.VISIBLE);
        }

        // do resolution check
        List<Integer> list=PPTVSdkMgr.getInstance().getFtList();
        // A null or empty list of available resolutions from the SDK hides the resolution label in
        // every phase, overriding the choice made above.
        if(list == null || list.size() == 0)
        {
            this.resolutionView.setVisibility(INVISIBLE);
        }


        // set icon padding
        this.applyIconPadding(this.favoriteButton, false);
        this.applyIconPadding(this.shareButton, false);
        this.applyIconPadding(this.settingButton, false);

        // Padding is re-applied on each pass because its size depends on fullScreen, which may
        // have changed since the last call.
        this.applyIconPadding(this.playButton, false);
        this.applyIconPadding(this.nextButton, false);
    }

    /**
     * Styles a top-bar button either as a standalone round button over a transparent top bar,
     * pushed down by a vertical margin, or as a flat icon on a translucent black bar with no
     * margin. It also sets the top bar height to the min or full dimension.
     */
    private void applyButtonStyle(final View v, boolean round) {
        final Resources res = this.getResources();
        final int topbarColor = res.getColor(R.color.player_black_alpha);
        final LayoutParams lp = (LayoutParams) v.getLayoutParams();

        int barHeight = res.getDimensionPixelSize(R.dimen.player_control_bar_min_height);

        if (this.fullScreen) {
            barHeight = this.getResources().getDimensionPixelSize(R.dimen.player_control_bar_full_height);
        }

        if (round) {
            this.topLayout.setBackgroundColor(Color.TRANSPARENT);
            v.setBackgroundResource(this.fullScreen ? R.drawable.player_shape_control_round_bar_full : R.drawable.player_shape_control_round_bar_min);
            lp.topMargin = res.getDimensionPixelSize(R.dimen.player_control_btns_vertical_margin);
        } else {
            this.topLayout.setBackgroundColor(topbarColor);
            v.setBackgroundColor(Color.TRANSPARENT);
            lp.topMargin = 0;
        }

        // The changed margin takes effect only when the layout params are set back on the view.
        v.setLayoutParams(lp);

        // top bar height
        final ViewGroup.LayoutParams lp2 = this.topLayout.getLayoutParams();
        lp2.height = barHeight;
        this.topLayout.setLayoutParams(lp2);

        this.applyIconPadding(v, round);
    }

    /**
     * Bottom-bar version of applyButtonStyle: round puts a rounded background and bottom margin on
     * the button over a transparent bar, while bar mode colors the whole bottom bar; padding is
     * chosen inline with the same four dimensions applyIconPadding uses.
     */
    private void applyBottomBarStyle(final View v, boolean round) {
        final Resources res = this.getResources();
        final int topbarColor = res.getColor(R.color.player_black_alpha);
        final LayoutParams lp = (LayoutParams) v.getLayoutParams();

        int barHeight = res.getDimensionPixelSize(R.dimen.player_control_bar_min_height);

        if (this.fullScreen) {
            barHeight = this.getResources().getDimensionPixelSize(R.dimen.player_control_bar_full_height);
        }

        int pad = 0;

        if (round) {
            this.bottomLayout.setBackgroundColor(Color.TRANSPARENT);
            pad = res.getDimensionPixelSize(R.dimen.player_control_icon_single_mode_min_padding);

            if (this.fullScreen) {
                v.setBackgroundResource(R.drawable.player_shape_control_round_bar_full);
                pad = res.getDimensionPixelSize(R.dimen.player_control_icon_single_mode_full_padding);
            } else {
                v.setBackgroundResource(R.drawable.player_shape_control_round_bar_min);
            }

            lp.bottomMargin = res.getDimensionPixelSize(R.dimen.player_control_btns_vertical_margin);
        } else {
            this.bottomLayout.setBackgroundColor(topbarColor);
            v.setBackgroundColor(Color.TRANSPARENT);
            lp.bottomMargin = 0;

            pad = res.getDimensionPixelSize(R.dimen.player_control_icon_bar_mode_min_padding);

            if (this.fullScreen) {
                pad = res.getDimensionPixelSize(R.dimen.player_control_icon_bar_mode_full_padding);
            }
        }

        v.setPadding(pad, pad, pad, pad);
        v.setLayoutParams(lp);

        // bottom bar height
        final ViewGroup.LayoutParams lp2 = this.bottomLayout.getLayoutParams();
        lp2.height = barHeight;
        this.bottomLayout.setLayoutParams(lp2);
    }

    /**
     * Switches mode, applies the phase's audio rule, sets autoHideTimeout, then redraws the
     * controls with updateVisibility.
     */
    public void setPhase(int phase) {
        this.phase = phase;


        // advertisement phase keeps the stored mute setting
        if(this.phase == 2)
        {
            // In the ad phase the mute setting stored in preferences is restored both on the icon
            // and on the audio; leaving for any other phase always unmutes.
            boolean flag=PreferenceTool.getBoolean("player_is_advertise_mute",false);
            if(flag)
            {
                this.muteButton.setImageResource(R.drawable.player_control_mute_min);
                AudioUtils.mute();
            }
            else {
                this.muteButton.setImageResource(R.drawable.player_control_mute_max);
            }
        }
        else{
            AudioUtils.unmute();
        }

        // Entering playback sets the open timeout only if the controls are currently visible;
        // every other phase resets it to the closed value.
        if (this.phase == 3) {
            if (this.getVisibility() == View.VISIBLE) {
                this.autoHideTimeout = OPEN_AUTO_TIMEOUT;
            }
        } else {
            this.autoHideTimeout = CLOSE_AUTO_TIMEOUT;
        }

        this.updateVisibility();

    }
    public int getCurrentPhase() {
        return phase;
    }

    /**
     * Stores the mode and redraws, then keeps the battery receiver registered only while in full
     * screen, where the battery indicator is shown.
     */
    public void setIsFullScreenMode(boolean isFullscreen) {
        this.fullScreen = isFullscreen;

        this.updateVisibility();

        if (this.fullScreen) {
            // receiverRegistered stops a second registration when full screen is set again; if
            // registration throws, the flag stays false and a later call tries again.
            if (!this.receiverRegistered) {
                try {
                    IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    this.getContext().registerReceiver(this.batteryReceiver, batteryFilter);
                    this.receiverRegistered = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.unregisterBatteryReceiver();
        }
    }

    /**
     * Exceptions from unregistering are caught and printed, which covers calls made when the
     * receiver is not registered.
     */
    public final void unregisterBatteryReceiver() {
        try {
            this.getContext().unregisterReceiver(this.batteryReceiver);
            this.receiverRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Expects current and duration in the same unit; the seek bar's max becomes duration, so the
     * value later passed to onSeek is in that unit too.
     */
    public final void updateProgress(int current, int duration) {
        // While the user is dragging, the bar's position and max are left alone, but the time
        // labels are still refreshed below.
        if (!this.seeking) {
            if (current != this.progressBar.getProgress()) {
                this.progressBar.setProgress(current);
            }

            this.progressBar.setMax(duration);
        }

        // formatTime treats the values as seconds.
        this.playTimeView.setText(formatTime(current));
        this.durationView.setText(formatTime(duration));

    }

    /**
     * Last item passed to updateFavorite; updateVisibility reads its share URL.
     */
    private AnimeInfo anime;
    /**
     * A null item is ignored and the previous item and favorite icon are kept.
     */
    public final void updateFavorite(AnimeInfo anime) {

        if(anime == null)
        {
            return;
        }
        this.anime = anime;

        // The favorite icon is red when the account has this anime_id favored and white otherwise;
        // the state is read once here and not refreshed by this view.
        boolean isFavored=ComiAccount.isFavored(anime.anime_id);

        if(isFavored)
        {
            this.favoriteButton.setImageResource(R.drawable.selector_ic_favor_red);
        }
        else {
            this.favoriteButton.setImageResource(R.drawable.selector_ic_favor_white);
        }

    }

    /**
     * Codes 0, 5 and 6 all show standard definition, 1 high and 2 super; any other code leaves the
     * current text unchanged.
     */
    public final void setResolutionText(int resolution) {
        switch (resolution) {
            case 0:
            case 5:
            case 6:
                this.resolutionView.setText(R.string.standard_definition);

                break;

            case 1:
                this.resolutionView.setText(R.string.high_definition);

                break;

            case 2:
                this.resolutionView.setText(R.string.super_definition);

                break;
        }
    }

    /**
     * Brings the controls on screen, either at once or by sliding the two bars in from off-screen;
     * both paths set the open auto-hide timeout.
     */
    public final void show(boolean animate) {
        // If the view is already visible, animating would only replay the slide, so the bars are
        // snapped back to their resting position and full alpha instead.
        if (!animate || this.getVisibility() == View.VISIBLE) {
            ViewHelper.setTranslationY(this.bottomLayout, 0);
            ViewHelper.setTranslationY(this.topLayout, 0);
            ViewHelper.setAlpha(this.bottomLayout, 1);
            ViewHelper.setAlpha(this.topLayout, 1);
            this.setVisibility(View.VISIBLE);
        } else {
            // The bars start one common bar height past their edges, bottom bar below and top bar
            // above, and slide to 0.
            final int dropHeight = this.getResources().getDimensionPixelOffset(R.dimen.common_bar_height);

            final AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(this.bottomLayout,"translationY", new float[]{dropHeight, 0.0F}),
                    ObjectAnimator.ofFloat(this.topLayout,"translationY", new float[]{-dropHeight, 0.0F})
            );
            // 300 ms slide; animating is true from start until end or cancel, and the view is made
            // visible at each of these points.
            set.setDuration(300L);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    animating = false;
                    PlayerControlView.this.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                    PlayerControlView.this.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    PlayerControlView.this.setVisibility(View.VISIBLE);
                }
            });

            set.start();
        }

        // Showing always sets the open timeout, whether or not the animation path was taken.
        this.autoHideTimeout = OPEN_AUTO_TIMEOUT;
    }

    /**
     * Takes the controls off screen, immediately or by sliding the bars outward, and sets the
     * closed timeout.
     */
    public final void hide(boolean animate) {

        // A view that is not visible is simply set to GONE; animating would slide bars the user
        // cannot see.
        if (!animate || this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.GONE);

        } else {
            final int dropHeight = this.getResources().getDimensionPixelOffset(R.dimen.common_bar_height);

            final AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(bottomLayout, "translationY", new float[]{0.0F, dropHeight}), ObjectAnimator.ofFloat(topLayout, "translationY", new float[]{0.0F, -dropHeight}));
            set.setDuration(300L);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    animating = false;
                    PlayerControlView.this.setVisibility(View.GONE);

                }

                @Override
                public void onAnimationStart(Animator animator) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animating = false;
                    PlayerControlView.this.setVisibility(View.GONE);

                }
            });
            set.start();
        }


        // Set right away, before any animation finishes.
        this.autoHideTimeout = CLOSE_AUTO_TIMEOUT;
    }

    /**
     * Values assigned to autoHideTimeout: the open value when controls are shown, the closed value
     * after hiding or outside playback. This class only assigns them.
     */
    private static final int OPEN_AUTO_TIMEOUT      = 15;
    private static final int CLOSE_AUTO_TIMEOUT     = -100;

    /**
     * Public so the host can read it; show and setPhase set 15, while hide and non-playback phases
     * set -100.
     */
    public int autoHideTimeout = CLOSE_AUTO_TIMEOUT;

    /**
     * Tracks whether batteryReceiver is registered, so setIsFullScreenMode registers it only once.
     */
    private boolean receiverRegistered = false;

    /**
     * Reports a seek only when the user releases the thumb, not on each progress change, so the
     * host receives a single onSeek per drag.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(final SeekBar seekBar, final int progress,
                                      final boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(final SeekBar seekBar) {
            // Freezes updateProgress's thumb updates until the release.
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

            // The release position is passed on in the same unit as the duration given to
            // updateProgress, then seeking is cleared so playback updates resume.
            if (PlayerControlView.this.listener != null) {
                PlayerControlView.this.listener.onSeek(seekBar.getProgress());
            }
            PlayerLogger.logEvent("");
            seeking = false;
        }
    };

    /**
     * Battery change receiver.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            int rawLvl = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // A missing extra yields -1 and the update is skipped. The level is scaled to a
            // percentage and truncated, e.g. level 45 of scale 100 gives 45, and 1 of 3 gives 33.
            if (rawLvl != -1 && scale != -1) {
                int level = (int) (((float) rawLvl / (float) scale) * 100.0f);
                PlayerControlView.this.batteryView.setPercentage(level);
            }
        }
    };

    /**
     * Dispatches each control by view id to the listener, with an event logged for most of them;
     * nothing happens when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (this.listener == null) {
            return;
        }

        final int vid = v.getId();

        if (vid == R.id.player_control_iv_play) {
            this.listener.onPlay();
        } else if (vid == R.id.player_control_iv_screen_switch) {
            this.listener.onScreenSwitch();
            PlayerLogger.logEvent("");
        } else if (vid == R.id.player_control_iv_return) {
            this.listener.onReturn();
        } else if (vid == R.id.player_control_iv_next) {
            this.listener.onNext();
            PlayerLogger.logEvent("");
        } else if (vid == R.id.player_control_iv_mute) {
            // The mute button toggles the stored ad mute preference and swaps the icon; the actual
            // audio is muted only in the ad phase, and any other case unmutes.
            boolean isMute=PreferenceTool.getBoolean("player_is_advertise_mute",false);
            isMute = !isMute;
            PreferenceTool.putBoolean("player_is_advertise_mute",isMute);
            if(isMute)
            {
                this.muteButton.setImageResource(R.drawable.player_control_mute_min);
                PlayerLogger.logEvent("");
            }
            else
            {
                this.muteButton.setImageResource(R.drawable.player_control_mute_max);
                PlayerLogger.logEvent("");
            }
            if(this.phase == 2 && isMute)
            {

                AudioUtils.mute();
            }
            else
            {
                AudioUtils.unmute();
            }
        } else if (vid == R.id.player_control_iv_set) {
            // Settings and episode selection first hide the controls without animation, so they
            // are off screen before the listener opens its own UI.
            this.hide(false);
            this.listener.onSettings();
            PlayerLogger.logEvent("");
        } else if (vid == R.id.player_control_tv_resolution) {
            // The resolution popup is built only when the SDK reports at least one resolution,
            // listing those values.
            List<Integer> resolutions=PPTVSdkMgr.getInstance().getFtList();
            if(resolutions != null && resolutions.size() > 0) {
                ResolutionPopup popup = new ResolutionPopup(getContext(), resolutions);

                TextView view = this.resolutionView;
                int width = view.getWidth();
                int height = this.bottomLayout.getHeight();

                if (!popup.isShowing()) {


                    // The x offset centers the popup over the resolution label, e.g. a 200 px
                    // popup over an 80 px label gives -(200-80)/2 = -60; the y offset moves it up
                    // by the bottom bar height plus the popup height so it sits above the bar.
                    popup.showAsDropDown(view, -(popup.context.getResources().getDimensionPixelSize(R.dimen.player_resolution_select_width) - width)/2, -(height + popup.getHeight()));
                } else {
                    popup.dismiss();
                }
                // A chosen resolution is forwarded to the listener, which is known to be non-null
                // from the check at the top of onClick.
                popup.resolutionListener = new ResolutionPopup.OnResolutionSelectedListener() {
                    @Override
                    public void onResolutionSelected(int resolution) {
                        PlayerControlView.this.listener.onResolutionSelected(resolution);
                    }
                };
            }


            PlayerLogger.logEvent("");
        } else if (vid == R.id.player_control_iv_lock) {
            // Flips the lock, swaps the icon and redraws; in full screen, locking leaves only the
            // lock button visible.
            this.locked = !this.locked;
            if(this.locked)
            {
                this.lockButton.setImageResource(R.drawable.player_selector_control_lock);
                PlayerLogger.logEvent("");
            }
            else
            {
                this.lockButton.setImageResource(R.drawable.player_selector_control_unlock);
                PlayerLogger.logEvent("");
            }

            this.updateVisibility();
        } else if (vid == R.id.player_control_tv_ep_select) {
            this.hide(false);
            this.listener.onEpisodeSelect();
            PlayerLogger.logEvent("");
        } else if (vid == R.id.player_control_iv_favorite) {
            this.listener.onFavorite();

            PlayerLogger.logEvent("");
        } else if (vid == R.id.player_control_iv_share) {

            PlayerLogger.logEvent("");
            this.listener.onShare();
        }
    }
}

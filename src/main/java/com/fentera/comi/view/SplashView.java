/*
 * Chooses its mode in the constructor from the splash_guide_shown preference: when the flag is
 * unset, it loads the guide comic on ComiTaskExecutor; when it is set, it runs a timed picture.
 * currentTask holds the one live step. Every ending goes through onStepDone, which clears it, and
 * the timer, the guide listener and onClick each check it first, so a trigger after the end does
 * nothing. paused and pendingFinish are public so the host can set the first and read the second.
 */
package com.fentera.comi.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fentera.comi.Configs;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.ComiWebBrowserActivity;
import com.fentera.comi.data.model.SplashInfoResult;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.PreferenceTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.DonutProgress;

import java.io.File;

/**
 * Splash that MainActivity shows on a fresh launch. The first launch plays the bundled guide comic
 * (SplashCoolGuideView); later launches show the splash picture that SplashInfoTask cached, for its
 * show time. Either way the listener hears onSplashFinished once; a finish that falls while the
 * activity is paused waits for its resume (pendingFinish).
 */
public class SplashView extends FrameLayout {

    public interface SplashViewListener {
        void onSplashFinished();
    }

    /**
     * Callbacks of the guide comic: dismissed (skip, finger button or load failure) and ready (the
     * comic has been copied and parsed).
     */
    public interface SplashGuideViewListener {
        void onGuideDismissed();

        void onGuideSkipped();
    }

    ComiImageView mIvSplash;
    TextView mTvCopyRight;
    ImageView mImgChannelLogo;
    DonutProgress mTimeProgress;
    ImageView mImgChannelLogoMiddleBottom;

    /**
     * The running splash step (the show timer or the guide load task); null once the splash is over.
     */
    public Object currentTask;
    public SplashView.SplashViewListener listener;
    /**
     * Set by the host; while true, onStepDone records pendingFinish instead of finishing.
     */
    public boolean paused;
    public boolean pendingFinish;

    /**
     * Set only by showSplash; it stays null in guide mode and when no cached splash applies, which
     * makes picture clicks do nothing.
     */
    private SplashInfoResult.SplashItem splashItem;

    public SplashView(Context context, SplashView.SplashViewListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.splash_view, this);
        ButterKnife.bind(this);

        // The flag is written only in GuideListener.onGuideDismissed, so the guide comes back on
        // every launch until it has been dismissed once.
        if (!PreferenceTool.getBoolean("splash_guide_shown")) {
            showGuide();
        } else {
            showSplash();
        }
    }

    private void showGuide() {
        // Inflated without attaching, so listeners are set before addView puts it over the splash
        // picture.
        SplashCoolGuideView guideView = (SplashCoolGuideView) LayoutInflater.from(getContext())
                .inflate(R.layout.splash_cool_guide_view, this, false);
        ButterKnife.inject(guideView);
        // The guide view receives its own reader's scroll events.
        guideView.readerView.setScrollListener(guideView);
        guideView.setListener(new SplashView.GuideListener(this, guideView));
        addView(guideView);

        SplashCoolGuideView.ComiLoadTask task = new SplashCoolGuideView.ComiLoadTask(guideView, (byte) 0);
        // Stored before submit, so the step counts as live by the time any guide callback checks
        // currentTask.
        currentTask = task;
        ComiTaskExecutor.getInstance().submit(task);
    }

    private void showSplash() {
        // Default show time when no cached splash applies
        long showTime = 2000;
        // Reads the stored JSON and checks files on the UI thread during construction.
        splashItem = findSplashItem();
        if (splashItem != null) {
            // Shows the downloaded local copy, not the remote address.
            mIvSplash.loadUrl(FileTool.toFileUrl(Configs.getSplashLocalPath(splashItem.splash_url)));
            if (!TextTool.isEmpty(splashItem.splash_text_color)) {
                try {
                    mTvCopyRight.setTextColor(Color.parseColor(splashItem.splash_text_color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // GONE removes the bottom logo from the layout entirely when the item asks for no
            // client logo.
            mImgChannelLogoMiddleBottom.setVisibility(splashItem.show_client_logo ? View.VISIBLE : View.GONE);
            // splash_show_time is in seconds
            if (splashItem.splash_show_time > 0) {
                // For example, 3 seconds becomes 3000 ms; 0 or less keeps the 2000 ms default.
                showTime = splashItem.splash_show_time * 1000;
            }
        }

        // The ring fills up over the show time
        ObjectAnimator.ofInt(mTimeProgress, "progress", 0, 100).setDuration(showTime).start();

        // The runnable stays queued after an early finish; it compares itself with currentTask
        // when it fires and then does nothing.
        Runnable timer = new SplashView.TimeUpRunnable(this);
        currentTask = timer;
        postDelayed(timer, showTime);
    }

    /**
     * The cached splash whose time span holds now (server times in seconds) and whose picture was
     * downloaded; null if none.
     */
    private static SplashInfoResult.SplashItem findSplashItem() {
        // No parsed result or no list means no splash.
        SplashInfoResult info = ComiParser.fromJson(PreferenceTool.getString2("splashinfojson"), SplashInfoResult.class);
        if (info == null || info.splash_list == null) {
            return null;
        }
        // Converted to seconds to compare with start_time and end_time; both ends count as inside.
        long now = System.currentTimeMillis() / 1000;
        // The first match in list order wins; with now at 1000, spans 900–999 and 950–1100 pick
        // the second, as long as its picture file exists.
        for (SplashInfoResult.SplashItem item : info.splash_list) {
            if (item.start_time <= now && now <= item.end_time && !TextTool.isEmpty(item.splash_url)
                    && new File(Configs.getSplashLocalPath(item.splash_url)).exists()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Ends the current step: finishes now, or on resume when the activity is paused.
     */
    final void onStepDone() {
        // Cleared first, so the timer, clicks and the guide listener all see the splash as over.
        currentTask = null;
        if (paused) {
            pendingFinish = true;
        } else {
            finish();
        }
    }

    /**
     * Tells the listener on the next loop, so a caller that still uses this view (MainActivity's
     * onResume) finishes its own work first.
     */
    public void finish() {
        // The listener is read when the post runs, not now, so a listener changed or cleared in
        // between decides who hears the finish.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashFinished();
                }
            }
        });
    }

    public void setListener(SplashView.SplashViewListener listener) {
        this.listener = listener;
    }

    /**
     * The picture opens its action page; the time ring skips the rest of the show time.
     */
    public void onClick(View view) {
        // Once the splash is over, clicks are ignored.
        if (currentTask == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_splash:
                // The picture ends the splash only when the item has an action URL; otherwise the
                // timer keeps running.
                if (splashItem != null && !TextTool.isEmpty(splashItem.splash_action_url)) {
                    // The finish is posted before the browser starts, so it does not wait for the
                    // activity to resume.
                    onStepDone();
                    getContext().startActivity(new Intents.Builder(getContext(), ComiWebBrowserActivity.class)
                            .setBrowser(splashItem.splash_action_url, getResources().getText(R.string.app_name), "splash")
                            .intent);
                }
                break;
            case R.id.splash_time_progress:
                onStepDone();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the view strongly while it is queued, for up to the show time.
     */
    private static class TimeUpRunnable implements Runnable {
        final SplashView splashView;

        TimeUpRunnable(SplashView splashView) {
            this.splashView = splashView;
        }

        @Override
        public void run() {
            // A back press or a click may have ended the splash already
            if (splashView.currentTask == this) {
                splashView.onStepDone();
            }
        }
    }

    /**
     * Connects the guide view's callbacks to this splash, and keeps the guide view to reach its
     * reader and comic data.
     */
    private static class GuideListener implements SplashView.SplashGuideViewListener {
        final SplashView splashView;
        final SplashCoolGuideView guideView;

        GuideListener(SplashView splashView, SplashCoolGuideView guideView) {
            this.splashView = splashView;
            this.guideView = guideView;
        }

        @Override
        public void onGuideDismissed() {
            // Written before the step check, so even a late dismissal marks the guide as seen for
            // the next launch.
            PreferenceTool.putBoolean("splash_guide_shown", true);
            // Ignores a dismissal after the splash is over, so the listener hears the finish once.
            if (splashView.currentTask != null) {
                splashView.onStepDone();
            }
        }

        @Override
        public void onGuideSkipped() {
            // The guide comic is ready: hand it to the reader, which shows it from the top
            guideView.readerView.setComicInfo(0, 0, guideView.comicData.frame_list,
                    guideView.comicData.effect_info, 0);
            // Posted to the splash's queue, so it runs after this callback returns.
            splashView.post(new SplashCoolGuideView.ContentReadyRunnable(guideView));
        }
    }
}

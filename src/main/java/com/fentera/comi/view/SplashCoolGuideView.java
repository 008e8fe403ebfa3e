/*
 * Shows a bundled guide comic on the splash screen and tells a SplashView listener when the guide
 * should end. ComiLoadTask parses the asset frame list, copies the resource files to local storage
 * and rewrites frame and effect paths to local file URLs. It stores the result in comicData and,
 * after an optional two-second minimum, calls onGuideSkipped on success or onGuideDismissed on
 * failure. While the reader scrolls, onScrollChanged fades in a finger hint at the end of the
 * content and hides it on scrolling back. Tapping the hint or the skip button also calls
 * onGuideDismissed.
 */
package com.fentera.comi.view;


import com.fentera.comi.view.reader.CoolReadScrollView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentera.comi.R;
import com.fentera.comi.data.model.FrameListResult;
import com.fentera.comi.view.reader.CoolReadScrollView.ScrollListener;
import com.fentera.comi.view.reader.CoolReaderView;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.FrameEffectInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.task.ComiTaskBase;
import com.fentera.comi.task.ComiTaskEvent;
import com.fentera.comi.toolbox.ComiParser;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashCoolGuideView extends RelativeLayout implements CoolReadScrollView.ScrollListener {

    public CoolReaderView readerView;
    ImageView fingerHint;

    public FrameListResult comicData;

    /**
     * May be null; every call site checks it before use.
     */
    SplashView.SplashGuideViewListener listener;

    /**
     * When true, the load task holds back its events until at least 2000 ms after loading started.
     */
    public boolean waitMinimumTime = true;

    /**
     * Tracks whether the finger hint is showing, so it fades in once per arrival at the end and
     * hides once.
     */
    private boolean hintShown = false;



    public SplashCoolGuideView(Context context) {
        super(context);
    }

    public SplashCoolGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int adjustScrollY(int scrollY) {
        return 0;
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // Fade the finger hint in once the end of the guide comic is reached
        if (top >= readerView.getContentHeight() - readerView.getHeight()
                && oldTop != top && !hintShown) {
            // With content 3000 px tall and an 800 px reader, the threshold is 2200. A scroll from
            // 2150 to 2200 shows the hint here, and a later move to 2190 takes the else branch and
            // hides it.
            hintShown = true;
            AlphaAnimation aa = new AlphaAnimation(0.f, 1.f);
            // The hint becomes visible together with a 2000 ms fade from transparent to opaque.
            aa.setDuration(2000);
            fingerHint.startAnimation(aa);
            fingerHint.setVisibility(View.VISIBLE);
        } else if ((top < oldTop || top < readerView.getContentHeight() - readerView.getHeight()) && hintShown) {
            // Any upward scroll hides the hint, even one that stays past the threshold; reaching
            // the end again shows it anew.
            fingerHint.setVisibility(View.GONE);
            hintShown = false;
        }
    }

    @Override
    public final void onScrollIdle() {

    }

    @Override
    public final void onTouch(MotionEvent event) {

    }

    public final void onGuideClick(View view) {
        // Skip and finger taps both end the guide through onGuideDismissed; other ids do nothing.
        switch (view.getId()) {
            case R.id.btn_skip:
                if (listener != null) {
                    listener.onGuideDismissed();
                }
                break;
            case R.id.iv_finger_btn:
                if (listener != null) {
                    listener.onGuideDismissed();
                }
                break;
            default:
                break;
        }
    }

    public void setListener(SplashView.SplashGuideViewListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the guide comic and reports the outcome as event 499 after a full load or 498
     * otherwise.
     */
    public static class ComiLoadTask extends ComiTaskBase {
        final SplashCoolGuideView guideView;
        /**
         * Set when doWork starts and read by sendEvent to measure elapsed time.
         */
        private long startTime;

        private ComiLoadTask(SplashCoolGuideView guideView) {
            super();
            this.guideView = guideView;
        }

        public ComiLoadTask(SplashCoolGuideView guideView, byte b) {
            this(guideView);
        }

        @Override
        protected final void doWork() {
            InputStream input;
            OutputStream output;
            byte[] buffer;

            try {
                startTime = System.currentTimeMillis();
                // The frame list is parsed straight from the asset stream; a null result or an
                // empty frame_list ends with 498.
                FrameListResult frameListResult = ComiParser.fromStream(guideView.getContext().getAssets().open("guide_comic/epinfo.txt"), FrameListResult.class);

                if (frameListResult != null
                        && frameListResult.frame_list != null
                        && frameListResult.frame_list.size() > 0) {
                    String[] files = guideView.getContext().getAssets().list("guide_comic/resource");

                    // An empty resource folder also counts as failure, so no files are copied and
                    // comicData is left unchanged.
                    if (files.length <= 0) {
                        sendEvent(498);
                    } else {
                        // Copy the bundled guide resources into local storage
                        guideView.comicData = frameListResult;
                        // All resources go to a guide_comic folder under Configs.getStorageDir(),
                        // which also roots every path rewritten below.
                        String licensePath = FileTool.joinPath(Configs.getStorageDir(), "guide_comic");

                        for (String file : files) {
                            String outPathname = FileTool.joinPath(licensePath, file);

                            input = guideView.getContext().getAssets().open("guide_comic/resource/" + file);
                            // Any earlier copy is deleted first, so each run writes a fresh file.
                            FileTool.deleteFile(outPathname);
                            FileTool.createFile(outPathname);
                            output = new FileOutputStream(new File(outPathname));
                            // Copies in 2048-byte chunks until read reports the end of the stream.
                            buffer = new byte[2048];
                            while (true) {
                                int len = input.read(buffer);
                                if (len <= 0) {
                                    break;
                                }
                                output.write(buffer, 0, len);
                            }
                            input.close();
                            output.close();
                        }

                        for (FrameInfo frameInfo : guideView.comicData.frame_list) {
                            // Relative frame paths become file URLs under the copied folder, and
                            // the fixed sizes start equal to the declared frame sizes.
                            frameInfo.frame_url = FileTool.toFileUrl(FileTool.joinPath(licensePath, frameInfo.frame_url));
                            frameInfo.fixed_frame_width = frameInfo.frame_width;
                            frameInfo.fixed_frame_height = frameInfo.frame_height;
                        }

                        // Effects that carry a file are rewritten the same way by type; vibrate,
                        // unknown and empty types keep their fields.
                        if (guideView.comicData.effect_info != null
                                && guideView.comicData.effect_info.effect_list != null) {
                            for (FrameEffectInfo fInfo : guideView.comicData.effect_info.effect_list) {
                                if (!TextTool.isEmpty(fInfo.type)) {
                                    switch (fInfo.type) {
                                        case "ani_property": {
                                            fInfo.ani_property.image = FileTool.toFileUrl(FileTool.joinPath(licensePath, fInfo.ani_property.image));
                                            break;
                                        }
                                        case "ani_image": {
                                            if (fInfo.ani_image.imagelist != null) {
                                                for (int i = 0; i < fInfo.ani_image.imagelist.size(); i++) {
                                                    fInfo.ani_image.imagelist.get(i).image = FileTool.toFileUrl(FileTool.joinPath(licensePath, fInfo.ani_image.imagelist.get(i).image));
                                                }
                                            }
                                            break;
                                        }
                                        case "state_image": {
                                            fInfo.state_image.image = FileTool.toFileUrl(FileTool.joinPath(licensePath, fInfo.state_image.image));
                                            break;
                                        }
                                        case "sound": {
                                            fInfo.sound.sound = FileTool.toFileUrl(FileTool.joinPath(licensePath, fInfo.sound.sound));
                                            break;
                                        }
                                        case "vibrate":
                                            break;
                                        case "ani_gradient": {
                                            fInfo.ani_gradient.image = FileTool.toFileUrl(FileTool.joinPath(licensePath, fInfo.ani_gradient.image));
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        // Sent only after every file is copied and every path rewritten.
                        sendEvent(499);
                    }
                } else {
                    sendEvent(498);
                }

            } catch (IOException e) {

                // Any IOException from parsing, listing or copying ends with 498; comicData may
                // already be set if copying had begun.
                sendEvent(498);
            }
        }

        @Override
        protected final void onEvent(ComiTaskEvent event) {
            // Success (499) reaches the listener as onGuideSkipped and failure (498) as
            // onGuideDismissed; with a null listener nothing is called.
            switch (event.type) {
                case 498:
                    if (guideView.listener != null) {
                        guideView.listener.onGuideDismissed();
                    }
                    break;
                case 499:
                    if (guideView.listener != null) {
                        guideView.listener.onGuideSkipped();
                    }
                    break;
                default:
                    break;
            }
        }

        // Keeps the guide on screen for at least two seconds when required
        @Override
        public final void sendEvent(int type) {
            long endTime = System.currentTimeMillis();

            // Example: with a start at 1000 and a finish at 1500, the task sleeps 1500 ms, so the
            // event goes out 2000 ms after start. A finish at 2300 sends at once.
            if (guideView.waitMinimumTime && endTime - startTime < 2000) {
                try {
                    Thread.sleep(2000 - (endTime - startTime));
                } catch (InterruptedException e) {
                    // An interrupt cuts the wait short, and the event is then sent right away.
                    e.printStackTrace();
                }
            }

            super.sendEvent(type);
        }
    }

    /**
     * readerView must already be bound by the injector before this runs; run tells the reader its
     * content is ready, then requests a new layout.
     */
    public static class ContentReadyRunnable implements Runnable {
        final SplashCoolGuideView guideView;

        public ContentReadyRunnable(SplashCoolGuideView guideView) {
            this.guideView = guideView;
        }

        @Override
        public void run() {
            guideView.readerView.onContentReady();
            guideView.readerView.requestLayout();
        }
    }
}

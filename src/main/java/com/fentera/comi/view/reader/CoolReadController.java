/*
 * Tracks the image and non-image resources that the comic's frames need, and decides which of them
 * to fetch and when. initFrames builds the frames, registers each frame's bitmap request and
 * attaches effects. loadFrames gathers the resource ids of every frame flagged loaded plus one
 * neighbour frame, then preloads the visible images and tops up background downloads until four
 * are counted in flight. The image loader and file downloader callbacks update the shared request
 * maps, retry counts and the allResourcesReady flag. They then invalidate the render view, ask the
 * reader view to refresh, or notify the listener. On the holders, width is used as a load state: 0
 * is idle, 1 is a preload or non-image download started, 3 is an image file download, 2 is done,
 * and 4 is loaded. On non-image holders, height counts failed attempts.
 */
package com.fentera.comi.view.reader;


import com.fentera.comi.task.business.FileDownloadTask;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.fentera.comi.Configs;
import com.fentera.comi.data.ComiImageLoader;
import com.fentera.comi.data.model.FrameEffectInfo;
import com.fentera.comi.data.model.FrameInfo;
import com.fentera.comi.support.downloader.ComiFileDownloader;
import com.fentera.comi.task.business.FileDownloadTask.FileDownloadListener;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives both file downloader and image loader callbacks itself, so each callback must find its
 * requests again by comparing urls through Configs.isSameUrl.
 */
public class CoolReadController implements FileDownloadTask.FileDownloadListener, ImageLoadingListener {

    CoolReaderView readerView;
    CoolReadRenderView renderView;
    CoolFrame[] frames;
    /**
     * Image request ids collected by the last loadFrames call. Slots after the collected ones hold
     * -1, which every reader treats as the end of the list.
     */
    long[] visibleImageIds = new long[100];
    /**
     * Non-image request ids collected by loadFrames, ended by -1 in the same way.
     */
    private long[] visibleNonImageIds = new long[100];

    /**
     * Requests keyed by packed request id, one holder per id; a later holder with the same id
     * replaces the earlier one.
     */
    LongSparseArray<CoolFrame.BitmapRequestHolder> imageRequests = new LongSparseArray<CoolFrame.BitmapRequestHolder>();
    LongSparseArray<CoolFrame.NonImageRequestHolder> nonImageRequests = new LongSparseArray<CoolFrame.NonImageRequestHolder>();

    /**
     * Chooses which neighbour frame loadFrames adds: the next frame when true, the previous one
     * when false.
     */
    boolean forwardDirection = true;
    public int scrollOffset; // 目前滚动位置
    int frameWidth = 0;
    /**
     * Flips to true once per load, in whichever of updateReadyState or updateFrameReady first
     * decides the episode is ready. After that, both methods only refresh single frames until
     * release resets it.
     */
    boolean allResourcesReady = false;

    /**
     * Read once when the controller is built; loadFrames uses it for the visible-height test.
     */
    private int screenHeight = DeviceInfo.getScreenHeight();
    CoolReadController.CoolReadControllerListener listener;

    public final void setListener(CoolReadController.CoolReadControllerListener listener) {
        this.listener = listener;
    }

    public final void setReaderView(CoolReaderView readerView) {
        this.readerView = readerView;
        // The render view is taken from the reader view, so setting the reader view also sets what
        // gets invalidated.
        this.renderView = readerView.renderView;
    }

    /**
     * Drops the frames and every request with its bitmap, so the next episode starts clean.
     */
    public final void release() {
        frames = null;
        // Each bitmap is cleared before the map is emptied, so a holder still referenced elsewhere
        // no longer keeps its bitmap.
        for (int i = 0; i < imageRequests.size(); i++) {
            imageRequests.valueAt(i).bitmap = null;
        }
        imageRequests.clear();
        nonImageRequests.clear();
        scrollOffset = 0;
        frameWidth = 0;
        allResourcesReady = false;
    }

    public final CoolFrame getFrame(int index) {
        // Returns null for an index out of range. frames must already be set by initFrames,
        // because it is read without a null check.
        return index >= 0 && index < frames.length? frames[index] : null;
    }

    public final void reloadFrames() {
        // With 2, loadFrames also takes the neighbour frame's resources whenever fewer than two
        // image ids were collected.
        loadFrames(2);
    }

    public final void addImageRequest(CoolFrame.BitmapRequestHolder request) {
        // An id that is already present ends up with only the new holder.
        imageRequests.remove(request.id);
        imageRequests.put(request.id, request);
        // The id array is swapped for a larger, zero-filled one once the map holds at least two
        // more requests than its length. For example, length 100 with 102 requests gives a new
        // length of 103, and loadFrames refills it.
        if (visibleImageIds.length + 1 < imageRequests.size()) {
            visibleImageIds = new long[imageRequests.size() + 1];
        }
    }

    public final void addNonImageRequest(CoolFrame.NonImageRequestHolder request) {
        nonImageRequests.remove(request.id);
        nonImageRequests.put(request.id, request);
        // Grows the non-image id array under the same rule as addImageRequest.
        if (visibleNonImageIds.length + 1 < nonImageRequests.size()) {
            visibleNonImageIds = new long[nonImageRequests.size() + 1];
        }
    }

    /**
     * Runs when a request has used up its three attempts. Before the episode is ready, a finished
     * request or a loaded owning frame marks it ready and fires onFrameReady. Once ready, it only
     * fires onFrameReadyChanged, and only when the owning frame is loaded. A null request is
     * ignored.
     */
    private void updateReadyState(CoolFrame.ResourceRequestHolder request) {
        if (request != null) {
            // The value decoded from the request id is used directly as the frame's array index.
            int frameId = (int)CoolFrame.extractFrameIndex(request.id);
            CoolFrame frame = getFrame(frameId);
            if (allResourcesReady) {
                if (frame != null && frame.loaded && this.listener != null) {
                    this.listener.onFrameReadyChanged();
                }
            }
            else {
                if (request.finished || (frame != null && frame.loaded)) {
                    allResourcesReady = true;
                    if (this.listener != null) {
                        this.listener.onFrameReady();
                    }
                }
            }
        }
    }

    /**
     * Rescans every request after one changes state. frameRequestFinished turns false if any
     * request flagged finished is not done, meaning an image not loaded or a non-image whose width
     * is not 2. hasReady turns true if any image request belongs to a loaded frame. frameAllLoaded
     * turns false while any request of the changed request's frame is not done.
     */
    private void updateFrameReady(CoolFrame.ResourceRequestHolder request) {

        if (request != null) {
            boolean frameRequestFinished = true;
            boolean frameAllLoaded = true;
            long frameIndex = CoolFrame.extractFrameIndex(request.id);
            boolean hasReady = false;
            for (int i=0; i<imageRequests.size(); i++) {
                CoolFrame.BitmapRequestHolder r = imageRequests.valueAt(i);
                if (!r.loaded && r.finished) {
                    frameRequestFinished = false;
                }

                long currFrameIndex = CoolFrame.extractFrameIndex(r.id);
                if (isFrameReady((int)currFrameIndex)) {
                    hasReady = true;
                }

                if (frameIndex == currFrameIndex && !r.loaded) {
                    frameAllLoaded = false;
                }
            }
            for (int i=0; i<nonImageRequests.size(); i++) {
                CoolFrame.NonImageRequestHolder r = nonImageRequests.valueAt(i);
                if (r.width != 2 && r.finished) {
                    frameRequestFinished = false;
                }

                long currFrameIndex = CoolFrame.extractFrameIndex(r.id);
                if (frameIndex == currFrameIndex && r.width != 2) {
                    frameAllLoaded = false;
                }
            }

            // Once the episode is ready, a frame whose requests are all done is marked dirty and
            // redrawn. Before that, the episode becomes ready and fires onAllResourcesReady only
            // when no finished request is pending and some frame is loaded.
            if (allResourcesReady) {
                CoolFrame frame = getFrame((int) frameIndex);
                if (frame != null && frameAllLoaded) {
                    new StringBuilder("frame mIsAllResourceReady set to true frameid: ").append(frame.index + 1);
                    frame.dirty = true;
                    renderView.invalidate();
                }
            } else {
                if (frameRequestFinished && hasReady) {
                    allResourcesReady = true;
                    if (this.listener != null) {
                        this.listener.onAllResourcesReady();
                    }
                }
            }
        }
    }

    /**
     * Starts a file download through the image loader only for an idle request with fewer than
     * three retries, and returns true only then. State 3 makes later passes count the request as
     * in flight. A request out of retries reports through updateReadyState, and one in progress or
     * done is left alone.
     */
    private boolean scheduleImageDownload(CoolFrame.BitmapRequestHolder holder) {
        boolean scheduled = false;
        if (holder.width == 0 && holder.retries < 3) {
            new StringBuilder("scheduleNext download image:").append(holder.url);
            holder.width = 3;
            ComiImageLoader.getInstance().downloadFile(holder.url, this);
            scheduled = true;
        } else if (holder.retries >= 3){
            updateReadyState(holder);
        }
        return scheduled;
    }

    private boolean scheduleSoundDownload(CoolFrame.NonImageRequestHolder request) {
        boolean scheduled = false;
        if (request.width == 0 && request.height < 3) {
            new StringBuilder("scheduleNext download sound:").append(request.url);

            request.width = 1;

            String localUrl = Configs.resolveUrl(request.url);
            if (localUrl.startsWith("file://")) {
                if (FileTool.isFileExists(localUrl)) {
                    request.width = 2;
                    request.path = localUrl;
                    updateFrameReady(request);
                } else {
                    // A missing local file counts as a failed attempt, so after three tries the
                    // request is no longer scheduled.
                    request.width = 0;
                    request.height = request.height + 1;
                }
            } else {
                if (FileTool.isFileExists(request.path)) {
                    // 存在
                    request.width = 2;
                    updateFrameReady(request);
                } else {
                    ComiFileDownloader.getInstance().startDownload(localUrl, request.path, false, this);
                    scheduled = true;
                }
            }
        } else if (request.height >= 3) {
            updateReadyState(request);
        }
        return scheduled;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Several requests can share one url, so every match is updated, not just the first.
        int width = loadedImage.getWidth(), height = loadedImage.getHeight();
        boolean updated = false;
        boolean needRelayout = false;
        for (int i=0; i<imageRequests.size(); ++i) {
            CoolFrame.BitmapRequestHolder request = imageRequests.valueAt(i);
            if (Configs.isSameUrl(request.url, imageUri)) {
                // loaded is set before updateFrameReady so that its scan already counts this
                // request as done.
                if (!request.loaded) {
                    request.loaded = true;
                    updateFrameReady(request);
                }

                request.loaded = true;
                request.width = 2;
                CoolFrame frame = getFrame((int)CoolFrame.extractFrameIndex(request.id));

                // Only the frame's own bitmap request changes the frame size. When the decoded
                // size differs from the stored fixed size, info and frame take the real size and a
                // relayout is requested; a stored 720x1280 decoded as 720x1300 triggers it.
                if (frame != null && frame.bitmapRequest != null && frame.bitmapRequest.id == request.id) {
                    // 记录真实 width & height
                    if (frame.bitmapRequest.id == request.id) {
                        // frame bitmap
                        if (frame.info.fixed_frame_width != width || frame.info.fixed_frame_height != height) {
                            needRelayout = true;
                            frame.info.fixed_frame_width = width;
                            frame.info.fixed_frame_height = height;
                            frame.width = width;
                            frame.height = height;
                        }
                    }
                } else {
                    // Any other request of the frame belongs to an effect. The effect is found by
                    // the middle part of the id and is laid out again if its original size differs
                    // from the bitmap.
                    if (frame != null) {
                        // effect bitmap
                        CoolEffectBase effect = frame.findEffect((int) CoolFrame.unpackMiddleId(request.id));
                        if (effect != null && (effect.originalWidth != width || effect.originalHeight != height)) {
                            effect.layout();
                        }
                    }
                }

                // The bitmap is kept only if the id is in the visible list. Reaching the -1 end
                // marker first asks the reader view to refresh instead.
                for (long rid : visibleImageIds) {
                    if (rid == -1) {
                        readerView.sendRefreshMessage();
                        break;
                    } else if (rid == request.id) {
                        request.bitmap = loadedImage;
                        updated = true;
                        break;
                    }
                }
            }
        }

        // A size change takes precedence: when both apply, only the listener is told, so it can
        // relayout.
        if (updated && needRelayout == false) {
            renderView.invalidate();
        } else if (needRelayout && this.listener != null) {
            this.listener.onFrameSizeChanged();
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Every request with the failed url goes back to idle with one more retry, then a single
        // loadFrames pass reschedules them.
        boolean needReload = false;
        for (int i=0; i<imageRequests.size(); ++i) {
            CoolFrame.BitmapRequestHolder request = imageRequests.valueAt(i);
            if (Configs.isSameUrl(request.url, imageUri)) {
                // 下载失败
                request.width = 0;
                request.retries ++;
                needReload = true;
                // Only after three failures does the request give up and call updateReadyState.
                if (request.retries >= 3) {
                    updateReadyState(request);
                }
            }
        }
        if (needReload) {
            loadFrames(2);
        }
    }

    @Override
    public final void onDownloadSuccess(String url, String path) {
        // Matching image requests become loaded with state 4. The download schedulers skip that
        // state, but loadFrames still preloads a visible one that has no bitmap.
        boolean foundVisible = false;
        for (int i=0; i<imageRequests.size(); ++i) {
            CoolFrame.BitmapRequestHolder request = imageRequests.valueAt(i);
            if (request != null && Configs.isSameUrl(request.url, url)) {
                request.loaded = true;
                request.width = 4;
                updateFrameReady(request);

                for (long rid : visibleImageIds) {
                    if (rid == -1) {
                        break;
                    }
                    if (request.id == rid) {
                        foundVisible = true;
                        break;
                    }
                }
            }
        }
        // A visible image only needs a redraw. Otherwise, matching non-image requests are marked
        // done and the reader view refreshes. Non-image requests are not examined when a visible
        // image matched.
        if (foundVisible == true) {
            renderView.invalidate();
        } else {
            for (int i=0; i<nonImageRequests.size(); ++i) {
                CoolFrame.NonImageRequestHolder request = nonImageRequests.valueAt(i);
                if (request != null && Configs.isSameUrl(request.url, url)) {
                    request.width = 2;
                    updateFrameReady(request);
                }
            }

            readerView.sendRefreshMessage();
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public final void onDownloadFailed(String url, String path) {
        // Image requests get the same retry handling as in onLoadingFailed, but no reload follows.
        // needReload only decides whether non-image requests are checked, so those are updated
        // only when no image request had the url.
        boolean needReload = false;
        for (int i=0; i<imageRequests.size(); ++i) {
            CoolFrame.BitmapRequestHolder request = imageRequests.valueAt(i);
            if (Configs.isSameUrl(request.url, url)) {
                // 下载失败
                request.width = 0;
                request.retries ++;
                needReload = true;
                if (request.retries >= 3) {
                    updateReadyState(request);
                }
            }
        }
        if (needReload == false) {
            for (int i=0; i<nonImageRequests.size(); ++i) {
                CoolFrame.NonImageRequestHolder request = nonImageRequests.valueAt(i);
                if (request != null && Configs.isSameUrl(request.url, url)) {
                    // 下载失败
                    request.width = 0;
                    // Three failures send the request to updateReadyState, and it is no longer
                    // scheduled.
                    request.height = request.height + 1;
                    if (request.height >= 3) {
                        updateReadyState(request);
                    }
                }
            }
        }
        // A refresh is requested whether or not anything matched.
        readerView.sendRefreshMessage();
    }

    @Override
    public final void onDownloadProgress(String url, String path, long progress) {

    }

    /**
     * Counts the frames with a url and builds an array of that size, then fills it in order with
     * those frames, skipping any frame with an empty url.
     */
    public final void initFrames(List<FrameInfo> frames1, List<FrameEffectInfo> effects) {
        // For example, urls "a", empty and "b" give two frames, built from list entries 0 and 2.
        int count = 0;
        for(FrameInfo f: frames1) {
            if (!TextTool.isEmpty(f.frame_url)) {
                ++count;
            }
        }

        frames = new CoolFrame[count];

        int j = 0;
        for (int i=0; i<frames.length; ++i) {
            while (TextTool.isEmpty(frames1.get(j).frame_url)) {
                ++j;
            }
            if (!TextTool.isEmpty(frames1.get(j).frame_url)) {
                frames[i] = new CoolFrame(i);
                frames[i].info = frames1.get(j++);
                frames[i].bitmapRequest = new CoolFrame.BitmapRequestHolder();
                // A frame bitmap id packs frame_id with zeros. onLoadingComplete compares ids
                // against it to tell frame bitmaps from effect bitmaps.
                frames[i].bitmapRequest.id = CoolFrame.packIds(frames[i].info.frame_id, 0L, 0L);
                frames[i].bitmapRequest.url = frames[i].info.frame_url;
                if (!TextTool.isEmpty(frames[i].info.frame_url)) {
                    this.addImageRequest(frames[i].bitmapRequest);
                }
                frames[i].width = frames[i].info.fixed_frame_width;
                frames[i].height = frames[i].info.fixed_frame_height;
                // Overwritten for every frame, so it ends as the last frame's frame_width.
                frameWidth = frames[i].info.frame_width;
            }
        }

        // Each effect record is attached to the frames with the same frame_id. Its type string
        // picks the effect class, and an empty or unrecognised type adds nothing.
        if (effects != null) {
            for (CoolFrame frame : frames) {
                if (effects != null) {
                    for (FrameEffectInfo effectF : effects) {
                        if (effectF.frame_id == frame.info.frame_id) {
                            if (frame.effects == null) {
                                frame.effects = new ArrayList<CoolEffectBase>();
                            }
                            CoolEffectBase effect = null;

                            if (TextTool.isEmpty(effectF.type)) {
                                effect = null;
                            } else {
                                // 解析 Animation
                                if (effectF.type.equals("ani_image")) {
                                    effect = ImageListAnimation.create(this, effectF);
                                } else if (effectF.type.equals("ani_property")) {
                                    effect = PropertyValueAnimation.create(this, effectF);
                                } else if (effectF.type.equals("ani_gradient")) {
                                    effect = GradientAnimation.create(this, effectF);
                                } else if (effectF.type.equals("sound")) {
                                    effect = CoolSound.create(this, effectF);
                                } else if (effectF.type.equals("vibrate")) {
                                    effect = CoolVibrate.create(effectF);
                                } else if (effectF.type.equals("state_image")) {
                                    effect = CoolStateImage.create(this, effectF);
                                }

                                // Each created effect is bound to its frame, its parsed start
                                // condition and this controller.
                                if (effect != null) {
                                    effect.frame = frame;
                                    effect.condition = ConditionExpr.parse(effectF.start_condition);
                                    effect.readController = this;
                                }
                            }
                            if (effect != null) {
                                frame.effects.add(effect);
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * True when some non-null frame flagged loaded has this index; always false before initFrames.
     */
    private boolean isFrameReady(int index) {
        if (frames != null) {
            for (CoolFrame frame : frames) {
                if (frame != null && frame.loaded && frame.index == index) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Recomputes which resources are visible and starts loads. The collect methods write ids into
     * the arrays from the given position and return how many they added.
     */
    public final void loadFrames(int maxImageLoad) {
        if (this.frames != null) {

            int visibleHeight = 0;
            int firstFrameIndex = -1;

            int bitmapIndex = 0;

            int nonBitmapIndex = 0;
            
            for (CoolFrame frame : frames) {
                if (frame != null && frame.loaded) {
                    // After the loop, firstFrameIndex is the index of the last loaded frame in
                    // array order, and visibleHeight is that frame's value.
                    firstFrameIndex = frame.index;
                    int add = frame.collectResources(visibleImageIds, bitmapIndex);
                    bitmapIndex += add;
                    add = frame.collectPreloadResources(visibleNonImageIds, nonBitmapIndex);
                    nonBitmapIndex += add;

                    // This is the part of the frame still below the screen bottom. With height
                    // 2000, top 1000, scrollOffset 500 and screen 1600, it is 2000 - (1600 - 500)
                    // = 900.
                    visibleHeight  = frame.bounds.height() - (screenHeight - (frame.bounds.top - scrollOffset));
                }
            }

            int frameIndex = firstFrameIndex + 1;
            if (!this.forwardDirection) {
                frameIndex = firstFrameIndex - 1;
            }

            // Clamped to 1..length-1, so with two or more frames the neighbour is never frame 0.
            // With exactly one frame the index ends at 0.
            if (frameIndex <= 0) {
                frameIndex = 1;
            }
            if (frameIndex >= frames.length - 1) {
                frameIndex = frames.length -1;
            }
            // The neighbour is added when fewer than maxImageLoad image ids were found, or when
            // less than a fifth of a screen of the last frame remains (under 320 px on a 1600 px
            // screen).
            if (bitmapIndex < maxImageLoad || visibleHeight < screenHeight / 5) {
                if (frameIndex >= 0 && frameIndex < frames.length &&frames[frameIndex] != null) {
                    CoolFrame frame = frames[frameIndex];
                    int add = frame.collectResources(visibleImageIds, bitmapIndex);
                    bitmapIndex += add;
                    add = frame.collectPreloadResources(visibleNonImageIds, nonBitmapIndex);
                    nonBitmapIndex += add;
                }
            }

            // Every image request outside the visible list loses its bitmap.
            for (int i=0; i<imageRequests.size(); ++i) {
                CoolFrame.BitmapRequestHolder holder = imageRequests.valueAt(i);
                boolean visible = false;
                for (int j=0; j<bitmapIndex; ++j) {
                    if (visibleImageIds[j] == -1) {
                        visible = false;
                        break;
                    } else if (holder.id == visibleImageIds[j]) {
                        visible = true;
                        break;
                    }
                }
                if (!visible) {
                    // 设置 !visible 的资源的加载状态为用完
                    if (holder.loaded) {
                        holder.width = 4;
                    }
                    holder.bitmap = null;
                }
            }

            // -1 marks the end of each list for the callbacks and for the loops below.
            for (int i=bitmapIndex; i<visibleImageIds.length; ++i) {
                visibleImageIds[i] = -1;
            }

            for (int i=nonBitmapIndex; i<visibleNonImageIds.length; ++i) {
                visibleNonImageIds[i] = -1;
            }

            ComiImageLoader loader = ComiImageLoader.getInstance();
            // Visible images with no bitmap and no load in progress (state 1 or 3) are preloaded
            // through the image loader, unless they are out of retries.
            for (int i=0; i<bitmapIndex; ++i) {
                if (visibleImageIds[i] == -1) {
                    break;
                }
                CoolFrame.BitmapRequestHolder request = imageRequests.get(visibleImageIds[i]);
                if (request != null && request.width != 1 && request.width != 3 && request.bitmap == null) {
                    if (request.retries >= 3) {
                        updateReadyState(request);
                    } else {
                        request.width = 1;
                        new StringBuilder("start to load image: ").append(request.url);
                        loader.preloadImage(request.url, this);
                    }
                }
            }

            // Counts loads in flight. The passes below start more only while fewer than four are
            // counted, except visible non-image requests and finished requests, which are started
            // regardless.
            int scheduledCount = 0;
            for (int i=0; i<nonBitmapIndex; ++i) {
                if (visibleNonImageIds[i] == -1) {
                    break;
                }
                CoolFrame.NonImageRequestHolder request = nonImageRequests.get(visibleNonImageIds[i]);
                if (request != null && scheduleSoundDownload(request)) {
                    scheduledCount++;
                }
            }

            // Non-image requests in state 1 count as in flight, finished ones are always
            // scheduled, and others start only while the count is under four and their frame is
            // loaded.
            for (int i=0; i<nonImageRequests.size(); ++i) {
                CoolFrame.NonImageRequestHolder request = nonImageRequests.valueAt(i);
                if (request.width == 1) {
                    scheduledCount++;
                } else {
                    if (request.finished) {
                        if (scheduleSoundDownload(request)) {
                            scheduledCount++;
                        }
                    } else {
                        if (request.width == 0 && request.height < 3) {
                            if (scheduledCount < 4 &&
                                    isFrameReady((int)CoolFrame.extractFrameIndex(request.id))) {
                                if (scheduleSoundDownload(request)) {
                                    scheduledCount ++;
                                }
                            }
                        }
                    }
                }
            }

            // Images follow the same rule, with both preloads (1) and file downloads (3) counted
            // as in flight.
            for (int i=0; i<imageRequests.size(); ++i) {
                CoolFrame.BitmapRequestHolder request = imageRequests.valueAt(i);

                if (request.width == 1 || request.width == 3) {
                    scheduledCount++;
                } else {
                    if (request.finished) {
                        if (scheduleImageDownload(request)) {
                            scheduledCount++;
                        }
                    } else {
                        if (request.width == 0 && request.retries < 3) {
                            if (scheduledCount < 4 &&
                                    isFrameReady((int)CoolFrame.extractFrameIndex(request.id))) {
                                if (scheduleImageDownload(request)) {
                                    scheduledCount++;
                                }
                            }
                        }
                    }
                }
            }


            // Tops up to four by starting one non-image download per round, or one image download
            // when no non-image can start. The loop stops when neither can start.
            while (scheduledCount < 4) {
                boolean scheduled = false;
                for (int i=0; i<nonImageRequests.size() && !scheduled; ++i) {
                    CoolFrame.NonImageRequestHolder request = nonImageRequests.valueAt(i);
                    scheduled = scheduleSoundDownload(request);
                }
                if (scheduled) {
                    ++scheduledCount;
                } else {
                    scheduled = false;
                    for (int i=0; i<imageRequests.size(); ++i) {
                        CoolFrame.BitmapRequestHolder holder = imageRequests.valueAt(i);
                        if (scheduleImageDownload(holder)) {
                            scheduled = true;
                            break;
                        }
                    }

                    if (!scheduled) {
                        break;
                    } else {
                        ++scheduledCount;
                    }
                }
            }
        }
    }

    /**
     * onFrameReady and onAllResourcesReady each fire only while flipping allResourcesReady, so at
     * most one of them fires between releases.
     */
    public static interface CoolReadControllerListener {
        void onAllResourcesReady();
        void onFrameSizeChanged();
        void onFrameReady();
        void onFrameReadyChanged();
    }
}

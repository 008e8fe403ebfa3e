/*
 * Shows one image in a vertical, padded LinearLayout, and cuts tall non-GIF images into stacked
 * slices that each load their own resized URL. setImage is the entry point: it clears old content
 * through reset, gets the slice list from splitImage (or one unsplit slice for GIFs), then creates
 * and sizes one ComiImageView per slice. The slices list and imageUrl are the state that
 * onLongClick reads later, and it offers saving only once every slice view reports display state
 * 2. The save dialog is wrapped in a Runnable and handed to the RunnableListener, so a long press
 * shows nothing unless setListener was called.
 */
package com.fentera.comi.view.post;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.Configs;
import com.fentera.comi.R;
import com.fentera.comi.support.downloader.ComiFileDownloader;
import com.fentera.comi.task.business.FileDownloadTask;
import com.fentera.comi.toolbox.FileTool;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.toolbox.ComiToast;
import com.fentera.comi.data.image.ImageUrlBuilder;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.dialog.VerticalChoiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 长图展示
 * 将长图切分多张独立的ComiImageView展示
 */

public class PostLongImageView extends LinearLayout implements View.OnLongClickListener {

    /**
     * Slices of the current image in top-to-bottom order; null until the first setImage, replaced
     * by each later setImage and emptied by reset.
     */
    private List<ImageSlice>                slices;
    /**
     * Receives the save-dialog action on long press; when null, the long press is still consumed
     * but no dialog appears.
     */
    private RunnableListener                listener;
    /**
     * Chooses both the URL variant passed to Configs.getImageUrl when loading and the .gif or .jpg
     * extension of a saved file.
     */
    boolean isGif;
    /**
     * Full, unsliced source URL; the save action downloads this rather than the slices, and reads
     * it when the save choice is tapped, not when the long press happened.
     */
    String imageUrl;

    /**
     * Both constructors run initView, so padding, background and the long-press hook are set
     * however the view is created.
     */
    public PostLongImageView(Context context) {
        super(context);
        initView();
    }

    public PostLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 切分长图
     * @param maxWidth 切分后图片的最大宽度
     */
    private static List<ImageSlice> splitImage(String url, int width, int height, int maxWidth) {
        // Heights and offsets below are in scaled pixels, since currentHeightLeft starts from
        // height times scaleRatio. Example: width 1080, height 5000 and maxWidth 720 give
        // scaleRatio 0.667, realWidth 720 and slice height 2000; the scaled height is 3333, so the
        // loop emits one 720x2000 slice at offset 0 and the tail adds a 720x1333 slice at offset
        // 2000.
        List<ImageSlice> slices = new ArrayList<>();

        int realWidth = 0;
        int realHeight = 0;

        float scaleRatio = 0;
        // Only downscales: images narrower than maxWidth keep their width and a scaleRatio of 1.
        if (width > maxWidth) {
            realWidth = maxWidth;
            scaleRatio = ((float)maxWidth) / width;
        } else {
            realWidth = width;
            scaleRatio = 1;
        }

        // 根据图片宽度设置切图高度
        if (width >= 720) {
            realHeight = 2000;
        } else if (width >= 540) {
            realHeight = 1600;
        } else {
            realHeight = 1200;
        }

        // 缩放后的切图高度不超过2000
        float minScale = (float)maxWidth / width;
        // minScale is maxWidth/width even for narrower images, so it can exceed 1. Example: width
        // 400 and maxWidth 720 give minScale 1.8; the base height 1200 becomes 2160, which is over
        // 2000, so realHeight drops to round(2000/1.8) = 1111.
        if (realHeight * minScale > 2000) {
            realHeight = Math.round(2000 / minScale);
        }


        // The split test uses minScale, but the sliced height uses scaleRatio. In the 400-wide
        // case above with height 1000, 1800 > 1111 enters this branch, the loop never runs because
        // 1000 is not above 1111, and the tail block emits a single 1000-high slice with an
        // explicit size.
        if (height * minScale > realHeight) {
            int currentHeightLeft = Math.round(height * scaleRatio);
            int currentOffset = 0;
            // The test is strictly greater, so a height that is an exact multiple of realHeight
            // leaves a full-height last piece for the tail block. Example: 4000 left with
            // realHeight 2000 gives one loop slice, then a tail slice of 2000.
            while(currentHeightLeft > realHeight) {
                ImageSlice slice = new ImageSlice();
                slice.url = ImageUrlBuilder.buildSliceUrl(url, realWidth, realHeight, currentOffset);
                slice.width = realWidth;
                slice.height = realHeight;
                slices.add(slice);

                currentHeightLeft -= realHeight;
                currentOffset += realHeight;
            }

            // Emits the rows left below the last full slice, at the offset where the loop stopped.
            if (currentHeightLeft > 0) {
                ImageSlice slice = new ImageSlice();
                slice.url = ImageUrlBuilder.buildSliceUrl(url, realWidth, currentHeightLeft, currentOffset);
                slice.width = realWidth;
                slice.height = currentHeightLeft;
                slices.add(slice);
            }
        } else {
            ImageSlice slice = new ImageSlice();

            // Unscaled images request the URL with size and offset all 0, and scaled ones pass
            // only the target width; either way the slice height is the full scaled height.
            if (scaleRatio == 1) {
                slice.url = ImageUrlBuilder.buildSliceUrl(url, 0, 0, 0);
            } else {
                slice.url = ImageUrlBuilder.buildSliceUrl(url, realWidth, 0, 0);
            }

            slice.width = realWidth;
            slice.height = Math.round(height * scaleRatio);
            slices.add(slice);
        }

        return slices;
    }

    /**
     * Padding uses common_gap on every side; setImage subtracts the same gap twice from the width
     * so slices fit inside the horizontal padding.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ThemeManager.getInstance().getColor(R.color.ns_common_color_white));
        setGravity(Gravity.CENTER);
        int gap = getResources().getDimensionPixelSize(R.dimen.common_gap);
        setPadding(gap, gap, gap, gap);
        setOnLongClickListener(this);
    }

    /**
     * Leaves isGif and the listener untouched; only the child views, slices and imageUrl are
     * cleared.
     */
    public final void reset() {
        removeAllViews();
        if (slices != null) {
            slices.clear();
        }

        imageUrl = null;
    }

    /**
     * width and height are the source image size; viewLimitWidth is the outer width available,
     * including this view's padding.
     */
    public final void setImage(String url, int width, int height, int viewLimitWidth, boolean isGif) {
        reset();
        imageUrl = url;
        this.isGif = isGif;
        // 添加View前，先将父容器的大小设为wrap_content
        ViewGroup.LayoutParams params = getLayoutParams();
        // Skipped when the view has no layout params yet.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }

        // GIFs are never split, so the single slice carries the original URL and source size.
        if (isGif) {
            ImageSlice slice = new ImageSlice(url, width, height);
            slices = new ArrayList<ImageSlice>();
            slices.add(slice);
        } else {
            // 是否需要切分图片
            slices = splitImage(url, width, height, viewLimitWidth);
        }

        // 创建View
        for (ImageSlice slice : slices) {
            // The placeholder drawable shows until the network image loads.
            slice.view = new ComiImageView(getContext());

            slice.view.loadDrawable(ThemeManager.getInstance().getPlaceholderDrawable());
            LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            slice.view.setLayoutParams(viewParams);
            addView(slice.view);
            // Each slice fills the inner width and keeps its own aspect ratio. Example: a 720x2000
            // slice with viewLimitWidth 720 and a 20px gap gets width 680 and height round(2000 *
            // 680 / 720) = 1889.
            viewParams.width = viewLimitWidth - 2 * getResources().getDimensionPixelSize(R.dimen.common_gap);
            viewParams.height = Math.round((float)slice.height * ((float)viewParams.width / (float)slice.width));
            slice.view.setLayoutParams(viewParams);
            slice.view.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.ns_common_color_white));
            // GIFs load variant 0 of the image URL and static slices variant 1; the save action
            // also downloads variant 0.
            if (isGif) {
                slice.view.loadImage(Configs.getImageUrl(slice.url, 0), null);
            } else {
                slice.view.loadImage(Configs.getImageUrl(slice.url, 1), null);
            }
        }
    }

    /** 加载了所有Slice，再允许长按处理 */
    @Override
    public boolean onLongClick(View v) {
        // Returns false only before any image was set; otherwise the long press is consumed even
        // when saving is not offered.
        if (slices == null) {
            return false;
        }

        boolean canSave = true;
        // Slices without a view are skipped, and any slice whose view reports a display state
        // other than 2 blocks saving.
        for (ImageSlice slice : slices) {
            if (slice.view != null && slice.view.getImageDisplayState() != 2) {
                canSave = false;
                break;
            }
        }

        if (canSave && !TextTool.isEmpty(imageUrl)) {
            if(listener != null) {
                // The dialog code runs only when the listener invokes the Runnable, so the
                // listener decides when, and whether, it appears.
                listener.runAction(new Runnable() {
                    @Override
                    public void run() {
                        final VerticalChoiceDialog dialog = new VerticalChoiceDialog(getContext(), 1);
                        dialog.setChoice1(getResources().getString(R.string.save_image), R.drawable.post_details_icon_imagesave, 0);
                        dialog.choiceListener = new VerticalChoiceDialog.ChoiceListener() {
                            @Override
                            public void onChoice1() {
                                dialog.dismiss();

                                // Downloads the whole source image, not the slices.
                                String imageSource = Configs.getImageUrl(imageUrl, 0);
                                String targetDir = Configs.getImageSaveDir();
                                String filename;
                                if(isGif) {
                                    // The file name joins a localized prefix, the current time in
                                    // milliseconds and an extension chosen by isGif.
                                    filename = getResources().getString(R.string.post_image_prename) + String.valueOf(System.currentTimeMillis()) + ".gif";
                                }
                                else {
                                    filename = getResources().getString(R.string.post_image_prename) + String.valueOf(System.currentTimeMillis()) + ".jpg";
                                }

                                String imagePath = FileTool.joinPath(targetDir, filename);
                                final String imageShowName = new java.io.File(imagePath).getName();
                                // Progress callbacks are ignored; only success and failure give
                                // the user feedback.
                                ComiFileDownloader.getInstance().startDownload(imageSource, imagePath, false, new FileDownloadTask.FileDownloadListener() {
                                    @Override
                                    public void onDownloadProgress(String url, String savePath, long totalSize) {
                                    }

                                    @Override
                                    public void onDownloadSuccess(String url, String savePath) {
                                        // The media-scanner broadcast asks Android to index the
                                        // new file so it can show up in media listings.
                                        getContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                Uri.parse(FileTool.toFileUri(savePath))));
                                        ComiToast.show(getResources().getString(R.string.save_sucess_tip, imageShowName));
                                    }

                                    @Override
                                    public void onDownloadFailed(String url, String savePath) {
                                        ComiToast.show(R.string.save_error_tip);
                                    }
                                });
                            }

                            @Override
                            public void onChoice2() {

                            }

                            @Override
                            public void onChoice3() {

                            }
                        };

                        dialog.show();
                    }
                });
            }
        }

        return true;
    }

    /**
     * 长按时回调接口
     */
    public interface RunnableListener {
        /**
         * Implementations must call action.run() for the save dialog to appear; ReplyItemView
         * forwards the action to its PostDetailListener.
         */
        public void runAction(Runnable action);
    }

    public void setListener(RunnableListener listener) {
        this.listener = listener;
    }

    /**
     * One vertical piece of the image. url fetches just that piece; width and height are its size
     * (scaled for split images, original for GIFs); view is filled in by setImage.
     */
    private static final class ImageSlice {
        String                      url;
        int                         width;
        int                         height;
        ComiImageView view;

        private ImageSlice() {

        }

        private ImageSlice(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }
    }
}

/*
 * Shows a row of three poster cards for comics. setComicsContent keeps the list, binds entries 0,
 * 1 and 2 to the left, middle and right cards, then sizes all three cards from the screen width.
 * The same list serves onClick, which maps the clicked card to its index. If that entry is valid,
 * the comic id goes to the registered listener. Until a non-null list is set, clicks are ignored.
 */
package com.fentera.comi.reader.view;


import com.fentera.comi.Configs;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentera.comi.data.model.ComicContent;
import com.fentera.comi.reader.R;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.toolbox.DeviceInfo;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.widget.ComiImageView;

import java.util.List;

/**
 * 三列海报卡片
 */
public class ThreeVRecommendView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout leftCard;
    private TextView       leftTitle;
    private TextView       leftSubtitle;

    private RelativeLayout middleCard;
    private TextView       middleTitle;
    private TextView       middleSubtitle;

    private RelativeLayout rightCard;
    private TextView       rightTitle;
    private TextView       rightSubtitle;

    private ComiImageView leftImage;
    private ComiImageView middleImage;
    private ComiImageView rightImage;

    private View leftTextArea;
    private View middleTextArea;
    private View rightTextArea;

    /**
     * Positions 0, 1 and 2 map to the left, middle and right cards. Later entries are never shown.
     */
    private List<ComicContent> comics;
    private OnComicClickListener listener;

    public interface OnComicClickListener {
        void onComicClick(long comicId);
    }

    public ThreeVRecommendView(Context context) {
        super(context);
        initViews(context);
    }

    public ThreeVRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * A slot is filled only when the index exists, the entry is non-null and isValid() holds. The
     * vertical poster is preferred over content_poster. The subtitle is always hidden.
     * setComicsContent passes the whole card as textAreView, so an empty slot hides the card while
     * INVISIBLE keeps its space in the row.
     */
    private void bindCard(int index, TextView mainTitle, TextView subTitle,
                          ComiImageView image, View textAreView) {
        if (comics.size() >= index + 1 &&
                null != comics.get(index) &&
                comics.get(index).isValid()) {

            ComicContent comic = comics.get(index);

            String size = comic.content_poster;
            String url = !TextTool.isEmpty(comic.content_poster_v) ?
                    comic.content_poster_v : size;

            image.loadUrl(Configs.getImageUrl(url, 3), null);
            mainTitle.setText(comic.content_title);
            subTitle.setVisibility(GONE);
            textAreView.setVisibility(VISIBLE);

        } else {
            textAreView.setVisibility(INVISIBLE);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.poster_3_v_490_t, this);

        leftCard = (RelativeLayout) findViewById(R.id.posterview_3v_left);
        leftTitle = (TextView) findViewById(R.id.posterview_3v_left_maintitle);
        leftSubtitle = (TextView) findViewById(R.id.posterview_3v_left_subtitle);

        middleCard = (RelativeLayout) findViewById(R.id.posterview_3v_middle);
        middleTitle = (TextView) findViewById(R.id.posterview_3v_middle_maintitle);
        middleSubtitle = (TextView) findViewById(R.id.posterview_3v_middle_subtitle);

        rightCard = (RelativeLayout) findViewById(R.id.posterview_3v_right);
        rightTitle = (TextView) findViewById(R.id.posterview_3v_right_maintitle);
        rightSubtitle = (TextView) findViewById(R.id.posterview_3v_right_subtitle);

        leftImage = (ComiImageView) findViewById(R.id.posterview_3v_img_left);
        middleImage = (ComiImageView) findViewById(R.id.posterview_3v_img_middle);
        rightImage = (ComiImageView) findViewById(R.id.posterview_3v_img_right);

        leftTextArea = findViewById(R.id.posterview_3v_txtarea_left);
        middleTextArea = findViewById(R.id.posterview_3v_txtarea_middle);
        rightTextArea = findViewById(R.id.posterview_3v_txtarea_right);

        leftCard.setOnClickListener(this);
        middleCard.setOnClickListener(this);
        rightCard.setOnClickListener(this);

        // Below API 16 the view draws with a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // 低版本使用软件绘制
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void onClick(View v) {

        // Before any list is set, clicks do nothing.
        if (null == comics) {
            return;
        }

        ComicContent comicContent = null;

        final int viewId = v.getId();
        if (viewId == R.id.posterview_3v_left) {
            // Each size check returns null for a missing slot. With a two-item list, the right
            // card yields null and no callback.
            comicContent = comics.size() <= 0 ? null : comics.get(0);
        } else if (viewId == R.id.posterview_3v_middle) {
            comicContent = comics.size() <= 1 ? null : comics.get(1);
        } else if (viewId == R.id.posterview_3v_right) {
            comicContent = comics.size() <= 2 ? null : comics.get(2);
        }

        if (null != listener && null != comicContent && comicContent.isValid()) {
            listener.onComicClick(comicContent.getComicID());
        }
    }

    public void setComicsContent(List<ComicContent> comics) {
        this.comics = comics;
        // A null list returns before any binding or sizing, so the cards keep whatever they showed
        // before.
        if (null == this.comics) {
            return;
        }

        bindCard(0, leftTitle, leftSubtitle, leftImage, leftCard);
        bindCard(1, middleTitle, middleSubtitle, middleImage, middleCard);
        bindCard(2, rightTitle, rightSubtitle, rightImage, rightCard);

        if (null != getResources()) {
            // cellWidth = (screen - 2 × side padding - 2 × interval) / 3, and cellHeight =
            // cellWidth × 1.3611 + text area - caption. For example, 1080 px with side 30 and
            // interval 15 gives 330. Then 330 × 1.3611 is truncated to 449, and with a text area
            // of 120 and a caption of 48 px the height is 521.
            int screenWidth = DeviceInfo.getScreenWidth();

            int sidePadding = getResources().getDimensionPixelSize(R.dimen.homepage_side_padding);
            int interval = getResources().getDimensionPixelSize(R.dimen.homepage_interval);
            int captionHeight = ConvertTool.dpToPx(16.0f);

            int textAreaHeight = getResources().getDimensionPixelSize(R.dimen.homepage_textarea_posterv_height);

            // A non-positive screen width or cell size leaves the cards at their layout sizes.
            if (screenWidth > 0) {
                int cellWidth = (screenWidth - 2 * sidePadding - 2 * interval) / 3;
                int cellHeight = (int) (cellWidth * 1.3611f) + textAreaHeight - captionHeight;

                if (cellWidth > 0 && cellHeight > 0) {

                    ViewGroup.LayoutParams leftLayoutParam = leftCard.getLayoutParams();
                    ViewGroup.LayoutParams middleLayoutParam = middleCard.getLayoutParams();
                    ViewGroup.LayoutParams rightLayoutParam = rightCard.getLayoutParams();

                    leftLayoutParam.width = cellWidth;
                    leftLayoutParam.height = cellHeight;
                    leftCard.setLayoutParams(leftLayoutParam);

                    middleLayoutParam.width = cellWidth;
                    middleLayoutParam.height = cellHeight;
                    middleCard.setLayoutParams(middleLayoutParam);

                    rightLayoutParam.width = cellWidth;
                    rightLayoutParam.height = cellHeight;
                    rightCard.setLayoutParams(rightLayoutParam);

                    // 更新下文字区域的高度
                    leftTextArea.getLayoutParams().height = textAreaHeight - captionHeight;
                    middleTextArea.getLayoutParams().height = textAreaHeight - captionHeight;
                    rightTextArea.getLayoutParams().height = textAreaHeight - captionHeight;
                }
            }
        }
    }

    /**
     * A null listener is allowed, and clicks are then dropped.
     */
    public void setListener(OnComicClickListener listener) {
        this.listener = listener;
    }
}

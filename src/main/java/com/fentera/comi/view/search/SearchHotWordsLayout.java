/*
 * Lays out a list of hot-word strings as clickable chips that wrap into horizontal rows stacked
 * vertically, fitted to the view's own width. The rows are rebuilt in a posted runnable after a
 * size change. hotWords must therefore be filled before that runnable runs, and changing the list
 * later does not rebuild anything by itself. Each chip sends its text to the registered
 * OnHotWordClickListener through onClick.
 */
package com.fentera.comi.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索热词列表布局
 */

public class SearchHotWordsLayout extends LinearLayout implements View.OnClickListener {
    /** 热词列表 */
    public List<String> hotWords = new ArrayList<>();
    /** 热词点击回调 */
    public interface OnHotWordClickListener {
        void onHotWordClick(CharSequence text);
    }
    /**
     * Null until setListener is called; until then, chip clicks are ignored.
     */
    private OnHotWordClickListener listener = null;
    /** 上次刷新时宽度 */
    private int lastWidth;

    public SearchHotWordsLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public SearchHotWordsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // Only chip TextViews are given this listener, so the instanceof check guards the cast.
        if (v instanceof TextView) {
            final TextView textView = (TextView) v;
            if (listener != null) {
                listener.onHotWordClick(textView.getText());
            }
        }
    }

    @Override
    protected void onSizeChanged(final int width, int h, int oldw, int oldh) {
        super.onSizeChanged(width, h, oldw, oldh);
        // 需要延迟重新计算布局
        post(new Runnable() {
            @Override
            public void run() {
                // 布局还有没有好或者热词还没有准备好
                if (width == 0) return;
                if (hotWords.size() == 0) return;

                // 相等就不用刷新了
                if (lastWidth == width) return;
                lastWidth = width;

                int minGap = getResources().getDimensionPixelSize(R.dimen.common_min_gap);

                // Old rows are removed first so chips are never duplicated across rebuilds.
                removeAllViews();
                LinearLayout bannerRow = null;
                int currentWidth = 0;
                for (int i = 0; i < hotWords.size(); i++) {
                    TextView textView = new TextView(getContext());
                    LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // Each chip gets minGap above and below and twice minGap on its right, which
                    // separates neighbours within a row.
                    params.setMargins(0, minGap, minGap*2, minGap);
                    textView.setLayoutParams(params);
                    int hPad = getResources().getDimensionPixelSize(R.dimen.common_gap);
                    int vPad = getResources().getDimensionPixelSize(R.dimen.common_min_gap);

                    textView.setText(hotWords.get(i));
                    textView.setTextColor(getResources().getColor(R.color.common_text_no2));
                    textView.setPadding(minGap, minGap, minGap, minGap);
                    textView.setBackgroundResource(R.drawable.selector_search_background_hot_item);
                    // This replaces the padding set two lines above, so the chip ends with hPad
                    // horizontally and vPad vertically.
                    textView.setPadding(hPad, vPad, hPad, vPad);
                    textView.setTextSize(12);
                    textView.setSingleLine(true);
                    textView.setOnClickListener(SearchHotWordsLayout.this);

                    // Measuring with UNSPECIFIED specs gives the chip's natural single-line width
                    // before it is attached, which the wrap test below needs.
                    textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int viewWidth = textView.getMeasuredWidth();

                    // A chip starts a new row when the running width plus its own width plus hPad
                    // would reach the layout width. For example, width 720, currentWidth 600,
                    // viewWidth 100 and hPad 24 give 724 ≥ 720, so the current row is closed. A
                    // chip wider than the layout still gets a row to itself, because at
                    // currentWidth 0 no row is open to close.
                    if (currentWidth + viewWidth + hPad >= width) {
                        if (bannerRow != null) {
                            addView(bannerRow);
                        }
                        bannerRow = null;
                        currentWidth = 0;
                    }

                    // The running width counts hPad after each chip in place of its actual right
                    // margin.
                    currentWidth += (viewWidth + hPad);

                    // 新的行
                    if (bannerRow == null) {
                        bannerRow = new LinearLayout(getContext());
                        bannerRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        bannerRow.setOrientation(LinearLayout.HORIZONTAL);
                    }
                    bannerRow.addView(textView);
                    // 最后一个，直接加入布局
                    if (i == hotWords.size() - 1 ) {
                        addView(bannerRow);
                    }
                }
            }
        });
    }

    /** 设置热词点击回调 */
    public void setListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }
}

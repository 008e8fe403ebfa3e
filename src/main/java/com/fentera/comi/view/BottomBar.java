/*
 * Bottom navigation bar with four tabs: home, timeline, rank list and bookcase. It inflates its
 * layout into itself, binds the tab views, selects home and registers itself as every tab's
 * listener. Taps come back through onTabClicked and onTabDoubleClicked, which map the tab's view
 * id to an ITEM constant, update the highlight through setSelectedId and forward the item to the
 * BottomBarListener if one is set. The timeline tab's icon is picked from the current weekday.
 */
package com.fentera.comi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Calendar;

import butterknife.ButterKnife;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.DeviceInfo;

public class BottomBar extends LinearLayout implements BottomBarItemLayout.BottomBarLayoutListener {
    /**
     * These values are what setSelectedId takes and what listeners receive; -1 marks a tab whose
     * id matched none of the four.
     */
    public final static int ITEM_HOME           = 0;
    public final static int ITEM_TIME_LINE      = 1;
    public final static int ITEM_BOOK_RANK      = 2;
    public final static int ITEM_BOOKCASE       = 3;

    BottomBarItemLayout layoutHomePage;
    BottomBarItemLayout layoutBookCase;
    BottomBarItemLayout layoutRankList;
    BottomBarItemLayout layoutTimeLine;
    ImageView imgTimeLine;
    ImageView bookcaseImage;

    private BottomBarListener listener;
    /**
     * Starts at 0, which equals ITEM_HOME, the tab the constructor selects.
     */
    private int selectedId = 0;

    public interface BottomBarListener {
        void onItemSelected(int id);
        void onItemDoubleClicked(int id);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection must run before setSelectedId and the setListener calls, which dereference the
        // bound fields.
        ButterKnife.inject(this, LayoutInflater.from(getContext()).inflate(R.layout.widget_bottom_bar, this));
        setSelectedId(ITEM_HOME);
        layoutRankList.setListener(this);
        layoutHomePage.setListener(this);
        layoutBookCase.setListener(this);
        layoutTimeLine.setListener(this);

        updateTimeLineIcon();
    }

    public final void updateTimeLineIcon() {
        // The weekday is compared with Calendar's day constants; any other value leaves the
        // current icon in place.
        int weekDay = DeviceInfo.getWeekDay();
        if (imgTimeLine != null) {
            switch (weekDay) {
                case Calendar.MONDAY:
                    imgTimeLine.setImageResource(R.drawable.menu_monday_n);
                    break;
                case Calendar.TUESDAY:
                    imgTimeLine.setImageResource(R.drawable.menu_tuesday_n);
                    break;
                case Calendar.WEDNESDAY:
                    imgTimeLine.setImageResource(R.drawable.menu_wednesday_n);
                    break;
                case Calendar.THURSDAY:
                    imgTimeLine.setImageResource(R.drawable.menu_thursday_n);
                    break;
                case Calendar.FRIDAY:
                    imgTimeLine.setImageResource(R.drawable.menu_friday_n);
                    break;
                case Calendar.SATURDAY:
                    imgTimeLine.setImageResource(R.drawable.menu_saturday_n);
                    break;
                case Calendar.SUNDAY:
                    imgTimeLine.setImageResource(R.drawable.menu_sunday_n);



                default:
                    break;
            }
        }
    }

    @Override
    public final void onTabClicked(View tab) {
        int selectId = -1;
        switch (tab.getId()) {
            case R.id.layout_home_page:
                selectId = ITEM_HOME;
                break;
            case R.id.layout_rankList:
                selectId = ITEM_BOOK_RANK;
                break;
            case R.id.layout_timeLine:
                selectId = ITEM_TIME_LINE;
                break;
            case R.id.layout_bookcase:
                selectId = ITEM_BOOKCASE;
                break;
            default:
                break;
        }

        // Tapping the already-selected tab neither changes state nor notifies. An unknown tab (-1)
        // still becomes selectedId and clears every highlight, but is not reported to the
        // listener.
        if (selectId != selectedId) {
            setSelectedId(selectId);
            if (this.listener != null && selectId != -1) {
                this.listener.onItemSelected(selectId);
            }
        }
    }

    @Override
    public final void onTabDoubleClicked(View tab) {
        int selectId = -1;
        switch (tab.getId()) {
            case R.id.layout_home_page:
                selectId = ITEM_HOME;
                break;
            case R.id.layout_rankList:
                selectId = ITEM_BOOK_RANK;
                break;
            case R.id.layout_timeLine:
                selectId = ITEM_TIME_LINE;
                break;
            case R.id.layout_bookcase:
                selectId = ITEM_BOOKCASE;
                break;
            default:
                break;
        }

        // A double tap reselects and notifies even when the tab is already selected, and reports
        // -1 for an unknown tab.
        setSelectedId(selectId);
        if (this.listener != null) {
            this.listener.onItemDoubleClicked(selectId);
        }
    }

    public void setBookcaseTabImageResid(int resId) {
        // Needs the bound view, so it works only after construction and before reset.
        bookcaseImage.setImageResource(resId);
    }

    /**
     * Holds one listener; a new call replaces the previous one and null stops all callbacks.
     */
    public void setBootmBarListener(BottomBarListener listener) {
        this.listener = listener;
    }

    public void setSelectedId(int id) {
        // Clears all four highlights before setting one, so at most one tab is selected and any id
        // outside 0 to 3 leaves none highlighted.
        selectedId = id;
        layoutRankList.setSelected(false);
        layoutHomePage.setSelected(false);
        layoutBookCase.setSelected(false);
        layoutTimeLine.setSelected(false);
        switch (id) {
            case ITEM_HOME:
                layoutHomePage.setSelected(true);
                break;
            case ITEM_TIME_LINE:
                layoutTimeLine.setSelected(true);
                break;
            case ITEM_BOOK_RANK:
                layoutRankList.setSelected(true);
                break;
            case ITEM_BOOKCASE:
                layoutBookCase.setSelected(true);
                break;
            default:
                break;
        }
    }
}

/*
 * Builds the title row of one home page area: a 16sp title, a 12sp subtitle stretched across the
 * free width, and a ">" mark, with 12dp padding (half at the bottom). The adapter puts the area's
 * data in item. A click on the row uses that item to pick an activity: the area's list page or the
 * event list.
 */
package com.fentera.comi.view.homepage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentera.comi.Intents;
import com.fentera.comi.activity.EventListActivity;
import com.fentera.comi.activity.ListPageActivity;
import com.fentera.comi.data.model.HomePageListItem;
import com.fentera.comi.data.model.HomePageResult;

/**
 * Home page area title row: title, subtitle and an arrow that shows when the area can be opened
 * (its area action: list page or event page).
 */
public class HomePageTitleView extends LinearLayout implements View.OnClickListener {
    public HomePageListItem item;
    public TextView mainText;
    public TextView subText;
    public TextView narrowIcon;

    public HomePageTitleView(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad / 2);
        mainText = new TextView(context);
        mainText.setTextSize(16);
        addView(mainText);
        subText = new TextView(context);
        subText.setTextSize(12);
        subText.setPadding(pad / 2, 0, 0, 0);
        // A zero width with weight 1 makes the subtitle take all the width the title and arrow
        // leave, which pushes the ">" to the right edge.
        addView(subText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        narrowIcon = new TextView(context);
        narrowIcon.setText(">");
        addView(narrowIcon);
        // The whole row is the click target, not only the arrow.
        setOnClickListener(this);
    }

    /**
     * Kept for the adapter's bind sequence; the row needs no extra step after binding.
     */
    public static void noOp() {
    }

    @Override
    public void onClick(View view) {
        // Rows not yet bound, or bound to an area that is not clickable, ignore the tap.
        if (item == null || !item.mClickAble) {
            return;
        }
        // Any area action other than the two handled cases is a silent no-op.
        switch (item.mAreaAction) {
            case HomePageResult.AREA_ACTION_LISTPAGE:
                // list page type 2 is an area
                getContext().startActivity(new Intents.Builder(getContext(), ListPageActivity.class)
                        .setListPage(item.mAreaID, 2, item.mAreaTitle, "homepage")
                        .intent);
                break;
            case HomePageResult.AREA_ACTION_EVENTPAGE:
                // The event page gets no area data; every area with this action opens the same
                // list.
                getContext().startActivity(new Intents.Builder(getContext(), EventListActivity.class).intent);
                break;
            default:
                break;
        }
    }
}

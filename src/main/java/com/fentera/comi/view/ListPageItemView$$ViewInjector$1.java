package com.fentera.comi.view;


import com.fentera.comi.Intents;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.toolbox.TextTool;

/**
 * Row tap handler that opens the comic details page or the reader, depending on content_type.
 */
final class ListPageItemView$$ViewInjector$1 extends DebouncingOnClickListener {
    final ListPageItemView view;

    ListPageItemView$$ViewInjector$1(ListPageItemView view) {
        this.view = view;
    }

    @Override
    public final void doClick(View clickedView) {

        // Rows without content ignore taps.
        if(view.content == null) {
            return;
        }
        if(clickedView != null) {

            switch (clickedView.getId()) {

                case R.id.layout_content:

                    // Stays null for empty or unrecognised page types. The activity still starts,
                    // with null passed to setArea.
                    String toArea = null;
                    if(!TextTool.isEmpty((CharSequence) view.pageType)) {
                        switch (view.pageType) {
                            case "morepage":
                                toArea = "更多漫画列表";
                                break;
                            case "category":
                                toArea = "分类漫画列表";
                                break;
                            case "topic":
                                toArea = "专题漫画列表";
                                break;
                            default:
                                break;
                        }
                    }

                    // Content types other than 1 and 2 do nothing.
                    switch (view.content.content_type) {

                        // COMIC
                        case 1: {
                            view.getContext().startActivity(new Intents.Builder(view.getContext(), DetailsPageActivity.class)
                                    .setComicFrom(view.content.getComicID(), view.pageType)
                                    .setArea(0L, toArea)
                                    .intent);
                            break;
                        }

                        // EP
                        case 2: {
                            // The reader opens at a specific episode, so both the comic ID and the
                            // episode ID go into the intent.
                            view.getContext().startActivity(new Intents.Builder(view.getContext(), CoolReaderActivity.class)
                                    .setComicEp(view.content.getComicID(), view.content.getEPID(), view.pageType)
                                    .setArea(0L, toArea)
                                    .intent);
                            break;
                        }

                        default: {
                            break;
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
}

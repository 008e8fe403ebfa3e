/*
 * Binds a ListPageItemView's poster, title, author and description views and makes its content
 * layout clickable. A click opens a screen chosen by the item's content field: comic entries open
 * the details page and episode entries open the reader. Each is tagged with the item's pageType
 * and an area label derived from it. The view's pageType and content must be set by whoever fills
 * the row before a click can do anything.
 */
package com.fentera.comi.view;

import android.widget.TextView;

import butterknife.ButterKnife;
import com.fentera.comi.Intents;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;
import com.fentera.comi.Intents.Builder;
import com.fentera.comi.R;
import com.fentera.comi.activity.CoolReaderActivity;
import com.fentera.comi.activity.DetailsPageActivity;
import com.fentera.comi.toolbox.TextTool;

public class ListPageItemView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, ListPageItemView view, Object source) {
        view.poster = ((ComiBasicImageView) finder.findRequiredView(source, 2131231259, "field \'mImgPoster\'"));
        view.title = ((TextView) finder.findRequiredView(source, 2131231260, "field \'mTxtTitle\'"));
        view.author = ((TextView) finder.findRequiredView(source, 2131231262, "field \'mTxtAuthor\'"));
        view.desc = ((TextView) finder.findRequiredView(source, 2131231261, "field \'mTxtDesc\'"));
        // Only the content area gets a listener; the other bound views are not wired for clicks.
        finder.findRequiredView(source, 2131231258, "method \'handleClick\'").setOnClickListener(new ContentClickListener(view));
        return;
    }

    public static void reset(ListPageItemView view) {
        view.poster = null;
        view.title = null;
        view.author = null;
        view.desc = null;
        return;
    }

    static final class ContentClickListener extends DebouncingOnClickListener {
        final ListPageItemView view;

        ContentClickListener(ListPageItemView view) {
            this.view = view;
        }

        @Override
        public final void doClick(View clickedView) {

            // Clicks are ignored when the row has no content assigned or the clicked view is null,
            // so a click before the row is filled does nothing.
            if(view.content == null) {
                return;
            }
            if(clickedView != null) {

                switch (clickedView.getId()) {

                    case R.id.layout_content:

                        // toArea stays null for an empty pageType or any value other than the
                        // three listed, and in that case it reaches setArea as null.
                        String toArea = null;
                        if(!TextTool.isEmpty(view.pageType)) {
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

                        // content_type 1 opens the details page with the comic id, 2 opens the
                        // reader with both the comic and episode ids, and any other value starts
                        // nothing. Example: pageType "topic" with type 2 opens the reader tagged
                        // "topic" with the label chosen for that case.
                        switch (view.content.content_type) {

                            // COMIC
                            case 1: {
                                // The first argument to setArea is always 0 here; only the label
                                // varies.
                                view.getContext().startActivity(new Intents.Builder(view.getContext(), DetailsPageActivity.class)
                                        .setComicFrom(view.content.getComicID(), view.pageType)
                                        .setArea(0L, toArea)
                                        .intent);
                                break;
                            }

                            // EP
                            case 2: {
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
}

/*
 * Shows a comic's or anime's details as a vertical list: a description row, an optional row of
 * category tags, one row per extra info entry, and a final row of recommended posters.
 * setComicInfo fills the adapter. When the info has a category entry with IDs, it also starts a
 * paged list request whose results come back through onListLoaded and become the poster row. The
 * adapter reads the fragment's recArea directly, so each change to it or to the adapter's public
 * fields is followed by notifyDataSetChanged. A scroll listener keeps a flag that canScrollUp
 * reports.
 */
package com.fentera.comi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.R;
import com.fentera.comi.toolbox.TextTool;
import com.fentera.comi.data.ComiData;
import com.fentera.comi.data.model.AnimeInfo;
import com.fentera.comi.data.model.CategoryInfo;
import com.fentera.comi.data.model.ComicContent;
import com.fentera.comi.data.model.ComicInfo;
import com.fentera.comi.data.model.ContentExtInfo;
import com.fentera.comi.data.model.RecArea;
import com.fentera.comi.category.CategoryColors;
import com.fentera.comi.task.business.ContentListTask;
import com.fentera.comi.view.linkage.LinkageScrollListener;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.view.recarea.Poster3V490T;
import com.fentera.comi.widget.LinkageTagLayout;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoFragment extends BaseFragment implements ContentListTask.ContentListListener, Refreshable {

    /**
     * Created with the fragment so setComicInfo and onListLoaded can fill it before any view
     * exists; onCreateView attaches it to the recycler.
     */
    public final InfoAdapter adapter = new InfoAdapter();
    @BindView(R.id.detailspage_comicinfo_list)
    RecyclerView mComicInfoRecycler;
    private LinearLayoutManager layoutManager = null;
    /**
     * Starts true, so canScrollUp reports true before any scroll; the listener clears it at each
     * scroll state change and sets it again only when the first row sits at its resting position.
     */
    private boolean scrolledToTop = true;
    /**
     * Built in onListLoaded; while non-null the adapter adds one last row for it, and it stays
     * null until a non-empty list arrives.
     */
    private RecArea recArea = null;
    // Tracks whether the first item is fully shown at the top of the list
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Cleared first so that any failed check below, such as a missing layout manager or
            // the first row being off screen, leaves the flag false.
            BasicInfoFragment.this.scrolledToTop = false;
            if (mComicInfoRecycler != null && layoutManager != null) {
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    if (mComicInfoRecycler != null) {
                        View view = layoutManager.findViewByPosition(0);
                        if (view != null) {
                            int margin = view.getTop();
                            int top = mComicInfoRecycler.getTop();
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                            // The first row counts as at the top only when its top edge is at or
                            // below its own top margin and the recycler itself starts at its
                            // parent's top; with a topMargin of 8, a row top of 8 sets the flag
                            // while a row scrolled up to 5 leaves it false.
                            if (layoutParams != null && margin >= layoutParams.topMargin && top == 0) {
                                scrolledToTop = true;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * The arguments are an empty Bundle; all content arrives later through setComicInfo.
     */
    public static BasicInfoFragment newInstance() {
        BasicInfoFragment fragment = new BasicInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_comic_info, container, false);
        ButterKnife.bind(this, view);
        if (mComicInfoRecycler != null) {
            mComicInfoRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
            // Removing before adding keeps a single registration of the shared listener when the
            // view is created again for the same fragment instance.
            mComicInfoRecycler.removeOnScrollListener(scrollListener);
            mComicInfoRecycler.addOnScrollListener(scrollListener);
            mComicInfoRecycler.setAdapter(adapter);
        }
        if (mComicInfoRecycler != null) {
            // The scroll listener reads this field, so it must point at the manager of the current
            // recycler.
            layoutManager = new LinearLayoutManager(getHostContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mComicInfoRecycler.setLayoutManager(layoutManager);
        }
        return view;
    }

    @Override
    protected final void onVisibilityChanged(int visibility) {
        // Whenever the visible flag is set, every row is rebound so that data changed while hidden
        // is drawn.
        if (visible) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onListLoaded(int listType, long reqID, boolean hasMoreData, List<ComicContent> contentList) {
        // Type 498 is ignored, as are null and empty lists, which leave any earlier poster row in
        // place; any other list replaces recArea with a fresh one holding an AreaContent wrapper
        // per item in list order.
        if (listType != 498) {
            if (contentList != null) {
                if (contentList.size() == 0) {
                    return;
                }
                this.recArea = new RecArea(4, 6, 1);
                this.recArea.mDataList = new ArrayList<>();
                for (ComicContent content : contentList) {
                    RecArea.AreaContent areaContent = new RecArea.AreaContent(content);
                    this.recArea.mDataList.add(areaContent);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Takes the IDs of the first category entry in ext_list, before the isIntect filter below, and
     * with at least one ID starts a paged list sorted by rating with this fragment as listener. It
     * then resets the adapter so that comic info replaces anime info.
     */
    public final void setComicInfo(ComicInfo info) {
        if (info != null && info.ext_list != null) {
            List<Long> compoundArg = null;
            for (ContentExtInfo ext : info.ext_list) {
                if (ext.isCategory()) {
                    compoundArg = ext.getCategoryIDs();
                    break;
                }
            }
            if (compoundArg != null && compoundArg.size() > 0) {
                ContentListTask.startPagedList("multi_category", "rating", info.comic_id, 0L, 3, 0, compoundArg, null, this);
            }
        }
        adapter.comicInfo = info;
        adapter.animeInfo = null;
        adapter.categoryInfo = null;
        // extInfos is replaced only when ext_list is present; entries failing isIntect are
        // skipped, the first passing category entry becomes categoryInfo, later category entries
        // are dropped and other entries keep their order.
        if (adapter.comicInfo != null && adapter.comicInfo.ext_list != null) {
            adapter.extInfos = new ArrayList<>();
            for (ContentExtInfo ext : adapter.comicInfo.ext_list) {
                if (!ext.isIntect()) {
                    continue;
                }
                if (ext.isCategory()) {
                    if (adapter.categoryInfo == null) {
                        adapter.categoryInfo = ext;
                    }
                } else {
                    adapter.extInfos.add(ext);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCachedListLoaded(List<ComicContent> list) {

    }

    @Override
    public final boolean canScrollUp() {
        // True when the first row rests at the top or when the adapter has no rows at all.
        return scrolledToTop || adapter.getItemCount() == 0;
    }

    @Override
    public final void scrollToTop() {
        if (mComicInfoRecycler != null) {
            mComicInfoRecycler.scrollToPosition(0);
        }
    }

    /**
     * Row order is fixed: description when comicInfo or animeInfo is set, tags when categoryInfo
     * is set, each extInfos entry, then the poster row when the fragment's recArea is set.
     */
    public final class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ComicInfo comicInfo = null;
        public AnimeInfo animeInfo = null;
        public List<ContentExtInfo> extInfos = null;
        public ContentExtInfo categoryInfo = null;
        /**
         * Handed to the tag and poster rows at bind time; it stays null until some caller assigns
         * it.
         */
        public LinkageScrollListener linkageListener = null;

        private InfoAdapter() {
        }

        @Override
        public final int getItemCount() {
            // Example: comicInfo and categoryInfo set, three extInfos and a recArea give 1 + 1 + 3
            // + 1 = 6 rows.
            int count = (this.comicInfo != null || this.animeInfo != null) ? 1 : 0;
            if (this.categoryInfo != null) {
                ++count;
            }
            if (this.extInfos != null) {
                count += this.extInfos.size();
            }
            if (BasicInfoFragment.this.recArea != null) {
                ++count;
            }
            return count;
        }

        // 0: intro, 1: extra info line, 2: category tags, 3: recommendations
        @Override
        public final int getItemViewType(int position) {
            // The type follows from the position and which sections exist; in the six-row example,
            // 0 is the description, 1 the tags, 2 to 4 the extra info lines and 5 the posters.
            if ((this.comicInfo != null || this.animeInfo != null) && position == 0) {
                return 0;
            }
            if (this.categoryInfo != null) {
                if (this.comicInfo == null && this.animeInfo == null) {
                    if (position == 0) {
                        return 2;
                    }
                } else if (position == 1) {
                    return 2;
                }
            }
            // Every position not claimed by the description, the tags or the last poster row is an
            // extra info line.
            return BasicInfoFragment.this.recArea != null && position == this.getItemCount() - 1 ? 3 : 1;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // getItemViewType only returns 0 to 3, so the null default is not reached for rows of
            // this adapter.
            switch (viewType) {
                case 0:
                    holder = new IntroViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comicinfo_base_item, parent, false));
                    break;
                case 2:
                    holder = new CategoryTagsViewHolder(new LinkageTagLayout(parent.getContext()));
                    break;
                case 3:
                    holder = new PosterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comicinfo_rec_item, parent, false));
                    break;
                case 1:
                    holder = new ExtInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comicinfo_ext_item, parent, false));
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (this.getItemViewType(position)) {
                case 0:
                    if (holder instanceof IntroViewHolder) {
                        IntroViewHolder viewHolder = (IntroViewHolder) holder;
                        // comic_desc takes precedence, and anime_desc is shown only when comicInfo
                        // is null.
                        if (this.comicInfo != null) {
                            String intro = null;
                            viewHolder.intro.setText(this.comicInfo != null ? this.comicInfo.comic_desc : intro);
                        } else {
                            String intro = null;
                            viewHolder.intro.setText(this.animeInfo != null ? this.animeInfo.anime_desc : intro);
                        }
                    }
                    break;
                case 1:
                    if (holder instanceof ExtInfoViewHolder) {
                        ExtInfoViewHolder viewHolder = (ExtInfoViewHolder) holder;
                        if (extInfos != null) {
                            // Subtracts the rows ahead of the extra info section to turn the
                            // adapter position into an extInfos index: one for the description or
                            // the tags alone, two for both; in the six-row example, position 3
                            // becomes index 1.
                            if (this.comicInfo == null && this.animeInfo == null) {
                                if (this.categoryInfo != null) {
                                    --position;
                                }
                            } else if (this.categoryInfo != null) {
                                position -= 2;
                            } else {
                                --position;
                            }
                            // An out-of-range index leaves the recycled row's previous text and
                            // icon untouched.
                            if (position >= 0 && position < extInfos.size()) {
                                ContentExtInfo ext = extInfos.get(position);
                                if (ext != null && !TextTool.isEmpty(ext.title)) {
                                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                                    stringBuilder.append(ext.title);
                                    stringBuilder.append("  ");
                                    stringBuilder.append(ext.desc);
                                    // Only the title characters get the colour, and two spaces
                                    // separate the title from desc.
                                    stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_text_no2)), 0, ext.title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                                    viewHolder.title.setText(stringBuilder);
                                    // Titles containing either of the first two literals get ic9;
                                    // otherwise a title containing the third literal gets ic4 and
                                    // any other title ic5. A null or empty title clears the text
                                    // but keeps the previous icon.
                                    if (!ext.title.contains("阅读量") && !ext.title.contains("播放量")) {
                                        if (ext.title.contains("更新")) {
                                            viewHolder.icon.setImageResource(R.drawable.rec_area_title_ic4);
                                        } else {
                                            viewHolder.icon.setImageResource(R.drawable.rec_area_title_ic5);
                                        }
                                    } else {
                                        viewHolder.icon.setImageResource(R.drawable.rec_area_title_ic9);
                                    }
                                } else {
                                    viewHolder.title.setText("");
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    if (holder instanceof CategoryTagsViewHolder) {
                        CategoryTagsViewHolder tagsViewHolder = (CategoryTagsViewHolder) holder;
                        // The listener is set on every bind, so a new linkageListener reaches each
                        // row as it is rebound.
                        LinkageScrollListener listener = this.linkageListener;
                        if (tagsViewHolder.tagLayout != null) {
                            tagsViewHolder.tagLayout.setLinkageScrollListener(listener);
                        }
                        if (this.comicInfo != null) {
                            // Type 1 marks comic content and 2 anything else; bindTags rebuilds
                            // when this type differs from the one stored on the layout.
                            tagsViewHolder.bindTags(1, this.categoryInfo);
                        } else {
                            tagsViewHolder.bindTags(2, this.categoryInfo);
                        }
                    }
                    break;
                case 3:
                    if (holder instanceof PosterViewHolder) {
                        PosterViewHolder posterViewHolder = (PosterViewHolder) holder;
                        RecArea recArea = BasicInfoFragment.this.recArea;
                        LinkageScrollListener listener = this.linkageListener;
                        posterViewHolder.poster.setLinkageScrollListener(listener);
                        posterViewHolder.poster.setData(recArea);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private final class IntroViewHolder extends RecyclerView.ViewHolder {
        TextView intro;

        public IntroViewHolder(View itemView) {
            super(itemView);
            this.intro = (TextView) ButterKnife.findById(itemView, R.id.comicinfo_base_intro);
        }
    }

    private final class ExtInfoViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public ExtInfoViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) ButterKnife.findById(itemView, R.id.comicinfo_ext_icon);
            this.title = (TextView) ButterKnife.findById(itemView, R.id.comicinfo_ext_txt);
        }
    }

    private final class PosterViewHolder extends RecyclerView.ViewHolder {
        Poster3V490T poster = null;

        public PosterViewHolder(View itemView) {
            super(itemView);
            this.poster = (Poster3V490T) ButterKnife.findById(itemView, R.id.comicinfo_rec_posters);
        }

    }

    private final class CategoryTagsViewHolder extends RecyclerView.ViewHolder {
        LinkageTagLayout tagLayout;

        public CategoryTagsViewHolder(View view) {
            super(view);
            // The item view is the LinkageTagLayout created in onCreateViewHolder, so the cast
            // matches for every holder made there.
            this.tagLayout = (LinkageTagLayout) view;
        }

        /**
         * Stores the type and entry on the layout and rebuilds its children only when needed. A
         * rebuild also happens when nothing is stored yet, or when the new desc is non-empty and
         * differs. A null or empty desc with the same type keeps both the old tags and the old
         * stored entry.
         */
        public final void bindTags(int position, ContentExtInfo info) {
            if (this.tagLayout != null) {
                LinkageTagLayout layout = this.tagLayout;
                // Rebuild the tags only when the type or the category text changed
                if (layout.extInfo == null || position != layout.infoType
                        || info != null && !TextTool.isEmpty(info.desc) && !info.desc.equals(layout.extInfo.desc)) {
                    layout.infoType = position;
                    layout.extInfo = info;
                    if (layout.extInfo != null) {
                        // Categories are parsed from desc on each rebuild; a null or empty result
                        // leaves only the background view.
                        List<CategoryInfo> categories = ComiData.parseCategories(layout.extInfo.desc);
                        layout.removeAllViews();
                        ImageView background = new ImageView(layout.getContext());
                        background.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.ns_common_color_white));
                        // The background is child 0, so tags are added from index 1 in the order
                        // parsed.
                        layout.addView(background, 0);
                        if (categories != null && categories.size() > 0) {
                            int paddingH = layout.getResources()
                                    .getDimensionPixelSize(R.dimen.category_tag_padding_h);
                            int paddingV = layout.getResources()
                                    .getDimensionPixelSize(R.dimen.category_tag_padding_v);
                            int index = 1;
                            for (CategoryInfo category : categories) {
                                TextView tag = new TextView(layout.getContext());
                                tag.setText(category.category_title);
                                // The category ID is kept as the view tag, and the layout's single
                                // onTagClickListener handles clicks from every tag.
                                tag.setTag(category.category_id);
                                tag.setTextColor(layout.getResources().getColor(R.color.common_text_no6));
                                tag.setTextSize(11.0F);
                                tag.setBackgroundResource(CategoryColors.getBackgroundRes(category));
                                tag.setOnClickListener(layout.onTagClickListener);
                                tag.setPadding(paddingH, paddingV, paddingH, paddingV);
                                layout.addView(tag, index);
                                index++;
                            }
                        }
                        layout.requestLayout();
                    }
                }
            }
        }
    }
}

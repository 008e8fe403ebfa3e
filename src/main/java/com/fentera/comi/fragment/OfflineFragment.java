/*
 * Shows the comics saved for offline reading inside a bookcase screen, with a long-press edit mode
 * for selecting and deleting them. loadOfflineComics runs a BookCaseTask in the background. Its
 * listener copies the offline list into offlineComics, merges in the live download entities from
 * OfflineDownloader through attachDownloadTasks, which also sorts the list, and then refreshes the
 * adapter. Downloader callbacks re-run that merge, and a ComicDownloadEvent reloads the whole
 * list. Selection is stored in each OfflineComic.isChecked and reported to the parent bookcase
 * fragment. The editMode flag and posterOffset drive an animated relayout of every visible row.
 */
package com.fentera.comi.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ValueAnimator;
import com.fentera.base.ui.theme.ThemeManager;
import com.fentera.comi.Intents;
import com.fentera.comi.R;
import com.fentera.comi.activity.BaseActivity;
import com.fentera.comi.activity.ComicDownActivity;
import com.fentera.comi.Configs;
import com.fentera.comi.data.model.ComicEpisode;
import com.fentera.comi.data.model.OfflineComic;
import com.fentera.comi.event.ComicDownloadEvent;
import com.fentera.comi.event.EventCenter;
import com.fentera.comi.holder.EmptyViewHolder;
import com.fentera.comi.holder.ListEndViewHolder;
import com.fentera.comi.data.model.Bookmark;
import com.fentera.comi.data.model.Favorites;
import com.fentera.comi.support.downloader.EpDownloadEntity;
import com.fentera.comi.support.downloader.OfflineDownloader;
import com.fentera.comi.task.ComiTaskExecutor;
import com.fentera.comi.task.business.BookCaseTask;
import com.fentera.comi.util.CacheCleaner;
import com.fentera.comi.toolbox.ConvertTool;
import com.fentera.comi.view.LoadingView;
import com.fentera.comi.view.linkage.Refreshable;
import com.fentera.comi.widget.ComiImageView;
import com.fentera.comi.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineFragment extends BaseFragment implements Refreshable {
	@BindView(R.id.offline_loading)
	LoadingView mLoadingView;
	@BindView(R.id.offline_recyclerview)
	RecyclerView mRecyclerView;
	/**
	 * bookcase
	 */
	private BookCaseFragment bookCaseFragment = null;

	/**
	 * offline comics
	 */
	private final List<OfflineComic> offlineComics = new ArrayList<>();

	/**
	 * adapter
	 */
	private OfflineAdapter adapter = null;

	/**
	 * empty view height
	 */
	private int emptyViewHeight = 0;

	/**
	 * last update time
	 */
	private long lastUpdateTime = 0;

	/**
	 * check container width
	 */
	private int checkWidth = 0;

	/**
	 * poster offset in edit mode
	 */
	private int posterOffset = 0;

	/**
	 * instance
	 * 
	 * @param bookCase
	 *            bookCase
	 * 
	 * @return OfflineFragment
	 */
	public static OfflineFragment newInstance(BaseFragment bookCase) {
		// The parent is kept only when it is a BookCaseFragment; otherwise it stays null and every
		// callback to the parent is skipped.
		final OfflineFragment fragment = new OfflineFragment();
		if (bookCase instanceof BookCaseFragment) {
			fragment.bookCaseFragment = (BookCaseFragment) bookCase;
		}

		return fragment;
	}

	/**
	 * get check container width
	 * 
	 * @return checkContainerSize
	 */
	private int getCheckWidth() {
		// Zero means not yet computed, so the 62dp conversion runs once. The result is both the
		// check column width and the end value of the poster slide animation.
		if (checkWidth == 0) {
			checkWidth = ConvertTool.dpToPx(62.0f);
		}

		return checkWidth;
	}

	/**
	 * update select all state
	 * 
	 */
	private void updateSelectAllState() {
		// Scans every comic: selectAll stays true only if all are checked, and selected turns true
		// if any is. With one of three checked the parent gets (false, true); an empty list gives
		// (true, false).
		if (editMode && bookCaseFragment != null) {
			boolean selectAll = true;
			boolean selected = false;
			for (final OfflineComic comic : offlineComics) {
				if (comic.isChecked) {
					selected = true;
				} else {
					selectAll = false;
				}
			}
			bookCaseFragment.updateSelectState(selectAll, selected);
		}
	}

	/**
	 * clear selection
	 * 
	 */
	private void clearSelection() {
		// Model flags are cleared first so rows bound later read false, and then the attached rows
		// are updated directly.
		if (editMode) {
			for (final OfflineComic comic : offlineComics) {
				comic.isChecked = false;
			}
			// Only attached children are touched; recycled rows take their state from
			// comic.isChecked when bound or reattached.
			for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
				if (mRecyclerView.getChildAt(i) instanceof OfflineItemView) {
					((OfflineItemView) mRecyclerView.getChildAt(i)).setChecked(false);
				}
			}
		}
	}

	/**
	 * load offline comics
	 * 
	 */
	private void loadOfflineComics() {
		// Loads on a background task; results arrive in offlineListListener, which ignores them
		// until OfflineDownloader has loaded.
		final BookCaseTask loader = new BookCaseTask(502);
		loader.listener = offlineListListener;
		ComiTaskExecutor.getInstance().submit(loader);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		final View rootView = inflater.inflate(R.layout.fragment_offline, container, false);
		ButterKnife.bind(this, rootView);

		// The loading view stays up and the list hidden until offlineListListener swaps them.
		mLoadingView.setVisibility(View.VISIBLE);
		mRecyclerView.setVisibility(View.INVISIBLE);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new OfflineAdapter();
		mRecyclerView.setAdapter(adapter);

		loadOfflineComics();

		return rootView;
	}

	@Override
	protected final void onShow(int nestType) {
		super.onShow(nestType);
		// For any nestType other than 1 the list is reloaded and both listeners are registered
		// again; onHide undoes the registration for the same cases.
		if (nestType != 1) {
			loadOfflineComics();
			OfflineDownloader.getInstance().addListener(downloadListener);
			EventCenter.register(this);
		}
		if (visible && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final boolean isRefreshable() {
		// This list does not support pull to refresh.
		return false;
	}

	@Override
	public final void scrollToTop() {
		if (mRecyclerView != null) { // to top
			mRecyclerView.scrollToPosition(0);
		}
	}

	@Override
	protected final void onHide(int nestType) {
		super.onHide(nestType);
		if (nestType != 1) {
			OfflineDownloader.getInstance().removeListener(downloadListener);
			EventCenter.unregister(this);
		}
	}

	@Override
	protected final void onActionClick(int actionID) {
		// Action 1 toggles select-all and action 2 asks for confirmation and deletes the checked
		// comics.
		switch (actionID) {
		case 1:
			// An empty list leaves selectAll true, so this branch then only clears the selection.
			boolean selectAll = true;
			for (final OfflineComic comic : offlineComics) {
				if (!comic.isChecked) {
					selectAll = false;

					break;
				}
			}

			// If every comic is already checked this unchecks them all; otherwise it checks them
			// all, but only in edit mode.
			if (selectAll) {
				clearSelection();
			} else if (editMode) {
				for (final OfflineComic comic : offlineComics) {
					comic.isChecked = true;
				}
				for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
					if (mRecyclerView.getChildAt(i) instanceof OfflineItemView) {
						((OfflineItemView) mRecyclerView.getChildAt(i)).setChecked(true);
					}
				}
			}
			updateSelectAllState();

			break;
		case 2:
			final ConfirmDialog dialog = new ConfirmDialog(getHostActivity());
			dialog.setTitle(R.string.bookcase_offline_delte_title);
			dialog.setNegativeText(R.string.cancel);
			dialog.setPositiveText(R.string.confirm);
			dialog.setMessage(R.string.bookcase_offline_delte_content);
			dialog.listener = new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onConfirm() {
					((BaseActivity) getHostActivity()).requestPermission(new int[] { 20, 10 },
					        getString(R.string.permission_write_storage), new Runnable() {
						@Override
						public void run() {
							CacheCleaner.clean();
						}
					});

					// The iterator's remove lets checked comics be dropped while the loop walks
					// the same list.
					if (adapter != null) {
						final Iterator<OfflineComic> iter = offlineComics.iterator();
						while (iter.hasNext()) {
							final OfflineComic comic = iter.next();
							if (comic.isChecked) {
								// stop and delete every download task of this comic
								final OfflineDownloader manager = OfflineDownloader.getInstance();
								final long comicId = comic.mComicID;
								final ArrayList<Long> deleteList = new ArrayList<Long>();
								// Scans every download entity for episodes of this comic and
								// collects their IDs through getEntity.
								for (final EpDownloadEntity entity : manager.entities.values()) {
									if (entity.comicId == comicId) {
										final EpDownloadEntity task = manager.getEntity(comicId, entity.epId);
										if (task != null) {
											// deleteEntities marks it deleted and stops it before its
											// files go.
											deleteList.add(task.epId);
										}
									}
								}
								// deleteEntities runs only when some episode was found, yet the
								// comic leaves the list in every case.
								if (deleteList.size() > 0) {
									manager.deleteEntities(comicId, deleteList);
								}
								iter.remove();
							}
						}
						// The parent leaves edit mode before exitEditMode clears the remaining
						// selection and slides the rows back.
						if (bookCaseFragment != null) {
							bookCaseFragment.onChildExitEditMode();
						}
						exitEditMode();
						dialog.dismiss();
						adapter.notifyDataSetChanged();
					}
					dialog.dismiss();
				}

				@Override
				public void onCancel() {
					dialog.dismiss();
				}
			};
			dialog.show();

			break;
		default:
			break;
		}
	}

	public final void enterEditMode() {
		// editMode is set before the animation starts so that layouts during it already show the
		// check column. Over 300 ms posterOffset rises from 0 to the check width, and each frame
		// asks every visible row to lay out again, which shifts its poster and info view.
		if (!editMode) {
			// translate
			final ValueAnimator objectAnimator = ValueAnimator.ofInt(new int[] { 0, getCheckWidth() }).setDuration(300l);
			objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public final void onAnimationUpdate(ValueAnimator anim) {
					posterOffset = (Integer) anim.getAnimatedValue();
					for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
						mRecyclerView.getChildAt(i).requestLayout();
					}
				}
			});
			editMode = true;
			objectAnimator.start();
		}
	}

	public final void exitEditMode() {
		// Selection is cleared first because clearSelection acts only while editMode is still
		// true.
		if (editMode) {
			clearSelection();
			// translate
			final ValueAnimator objectAnimator = ValueAnimator.ofInt(new int[] { getCheckWidth(), 0 }).setDuration(300l);
			objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public final void onAnimationUpdate(ValueAnimator anim) {
					posterOffset = (Integer) anim.getAnimatedValue();
					for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
						mRecyclerView.getChildAt(i).requestLayout();
					}
				}
			});
			// listener
			objectAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
				@Override
				public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
					// A cancelled animation also clears the flag, so the fragment cannot stay in
					// edit mode.
					editMode = false;
					if (mRecyclerView != null) {
						for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
							mRecyclerView.getChildAt(i).requestLayout();
						}
					}
				}

				@Override
				public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
				}

				@Override
				public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
				}

				@Override
				public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
					editMode = false;
					// The list may be gone by the time the animation ends, hence the null check.
					if (mRecyclerView != null) {
						for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
							mRecyclerView.getChildAt(i).requestLayout();
						}
					}
				}
			});

			objectAnimator.start();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(ComicDownloadEvent event) {
		// Every ComicDownloadEvent reloads the whole offline list on the main thread.
		loadOfflineComics();
	}

	/**
	 * item view for offline list
	 */
	private final class OfflineItemView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {
		/**
		 * check container
		 */
		View checkContainer = null;

		/**
		 * background view
		 */
		View backgroundView = null;

		/**
		 * check icon
		 */
		ImageView checkIcon = null;

		/**
		 * poster container
		 */
		View posterContainer;

		/**
		 * poster
		 */
		ComiImageView posterImage;

		/**
		 * play icon
		 */
		ImageView playIcon;

		/**
		 * info view
		 */
		View infoView;

		/**
		 * title text view
		 */
		TextView titleText;

		/**
		 * description text view
		 */
		TextView descText;

		/**
		 * subtitle text view
		 */
		TextView subtitleText;

		/**
		 * state text view
		 */
		TextView stateText;

		/**
		 * count
		 */
		TextView countText;

		/**
		 * measured width
		 */
		private int measuredWidth = 0;

		/**
		 * inner padding
		 */
		private int innerPadding = 0;

		/**
		 * item interval
		 */
		private int itemInterval = 0;

		/**
		 * poster size
		 */
		private int posterWidth = 0, posterHeight = 0;

		/**
		 * min poster width
		 */
		private int minPosterWidth = 0;

		/**
		 * current comic
		 */
		OfflineComic comic = null;

		/**
		 * is checked
		 */
		private boolean checked = false;

		/**
		 * @param context
		 *            context
		 */
		public OfflineItemView(final Context context) {
			// The row handles its own click and long click.
			super(context);

			this.setOnClickListener(this);
			this.setOnLongClickListener(this);
		}

		/**
		 * load dimens
		 */
		private void loadDimens() {
			// Dimensions are read again while either value is not positive; once both are loaded
			// this does nothing.
			if ((itemInterval <= 0 || innerPadding <= 0) && getResources() != null) {
				innerPadding = getResources().getDimensionPixelSize(R.dimen.content_item_inner_padding);
				itemInterval = getResources().getDimensionPixelSize(R.dimen.content_item_interval);
				minPosterWidth = getResources().getDimensionPixelSize(R.dimen.content_item_poster_width);
			}
		}

		/**
		 * set checked state
		 * 
		 * @param flag
		 *            checked flag
		 */
		final void setChecked(final boolean flag) {
			// Writes to both the view and the bound comic so the selection survives recycling. It
			// needs comic and checkIcon to be set, which onBindViewHolder does before calling it.
			this.checked = flag;
			comic.isChecked = this.checked;
			checkIcon.setSelected(this.checked);
		}

		@Override
		protected final void onAttachedToWindow() {
			super.onAttachedToWindow();

			// Resyncs the check icon when select-all or clear changed the model while this row was
			// detached.
			if (comic != null) {
				setChecked(comic.isChecked);
			}
		}

		@Override
		public final void onClick(View v) {
			// In edit mode a click toggles the row; otherwise it opens ComicDownActivity with the
			// comic ID and a fixed label string.
			if (comic != null) {
				if (editMode) {
					setChecked(!checked);

					updateSelectAllState();
				} else {
					final Intents.Builder bd = new Intents.Builder(getContext(), ComicDownActivity.class);
					bd.param(comic.mComicID, 1);
					bd.param("offline_bookcase", "\u4e66\u6a71\u7f13\u5b58\u4f5c\u54c1");
					startActivity(bd.build());
				}
			}
		}

		@Override
		protected final void onLayout(boolean changed, int l, int t, int r, int b) {
			loadDimens();

			// background view
			if (backgroundView != null) {
				// The background starts at itemInterval, which leaves a gap of that height above
				// each row.
				backgroundView.layout(0, itemInterval, getMeasuredWidth(), getMeasuredHeight());
			}

			// left is the horizontal shift: posterOffset in edit mode, which runs between 0 and
			// the check width during the animation.
			int left = 0;
			if (checkContainer != null) {
				if (editMode) {
					checkContainer.setVisibility(View.VISIBLE);
					checkContainer.layout(0, itemInterval, getCheckWidth(), getMeasuredHeight());
					left = posterOffset;
				} else {
					checkContainer.setVisibility(View.GONE);
				}
			}

			// Sizes come from onMeasure; until it has run, nothing except the background and check
			// column is placed.
			if (posterWidth > 0 && posterHeight > 0) {
				// poster
				if (posterContainer != null) {
					posterContainer.layout(innerPadding + left,
					        innerPadding + itemInterval,
					        innerPadding + left + posterWidth,
					        innerPadding + itemInterval + posterHeight);
				}

				// info view
				if (infoView != null) {
					// The info view's right edge stays fixed while its left edge moves with left,
					// so it narrows as the poster slides in.
					infoView.layout(innerPadding + posterWidth + left,
					        innerPadding + itemInterval,
					        measuredWidth - innerPadding,
					        innerPadding + itemInterval + posterHeight);
				}
			}
		}

		@Override
		public final boolean onLongClick(View v) {
			// A long press outside edit mode enters it, tells the parent, checks this row and
			// reports the selection, then consumes the press. In edit mode the press is not
			// consumed.
			if (!editMode) {
				enterEditMode();

				if (bookCaseFragment != null) {
					bookCaseFragment.onChildEnterEditMode();
				}

				setChecked(true);

				updateSelectAllState();

				return true;
			}

			return false;
		}

		@Override
		protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			loadDimens();

			// Poster size is recomputed only when the width changes: 30% of the width, at least
			// minPosterWidth, with height width/1.5. For 1080 px that gives 324 by 216.
			int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			if (measuredWidth != this.measuredWidth) { // update poster size
				this.measuredWidth = measuredWidth;

				posterWidth = (int) (this.measuredWidth * 0.3f);
				if (posterWidth < minPosterWidth) {
					posterWidth = minPosterWidth;
				}
				posterHeight = (int) (posterWidth / 1.5f);
			}
			if (backgroundView != null) {
				backgroundView.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(getMeasuredWidth() - itemInterval, View.MeasureSpec.EXACTLY));
			}
			if (posterWidth > 0 && posterHeight > 0) {
				if (checkContainer != null) {
					// The check column is as tall as the poster plus top and bottom padding.
					checkContainer.measure(View.MeasureSpec.makeMeasureSpec(getCheckWidth(), View.MeasureSpec.EXACTLY),
					        View.MeasureSpec.makeMeasureSpec(posterHeight + innerPadding * 2, View.MeasureSpec.EXACTLY));
				}

				// poster
				if (posterContainer != null) {
					posterContainer.measure(View.MeasureSpec.makeMeasureSpec(posterWidth, View.MeasureSpec.EXACTLY),
					        View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY));
				}

				// info view
				if (infoView != null) {
					// The info width is what remains after the padding and poster: 1080 - 2*30 -
					// 324 = 696 with, say, 30 px padding.
					infoView.measure(View.MeasureSpec.makeMeasureSpec(this.measuredWidth - innerPadding * 2 - posterWidth, View.MeasureSpec.EXACTLY),
					        View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY));
				}
			}

			// Row height is fixed at the poster height plus itemInterval and both paddings,
			// whatever height the parent offers.
			super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(posterHeight + itemInterval + innerPadding * 2, View.MeasureSpec.EXACTLY));
		}
	}

	/**
	 * item view holder for offline list
	 */
	private final class OfflineItemViewHolder extends RecyclerView.ViewHolder {
		/**
		 * item view
		 */
		OfflineItemView offlineItemView = null;

		/**
		 * @param view
		 *            item view
		 */
		public OfflineItemViewHolder(View view) {
			super(view);

			offlineItemView = (OfflineItemView) view;
		}
	}

	/**
	 * adapter
	 */
	private final class OfflineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		@Override
		public final int getItemCount() {
			// The extra slot is the list-end row after the comics or, when there are none, the
			// single empty placeholder.
			return offlineComics.size() + 1;
		}

		@Override
		public final int getItemViewType(final int position) {
			// With 3 comics, positions 0–2 are rows (1) and position 3 is the end row (2); with
			// none, position 0 is the empty view (3).
			if (offlineComics.size() > 0) {
				if (position >= 0 && position < offlineComics.size()) {
					return 1;
				} else {
					return 2;
				}
			} else {
				return 3;
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// getItemViewType returns only 1, 2 or 3, so the null default is not reached.
			switch (viewType) {
			case 1:
				return new OfflineItemViewHolder(new OfflineItemView(parent.getContext()));
			case 2:
				return new ListEndViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_end_view, parent, false));
			case 3:
				return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view, parent, false));
			default:
				return null;
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final int viewType = getItemViewType(position);
			switch (viewType) {
			case 1:
				if (holder instanceof OfflineItemViewHolder) {
					// data
					OfflineComic comic = null;
					// comic stays null for out-of-range positions, and the row is then left
					// without data.
					if (position >= 0 && position < offlineComics.size()) {
						comic = offlineComics.get(position);
					}
					final OfflineItemViewHolder itemViewHolder = (OfflineItemViewHolder) holder;
					if (itemViewHolder.offlineItemView != null) {
						final OfflineItemView itemView = itemViewHolder.offlineItemView;

						// background
						if (itemView.backgroundView == null) {
							itemView.backgroundView = new View(itemView.getContext());
							itemView.addView(itemView.backgroundView);
						}

						if (itemView.backgroundView != null) {
							// setBackground exists from API 16; older versions use
							// setBackgroundDrawable.
							if (Build.VERSION.SDK_INT >= 16) {
								itemView.backgroundView.setBackground(ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
							} else {
								itemView.backgroundView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(R.drawable.selector_common_background_white));
							}
						}

						// check container
						if (itemView.checkContainer == null) {
							// Inflated without a parent because OfflineItemView measures and
							// places its children itself.
							itemView.checkContainer = LayoutInflater.from(itemView.getContext()).inflate(R.layout.content_item_check, null);
							itemView.checkIcon = (ImageView) ButterKnife.findById(itemView.checkContainer, R.id.content_item_check_icon);
							itemView.addView(itemView.checkContainer);
						}

						// poster container
						if (itemView.posterContainer == null) {
							itemView.posterContainer = LayoutInflater.from(itemView.getContext()).inflate(R.layout.content_item_poster, null);
							itemView.posterImage = (ComiImageView) ButterKnife.findById(itemView.posterContainer, R.id.content_item_poster_img_poster);
							itemView.playIcon = (ImageView) ButterKnife.findById(itemView.posterContainer, R.id.content_item_poster_img_play);
							itemView.addView(itemView.posterContainer);
						}

						// info view
						if (itemView.infoView == null) {
							itemView.infoView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.content_item_offline_info, null);
							itemView.titleText = (TextView) ButterKnife.findById(itemView.infoView, R.id.offline_comic_title);
							itemView.descText = (TextView) ButterKnife.findById(itemView.infoView, R.id.offline_comic_desc);
							itemView.subtitleText = (TextView) ButterKnife.findById(itemView.infoView, R.id.offline_comic_subtitle);
							itemView.stateText = (TextView) ButterKnife.findById(itemView.infoView, R.id.offline_comic_state);
							itemView.countText = (TextView) ButterKnife.findById(itemView.infoView, R.id.offline_comic_count);
							itemView.addView(itemView.infoView);
						}

						// update data
						itemView.comic = comic;
						if (itemView.comic != null) {
							// checked
							itemView.setChecked(itemView.comic.isChecked);

							// poster
							itemView.posterImage.load(Configs.getImageUrl(itemView.comic.mPosterURL, 3), null);

							// title
							itemView.titleText.setText(itemView.comic.mComicTitle);

							// subtitle
							itemView.playIcon.setVisibility(View.GONE);
							// State 1 shows the waiting text, 4 shows the offline count, and 3
							// shows the count, the downloading text and the speed. Any other state
							// changes none of the text views.
							switch (itemView.comic.getState()) {
							case 1:
								itemView.countText.setVisibility(View.INVISIBLE);
								itemView.stateText.setText(R.string.bookcase_download_wait);
								itemView.stateText.setVisibility(View.VISIBLE);
								itemView.descText.setVisibility(View.INVISIBLE);
								// Size is shown only when positive, so nothing appears for a zero
								// size.
								if (itemView.comic.mDownSize > 0) {
									itemView.subtitleText.setText(ConvertTool.formatSize(itemView.comic.mDownSize));
									itemView.subtitleText.setVisibility(View.VISIBLE);
								} else {
									itemView.subtitleText.setVisibility(View.INVISIBLE);
								}

								break;
							case 4:
								itemView.countText.setVisibility(View.INVISIBLE);
								itemView.stateText.setVisibility(View.INVISIBLE);
								itemView.descText.setText(String.format(itemView.getResources().getString(R.string.bookcase_offline_count),
								        itemView.comic.getOfflineCount()));
								itemView.descText.setVisibility(View.VISIBLE);
								if (itemView.comic.mDownSize > 0) {
									itemView.subtitleText.setText(ConvertTool.formatSize(itemView.comic.mDownSize));
									itemView.subtitleText.setVisibility(View.VISIBLE);
								} else {
									itemView.subtitleText.setVisibility(View.INVISIBLE);
								}

								break;
							case 3:
								itemView.countText.setText(String.valueOf(itemView.comic.getOfflineCount()));
								itemView.countText.setVisibility(View.VISIBLE);
								itemView.stateText.setText(R.string.bookcase_download_ing);
								itemView.stateText.setVisibility(View.VISIBLE);
								itemView.descText.setVisibility(View.INVISIBLE);
								itemView.subtitleText.setText(String.format(itemView.getResources().getString(R.string.speed),
								        ConvertTool.formatSize(itemView.comic.mSpeed)));
								itemView.subtitleText.setVisibility(View.VISIBLE);

								break;
							default:
								break;
							}
						}
					}
				}

				break;
			case 3:
				if (holder instanceof EmptyViewHolder) {
					final EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
					emptyViewHolder.setMessage(R.string.empty_offline_line_1, R.string.empty_offline_line_2);
					emptyViewHolder.show();
					// minimize height
					if (emptyViewHeight <= 0 && mRecyclerView != null) {
						// Computed once from the list's inner height so the placeholder fills the
						// visible area; a 0 before the first layout is retried on the next bind.
						emptyViewHeight = mRecyclerView.getMeasuredHeight() - mRecyclerView.getPaddingBottom() - mRecyclerView.getPaddingTop();
					}
					if (emptyViewHeight > 0) {
						emptyViewHolder.setMinHeight(emptyViewHeight);
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * offline list listener
	 */
	private final BookCaseTask.BookCaseTaskListener offlineListListener = new BookCaseTask.BookCaseTaskListener() {
		@Override
		public final void onBookCaseLoaded(List<Favorites> favorites, List<Bookmark> bookmarks, final List<OfflineComic> offlineList) {
			// While the downloader's load has not started, results are dropped and the loading
			// view stays visible.
			if (!OfflineDownloader.getInstance().loadStarted) { // not loaded yet
				return;
			}
			if (adapter != null) {
				// The list is replaced whole, and a null result leaves it empty.
				offlineComics.clear();
				if (offlineList != null) {
					offlineComics.addAll(offlineList);
				}

				// Download state is merged and the list sorted before the adapter is notified.
				attachDownloadTasks();

				adapter.notifyDataSetChanged();
			}
			// These run even without an adapter, so the loading view is always dismissed here.
			mLoadingView.setVisibility(View.GONE);
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * attach download tasks to offline comics
	 * 
	 */
	public final void attachDownloadTasks() {
		// Groups every entity by comicId in one pass, then hands each comic its own list. Comics
		// with no entities keep their previous state, and an empty list skips all of this.
		if (offlineComics.size() > 0) {
			final Collection<EpDownloadEntity> entities = OfflineDownloader.getInstance().entities.values();

			final LongSparseArray<List<EpDownloadEntity>> tasksMap = new LongSparseArray<List<EpDownloadEntity>>();
			for (final EpDownloadEntity entity : entities) {
				List<EpDownloadEntity> tasks = tasksMap.get(entity.comicId);
				if (tasks == null) {
					tasks = new ArrayList<EpDownloadEntity>();
					tasksMap.put(entity.comicId, tasks);
				}
				tasks.add(entity);
			}

			for (final OfflineComic comic : offlineComics) {
				final List<EpDownloadEntity> tasks = tasksMap.get(comic.mComicID);
				if (tasks != null) {
					comic.updateDownloadTask(tasks);
				}
			}

			// Sorts using OfflineComic's own ordering, which runs after the download state has
			// been merged in.
			Collections.sort(offlineComics);
		}
	}

	/**
	 * download task listener for update ui when data changed
	 */
	private final OfflineDownloader.SimpleOfflineDownloaderListener downloadListener = new OfflineDownloader.SimpleOfflineDownloaderListener() {
		@Override
		public final void onEntityUpdated(final EpDownloadEntity entity) {
			if (adapter != null) {
				// Every entity update redoes the whole merge and rebinds every row.
				attachDownloadTasks();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public final void onDownloadChanged() {
			final long current = System.currentTimeMillis();
			// refresh at most once every 1.5 seconds
			if (adapter != null && current - lastUpdateTime > 1500) {
				lastUpdateTime = current;
				attachDownloadTasks();
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and in onResume or onShow, and removed in onDestroy, onPause or onHide.
		OfflineDownloader.getInstance().addListener(downloadListener);
		EventCenter.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		OfflineDownloader.getInstance().removeListener(downloadListener);
		EventCenter.unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Only the downloader listener is dropped while paused; the event subscription stays until
		// onDestroy.
		OfflineDownloader.getInstance().removeListener(downloadListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume so that changes made while paused appear.
		loadOfflineComics();

		OfflineDownloader.getInstance().addListener(downloadListener);
	}

}

/*
 * Arranges photo thumbnails and an add button in a grid of square cells, four per row, with cell
 * size taken from the view's width. Photos arrive through addPhoto and leave through each
 * thumbnail's close button. Both paths end in requestLayout, which is overridden to enforce
 * maxCount: it first drops every add button and then any children still over the limit. Closing a
 * photo puts an add button back once the count falls below maxCount, then reports the photo's item
 * to the listener. The editable flag and the listener are shared by both inner view classes, which
 * use them to gate and forward every click.
 */
package com.fentera.comi.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentera.comi.R;
import com.fentera.comi.toolbox.ConvertTool;
import java.util.HashSet;
import java.util.Set;

public class PostPhotoChoicedView extends ViewGroup {

	private int spacing = 0;
	
	/**
	 * Upper bound on child views, add button included, enforced in requestLayout; a value of zero
	 * or less turns the check off.
	 */
	private int maxCount = 9;
	
	private PostPhotoListener listener = null;
	
	private boolean editable = true;
	
	/**
	 * 必须显示4列(固定) 
	 */
	private static int columns = 4;
	
	public PostPhotoChoicedView(Context context) {
		super(context);
	}

	public PostPhotoChoicedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			// Attributes are read by position, so index 0 (spacing) and index 1 (maxCount) must
			// match the order declared in the styleable.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PostPhotoChoicedView);
            try {
            	spacing = a.getDimensionPixelSize(0, 0);
                maxCount = a.getInt(1, maxCount);
            } finally {
                a.recycle();
            }
        }
		
		// Only this constructor adds the initial add button; a view built with the context-only
		// constructor starts with no children.
		addView(new AddPhotoButton(getContext()));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int startLeft = getPaddingLeft();
		final int startTop = getPaddingTop();

		int nextLeft = startLeft;
		int nextTop = startTop;

		final int childCount = getChildCount();
		
		int columCount = 0;
		
		AddPhotoButton newButton = null;

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);

			// The first add button is held back and placed after all photos, so it lands in the
			// next free cell whatever its child index is; with 5 photos it goes to row 2, column
			// 2.
			if (newButton == null && child instanceof AddPhotoButton) {
				newButton = (AddPhotoButton) child;
				continue;
			}
			
			child.layout(nextLeft, nextTop, nextLeft + child.getMeasuredWidth(), nextTop + child.getMeasuredHeight());
			nextLeft = nextLeft + spacing + child.getMeasuredWidth();

			columCount++;

			// Wraps after every fourth photo: with spacing 10 and 100-pixel cells, the fifth photo
			// starts back at the left padding, 110 pixels lower.
			if (columCount % columns == 0) {
				nextLeft = getPaddingLeft();
				nextTop = nextTop + child.getMeasuredHeight() + spacing;
			}
		}
		
		if (newButton != null) {
			newButton.layout(nextLeft, nextTop, nextLeft + newButton.getMeasuredWidth(), nextTop + newButton.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		int rows = 0;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		
		// The cell side fills one row: width 430, no padding and spacing 10 give (430 - 30) / 4 =
		// 100.
		int childWidth = (width - getPaddingLeft() - getPaddingRight() - spacing * (columns - 1))/columns;

		// 最少一行(因为现在有新建按钮)
		rows = childCount / columns + (childCount % columns > 0 ? 1 : 0);
		
		// Rows are rounded up over all children including the add button, so 5 children make 2
		// rows and a height of 2 * 100 + 10 plus padding.
		int height = getPaddingTop() + getPaddingBottom() + rows * childWidth + (rows -1) * spacing;
		
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// Every child is forced into a square of the cell side.
			child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY));
		}

		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	@Override
	public void requestLayout() {
		// 超过maxcount时移除增加按钮
		if(maxCount > 0) {
			int childCount = getChildCount();
			if(childCount > maxCount) {
				// Add buttons are collected first and removed afterwards, so the scan does not
				// skip children while indices shift.
				Set<View> needClearViews = new HashSet<View>();
				for(int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					if(child instanceof AddPhotoButton) {
						needClearViews.add(child);
					}
				}
				
				// 清除所有增加按钮
				if(needClearViews.size() > 0) {
					for(View v : needClearViews) {
						if(v != null) {
							removeView(v);
						}
					}
				}
				
				// 移除后仍超过maxcount，移除多余的child
				childCount = getChildCount();
				if(childCount > maxCount) {
					 removeViews(childCount - 1, childCount - maxCount);
				}
			}
		}
		
		super.requestLayout();
	}

	public final void addPhoto(Object item, Uri uri) {
		PhotoItemView photoView = new PhotoItemView(getContext());

		if(uri != null) {
			int measureWidth  = getMeasuredWidth();
			// Cells are square, so the measured width feeds both target dimensions; before the
			// first measure both are zero.
			int measureHeight = getMeasuredWidth();
			
			int width = measureWidth/columns;
			int height = measureHeight/columns;
			photoView.setUri(item, uri, width, height);
		}
		
		// The photo is appended after the add button in child order, but onLayout still places the
		// button last. With maxCount 9, the ninth photo makes ten children and the following
		// requestLayout drops the button.
		addView(photoView);
		
		requestLayout();
	}
	
	private final class PhotoItemView extends RelativeLayout implements OnClickListener {

		Object item = null;
		
		ComiImageView photoView;
		
		Uri uri = null;
		
		private ImageView closeButton;
		
		public PhotoItemView(Context context) {
			super(context);
			
			LayoutInflater.from(context).inflate(R.layout.post_send_photo_view, this);
			
			closeButton = (ImageView) findViewById(R.id.photo_view_close);
			photoView   = (ComiImageView) findViewById(R.id.photo_view_image);
			
			closeButton.setOnClickListener(this);
			photoView.setOnClickListener(this);
		}

		public void setUri(Object item, Uri uri, int w, int h) {
			this.item = item;
			this.uri = uri;
			
			if(uri != null) {
				// URIs with the content scheme are loaded with the target size; any other scheme
				// is handed over as a decoded URL string.
				if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
					photoView.loadUri(uri, w, h);
				} else {
					photoView.loadUrl(Uri.decode(uri.toString()));
				}
			}
		}

		@Override
		public void onClick(View v) {
			// 不可编辑则不处理点击事件
			if(!editable) {
				return;
			}
			
			switch(v.getId()) {
			case R.id.photo_view_close : {
				PostPhotoChoicedView.this.removeView(this);
				
				if (maxCount > 0) {
					int currentCount = PostPhotoChoicedView.this.getChildCount();
					// Restores a single add button once a slot is free: with maxCount 9 and nine
					// photos, closing one leaves eight children and the button returns.
					if (currentCount < maxCount) {
						boolean have = false;
						for (int i = 0; i < currentCount; i++) {
							View child = PostPhotoChoicedView.this.getChildAt(i);
							if (child instanceof AddPhotoButton) {
								have = true;
								break;
							}
						}
						if (!have) {
							PostPhotoChoicedView.this.addView(new AddPhotoButton(getContext()));
						}
					}
				}
				// 强制进行View刷新
				PostPhotoChoicedView.this.requestLayout();
				
				// 通知Listener Photo被删除
				if(listener != null) {
					// The listener gets the item passed to addPhoto; it stays null when addPhoto
					// was called with a null uri, because setUri is then skipped.
					listener.onPhotoRemoved(item);
				}
				
			} break;
			}
		}
	}
	
	private final class AddPhotoButton extends ImageView implements OnClickListener {

		public AddPhotoButton(Context context) {
			super(context);
			int pad = ConvertTool.dpToPx(8.0F);
			
			setPadding(pad, pad, pad, pad);
			setImageResource(R.drawable.selector_btn_postsend_insert);
			
			setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// 不可编辑则不处理点击事件
			if(!editable) {
				return;
			}
			
			// 通知Listener 增加Button Click
			if(listener != null) {
				listener.onAddClicked();
			}
		}
		
	}
	
	public void setListener(PostPhotoListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否可编辑，如果不可编辑则点击任何地方不响应。
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
	public final void resetPhotos() {
		// 首先清空所有Chiled 加入新建Button
		removeAllViews();
		// Every photo is dropped and one add button is put back, the same starting state the
		// attribute constructor produces.
		addView(new AddPhotoButton(getContext()));
		
		requestLayout();
	}
	
	/**
	 * 发送状态的照片碎部监听器
	 *
	 */
	public interface PostPhotoListener {
		
		/**
		 * 当新增被点击时触发
		 */
		public void onAddClicked();
		
		/**
		 * 当照片被移除时调用
		 */
		public void onPhotoRemoved(Object item);
	}
}

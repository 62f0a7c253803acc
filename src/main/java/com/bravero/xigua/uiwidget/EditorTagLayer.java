/*
 * Places editable tag views for a subject's points on this layer, but only after the layer has
 * been laid out. showPoint registers a one-shot global layout listener that removes itself and
 * then calls showPointAfterLayout. Each point with a non-empty tag name gets a freshly inflated
 * TagView, keyed by getTagViewKey. Any view the cache check returns for that key is removed from
 * the layer. The new view is then shown in edit mode at the point's coordinates, with click and
 * move forwarded to processClick and processMove.
 */
package com.bravero.xigua.uiwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bravero.xigua.R;
import com.bravero.xigua.models.XGPoint;
import com.bravero.xigua.models.XGSubject;
import com.bravero.xigua.models.XGTag.TagType;

public class EditorTagLayer extends TagLayer {
	protected View mLastTagView;

	public EditorTagLayer(Context context) {
		super(context);
	}

	public EditorTagLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditorTagLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Builds the cache key. A user point gives its nickname plus ";" plus COMMON_TAG. A tag point
	 * gives its title plus ";" plus its type, or just title plus ";" when the type is null, so
	 * title "food" with no type gives "food;". A point with neither gives null.
	 */
	private String getTagViewKey(XGPoint p) {
		return p.user != null ? p.user.nickname + ";" + TagType.COMMON_TAG : (
				p.tag != null ? (p.tag.type == null ? p.tag.title + ";" : p.tag.title + ";" + p.tag.type) : null
		);
	}

	/**
	 * removeOnGlobalLayoutListener exists only from Jelly Bean on, so older versions use the
	 * deprecated removeGlobalOnLayoutListener. Each call sits in its own nested class.
	 */
	final void removeOnGlobalLayoutListenerByVersion(View v, ViewTreeObserver.OnGlobalLayoutListener tempListener) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			MethodInLowSdk.removeGlobalOnLayoutListener(v, tempListener);
		} else {
			MethodInHighSdk.removeGlobalOnLayoutListener(v, tempListener);
		}
	}

	@SuppressLint("InflateParams")
	final void showPointAfterLayout(XGSubject subject) {
		if (subject.points != null) {
			for (final XGPoint p : subject.points) {
				if (!TextUtils.isEmpty(p.getTagName())) {
					final TagView tagView = (TagView) LayoutInflater.from(getContext()).inflate(R.layout.view_tag_item, null);
					final String key = getTagViewKey(p);
					// User points and Sina Weibo user tags count as info tags, and the cache check
					// receives the negation of that as its last argument.
					boolean isInfoTagView = p.user != null || (p.tag != null && p.tag.type != null && p.tag.type == TagType.SINA_WEiBO_USER);
					View cachedView = checkTagViewFromCache(key, tagView, p, false, !isInfoTagView);
					if (cachedView != null) {
						removeView(cachedView);
					}
					tagView.setContent(p.getTagName());
					tagView.show(p.x_axis.floatValue(), p.y_axis.floatValue(), TagView.TAG_VIEW_MODE.EDIT, EditorTagLayer.this);
					tagView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							processClick(tagView);
						}});
					tagView.setOnMoveListener(new TagView.OnMoveListener() {
						@Override
						public void onMove() {
							processMove(tagView);
						}
					});
				}
			}
		}
	}

	public void showPoint(final XGSubject subject) {
		// The listener unregisters itself before adding tags, so the tags are added on the first
		// layout pass only and not again on every later layout.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				removeOnGlobalLayoutListenerByVersion(EditorTagLayer.this, this);
				showPointAfterLayout(subject);
			}
		});
	}

	static class MethodInHighSdk {
		private MethodInHighSdk() {}

		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		public static void removeGlobalOnLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener tempListener){
			v.getViewTreeObserver().removeOnGlobalLayoutListener(tempListener);
		}
	}

	static class MethodInLowSdk {
		private MethodInLowSdk() {}

		@SuppressWarnings("deprecation")
		public static void removeGlobalOnLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener tempListener){
			v.getViewTreeObserver().removeGlobalOnLayoutListener(tempListener);
		}
	}
}

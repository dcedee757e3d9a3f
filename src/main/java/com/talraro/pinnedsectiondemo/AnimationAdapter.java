/*
 * Abstract sectioned adapter that animates rows as they appear. getView builds each view through
 * SectionedBaseAdapter's flat layout, then hands any position past the highest one seen so far to
 * the subclass's animators. Those animators play together with the subclass's delay and duration.
 * Change notices from the decorated adapter are passed on as this adapter's own.
 */
package com.talraro.pinnedsectiondemo;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Plays getAnimators on each row the first time it is shown. Changes of the decorated adapter are
 * passed on, so the list sees rows added through it.
 */
public abstract class AnimationAdapter extends SectionedBaseAdapter {

	/**
	 * Stands in as the parent when getView gets none; call setListView first, or the animators
	 * receive null.
	 */
	private ListView mListView;
	/** Highest flat position already animated. */
	private int 已动画位置 = -1;

	public AnimationAdapter(SectionedBaseAdapter decorated) {
		decorated.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	protected abstract long getAnimationDelayMillis();

	protected abstract long getAnimationDurationMillis();

	public abstract Animator[] getAnimators(ViewGroup parent, View view);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Only forward motion animates: after rows up to 5 were shown, scrolling back to 3 plays
		// nothing. The mark is never reset, not even on a data change.
		if (position > 已动画位置) {
			已动画位置 = position;
			动画(parent == null ? mListView : parent, view);
		}
		return view;
	}

	private void 动画(ViewGroup parent, View view) {
		Animator[] animators = getAnimators(parent, view);
		// A null or empty array leaves that row unanimated.
		if (animators == null || animators.length == 0) {
			return;
		}
		AnimatorSet set = new AnimatorSet();
		// All animators start at once; the set's duration replaces each animator's own.
		set.playTogether(animators);
		set.setStartDelay(getAnimationDelayMillis());
		set.setDuration(getAnimationDurationMillis());
		set.start();
	}
}

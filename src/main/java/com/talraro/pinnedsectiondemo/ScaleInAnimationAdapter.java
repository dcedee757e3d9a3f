package com.talraro.pinnedsectiondemo;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;

import za.co.immedia.pinnedheaderlistview.SectionedBaseAdapter;

/**
 * Forwards every section and item call to the wrapped adapter. Defaults are scale 0.8, delay 100
 * ms and duration 300 ms.
 */
public class ScaleInAnimationAdapter extends AnimationAdapter {

    private static final float DEFAULTSCALEFROM = 0.8f;

    private long mAnimationDelayMillis = 100;
    private long mAnimationDurationMillis = 300;
    private float mScaleFrom;

    private SectionedBaseAdapter sectionedBaseAdapter;
    /**
     * Creates a new instance of this class.
     *
     * @param sectionedBaseAdapter the {@link SectionedBaseAdapter} to decorate
     * @param scaleFrom            the initial scale when the animation starts.
     * @param delayMs              the delay after which each item should be animated
     * @param durationMs           the duration of the animation
     */
    public ScaleInAnimationAdapter(SectionedBaseAdapter sectionedBaseAdapter,float scaleFrom, long delayMs, long durationMs) {
        super(sectionedBaseAdapter);
        // A separate reference is kept because the overrides below call the wrapped adapter
        // directly.
        this.sectionedBaseAdapter=sectionedBaseAdapter;

        mScaleFrom = scaleFrom;
        // Delay and duration are stored as given, with no range check.
        mAnimationDelayMillis = delayMs;
        mAnimationDurationMillis = durationMs;
    }

    /**
     * Creates a new instance of this class.
     *
     * @param sectionedBaseAdapter the {@link SectionedBaseAdapter} to decorate
     */
    public ScaleInAnimationAdapter(SectionedBaseAdapter sectionedBaseAdapter) {
        this(sectionedBaseAdapter, DEFAULTSCALEFROM);
    }

    /**
     * Creates a new instance of this class.
     *
     * @param sectionedBaseAdapter the {@link SectionedBaseAdapter} to decorate
     * @param scaleFrom            the initial scale when the animation starts.
     */
    public ScaleInAnimationAdapter(SectionedBaseAdapter sectionedBaseAdapter, float scaleFrom) {
        this(sectionedBaseAdapter, scaleFrom, 100, 300);
    }

    @Override
    protected long getAnimationDelayMillis() {
        return mAnimationDelayMillis;
    }

    @Override
    protected long getAnimationDurationMillis() {
        return mAnimationDurationMillis;
    }

    @Override
    public Animator[] getAnimators(ViewGroup parent, View view) {
        // The array is empty, so no animator is applied to any view whatever scale, delay or
        // duration is set.
        return new Animator[0];
    }

	@Override
	public Object getItem(int section, int position) {
		return sectionedBaseAdapter.getItem(section, position);
	}

	@Override
	public long getItemId(int section, int position) {
		return sectionedBaseAdapter.getItemId(section, position);
	}

	@Override
	public int getSectionCount() {
		return sectionedBaseAdapter.getSectionCount();
	}

	@Override
	public int getCountForSection(int section) {
		return sectionedBaseAdapter.getCountForSection(section);
	}

	@Override
	public View getItemView(int section, int position, View covertview, ViewGroup parent) {
		return sectionedBaseAdapter.getItemView(section, position, covertview, parent);
	}

	@Override
	public View getSectionHeaderView(int section, View covertview, ViewGroup parent) {
		return sectionedBaseAdapter.getSectionHeaderView(section, covertview, parent);
	}


}

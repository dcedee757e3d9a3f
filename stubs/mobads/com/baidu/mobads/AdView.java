/*
 * Stand-in for the ad SDK's banner view, so the screens run here: it shows no ad and calls no
 * network; once on screen it tells its listener that no ad is available.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdViewListener listener;

	public AdView(Context context, String placeId) {
		super(context);
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onAdFailed("no ad available");
		}
	}
}

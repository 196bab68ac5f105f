package com.zalsanor.android.woo.util.image_cache;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in (500 ms) the first time its URI is shown in this process; later displays of
 * the same URI, e.g. from the memory cache while a list scrolls, appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	private static final int FADE_IN_MS = 500;

	/** URIs shown so far, shared by every listener. */
	private static final Set<String> DISPLAYED = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView && DISPLAYED.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, FADE_IN_MS);
		}
	}
}

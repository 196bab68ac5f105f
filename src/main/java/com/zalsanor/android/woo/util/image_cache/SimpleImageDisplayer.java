package com.zalsanor.android.woo.util.image_cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded bitmap at most targetWidth pixels wide: a wider one is shown as a scaled-down
 * copy with the same aspect ratio, a narrower one as it is. The loader's cached bitmap is left
 * untouched.
 */
public class SimpleImageDisplayer implements BitmapDisplayer {
	private final int targetWidth;

	public SimpleImageDisplayer(int targetWidth) {
		this.targetWidth = targetWidth;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (bitmap != null && targetWidth > 0 && bitmap.getWidth() > targetWidth) {
			int height = Math.max(1, Math.round(bitmap.getHeight() * (float) targetWidth / bitmap.getWidth()));
			bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true);
		}
		imageAware.setImageBitmap(bitmap);
	}
}

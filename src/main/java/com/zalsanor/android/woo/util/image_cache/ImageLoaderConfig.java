/*
 * Sets up image loading on top of Universal Image Loader. Three factories return display options
 * that share sampling, RGB_565 decoding, memory and disk caching, and clearing the view before
 * each load; they differ only in the placeholder drawable and the displayer. initImageLoader
 * configures the process-wide ImageLoader singleton with a thread pool, a weak memory cache and a
 * disk cache in an app-owned directory, and installs the first factory's options as the default.
 * It has to run before any code uses ImageLoader.getInstance() to display images.
 */
package com.zalsanor.android.woo.util.image_cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalsanor.android.woo.R;

import java.io.File;
import java.io.IOException;

public class ImageLoaderConfig {
	
	public static DisplayImageOptions initDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// Decodes at an integer subsample factor chosen for the target view size rather than at
		// full resolution.
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		builder.showImageOnLoading(R.drawable.refresh_icon_wait);
		builder.showImageForEmptyUri(R.drawable.refresh_icon_wait);
		builder.showImageOnFail(R.drawable.refresh_icon_wait);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory
		// and drops alpha.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.resetViewBeforeLoading(true);
		builder.displayer(new SimpleImageDisplayer(100));
		return builder.build();
	}
	
	/**
	 * When showDefault is false, no placeholder is set for loading, for an empty URI or on
	 * failure. A null displayer keeps the library's default displayer.
	 */
	public static DisplayImageOptions initWidthDisplayOptions(boolean showDefault, BitmapDisplayer displayer) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		if (showDefault) {
			builder.showImageOnLoading(R.drawable.iv_cache_loading_list_item);
			builder.showImageForEmptyUri(R.drawable.iv_cache_loading_list_item);
			builder.showImageOnFail(R.drawable.iv_cache_loading_list_item);
		}
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.resetViewBeforeLoading(true);
		if (displayer != null) {
			builder.displayer(displayer);
		}
		return builder.build();
	}
	
	public static DisplayImageOptions initDisplayOptions(boolean showDefault, BitmapDisplayer displayer) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		if (showDefault) {
			builder.showImageOnLoading(R.drawable.iv_cache_loading_list_item_little);
			builder.showImageForEmptyUri(R.drawable.iv_cache_loading_list_item_little);
			builder.showImageOnFail(R.drawable.iv_cache_loading_list_item_little);
		}
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.resetViewBeforeLoading(true);
		if (displayer != null) {
			builder.displayer(displayer);
		}
		return builder.build();
	}
	
	/**
	 * cacheDisc names the cache directory, which StorageUtils resolves under the app's own
	 * storage.
	 */
	public static void initImageLoader(Context context, String cacheDisc) {
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, cacheDisc);
		
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPoolSize(5);
        // Priority 5 - 2 = 3, below normal, so the loader threads yield to the UI thread.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        builder.memoryCache(new WeakMemoryCache());
        // Limits decoded bitmaps kept in memory to 480 x 800 px.
        builder.memoryCacheExtraOptions(480, 800);
        builder.denyCacheImageMultipleSizesInMemory();
        try {
            // 50 * 1024 * 1024 = 52,428,800 bytes. If the LRU cache cannot be opened in cacheDir
            // and throws IOException, the loader falls back to a disk cache with no size limit.
            builder.diskCache(new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));
        } catch (IOException e) {
            builder.diskCache(new UnlimitedDiscCache(cacheDir));
        }
        builder.diskCacheSize(50 * 1024 * 1024);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // LIFO serves the newest request first, so rows just scrolled into view load before rows
        // already scrolled away.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        builder.defaultDisplayImageOptions(initDisplayOptions());
        builder.writeDebugLogs();
        ImageLoader.getInstance().init(builder.build());
        // Both caches are emptied right after init, so every call starts with no cached images,
        // including files left on disk by earlier runs.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
	}

}

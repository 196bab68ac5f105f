package com.zalsanor.android.woo.util.image_cache;

import android.text.TextUtils;

/**
 * Builds the URLs of pictures kept on the app server (the host and port of WooAPI), under
 * Public/Upload/ like the server's default share logo. A value that is already an http(s) URL
 * is returned unchanged; a missing one gives null, which the image loader shows as its empty-URI
 * image.
 */
public class ImageUtils {
	private static final String UPLOAD_PATH = "http://www.appserver.example:8080/Public/Upload/";

	private ImageUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/** Member avatar: Public/Upload/Avatar/&lt;memberAvatar&gt;. */
	public static String getMemberAvatarURL(String memberAvatar) {
		return uploadURL("Avatar/", memberAvatar);
	}

	/** Coterie (circle) avatar, named by the circle id: Public/Upload/Circle/&lt;circleId&gt;.jpg. */
	public static String getCoterieAvatarURL(Integer circleId) {
		if (circleId == null) {
			return null;
		}
		return UPLOAD_PATH + "Circle/" + circleId + ".jpg";
	}

	/**
	 * Goods picture, kept per store: Public/Upload/Goods/&lt;storeId&gt;/&lt;goodsImage&gt;
	 * (without the store folder when storeId is null).
	 */
	public static String getGoodsImageURL(Object storeId, String goodsImage) {
		return uploadURL(storeId == null ? "Goods/" : "Goods/" + storeId + "/", goodsImage);
	}

	private static String uploadURL(String folder, String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		name = name.trim();
		if (name.startsWith("http://") || name.startsWith("https://")) {
			return name;
		}
		while (name.startsWith("/")) {
			name = name.substring(1);
		}
		return UPLOAD_PATH + folder + name;
	}
}

/*
 * Wraps a WooUploadImage as data, a non-static inner class holding an image name and a full path
 * as strings.
 */
package com.zalsanor.android.woo.jsonbean;

/**
 * 
 * 上传图片
 * 
 */
public class WooUploadImageJsonBean extends WooBean {
	private static final long serialVersionUID = 201506191006L;
	private WooUploadImage data;

	public WooUploadImage getData() {
		return data;
	}

	public void setData(WooUploadImage data) {
		this.data = data;
	}

	/**
	 * Being an inner class, an instance can only be created with an enclosing
	 * WooUploadImageJsonBean.
	 */
	public class WooUploadImage {
		private String imgName;
		private String fullPath;

		public String getImgName() {
			return imgName;
		}

		public void setImgName(String imgName) {
			this.imgName = imgName;
		}

		public String getFullPath() {
			return fullPath;
		}

		public void setFullPath(String fullPath) {
			this.fullPath = fullPath;
		}
	}
}

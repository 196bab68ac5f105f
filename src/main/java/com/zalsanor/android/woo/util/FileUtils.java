/*
 * Static helpers that create files, directories and temporary files on the local file system and
 * decode an image file into a Bitmap. createTempFile relies on createDir to make a missing target
 * directory first. The creation helpers report failure by logging and returning false or null
 * instead of throwing.
 */
package com.zalsanor.android.woo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileUtils {
	private static final String LOG_TAG = FileUtils.class.getSimpleName();
	
	private FileUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 创建文件
	 * 
	 * @param destFileName 文件名
	 * @return 创建成功时，返回true；创建失败时，返回false
	 */
	public static boolean createFile(String destFileName) {
		boolean bRt = false;
		File file = new File(destFileName);
		// An existing path counts as failure, so true means this call created the file.
		if (file.exists()) {
			Log.e(LOG_TAG, "创建文件" + destFileName + "失败，目标文件已存在！");
		} else {
			// A name ending in the separator, e.g. "/sdcard/a/", names a directory and is
			// rejected.
			if (destFileName.endsWith(File.separator)) {
				Log.e(LOG_TAG, "创建文件" + destFileName + "失败，目标不能是目录！");
			} else {
				//判断目标文件所在的目录是否存在
				if (!file.getParentFile().exists()) {
					//如果目标文件所在的目录不存在，则创建父目录
					Log.i(LOG_TAG, "目标文件所在路径不存在，准备创建...");
					// mkdirs creates every missing ancestor; if it fails, the method stops here
					// with false.
					if (!file.getParentFile().mkdirs()) {
						Log.e(LOG_TAG, "创建目录文件所在的目录失败！");
						return bRt;
					}
				}
				//创建目标文件
				try {
					if (file.createNewFile()) {
						Log.i(LOG_TAG, "创建文件" + destFileName + "成功！");
						bRt = true;
					} else {
						Log.e(LOG_TAG, "创建文件" + destFileName + "失败！");
					}
				} catch (IOException e) {
					Log.e(LOG_TAG, "创建文件" + destFileName + "失败！");
					Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
				}
			}
		}
		return bRt;
	}
	
	/**
	 * 创建目录
	 * 
	 * @param destDirName 目标目录名
	 * @return 目录创建成功返回true，否则返回false
	 */
	public static boolean createDir(String destDirName) {
		boolean bRt = false;
		File dir = new File(destDirName);
		// As in createFile, an existing directory yields false, so false alone does not mean the
		// directory is missing.
		if (dir.exists()) {
			Log.e(LOG_TAG, "创建目录" + destDirName + "失败，目标目录已存在！");
		} else {
			//创建目录
			if (!destDirName.endsWith(File.separator)) {
				destDirName = destDirName + File.separator;
			}
			if (dir.mkdirs()) {
				Log.i(LOG_TAG, "创建目录" + destDirName + "成功！");
				bRt = true;
			} else {
				Log.e(LOG_TAG, "创建目录" + destDirName + "失败！");
			}
		}
		return bRt;
	}
	
	/**
	 * 创建临时文件
	 * 
	 * @param prefix 临时文件名的前缀（不能少于3个字）
	 * @param suffix 临时文件名的后缀
	 * @param dirName 临时文件所在目录，如果为空，则创建在默认的临时文件目录中
	 * @return 临时文件的绝对路径
	 */
	public static String createTempFile(String prefix, String suffix, String dirName) {
		String strRt = null;
		try {
			// Only null selects the system temp directory; any other value, even an empty string,
			// is used as a directory name.
			if (dirName == null) {
				//在默认的临时文件目录中
				strRt = File.createTempFile(prefix, suffix).getCanonicalPath();
			} else {
				File dir = new File(dirName);
				// createDir is reached only when the directory is missing, so its
				// false-on-existing rule never blocks an existing directory.
				if (!dir.exists() && !createDir(dirName)) {
					Log.e(LOG_TAG, "创建临时文件失败，不能创建临时文件所在目录！");
				} else {
					// File.createTempFile throws IllegalArgumentException when prefix is shorter
					// than three characters, and the IOException catch below does not handle that.
					strRt = File.createTempFile(prefix, suffix, dir).getCanonicalPath();
				}
			}
		} catch (IOException e) {
			Log.e(LOG_TAG,"创建临时文件失败" + e.getMessage());
		}
		return strRt;
	}
	
	/** 
	 * 加载本地图片 
	 * @param url 本地图片路径
	 * @return 图片，文件不存在时返回null
	 */  
	public static Bitmap getLoacalBitmap(String url) {  
		 try {  
			 FileInputStream fis = new FileInputStream(url);  
			 try {
				 // The stream is closed in finally after decoding, whether decodeStream returns a
				 // Bitmap or null.
				 return BitmapFactory.decodeStream(fis);
			 } finally {
				 try {
					 fis.close();
				 } catch (IOException e) {
					 Log.e(LOG_TAG, "关闭文件失败" + e.getMessage());
				 }
			 }
		 } catch (FileNotFoundException e) {  
			 e.printStackTrace();  
			 return null;  
		 }  
	}
	
	
}

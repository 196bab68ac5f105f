/*
 * Runs a chooser for a camera capture or a gallery pick and returns one local file path. onClick
 * starts takePhoto or pickPhoto, and each launches another app for a result. onActivityResult
 * turns that result into a readable path, or a copy under the image folder, and hands it to
 * returnPhoto. mTakePhotoPath carries the capture target between takePhoto and the result and is
 * saved in the instance state. getImageDir supplies the folder for captures and copies.
 */
package com.zalsanor.android.woo.function.shop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.util.SDCardUtils;
import com.zalsanor.android.woo.util.T;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 选择图片：拍照或从相册选取。
 * <p>
 * 以 startActivityForResult 打开；选好后以 RESULT_OK 返回，String 类型的 extra "photo_path" 为本地图片文件的路径。
 * 取消、点击面板以外的区域或按返回键时不带结果关闭。
 */
public class SelectPhotoActivity extends Activity implements View.OnClickListener {

	private static final String LOG_TAG = SelectPhotoActivity.class.getSimpleName();

	/** 返回给调用者的图片路径 */
	private static final String KEY_PHOTO_PATH = "photo_path";

	/** 拍照 */
	private static final int TAKE_PHOTO = 1;
	/** 从相册选取 */
	private static final int PICK_PHOTO = 2;

	/** 拍照前记下的输出文件，界面重建后仍要用到 */
	private static final String STATE_TAKE_PHOTO_PATH = "take_photo_path";

	/** 图片保存目录（与上传前压缩用的目录相同） */
	private static final String IMAGE_DIR = "/zalsanor/woo_share/images/";

	private Context mContext;

	private LinearLayout mLayout;
	private Button mBtnTakePhoto;
	private Button mBtnPickPhoto;
	private Button mBtnCancel;

	/**
	 * Null until a capture starts, and restored from the saved state after the activity is
	 * recreated.
	 */
	private String mTakePhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		mContext = this;

		// Restored here because the activity may be recreated while the camera is in front.
		if (savedInstanceState != null) {
			mTakePhotoPath = savedInstanceState.getString(STATE_TAKE_PHOTO_PATH);
		}

		initView();
	}

	private void initView() {
		mLayout = (LinearLayout) findViewById(R.id.lLayout_select_photo);
		mBtnTakePhoto = (Button) findViewById(R.id.btn_select_photo_take_photo);
		mBtnPickPhoto = (Button) findViewById(R.id.btn_select_photo_pick_photo);
		mBtnCancel = (Button) findViewById(R.id.btn_select_photo_cancel);

		// 面板自己消费点击，只有面板以外的触摸才到 onTouchEvent 而关闭界面
		mLayout.setOnClickListener(this);
		mBtnTakePhoto.setOnClickListener(this);
		mBtnPickPhoto.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved even when null; getString then restores null.
		outState.putString(STATE_TAKE_PHOTO_PATH, mTakePhotoPath);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes it without a result; the panel's own click
		// listener keeps touches inside the panel from getting here.
		finish();
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_photo_take_photo:
			takePhoto();
			break;
		case R.id.btn_select_photo_pick_photo:
			pickPhoto();
			break;
		case R.id.btn_select_photo_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 调用相机拍照，照片写到图片目录下的新文件
	 */
	private void takePhoto() {
		// Null when storage is not mounted or the folder cannot be made; the toast and return
		// happen before any camera app starts.
		File dir = getImageDir();
		if (dir == null) {
			T.showShort(mContext, R.string.sd_card_does_not_exist);
			return;
		}
		// Locale.US keeps the timestamp digits ASCII on every device locale. Names have one-second
		// resolution, so captures within the same second share a file name.
		String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		File photo = new File(dir, fileName);
		// Recorded before launch because onActivityResult checks this file rather than reading a
		// path from the result intent.
		mTakePhotoPath = photo.getAbsolutePath();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		try {
			startActivityForResult(intent, TAKE_PHOTO);
		} catch (ActivityNotFoundException e) {
			Log.e(LOG_TAG, "没有可用的相机", e);
			T.showShort(mContext, "没有可用的相机");
		}
	}

	/**
	 * 从相册选取；没有相册时改用任一能提供图片的应用
	 */
	private void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (intent.resolveActivity(getPackageManager()) == null) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		}
		try {
			startActivityForResult(intent, PICK_PHOTO);
		} catch (ActivityNotFoundException e) {
			Log.e(LOG_TAG, "没有可用的相册", e);
			T.showShort(mContext, R.string.cant_find_pictures);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照或选图被取消时留在本界面，可以重新选择
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case TAKE_PHOTO:
			// File.length() is 0 for a missing or empty file, so a camera that reports OK but
			// wrote nothing ends in a toast instead of a returned path.
			if (mTakePhotoPath != null && new File(mTakePhotoPath).length() > 0) {
				returnPhoto(mTakePhotoPath);
			} else {
				T.showShort(mContext, R.string.cant_find_pictures);
			}
			break;
		case PICK_PHOTO:
			String path = null;
			// Either the result intent or its data URI may be absent; in both cases path stays
			// null.
			if (data != null && data.getData() != null) {
				path = getPhotoPath(data.getData());
			}
			if (path != null) {
				returnPhoto(path);
			} else {
				T.showShort(mContext, R.string.cant_find_pictures);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 带着图片路径返回调用者
	 */
	private void returnPhoto(String path) {
		Log.d(LOG_TAG, "选择的图片：" + path);
		Intent intent = new Intent();
		intent.putExtra(KEY_PHOTO_PATH, path);
		// The result is set before finish so the caller receives RESULT_OK and the extra.
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 所选图片的本地文件路径。媒体库里查不到文件时（如云端相册），把内容复制到图片目录下再返回副本的路径。
	 *
	 * @return 路径，取不到时为null
	 */
	private String getPhotoPath(Uri uri) {
		// A file URI already names the file, so its path is returned without a query or a
		// readability check.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}

		String path = null;
		Cursor cursor = null;
		try {
			// Only the DATA column is requested; the provider may return no cursor or no rows.
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex gives -1 when the provider lacks the column, and that is treated
				// as no path.
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			// Any failure of the query is treated as no path, so the code falls through to
			// copying.
			Log.e(LOG_TAG, "查询图片路径失败", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// A path that is missing or unreadable falls back to copying the content instead.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		return copyToImageDir(uri);
	}

	/**
	 * 把 uri 的内容复制到图片目录下，后缀按图片类型取 .png 或 .jpg
	 */
	private String copyToImageDir(Uri uri) {
		File dir = getImageDir();
		if (dir == null) {
			return null;
		}
		// The MIME type picks the suffix: "image/png" gives .png, and every other type, including
		// null, gives .jpg.
		String suffix = "image/png".equals(getContentResolver().getType(uri)) ? ".png" : ".jpg";
		// A millisecond timestamp names the copy, for example IMG_ followed by currentTimeMillis
		// and then .jpg.
		File copy = new File(dir, "IMG_" + System.currentTimeMillis() + suffix);

		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// The resolver can return null; the output file is not created yet, so there is
			// nothing to delete.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(copy);
			// Copies in 8192-byte chunks until read returns -1.
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return copy.getAbsolutePath();
		} catch (IOException e) {
			Log.e(LOG_TAG, "复制图片失败", e);
			// Removes the partly written copy so a failed copy leaves no broken image in the
			// folder.
			copy.delete();
			return null;
		} finally {
			// Runs on every exit, including the early returns and the error return, so neither
			// stream stays open.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 图片目录，SD卡不可用或目录建不起来时为null
	 */
	private File getImageDir() {
		// Only a mounted external store counts; a read-only or missing card gives null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(SDCardUtils.getSDCardPath() + IMAGE_DIR);
		// An existing folder is used as it is; otherwise it is created with its parents, and null
		// is returned if that fails.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.e(LOG_TAG, "不能创建图片目录：" + dir);
			return null;
		}
		return dir;
	}

	/**
	 * A close failure is ignored, so it cannot replace the method's result or an exception already
	 * thrown.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// 关闭失败不影响结果
			}
		}
	}
}

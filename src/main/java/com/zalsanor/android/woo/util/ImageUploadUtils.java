/*
 * Uploads a file as multipart/form-data on a new background thread and prepares images for upload.
 * uploadFile checks the path and fixes the listener. toUploadFile then writes, in one fixed-length
 * stream, a header buffer of form fields and the file-part header, the file bytes and a closing
 * boundary, and reports size, progress and outcome to that listener. validateSuffix and
 * compressFile are separate static helpers that check and shrink an image before it is sent.
 */
package com.zalsanor.android.woo.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zalsanor.android.woo.common.CommonParameters;

/**
 * 图片上传工具类
 * <p>
 * uploadFile 在后台线程中以 multipart/form-data 方式 POST 文件和参数，
 * 通过 IFileUploadProcessListener 报告文件大小、上传进度和结果：
 * 成功时 onUploadDone(1, 服务器返回内容)，否则为其它代码和错误信息。
 */
public class ImageUploadUtils {

	private static final String LOG_TAG = ImageUploadUtils.class.getSimpleName();

	/** 上传成功 */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/** 要上传的文件不存在 */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 服务器返回错误或连接失败 */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	/** 允许上传的图片后缀 */
	private static final String[] IMAGE_SUFFIXES = { ".jpg", ".jpeg", ".png", ".gif", ".bmp" };

	/** 压缩后图片的最大边长(px)和 JPEG 质量 */
	private static final int COMPRESS_MAX_SIZE = 800;
	private static final int COMPRESS_QUALITY = 80;

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * One shared instance, so setOnUploadProcessListener replaces the listener for every caller.
	 */
	private static ImageUploadUtils instance;

	private IFileUploadProcessListener onUploadProcessListener;

	/**
	 * 上传过程监听（在上传线程中回调）
	 */
	public interface IFileUploadProcessListener {
		/**
		 * 开始上传
		 * 
		 * @param fileSize 文件大小(字节)
		 */
		void initUpload(int fileSize);

		/**
		 * 上传完成
		 * 
		 * @param responseCode 1 为成功，其它为失败
		 * @param message 成功时为服务器返回内容，失败时为错误信息
		 */
		void onUploadDone(int responseCode, String message);

		/**
		 * 上传中
		 * 
		 * @param uploadSize 已上传的字节数
		 */
		void onUploadProcess(int uploadSize);
	}

	private ImageUploadUtils() {
	}

	public static synchronized ImageUploadUtils getInstance() {
		if (instance == null) {
			instance = new ImageUploadUtils();
		}
		return instance;
	}

	public void setOnUploadProcessListener(IFileUploadProcessListener listener) {
		this.onUploadProcessListener = listener;
	}

	/**
	 * 上传文件（在新线程中执行）
	 * 
	 * @param filePath 文件路径
	 * @param fileKey 表单中文件的字段名
	 * @param requestURL 上传地址
	 * @param params 其它表单参数，可为 null
	 */
	public void uploadFile(String filePath, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		final File file = filePath == null ? null : new File(filePath);
		if (file == null || !file.isFile()) {
			// This result is reported at once, on the calling thread, to the current listener; all
			// other outcomes come later on the upload thread.
			sendMessage(UPLOAD_FILE_NOT_EXISTS_CODE, "文件不存在");
			return;
		}
		// 监听器在开始时取定，上传过程中换了监听器也报告给发起上传的界面
		final IFileUploadProcessListener listener = onUploadProcessListener;
		// Each call starts its own thread, so calls made in quick succession upload concurrently.
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, fileKey, requestURL, params, listener);
			}
		}).start();
	}

	private void toUploadFile(File file, String fileKey, String requestURL, Map<String, String> params,
			IFileUploadProcessListener listener) {
		// A random 36-character UUID serves as the boundary, so it is unlikely to occur inside the
		// file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestURL).openConnection();
			conn.setConnectTimeout(CommonParameters.REQUEST_TIME_OUT);
			conn.setReadTimeout(CommonParameters.REQUEST_TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// 带上登录时取得的会话 Cookie（形如 PHPSESSID=xxx）
			if (CommonParameters.SESSION_ID != null) {
				// The stored value is sent verbatim as the Cookie header; no cookie is sent when
				// it is null.
				conn.setRequestProperty("Cookie", CommonParameters.SESSION_ID);
			}

			// 表单参数
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					sb.append(LINE_END);
					// Each part is --boundary, a disposition line, a content type, a blank line
					// and the value; a null value is sent as an empty string.
					sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
					head.write(sb.toString().getBytes("UTF-8"));
				}
			}
			// 文件部分的头
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(fileKey).append("\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sb.append("Content-Type: ").append(getContentType(file.getName())).append(LINE_END);
			sb.append(LINE_END);
			head.write(sb.toString().getBytes("UTF-8"));
			// Closes the file part with CRLF, then the final --boundary-- line: 2 + 2 + 36 + 2 + 2
			// = 44 bytes.
			byte[] tail = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8");

			int fileSize = (int) file.length();
			// The declared length must match the bytes written exactly. Example: a 300-byte head,
			// a 50,000-byte file and the 44-byte tail declare 50,344. Fixed-length mode streams to
			// the socket instead of buffering, so progress reflects bytes actually handed to the
			// connection.
			conn.setFixedLengthStreamingMode(head.size() + fileSize + tail.length);
			if (listener != null) {
				listener.initUpload(fileSize);
			}

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			try {
				head.writeTo(dos);
				InputStream is = new FileInputStream(file);
				try {
					byte[] buf = new byte[4096];
					int len;
					int uploaded = 0;
					while ((len = is.read(buf)) != -1) {
						dos.write(buf, 0, len);
						uploaded += len;
						if (listener != null) {
							// Called after each chunk of up to 4096 file bytes; head and tail
							// bytes are not counted, so the last value equals fileSize.
							listener.onUploadProcess(uploaded);
						}
					}
				} finally {
					is.close();
				}
				dos.write(tail);
				dos.flush();
			} finally {
				dos.close();
			}

			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				String result = readString(conn.getInputStream());
				Log.d(LOG_TAG, "上传结果：" + result);
				sendMessage(listener, UPLOAD_SUCCESS_CODE, result);
			} else {
				Log.e(LOG_TAG, "上传失败，返回码：" + code);
				sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：code=" + code);
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "上传失败", e);
			// Connection, write and read errors all become code 3 with the exception message.
			sendMessage(listener, UPLOAD_SERVER_ERROR_CODE, "上传失败：error=" + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendMessage(int responseCode, String message) {
		sendMessage(onUploadProcessListener, responseCode, message);
	}

	private static void sendMessage(IFileUploadProcessListener listener, int responseCode, String message) {
		if (listener != null) {
			listener.onUploadDone(responseCode, message);
		}
	}

	private static String readString(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}

	private static String getContentType(String fileName) {
		String name = fileName.toLowerCase();
		if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".gif")) {
			return "image/gif";
		} else if (name.endsWith(".bmp")) {
			return "image/bmp";
		}
		// Names ending in .jpg or .jpeg, and any other name not matched above, are labelled
		// image/jpeg.
		return "image/jpeg";
	}

	/**
	 * 判断文件是否为允许上传的图片（按后缀，不区分大小写）
	 */
	public static boolean validateSuffix(String path) {
		if (path == null) {
			return false;
		}
		// Lower-casing makes "IMG.JPG" match ".jpg"; only the name is checked, not the file
		// content.
		String name = path.toLowerCase();
		for (String suffix : IMAGE_SUFFIXES) {
			if (name.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 压缩图片：按比例缩小到最大边长不超过 800px，保存为 JPEG。
	 * 图片无法解码时原样复制。destPath 可与 srcPath 相同。
	 * 
	 * @param srcPath 原图路径
	 * @param destPath 压缩后保存的路径（目录不存在时创建）
	 * @return 压缩后的文件，写入失败时返回原图
	 */
	public static File compressFile(String srcPath, String destPath) {
		File dest = new File(destPath);
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode reads the size without allocating pixels; BitmapFactory sets
		// outWidth to -1 when the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sampleSize = 1;
		int maxSide = Math.max(options.outWidth, options.outHeight);
		// Doubles the sample size while halving still leaves the long side at or above 800.
		// Example: 4000 px gives 2 (2000), then 4 (1000), and stops because 4000 / 8 = 500, so the
		// image decodes near 1000 px and is scaled down below.
		while (maxSide / (sampleSize * 2) >= COMPRESS_MAX_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = options.outWidth > 0 ? BitmapFactory.decodeFile(srcPath, options) : null;

		try {
			if (bitmap != null) {
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				int side = Math.max(width, height);
				if (side > COMPRESS_MAX_SIZE) {
					// Integer scaling keeps the aspect ratio: 1000 x 750 with side 1000 becomes
					// 800 x 600.
					Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width * COMPRESS_MAX_SIZE / side,
							height * COMPRESS_MAX_SIZE / side, true);
					// createScaledBitmap can return the same object when no scaling is needed, and
					// recycling it would destroy the bitmap still in use.
					if (scaled != bitmap) {
						bitmap.recycle();
						bitmap = scaled;
					}
				}
				// Writing to a .tmp file and renaming it afterwards leaves dest untouched until
				// the JPEG is complete, which lets dest be the same file as src.
				File tmp = new File(destPath + ".tmp");
				OutputStream os = new FileOutputStream(tmp);
				boolean written;
				try {
					written = bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, os);
				} finally {
					os.close();
					bitmap.recycle();
				}
				// A failed compress or rename deletes the temporary file and falls into the catch
				// below.
				if (!written || !tmp.renameTo(dest)) {
					tmp.delete();
					throw new IOException("写入压缩图片失败：" + destPath);
				}
			} else if (!new File(srcPath).getAbsolutePath().equals(dest.getAbsolutePath())) {
				InputStream is = new FileInputStream(srcPath);
				try {
					OutputStream os = new FileOutputStream(dest);
					try {
						byte[] buf = new byte[4096];
						int len;
						while ((len = is.read(buf)) != -1) {
							os.write(buf, 0, len);
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "压缩图片失败：" + srcPath, e);
			new File(destPath + ".tmp").delete();
			// dest is deleted only when it is a separate file, so the source is never removed; the
			// caller gets the source file back.
			if (!new File(srcPath).getAbsolutePath().equals(dest.getAbsolutePath())) {
				dest.delete();
			}
			return new File(srcPath);
		}
		return dest;
	}
}

/*
 * Asks the server for the latest version code and, when it is higher than the installed one,
 * offers an update dialog. Accepting opens a progress dialog and downloads the APK on a background
 * thread to SD card storage. That thread writes the shared progress and cancel fields and posts
 * messages to mHandler, which updates the views and starts the install on the thread that created
 * the handler. The install runs only when the downloaded file's package name and signature set
 * match the running app. The required order is checkVersion, then showUpdatedDialog, then
 * showDownloadDialog, which creates the views the handler uses.
 */
package com.zalsanor.android.woo.function.update.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.entity.WooVersion;
import com.zalsanor.android.woo.jsonbean.WooVersionJsonBean;
import com.zalsanor.android.woo.util.AppUtils;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.SDCardUtils;
import com.zalsanor.android.woo.util.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * @TODO：检查版本升级
 */
public class UpdateServer {

	private final static String LOG_TAG = UpdateServer.class.getSimpleName();

	private Context mContext;
	/**
	 * checkVersion inserts the version name before the extension. For example, version name "2.1"
	 * turns this into "woo_android2.1.apk", and installApk looks for that same name.
	 */
	private String mFileName = "woo_android.apk";
	private String mFileSavePath;

	/* 下载结束标志 */
	private boolean isCancelUpdate = false;
	/* 下载数据的百比比 */
	private int progress;
	
	/**
	 * These views are assigned only in showDownloadDialog, so the handler can update them only
	 * after that dialog has been built.
	 */
	private ProgressBar mProBarUpdate;
	private TextView tvProgressNum;
	private String versionTitle, versionContent; // 新版本标题、内容
	/**
	 * Created and shown in showDownloadDialog, and dismissed by downloadApk once the download loop
	 * ends.
	 */
	private Dialog mDlgDownload;

	/* 正在下载 */
	private static final int UPDATE_DOWNLOADING = 1;
	/* 下载结束 */
	private static final int UPDATE_DOWNLOAD_FINISH = 2;

	public UpdateServer(Context context) {
		mContext = context;
	}

	/**
	 * @Title：checkVersion
	 * @TODO：检查版本升级
	*/
	public void checkVersion(final boolean isAuto) {
		// 本地版本信息
		final int currentVersion = AppUtils.getVersionCode(mContext);

		RequestParams params = new RequestParams();
		params.add("platform", "1");

		HttpUtils.post(mContext, WooAPI.WOO_VERSION,params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// 解析结果
				WooVersionJsonBean versionBean = WooVersionJsonBean.parse(responseString, WooVersionJsonBean.class);

				// Only status "1" carries version data. Status "99" shows a fixed disconnect
				// toast, status "0" shows the server's message, and any other status is silent.
				switch (versionBean.getStatus()) {
				case "1":
					WooVersion version = versionBean.getData();
					int newVersion = version.getLastVersionCode();

					Log.d(LOG_TAG, "服务端最新版本：" + newVersion + " / 当前版本：" + currentVersion);

					// Only a strictly higher server version code leads to a prompt. An equal or
					// lower code shows the up-to-date toast only for manual checks (isAuto false),
					// so automatic checks stay silent.
					if (newVersion > currentVersion) {
						// 修改版本名
						int iVerNameIndex = "woo_android.apk".indexOf(".");
						if (iVerNameIndex >= 0) {
							String sName_First = UpdateServer.this.mFileName.substring(
									0, iVerNameIndex);
							String sVerName = version.getVersionName();
							String sName_Last = UpdateServer.this.mFileName.substring(iVerNameIndex, UpdateServer.this.mFileName.length());
							UpdateServer.this.mFileName = sName_First + sVerName + sName_Last;
						}
						
						versionTitle = version.getVersionTitle();
						versionContent = version.getContent();
						showUpdatedDialog();

					} else if (!isAuto) {
						T.showShort(mContext, "已是最新版本");
					}

					break;

				case "99":
					T.showShort(mContext, "服务器断开连接");
					break;

				case "0":
					T.showShort(mContext, versionBean.getMsg());
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				T.showShort(mContext, "服务器断开连接");
				Log.e(LOG_TAG, "更新版本：" + responseString);
			}
		});
	}

	/*
	 * 显示提示更新的对话框
	 */
	private void showUpdatedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(versionTitle);
		// The content uses '&' as a line separator. For example, "a&b" becomes "a\nb\n", with each
		// piece followed by a newline.
		String[] strContentArr = versionContent.split("&");
		String strContent = "";
		for (String s : strContentArr) {
			strContent += s + "\n";
		}
		builder.setMessage(strContent);
		// 更新
		builder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		// 稍后更新
		builder.setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/*
	 * 显示下载进度的对话框
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在更新");

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.activity_version_update, null);

		mProBarUpdate = (ProgressBar) v.findViewById(R.id.proBar_version_update);
		tvProgressNum = (TextView) v.findViewById(R.id.tv_progress_num);
		builder.setView(v);
		// 取消更新
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 设置取消状态
				dialog.dismiss();
				// This only sets the flag. The worker thread checks it after writing and reporting
				// each chunk, so one more chunk can be written before the loop stops.
				UpdateServer.this.isCancelUpdate = true;
			}
		});

		mDlgDownload = builder.create();
		mDlgDownload.show();
		// 下载文件
		new Thread() {
			public void run() {
				downloadApk();
			};
		}.start();
	}

	/**
	 * 
	 * @category 下载apk
	 * 
	 */
	private void downloadApk() {
		// The download URL is fixed and does not come from the version data that checkVersion
		// received.
		String apkURL = "http://www.download.example:8080/shop/wap/download/woo_android.apk";

		Log.e(LOG_TAG, "下载地址：" + apkURL);

		HttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(apkURL);
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		try {
			HttpResponse response = client.execute(httpGet);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();

			// The content length is -1 when the server sends no length. It is held as a float so
			// that count / length below is a floating-point division.
			float length = entity.getContentLength();

			if (is != null) {
				mFileSavePath = SDCardUtils.getSDCardPath();
				File file = new File(mFileSavePath, mFileName);
				fileOutputStream = new FileOutputStream(file);

				byte[] buf = new byte[1024];
				int ch = -1;
				float count = 0f;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					if (length > 0) {
						// For example, 512 bytes read out of a 2048-byte length gives (512 / 2048)
						// * 100 = 25.
						progress = (int) ((count / length) * 100);
					}

					// A message is sent after each read of up to 1024 bytes, so the handler gets
					// many updates per percent and redraws the same value.
					mHandler.sendEmptyMessage(UPDATE_DOWNLOADING);
					if (isCancelUpdate) {
						break;
					}
				}

				// Install follows when the last chunk brought progress to exactly 100, or when the
				// length is unknown and the download was not cancelled.
				if (progress == 100 || (length < 0 && !isCancelUpdate)) {
					mHandler.sendEmptyMessage(UPDATE_DOWNLOAD_FINISH);
				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			((Activity) mContext).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					T.showShort(mContext, "服务器断开连接");				}
			});
			Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
		} finally {
			// Each stream is closed in its own try block, so a failure while closing the output
			// still lets the input close.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "" + e.getMessage());
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				Log.e(LOG_TAG, "" + e.getMessage());
			}
		}

		// The progress dialog is closed whether the download finished, failed or was cancelled.
		mDlgDownload.dismiss();
	}

	/**
	 * 下载完成，通过handler将下载任务通知给主线程
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_DOWNLOADING: 
				// The handler reads the progress field that the worker thread last wrote, not a
				// value carried in the message.
				tvProgressNum.setText(progress + "%");
				mProBarUpdate.setProgress(progress);
				break;

			case UPDATE_DOWNLOAD_FINISH:
				installApk();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 下载完成后，弹出安装提示框，进行安装
	 */
	private void installApk() {
		File apkfile = new File(mFileSavePath, mFileName);
		// This check covers the case where the download never created the expected file.
		if (!apkfile.exists()) {
			T.showShort(mContext, "未找到安装文件。");
			return;
		}

		if (!hasSameSignature(apkfile)) {
			// A file that fails the check is deleted, so it does not stay in storage under the
			// expected name.
			apkfile.delete();
			T.showShort(mContext, "安装文件校验失败。");
			return;
		}

		// The file is handed to the system package installer as a file URI with the APK MIME type.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

	/**
	 * 校验安装包的包名与签名是否与当前应用一致
	 */
	private boolean hasSameSignature(File apkfile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			// The archive is rejected when it cannot be parsed, has no signatures, or declares a
			// package name other than this app's.
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installedInfo.signatures == null) {
				return false;
			}
			// The signatures are compared as sets, so their order does not matter, but a missing
			// or extra signer on either side gives false.
			return new HashSet<>(Arrays.asList(archiveInfo.signatures))
					.equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// Failing to look up this app's own package also counts as a mismatch.
			Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
			return false;
		}
	}

}

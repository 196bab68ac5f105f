/*
 * Shows a member's profile (avatar, nickname, signature, phone, sex) fetched from the server and,
 * in edit mode, lets the user change it and submit it back. onCreate builds the views, creates the
 * two handlers, shows the progress dialog and starts the fetch, whose callback fills the views and
 * hides the dialog through mHandler. Choosing an avatar opens a photo picker; the returned file is
 * compressed and uploaded at once, and the upload listener callbacks become messages to
 * mUploadHandler, which drives the dialog and stores the returned image name. The isModify flag,
 * set by edits, sex changes and a successful upload, decides whether OK submits or just closes.
 */
package com.zalsanor.android.woo.function.self_info.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.common.WoyouSexEnum;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.function.self_info.server.SelfInfoServer;
import com.zalsanor.android.woo.function.shop.activity.SelectPhotoActivity;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooMemberJsonBean;
import com.zalsanor.android.woo.jsonbean.WooUploadImageJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.ImageUploadUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener (avatar and OK button), upload progress listener and text watcher
 * for both edit fields.
 */
public class SelfInfoDetailActivity extends Activity implements View.OnClickListener,
		ImageUploadUtils.IFileUploadProcessListener, TextWatcher {

	private static final String LOG_TAG = SelfInfoDetailActivity.class.getSimpleName();

	/**
	 * Values of the "type" intent extra; a missing extra falls back to TYPE_EDIT.
	 */
	public static final int TYPE_EDIT = 0;
	public static final int TYPE_VIEW = 1;

	/**
	 * Message codes understood only by mHandler, not by mUploadHandler.
	 */
	private static final int PROGRESS_SHOW = 0;
	private static final int PROGRESS_HIDE = 1;

	/**
	 * Request code matched in onActivityResult to recognise the photo picker's result.
	 */
	private static final int SELECT_AVATAR_IMAGE = 1;

	private ImageButton mImgBtnOK;

	private CircleImageButton mImgBtnAvatar;
	private EditText mEtNickname;
	private EditText mEtSignature;
	private TextView mTvTelephone;
	private RadioGroup mRdoGroupSex;
	private RadioButton mRdoBtnSexMale;
	private RadioButton mRdoBtnSexFemale;
	private RadioButton mRdoBtnSexSecrecy;

	private Context mContext;
	private WooMember mMember;

	private ProgressDialog mProgressDialog;

	/**
	 * Holds the image name returned by the upload response, not a local path; stays null until an
	 * upload succeeds and is passed as is to modifyMemberInfo.
	 */
	private String mAvatarImageFile; // 修改后的头像
	/**
	 * Read by onClick to choose between submitting and finishing.
	 */
	private boolean isModify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_self_info_detail);
		mContext = this;

		// An empty or missing "mids" extra falls back to the logged-in member's id.
		String memberId = getIntent().getStringExtra("mids");
		int type = getIntent().getIntExtra("type", TYPE_EDIT);

		// initView must run first because it creates mProgressDialog, which is shown below;
		// initHandler must precede initData since the fetch callbacks post to mHandler.
		initView(type);
		initHandler();
		mProgressDialog.show();

		if(TextUtils.isEmpty(memberId)){
			initData(WooApplication.getInstance().getMemberId());
		}else{
			initData(memberId);
		}
	}

	/**
	 * Both handlers are built with the no-argument constructor in onCreate, so they bind to the
	 * main thread's looper and their handleMessage code runs on the UI thread.
	 */
	private Handler mHandler;
	private Handler mUploadHandler;

	private void initHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case PROGRESS_SHOW:
						mProgressDialog.show();
						break;
					case PROGRESS_HIDE:
						mProgressDialog.dismiss();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		mUploadHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					// Codes 1, 2 and 3 come from initUpload, onUploadProcess and onUploadDone
					// respectively; arg1 carries file size, uploaded size or response code.
					case 1:
						mProgressDialog.setMax(msg.arg1);
						break;
					case 2:
						mProgressDialog.setProgress(msg.arg1);
						break;
					case 3:
						mProgressDialog.dismiss();
						// Only a response code of exactly 1 is parsed; any other code shows the
						// failure toast.
						if (msg.arg1 == 1) {
							// Clears both ImageLoader caches so later avatar loads are fetched
							// again instead of served from cache.
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiskCache();
							String responseString = (String) msg.obj;
							Log.e("selfinfo", responseString);

							WooUploadImageJsonBean bean = null;
							try {
								bean = WooUploadImageJsonBean.parse(responseString,
										WooUploadImageJsonBean.class);
							} catch (Exception e) {
								Log.e(LOG_TAG, "上传头像解析返回结果异常", e);
							}
							if (bean == null) {
								T.showShort(mContext, "上传失败，请重新上传！");
								break;
							}
							// Status "1" records the new image name and marks the form modified;
							// "0" shows a failure toast; any other status is ignored silently.
							switch (bean.getStatus()) {
							case "1":
								isModify = true;
								mAvatarImageFile = bean.getData().getImgName();
								break;
							case "0":
								T.showShort(mContext, "上传失败，请重新上传！");
								break;
							}
						} else {
							T.showShort(mContext, "上传失败，请重新上传！");
						}
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * In view mode no avatar click listener, text watcher or sex listener is registered, so
	 * nothing can set isModify and the OK button is hidden.
	 */
	private void initView(int type) {
		mImgBtnAvatar = (CircleImageButton) findViewById(R.id.imgBtn_self_info_detail_avatar);
		mEtNickname = (EditText) findViewById(R.id.et_self_info_detail_nickname);
		mEtSignature = (EditText) findViewById(R.id.et_self_info_detail_signature);
		mTvTelephone = (TextView) findViewById(R.id.tv_self_info_detail_telephone);
		mRdoGroupSex = (RadioGroup) findViewById(R.id.rdoGroup_self_info_detail_sex);
		mRdoBtnSexMale = (RadioButton) findViewById(R.id.rdobtn_self_info_detail_sex_male);
		mRdoBtnSexFemale = (RadioButton) findViewById(R.id.rdobtn_self_info_detail_sex_female);
		mRdoBtnSexSecrecy = (RadioButton) findViewById(R.id.rdobtn_self_info_detail_sex_secrecy);
		mImgBtnOK = (ImageButton) findViewById(R.id.imgBtn_self_info_detail_title_ok);

		if (type == TYPE_EDIT) {
			mImgBtnAvatar.setOnClickListener(this);
			mEtNickname.addTextChangedListener(this);
			mEtSignature.addTextChangedListener(this);
			// Any sex change marks the form modified; the setChecked calls re-check the button
			// that is already checked.
			mRdoGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					isModify = true;
					switch (checkedId) {
					case R.id.rdobtn_self_info_detail_sex_secrecy:
						mRdoBtnSexSecrecy.setChecked(true);
						break;
					case R.id.rdobtn_self_info_detail_sex_male:
						mRdoBtnSexMale.setChecked(true);
						break;
					case R.id.rdobtn_self_info_detail_sex_female:
						mRdoBtnSexFemale.setChecked(true);
						break;
					}
				}
			});
			mImgBtnOK.setVisibility(View.VISIBLE);
			mImgBtnOK.setOnClickListener(this);
		} else {
			mImgBtnOK.setVisibility(View.GONE);
			
			mEtNickname.setEnabled(false);
			mEtSignature.setEnabled(false);
			mRdoGroupSex.setEnabled(false);
			mRdoBtnSexMale.setEnabled(false);
			mRdoBtnSexFemale.setEnabled(false);
			mRdoBtnSexSecrecy.setEnabled(false);
		}

		// Created after the mode branch so both modes get the same spinner dialog, later reused
		// for uploads.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.common_loading));
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
	}

	/**
	 * Status "1" fills every view from the member; "99" shows a toast; any other status changes
	 * nothing, and every path ends by hiding the dialog through mHandler. A sex value matching
	 * none of the three enum values leaves no radio button checked.
	 */
	private void initData(String memberId) {
		SelfInfoServer.getMemberInfo(mContext, memberId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				WooMemberJsonBean memberBean = (WooMemberJsonBean) data;
				switch (memberBean.getStatus()) {
				case "1":
					mMember = memberBean.getData();
					
					if(!TextUtils.isEmpty(mMember.getMemberAvatar())){
						ImageLoader.getInstance().displayImage(mMember.getMemberAvatar(), mImgBtnAvatar);
					}else{
						mImgBtnAvatar.setImageResource(R.drawable.iv_member_avatar_default);
					}
					
					mEtNickname.setText(mMember.getNickName());
					mEtSignature.setText(mMember.getSignature());
					if (TextUtils.isEmpty(mMember.getTel())) {
						mTvTelephone.setText("未设置");
					} else {
						mTvTelephone.setText(mMember.getTel());
					}

					if (WoyouSexEnum.MALE.getValue().equals(mMember.getMemberSex())) {
						mRdoBtnSexMale.setChecked(true);
					} else if (WoyouSexEnum.FEMALE.getValue().equals(mMember.getMemberSex())) {
						mRdoBtnSexFemale.setChecked(true);
					} else if (WoyouSexEnum.SECRECY.getValue().equals(mMember.getMemberSex())) {
						mRdoBtnSexSecrecy.setChecked(true);
					}
					// Reset here because the setText and setChecked calls above fire onTextChanged
					// and the sex listener, which would otherwise mark freshly loaded data as
					// modified.
					isModify = false;
					break;
				case "99":
					T.showShort(mContext, "服务器断开连接");
					break;
				}
				mHandler.sendEmptyMessage(PROGRESS_HIDE);
			}

			@Override
			public void onFailure(String message) {
				mHandler.sendEmptyMessage(PROGRESS_HIDE);
				Log.e(LOG_TAG, "查询个人资料：" + message);
			}

			@Override
			public void onError(Exception e) {
				mHandler.sendEmptyMessage(PROGRESS_HIDE);
				Log.e(LOG_TAG, "查询个人资料：", e);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// With no changes the OK button closes the screen without any request.
		switch (v.getId()) {
		case R.id.imgBtn_self_info_detail_title_ok:
			if (isModify) {
				submit();
			} else {
				finish();
			}
			break;
		case R.id.imgBtn_self_info_detail_avatar:
			Intent intent = new Intent(this, SelectPhotoActivity.class);
			startActivityForResult(intent, SELECT_AVATAR_IMAGE);
			break;
		default:
			break;
		}
	}

	/**
	 * Closes without submitting, discarding unsaved edits and keeping an uploaded avatar only on
	 * the server side.
	 */
	public void btnBack(View view) {
		finish();
	}

	/**
	 * Always submits for the logged-in member id, never for a "mids" extra, and sends
	 * mAvatarImageFile even when it is null.
	 */
	private void submit() {
		String memberId = WooApplication.getInstance().getMemberId();
		String nickName = mEtNickname.getText().toString();
		String signature = mEtSignature.getText().toString();
		String sex;
		// getCheckedRadioButtonId returns -1 when nothing is checked, which the default maps to
		// secrecy.
		switch (mRdoGroupSex.getCheckedRadioButtonId()) {
		case R.id.rdobtn_self_info_detail_sex_secrecy:
			sex = WoyouSexEnum.SECRECY.getValue();
			break;
		case R.id.rdobtn_self_info_detail_sex_male:
			sex = WoyouSexEnum.MALE.getValue();
			break;
		case R.id.rdobtn_self_info_detail_sex_female:
			sex = WoyouSexEnum.FEMALE.getValue();
			break;
		default:
			sex = WoyouSexEnum.SECRECY.getValue();
			break;
		}

		SelfInfoServer.modifyMemberInfo(mContext, memberId, nickName, sex, mAvatarImageFile, signature,
				new HttpUtils.IClientCallback() {

					@Override
					public void onSuccess(Object data) {
						WooBean bean = (WooBean) data;
						// Status "1" shows the server message and closes; "0" and "99" only show
						// it; any other status does nothing and the screen stays open.
						switch (bean.getStatus()) {
						case "1":
							T.showShort(mContext, bean.getMsg());
							SelfInfoDetailActivity.this.finish();
							break;
						case "0":
						case "99":
							T.showShort(mContext, bean.getMsg());
							break;
						}
					}

					@Override
					public void onFailure(String message) {
						T.showShort(mContext, message);
					}

					@Override
					public void onError(Exception e) {
						Log.e(LOG_TAG, "修改资料解析返回结果异常", e);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The preview bitmap is set before the path is checked, so the avatar shows the chosen
		// picture even when validation or upload later fails.
		if (resultCode == RESULT_OK && requestCode == SELECT_AVATAR_IMAGE) {
			String photoPath = data.getStringExtra("photo_path");

			Bitmap bm = BitmapFactory.decodeFile(photoPath);
			mImgBtnAvatar.setImageBitmap(bm);

			if (photoPath != null) {
				if (ImageUploadUtils.validateSuffix(photoPath)) {
					toUploadFile(photoPath);
				} else {
					T.showShort(mContext, "上传文件格式错误，请重新选择图片");
				}
			} else {
				T.showShort(this, "上传的文件路径出错");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reuses the progress dialog with an upload message that is not restored afterwards,
	 * compresses the photo to a copy, then uploads that copy under form key "img" with no extra
	 * parameters and the member id in the query string.
	 */
	private void toUploadFile(String photoPath) {
		mProgressDialog.setMessage("正在上传图片……");
		mProgressDialog.show();
		String fileKey = "img";
		ImageUploadUtils uploadUtil = ImageUploadUtils.getInstance();
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		String path = photoPath;
		// Builds the path for the compressed copy. For example, ".../DCIM/a.jpg" becomes
		// "<external storage>/zalsanor/woo_share/images/lit_a.jpg". With no slash, or a slash only
		// at index 0, path stays photoPath and the copy is written over the source.
		int index = photoPath.lastIndexOf("/");
		if (index > 0) {
			path = Environment.getExternalStorageDirectory().getPath() + "/zalsanor/woo_share/images/lit_"
					+ photoPath.substring(index + 1, photoPath.length());
		}
		// Compression must finish before uploadFile, which reads the compressed copy at path.
		ImageUploadUtils.compressFile(photoPath, path);
		String url = WooAPI.WOO_MODIFY_MEMBER_AVATAR + "&mids=" + WooApplication.getInstance().getMemberId();
		uploadUtil.uploadFile(path, fileKey, url, params);
	}

	@Override
	public void onUploadDone(int responseCode, String message) {
		// The what values 1, 2 and 3 set in these three methods must match the cases in
		// mUploadHandler.
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = responseCode;
		msg.obj = message;
		mUploadHandler.sendMessage(msg);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.arg1 = uploadSize;
		mUploadHandler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = fileSize;
		mUploadHandler.sendMessage(msg);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Fires for programmatic setText as well as typing, which is why initData resets the flag
		// after filling the fields.
		isModify = true;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}

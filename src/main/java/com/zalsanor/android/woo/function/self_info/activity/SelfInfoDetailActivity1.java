/*
 * Shows a member's profile (avatar, nickname, signature, phone, sex) fetched from the server and,
 * in edit mode, lets the user change and save it. onCreate reads the "mids" and "type" extras,
 * builds the views, creates two main-thread handlers, shows the shared progress dialog and starts
 * the fetch, whose callbacks hide the dialog through mHandler. Tapping the avatar opens a photo
 * picker; the chosen file is compressed and uploaded, and the upload listener callbacks post to
 * mUploadHandler, which drives the same dialog and keeps the returned image name. Text edits, sex
 * changes and a successful upload set isModify, and the OK button submits only when it is set.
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

public class SelfInfoDetailActivity1 extends Activity implements View.OnClickListener,
        ImageUploadUtils.IFileUploadProcessListener, TextWatcher {
    private static final String LOG_TAG = SelfInfoDetailActivity1.class
            .getSimpleName();

    /**
     * Values of the "type" extra; when the extra is absent onCreate falls back to TYPE_EDIT, so
     * the screen is editable by default.
     */
    public static final int TYPE_EDIT = 0;
    public static final int TYPE_VIEW = 1;

    /** 更改头像 */
    private static final int SELECT_AVATAR_IMAGE = 1;

    /**
     * Message codes handled by mHandler; any other code is ignored there.
     */
    private static final int PROGRESS_SHOW = 0;
    private static final int PROGRESS_HIDE = 1;

    /** 控件：头像，昵称，个性签名，性别，性别男，性别女，性别保密 */
    private CircleImageButton mImgBtnAvatar;
    private EditText mEtNickname, mEtSignature;
    private TextView mTvTelephone;
    private RadioGroup mRdoGroupSex;
    private RadioButton mRdoBtnSexMale, mRdoBtnSexFemale, mRdoBtnSexSecrecy;
    private ImageButton mImgBtnOK;

    /**
     * One dialog serves both the initial load spinner and the avatar upload; toUploadFile replaces
     * its message and nothing sets it back.
     */
    private ProgressDialog mProgressDialog;

    private Context mContext;
    private WooMember mMember;
    /**
     * Image name the server returned for the last successful avatar upload; it stays null until
     * then and is passed as is to modifyMemberInfo.
     */
    private String mAvatarImageFile;

    /**
     * Both handlers are created in onCreate on the main thread, so their handleMessage runs there
     * no matter which thread posts to them.
     */
    private Handler mHandler;// 进度条
    private Handler mUploadHandler;// 头像上传
    /**
     * Set by any edit listener or a successful upload, and reset to false once fetched data has
     * been put into the views.
     */
    private boolean isModify;// 个人资料是否修改

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_info_detail);

        mContext = SelfInfoDetailActivity1.this;

        // An empty or missing "mids" means the logged-in member's own profile, taken from
        // WooApplication.
        String memberId = getIntent().getStringExtra("mids");
        int type = getIntent().getIntExtra("type", TYPE_EDIT);

        // initView must run first because it creates mProgressDialog, which is shown just below;
        // initHandler must run before initData because the fetch callbacks post to mHandler.
        initView(type);
        initHandler();

        mProgressDialog.show();

        if (TextUtils.isEmpty(memberId)) {
            initData(WooApplication.getInstance().getMemberId());
        } else {
            initData(memberId);
        }
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        this.mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // Messages that arrive while the thread is flagged as interrupted are dropped
                // without touching the dialog.
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case PROGRESS_SHOW:
                            mProgressDialog.show();
                            break;

                        case PROGRESS_HIDE:
                            mProgressDialog.dismiss();
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };

        // Codes 1, 2 and 3 are posted by initUpload, onUploadProcess and onUploadDone
        // respectively, with the size or response code in arg1.
        this.mUploadHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 1:
                            // arg1 is the total file size from initUpload, which later progress
                            // values are measured against.
                            mProgressDialog.setMax(msg.arg1);
                            break;
                        case 2:
                            mProgressDialog.setProgress(msg.arg1);
                            break;

                        case 3:
                            mProgressDialog.dismiss();
                            // arg1 is the responseCode passed to onUploadDone; only the value 1
                            // counts as success, and every other value ends in the failure toast.
                            if (msg.arg1 == 1) {
                                // 上传成功，清理ImageLoader的内存和磁盘缓存
                                ImageLoader.getInstance().clearMemoryCache();
                                ImageLoader.getInstance().clearDiskCache();
                                // 取得返回结果
                                String responseStr = (String) msg.obj;
                                Log.e("selfinfo", responseStr);
                                // 解析结果
                                WooUploadImageJsonBean upload = null;
                                try {
                                    upload = WooUploadImageJsonBean
                                            .parse(responseStr,
                                                    WooUploadImageJsonBean.class);
                                } catch (Exception e) {
                                    Log.e(LOG_TAG, "上传头像解析返回结果异常", e);
                                }
                                // A parse exception leaves upload null; this break leaves the
                                // outer switch, so the status check below is skipped.
                                if (upload == null) {
                                    T.showShort(mContext,
                                            "上传失败，请重新上传！");
                                    break;
                                }

                                // Only status "1" keeps the new image name and marks the profile
                                // modified; "0" shows a toast, and any other status is ignored
                                // silently.
                                switch (upload.getStatus()) {
                                    case "1":
                                        isModify = true;
                                        mAvatarImageFile = upload.getData()
                                                .getImgName();
                                        break;
                                    case "0":
                                        T.showShort(mContext,
                                                "上传失败，请重新上传！");
                                        break;
                                }
                            } else {
                                T.showShort(mContext,
                                        "上传失败，请重新上传！");
                            }
                            break;
                    }
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * 按钮初始化
     *
     * @param type
     */
    private void initView(int type) {
        // Looks up every view first; which listeners get attached then depends on type.
        mImgBtnAvatar = (CircleImageButton) findViewById(R.id.imgBtn_self_info_detail_avatar);
        mEtNickname = (EditText) findViewById(R.id.et_self_info_detail_nickname);
        mEtSignature = (EditText) findViewById(R.id.et_self_info_detail_signature);
        mTvTelephone = (TextView) findViewById(R.id.tv_self_info_detail_telephone);
        mRdoGroupSex = (RadioGroup) findViewById(R.id.rdoGroup_self_info_detail_sex);
        mRdoBtnSexMale = (RadioButton) findViewById(R.id.rdobtn_self_info_detail_sex_male);
        mRdoBtnSexFemale = (RadioButton) findViewById(R.id.rdobtn_self_info_detail_sex_female);
        mRdoBtnSexSecrecy = (RadioButton) findViewById(R.id.rdobtn_self_info_detail_sex_secrecy);
        // 标题栏-确定按钮
        mImgBtnOK = (ImageButton) findViewById(R.id.imgBtn_self_info_detail_title_ok);
        // 编辑模式可修改；查看模式关闭所有控件可编辑的性质
        if (type == TYPE_EDIT) {
            mImgBtnAvatar.setOnClickListener(this);

            mEtNickname.addTextChangedListener(this);
            mEtSignature.addTextChangedListener(this);
            // Any checked change, including one caused by setChecked in initData, sets isModify;
            // initData resets it afterwards for that reason.
            mRdoGroupSex
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // 修改任一信息即标记为已修改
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
            // View mode hides OK and disables the inputs; no avatar click listener or text
            // watchers are attached, so the picker cannot open and isModify only changes through
            // the sex group listener.
            mImgBtnOK.setVisibility(View.GONE);

            mEtNickname.setEnabled(false);
            mEtSignature.setEnabled(false);
            mRdoGroupSex.setEnabled(false);
            mRdoBtnSexMale.setEnabled(false);
            mRdoBtnSexFemale.setEnabled(false);
            mRdoBtnSexSecrecy.setEnabled(false);
        }
        // The cancel listener is empty, so cancelling only dismisses the dialog; the fetch or
        // upload keeps running.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.common_loading));
        mProgressDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }

    /**
     * 查看、编辑时初始化用户个人资料数据
     *
     * @param memberId
     */
    private void initData(String memberId) {
        // 个人中心-头像、昵称、性别、个性签名
        SelfInfoServer.getMemberInfo(mContext, memberId,
                new HttpUtils.IClientCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        // The cast relies on getMemberInfo delivering a WooMemberJsonBean on
                        // success.
                        WooMemberJsonBean memberBean = (WooMemberJsonBean) object;

                        // Status "1" fills the views; "99" shows a toast; any other status leaves
                        // the views empty. The dialog is hidden in every case below.
                        switch (memberBean.getStatus()) {
                            case "1":
                                mMember = memberBean.getData();

                                // An empty avatar URL shows the bundled default image instead of
                                // calling ImageLoader.
                                if (!TextUtils.isEmpty(mMember.getMemberAvatar())) {
                                    ImageLoader.getInstance().displayImage(mMember.getMemberAvatar(), mImgBtnAvatar);
                                } else {
                                    mImgBtnAvatar.setImageResource(R.drawable.iv_member_avatar_default);
                                }
                                mEtNickname.setText(mMember.getNickName());
                                mEtSignature.setText(mMember.getSignature());
                                //关联的手机号
                                if (TextUtils.isEmpty(mMember.getTel())) {
                                    mTvTelephone.setText("未设置");
                                } else {
                                    mTvTelephone.setText(mMember.getTel());
                                }
                                // 性别
                                if (mMember.getMemberSex().equals(WoyouSexEnum.MALE.getValue())) {
                                    mRdoBtnSexMale.setChecked(true);
                                } else if (mMember.getMemberSex().equals(WoyouSexEnum.FEMALE.getValue())) {
                                    mRdoBtnSexFemale.setChecked(true);
                                } else if (mMember.getMemberSex().equals(WoyouSexEnum.SECRECY.getValue())) {
                                    mRdoBtnSexSecrecy.setChecked(true);
                                }

                                // setText above fires the TextWatcher and setChecked fires the
                                // group listener, both setting isModify; clearing it here keeps
                                // freshly loaded data from counting as an edit.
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
                        // Failure and error only hide the dialog and log; the user sees empty
                        // fields and no message.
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
        switch (v.getId()) {
            case R.id.imgBtn_self_info_detail_title_ok://确定按钮 修改个人资料,修改包括：头像、昵称、性别、个性签名
                // With no changes, OK just closes the screen without a request.
                if (isModify) {
                    submit();
                } else {
                    finish();
                }
                break;

            case R.id.imgBtn_self_info_detail_avatar:// 头像点击事件
                // The picker's answer comes back in onActivityResult under SELECT_AVATAR_IMAGE.
                Intent intent = new Intent(this, SelectPhotoActivity.class);
                startActivityForResult(intent, SELECT_AVATAR_IMAGE);
                break;
        }

    }

    /**
     * 返回按钮操作事件
     *
     * @param view
     */
    public void btnBack(View view) {
        // Closes without calling submit, so unsaved edits and an uploaded but unsaved avatar name
        // are dropped.
        finish();
    }

    /**
     * 提交参数至服务器，保存修改结果
     */
    private void submit() {
        // 参数1：-[String]会员ID
        final String memberId = WooApplication.getInstance().getMemberId();
        // 参数2：-[String]昵称
        String nickName = mEtNickname.getText().toString();
        // 参数3：-[String]性别
        String sex;
        // getCheckedRadioButtonId returns -1 when nothing is checked, which lands in default and
        // sends SECRECY.
        switch (mRdoGroupSex.getCheckedRadioButtonId()) {
            case R.id.rdobtn_self_info_detail_sex_secrecy:// 保密
                sex = WoyouSexEnum.SECRECY.getValue();
                break;

            case R.id.rdobtn_self_info_detail_sex_male:// 男
                sex = WoyouSexEnum.MALE.getValue();
                break;

            case R.id.rdobtn_self_info_detail_sex_female:// 女
                sex = WoyouSexEnum.FEMALE.getValue();
                break;

            default:
                sex = WoyouSexEnum.SECRECY.getValue();
                break;
        }
        // 参数5：-[String]个性签名
        String signature = mEtSignature.getText().toString();
        // 个人中心-头像、昵称、性别、个性签名-修改资料
        SelfInfoServer.modifyMemberInfo(mContext, memberId, nickName, sex,
                mAvatarImageFile, signature, new HttpUtils.IClientCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        // The cast relies on modifyMemberInfo delivering a WooBean on success.
                        WooBean wooBean = (WooBean) object;

                        // Only "1" closes the screen; "99" and "0" show the server message and
                        // keep the user here to retry; other statuses do nothing.
                        switch (wooBean.getStatus()) {
                            case "1":
                                T.showShort(mContext,
                                        wooBean.getMsg());
                                SelfInfoDetailActivity1.this.finish();
                                break;

                            case "99":
                            case "0":
                                T.showShort(mContext,
                                        wooBean.getMsg());
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Unlike initData, a failure here is shown to the user, using the message
                        // text from the callback.
                        T.showShort(mContext,
                                message);
                    }

                    @Override
                    public void onError(Exception e) {
                        // An error is only logged, so the screen stays open without feedback.
                        Log.e(LOG_TAG, "修改资料解析返回结果异常", e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extras are read only for a successful result of the avatar request, since data may
        // carry nothing for other outcomes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_AVATAR_IMAGE) {
                String photoPath = data.getStringExtra("photo_path");
                // The preview is set before the path and format checks, so the picked picture is
                // shown even when it is then rejected or its upload fails.
                Bitmap bm = BitmapFactory.decodeFile(photoPath);
                mImgBtnAvatar.setImageBitmap(bm);
                if (photoPath != null) {
                    // 验证文件合法性
                    if (ImageUploadUtils.validateSuffix(photoPath)) {
                        // Starts the upload; its result comes back through onUploadDone and
                        // mUploadHandler, not here.
                        toUploadFile(photoPath);
                    } else {
                        T.showShort(mContext,
                                "上传文件格式错误，请重新选择图片");
                    }
                } else {
                    T.showShort(SelfInfoDetailActivity1.this,
                            "上传的文件路径出错");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传文件
     *
     * @param photoPath
     */
    private void toUploadFile(final String photoPath) {

        // The dialog is reused from loading; its message stays on upload text afterwards.
        mProgressDialog.setMessage("正在上传图片……");
        mProgressDialog.show();
        // Form field name under which the file is sent.
        String fileKey = "img";

        ImageUploadUtils uploadUtil = ImageUploadUtils.getInstance();
        uploadUtil.setOnUploadProcessListener(this);

        // No extra form fields are sent; the member id goes in the URL instead.
        Map<String, String> params = new HashMap<>();
        String newPhotoPath = photoPath;
        // Builds the path for the compressed copy from the file name, e.g. ".../DCIM/a.jpg"
        // becomes "<external storage>/zalsanor/woo_share/images/lit_a.jpg". If idx is 0 or -1, the
        // path is left unchanged.
        int idx = photoPath.lastIndexOf("/");
        if (idx > 0) {
            newPhotoPath = Environment.getExternalStorageDirectory()
                    .getPath()
                    + "/zalsanor/woo_share/images/lit_"
                    + photoPath.substring(idx + 1, photoPath.length());
        }
        // 缩略图
        ImageUploadUtils.compressFile(photoPath,
                newPhotoPath);
        // The id is the logged-in member's, not the "mids" extra, so the upload always targets
        // one's own avatar.
        String urlStr = WooAPI.WOO_MODIFY_MEMBER_AVATAR
                + "&mids="
                + WooApplication.getInstance()
                .getMemberId();

        // Uploads the compressed copy written by compressFile; when idx is 0 or -1 newPhotoPath
        // equals photoPath.
        uploadUtil.uploadFile(newPhotoPath, fileKey, urlStr, params);
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        // Posts code 3 so the response is parsed and shown on the handler's thread rather than the
        // caller's.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = responseCode;
        msg.obj = message;
        mUploadHandler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        // Code 2 updates the dialog's progress with the uploaded size.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = uploadSize;
        mUploadHandler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        // Code 1 sets the dialog's maximum before progress messages arrive.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = fileSize;
        mUploadHandler.sendMessage(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change counts, including programmatic setText, which is why initData clears the flag
        // after filling the fields.
        isModify = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

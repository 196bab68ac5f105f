/*
 * Settings hub for the signed-in member: shows avatar, nickname and signature from the WooMember
 * passed in the "userBean" extra and routes taps to other screens. onClick opens the member info,
 * message closing, password change and about screens, runs a version check, or starts logout.
 * logoutUser calls WooApplication.logout behind a progress dialog and, on success, clears the
 * cached member id, password, session id and member, closes this and the main screen, wipes the
 * "wx_unionid" preferences and opens the login screen.
 */
package com.zalsanor.android.woo.function.setting.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.CommonParameters;
import com.zalsanor.android.woo.entity.WooMember;
import com.zalsanor.android.woo.function.login.activity.LoginActivity;
import com.zalsanor.android.woo.function.main.activity.MainFrameworkActivity;
import com.zalsanor.android.woo.function.self_info.activity.SelfInfoMessageActivity;
import com.zalsanor.android.woo.function.update.server.UpdateServer;
import com.zalsanor.android.woo.widget.CircleImageButton;

/** 设置 */
public class SettingActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	private TextView mTvModifyPasswd;
	private TextView mTvAbout;
	private Button mBtnLogout;

	private Button btnUserInfo;
	
	private CircleImageButton imgBtnSelfInfoDetailAvatar;
	
	private TextView tvNickname;
	private TextView tvSelfSign;
	
	WooMember userBean;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		// Null when the extra is absent; initView then leaves the header views as laid out.
		userBean = (WooMember)getIntent().getSerializableExtra("userBean");
		initView();
	}

	private void initView() {
		imgBtnSelfInfoDetailAvatar = (CircleImageButton) findViewById(R.id.imgBtn_self_info_detail_avatar);
		// 头像动画
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.head_animation);
		
		imgBtnSelfInfoDetailAvatar.setAnimation(animation);
		
		tvNickname = (TextView) findViewById(R.id.tv_nickname);
		tvSelfSign = (TextView) findViewById(R.id.tv_self_sign);
		
		if(userBean != null){
			ImageLoader.getInstance().displayImage(userBean.getMemberAvatar(), imgBtnSelfInfoDetailAvatar);
			tvNickname.setText(userBean.getNickName());
			tvSelfSign.setText(userBean.getSignature());
		}
		
		mTvModifyPasswd = (TextView) findViewById(R.id.tv_setting_modify_passwd);
		mTvModifyPasswd.setOnClickListener(this);

		mTvAbout = (TextView) findViewById(R.id.tv_setting_about);
		mTvAbout.setOnClickListener(this);
		
		RelativeLayout mRlUpdate = (RelativeLayout) findViewById(R.id.rl_setting_update);
		mRlUpdate.setOnClickListener(this);

		mBtnLogout = (Button) findViewById(R.id.btn_setting_logout);
		mBtnLogout.setOnClickListener(this);
		
		RelativeLayout btnCloseMsm = (RelativeLayout) findViewById(R.id.rl_close_msm);
		btnCloseMsm.setOnClickListener(this);
		
		btnUserInfo = (Button)findViewById(R.id.btn_user_info);
		btnUserInfo.setOnClickListener(this);
	}

	public void btnBack(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_user_info:
			Intent intent = new Intent(this, SelfInfoMessageActivity.class);
			// The member id comes from the application, not from userBean, so this works even
			// without the extra.
			intent.putExtra("mids", WooApplication.getInstance().getMemberId());
			startActivity(intent);
			break;
			case R.id.rl_close_msm:
				Intent intent1 = new Intent(mContext, CloseMessageActivity.class);
				startActivity(intent1);
				break;
			case R.id.tv_setting_modify_passwd:// 修改密码
				Intent i1 = new Intent(mContext, ModifyPasswdActivity.class);
				startActivity(i1);
				break;
			case R.id.tv_setting_about:// 关于
				Intent i = new Intent(mContext, AboutActivity.class);
				startActivity(i);
				break;
				
			case R.id.rl_setting_update:// 版本升级
				new UpdateServer(mContext).checkVersion(false);
				break;
				
			case R.id.btn_setting_logout:// 退出登录
				logoutUser();
				break;
		}
	}
	
	private void logoutUser() {
		// The dialog cannot be dismissed by touching outside it, and it is dismissed in
		// onSuccess or onError.
		final ProgressDialog pd = new ProgressDialog(mContext);
		String st = "正在退出登录..";
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Both callbacks post their work through runOnUiThread, so dialog and activity calls run
		// on the UI thread whichever thread calls back.
		WooApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// finish only schedules closing, so the rest of this runnable still runs,
						// including starting the login screen from mContext.
						finish();
						//清空ID，密码，member
						WooApplication.getInstance().setMemberId("");
						WooApplication.getInstance().setLoginPasswd("");
						// A static field shared across the app, so clearing it drops the session
						// for every screen.
						CommonParameters.SESSION_ID = null;
						WooApplication.getInstance().setMember(null);
						// Closes the main screen through its static instance field, so it is not
						// left behind the login screen.
						MainFrameworkActivity.instance.finish();
						
						//清空微信unionid
						SharedPreferences sharedPreferences = getSharedPreferences("wx_unionid", android.content.Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// clear removes every key in this preferences file, not only the union id.
						editor.clear();
				        editor.commit();
				        
						// 重新显示登陆页面
						startActivity(new Intent(mContext, LoginActivity.class));
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// On error nothing is cleared and this screen stays open, so the member
						// stays signed in.
						Toast.makeText(mContext, "退出登录失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
}

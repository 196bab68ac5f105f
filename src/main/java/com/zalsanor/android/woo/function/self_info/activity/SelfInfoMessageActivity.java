/*
 * Shows a member's profile from the server and, when it is the signed-in member's own, lets it be
 * edited, saved and given a new avatar. onCreate sets modifyFlag from the "mids" extra before
 * initView reads it, shows the progress dialog and calls loadData, whose callbacks fill the fields
 * and post PROGRESS_HIDE to mHandler. Tapping the address field opens three chained spinners, each
 * filled by a blocking getAddress request; the chosen names and ids wait in fields that
 * sureAddress and saveMemberMsg read. A photo picked through uploadImage returns in
 * onActivityResult, and toUploadFile compresses and uploads it, with progress reaching the dialog
 * through mUploadHandler.
 */
package com.zalsanor.android.woo.function.self_info.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.common.WoyouSexEnum;
import com.zalsanor.android.woo.function.exchange.activity.RealNameSureActivity;
import com.zalsanor.android.woo.function.self_info.bean.Dict;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoAddressBean;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoAddressMsgBean;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoBean;
import com.zalsanor.android.woo.function.self_info.bean.SelfInfoMessageBean;
import com.zalsanor.android.woo.function.self_info.server.SelfInfoServer;
import com.zalsanor.android.woo.function.shop.activity.SelectPhotoActivity;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooUploadImageJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.ImageUploadUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.widget.CircleImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Serves as the upload listener that toUploadFile hands to ImageUploadUtils; its TextWatcher
 * methods are empty.
 */
public class SelfInfoMessageActivity extends Activity implements ImageUploadUtils.IFileUploadProcessListener,TextWatcher {

	private static final String LOG_TAG = SelfInfoMessageActivity.class.getSimpleName();
	/**
	 * Request code for SelectPhotoActivity; onActivityResult acts only on a result that carries
	 * this code together with RESULT_OK.
	 */
	private static final int SELECT_AVATAR_IMAGE = 1;
	private Spinner spinnerPrevience; 
	private Spinner spinnerCity; 
	private Spinner spinnerArea; 
	private EditText etRealFlag;
	private FrameLayout flCertific;
	private Button imgBtnSelfInfoDetailTitleOk;	
	private EditText etLoveGoods;
	private EditText etAddress;
	private EditText etTwitter;
	private EditText etQq;
	private EditText etWechat;
	private RadioGroup rgGender;
	private EditText etEmail;
	private TextView etSelfSign;
	
	private Calendar mCalendar = Calendar.getInstance();   
    private EditText etBirthday ;  
	private EditText etNickname;
	private CircleImageButton imgBtnSelfInfoDetailAvatar;
	private RadioButton rbGenderBoy;
	private RadioButton rbGenderGirl;
	private RadioButton rbGenderSec;
	private ImageView ivCertific;
	private ImageView ivHobby;
	private Map<String, String> param;
	
	/**
	 * True only when the "mids" extra equals the signed-in member id. onCreate sets it before
	 * initView uses it to enable or hide the save button and the avatar tap.
	 */
	private boolean modifyFlag = true;
	private FrameLayout flAddress;
	private List<SelfInfoAddressMsgBean> addressPrevienceList;
	private List<SelfInfoAddressMsgBean> addressCityList;
	private List<SelfInfoAddressMsgBean> addressAreaList;
	private List<Dict> dictPreviences;
	private List<Dict> dictCities;
	private List<Dict> dictAreas;
	private ArrayAdapter<Dict> arrayAdapter;
	private ArrayAdapter<Dict> arrayAdapterCity;
	private ArrayAdapter<Dict> arrayAdapterArea;
	/**
	 * Parent id for the next getAddress call: the selected province id while cities are fetched,
	 * then the selected city id while areas are fetched.
	 */
	private String pid;
	private Context context;
	/**
	 * Names of the chosen province, city and area, which sureAddress concatenates; each stays ""
	 * until a spinner selection sets it.
	 */
	private String addressPrevience = "";
	private  String addressCity = "";
	private  String addressArea = "";
	/**
	 * Ids of the chosen province, city and area, which saveMemberMsg sends as "provinces", "city"
	 * and "area"; each stays "" if its spinner never reports a selection.
	 */
	private  String previenceId = "";
	private  String cityId = "";
	private  String areaId = "";
	/**
	 * Both are set only when an avatar upload returns status "1": the image name from the response
	 * and a true flag.
	 */
	private String mAvatarImageFile;
	private boolean isModify;	
	private ProgressDialog mProgressDialog;
	private Handler mHandler;
	/**
	 * Message codes for mHandler: PROGRESS_SHOW shows the shared progress dialog and PROGRESS_HIDE
	 * dismisses it.
	 */
	private final static int PROGRESS_SHOW = 0;
	private final static int PROGRESS_HIDE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_info_message);
		
		// With detectNetwork and only penaltyLog, network access on this thread is logged as a
		// violation instead of being thrown. The blocking getAddress calls made from touch and
		// spinner listeners on the main thread depend on this.
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
	    .detectNetwork()
	    .penaltyLog()
	    .build();
		StrictMode.setThreadPolicy(threadPolicy);
		// Leaked SQLite cursors or databases are logged and then, through penaltyDeath, end the
		// process.
		StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()
	    .detectLeakedSqlLiteObjects()
	    .penaltyLog()
	    .penaltyDeath()
	    .build();
		StrictMode.setVmPolicy(vmPolicy);
		
		// The viewed member's id. equals() is called on it, so the extra must be present.
		String memberId = getIntent().getStringExtra("mids");
		String strMid = WooApplication.getInstance().getMemberId();
		if(memberId.equals(strMid)){
			modifyFlag = true;
		}else{
			modifyFlag = false;
		}
		
		// Must run after modifyFlag is set, because initView enables and hides controls from it.
		// It must also run before the listeners below, which need the views it looks up.
		initView();
		
		etBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The picker opens on the date held by mCalendar, taken when the activity was
				// created, not on the date already in the field.
				new DatePickerDialog(SelfInfoMessageActivity.this, new DatePickerDialog.OnDateSetListener() {
		            // monthOfYear counts from 0, so one is added. Month and day values below 10
		            // get a leading zero, so month index 2 and day 5 give the parts "03" and "05".
		            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		            	//修改的处理  将月份增加1 然后判断日期 
		            	etBirthday.setText(year+"-"+(monthOfYear+1<10?("0"+(monthOfYear+1)):(monthOfYear+1))+"-"+(dayOfMonth<10?("0"+dayOfMonth):(dayOfMonth))) ;
		            }
		        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		// Creates mHandler and mUploadHandler. It must come before loadData, whose callbacks post
		// PROGRESS_HIDE to mHandler.
		initHandler();
		// The dialog stays up until loadData's success, failure or error callback posts
		// PROGRESS_HIDE.
		mProgressDialog.show();
		loadData();
		pid = "";
		etAddress.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acts once per tap, when the finger comes up, fetching the province list
				// (id "": the spinners' listeners leave pid at the chosen city). Returning false
				// still lets the EditText handle the touch itself.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}
				// Shows the address panel and rebuilds the province spinner from scratch on each
				// tap, with a fresh chain of listeners.
				flAddress.setVisibility(View.VISIBLE);				
				  addressPrevienceList = getAddress("");
				 dictPreviences = new ArrayList<Dict>();
				 for (SelfInfoAddressMsgBean msgAdd : addressPrevienceList) {
					 Dict dict = new Dict(msgAdd.getId(), msgAdd.getName());
					 dictPreviences.add(dict);
				}
				 arrayAdapter = new ArrayAdapter<Dict>(context, android.R.layout.simple_spinner_item,dictPreviences);
				 arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				 arrayAdapter.notifyDataSetChanged();
				spinnerPrevience.setAdapter(arrayAdapter);
				// Each province choice fetches that province's cities by its id, replaces the city
				// adapter and attaches a new city listener. That listener does the same for areas
				// in turn.
				spinnerPrevience.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						Dict valueDict = (Dict) parent.getItemAtPosition(position);
						pid = valueDict.getId();
						previenceId =  valueDict.getId();
						addressPrevience = valueDict.getValue();
						addressCityList = getAddress(pid);
						dictCities = new ArrayList<Dict>();
						 for (SelfInfoAddressMsgBean msgAdd : addressCityList) {
							 Dict dict = new Dict(msgAdd.getId(), msgAdd.getName());
							 dictCities.add(dict);
						}
						 arrayAdapterCity = new ArrayAdapter<Dict>(context, android.R.layout.simple_spinner_item,dictCities);
						 arrayAdapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						 arrayAdapterCity.notifyDataSetChanged();
						spinnerCity.setAdapter(arrayAdapterCity);
						spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								Dict valueDict = (Dict) parent.getItemAtPosition(position);
								// Overwrites the province id left in pid, so getAddress now asks
								// for the areas under this city.
								pid = valueDict.getId();	
								cityId =  valueDict.getId();
								addressCity = valueDict.getValue();
								addressAreaList = getAddress(pid);
								dictAreas = new ArrayList<Dict>();
								 for (SelfInfoAddressMsgBean msgAddArea : addressAreaList) {
									 Dict dict = new Dict(msgAddArea.getId(), msgAddArea.getName());
									 dictAreas.add(dict);
								}
								 arrayAdapterArea = new ArrayAdapter<Dict>(context, android.R.layout.simple_spinner_item,dictAreas);
								 arrayAdapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								 arrayAdapterArea.notifyDataSetChanged();
								spinnerArea.setAdapter(arrayAdapterArea);
								spinnerArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

									@Override
									public void onItemSelected(
											AdapterView<?> parent, View view,
											int position, long id) {
										// The last level only stores the area name and id; nothing
										// further is fetched.
										Dict valueDict = (Dict) parent.getItemAtPosition(position);
										addressArea = valueDict.getValue();	
										areaId =  valueDict.getId();
									}
									@Override
									public void onNothingSelected(AdapterView<?> parent) {
										
									}
								});
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								
							}
						});
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
				});
				// Passing true as the second argument animates the jump to position 0; this
				// returns to the first city every time the address field is tapped.
				spinnerCity.setSelection(0, true);
				return false;
			}
		});
		
	}
	/**
	 * Caches the views in fields and stores this as context, which the listeners and server
	 * callbacks use.
	 */
	private void initView() {
		context = this;
		 etBirthday = (EditText)findViewById(R.id.et_birthday);
		imgBtnSelfInfoDetailAvatar = (CircleImageButton) findViewById(R.id.imgBtn_self_info_detail_avatar);
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.head_animation);
		imgBtnSelfInfoDetailAvatar.setAnimation(animation);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		etSelfSign = (EditText) findViewById(R.id.et_self_sign);
		rgGender = (RadioGroup) findViewById(R.id.rg_gender);
		etEmail = (EditText) findViewById(R.id.et_email);
		
		etAddress = (EditText) findViewById(R.id.et_address);
		etQq = (EditText) findViewById(R.id.et_qq);
		etTwitter = (EditText) findViewById(R.id.et_twitter);
		etWechat = (EditText) findViewById(R.id.et_wechat);
		etRealFlag = (EditText) findViewById(R.id.et_real_flag);
		 etLoveGoods= (EditText) findViewById(R.id.et_love_goods);
		 rbGenderBoy= (RadioButton) findViewById(R.id.rb_gender_boy);
		 rbGenderGirl= (RadioButton) findViewById(R.id.rb_gender_girl);
		 rbGenderSec= (RadioButton) findViewById(R.id.rb_gender_sec);
		 ivCertific = (ImageView)findViewById(R.id.iv_certific);
		 ivHobby= (ImageView)findViewById(R.id.iv_hobby);
		 flCertific= (FrameLayout)findViewById(R.id.fl_certific);
		 spinnerPrevience = (Spinner)findViewById(R.id.sp_provinces);
		 spinnerCity = (Spinner)findViewById(R.id.sp_city);
		 spinnerArea = (Spinner)findViewById(R.id.sp_area);
		  flAddress = (FrameLayout)findViewById(R.id.layout_sign_red_salary);
		 imgBtnSelfInfoDetailTitleOk= (Button)findViewById(R.id.imgBtn_self_info_detail_title_ok);
		 // Owners get a clickable, visible save button and a clickable avatar. For anyone else the
		 // button is also removed from the layout with GONE.
		 imgBtnSelfInfoDetailTitleOk.setClickable(modifyFlag);
		 if (!modifyFlag) { //不是本人的资料时不可修改，不显示确定按钮
			imgBtnSelfInfoDetailTitleOk.setVisibility(View.GONE);
		}
		 imgBtnSelfInfoDetailAvatar.setClickable(modifyFlag);
		 // The lists start empty so they are non-null before the first address tap replaces them.
		 addressPrevienceList = new ArrayList<SelfInfoAddressMsgBean>();
		 addressCityList = new ArrayList<SelfInfoAddressMsgBean>();
		 addressAreaList = new ArrayList<SelfInfoAddressMsgBean>();
		// One dialog is shared by the initial load and the avatar upload. toUploadFile changes its
		// message, and mUploadHandler sets its max and progress.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(getString(R.string.common_loading));
		// Cancelling the dialog does nothing beyond closing it.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
	}
	/**
	 * Fetches the profile of the "mids" member through SelfInfoServer and fills the form in the
	 * callback. Every callback path ends by posting PROGRESS_HIDE.
	 */
	private void loadData(){
		String memberId = getIntent().getStringExtra("mids");
		SelfInfoServer.getMemberInfoMessage(context, memberId, new HttpUtils.IClientCallback() {

			@Override
			public void onSuccess(Object data) {
				SelfInfoBean memberBean =(SelfInfoBean) data;
				// Status "1" fills the form and "99" only shows a disconnect toast. Any other
				// status leaves the form as initView left it, and the dialog is hidden in all
				// three cases.
				switch (memberBean.getStatus()) {
				case "1":
					
					SelfInfoMessageBean bean =  memberBean.getData();
					// An empty or null avatar URL shows the bundled default drawable instead of
					// loading through ImageLoader.
					if (!TextUtils.isEmpty(bean.getMemberAvatar())) {
						ImageLoader.getInstance().displayImage(bean.getMemberAvatar(), imgBtnSelfInfoDetailAvatar);
					}else {
						imgBtnSelfInfoDetailAvatar.setImageResource(R.drawable.iv_member_avatar_default);
					}
					// A sex value that matches none of the three enum values leaves every radio
					// button unchecked.
					if (bean.getMemberSex().equals(WoyouSexEnum.MALE.getValue())) {
						rbGenderBoy.setChecked(true);
					}else if (bean.getMemberSex().equals(WoyouSexEnum.FEMALE.getValue())) {
						rbGenderGirl.setChecked(true);
					}else if (bean.getMemberSex().equals(WoyouSexEnum.SECRECY.getValue())) {
						rbGenderSec.setChecked(true);
					}
					etBirthday.setText(bean.getMemberBirthday());
					etSelfSign.setText(bean.getSignature());
					etNickname.setText(bean.getNickName());
					etEmail.setText(bean.getMemberEmail());
					etAddress.setText(bean.getAddress());
					etQq.setText(bean.getQQ());
					etTwitter.setText(bean.getWeibo());
					etWechat.setText(bean.getWeixin());
					// Copied into a final local so the touch listener below can pass it to
					// RealNameSureActivity.
					final String realFlag = bean.getCertification();
					
					// "0" means not certified; a tap on the field (the finger coming up) opens
					// RealNameSureActivity with the member id and that flag. Any other value is
					// shown as certified and the arrow icon is hidden.
					if (bean.getCertification().equals("0")) {
						etRealFlag.setText("未认证");
						etRealFlag.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() != MotionEvent.ACTION_UP) {
									return false;
								}
								Intent intent = new Intent(SelfInfoMessageActivity.this.context, RealNameSureActivity.class);
								intent.putExtra("mids", WooApplication.getInstance().getMemberId());
								intent.putExtra("realFlag", realFlag);
								SelfInfoMessageActivity.this.context.startActivity(intent);
								return false;
							}
						});
					}else {
						etRealFlag.setText("已认证");
						ivCertific.setVisibility(View.INVISIBLE);
					}
					// The hobby field opens SelfInfoHobbyActivity on finger-up. This listener is
					// attached only after a status "1" load, so before that a tap gets only the
					// field's own handling.
					etLoveGoods.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() != MotionEvent.ACTION_UP) {
								return false;
							}
							Intent intent = new Intent(SelfInfoMessageActivity.this.context, SelfInfoHobbyActivity.class);
							SelfInfoMessageActivity.this.context.startActivity(intent);
							return false;
						}
					});
					break;
				case "99":
					T.showShort(context, "服务器断开连接");
					break;
				default:
					break;
				}
				mHandler.sendEmptyMessage(PROGRESS_HIDE);
				
			}

			// Failure and error both hide the dialog, log the cause and show the same toast,
			// leaving the form as initialized.
			@Override
			public void onFailure(String message) {
				Log.e(LOG_TAG, "查询个人资料："+ message);
				mHandler.sendEmptyMessage(PROGRESS_HIDE);
				T.showShort(context, "获取个人资料失败");
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "查询个人资料：", e);
				mHandler.sendEmptyMessage(PROGRESS_HIDE);
				T.showShort(context, "获取个人资料失败");
			}
		});
	}
	/**
	 * Writes the three chosen names into the address field with no separator and closes the panel.
	 * For example, "A", "B" and "C" give "ABC". The ids are kept for saveMemberMsg.
	 */
	public void sureAddress(View view){
		etAddress.setText(addressPrevience+addressCity+addressArea);
		flAddress.setVisibility(View.GONE);
	}
	/**
	 * Closes the panel but keeps whatever names and ids the spinners already stored, so a later
	 * save still sends those ids.
	 */
	public void cancelAddress(View view){
		flAddress.setVisibility(View.GONE);
	}
	/**
	 * Builds the form map from the current fields and posts it through SelfInfoServer. No progress
	 * dialog is shown for the save.
	 */
	public void saveMemberMsg(View view){
		param = new HashMap<String, String>();
		param.put("nickName", etNickname.getText().toString());  //昵称
		// Sent as "0" for male, "1" for female and "2" for secret; with no button checked, the
		// memberSex key is left out.
		if (rbGenderBoy.isChecked()) { //性别（0男    1 女  2保密）
			param.put("memberSex", "0");
		}else if (rbGenderGirl.isChecked()) {
			param.put("memberSex", "1");
		}else if (rbGenderSec.isChecked()) {
			param.put("memberSex", "2");
		}
		param.put("signature", etSelfSign.getText().toString());  //签名
		param.put("memberBirthday", etBirthday.getText().toString());  //生日
		param.put("memberEmail", etEmail.getText().toString());  //邮箱
		param.put("provinces", ""); //省
		param.put("city", "");   //市
		param.put("area", "");  //区
		param.put("address", etAddress.getText().toString());  // 地址
		param.put("QQ", etQq.getText().toString());  //qq
		param.put("weibo", etTwitter.getText().toString());  //微博
		param.put("weixin", etWechat.getText().toString());  //微信
		// HashMap.put replaces the "" values put above, so the stored ids are what gets sent. An
		// id stays "" if its spinner never chose anything.
		param.put("provinces", previenceId); //省
		param.put("city", cityId);   //市
		param.put("area", areaId);  //区
		// On success, status "1" shows the server's message and "99" shows a disconnect toast.
		// Failure and error are only logged, with nothing shown to the user.
		SelfInfoServer.saveMemberInfo(context, param, new HttpUtils.IClientCallback() {
			@Override
			public void onSuccess(Object data) {
				 WooBean bean = (WooBean) data  ;
				 switch (bean.getStatus()) {
				case "1":
					T.showShort(context, bean.getMsg());
					break;
				case "99":
					T.showShort(context, "服务器断开连接");
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(String message) {
				Log.e(LOG_TAG, "保存会员信息："+ message);
			}

			@Override
			public void onError(Exception e) {
				Log.e(LOG_TAG, "保存会员信息：", e);
			}
			 
		 });
	}
	/**
	 * 请求数据
	 * @param pid
	 * @return
	 */
	private List<SelfInfoAddressMsgBean> getAddress(String pid) {
		 // Blocks the calling thread with a POST on a new client and returns the entries listed
		 // under pid. A non-200 reply, a status other than "1" or any exception yields the empty
		 // list created here, so callers simply see no entries.
		 List<SelfInfoAddressMsgBean> addressList = new ArrayList<SelfInfoAddressMsgBean>();
		 HttpClient httpclient = new DefaultHttpClient();
		 HttpPost httpPost = new HttpPost(WooAPI.WOO_MEMBER_ADDRESS);
		 List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		 // The "version" value goes with every address request, alongside the parent id.
		 paramList.add(new BasicNameValuePair("version", "1_4"));
		 paramList.add(new BasicNameValuePair("id", pid));
		 HttpResponse response;
		 try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList,HTTP.UTF_8);
			
			httpPost.setEntity(entity);
			// Connect and read timeouts of 3000 ms each bound how long a tap or spinner selection
			// can block.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
			response = httpclient.execute(httpPost);
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
				SelfInfoAddressBean bean = WooBean.parse(result, SelfInfoAddressBean.class);
				if (bean.getStatus().equals("1")) {
					addressList = bean.getData();
				}
			} else {
				Log.e(LOG_TAG, "获取地址信息失败");
			}
		 } catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions, and releases the connections of the client
			// made for this one call.
			httpclient.getConnectionManager().shutdown();
		}
		return addressList;
	}
	
	/**
	 * The three uploader callbacks only wrap their arguments in messages and post them to
	 * mUploadHandler, which handles them on the main thread. What 1 carries the file size at
	 * start, 2 the uploaded size, and 3 the response code and body.
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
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
	/**
	 * Created in initHandler on the main thread. The upload callbacks post to it, so no upload may
	 * start before onCreate has run.
	 */
	private Handler mUploadHandler;
	
	
	/**
	 * The TextWatcher callbacks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Drops the message if the handling thread has been interrupted. Otherwise only
				// the two progress codes act, and any other code is ignored.
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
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
				super.handleMessage(msg);
			}
		};
		
		// Handles the upload messages: 1 sets the dialog's max, 2 sets its progress, and 3 closes
		// the dialog and reads the result.
		mUploadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (Thread.currentThread().isInterrupted()) {
					return;
				}
				switch (msg.what) {
				case 1:
					mProgressDialog.setMax(msg.arg1);
					break;
				case 2:
					mProgressDialog.setProgress(msg.arg1);
					break;

				case 3:
					mProgressDialog.dismiss();
					// A response code of 1 counts as a finished upload. The ImageLoader memory and
					// disk caches are then cleared, so images shown later are loaded again instead
					// of reused.
					if (msg.arg1 == 1) {								
						ImageLoader.getInstance().clearMemoryCache();
						ImageLoader.getInstance().clearDiskCache();
						String responseString = (String) msg.obj;
						Log.e("selfinfo", responseString);
						WooUploadImageJsonBean bean = null;
						try {
							bean = WooUploadImageJsonBean.parse(responseString, WooUploadImageJsonBean.class);
						} catch (Exception e) {
							Log.e(LOG_TAG, "上传头像解析返回结果异常", e);
						}
						// An unparsable body leaves bean null. The toast is shown, and break
						// leaves the outer switch, so only super.handleMessage runs afterwards.
						if (bean == null) {
							T.showShort(context, "上传失败，请重新上传！");
							break;
						}
						// Status "1" records the new image name and sets isModify. Status "0"
						// shows the server's message and then the retry toast, and any other
						// status shows nothing.
						switch (bean.getStatus()) {
						case "1":
							isModify = true;
							T.showShort(context, bean.getMsg());
							mAvatarImageFile = bean.getData().getImgName();
							break;
						case "0":
							T.showShort(context, bean.getMsg());
							T.showShort(context, "上传失败，请重新上传！");
							break;
						default:
							break;
						}
					} else {
						T.showShort(context, "上传失败，请重新上传！");
					}
					break;
				}
				super.handleMessage(msg);
			}
	      };
	}
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for SELECT_AVATAR_IMAGE is handled. The picked bitmap is shown
		// on the avatar before the path is checked, and super is called in every case.
		if (resultCode == RESULT_OK && requestCode == SELECT_AVATAR_IMAGE) {
			String photoPath = data.getStringExtra("photo_path");
			Bitmap bm = BitmapFactory.decodeFile(photoPath);
			imgBtnSelfInfoDetailAvatar.setImageBitmap(bm);
			if (photoPath != null) {
				// Only a path that validateSuffix accepts is uploaded. Any other path produces a
				// format toast, with the avatar preview already changed.
				if (ImageUploadUtils.validateSuffix(photoPath)) {
					/**
					 * 上传文件
					 */
					toUploadFile(photoPath);
				}else {
					T.showShort(context, "上传文件格式错误，请重新选择图片");
				}
			}else {
				T.showShort(SelfInfoMessageActivity.this, "上传的文件路径出错");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	  }

	/**
	 * Shows the shared dialog with an upload message, compresses the photo to compressPath, then
	 * uploads that copy rather than the original, with an empty map of extra parameters.
	 */
	private void toUploadFile(String photoPath){
		mProgressDialog.setMessage("正在上传图片……");
		mProgressDialog.show();
		String fileKey = "img";
		ImageUploadUtils uploadUtil = ImageUploadUtils.getInstance();
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		// The compressed copy goes to a fixed folder with a "lit_" prefix. For example,
		// ".../DCIM/a.jpg" becomes "<external storage>/zalsanor/woo_share/images/lit_a.jpg". If the
		// only '/' is at position 0, or there is none, the original path is used as both source
		// and target.
		int index = photoPath.lastIndexOf("/");
		String compressPath = photoPath;
		if (index > 0) {
			compressPath = Environment.getExternalStorageDirectory().getPath() + "/zalsanor/woo_share/images/lit_" + photoPath.substring(index + 1, photoPath.length());
		}
		File file = ImageUploadUtils.compressFile(photoPath, compressPath);
		file.getAbsolutePath();
		// The member id is appended to the avatar endpoint as a "&mids=" query part.
		String url = WooAPI.WOO_MODIFY_MEMBER_AVATAR + "&mids=" + WooApplication.getInstance().getMemberId();
		uploadUtil.uploadFile(compressPath, fileKey, url, params);
	}
	
	/**
	 * Opens SelectPhotoActivity for a result; onActivityResult reads the chosen file from its
	 * "photo_path" extra.
	 */
	public void uploadImage(View view){
		Intent intent = new Intent(this, SelectPhotoActivity.class);
		startActivityForResult(intent, SELECT_AVATAR_IMAGE);
	}
	/**
	 * Closes the screen without saving.
	 */
	public void btnBack(View view){
		finish();
	}
}

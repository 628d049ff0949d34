/*
 * Resets an account password with an SMS code and also offers a second tab listing saved login
 * accounts. The base dialog's hooks load the layout, bind the views, fill in the username and the
 * history list, and then route clicks to onClick. Requesting a code first asks the server whether
 * the typed username has a bound phone, and only then asks it to send the SMS, which starts a
 * 60-second countdown on the code button. Submitting checks the inputs and posts the reset. On
 * success it stores the new password locally, broadcasts it within the app's package and closes
 * the dialog.
 */
package com.cs.csgamesdk.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.adapter.LoginAccountAdapter;
import com.cs.csgamesdk.entity.Account;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.CheckBindMobileResponse;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.http.response.Response;
import com.cs.csgamesdk.http.response.SendFindPasswordSmsResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.util.AuthCodeTimer;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindPasswordDialog extends BaseDialog {
	private Context mContext;
	private CSCallback<LoginResponse> mCallback;
	/**
	 * Starts as the constructor's username and is overwritten with the trimmed field text in
	 * checkBindMobile. sendValidateCodeToPhone posts this field, so the SMS request carries the
	 * same name that passed the bind check.
	 */
	private String mUserName;
	private ImageView img_back;
	private EditText mEtUserName;
	private Button btn_mobilefindpwd_validatecode;
	private EditText mEtValidateCode;
	private EditText mEtNewPassword;
	private Button btn_register_register;
	private Button cs_btn_find_pass_mobile;
	private LinearLayout layout_find_pass_mobile;
	private RelativeLayout layout_find_pass_history;
	private Button cs_btn_find_pass_history;
	private ListView  mLvLoginAccount;
	private LoginAccountAdapter mAdapter;
	/**
	 * Created once in processLogic and started only after the server confirms an SMS was sent.
	 */
	private AuthCodeTimer timer;
	/**
	 * Holds "mobile" or "history". Tab clicks compare against it, so tapping the tab that is
	 * already active changes nothing.
	 */
	private String select_tab = "mobile";
	public FindPasswordDialog(Context context,String username) {
		super(context);
		this.mContext = context;
		this.mUserName = username;
	}

	public void setCallback(CSCallback<LoginResponse> callback) {
		this.mCallback = callback;
	}

	@Override
	protected void loadLayout() {
		setContentView("cs_dialog_find_password");
	}

	@Override
	protected void findViewById() {
		img_back =  (ImageView)findViewById("img_back");
		mEtUserName = (EditText) findViewById("et_register_username");
		btn_mobilefindpwd_validatecode =  (Button)findViewById("btn_mobilefindpwd_validatecode");
		mEtValidateCode = (EditText) findViewById("et_register_auth_code");
		mEtNewPassword = (EditText) findViewById("et_register_password");
		btn_register_register =  (Button)findViewById("btn_register_register");
		cs_btn_find_pass_mobile =  (Button)findViewById("cs_btn_find_pass_mobile");
		layout_find_pass_mobile =  (LinearLayout)findViewById("layout_find_pass_mobile");
		layout_find_pass_history =(RelativeLayout)findViewById("layout_find_pass_history");
		cs_btn_find_pass_history = (Button)findViewById("cs_btn_find_pass_history");
		mLvLoginAccount = (ListView)findViewById("lv_accountfind_account");
	}


	@Override
	protected void processLogic() {
		// The null check keeps a single timer if processLogic runs again. It is given 60 * 1000 =
		// 60000 and 1000, together with the code button.
		if(timer == null){
			timer = new AuthCodeTimer(60 * 1000, 1000,btn_mobilefindpwd_validatecode);
		}
		mEtUserName.setText(mUserName);
		// Saved accounts are read under the "csloginhistory" key. If that returns null, no adapter
		// is set and the history list stays empty.
		List<Account> accounts = CommonUtil.getAllAccount("csloginhistory");
		if(accounts != null){
			mAdapter = new LoginAccountAdapter(mContext, accounts);
			mLvLoginAccount.setAdapter(mAdapter);
		}
	}

	@Override
	protected void setListener() {
		img_back.setOnClickListener(this);
		btn_mobilefindpwd_validatecode.setOnClickListener(this);
		btn_register_register.setOnClickListener(this);
		cs_btn_find_pass_mobile.setOnClickListener(this);
		cs_btn_find_pass_history.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name at runtime through ResourceUtil, so each branch compares
		// the clicked id against a lookup rather than a constant.
		if (v.getId() == ResourceUtil.getId(getContext(), "img_back")) {
			this.dismiss();
		} else if (v.getId() == ResourceUtil.getId(mContext,
				"btn_mobilefindpwd_validatecode")) {
			checkBindMobile();
		} else if (v.getId() == ResourceUtil.getId(mContext,
				"btn_register_register")) {
			submit();
			
		} else if (v.getId() == ResourceUtil.getId(getContext(),
				"cs_btn_find_pass_mobile")) {
			// Switching tabs shows one layout, hides the other and swaps both buttons'
			// backgrounds. The selected tab's text becomes near-white rgb(251, 254, 255) and the
			// other becomes dark gray rgb(26, 26, 26). The history branch below mirrors this.
			if (!"mobile".equals(select_tab)) {
				select_tab = "mobile";
				layout_find_pass_mobile.setVisibility(View.VISIBLE);
				layout_find_pass_history.setVisibility(View.GONE);
				cs_btn_find_pass_mobile
						.setBackgroundResource(ResourceUtil.getDrawableId(
								getContext(),
								"cs_find_pass_auth_code_btn_selected"));
				cs_btn_find_pass_mobile.setTextColor(Color.rgb(251, 254, 255));
				cs_btn_find_pass_history
						.setBackgroundResource(ResourceUtil.getDrawableId(
								getContext(),
								"cs_find_pass_history_btn_not_selected"));
				cs_btn_find_pass_history.setTextColor(Color.rgb(26, 26, 26));
			}
		} else if (v.getId() == ResourceUtil.getId(getContext(),
				"cs_btn_find_pass_history")) {
			if (!"history".equals(select_tab)) {
				select_tab = "history";
				layout_find_pass_history.setVisibility(View.VISIBLE);
				layout_find_pass_mobile.setVisibility(View.GONE);
				cs_btn_find_pass_history
						.setBackgroundResource(ResourceUtil.getDrawableId(
								getContext(),
								"cs_find_pass_history_btn_selected"));
				cs_btn_find_pass_history.setTextColor(Color.rgb(251, 254, 255));
				cs_btn_find_pass_mobile
						.setBackgroundResource(ResourceUtil
								.getDrawableId(getContext(),
										"cs_find_pass_auth_code_btn_not_selected"));
				cs_btn_find_pass_mobile.setTextColor(Color.rgb(26, 26, 26));
			}
		}
	}

	private void checkBindMobile(){
		// The username is read from the field, not the constructor argument, so an edited name is
		// the one that gets checked.
		mUserName = mEtUserName.getText().toString().trim();
		// The format check runs before any request. If it fails, only the username-format message
		// is shown and nothing is posted.
		if(CommonUtil.isUserNameCorrect(mUserName)){
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("username", mUserName);
			// Unlike submit, this call passes null where submit passes a progress text.
			CS93GameSDKMasterAsyTask.newInstance().doPost(this.mContext, "http://api.gamesdk.example/user/checkBindMobile", params, null, new CSMasterHttpCallBack() {
				public void onResponse(String result) {
					CheckBindMobileResponse response = JSON.parseObject(result, CheckBindMobileResponse.class);
					// Both the response code and is_bind_mobile must equal "1" to go on to the SMS
					// request. Any other combination shows the not-bound message.
					if("1".equals(response.getCode()) && "1".equals(response.getData().getIs_bind_mobile())){
						sendValidateCodeToPhone();
					}else{
						CommonUtil.showMessage(mContext, "没有绑定手机号");
					}
					
				}
				// A cancelled request leaves the dialog as it was.
				public void onCancel() {
				}
			});
		}else{
			CommonUtil.showMessage(mContext, "用户名4-20位字母 数字 下划线");
		}
	}
	
	/**
	 * Reached only from a successful bind check.
	 */
	private void sendValidateCodeToPhone(){
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("username", mUserName);
		CS93GameSDKMasterAsyTask.newInstance().doPost(this.mContext, "http://api.gamesdk.example/user/sendFindPasswordSms", params, null, new CSMasterHttpCallBack() {
			public void onResponse(String result) {
				SendFindPasswordSmsResponse response = JSON.parseObject(result, SendFindPasswordSmsResponse.class);
				if("1".equals(response.getCode()) && "1".equals(response.getData().getIs_send())){
					CommonUtil.showMessage(mContext, "发送成功");
					// The countdown starts only on a confirmed send, so a failed send does not
					// start the 60-second wait.
					timer.start();
				}else{
					// On failure, the server's own msg text is shown.
					CommonUtil.showMessage(mContext, response.getMsg());
				}
				
			}
			public void onCancel() {
			}
		});
	}
	/**
	 * The checks run in a fixed order: code, username, password, then password format. The first
	 * one that fails shows its message and returns. For example, with an empty code and an empty
	 * password, only the code message appears.
	 */
	private void submit(){
		final String validateCode = mEtValidateCode.getText().toString().trim();
		String username = mEtUserName.getText().toString().trim();
		final String newPassword = mEtNewPassword.getText().toString().trim();
		if (TextUtils.isEmpty(validateCode)) {
			CommonUtil.showMessage(mContext, "请输入验证码");
			return;
		}
		
		if (TextUtils.isEmpty(username)) {
			CommonUtil.showMessage(mContext, "请输入账号");
			return;
		}
		if (TextUtils.isEmpty(newPassword)) {
			CommonUtil.showMessage(mContext, "请输入新密码");
			return;
		}
		if (!CommonUtil.isPasswordCorrect(newPassword)) {
			CommonUtil.showMessage(mContext, "密码6-20位字母 数字 下划线");
			return;
		}
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("username", username);
		// find_type is always "1" here. The server also receives the new password and the entered
		// code as captcha_code.
		params.put("find_type", "1");
		params.put("password_new", newPassword);
		params.put("captcha_code", validateCode);
		CS93GameSDKMasterAsyTask.newInstance().doPost(this.mContext, "https://api.gamesdk.example/user/findPassword", params, "正在提交...", new CSMasterHttpCallBack() {
			public void onResponse(String result) {
				Response response = JSON.parseObject(result, Response.class);
				if("1".equals(response.getCode())){
					// On success the saved "cslogin" account is updated first, then the change is
					// broadcast, then the dialog closes. The toast uses mContext, so it can still
					// appear after dismiss.
					CommonUtil.updateLoginAccount(username,newPassword,"cslogin");
					Intent intent = new Intent("com.cs.csgamesdk.modifypasswordreceiver");
					// setPackage limits delivery of the broadcast to receivers in this app's own
					// package.
					intent.setPackage(mContext.getPackageName());
					intent.putExtra("userName", username);
					intent.putExtra("password", newPassword);
					mContext.sendBroadcast(intent);
					dismiss();
					CommonUtil.showMessage(mContext, "密码设置成功");
				}else{
					CommonUtil.showMessage(mContext, response.getMsg());
				}
				
			}
			public void onCancel() {
			}
		});
		
	}
}

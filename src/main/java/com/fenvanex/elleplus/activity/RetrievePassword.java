/*
 * Recovers a password by phone in two requests to the same endpoint, each sending the fields as a
 * JSON string under "PhoneValidation". code_tv sends Process "1" to request a code. A reply
 * containing "createok" disables code_tv and starts a two-minute TimeCount that shows the
 * remaining seconds. next sends the entered code with Process "2" and passes the token from the
 * reply to RetrievePassword2_ under DATA. onDestroy cancels any running timer.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.utils.JsonUtil;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

//找回密码
@EActivity(R.layout.retrieve_password_activity)
public class RetrievePassword extends BaseActivity {
	@ViewById
	TextView title, back, code_tv;

	@ViewById
	EditText mobile, code_et;

	@ViewById
	Button next;

	private static final String TAG = RetrievePassword.class.getName();
	/**
	 * Request types share the switch in aidHandleMessage with FAILURE, so their values must differ
	 * from it.
	 */
	public static final  int SEND_CODE_TYPE =100;
	private static final int GET_TOKEN_TYPE =101;
	public static final String DATA = "retrieve_passwrod_data";
	public static final String TYPE = "type";

	@Override
	public void aidHandleMessage(int what, Object value) {
		super.aidHandleMessage(what, value);
		switch (what){
			case FAILURE:
				hideProgressDialog();
				break;
			// Success is detected by a substring search on the raw reply, not by parsing JSON.
			case SEND_CODE_TYPE:
				hideProgressDialog();
				if(value!=null){
					try {
						if(String.valueOf(value).indexOf("createok")!=-1){
							code_tv.setClickable(false);
							// 2 * 60 * 1000 = 120000 ms in total with 1000 ms ticks, so the label
							// counts down from about 120s one second at a time.
							timeCount = new TimeCount(2 * 60 * 1000, 1000);
							timeCount.start();
						}
					} catch (Throwable e) {
						LogUtils.e(TAG,e);
					}
				}
				break;
			case GET_TOKEN_TYPE:
				hideProgressDialog();
				if(value!=null){
					try {
						// The token is taken positionally. Splitting on double quotes puts quoted
						// contents at odd indices, so for a reply with no escaped quotes, index 13
						// is the seventh quoted string. With fewer than 14 pieces, the reply is
						// parsed as JSON and its "Message" is shown instead.
						String[] array = String.valueOf(value).split("\"");
						String token="";
						if(array.length>13){
							token=array[13];
							Intent intent = new Intent(this, RetrievePassword2_.class);
							intent.putExtra(DATA, token);
							startActivity(intent);
							finish();
						}else{
							NotifyMgr.ShowShortToast(JSON.parseObject(String.valueOf(value)).getString("Message"));
						}
					} catch (Throwable e) {
						LogUtils.e(TAG,e);
					}
				}
				break;
		}
	}

	@AfterViews
	void init() {
		title.setText("找回密码");
	}


	@Click({R.id.code_tv, R.id.back, R.id.next})
	void onBtnClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.code_tv:
				// Sending a code needs a non-empty, well-formed mobile number; the next step only
				// checks that the field is not empty.
				String mobilestr=mobile.getText().toString().trim();
				if(TextUtils.isEmpty(mobilestr)){
					NotifyMgr.ShowShortToast("手机号码不能为空");
					return;
				}else{
					if(!Utils.isMobileNO(mobilestr)){
						NotifyMgr.ShowShortToast("手机号码格式错误");
						return;
					}
				}
				HashMap<String,Object> map = new HashMap<String, Object>();
				map.put("CellPhone", mobilestr);
				// The send step carries the fixed ConfirmKey "11"; the verify step replaces it
				// with the user's code.
				map.put("ConfirmKey", "11");
				map.put("Process", "1");
				LogUtils.info(JsonUtil.toJson(map));
				showProgressDialog("正在加载数据,请稍后...");
				HashMap<String,Object> mapvalue = new HashMap<String, Object>();
				mapvalue.put("PhoneValidation",JsonUtil.toJson(map));
				setHttp("http://service.example/Ajax/Customer/AjaxCellPhoneValidationRegister.aspx?", mapvalue, SEND_CODE_TYPE);
				break;
			case R.id.next:
				String mobile1=mobile.getText().toString().trim();
				if(TextUtils.isEmpty(mobile1)){
					NotifyMgr.ShowShortToast("手机号码不能为空");
					return;
				}
				String codestr=code_et.getText().toString().trim();
				if(TextUtils.isEmpty(codestr)){
					NotifyMgr.ShowShortToast("验证码不能为空");
					return;
				}
				// This reuses the map variable declared in the code_tv case, which shares the
				// switch's scope.
				map = new HashMap<String, Object>();
				map.put("CellPhone", mobile1);
				map.put("ConfirmKey", codestr);
				map.put("Process", "2");
				showProgressDialog("正在加载数据,请稍后...");
				HashMap<String,Object> mapvalue1 = new HashMap<String, Object>();
				mapvalue1.put("PhoneValidation",JsonUtil.toJson(map));
				 setHttp("http://service.example/Ajax/Customer/AjaxCellPhoneValidationRegister.aspx?", mapvalue1, GET_TOKEN_TYPE);
				break;
		}
	}

	/**
	 * Stays null until a code is sent successfully; code_tv is unclickable while it runs.
	 */
	TimeCount timeCount=null;

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from updating code_tv after the activity is
		// destroyed.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables code_tv so the user can request another code once the countdown ends.
			code_tv.setText("重新发送");
			code_tv.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			code_tv.setText(millisUntilFinished / 1000 +"s");
		}
	}
}

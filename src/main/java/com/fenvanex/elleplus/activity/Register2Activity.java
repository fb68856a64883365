/*
 * Second sign-up step, working from the phone number or email passed in DATA. For a mobile number,
 * init requests an SMS code, and its reply reveals the code field and hint. Submitting validates
 * the fields and posts a registration. A reply carrying an id triggers a second request with the
 * same hashed password and that id, and a Status of true finishes the activity. Every reply
 * returns through aidHandleMessage keyed by the type constant given to setHttp, and FAILURE only
 * hides the progress dialog.
 */
package com.fenvanex.elleplus.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.comm.ElleError;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.ui.WebImageView;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.MD5;
import com.fenvanex.elleplus.utils.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.register_step_2_activity)
public class Register2Activity extends BaseActivity {
	private static final String TAG = Register2Activity.class.getName();
	public static final String DATA = "register2_data";
	@ViewById
	TextView title,back, registerd_tv,send_sms_tishi_tv;

	@ViewById
	WebImageView web_iv;

	@ViewById
	EditText username_et,sure_pwd_et,pwd_et,sms_et;

	/**
	 * Set once in init from the intent; the submit handler uses it to choose between the SMS and
	 * email request fields.
	 */
	private String phone;

	/**
	 * These request types share one switch with view ids such as R.id.back, so their values must
	 * not match those ids.
	 */
	private static final int smscheck_type = 100;
	private static final int registerd_type = 101;
	private static final int reg_userinfo_type = 102;

	@Override
	public void aidHandleMessage(int what, Object value) {
		super.aidHandleMessage(what, value);
		switch (what){
			case FAILURE:
				hideProgressDialog();
				break;
			// No progress dialog is shown for this request, so none is hidden. Only the error
			// "0000" reveals the hint and the code field; any other code is shown through
			// ElleError. A reply without an "error" key changes nothing.
			case smscheck_type:
				if(value==null){
					NotifyMgr.showElleToastLonger("验证码获取失败");
				}else{
					try {
						String result=String.valueOf(value);
						JSONObject json = JSON.parseObject(result);
						if(json.containsKey("error")){
							String error = json.getString("error");
							if (error.equals("0000")){
								send_sms_tishi_tv.setVisibility(View.VISIBLE);
								sms_et.setVisibility(View.VISIBLE);
							}else{
								NotifyMgr.showElleToastLonger(ElleError.getInit().getErrorInfoByCode(error));
							}
						}
					} catch (Throwable e) {
						LogUtils.e(TAG,e);
					}
				}
				break;
			// Success is judged by a non-empty "id". If the reply has only "error", that code is
			// shown. A reply with neither key is ignored apart from the dialog already hidden.
			case registerd_type:
				hideProgressDialog();
				if(value==null){
					NotifyMgr.showElleToastLonger("注册失败");
				}else{
					try {
						String result=String.valueOf(value);
						JSONObject json = JSON.parseObject(result);
						if(json.containsKey("id") || json.containsKey("error")){
							String id = json.getString("id");
							if (!TextUtils.isEmpty(id)){
								NotifyMgr.ShowShortToast("注册成功");
								HashMap<String,Object> map = new HashMap<String, Object>();
								// The password is read again from pwd_et and hashed exactly as in
								// the first request, so both requests carry the same lowercase MD5
								// hex string.
								String pwd = MD5.getMessageDigest(pwd_et.getText().toString().trim().toString().getBytes()).toLowerCase();
								map.put("password",pwd);
								// The returned id fills both openid and userid.
								map.put("openid",id);
								map.put("userid",id);
								map.put("logintype",4);
								map.put("mtype",1);
								showProgressDialog("正在加载数据,请稍后...");
								setHttp("http://api.example/api/muser.ashx?m=reg&", map, reg_userinfo_type);
							}else{
								if(json.containsKey("error")){
									String error = json.getString("error");
									NotifyMgr.showElleToastLonger(ElleError.getInit().getErrorInfoByCode(error));
								}
							}
						}
					} catch (Throwable e) {
						LogUtils.e(TAG,e);
						NotifyMgr.showElleToastLonger("注册失败");
					}
				}
				break;
			// Only Status true finishes the activity; false shows the server's "Results" text. A
			// null value just leaves the dialog hidden.
			case reg_userinfo_type:
				hideProgressDialog();
				if(value!=null){
					try {
						String result=String.valueOf(value);
						JSONObject json = JSON.parseObject(result);
						if(json.containsKey("Status")){
							boolean status = json.getBoolean("Status");
							if(status){
								NotifyMgr.showElleToastLonger("注册完成");
								finish();
							}else{
								NotifyMgr.showElleToastLonger(json.getString("Results"));
							}
						}
					} catch (Throwable e) {
						LogUtils.e(TAG,e);
						NotifyMgr.showElleToastLonger("注册失败");
					}
				}
				break;
			case R.id.back:
				finish();
				break;
			case R.id.registerd_tv:
				// An SMS code is required only when phone is a mobile number; for an email, the
				// hidden field may stay empty.
				String smscodestr=sms_et.getText().toString().trim();
				if(Utils.isMobileNO(phone) && TextUtils.isEmpty(smscodestr)){
					NotifyMgr.showElleToastLonger("验证码不能为空");
					return;
				}
				String pwdstr=pwd_et.getText().toString().trim();
				if(TextUtils.isEmpty(pwdstr)){
					NotifyMgr.showElleToastLonger("密码不能为空");
					return;
				}
				String surepwdstr=sure_pwd_et.getText().toString().trim();
				if(TextUtils.isEmpty(surepwdstr)){
					// An empty confirmation gets the same "passwords differ" message as a real
					// mismatch.
					NotifyMgr.showElleToastLonger("两次输入密码不一致");
					return;
				}
				if(!pwdstr.equals(surepwdstr)){
					NotifyMgr.showElleToastLonger("两次输入密码不一致");
					return;
				}
				String usrnamestr = username_et.getText().toString().trim();
				if (TextUtils.isEmpty(usrnamestr)){
					NotifyMgr.showElleToastLonger("用户名不能为空");
					return;
				}
				HashMap<String,Object> map = new HashMap<String, Object>();
				map.put("source",getResources().getString(R.string.channl));
				map.put("username", usrnamestr);
				map.put("password", MD5.getMessageDigest(pwdstr.toString().getBytes()).toLowerCase());
				// Register1 lets through only a mobile number or an email, so anything that is not
				// a mobile number is sent as "email".
				if(Utils.isMobileNO(phone)){
					map.put("sms", smscodestr);
					map.put("cellPhone", phone);
				}else{
					map.put("email", phone);
				}
				showProgressDialog("正在加载数据,请稍后...");
				setHttp("http://service.example/ajax/shopapi/activeCode/register.aspx?", map, registerd_type);
				break;
		}
	}

	@AfterViews
	void init(){
		title.setText("完成注册");
		back.setOnClickListener(this);
		registerd_tv.setOnClickListener(this);
		web_iv.setOnClickListener(this);
		// A missing or empty value makes the screen unusable, so it closes at once.
		phone = getIntent().getStringExtra(DATA);
		if(TextUtils.isEmpty(phone)){
			NotifyMgr.ShowShortToast("传入参数错误");
			finish();
			return;
		}else{
			// Both SMS views start hidden. For a mobile number the code field appears right away,
			// and the hint waits for a successful smsCheck reply.
			send_sms_tishi_tv.setVisibility(View.GONE);
			sms_et.setVisibility(View.GONE);
			if(Utils.isMobileNO(phone)){
				sms_et.setVisibility(View.VISIBLE);
				HashMap<String,Object> map = new HashMap<String,Object>();
				map.put("phone",phone);
				setHttp("http://service.example/ajax/shopapi/activeCode/smsCheck.aspx?", map, smscheck_type);
			}else{
				send_sms_tishi_tv.setVisibility(View.GONE);
				sms_et.setVisibility(View.GONE);
			}
		}
	}
}

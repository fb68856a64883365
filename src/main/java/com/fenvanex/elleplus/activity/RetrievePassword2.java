/*
 * Lets the user set a new password on a password-recovery screen, given a token passed in through
 * the launching Intent. init() reads the token, the save click checks that both password fields
 * agree, and then sends the hashed passwords with the token through BaseActivity's setHttp. The
 * reply comes back in aidHandleMessage under the NEW_PWD_TYPE code, and the screen closes only
 * when the server reports success.
 */
package com.fenvanex.elleplus.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.MD5;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.retrieve_password_activity2)
public class RetrievePassword2 extends BaseActivity {
	@ViewById
	TextView title;
	@ViewById
	TextView back;
	@ViewById
	EditText newpwd_et;
	@ViewById
	EditText surenewpwd_et;
	@ViewById
	Button save;
	/**
	 * Intent extra key that callers use to pass the recovery token. init() reads it back from
	 * here.
	 */
	public static final String DATA = "retrieve_passwrod_data";
	public static final String TYPE = "type";
	/**
	 * Request code passed to setHttp and matched again in aidHandleMessage, so the reply can be
	 * told apart from other requests.
	 */
	public static final int NEW_PWD_TYPE = 100;
	private static final String TAG = RetrievePassword2.class.getName();
	String token;

	@AfterViews
	void init() {
		title.setText("找回密码");
		// An empty or missing token only shows a toast here, and the activity stays open.
		token = getIntent().getStringExtra(DATA);
		if (TextUtils.isEmpty(token)) {
			NotifyMgr.ShowShortToast("传入参数错误");
		}
	}

	@Click({ R.id.back, R.id.save })
	void onBtnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.save:
			// Both inputs are trimmed before checking, so "abc " and "abc" count as the same
			// password.
			String newPwd = newpwd_et.getText().toString().trim();
			if (TextUtils.isEmpty(newPwd)) {
				NotifyMgr.ShowShortToast("新密码不能为空");
				return;
			}
			String surePwd = surenewpwd_et.getText().toString().trim();
			// An empty confirmation field gets the same message as a mismatch.
			if (TextUtils.isEmpty(surePwd)) {
				NotifyMgr.ShowShortToast("两次输入的密码不一致");
				return;
			}
			if (!surePwd.equals(newPwd)) {
				NotifyMgr.ShowShortToast("两次输入的密码不一致");
				return;
			}
			// Both fields are MD5-hashed and lower-cased, so no plain text is sent. By this point
			// they are equal, so the two digests match.
			HashMap<String, Object> map = new HashMap<String, Object>();
			// 新密码
			map.put("newPassword",
					MD5.getMessageDigest(newPwd.toString().getBytes()).toLowerCase());
			// 确认新密码
			map.put("newPasswordToConfirm",
					MD5.getMessageDigest(surePwd.toString().getBytes()).toLowerCase());
			map.put("token", token);
			showProgressDialog("正在加载数据,请稍后...");
			setHttp("http://mobileservice.example/Ajax/Customer/AjaxCellPhoneValidationRegister.aspx?", map, NEW_PWD_TYPE);
			break;
		}
	}

	@Override
	public void aidHandleMessage(int what, Object obj) {
		super.aidHandleMessage(what, obj);
		switch (what) {
		case FAILURE:
			hideProgressDialog();
			break;
		case NEW_PWD_TYPE:
			hideProgressDialog();
			// A null reply is ignored. A reply that can't be parsed is only logged, and the
			// progress dialog has already been hidden.
			if (obj != null) {
				try {
					String result = String.valueOf(obj);
					LogUtils.info("result==>" + result);
					JSONObject json = JSON.parseObject(result);
					if (json.getBooleanValue("Status")) {
						NotifyMgr.ShowShortToast("修改成功");
						finish();
					} else {
						NotifyMgr.ShowShortToast(json.getString("Message"));
					}
				} catch (Throwable e) {
					LogUtils.e(TAG, e);
				}
			}
			break;
		}
	}
}

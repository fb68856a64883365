package com.fenvanex.elleplus.activity;

import static com.fenvanex.elleplus.activity.LoginTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.fenvanex.elleplus.AppTest;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class RegisterTest extends AppTest {

	private static final String PHONE = "13900139000";

	@Test
	public void register() throws Exception {
		Register1Activity_ a = Robolectric.buildActivity(Register1Activity_.class).setup().get();
		((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
		fill(a, R.id.next_step, R.id.edittext, PHONE);
		Register2Activity_ b = launch(nextStarted());
		waitFor(() -> b.findViewById(R.id.send_sms_tishi_tv).getVisibility() == View.VISIBLE);
		fill(b, R.id.registerd_tv, R.id.sms_et, Backend.smsCode(PHONE), R.id.username_et, "newreader",
				R.id.pwd_et, "abc123", R.id.sure_pwd_et, "abc123");
		waitToast("注册完成");
		assertTrue(b.isFinishing());
		assertTrue(checkUser(PHONE, "abc123").contains("\"error\":\"0000\""));
	}

	@Test
	public void registerChecks() {
		Register1Activity_ a = Robolectric.buildActivity(Register1Activity_.class).setup().get();
		fill(a, R.id.next_step);
		waitToast("手号或邮箱不能为空！");
		fill(a, R.id.next_step, R.id.edittext, PHONE);
		waitToast("必须同意服务条款！");

		Register2Activity_ b = Robolectric.buildActivity(Register2Activity_.class,
				new Intent().putExtra(Register2Activity.DATA, PHONE)).setup().get();
		waitFor(() -> b.findViewById(R.id.send_sms_tishi_tv).getVisibility() == View.VISIBLE);
		fill(b, R.id.registerd_tv);
		waitToast("验证码不能为空");
		String code = Backend.smsCode(PHONE), wrong = code.equals("000000") ? "000001" : "000000";
		fill(b, R.id.registerd_tv, R.id.sms_et, wrong);
		waitToast("密码不能为空");
		fill(b, R.id.registerd_tv, R.id.pwd_et, "abc123", R.id.sure_pwd_et, "abc124");
		waitToast("两次输入密码不一致");
		fill(b, R.id.registerd_tv, R.id.sure_pwd_et, "abc123");
		waitToast("用户名不能为空");
		fill(b, R.id.registerd_tv, R.id.username_et, "reader");
		waitToast("短信验证码错误");
		// the user name goes to the server, which knows it already
		fill(b, R.id.registerd_tv, R.id.sms_et, code);
		waitToast("用户名存在");
		assertFalse(b.isFinishing());
	}
}

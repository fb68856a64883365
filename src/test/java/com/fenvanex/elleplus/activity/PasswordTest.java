/*
 * Drives the two-step password retrieval. The first screen requests an SMS code; the test reads
 * the code the local backend made through Backend.smsCode, then follows the started intent to the
 * second screen, saves a new password, and confirms it with checkUser. requiredFields walks each
 * validation toast. It then shows that the second screen, built on its own, is refused by the
 * server and stays open.
 */
package com.fenvanex.elleplus.activity;

import static com.fenvanex.elleplus.activity.LoginTest.*;
import static org.junit.Assert.*;

import com.fenvanex.elleplus.AppTest;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class PasswordTest extends AppTest {

	private static final String PHONE = "13800138000";

	@Test
	public void retrievePassword() throws Exception {
		RetrievePassword_ a = Robolectric.buildActivity(RetrievePassword_.class).setup().get();
		fill(a, R.id.code_tv, R.id.mobile, PHONE);
		// The code button turns unclickable once the request is sent, which marks the code as
		// ready to read.
		waitFor(() -> !a.findViewById(R.id.code_tv).isClickable());
		fill(a, R.id.next, R.id.code_et, Backend.smsCode(PHONE));
		RetrievePassword2_ b = launch(nextStarted());
		fill(b, R.id.save, R.id.newpwd_et, "newpass", R.id.surenewpwd_et, "newpass");
		waitToast("修改成功");
		assertTrue(b.isFinishing());
		assertTrue(checkUser(PHONE, "newpass").contains("\"id\":\"100001\""));
	}

	@Test
	public void requiredFields() {
		RetrievePassword_ a = Robolectric.buildActivity(RetrievePassword_.class).setup().get();
		fill(a, R.id.next);
		assertEquals("手机号码不能为空", toast());
		fill(a, R.id.next, R.id.mobile, PHONE);
		assertEquals("验证码不能为空", toast());
		// Built directly, this screen has nothing passed from the first step.
		RetrievePassword2_ b = Robolectric.buildActivity(RetrievePassword2_.class).setup().get();
		fill(b, R.id.save);
		assertEquals("新密码不能为空", toast());
		fill(b, R.id.save, R.id.newpwd_et, "newpass", R.id.surenewpwd_et, "other");
		assertEquals("两次输入的密码不一致", toast());
		// the server refuses the change (no reset token): its message shows and the screen stays
		fill(b, R.id.save, R.id.surenewpwd_et, "newpass");
		waitToast("token无效");
		assertFalse(b.isFinishing());
	}
}

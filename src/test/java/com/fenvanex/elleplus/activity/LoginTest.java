/*
 * Tests the sign-in screen and provides helpers that the other activity tests import statically.
 * signIn follows a phone login to the personal centre intent and its account extra. The second
 * test walks the validation toasts in order, then an unknown user and an e-mail login. The third
 * covers the WeChat and Sina buttons.
 */
package com.fenvanex.elleplus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenvanex.elleplus.AppTest;
import com.fenvanex.elleplus.model.AccountModel;
import com.fenvanex.elleplus.utils.MD5;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import cn.sharesdk.framework.authorize.AuthorizeActivity;

public class LoginTest extends AppTest {

	static void waitToast(String text) {
		// Waits rather than asserting at once, because server answers arrive after the click
		// returns.
		waitFor(() -> text.equals(toast()));
	}

	/** Types each (view id, text) pair into its field, then clicks the button. */
	static void fill(Activity a, int button, Object... idText) {
		// Arguments alternate id and text, so an odd count throws on the missing text; with none,
		// only the click happens.
		for (int i = 0; i < idText.length; i += 2) {
			((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
		}
		a.findViewById(button).performClick();
	}

	static String md5(String s) {
		// Lowercased so the digest's case never depends on what MD5 returns.
		return MD5.getMessageDigest(s.getBytes()).toLowerCase();
	}

	/** The member service's check of a phone and password: its answer holds the member id on success. */
	static String checkUser(String phone, String password) throws Exception {
		// Asks the member service directly, so a password change is confirmed on the server rather
		// than through the screens.
		return get("http://mobileservice.publisher.example/ajax/elleshopapi/elleActiveCode/checkuser.aspx?cellPhone=" + phone
				+ "&password=" + md5(password));
	}

	@Test
	public void signIn() {
		LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		fill(a, R.id.login, R.id.username, "13800138000", R.id.password, "123456");
		Intent next = nextStarted();
		assertEquals(PersonalCenterActivity_.class.getName(), next.getComponent().getClassName());
		AccountModel m = (AccountModel) next.getSerializableExtra(PersonalCenterActivity.DATA);
		assertEquals("100001", m.getOpenId());
		assertEquals("读者", m.getNickName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void requiredFieldsEmailAndUnknownUser() {
		LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		// With no fields set, the username check fires first.
		fill(a, R.id.login);
		assertEquals("用户名不能为空", toast());
		// Fields keep their text between fill calls, so each call only sets what changes.
		fill(a, R.id.login, R.id.username, "nobody@mail.example");
		assertEquals("密码不能为空", toast());
		fill(a, R.id.login, R.id.password, "123456");
		waitToast("用户名不存在或密码错误");
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// an e-mail address is sent as e-mail, not as a phone
		fill(a, R.id.login, R.id.username, "reader@mail.example");
		AccountModel m = (AccountModel) nextStarted().getSerializableExtra(PersonalCenterActivity.DATA);
		assertEquals("reader@mail.example", m.getEmail());
	}

	@Test
	public void sinaAndWechat() {
		LoginActivity_ a = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		a.findViewById(R.id.weixin).performClick();
		// Without a WeChat client installed, the click ends in this toast.
		waitToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
		a.findViewById(R.id.sina).performClick();
		Intent page = nextStarted();
		assertEquals(AuthorizeActivity.class.getName(), page.getComponent().getClassName());
		Activity auth = launch(page);
		// The Sina button opens ShareSDK's authorise page, whose own back control finishes it.
		assertTrue(texts(auth.getWindow().getDecorView()).contains("授权"));
		auth.findViewById(R.id.back).performClick();
		assertTrue(auth.isFinishing());
	}
}

/*
 * Tests the feedback form. form launches it, fills email, mobile and content in the order of
 * FIELDS, and taps send. The tests check that a full form closes with the backend's reply as a
 * toast, and that each blank field is named and stops the send.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenvanex.elleplus.activity.ContactActivity_;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContactTest extends AppTest {

	private static final int[] FIELDS = {R.id.email, R.id.mobile, R.id.content};

	/**
	 * values must hold at least as many entries as FIELDS, one for each field in the same order.
	 */
	private static Activity form(String... values) {
		Activity c = launch(new Intent(RuntimeEnvironment.getApplication(), ContactActivity_.class));
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) c.findViewById(FIELDS[i])).setText(values[i]);
		}
		c.findViewById(R.id.send).performClick();
		return c;
	}

	/** The three fields are sent, the backend's reply is shown and the form closes. */
	@Test
	public void contact() {
		Activity c = form("reader@mail.example", "13800138000", "字号再大一点");
		waitFor(c::isFinishing);
		assertEquals("反馈成功", toast());
	}

	/** Each empty required field is named and nothing is sent. */
	@Test
	public void emptyRequiredField() {
		String[] filled = {"reader@mail.example", "13800138000", "字号再大一点"};
		String[] messages = {"邮箱地址不能为空", "手机号码不能为空", "内容不能为空"};
		for (int i = 0; i < FIELDS.length; i++) {
			String[] values = filled.clone();
			// A lone space is used so the form must treat whitespace-only input as empty.
			values[i] = " ";
			Activity c = form(values);
			assertEquals(messages[i], toast());
			// A looper step gives a request that was sent anyway the chance to close the form
			// before the check.
			waitFor(() -> true);
			assertFalse(c.isFinishing());
		}
	}
}

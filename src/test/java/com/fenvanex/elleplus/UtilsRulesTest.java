/*
 * Pins pure helpers against fixed inputs: the phone and e-mail validators and query building in
 * Utils, MD5 hex digests, and the ElleError code table with its shared instance.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.*;

import com.fenvanex.elleplus.comm.ElleError;
import com.fenvanex.elleplus.utils.MD5;
import com.fenvanex.elleplus.utils.Utils;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** Phone and e-mail checks, query building, MD5 and the error-code table the sign-in screens rest on. */
public class UtilsRulesTest extends AppTest {

	@Test
	public void phoneAndEmailChecks() {
		assertTrue(Utils.isMobileNO("13800138000"));
		assertTrue(Utils.isMobileNO("19912345678"));
		// A second digit of 2 is rejected where 3 and 9 pass, and only exactly 11 digits pass, as
		// the 10- and 12-digit cases show.
		assertFalse(Utils.isMobileNO("12800138000"));
		assertFalse(Utils.isMobileNO("1380013800"));
		assertFalse(Utils.isMobileNO("138001380001"));
		assertFalse(Utils.isMobileNO("reader@mail.example"));
		assertTrue(Utils.isEmail("reader@mail.example"));
		assertTrue(Utils.isEmail("first.last+x@sub.mail.example"));
		// A domain without a dot fails, and so does a space before the at sign.
		assertFalse(Utils.isEmail("reader@mail"));
		assertFalse(Utils.isEmail("reader mail@mail.example"));
		assertFalse(Utils.isEmail("13800138000"));
	}

	@Test
	public void buildQuery() throws Exception {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("pagenum", 2);
		m.put("title", "春季 & 西装=");
		// Insertion order is kept and values are UTF-8 encoded, with spaces as plus and with & and
		// = escaped so they cannot split pairs; an empty map gives an empty string.
		assertEquals("pagenum=2&title=%E6%98%A5%E5%AD%A3+%26+%E8%A5%BF%E8%A3%85%3D", Utils.buildQuery(m, "utf-8"));
		assertEquals("", Utils.buildQuery(new LinkedHashMap<>(), "utf-8"));
	}

	@Test
	public void md5AndErrorCodes() {
		// Lowercase hex, 32 characters, and empty input still yields a digest.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMessageDigest("123456".getBytes()));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMessageDigest(new byte[0]));
		// getInit returns one shared instance.
		assertSame(ElleError.getInit(), ElleError.getInit());
		assertEquals("用户名不存在或密码错误", ElleError.getInit().getErrorInfoByCode(ElleError.USERNAME_NOTHERE_OR_PWD_ERROR));
		assertEquals("手机号用户不存在", ElleError.getInit().getErrorInfoByCode("0022"));
		assertEquals("短信码一分钟内不能重复发送 (60S发送一次)", ElleError.getInit().getErrorInfoByCode("0020"));
		// An unknown code gives null, not a fallback message.
		assertNull(ElleError.getInit().getErrorInfoByCode("9999"));
	}
}

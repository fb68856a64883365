package com.fenvanex.elleplus.utils;

import java.security.MessageDigest;

public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 返回 MD5 摘要的十六进制串，出错时返回 null */
	public static String getMessageDigest(byte[] buffer) {
		try {
			byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
			char[] str = new char[md.length * 2];
			for (int i = 0; i < md.length; i++) {
				str[2 * i] = HEX[(md[i] >> 4) & 0xf];
				str[2 * i + 1] = HEX[md[i] & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}
}

package com.fenvanex.elleplus.utils;

import com.fenvanex.elleplus.model.ResponseBean;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadUtil {

	private static final String BOUNDARY = "----ElleUploadBoundary7d4a6d158c9";

	/**
	 * 以 multipart/form-data 的 POST 上传一个文件（表单字段 "file"）。
	 * 返回的 code 为 HTTP 状态码，data 为响应正文。
	 */
	public static ResponseBean uploadFile(File file, String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		out.writeBytes("--" + BOUNDARY + "\r\n");
		out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
		out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
		FileInputStream in = new FileInputStream(file);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
		out.close();

		ResponseBean bean = new ResponseBean();
		int code = conn.getResponseCode();
		bean.code = String.valueOf(code);
		InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (body != null) {
			while ((n = body.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			body.close();
		}
		bean.data = bos.toString("UTF-8");
		conn.disconnect();
		return bean;
	}
}

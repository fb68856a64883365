/*
 * Runs one GET per execute call on a new thread and hands the text body or the exception back to a
 * responser on the main thread. onRequest fires on the calling thread before that thread starts.
 * get then reads the parameters from the same responser, appends them as a query and reads the
 * whole body as UTF-8.
 */
package com.fenvanex.elleplus.comm;

import android.os.Handler;
import android.os.Looper;

import com.fenvanex.elleplus.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 后台线程里 GET 一个接口，结果回到主线程：onSuccess(正文, url) 或 onFailed(e)。
 * 请求参数取自 responser.getRequestParams()，拼在 url 后面。
 */
public class HttpAPIRequester {

	private HttpAPIResponser responser;
	private Handler handler = new Handler(Looper.getMainLooper());

	public HttpAPIRequester(HttpAPIResponser responser) {
		this.responser = responser;
	}

	/** type 为结果的数据类型，正文原样交给 onSuccess，由调用者自己解析 */
	public void execute(Type type, final String url) {
		responser.onRequest();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = get(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// url here is the one passed to execute, without the appended query,
							// since get only changes its own copy.
							responser.onSuccess(body, url);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							responser.onFailed(e);
						}
					});
				}
			}
		}).start();
	}

	private String get(String url) throws Exception {
		Map<String, Object> params = responser.getRequestParams();
		if (params != null && !params.isEmpty()) {
			// Example: "list?page=1" gains "&" plus the query, while "list" gains "?".
			url += (url.contains("?") ? "&" : "?") + Utils.buildQuery(params, "utf-8");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		try {
			// Any status other than 200 becomes an exception carrying the code and the full url,
			// which ends up in onFailed.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

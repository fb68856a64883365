/*
 * Streams one URL into a file on a background thread and reports progress or failure on the main
 * thread through a single shared callback. The volatile worker field marks the current download.
 * Each thread compares that field with itself before every read, after the loop, and again when
 * each posted callback runs. A newer download or destroy therefore makes older threads stop and
 * drops their queued callbacks.
 */
package com.fenvanex.elleplus.comm;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台线程下载一个文件，回调在主线程：进度 progress(url, 总长, 已下载)，最后一次两者相等；
 * 失败时 statusChange(url, STATUS_FAILED)。destroy 停止当前下载并不再回调。
 */
public class FileDownloader {

	/** 下载失败 */
	public static final int STATUS_FAILED = 4;

	public interface FileDownloadCallBack {
		void progress(String fileKey, long max, long progress);

		void statusChange(String fileKey, int status);
	}

	private static FileDownloader instance;
	private Handler handler = new Handler(Looper.getMainLooper());
	private volatile FileDownloadCallBack callBack;
	private volatile Thread worker;

	public static synchronized FileDownloader getInstance() {
		if (instance == null) {
			instance = new FileDownloader();
		}
		return instance;
	}

	public void setOnDownloadCallBack(FileDownloadCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Starting a new download replaces worker, which retires any running one at its next read.
	 */
	public void download(final String url, final File file) {
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				Thread self = Thread.currentThread();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					// getContentLength gives -1 when the length is unknown, which turns off the
					// per-percent reports.
					long max = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					int percent = -1;
					int n;
					while (worker == self && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						// 每涨 1% 报一次；总长未知时只在结束时报
						if (max > 0 && done < max && (int) (100 * done / max) != percent) {
							// Example: 8192 of 200000 bytes gives 819200 / 200000 = 4, reported
							// once as 4; done equal to max is left to the final report after the
							// loop.
							percent = (int) (100 * done / max);
							postProgress(self, url, max, done);
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					if (worker != self) {
						return;
					}
					// Reading nothing, or falling short of a known length, counts as failure.
					if (done == 0 || (max > 0 && done != max)) {
						throw new Exception("incomplete " + done + "/" + max);
					}
					// The final report uses done for both values, so they are equal even when the
					// length was unknown.
					postProgress(self, url, done, done);
				} catch (Exception e) {
					e.printStackTrace();
					if (worker == self) {
						postStatus(self, url, STATUS_FAILED);
					}
				}
			}
		});
		worker.start();
	}

	private void postProgress(final Thread self, final String url, final long max, final long done) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				FileDownloadCallBack cb = callBack;
				if (worker == self && cb != null) {
					cb.progress(url, max, done);
				}
			}
		});
	}

	private void postStatus(final Thread self, final String url, final int status) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				FileDownloadCallBack cb = callBack;
				if (worker == self && cb != null) {
					cb.statusChange(url, status);
				}
			}
		});
	}

	/** 停止当前下载，之后不再回调 */
	public void destroy() {
		worker = null;
		callBack = null;
	}
}

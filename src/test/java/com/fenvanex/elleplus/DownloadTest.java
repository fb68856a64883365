/*
 * Runs the download service directly with a url and a versionName. For the backend's package it
 * checks a progress notification, then an install intent for elle plus versionName plus .apk in
 * the cache folder, a file size equal to the published size, and no notification left. It also
 * checks that a versionName with parent steps writes nothing outside the folder, and that an image
 * or a failed download is deleted and starts no installer.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvanex.elleplus.service.DownloadService;
import com.ixlelio.ellemen.R;
import com.lee.pullrefresh.app.ElleApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class DownloadTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private static void download(String url, String versionName) {
		// create must run before startCommand, which delivers the intent as one start with id 1.
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url).putExtra("versionName", versionName))
				.create().startCommand(0, 1);
	}

	/** The backend's published package (this app's own): progress notification, then the installer. */
	@Test
	public void updateDownload() throws Exception {
		// The size the backend publishes, which the finished file must match to the byte.
		long size = JSON.parseObject(get("http://api.example/api/publicapi.ashx?m=version&type=99")).getJSONObject("Results").getLongValue("Size");
		File file = new File(ElleApplication.CACHE_DIR, "elle2.3.0.apk");
		download("http://api.example/download/app-2.3.0.apk", "2.3.0");
		// the progress callbacks wait on the main looper: the first one shows the notification
		long end = System.currentTimeMillis() + 20000;
		while (shadowOf(nm).size() == 0 && System.currentTimeMillis() < end) {
			// Running one task at a time stops at the first notification, so its progress text is
			// read mid-download; the loop gives up after 20 s.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		TextView progress = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_progress);
		// The text is a percentage with two decimals, for example 正在下载...42.17%.
		assertTrue(progress.getText().toString(), progress.getText().toString().matches("正在下载\\.\\.\\.\\d+\\.\\d\\d%"));
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// no installer class of one vendor: the system picks the installer
		assertNull(install.getComponent());
		assertEquals(file, new File(install.getData().getPath()));
		assertEquals(size, file.length());
		// The progress notification is gone once the installer is started.
		assertEquals(0, shadowOf(nm).size());
	}

	/** A versionName that leaves the download folder is refused; an invalid or failed download is deleted. */
	@Test
	public void refusedNameInvalidAndFailedDownloads() {
		// The elle folder must exist so that elle/../../outside.apk, built from the versionName
		// below, would resolve to outside.apk next to the cache folder.
		new File(ElleApplication.CACHE_DIR, "elle").mkdirs();
		File outside = new File(new File(ElleApplication.CACHE_DIR).getParentFile(), "outside.apk");
		download("http://api.example/download/app-2.3.0.apk", "/../../outside");
		waitFor(() -> true);
		assertFalse(outside.exists());
		assertEquals(0, shadowOf(nm).size());

		// an image, not this app's package
		final File invalid = new File(ElleApplication.CACHE_DIR, "elle2.3.0.apk");
		download("http://img.example/img/logo.png", "2.3.0");
		// The file already exists when startCommand returns, so the check waits for it to be
		// deleted rather than for it to appear.
		assertTrue(invalid.exists());
		waitFor(() -> !invalid.exists());

		final File failed = new File(ElleApplication.CACHE_DIR, "elle0.0.apk");
		download("http://api.example/download/app-0.0.apk", "0.0");
		assertTrue(failed.exists());
		waitFor(() -> !failed.exists());
		// Neither the invalid file nor the failed one leads to an installer.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

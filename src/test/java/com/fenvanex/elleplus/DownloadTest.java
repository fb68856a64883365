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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvanex.elleplus.service.DownloadService;
import com.ixlelio.ellemen.R;
import com.lee.pullrefresh.app.ElleApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.Backend;

public class DownloadTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private static void download(String url, String versionName) {
		Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url).putExtra("versionName", versionName))
				.create().startCommand(0, 1);
	}

	/** Job 12: this app's own package (the build's resources.ap_), served in two halves: progress notification, then the installer. */
	@Test
	public void updateDownload() throws Exception {
		Properties config = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/com/android/tools/test_config.properties")) {
			config.load(in);
		}
		final byte[] apk = Files.readAllBytes(Paths.get(config.getProperty("android_resource_apk")));
		final CountDownLatch half = new CountDownLatch(1);
		HttpServer server = Backend.start(80);
		server.createContext("/test/app.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			OutputStream out = ex.getResponseBody();
			out.write(apk, 0, apk.length / 2);
			out.flush();
			try {
				half.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			out.write(apk, apk.length / 2, apk.length - apk.length / 2);
			ex.close();
		});
		try {
			download("http://api.example/test/app.apk", "9.1");
			waitFor(() -> shadowOf(nm).size() == 1);
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			TextView progress = n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_progress);
			assertTrue(progress.getText().toString(), progress.getText().toString().matches("正在下载\\.\\.\\.\\d+\\.\\d\\d%"));
			half.countDown();
			Intent install = nextStarted();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File file = new File(install.getData().getPath());
			assertEquals(new File(ElleApplication.CACHE_DIR, "elle9.1.apk"), file);
			assertEquals(apk.length, file.length());
			assertEquals(0, shadowOf(nm).size());
		} finally {
			server.removeContext("/test/app.apk");
		}
	}

	/** Issue 7: a versionName that leaves the download folder is refused; an invalid or failed download is deleted. */
	@Test
	public void refusedNameInvalidAndFailedDownloads() {
		new File(ElleApplication.CACHE_DIR, "elle").mkdirs();
		File outside = new File(new File(ElleApplication.CACHE_DIR).getParentFile(), "outside.apk");
		download("http://api.example/download/app-2.3.0.apk", "/../../outside");
		waitFor(() -> true);
		assertFalse(outside.exists());
		assertEquals(0, shadowOf(nm).size());

		// the backend's package is a plain zip, not this app's package
		final File invalid = new File(ElleApplication.CACHE_DIR, "elle2.3.0.apk");
		download("http://api.example/download/app-2.3.0.apk", "2.3.0");
		assertTrue(invalid.exists());
		waitFor(() -> !invalid.exists());

		final File failed = new File(ElleApplication.CACHE_DIR, "elle0.0.apk");
		download("http://api.example/download/app-0.0.apk", "0.0");
		assertTrue(failed.exists());
		waitFor(() -> !failed.exists());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}

/*
 * Drives the settings screen through its controls in one pass: the two radios, the notification
 * checkbox, cache clearing, the update check and the contact row. The notification part sends the
 * same push broadcast twice, once with the box checked and once after unchecking it, and reads the
 * notification manager to see whether anything was posted. A relaunch then shows the switch was
 * stored. Accepting the update dialog must start DownloadService with the version's url and name.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.fenvanex.elleplus.activity.ContactActivity_;
import com.fenvanex.elleplus.activity.SettingActivity_;
import com.fenvanex.elleplus.service.DownloadService;
import com.ixlelio.ellemen.R;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	/** Exclusive radios, the notification switch kept and obeyed by the push receiver, clear cache, update check, contact us. */
	@Test
	public void settings() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, SettingActivity_.class);
		Activity s = launch(intent);
		// The two radios exclude each other: checking either clears the other, checked here in
		// both directions.
		RadioButton auto = s.findViewById(R.id.zdjz), still = s.findViewById(R.id.jtxs);
		still.performClick();
		assertTrue(still.isChecked());
		assertFalse(auto.isChecked());
		auto.performClick();
		assertFalse(still.isChecked());

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The explicit package keeps the broadcast inside the app; title and content are the only
		// extras sent.
		Intent push = new Intent(XGPushManager.ACTION).setPackage(app.getPackageName()).putExtra("title", "t").putExtra("content", "c");
		CheckBox notify = s.findViewById(R.id.xxkg);
		assertTrue(notify.isChecked());
		app.sendBroadcast(push);
		// Delivery is asynchronous, so this waits until a notification under 2134 appears.
		waitFor(() -> shadowOf(nm).getNotification(2134) != null);
		// Cleared so the first notification cannot hide whether the second broadcast posted one.
		nm.cancelAll();
		notify.performClick();
		app.sendBroadcast(push);
		// An always-true condition only lets pending work run once, so the second broadcast is
		// handled before the null check.
		waitFor(() -> true);
		assertNull(shadowOf(nm).getNotification(2134));
		// A fresh launch reads the stored switch, proving the uncheck was saved and not only
		// shown.
		assertFalse(((CheckBox) launch(intent).findViewById(R.id.xxkg)).isChecked());

		s.findViewById(R.id.qchc).performClick();
		assertEquals("清除完成", toast());

		s.findViewById(R.id.jcgx).performClick();
		// The dialog comes after an asynchronous version check; the wait also matches its exact
		// message, version included.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "发现新版本 2.3.0，是否现在升级？".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		// Accepting starts a service rather than an activity, so the started-service queue is
		// read.
		Intent download = shadowOf(s).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://api.example/download/app-2.3.0.apk", download.getStringExtra("url"));
		assertEquals("2.3.0", download.getStringExtra("versionName"));

		s.findViewById(R.id.contact_layout).performClick();
		assertEquals(ContactActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}
}

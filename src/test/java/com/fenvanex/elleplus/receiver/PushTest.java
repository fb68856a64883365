package com.fenvanex.elleplus.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.fenvanex.elleplus.AppTest;
import com.fenvanex.elleplus.activity.HomeActivity;
import com.fenvanex.elleplus.comm.Global;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

	private static void push(Application app, String title, String content) {
		app.sendBroadcast(new Intent(XGPushManager.ACTION).setPackage(app.getPackageName())
				.putExtra("title", title).putExtra("content", content));
	}

	@Test
	public void push() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		push(app, "新刊上线", "本周专题：城市与生活");
		waitFor(() -> shadowOf(nm).getNotification(2134) != null);
		Notification n = shadowOf(nm).getNotification(2134);
		assertEquals("新刊上线", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("本周专题：城市与生活", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertNotNull(app.getPackageManager().resolveActivity(open, 0));
		assertTrue(HomeActivity.class.isAssignableFrom(Class.forName(open.getComponent().getClassName())));

		// notifications switched off in the settings: nothing is posted
		nm.cancelAll();
		Global.setNotifyEnable(false);
		push(app, "再一条", "不显示");
		waitFor(() -> true);
		assertEquals(0, shadowOf(nm).size());
	}
}

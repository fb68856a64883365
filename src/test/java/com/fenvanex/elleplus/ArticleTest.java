/*
 * Drives the article screen against the local backend. It fetches an article and the channel list
 * as the home list would, launches the detail activity with them, and checks the body, votes,
 * favourites, text size, links, the script bridge, swipe, drawer, sharing and the offline case.
 * The helpers work together: device gives the phone an id, open waits until the web view has the
 * body and the favourite button has a tag, body reads the last HTML loaded, and js calls the
 * bridge by reflection. STATS carries the same device id, so favourites made here are read back
 * for this device.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvanex.elleplus.activity.DesActivity;
import com.fenvanex.elleplus.activity.VideoActivity;
import com.fenvanex.elleplus.model.Content;
import com.fenvanex.elleplus.model.MenuModel;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

public class ArticleTest extends AppTest {

	/**
	 * The id that device() sets; STATS embeds it, so querycollection answers for this same device.
	 */
	static final String DEVICE = "860000000000002";
	static final String CONTENT = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_content&contentid=";
	static final String STATS = "http://mobileappadmin.magazine.example/api/p.ashx?EquipmentId=" + DEVICE + "&m=";

	/** Gives the device its id, as the app reads it. */
	static void device() {
		Context app = RuntimeEnvironment.getApplication();
		// Set on the telephony shadow before any launch, so the app's statistics requests carry
		// this id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
	}

	/** Opens an article as the home list does (its content and the channel list from the backend) and waits for body and statistics. */
	static DesActivity open(String id) throws Exception {
		device();
		// The backend wraps the article in a data object, which is unwrapped into the model the
		// Content extra expects.
		Content c = JSON.parseObject(get(CONTENT + id)).getObject("data", Content.class);
		// Copied into an ArrayList because putExtra takes it as a Serializable, which a plain List
		// is not.
		ArrayList<MenuModel> menu = new ArrayList<>(JSON.parseObject(get("http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_getcatlist"))
				.getJSONArray("data").toJavaList(MenuModel.class));
		DesActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), DesActivity.class).putExtra("Content", c).putExtra("menuList", menu));
		// The title in the loaded HTML shows that the content arrived, and a set tag on the
		// favourite button is taken as the statistics answer having arrived.
		waitFor(() -> body(a).contains(c.getTitle()) && a.findViewById(R.id.fav).getTag() != null);
		return a;
	}

	static String body(Activity a) {
		ShadowWebView.LoadDataWithBaseURL last = shadowOf((WebView) a.findViewById(R.id.desc)).getLastLoadDataWithBaseURL();
		// Gives an empty string until the web view has loaded anything, so wait conditions can
		// call contains before the first load.
		return last == null ? "" : last.data;
	}

	/** Calls a method of the page's JS bridge, as the page's script would. */
	static void js(Activity a, String method, String... args) throws Exception {
		// The bridge is looked up by the name the page's script uses.
		Object bridge = shadowOf((WebView) a.findViewById(R.id.desc)).getJavascriptInterface("myJsf");
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		// getMethod needs the exact parameter types, all String here, so only bridge methods that
		// take strings can be called this way.
		Method m = bridge.getClass().getMethod(method, types);
		// Lets the call through even when the bridge's class is not public.
		m.setAccessible(true);
		m.invoke(bridge, (Object[]) args);
		// A single looper step with a condition that is already true runs whatever the bridge call
		// posted to the main thread.
		waitFor(() -> true);
	}

	/** Body, title, like shares after this device's vote, favourite on and off, text size, links and the JS bridge, right swipe, channel drawer. */
	@Test
	public void article() throws Exception {
		DesActivity a = open("5001");
		assertTrue(body(a).contains("for_android.js"));
		assertEquals("时装 FASHION", ((TextView) a.findViewById(R.id.title)).getText().toString());
		TextView likes = a.findViewById(R.id.xt), dislikes = a.findViewById(R.id.xk);
		// The like and dislike shares stay hidden until this device has voted.
		assertEquals(View.GONE, likes.getVisibility());

		a.findViewById(R.id.xiao).performClick();
		waitFor(() -> likes.getVisibility() == View.VISIBLE);
		assertEquals("75%", likes.getText().toString());
		assertEquals("25%", dislikes.getText().toString());
		// After the vote the ku button is disabled as well.
		assertFalse(a.findViewById(R.id.ku).isEnabled());

		a.findViewById(R.id.fav).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// The favourite is checked on the backend's per-device collection, not only through the
		// toast.
		assertTrue(get(STATS + "querycollection").contains("\"ArticleId\":5001"));
		a.findViewById(R.id.fav).performClick();
		waitFor(() -> "取消收藏".equals(toast()));
		// The second click removes it, so the id no longer appears anywhere in the answer.
		assertFalse(get(STATS + "querycollection").contains("5001"));

		a.findViewById(R.id.rightButton).performClick();
		waitFor(() -> "大号".equals(toast()));
		// The larger text size shows as a text zoom of 120 in the web view's settings.
		assertEquals(120, ((WebView) a.findViewById(R.id.desc)).getSettings().getTextZoom());

		// a related link in the body, then the bridge's article link
		String link = body(a).split("href=\"")[1].split("\"")[0].replace("&amp;", "&");
		WebView web = a.findViewById(R.id.desc);
		// Calling the web view client's shouldOverrideUrlLoading is how the test follows the link,
		// since the shadow web view cannot be tapped.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
		// The expected heading comes from the backend's own answer for that link, so no title is
		// fixed in the test.
		String linked = JSON.parseObject(get(link)).getJSONObject("data").getString("title");
		waitFor(() -> body(a).contains("<h1>" + linked));
		String other = JSON.parseObject(get(CONTENT + "5002")).getJSONObject("data").getString("title");
		js(a, "openArticle", "5002");
		waitFor(() -> body(a).contains("<h1>" + other));
		// the bridge's article is the one then favourited
		long t = System.currentTimeMillis() + 1000;
		// Lets a little over a second of wall time pass, with the looper running, before the next
		// favourite click.
		waitFor(() -> System.currentTimeMillis() > t);
		a.findViewById(R.id.fav).performClick();
		waitFor(() -> "收藏成功".equals(toast()));
		// The new favourite is 5002, so the article opened through the bridge replaced the current
		// one.
		assertTrue(get(STATS + "querycollection").contains("\"ArticleId\":5002"));
		js(a, "showPhotoDialog");
		// showPhotoDialog hides the footer, and hidePhotoDialog brings the header back.
		assertEquals(View.GONE, a.findViewById(R.id.footer).getVisibility());
		js(a, "hidePhotoDialog");
		assertEquals(View.VISIBLE, a.findViewById(R.id.header).getVisibility());
		js(a, "playVideo", "http://app.magazine.example/video/1.mp4");
		Intent video = nextStarted();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("http://app.magazine.example/video/1.mp4", video.getStringExtra("url"));

		web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// A move from x 100 to 650 (550 px) with only 20 px of vertical change, 50 ms apart,
		// counts as a right swipe and finishes the article.
		web.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 650, 320, 0));
		assertTrue(a.isFinishing());

		// A fresh article is opened because the first one is finishing.
		DesActivity b = open("5001");
		ListView channels = b.findViewById(R.id.left_drawer);
		channels.performItemClick(null, 2, 2);
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// The drawer's position goes back in the result, and the home list uses it to switch
		// channel.
		assertEquals(2, shadowOf(b).getResultIntent().getIntExtra("position", -1));
	}

	/** The share button opens the share panel; each button shares through its platform, whose answer (an error here) reaches the article. */
	@Test
	public void shareButtons() throws Exception {
		DesActivity a = open("5001");
		a.findViewById(R.id.share).performClick();
		DrawerLayout drawer = a.findViewById(R.id.full_screen);
		// the drawer slides in as frames are drawn
		waitFor(() -> {
			// The drawer's slide advances as frames are drawn, so the decor view is drawn on each
			// pass until the right drawer reports open.
			a.getWindow().getDecorView().draw(new Canvas());
			return drawer.isDrawerOpen(a.findViewById(R.id.full_view));
		});
		// Each share button is paired with the log text its failure must produce, because no share
		// client or service is present here.
		Object[][] buttons = {{R.id.sinaButton, "no SinaWeibo share service"}, {R.id.qzoneButton, "no QZone share service"},
				{R.id.wechatfButton, "friends.Wechat.clientMissing"}, {R.id.wechatqButton, "WechatMoments.clientMissing"},
				{R.id.pocketButton, "no Pocket share service"}, {R.id.emailButton, "no Email share service"}};
		for (Object[] b : buttons) {
			// The log is cleared so that an earlier button's message cannot satisfy this button's
			// wait.
			ShadowLog.clear();
			a.findViewById((Integer) b[0]).performClick();
			// Only messages under the elleplus tag that start with DesActivity's name count, so
			// the error must have reached the article itself.
			waitFor(() -> ShadowLog.getLogsForTag("elleplus").stream()
					.anyMatch(l -> l.msg.startsWith(DesActivity.class.getName()) && l.msg.contains((String) b[1])));
		}
	}

	/** No network: a tapped link and a like fail and the article stays open. */
	@Test
	public void offline() throws Exception {
		DesActivity a = open("5001");
		WebView web = a.findViewById(R.id.desc);
		String link = body(a).split("href=\"")[1].split("\"")[0].replace("&amp;", "&");
		// With the backend stopped every request fails, and finally restarts it even if an
		// assertion throws.
		Backend.stop();
		try {
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
			long t = System.currentTimeMillis() + 1500;
			// Gives the failed request 1.5 s of wall time to come back on the main looper before
			// the next step.
			waitFor(() -> System.currentTimeMillis() > t);
			a.findViewById(R.id.xiao).performClick();
			long u = System.currentTimeMillis() + 1500;
			waitFor(() -> System.currentTimeMillis() > u);
			// Neither failure may close the article.
			assertFalse(a.isFinishing());
		} finally {
			Backend.start(80);
		}
	}
}

/*
 * Runs the video player and the in-app browser. video() registers media info for a url so
 * ShadowMediaPlayer can play it, launches VideoActivity, and calls surfaceCreated on the surface's
 * callbacks by hand because no real surface is made. It then follows playback to the touch that
 * ends it. browser() sets a signed-in account before launching CustomWebviewActivity, checks the
 * cookie for the app's host, walks a two-entry history through the toolbar, and confirms a foreign
 * host gets no cookie.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.fenvanex.elleplus.activity.CustomWebviewActivity;
import com.fenvanex.elleplus.activity.VideoActivity;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.model.AccountModel;
import com.fenvanex.elleplus.ui.Player;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

public class VideoBrowserTest extends AppTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/** The video plays its url in landscape once the surface exists, a touch stops it and closes. */
	@Test
	public void video() {
		String url = "http://app.magazine.example/video/1.mp4";
		// Without media info for this data source the shadow player cannot reach playing; 60000 is
		// the duration in ms and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoActivity v = launch(new Intent(app, VideoActivity.class).putExtra("url", url));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
		SurfaceView surface = v.findViewById(R.id.surfaceView1);
		Player player = null;
		// Every callback gets surfaceCreated, and the last one is taken as the Player, so the cast
		// fails if another kind of callback comes last.
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
			player = (Player) cb;
		}
		// Effectively final copy so the lambda below can read it.
		Player p = player;
		waitFor(() -> p.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(p.mediaPlayer).getDataSource());
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The touch leaves the player's mediaPlayer field null, which is checked directly.
		assertNull(p.mediaPlayer);
		assertTrue(v.isFinishing());
	}

	/** The in-app browser loads its url with the signed-in account's cookie; back, forward, reload and close. */
	@Test
	public void browser() {
		AccountModel account = new AccountModel();
		account.setMobile("13800138000");
		account.setOpenId("100001");
		account.setPassWord("e14fcd72fc01736928c70c08a0328de5");
		// Global.currentAccount is static and is set before launch, so the screen sees a signed-in
		// account when it loads the page.
		Global.currentAccount = account;
		String url = "http://app.example/event/2787/1", next = "http://app.example/event/2787/2";
		CustomWebviewActivity b = launch(new Intent(app, CustomWebviewActivity.class).putExtra("url", url));
		WebView web = b.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(web);
		assertEquals(url, shadow.getLastLoadedUrl());
		String cookie = CookieManager.getInstance().getCookie(url);
		// The cookie itself is the failure message, so a mismatch shows what was actually set.
		assertTrue(cookie, cookie.contains("mobile=13800138000") && cookie.contains("uid=100001")
				&& cookie.contains("password=e14fcd72fc01736928c70c08a0328de5"));

		// the page's history after following one link
		shadow.pushEntryToHistory(url);
		// Seeds the shadow history with two pages so that back and forward have somewhere to go.
		shadow.pushEntryToHistory(next);
		b.findViewById(R.id.goback).performClick();
		waitFor(() -> url.equals(web.getOriginalUrl()));
		b.findViewById(R.id.goqj).performClick();
		waitFor(() -> next.equals(web.getOriginalUrl()));
		b.findViewById(R.id.sx).performClick();
		// Exactly one reload is expected per click.
		waitFor(() -> shadow.getReloadInvocations() == 1);
		b.findViewById(R.id.close).performClick();
		waitFor(b::isFinishing);

		// a page on a host that isn't the app's own (an ad's) gets no account cookie
		String ad = "http://ads.test/click";
		launch(new Intent(app, CustomWebviewActivity.class).putExtra("url", ad));
		// Null means no cookie of any kind for that url.
		assertNull(CookieManager.getInstance().getCookie(ad));
	}
}

/*
 * Checks what application start-up leaves behind and how the loading and open screens hand off.
 * start() first reads static state that start-up set (context, tracker, image loader, ad map, push
 * registration). It then launches the loading screen repeatedly until every entry in the open feed
 * has been shown once, and finally stops the backend to check the fallback to the home list.
 * openScreen() launches the open screen straight from feed entries and checks both ways on, the
 * logo's visibility and the case with no entry. Both tests read the feed through openEntries().
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fenvanex.elleplus.activity.HomeActivity_;
import com.fenvanex.elleplus.activity.LoadingActivity;
import com.fenvanex.elleplus.activity.LoadingMoiveActivity;
import com.fenvanex.elleplus.activity.LoadingMoiveActivity_;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.model.OpenModel;
import com.fenvanex.elleplus.utils.Utils;
import com.ixlelio.ellemen.R;
import com.lee.pullrefresh.app.ElleApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;

/** The start and the open screen. */
public class LaunchTest extends AppTest {

	/**
	 * Feed whose data array lists the open entries; both tests compare the screens against what it
	 * returns.
	 */
	static final String OPEN_URL = "http://app.menmagazine.example/?app=rss&controller=elleplus&action=elleplus_open";

	/**
	 * Maps the data array to OpenModel objects in feed order, and openScreen relies on that order
	 * for entries 0 and 1. A failed fetch or parse, or a missing data array, ends in an exception.
	 */
	static List<OpenModel> openEntries() throws Exception {
		return JSON.parseObject(get(OPEN_URL)).getJSONArray("data").toJavaList(OpenModel.class);
	}

	/**
	 * Targets LoadingActivity by explicit package and class name, the way a launcher start does.
	 */
	static Intent loading() {
		return new Intent().setClassName("com.ixlelio.ellemen", LoadingActivity.class.getName());
	}

	@Test
	public void start() throws Exception {
		// Start-up has already run before the test body, so these checks only read what it left in
		// statics.
		Application app = RuntimeEnvironment.getApplication();
		assertSame(app, Global.mContext);
		assertNotNull(ElleApplication.tracker());
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("2130#2139#2140", Common.adMap.get("44"));
		// push registers under the stored account's user id, else the device id
		Intent reg = null;
		// Keeps the last push register broadcast sent so far; if there was none, reg stays null
		// and the read below throws.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (XGPushManager.ACTION.equals(i.getAction()) && "register".equals(i.getStringExtra("type"))) {
				reg = i;
			}
		}
		// The account id is what gets compared, so the expected value follows whichever branch
		// applies when the test runs.
		assertEquals(Global.currentAccount != null ? Global.currentAccount.getUserId() : Utils.getImei(app), reg.getStringExtra("account"));

		// each start opens the open screen with one of the entries; every entry, the last too, gets its turn
		Set<String> all = new HashSet<>(), seen = new HashSet<>();
		for (OpenModel m : openEntries()) {
			all.add(m.getDescription());
		}
		// The entry a start picks is not fixed here, so launches repeat until each description has
		// been seen, capped at 40; if the cap is hit first, the set comparison after the loop
		// fails.
		for (int n = 0; n < 40 && seen.size() < all.size(); n++) {
			LoadingActivity a = launch(loading());
			Intent next = nextStarted();
			assertEquals(LoadingMoiveActivity_.class.getName(), next.getComponent().getClassName());
			// Entries are told apart by description only, so two entries sharing one count once in
			// both sets.
			seen.add(((OpenModel) next.getSerializableExtra(LoadingMoiveActivity.DATA)).getDescription());
			assertTrue(a.isFinishing());
		}
		assertEquals(all, seen);

		// no open entry (the fetch fails): straight to the home list
		Backend.stop();
		// With the fetch failing, the loading screen skips the open screen entirely.
		launch(loading());
		assertEquals(HomeActivity_.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openScreen() throws Exception {
		List<OpenModel> entries = openEntries();
		OpenModel entry = entries.get(0);
		// Passes the first entry as a serializable extra under the same DATA key the loading
		// screen uses in start().
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadingMoiveActivity_.class).putExtra(LoadingMoiveActivity.DATA, entry);
		LoadingMoiveActivity a = launch(intent);
		assertTrue(texts(a.getWindow().getDecorView()).contains(entry.getDescription()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.elle_logo).getVisibility());
		a.findViewById(R.id.startBtn).performClick();
		assertEquals(HomeActivity_.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Only the most recent tracker hit is checked, so hits recorded while launching do not
		// matter.
		assertEquals("start", ElleApplication.tracker().hits.get(ElleApplication.tracker().hits.size() - 1).get("category"));

		// the second entry has no logo: hidden; the image also goes on
		a = launch(intent.putExtra(LoadingMoiveActivity.DATA, entries.get(1)));
		// Needs at least two feed entries, the second without a logo, or entries.get(1) throws or
		// the visibility check fails.
		assertEquals(View.GONE, a.findViewById(R.id.elle_logo).getVisibility());
		a.findViewById(R.id.webImageview).performClick();
		assertEquals(HomeActivity_.class.getName(), nextStarted().getComponent().getClassName());

		// no entry: straight on
		a = launch(new Intent(RuntimeEnvironment.getApplication(), LoadingMoiveActivity_.class));
		// The home list is started during launch itself, with no click needed.
		assertEquals(HomeActivity_.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}

/*
 * Exercises the home activity against the backend. home() launches it and waits for rows; titles
 * reads what the backend serves for a list query; rows reads the list's items with ad rows marked;
 * withAds builds the expected rows with an ad after each of the first articles. scroll and drag
 * move the list and its pull-to-refresh view as a finger would, which homeList uses to add the
 * next page and reload the first. channels switches lists from the drawer and from an article's
 * result, and rightDrawer checks the drawer's buttons and the double back press.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvanex.elleplus.activity.CollectionActivity_;
import com.fenvanex.elleplus.activity.DesActivity;
import com.fenvanex.elleplus.activity.HomeActivity;
import com.fenvanex.elleplus.activity.HomeActivity_;
import com.fenvanex.elleplus.activity.LoginActivity_;
import com.fenvanex.elleplus.activity.PersonalCenterActivity_;
import com.fenvanex.elleplus.activity.SettingActivity_;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.model.AccountModel;
import com.fenvanex.elleplus.model.Content;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home list, its channels and the right drawer. */
public class HomeTest extends AppTest {

	/**
	 * Each list query is appended to this prefix, for example homelist&pagenum=1&num=10.
	 */
	static final String LIST = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_";

	/** The titles the backend serves for a list page. */
	static List<String> titles(String query) throws Exception {
		List<String> out = new ArrayList<>();
		for (Object o : JSON.parseObject(get(LIST + query)).getJSONArray("data")) {
			out.add(((JSONObject) o).getString("title"));
		}
		return out;
	}

	/** The list's rows (headers left out): article titles, ad rows as "ad <id>". */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		// Starts after the header views so the refresh header is left out; positions still count
		// headers, which is why position 1 is the first article elsewhere.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			Content c = (Content) list.getItemAtPosition(i);
			// A viewType of 1 marks an ad row, named by its cid.
			out.add(c.viewType == 1 ? "ad " + c.cid : c.getTitle());
		}
		return out;
	}

	static List<String> withAds(List<String> titles, String... ads) {
		List<String> out = new ArrayList<>(titles);
		// Inserting from the last ad backwards puts ad i right after title i. For example, titles
		// [a,b,c] with ads [x,y] become [a,b,y,c] and then [a,x,b,y,c]. There must be no more ads
		// than titles, or add throws.
		for (int i = ads.length - 1; i >= 0; i--) {
			out.add(i + 1, "ad " + ads[i]);
		}
		return out;
	}

	static HomeActivity home() {
		HomeActivity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity_.class));
		ListView list = home.findViewById(android.R.id.list);
		// More than one item means the header plus at least one row.
		waitFor(() -> list.getCount() > 1);
		return home;
	}

	/** Scrolls the list to its end (1) or start (-1), as a fling would. */
	static void scroll(ListView list, int direction) {
		while (list.canScrollList(direction)) {
			// 300 px a step until the list reports it can go no further in that direction.
			list.scrollListBy(direction * 300);
		}
	}

	/** Drags on the pull-to-refresh view from y0 to y1. */
	static void drag(View v, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		// Down at y0, a first move of 20 px toward y1, a move to y1 and up there; drag(v, 400, 50)
		// gives 400, 380, 50, 50.
		float[] ys = { y0, y0 + Math.signum(y1 - y0) * 20, y1, y1 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// All events share one down time and are spaced 50 ms apart; each is recycled after
			// dispatch because obtain takes it from a pool.
			MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void homeList() throws Exception {
		HomeActivity home = home();
		ListView list = home.findViewById(android.R.id.list);
		List<String> page1 = titles("homelist&pagenum=1&num=10"), page2 = titles("homelist&pagenum=2&num=10");
		// The first page has three ad rows, one after each of its first three articles.
		assertEquals(withAds(page1, "2130", "2139", "2140"), rows(list));
		// Child 0 is the refresh header, which shows the last update time.
		assertTrue(texts(list.getChildAt(0)).get(0).startsWith("最后更新时间："));

		// the first row: channel, time, title, description, and the like share fetched for it
		Content c = (Content) list.getItemAtPosition(1);
		JSONObject n = JSON.parseObject(get("http://mobileappadmin.magazine.example/api/p.ashx?m=getEnjoyNum&ArticleId=" + c.getContentid()));
		// The like share is enjoy × 100 / (enjoy + noenjoy) with integer division, so 3 and 1 give
		// 75%; both zero would divide by zero.
		String share = n.getIntValue("enjoynum") * 100 / (n.getIntValue("enjoynum") + n.getIntValue("noenjoynum")) + "%";
		// The share is fetched per row after the row is shown, so the test waits for it.
		waitFor(() -> texts(list.getChildAt(1)).contains(share));
		assertEquals(List.of(c.getCat_title() + "  " + c.getEnglish_title(), c.getPublished(), c.getTitle(), c.getDescription(), "喜欢 ", share),
				texts(list.getChildAt(1)));

		// pull up at the end of the list: the next page is added
		View pull = home.findViewById(R.id.home_list);
		scroll(list, 1);
		// At the end of the list, a drag up from 400 to 50 asks for the next page.
		drag(pull, 400, 50);
		// The second page is appended with no ad rows of its own.
		List<String> more = withAds(page1, "2130", "2139", "2140");
		more.addAll(page2);
		waitFor(() -> rows(list).size() > 13);
		assertEquals(more, rows(list));

		// pull down at the top: the first page again
		scroll(list, -1);
		drag(pull, 50, 400);
		// The first page alone, its ten articles plus three ads, makes 13 rows.
		waitFor(() -> rows(list).size() == 13);
		assertEquals(withAds(page1, "2130", "2139", "2140"), rows(list));
	}

	@Test
	public void channels() throws Exception {
		HomeActivity home = home();
		ListView list = home.findViewById(android.R.id.list);
		ListView drawer = home.findViewById(R.id.left_drawer);
		TextView sub = home.findViewById(R.id.subTitle);
		// More than two children means the channels have loaded.
		waitFor(() -> drawer.getChildCount() > 2);
		assertEquals(List.of("首页 HOME"), texts(drawer.getChildAt(0)));
		assertEquals(List.of("时装 FASHION"), texts(drawer.getChildAt(1)));

		// picking a channel: its name in the title bar, its articles in the list
		drawer.performItemClick(drawer.getChildAt(1), 1, 1);
		// A channel list has one ad after its first article; catid 6 is the channel at drawer
		// position 1.
		List<String> fashion = withAds(titles("channellist&catid=6&pagenum=1&num=10"), "2131");
		waitFor(() -> rows(list).equals(fashion));
		assertEquals(View.VISIBLE, home.findViewById(R.id.titleLayout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.title).getVisibility());
		assertEquals("时装 FASHION", sub.getText().toString());

		// an article's channel menu answers with a position: that channel
		list.performItemClick(list.getChildAt(1), 1, 0);
		// Position 1 is the first article after the header, and the article is started for a
		// result.
		ShadowActivity.IntentForResult des = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(DesActivity.class.getName(), des.intent.getComponent().getClassName());
		assertEquals(fashion.get(0), ((Content) des.intent.getSerializableExtra("Content")).getTitle());
		// A result with position 2 switches home to the drawer's third channel, catid 17.
		shadowOf(home).receiveResult(des.intent, Activity.RESULT_OK, new Intent().putExtra("position", 2));
		List<String> grooming = withAds(titles("channellist&catid=17&pagenum=1&num=10"), "2132");
		waitFor(() -> rows(list).equals(grooming));
		assertEquals("美容 GROOMING", sub.getText().toString());

		// catid 44: back to the home list
		drawer.performItemClick(drawer.getChildAt(0), 0, 0);
		// The home list comes back with its three ads.
		List<String> all = withAds(titles("homelist&pagenum=1&num=10"), "2130", "2139", "2140");
		waitFor(() -> rows(list).equals(all));
		assertEquals(View.VISIBLE, home.findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.titleLayout).getVisibility());
	}

	@Test
	public void rightDrawer() {
		HomeActivity home = home();
		DrawerLayout drawers = home.findViewById(R.id.full_screen);
		View right = home.findViewById(R.id.full_view);
		home.findViewById(R.id.puls).performClick();
		waitFor(() -> {
			drawers.computeScroll(); // a frame's step of the drawer's slide (nothing draws frames here)
			return drawers.isDrawerOpen(right);
		});

		home.findViewById(R.id.favButton).performClick();
		assertEquals(CollectionActivity_.class.getName(), nextStarted().getComponent().getClassName());
		home.findViewById(R.id.settingsButton).performClick();
		assertEquals(SettingActivity_.class.getName(), nextStarted().getComponent().getClassName());
		// With no account the login button opens the login screen; with one it opens the personal
		// centre carrying that account.
		Global.currentAccount = null;
		home.findViewById(R.id.login).performClick();
		assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
		AccountModel account = new AccountModel();
		account.setUserId("100001");
		Global.currentAccount = account;
		home.findViewById(R.id.login).performClick();
		Intent pc = nextStarted();
		Global.currentAccount = null;
		assertEquals(PersonalCenterActivity_.class.getName(), pc.getComponent().getClassName());
		assertEquals("100001", ((AccountModel) pc.getSerializableExtra("personal_center_data")).getUserId());

		// back: the first press warns, a second within 2 s exits
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// The first back press only shows a toast, and the process is not killed.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		home.dispatchKeyEvent(back);
		// The second press kills the process, which the process shadow records instead of ending
		// the test run.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}

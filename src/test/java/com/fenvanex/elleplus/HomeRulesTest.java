package com.fenvanex.elleplus;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvanex.elleplus.activity.HomeActivity;
import com.fenvanex.elleplus.activity.HomeActivity_;
import com.fenvanex.elleplus.activity.PersonalCenterActivity;
import com.fenvanex.elleplus.adapter.HomeAdapter;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.model.BaseModel;
import com.fenvanex.elleplus.model.Content;
import com.ixlelio.ellemen.R;
import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The home list's answers as the request callbacks hand them on, and AppMgr's routing to the home list. */
public class HomeRulesTest extends AppTest {

	static BaseModel<Content> answer(String... ids) {
		List<Content> list = new ArrayList<>();
		for (String id : ids) {
			Content c = new Content();
			c.setContentid(id);
			c.setTitle("t" + id);
			c.setLikeNum("50%");
			list.add(c);
		}
		BaseModel<Content> m = new BaseModel<>();
		m.setData(list);
		return m;
	}

	@Test
	public void adRowsAndDroppedContent() {
		HomeActivity home = HomeTest.home();
		ListView list = home.findViewById(android.R.id.list);
		// a first page shorter than the home ad ids: one ad row after each article, the ids in order
		home.aidsendMessage(100, answer("1", "2"));
		waitFor(() -> list.getCount() == 5);
		assertEquals(List.of("t1", "ad 2130", "t2", "ad 2139"), HomeTest.rows(list));
		// a next page: appended without ad rows, content 200522 left out
		home.aidsendMessage(101, answer("3", "200522", "4"));
		waitFor(() -> list.getCount() > 5);
		assertEquals(List.of("t1", "ad 2130", "t2", "ad 2139", "t3", "t4"), HomeTest.rows(list));
	}

	/** An ad row's banner, when it arrives, goes into its own row; a row bound again keeps nothing of its earlier item. */
	@Test
	public void adBanners() throws Exception {
		HomeActivity home = HomeTest.home();
		ListView list = home.findViewById(android.R.id.list);
		home.aidsendMessage(100, answer("1", "2"));
		waitFor(() -> list.getCount() == 5);
		HomeAdapter adapter = (HomeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Field banner = HomeAdapter.class.getDeclaredField("banner"), listener = QuabevikBannerAd.class.getDeclaredField("listener");
		banner.setAccessible(true);
		listener.setAccessible(true);
		View row = adapter.getView(1, null, list);
		QuabevikBannerAd first = (QuabevikBannerAd) banner.get(adapter);
		adapter.getView(3, null, list);
		((AdListener) listener.get(first)).onReceiveAd(first);
		ViewGroup layout = row.findViewById(R.id.layout_banner);
		assertSame(layout, first.getParent());
		adapter.getView(1, row, list);
		((AdListener) listener.get(first)).onReceiveAd(first);
		assertEquals(0, layout.getChildCount());
		// an article row bound again to one whose like share is still loading shows none from before
		View article = adapter.getView(0, null, list);
		adapter.getItem(2).setLikeNum("");
		adapter.getView(2, article, list);
		assertFalse(texts(article).contains("50%"));
	}

	@Test
	public void appMgrRouting() {
		ActivityController<HomeActivity_> c = Robolectric.buildActivity(HomeActivity_.class).setup();
		HomeActivity home = c.get();
		ListView list = home.findViewById(android.R.id.list);
		TextView sub = home.findViewById(R.id.subTitle);
		waitFor(() -> ((ListView) home.findViewById(R.id.left_drawer)).getCount() > 2);
		// each key gets its own type and object
		Global.mAppMgr.refreshActivityData(new int[] { Common.personal_center_activity_refresh_type, Common.home_activity_refresh_type },
				new int[] { PersonalCenterActivity.ACTIVITY_FINISH_TYPE, HomeActivity.refresh_channl_data }, new Object[] { 1, 2 });
		waitFor(() -> "美容 GROOMING".equals(sub.getText().toString()) && list.getCount() > 2);
		Global.mAppMgr.refreshActivityData(new int[] { Common.home_activity_refresh_type }, new int[] { HomeActivity.refresh_channl_data }, new Object[] { 0 });
		waitFor(() -> home.findViewById(R.id.title).getVisibility() == View.VISIBLE && list.getCount() == 14);
		// a destroyed home list is no longer reached
		c.pause().stop().destroy();
		Global.mAppMgr.refreshActivityData(new int[] { Common.home_activity_refresh_type }, new int[] { HomeActivity.refresh_channl_data }, new Object[] { 1 });
		waitFor(() -> true);
		assertEquals(View.VISIBLE, home.findViewById(R.id.title).getVisibility());
	}
}

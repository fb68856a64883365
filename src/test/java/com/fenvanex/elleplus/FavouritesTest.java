/*
 * Walks through the favourites screen against the backend. Home is launched first so that its
 * channel list is loaded. An empty collection gives the no-data toast. Two favourites are then
 * added straight through the statistics URL, and 5002 shows in the first row. Deleting that row
 * through its menu removes it on the backend. Opening the remaining row starts the article for a
 * result, and the article's channel position closes the favourites and switches home to that
 * channel.
 */
package com.fenvanex.elleplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenvanex.elleplus.activity.CollectionActivity_;
import com.fenvanex.elleplus.activity.DesActivity;
import com.fenvanex.elleplus.activity.HomeActivity;
import com.fenvanex.elleplus.activity.HomeActivity_;
import com.fenvanex.elleplus.model.Content;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class FavouritesTest extends AppTest {

	/** Empty toast, the device's favourites listed, swipe-menu delete, open an article, its channel result goes to home. */
	@Test
	public void favourites() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ArticleTest.device();
		HomeActivity home = launch(new Intent(app, HomeActivity_.class));
		// More than two items means the channels have arrived; the channel switch at the end looks
		// up position 2 in them.
		waitFor(() -> HomeActivity.memuAdapter.getCount() > 2);
		Intent intent = new Intent(app, CollectionActivity_.class);
		launch(intent);
		waitFor(() -> "没有搜索到相关数据".equals(toast()));

		get(ArticleTest.STATS + "collection&ArticleId=5001");
		get(ArticleTest.STATS + "collection&ArticleId=5002");
		String title = JSON.parseObject(get(ArticleTest.CONTENT + "5002")).getJSONObject("data").getString("title");
		Activity c = launch(intent);
		ListView list = c.findViewById(R.id.list_view);
		waitFor(() -> list.getChildCount() == 2);
		// The row shows the title, the channel name and the delete button text, in that order.
		assertEquals(Arrays.asList(title, "美容", "删除"), texts(list.getChildAt(0)));

		((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
		waitFor(() -> list.getChildCount() == 1);
		String left = get(ArticleTest.STATS + "querycollection");
		assertTrue(left.contains("\"ArticleId\":5001"));
		assertFalse(left.contains("5002"));

		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult open = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(DesActivity.class.getName(), open.intent.getComponent().getClassName());
		// The remaining row is 5001, passed as the Content extra.
		assertEquals("5001", ((Content) open.intent.getSerializableExtra("Content")).getContentid());
		// Position 2 is the channel whose English name later shows as home's subtitle.
		shadowOf(c).receiveResult(open.intent, Activity.RESULT_OK, new Intent().putExtra("position", 2));
		assertTrue(c.isFinishing());
		waitFor(() -> "美容 GROOMING".equals(((TextView) home.findViewById(R.id.subTitle)).getText().toString()));
	}
}

/*
 * Checks the section list and the events screen. The list fills asynchronously to three rows. Row
 * 1 is built fresh and its texts and link are checked. The same view is then rebound to item 2
 * after its description and URL are blanked, to show that a recycled row keeps nothing from
 * before. The events screen must open titled and empty.
 */
package com.fenvanex.elleplus.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvanex.elleplus.AppTest;
import com.fenvanex.elleplus.model.SectionModel;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class EventsTest extends AppTest {

	@Test
	public void events() {
		SectionActivity_ s = Robolectric.buildActivity(SectionActivity_.class).setup().get();
		ListView list = s.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == 3);
		// A null convertView forces a newly inflated row.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(List.of("摄影征集", "投稿作品将有机会刊登在下一期。", "查看详情"), texts(row));
		row.findViewById(R.id.action_url).performClick();
		Intent page = nextStarted();
		assertEquals(CustomWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://app.example/event/2787/2", page.getStringExtra("url"));
		// the row bound again to an event with neither description nor link keeps neither from before
		SectionModel next = (SectionModel) list.getAdapter().getItem(2);
		next.setDescription("");
		next.setURL("");
		// Passing the old row exercises recycling; the item was edited in place, so the adapter
		// sees the blank fields.
		list.getAdapter().getView(2, row, list);
		assertEquals(List.of("新刊试读", "查看详情"), texts(row));
		row.findViewById(R.id.action_url).performClick();
		// With an empty URL the link button starts nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		EventActivity_ e = Robolectric.buildActivity(EventActivity_.class).setup().get();
		assertEquals("活动中心", ((TextView) e.findViewById(R.id.title)).getText().toString());
		assertEquals(0, ((ListView) e.findViewById(R.id.event_list)).getAdapter().getCount());
	}
}

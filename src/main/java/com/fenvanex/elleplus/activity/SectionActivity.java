/*
 * Shows a list of activity-center sections fetched from the server. init() attaches an empty
 * SectionAdapter and then sends one request under elleplus_getSection_type. aidHandleMessage
 * parses the JSON reply into SectionModel objects and swaps them into the adapter. FAILURE and
 * success both hide the progress dialog that init() opened.
 */
package com.fenvanex.elleplus.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.google.gson.reflect.TypeToken;
import com.fenvanex.elleplus.adapter.SectionAdapter;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.model.SectionModel;
import com.fenvanex.elleplus.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.section_activity)
public class SectionActivity extends BaseActivity {
	@ViewById
	TextView title;
	@ViewById
	TextView back;
	@ViewById
	ListView list_view;
	SectionAdapter sectionAdapter;
	private static final String TAG = SectionActivity.class.getName();
	/**
	 * Request code shared by setHttp and the matching case in aidHandleMessage.
	 */
	private static final int elleplus_getSection_type = 100;
	public static final String DATA = "section_data";

	@AfterViews
	void init() {
		title.setText("活动中心");
		// The adapter starts with an empty list, so the ListView can be bound before any data
		// arrives.
		List<SectionModel> list = new ArrayList<SectionModel>();
		sectionAdapter = new SectionAdapter(this, list);
		list_view.setAdapter(sectionAdapter);

		HashMap<String, Object> map = new HashMap<String, Object>();
		// A fixed section id is sent with every request.
		map.put("sectionid","2787");
		showProgressDialog("正在加载数据,请稍后...");
		setHttp("http://app.example/?app=rss&controller=elleplus&action=elleplus_getSection&", map, elleplus_getSection_type);
	}

	@Click(R.id.back)
	void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void aidHandleMessage(int what, Object obj) {
		super.aidHandleMessage(what, obj);
		switch (what) {
		case FAILURE:
			hideProgressDialog();
			break;
		case elleplus_getSection_type:
			hideProgressDialog();
			if (obj != null) {
				String reslut = obj.toString();
				// The TypeToken keeps the generic List<SectionModel> type so JsonUtil can build
				// typed elements.
				List<SectionModel> list = JsonUtil.fromJson(reslut, new TypeToken<List<SectionModel>>() {
				}.getType());
				// When the result is null or empty, a toast is shown and the adapter keeps its
				// current contents.
				if (list == null || list.size() == 0) {
					NotifyMgr.showElleToastLonger("没有搜索到相关数据");
					return;
				}
				// The adapter's list is replaced outright rather than appended to, so each reply
				// fully redraws the list.
				sectionAdapter.mList = list;
				sectionAdapter.notifyDataSetChanged();
			}
			break;

		}
	}
}

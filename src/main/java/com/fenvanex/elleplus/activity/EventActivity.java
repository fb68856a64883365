/*
 * Shows the event center: a list backed by an EventAdapter built from the activity alone, with no
 * request made here.
 */
package com.fenvanex.elleplus.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.adapter.EventAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.event_activity)
/**
 * 活动
 */
public class EventActivity extends BaseActivity {

    @ViewById
    TextView title;
    @ViewById
    ListView event_list;

    /**
     * Called by AndroidAnnotations after title and event_list are injected.
     */
    @AfterViews
    void init() {
        title.setText("活动中心");

        EventAdapter adapter = new EventAdapter(this);
        event_list.setAdapter(adapter);
    }
}

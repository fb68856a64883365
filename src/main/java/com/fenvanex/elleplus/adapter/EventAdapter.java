/*
 * Always starts its SectionAdapter base with a fresh, empty list of SectionModel items.
 */
package com.fenvanex.elleplus.adapter;

import android.content.Context;

import com.fenvanex.elleplus.model.SectionModel;

import java.util.ArrayList;

/**
 * 活动列表：活动中心不传数据，列表为空
 */
public class EventAdapter extends SectionAdapter {

    public EventAdapter(Context context) {
        super(context, new ArrayList<SectionModel>());
    }
}

/*
 * Fills a list of section entries from SectionModel objects, each row showing a thumbnail, a
 * title, a description and a tappable link view. getView reuses inflated rows through ViewHolder
 * and sets every field on every call. Setting each field each time keeps a recycled row from
 * showing the previous entry's content or link.
 */
package com.fenvanex.elleplus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.model.SectionModel;
import com.fenvanex.elleplus.ui.WebImageView;
import com.fenvanex.elleplus.utils.Utils;

import java.util.List;

public   class SectionAdapter extends BaseAdapter {
	public List<SectionModel> mList;
	private Context context;

	public SectionAdapter(Context context,List<SectionModel> mList) {
		this.context = context;
		this.mList =mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SectionModel getItem(int position) {
		return   mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_item, null);
			holder.webImageView = (WebImageView) convertView.findViewById(R.id.webImageView);
			holder.action_name = (TextView) convertView.findViewById(R.id.action_name);
			holder.action_des = (TextView) convertView.findViewById(R.id.action_des);
			holder.action_url = (TextView) convertView.findViewById(R.id.action_url);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the anonymous click listener below can capture this row's model.
		final SectionModel model = mList.get(position);
		
		// Empty or null values are replaced with null or "" rather than skipped, so a reused row
		// does not keep the last entry's image or text.
		if (!TextUtils.isEmpty(model.getThumb())) {
			holder.webImageView.setUrl(model.getThumb());
	    } else {
			holder.webImageView.setUrl(null);
	    }
		if (!TextUtils.isEmpty(model.getTitle())) {
			holder.action_name.setText(model.getTitle());
	    } else {
			holder.action_name.setText("");
	    }
		if (!TextUtils.isEmpty(model.getDescription())) {
			holder.action_des.setText(model.getDescription());
	    } else {
			holder.action_des.setText("");
	    }
		// The listener is removed when the URL is empty, so a recycled row cannot open a link that
		// belonged to an earlier entry.
		if (!TextUtils.isEmpty(model.getURL())) {
			holder.action_url.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the URL from the captured model when the click happens, not when the
					// row was bound.
					Utils.openUrl(model.getURL(), context );
				}
			});
	    } else {
			holder.action_url.setOnClickListener(null);
	    }
		
		return convertView;
	}

	class ViewHolder {
		WebImageView webImageView;
		TextView action_name;
		TextView action_des;
		TextView action_url;
	}
}

/*
 * Backs a list of menu categories, one row per MenuModel, and marks one row as selected. getView
 * builds or reuses a row through ViewHolder and restyles it on every call. The selected row gets
 * white text on red with its divider hidden, and every other row has that styling undone.
 * setSelectItem only stores the index, so it shows once rows are drawn again.
 */
package com.fenvanex.elleplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.model.MenuModel;

import java.io.Serializable;
import java.util.ArrayList;

public class MemuAdapter extends BaseAdapter implements Serializable {

	/**
	 * Public and not copied, so getCount, getItem and getView read the same list the caller holds
	 * and edits.
	 */
	public ArrayList<MenuModel> mList;
	private Context context;

	public MemuAdapter(Context context, ArrayList<MenuModel> mList) {
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0, so the first row is drawn as selected until setSelectItem is called.
	 */
	private int selectItem = 0;

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item, null);
			holder.menu_name = (TextView) convertView.findViewById(R.id.menu_name);
			holder.line = (TextView) convertView.findViewById(R.id.line);
			// The fade runs only when a row view is first inflated, not when a recycled view is
			// reused. Positions 0 to 3 get a1 and position 4 onward gets a2.
			if (position>3) {
				Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.a2);
				holder.menu_name.startAnimation(alphaAnimation);
			}else{
				Animation alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.a1);
				holder.menu_name.startAnimation(alphaAnimation);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MenuModel item = (MenuModel) getItem(position);
		// Both branches set text colour, background and divider visibility, because a recycled
		// view may still carry the selected row's styling.
		if (selectItem == position) {
			holder.menu_name.setTextColor(context.getResources().getColor(R.color.white));
			convertView.setBackgroundColor(context.getResources().getColor(R.color.red));
			holder.line.setVisibility(View.GONE);
		} else {
			if (item.getCatid().equals("44")) {
                holder.menu_name.setTextColor(context.getResources().getColor(R.color.red));
			}else{
				holder.menu_name.setTextColor(context.getResources().getColor(R.color.bar_text_selector));
			}
			holder.line.setVisibility(View.VISIBLE);
			convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		// Joins the two titles with one space, e.g. "A" and "B" give "A B".
		holder.menu_name.setText(item.getCat_title() + " " + item.getEnglish_title());
		return convertView;
	}

	public class ViewHolder {
		public TextView menu_name;
		TextView line;
	}

}

/*
 * Grid adapter for picking images from an album, with square cells sized to a third of the screen
 * width. getView shows each AlbumItem's thumbnail, or the file itself, and restores its checkbox
 * from selectedList. onCheckedChanged updates selectedList and passes each change to
 * OnChechedListener. With max equal to 1 the checkboxes are hidden and never report changes.
 */
package com.fenvanex.elleplus.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.model.AlbumItem;
import com.fenvanex.elleplus.ui.WebImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageChooseViewAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {
	protected List<AlbumItem> list;
	protected Context context;
	protected ArrayList<File> selectedList = new ArrayList<File>();
	/**
	 * Side length in pixels of each square cell. It is computed once in the constructor.
	 */
	int size = 0;
	/**
	 * Selection limit given by the caller. Only the value 1 changes behavior here, by turning off
	 * the checkboxes.
	 */
	int max = 1;

	public ImageChooseViewAdapter(Context c, List<AlbumItem> list, int max) {
		this.max = max;
		context = c;
		this.list = list;
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(mDisplayMetrics);
		int w = mDisplayMetrics.widthPixels;
		// On a 1080-pixel screen with density 3, this gives (1080 - 6 + 0.5) = 1074.5, cast to
		// 1074, then divided by 3 to make 358.
		size = (int) ((w - 2 * (mDisplayMetrics.density) + 0.5f)) / 3;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AlbumItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItem item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_image_choose, null);
			holder = new ViewHolder();
			holder.image = (WebImageView) convertView.findViewById(R.id.image);
			holder.box = (CheckBox) convertView.findViewById(R.id.checkbox);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					size, size);
			holder.image.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The box carries its file as a tag, so onCheckedChanged knows which image changed after
		// views are recycled.
		holder.box.setTag(item.file);
		// The listener is removed before restoring the checked state, so setChecked does not count
		// as a user change or alter selectedList.
		holder.box.setOnCheckedChangeListener(null);
		if (selectedList.contains(item.file)) {
			holder.box.setChecked(true);
		} else {
			holder.box.setChecked(false);
		}
		if (max == 1) {
			holder.box.setVisibility(View.GONE);
		} else {
			holder.box.setOnCheckedChangeListener(this);
		}
		if (item.thumbnail != null) {
			// The thumbnail, when present, is the first argument, while the full file path is
			// always the second.
			holder.image.display("file://" + item.thumbnail, "file://"
					+ item.file.getAbsolutePath());
		} else {
			holder.image.display("file://" + item.file.getAbsolutePath(),
					"file://" + item.file.getAbsolutePath());
		}
		return convertView;
	}

	class ViewHolder {
		WebImageView image;
		CheckBox box;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// Adding does not check for an existing entry. Removing goes by equals on the File
			// tag.
			selectedList.add((File) buttonView.getTag());
		} else {
			selectedList.remove(buttonView.getTag());
		}
		// onChechedListener must be set before any box is toggled when max is not 1.
		onChechedListener.onChecked(buttonView, (File) buttonView.getTag(), isChecked);
	}

	public interface OnChechedListener {
		public void onChecked(CompoundButton buttonView, File tag, boolean isChecked);
	}
	
	OnChechedListener onChechedListener;
	
	public void setOnChechedListener(OnChechedListener onChechedListener) {
		this.onChechedListener = onChechedListener;
	}

	public ArrayList<File> getSelectedFiles() {
		// Returns the adapter's own list, so later check changes show up in it.
		return selectedList;
	}
}

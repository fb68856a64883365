/*
 * Feeds an AdapterView with saved articles, one row per CollectionModel showing its image, article
 * name and category title. Rows are inflated once and then recycled. The ViewHolder stored as the
 * row's tag keeps the three child views, so getView only rebinds data.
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
import com.fenvanex.elleplus.model.CollectionModel;
import com.fenvanex.elleplus.ui.WebImageView;

import java.util.List;

/**
 * 收藏列表
 */
public class CollectionAdapter extends BaseAdapter {
    /**
     * Read live by getCount and getView, so a caller that changes it must refresh the adapter.
     */
    public List<CollectionModel> mList;
    private Context context;

    public CollectionAdapter(Context context, List<CollectionModel> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CollectionModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated with its
        // holder attached as tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);
            holder.webImageView = (WebImageView) convertView.findViewById(R.id.webImageView);
            holder.article_name = (TextView) convertView.findViewById(R.id.article_name);
            holder.channel = (TextView) convertView.findViewById(R.id.channel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CollectionModel model = mList.get(position);
        if (!TextUtils.isEmpty(model.getImg())) {
            holder.webImageView.setUrl(model.getImg());
        }
        holder.article_name.setText(model.getArticleName());
        holder.channel.setText(model.getCateTitle());
        return convertView;
    }

    class ViewHolder {
        WebImageView webImageView;
        TextView article_name;
        TextView channel;
    }
}

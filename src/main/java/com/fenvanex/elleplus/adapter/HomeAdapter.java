/*
 * List adapter for the home feed, built on DeferStreamAdapter, that mixes content rows, banner-ad
 * rows and SDK-provided ad views. getView first asks the superclass for an ad view and otherwise
 * fills a recycled ViewHolder by view type. Ad slots are null placeholders that onADLoaded inserts
 * into mList at the positions in adPositions, and notifyDataSetChanged keeps them in place.
 * OnLoadListener is called back when a row lacks a like count and when a banner is clicked.
 */
package com.fenvanex.elleplus.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabevik.main.AdListener;
import com.quabevik.main.QuabevikBannerAd;
import com.ixlelio.ellemen.R;
import com.intowow.sdk.DeferStreamAdapter;
import com.fenvanex.elleplus.activity.HomeActivity;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.model.Content;
import com.fenvanex.elleplus.ui.WebImageView;
import com.fenvanex.elleplus.utils.LogUtils;

import java.util.List;

public class HomeAdapter extends DeferStreamAdapter {
	private static final String TAG = HomeAdapter.class.getName();
	public List<Content> mList;
	QuabevikBannerAd banner = null;
	private static final int CONTENT_VIEW_TYPE = 0;
	private static final int AD_VIEW_TYPE = 1;
	private static final int AD2_VIEW_TYPE = 2;
	private static final int VIEW_COUNT = 3;
	// 0 详情展示 1广告
	private int[] adPositions = { 1 };
	/**
	 * Next entry of adPositions to use. setIndex lets the owner reset or move it.
	 */
	int index = 0;
	private HomeActivity context;
	private OnLoadListener onLoadListener;

	public HomeAdapter(HomeActivity context, List<Content> mList) {
		super(context, "STREAM");
		this.context = context;
		this.mList = mList;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Content getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 重写这个方法, 实现多行展示
	@Override
	public int getItemViewType(int position) {
		// Positions the superclass marks as ads take its view type. Every other row uses the
		// viewType stored on its Content.
		return isAd(position) ? super.getItemViewType(position) : getItem(position).viewType;
	}

	// 注意计算ViewType的总数
	@Override
	public int getViewTypeCount() {
		// Android requires this count to exceed every value getItemViewType returns, so the types
		// must stay within 0 to 2.
		return VIEW_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			// A non-null result means the superclass supplies an ad view for this position, and
			// that view is returned as is.
			View ad = getAD(position, false);
			LogUtils.info(TAG + "===>" + ad);
			if (ad == null) {
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					// 通过type 来加载像应的布局
					switch (getItemViewType(position)) {
					case CONTENT_VIEW_TYPE:
						convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, null);
						holder.catTitle = (TextView) convertView.findViewById(R.id.catTitle);
						holder.item_bg = (WebImageView) convertView.findViewById(R.id.item_bg);
						holder.time = (TextView) convertView.findViewById(R.id.time);
						holder.title = (TextView) convertView.findViewById(R.id.title);
						holder.description = (TextView) convertView.findViewById(R.id.description);
						holder.goodpj = (TextView) convertView.findViewById(R.id.goodpj);
						break;
					case AD_VIEW_TYPE:
						convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_banner, null);
						holder.layout_banner = (LinearLayout) convertView.findViewById(R.id.layout_banner);
						break;
					}
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				Content item = getItem(position);
				// 赋值
				switch (getItemViewType(position)) {
				case CONTENT_VIEW_TYPE:
					if(!TextUtils.isEmpty(item.getThumb())){
						holder.item_bg.setUrl(item.getThumb());
						ViewGroup.LayoutParams params = holder.item_bg.getLayoutParams();
						// Rows with a thumbnail get an image as tall as the screen is wide, which
						// makes the picture square.
						params.height = Global.mScreenWidth;
						holder.item_bg.setLayoutParams(params);
					} else {
						holder.item_bg.setUrl(null);
					}
					holder.catTitle.setText(item.getCat_title()+"  "+item.getEnglish_title());
					holder.time.setText(item.getPublished());
					holder.title.setText(item.getTitle());
					holder.description.setText(item.getDescription());
					// An empty like count shows blank text and asks the listener to load the count
					// for this item.
					if (TextUtils.isEmpty(item.getLikeNum())) {
						holder.goodpj.setText("");
						if (onLoadListener != null) {
							onLoadListener.onLoading(item);
						}
					} else {
						holder.goodpj.setText(item.getLikeNum());
					}
					break;
				case AD_VIEW_TYPE:
					// A new banner is built on each bind, sized square to the screen width, and
					// its container starts at zero height until an ad arrives.
					banner = new QuabevikBannerAd(context, item.cid, Global.mScreenWidth, Global.mScreenWidth);
					ViewGroup.LayoutParams params = holder.layout_banner.getLayoutParams();
					params.height = 0;
					holder.layout_banner.setLayoutParams(params);
					// Banner and container hold each other as tags. onReceiveAd checks this link,
					// so a recycled row that now holds a newer banner ignores a late ad from an
					// old one.
					banner.setTag(holder.layout_banner);
					holder.layout_banner.removeAllViews();
					holder.layout_banner.setTag(banner);
					item.isLoad = true;
					banner.setAdListener(new AdListener() {
						@Override
						public void onSwitchAd() {
						}

						@Override
						public boolean onClickAd(String url) {

							LogUtils.info("onClickAd==>" + url);
							// This callback needs onLoadListener to be set before a banner ad is
							// clicked.
							onLoadListener.onClickAd(url);

							return true;
						}

						@Override
						public void onReceiveAd(QuabevikBannerAd quabevikBannerAd) {
							LinearLayout ll = (LinearLayout) quabevikBannerAd.getTag();
							if (ll.getTag() != quabevikBannerAd) {
								return;
							}
							ll.addView(quabevikBannerAd);
							ViewGroup.LayoutParams params = ll.getLayoutParams();
							params.height = Global.mScreenWidth;
							ll.setLayoutParams(params);
						}

						@Override
						public void onReceiveFailed(QuabevikBannerAd quabevikBannerAd) {
							LogUtils.info("onReceiveFailed==>" + quabevikBannerAd);
						}
					});

					break;
				case AD2_VIEW_TYPE:
					break;
				default:
					break;
				}
			
				return convertView;
			} else {
				return ad;
			}
		} catch (Throwable e) {
			LogUtils.e(TAG, e);
		}
		return null;
	}

	public class ViewHolder {
		public TextView catTitle;
		public WebImageView item_bg;
		public TextView time;
		public TextView title;
		public TextView description;
		public TextView goodpj;
		public LinearLayout layout_banner;
	}

	@Override
	public int onADLoaded(int position) {
		// Returns the position where an ad placeholder was inserted, or -1 if none was. For
		// example, with adPositions {1} and index 0, a list of 5 gets null inserted at 1 and 1 is
		// returned. A second call finds index 1 out of range and returns -1.
		int addPosition = -1;
		LogUtils.info("onADLoaded=====onADLoaded 回调的位置===>" + getDefaultMinPosition(position) + "==listview大小=>" + mList.size());

		if (index < adPositions.length) {
			addPosition = adPositions[index++];
			// The position must lie strictly inside the list. With a list of one item, position 1
			// is refused and -1 is returned.
			if (mList != null && mList.size() > addPosition) {
				LogUtils.info("onADLoaded===== 返回的位置===>" + addPosition);
				mList.add(addPosition, null);
				notifyDataSetChanged();
			} else {
				addPosition = -1;
			}
		}
		return addPosition;
	}

	@Override
	public void notifyDataSetChanged() {
		// Before refreshing, each position the superclass recorded as an ad gets a null
		// placeholder again if a real item now sits there. This keeps ads in their slots after the
		// list changes. The loop stops at the first position beyond the list.
		for (Integer pos : getAddedPosition()) {
			if (mList != null && pos < mList.size()) {
				if (mList.get(pos) != null && !mList.get(pos).equals("null")) {
					mList.add(pos, null);
				}
			} else {
				break;
			}
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getDefaultMinPosition(int position) {
		// Clamps the position to at least 1, so 0 becomes 1 and 3 stays 3.
		int m = Math.max(1, position);
		LogUtils.info(TAG + "===M==>" + m);
		return m;
	}

	public interface OnLoadListener {
		void onClickAd(String url);

		void onLoading(Content item);
	}

	public OnLoadListener getOnLoadListener() {
		return onLoadListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

}

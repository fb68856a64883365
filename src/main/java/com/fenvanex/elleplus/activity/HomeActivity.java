/*
 * Runs the app's main screen: a pull-to-refresh list of articles with ad entries mixed in, a left
 * channel drawer (left_drawer) and a second drawer (full_view) whose buttons open favourites,
 * settings and login. init builds both adapters, requests the channel menu and starts the first
 * load. Pull gestures and channel changes go through refreshNetData, which sends a paged request;
 * the reply returns to aidHandleMessage under the matching request type. Static state
 * (currentMode, currentMemuModel and the page counter index) decides which endpoint, category and
 * page the next request uses. Like percentages are fetched one article at a time when the adapter
 * calls onLoading. App update checks and the press-back-twice exit also live here.
 */
package com.fenvanex.elleplus.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabevik.main.QuabevikBannerAd;
import com.quabevik.main.QuabevikInterstitialAd;
import com.quabevik.main.QuabevikManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.ixlelio.ellemen.R;
import com.google.gson.reflect.TypeToken;
import com.intowow.sdk.I2WAPI;
import com.lee.pullrefresh.app.ElleApplication;
import com.fenvanex.elleplus.adapter.HomeAdapter;
import com.fenvanex.elleplus.adapter.MemuAdapter;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.model.BaseModel;
import com.fenvanex.elleplus.model.Content;
import com.fenvanex.elleplus.model.MenuModel;
import com.fenvanex.elleplus.ui.WebImageView;
import com.fenvanex.elleplus.ui.pullrefresh.PullToRefreshBase;
import com.fenvanex.elleplus.ui.pullrefresh.PullToRefreshListView;
import com.fenvanex.elleplus.utils.JsonUtil;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@SuppressLint("SimpleDateFormat")
@EActivity(R.layout.home_activity)
public class HomeActivity extends BaseActivity {
	private final static String TAG = HomeActivity.class.getName();
	/**
	 * Request types passed to setHttp; aidHandleMessage switches on these same values to route
	 * each reply, so each must stay distinct from the others and from FAILURE.
	 */
	private static final int elleplus_homelist_type = 100;
	private static final int elleplus_homelist_add_type = 101;
	private static final int elleplus_getcatlist_type = 102;
	private static final int elleplus_channellist_type = 103;
	private static final int elleplus_channellist_add_type = 104;
	private static final int get_enjoynum_type = 105;
	public static final String PublishID="<quabevik-publish-id>";
	/**
	 * Static, so the selected channel outlives this activity instance. It stays null until a menu
	 * row is picked; aidHandleMessage then falls back to a model with catid "44".
	 */
	private static MenuModel currentMemuModel;
	

	private static final int ANIM_DURATION_TOOLBAR = 300;
	private static final int ANIM_DURATION_FAB = 400;
	/**
	 * Selectors for refreshNetData: the HOME pair and the CHANNL pair each hold a full refresh
	 * (page 1) and an append (next page).
	 */
	private static final int NET_DATA_HOME_REFRESH = 1;
	private static final int NET_DATA_HOME_ADD = 2;
	private static final int NET_DATA_CHANNL_REFRESH = 3;
	private static final int NET_DATA_CHANNL_ADD = 4;
	
	/**
	 * Values of currentMode; the scroll listener also uses them to choose the header offset.
	 */
	public static final int HOME_MODE = 1;
	public static final int CHANNL_MODE = 2;
	
	/**
	 * Message codes outside this class's request types; aidHandleMessage handles
	 * refresh_channl_data by switching channel to the position carried in obj.
	 */
	public static final int refresh_channl_data = 106;
	public static final int refresh_login_after_ui =  107;
	
	public static int currentMode = HOME_MODE;
	
	static{
		QuabevikManager.setPublishID(PublishID);
		QuabevikManager.setDebug(true);
	}
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	@ViewById
	PullToRefreshListView home_list;
	@ViewById
	LinearLayout full_view;
	@ViewById
	DrawerLayout full_screen;
	@ViewById
	ListView left_drawer;
	@ViewById
	Toolbar toolbar;
	@ViewById
	ImageView ivLogo;
	@ViewById
	TextView back;
	@ViewById
	TextView puls;
	@ViewById
	ImageView title;
	/**
	 * Channel header inflated in init; its logo, title and description views are filled when a
	 * channel list arrives.
	 */
	View headView = null;

	// side menu buttons
	@ViewById
	Button settingsButton;
	@ViewById
	Button favButton;
	@ViewById
	Button reaButton;

	@ViewById
	Button goodpjButton;
	// side menu buttons
	// Adapers
	public static MemuAdapter memuAdapter;
	HomeAdapter homeAdapter;
	/**
	 * Set only on a fresh start (no saved state) and consumed once in onCreateOptionsMenu, so the
	 * intro animation doesn't replay after recreation.
	 */
	private boolean pendingIntroAnimation;
	private MenuItem inboxMenuItem;
	@ViewById
	LinearLayout layout_banner;
	QuabevikBannerAd banner;
	QuabevikInterstitialAd interstitialAd;

	@ViewById
	LinearLayout titleLayout;

	@ViewById
	WebImageView webImageview;

	@ViewById
	TextView subTitle;

	/**
	 * Makes the toolbar the action bar and has its navigation icon open or close the channel
	 * drawer.
	 */
	protected void setupToolbar() {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_drawer);
		}
		if (getToolbar() != null) {
			getToolbar().setNavigationOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (full_screen.isDrawerOpen(left_drawer)) {
								full_screen.closeDrawer(left_drawer);
							} else {
								full_screen.openDrawer(left_drawer);
							}
						}
					});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		inboxMenuItem = menu.findItem(R.id.action_inbox);
		// The menu is inflated after the views exist, so the toolbar intro animation starts here
		// rather than in onCreate.
		if (pendingIntroAnimation) {
			pendingIntroAnimation = false;
			startIntroAnimation();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any options item toggles the full_view drawer; the item itself isn't checked.
		if (full_screen.isDrawerOpen(full_view)) {
			full_screen.closeDrawer(full_view);
		} else {
			full_screen.openDrawer(full_view);
		}
		return super.onOptionsItemSelected(item);
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public MenuItem getInboxMenuItem() {
		return inboxMenuItem;
	}

	public ImageView getIvLogo() {
		return ivLogo;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void startIntroAnimation() {
		int actionbarSize = Utils.dpToPx(56);
		getToolbar().setTranslationY(-actionbarSize);
		getIvLogo().setTranslationY(-actionbarSize);
		getToolbar().animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR)
				.setStartDelay(300);
		getIvLogo().animate().translationY(0).setDuration(ANIM_DURATION_TOOLBAR)
				.setStartDelay(400);
	}

	
	private void startContentAnimation() {
	}

	@Override
	public void aidHandleMessage(int what, Object obj) {
		super.aidHandleMessage(what, obj);
		switch (what) {
		case FAILURE:
			home_list.onRefreshComplete();
			break;
		case elleplus_homelist_type:
		case elleplus_channellist_type:
			home_list.onRefreshComplete();
			if (obj != null) {
				BaseModel<Content> model = (BaseModel<Content>) obj;
				List<Content> list = model.getData();
				// Empty or missing data leaves the current list and its ads unchanged.
				if (list != null && list.size() != 0) {
					// A full refresh rebuilds the ad layout, so ads added earlier are cleared and
					// the adapter index goes back to 0.
					homeAdapter.clearAddedAd();
					homeAdapter.setIndex(0);
					List<Content> tempList = new ArrayList<Content>();
					if(currentMemuModel == null){
						currentMemuModel = new MenuModel();
						currentMemuModel.setCatid("44");
					}
					// Ad ids for the channel are one '#'-separated string in Common.adMap, keyed
					// by catid; a missing or empty value means no ads.
					String ads = Common.adMap.get(currentMemuModel.getCatid());
					LogUtils.info(TAG+"==>"+currentMemuModel.getCatid()+"=="+ads);
					String[] adarray = null;
					if(!TextUtils.isEmpty(ads)){
						adarray = ads.split("#");
					}
					
					// insert one ad entry after each item while ad ids remain
					for(int i=0;i<list.size();i++){
						Content c = list.get(i);
						tempList.add(c);
						if(adarray != null && i<adarray.length){
							Content content = new Content();
							// viewType 1 marks an ad row; the item click handler only opens rows
							// of viewType 0.
							content.viewType = 1;
							content.cid = adarray[i];
							content.contentid = adarray[i];
						    tempList.add(content);
						}
					}
					
					if (elleplus_homelist_type == what) {
						
						homeAdapter.mList = tempList;
						homeAdapter.notifyDataSetChanged();
					} else {
						homeAdapter.mList = tempList;
						homeAdapter.notifyDataSetChanged();
						// Channel "44" takes no channel header; any other channel fills the header
						// from the menu model plus the description of the first article.
						if(currentMemuModel.getCatid().equals("44")){
							if(mListView.getHeaderViewsCount()>1){
								mListView.removeHeaderView(headView);
							}
						}else{
							if(!TextUtils.isEmpty(currentMemuModel.getCat_logo())){
								headImg.setUrl(currentMemuModel.getCat_logo());
							}
							if(!TextUtils.isEmpty(currentMemuModel.getCat_title())){
								    headTitle
										.setText(currentMemuModel.getCat_title()+" "+currentMemuModel.getEnglish_title());
							}
							Content content = list.get(0);

							if(!TextUtils.isEmpty(content.getCat_description())){
								headDes
										.setText(content.getCat_description());
							}
						}
					}
					homeAdapter.setActive();
				}
			}
			break;
		case elleplus_homelist_add_type:
		case elleplus_channellist_add_type:
			home_list.onRefreshComplete();
			if (obj != null) {
				BaseModel<Content> model = (BaseModel<Content>) obj;
				List<Content> list = model.getData();
				if (list != null && list.size() != 0) {
					// Drops the first element of the new page that equals a Content with this id,
					// by Content.equals, before the page is added to the current list.
					Content c = new Content();
					c.setContentid("200522");
					list.remove(c);
					
					homeAdapter.mList.addAll(list);
					homeAdapter.notifyDataSetChanged();
				}
			}
			break;
		case elleplus_getcatlist_type:
			if (obj != null) {
				String reslut = String.valueOf(obj);
				if (!TextUtils.isEmpty(reslut)) {
					// Decodes the menu reply with a TypeToken so the generic BaseModel<MenuModel>
					// keeps its element type; status must be the string "true" or the server
					// message is shown instead.
					BaseModel<MenuModel> baseMenuModel = JsonUtil
							.fromJson(
									reslut,
									new TypeToken<BaseModel<MenuModel>>() {
									}.getType());
					if (!TextUtils.isEmpty(baseMenuModel.getStatus())
							&& baseMenuModel.getStatus().equals("true")) {
						List<MenuModel> menulist = baseMenuModel
								.getData();
						ArrayList<MenuModel> menulist1 = new ArrayList<MenuModel>();
						menulist1.addAll(menulist);
						if (menulist1 != null && menulist1.size() != 0) {
							// Utils.getMemuModelList reshapes the rows before the drawer shows
							// them, so drawer positions follow its result, not the raw reply.
							memuAdapter.mList = Utils.getMemuModelList(menulist1);
							
							memuAdapter.notifyDataSetChanged();
						}
					} else {
						NotifyMgr.ShowShortToast(baseMenuModel.getMessage());
					}

				}
			}
			break;
			
		case get_enjoynum_type:
			if(obj != null){
				try{
					    // obj is the map built in mOnLoadListener.onLoading: "data" is the article
					    // the request was for and "result" holds the reply text.
					    HashMap<String,Object> hashMap = (HashMap<String, Object>) obj;
					    Content mContent = (Content) hashMap.get("data");
					    if(mContent != null){
						    if(mContent.viewType == 0){
						    	String reslut = String.valueOf(hashMap.get("result"));
								JSONObject json = JSON.parseObject(reslut);
								LogUtils.info("reslut==>"+reslut);
								if(json.containsKey("Status") && json.getBooleanValue("Status")){
									int enjoynum = -1;
									if(json.containsKey("enjoynum")){
									    enjoynum =   json.getIntValue("enjoynum");
									}
									int noenjoynum = -1;
									if(json.containsKey("noenjoynum")){
										noenjoynum = json.getIntValue("noenjoynum");
									}
									// Both counts must be present. The share is integer percent,
									// truncated: 3 likes and 1 dislike give 75%, 1 and 2 give 33%,
									// and 0 and 0 give 0% without dividing by zero.
									if(enjoynum != -1 && noenjoynum != -1){
										  int xb = enjoynum + noenjoynum == 0 ? 0 : enjoynum*100/(enjoynum + noenjoynum);
										  mContent.setLikeNum(xb+"%");
										  // indexOf relies on Content.equals. If the article has
										  // left the list, it returns -1 and set throws, which the
										  // catch below logs.
										  homeAdapter.mList.set(homeAdapter.mList.indexOf(mContent), mContent);
										  homeAdapter.notifyDataSetChanged();
									}
								}
								
						    }
					    }
					
				}catch(Throwable e){
					LogUtils.e(TAG, e);
				}
				
			}
			break;
		case refresh_channl_data:
			if(obj != null){
				try{
					// The position arrives as any object whose toString is a number; a value that
					// won't parse is logged and the channel stays the same.
					int position = Integer.parseInt(obj.toString());
					changeChannel(position);
				}catch(Throwable e){
					LogUtils.e(TAG,e);
				}
				
			}
			break;
	
		}

	}

	public PullToRefreshListView getHome_list() {
		return home_list;
	}

	public void setHome_list(PullToRefreshListView home_list) {
		this.home_list = home_list;
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		I2WAPI.init(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState == null) {
			pendingIntroAnimation = true;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter is created in init and nulled in onDestroy, so lifecycle calls outside that
		// span must check for null.
		if (homeAdapter != null) {
			homeAdapter.onResume();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		
		if (homeAdapter != null) {
			homeAdapter.onPause();
		}
	}
	


final String cID = "<quabevik-ad-id>";
	/**
	 * Each row fades in over 300ms while sliding down one row height over 500ms. Rows start half
	 * an animation duration apart.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
		

		return new LayoutAnimationController(
				set, 0.5f);
	}

	/**
	 * Read once when the activity object is built, so these hold whatever Global.mScreenWidth was
	 * at that moment.
	 */
	int interstitialWidth = Global.mScreenWidth;
	int interstitialHeight = Global.mScreenWidth;
	int bannerWidth = Global.mScreenWidth;
	int bannerHeight = Global.mScreenWidth;
	@AfterViews
	void init() {
		setupToolbar();
		ElleApplication.tracker().setScreenName(
				"home_list");
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
		webImageview = (WebImageView) findViewById(R.id.webImageview);
		subTitle = (TextView) findViewById(R.id.subTitle);

		LogUtils.info("bannerWidth:" + bannerWidth + "==bannerHeight:"
				+ bannerHeight);
		layout_banner = (LinearLayout) findViewById(R.id.layout_banner);

		findViewById(R.id.full_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						full_screen.closeDrawer(full_view);
					}
				});

		LogUtils.info(
			            "===>"+Utils.getImei(Global.mContext)
				);
		headView = LayoutInflater
				.from(Global.mContext)
				.inflate(
						R.layout.layout_list_head,
						null);
		
		RelativeLayout head_layout = (RelativeLayout) headView.findViewById(R.id.head_layout);
		ViewGroup.LayoutParams params = head_layout.getLayoutParams();
		// The header starts collapsed at height 0; its views are kept so channel replies can fill
		// them.
		params.height = 0;
		head_layout.setLayoutParams(params);
		headImg = (WebImageView) headView.findViewById(R.id.headWebView);
		headTitle = (TextView) headView.findViewById(R.id.headTitle);
		headDes = (TextView) headView.findViewById(R.id.headDes);
		
		List<Content> list = new ArrayList<Content>();
		homeAdapter = new HomeAdapter(this, list);
	
		homeAdapter.setActive();
		
		// The adapter calls back through this listener to load like counts and to open ad links.
		homeAdapter.setOnLoadListener(mOnLoadListener);

		mListView = home_list.getRefreshableView();
		mListView.setLayoutAnimation(getListAnim());
		mListView.setAdapter(homeAdapter);
		home_list.setOnRefreshListener(onRefreshListener);
		mListView.setOnItemClickListener(homeListItemClickListener);
		left_drawer.setOnItemClickListener(menuItemClickListener);
		full_screen.setDrawerListener(drawerListener);
		setLastUpdateTime();
		home_list.setRefreshing(false);
		home_list.demo();
		ViewGroup.LayoutParams lp = full_view.getLayoutParams();
		lp.width = Global.mScreenWidth;

		ArrayList<MenuModel> menuList = new ArrayList<MenuModel>();
		memuAdapter = new MemuAdapter(this, menuList);
		left_drawer.setAdapter(memuAdapter);
		// Asks for the channel menu; the reply comes back as elleplus_getcatlist_type and fills
		// memuAdapter.
		setHttp(
				"http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_getcatlist",
				null, elleplus_getcatlist_type);
		// Registers this activity for app-wide refresh messages; onDestroy removes the
		// registration.
		Global.mAppMgr.setActivtyDataRefreshListener(this, Common.home_activity_refresh_type);
		home_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				LogUtils.info("================>onScrollStateChanged");
				if (homeAdapter != null) {
					homeAdapter.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtils.info("================>onScroll");
				if (homeAdapter != null) {
					// compensate for the list header views
					int FIRST_VISIBLE_ITEM_OFFSET = -1;
					if(currentMode == HOME_MODE){
						FIRST_VISIBLE_ITEM_OFFSET = -1;
					}else if(currentMode == CHANNL_MODE){
						FIRST_VISIBLE_ITEM_OFFSET = -2;
					}
					homeAdapter.onScroll(view, firstVisibleItem+FIRST_VISIBLE_ITEM_OFFSET,
							visibleItemCount, totalItemCount);
				}
			}
		});
		
		// The update check goes through the SDK's own UI; any error it throws is logged so screen
		// setup still finishes.
		try{
			BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());
		}catch(Throwable e){
			LogUtils.e(TAG,e);
		}
	
	}
	/**
	 * The adapter calls onLoading for an article to request its like counts. The map carries
	 * "type" and "data" so the reply can be routed to get_enjoynum_type with the article attached.
	 */
	private HomeAdapter.OnLoadListener mOnLoadListener = new HomeAdapter.OnLoadListener() {

		@Override
		public void onLoading(Content content) {
			HashMap<String,Object> map = new HashMap<String, Object>();
			map.put("ArticleId", content.getContentid());
			map.put("type", get_enjoynum_type);
			map.put("data", content);
			setHttp("http://mobileappadmin.magazine.example/api/p.ashx?m=getEnjoyNum&", map);
		}

		@Override
		public void onClickAd(String url) {
			
			Intent webIntent = new Intent(getApplicationContext(),
					CustomWebviewActivity.class);
			webIntent.putExtra("url", url);
			startActivity(webIntent);
		}
	};
	TextView headTitle;
	WebImageView headImg;
	TextView headDes;

	
	@Override
	protected void onDestroy() {
		QuabevikManager.clear();
		super.onDestroy();
		Global.mAppMgr.setActivtyDataRefreshListener(null, Common.home_activity_refresh_type);
		if (homeAdapter != null) {
			homeAdapter.release();
			homeAdapter = null;
		}
	};

	private AdapterView.OnItemClickListener menuItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpter, View v, int position,
				long id) {
			changeChannel(position);
			ElleApplication.trackerSend("homelist_top", "button_click",
					"main_channellist");
		}

	};
	private int currentPosition = 0;

	/**
	 * Switching channel selects the drawer row, empties the list, resets paging to page 1 and
	 * closes the drawer before loading. Catid "44" shows the plain title and loads in home mode;
	 * any other catid shows the channel logo and title and loads that channel's list. Positions
	 * memuAdapter.getItem can't resolve leave the list untouched.
	 */
	private void changeChannel(int position) {
		if (memuAdapter != null) {
			currentPosition = position;
			memuAdapter.setSelectItem(position);
			memuAdapter.notifyDataSetChanged();

			MenuModel model = (MenuModel) memuAdapter.getItem(position);
			if (model != null) {
				currentMemuModel = model;
				currentMode = CHANNL_MODE;
				if(mListView.getHeaderViewsCount()>1){
					mListView.removeHeaderView(headView);
				}
				homeAdapter.mList.clear();
				homeAdapter.notifyDataSetChanged();
				index = 1;
				home_list.demo();
				full_screen.closeDrawer(left_drawer);
				if(currentMemuModel != null){
					
					if(currentMemuModel.getCatid().equals("44")){
						title.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.GONE);
						currentMode = HOME_MODE;
						refreshNetData(NET_DATA_HOME_REFRESH);
					}else{
						title.setVisibility(View.GONE);
						titleLayout.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(currentMemuModel.getCat_logo())){
							webImageview.setUrl(currentMemuModel.getCat_logo());
						}
						if(!TextUtils.isEmpty(currentMemuModel.getCat_title())){
							subTitle.setText(currentMemuModel.getCat_title()+" "+currentMemuModel.getEnglish_title());
						}
	     		  refreshNetData(NET_DATA_CHANNL_REFRESH);
					}
				}
			}

		}
	}

	/**
	 * Only article rows (viewType 0) open the detail screen. It gets the article, the full menu
	 * list and the selected row so it can hand back a channel position.
	 */
	private AdapterView.OnItemClickListener homeListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adpter, View v, int position,
				long id) {
			Content item = (Content) adpter.getItemAtPosition(position);
			if (item != null) {
			
				LogUtils.info(TAG+"==onItemClick==>" + item.cid);
				if (item.viewType == 0) {
					ElleApplication.trackerSend("homelist_block",
							"button_click_block", item.getCat_title());
					Intent in = new Intent(getApplicationContext(),
							DesActivity.class);
					in.putExtra("Content", item);
					in.putExtra("menuList", memuAdapter.mList);
					in.putExtra("currentPosition", currentPosition);
					startActivityForResult(in, 999);
					
				}
			
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The detail screen may return a channel position. If the extra is missing, position 1 is
		// used.
		if (resultCode == RESULT_OK) {
			if (requestCode == 999) {
				LogUtils.info("intent===>" + intent);
				changeChannel(intent.getIntExtra("position", 1));
			}
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.info("=====>onPullDownToRefresh<===========");
			if(currentMode == HOME_MODE){
				
				title.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				refreshNetData(NET_DATA_HOME_REFRESH);
			}else if(currentMode == CHANNL_MODE){
				if(currentMemuModel != null){
					
					if(currentMemuModel.getCatid().equals("44")){
						title.setVisibility(View.VISIBLE);
						titleLayout.setVisibility(View.GONE);
					}else{
						title.setVisibility(View.GONE);
						titleLayout.setVisibility(View.VISIBLE);
						if(!TextUtils.isEmpty(currentMemuModel.getCat_logo())){
							webImageview.setUrl(currentMemuModel.getCat_logo());
						}
						if(!TextUtils.isEmpty(currentMemuModel.getCat_title())){
							subTitle.setText(currentMemuModel.getCat_title()+" "+currentMemuModel.getEnglish_title());
						}
					}
				}
	     		  refreshNetData(NET_DATA_CHANNL_REFRESH);
			}

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtils.info("=====>onPullUpToRefresh<===========");
			if(currentMode == HOME_MODE){
			 refreshNetData(NET_DATA_HOME_ADD);
			}else if(currentMode == CHANNL_MODE){
				refreshNetData(NET_DATA_CHANNL_ADD);
			}

		}
	};
	private ListView mListView;

	/**
	 * Builds the paged request for one of the four NET_DATA selectors. Refresh types reset index
	 * to 1 and append types advance it first, so the page sent is always the one just set. Channel
	 * types add the current catid. An unknown type leaves url empty and request_type 0; errors are
	 * logged, not thrown.
	 */
	private void refreshNetData(int type) {

		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			String url = "";
			int request_type = 0;
			LogUtils.info("type==>"+type);
			switch (type) {
			case NET_DATA_HOME_REFRESH:
				index = 1;
				url = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_homelist&";
				request_type = elleplus_homelist_type;
				break;
			case NET_DATA_HOME_ADD:
				index++;
				url = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_homelist&";
				request_type = elleplus_homelist_add_type;
				break;
			case NET_DATA_CHANNL_REFRESH:
				index = 1;
				url = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_channellist&";
				request_type = elleplus_channellist_type;
				if (currentMemuModel != null) {
					map.put("catid", currentMemuModel.getCatid());
				}
				break;
			case NET_DATA_CHANNL_ADD:
				index++;
				url = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_channellist&";
				request_type = elleplus_channellist_add_type;
				if (currentMemuModel != null) {
					map.put("catid", currentMemuModel.getCatid());
				}
				break;

			}

			LogUtils.info("index===>" + index);
			map.put("pagenum", index);
			map.put("num", Common.refreshNum);
			setHttp(url, map, new TypeToken<BaseModel<Content>>() {
			}.getType(), request_type);
		} catch (Throwable e) {
			LogUtils.e(TAG, e);
		}
	}

	private static final int FIRST_VISIBLE_ITEM_OFFSET = -1;
	/**
	 * Static page counter shared by home and channel lists; changeChannel and every refresh set it
	 * back to 1.
	 */
	private static int index = 1;

	@Click({ R.id.back, R.id.puls, R.id.favButton, R.id.settingsButton,
			R.id.login, R.id.dy })
	void btnClick(View v) {
		switch (v.getId()) {
		case R.id.dy:
			full_screen.closeDrawer(full_view);
			break;
		case R.id.back:
			if (full_screen.isDrawerOpen(left_drawer)) {
				full_screen.closeDrawer(left_drawer);
			} else {
				ElleApplication.trackerSend("homelist_top", "button_click",
						"main_menu");
				full_screen.openDrawer(left_drawer);
			}
			break;
		case R.id.puls:
			if (full_screen.isDrawerOpen(full_view)) {
				full_screen.closeDrawer(full_view);
			} else {
				full_screen.openDrawer(full_view);
			}
			break;
		case R.id.favButton:
			ElleApplication.trackerSend("homelist_menu", "button_click_menu",
					"menu_favourite");
			full_screen.closeDrawer(full_view);
			Intent collection = new Intent(getApplicationContext(),
					CollectionActivity_.class);
			startActivity(collection);
			break;
		case R.id.settingsButton:
			ElleApplication.trackerSend("homelist_menu", "button_click_menu",
					"menu_setting");
			Intent settings = new Intent(getApplicationContext(),
					SettingActivity_.class);
			startActivity(settings);
			full_screen.closeDrawer(full_view);
			break;
		case R.id.login:
			if (Global.currentAccount != null) {
				Intent intent = new Intent(getApplicationContext(),
						PersonalCenterActivity_.class);
				intent.putExtra("personal_center_data", Global.currentAccount);
				startActivity(intent);
			} else {
				Intent login = new Intent(getApplicationContext(),
						LoginActivity_.class);
				startActivity(login);
			}

			full_screen.closeDrawer(full_view);
			break;
		}
	}

	/**
	 * Stamps both the refreshing and last-updated labels with the current time in "MM-dd HH:mm"
	 * form.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		home_list.setRefreshingLabel("最后更新时间：" + text);
		home_list.setLastUpdatedLabel("最后更新时间：" + text);
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty string instead of a date near the epoch.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	// a second back press within 2 seconds kills the process
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast and records the
			// time; a second press within 2000ms ends the process. Both branches return false, so
			// back never reaches the default handling that would finish the activity.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				NotifyMgr.ShowShortToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private long mExitTime = 0;

	/**
	 * Logs drawer state changes and records which drawer was opened by its view id, so tracking
	 * can tell the two drawers apart.
	 */
	private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

		@Override
		public void onDrawerStateChanged(int newState) {
			LogUtils.info(TAG + "==drawer的状态：" + newState);
		}

		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {

		}

		@Override
		public void onDrawerOpened(View view) {
			LogUtils.info(TAG + "抽屉被完全打开了！");
			if (view.getId() == R.id.left_drawer) {
				ElleApplication.trackerSend("homelist_ui_action", "swipe_right",
						"homelist");
			}
			if (view.getId() == R.id.full_view) {
				ElleApplication.trackerSend("homelist_ui_action", "swipe_left",
						"homelist");
			}
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			LogUtils.info(TAG + "抽屉被完全关闭了！");
		}

	};
	/**
	 * Once the update package has downloaded, hands its path to the SDK installer.
	 */
	private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

		@Override
		public void onDownloadComplete(String apkPath) {
			LogUtils.info("\n onDownloadComplete: " + apkPath);
			BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);
		}

		@Override
		public void onStart() {
			LogUtils.info("\n Download onStart");
		}

		@Override
		public void onPercent(int precent, long rcvLen, long fileSize) {
			LogUtils.info("\n Download onPercent: " + precent + "%");
		}

		@Override
		public void onFail(Throwable error, String content) {
			LogUtils.info("\n Download onFail: " + content);
		}

		@Override
		public void onStop() {
			LogUtils.info("\n Download onStop");
		}
	}

	/**
	 * Installs at once if the SDK already has a downloaded package path. Otherwise it starts a
	 * download when update info is present, and logs "no update." when it isn't.
	 */
	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
			LogUtils.info("====>onCheckUpdateCallback");
			if (infoForInstall != null
					&& !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
				LogUtils.info("install info: " + infoForInstall.getAppSName() + ", "
						+ "\nverion=" + infoForInstall.getAppVersionName() + ", "
						+ "\nchange log=" + infoForInstall.getAppChangeLog() + "\n"
						+ " we can install the apk file in: "
						+ infoForInstall.getInstallPath());
				BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), infoForInstall.getInstallPath());
			} else {
				if (info != null) {
					BDAutoUpdateSDK.cpUpdateDownload(HomeActivity.this, info, new UpdateDownloadCallback());
				} else {
					LogUtils.info("no update.");
				}
			}
		}
	}
	/**
	 * Completion callback for uiUpdateAction in init; the SDK runs its own prompts, so only
	 * completion is logged.
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
			LogUtils.info(TAG+"===>onCheckComplete");
		}
		
	}
}

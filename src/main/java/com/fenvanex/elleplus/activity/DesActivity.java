/*
 * Shows one article in a WebView, with vote, favourite, text-size, share and channel-menu controls
 * around it. init reads the starting Content from the Intent, and getDate fetches the article
 * JSON, adds a script tag to its body HTML and loads the result, while getDetailed fetches vote
 * and favourite statistics for the footer. Taps inside the page, and openArticle calls from page
 * script, go to shouldOverrideUrlLoading, which loads the linked article the same way and replaces
 * content. Clicks and the share-success message reach aidHandleMessage keyed by view id or
 * toast_rerfresh_type. After the first page finishes, a ContentHelper ad helper is created and
 * then started, stopped and destroyed with the page and activity lifecycle.
 */
package com.fenvanex.elleplus.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.pocket.Pocket;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixlelio.ellemen.R;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.lee.pullrefresh.app.ElleApplication;
import com.lee.pullrefresh.ui.CustomWebview;
import com.fenvanex.elleplus.adapter.MemuAdapter;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.model.Content;
import com.fenvanex.elleplus.ui.ContentHelper;
import com.fenvanex.elleplus.ui.CrystalExpressScrollView;
import com.fenvanex.elleplus.ui.CustomProgressDialog;
import com.fenvanex.elleplus.ui.WebImageView;
import com.fenvanex.elleplus.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class DesActivity extends BaseActivity implements CustomWebview.OnScrollDirectionListener, AdapterView.OnItemClickListener, PlatformActionListener {
	private static final String TAG = DesActivity.class.getName();
	/**
	 * Message id that onComplete posts through aidsendMessage; the first case of aidHandleMessage
	 * shows its payload as a long toast.
	 */
	private static final int toast_rerfresh_type = 100;

	TextView title;
	View header;
	View footer;
	/**
	 * The article on screen; shouldOverrideUrlLoading replaces it, and every stats request, share
	 * and tracker call reads it.
	 */
	Content content;
	CustomWebview webview;
	CustomProgressDialog progressDialog;

	/**
	 * Kept from init so the rightButton case can switch text zoom between 100 and 120 percent.
	 */
	WebSettings settings;

	int height;
	/**
	 * Pixel size of the vote icons once a vote exists; oicsize is their size while voting is still
	 * open.
	 */
	int icsize;
	int oicsize;

	Animation moveDown;
	Animation moveTop;
	Animation sideInFromBottom;
	Animation sideInFromTop;
	Animation sideOutToBottom;
	Animation sideOutToTop;

	/**
	 * Holds two drawers: left_drawer, the channel menu, and full_view, the share panel.
	 */
	DrawerLayout full_screen;
	LinearLayout full_view;
	ListView left_drawer;
	MemuAdapter memuAdapter;
	boolean amat = false;

	/**
	 * Placement name handed to ContentHelper.
	 */
	private static final String mPlacement = "CONTENT";

	private FrameLayout content_frame;
	private RelativeLayout contentad;
	private CrystalExpressScrollView scrollview;
	/**
	 * Stays null until the first page finishes and again after onDestroy, so every use checks for
	 * null.
	 */
	private ContentHelper mContentHelper = null;

	/**
	 * Ensures initContentAd runs only on the first onPageFinished, not on each article loaded by
	 * link taps.
	 */
	boolean isFist = true;

	/**
	 * Starts the ad helper when loading reaches 100 percent; onPageFinished also calls start.
	 */
	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			if (newProgress == 100) {
				if (mContentHelper != null)
					mContentHelper.start();
			}
		}
	};
	WebViewClient client = new WebViewClient() {


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			getDate(url);
			String id = "1";
			try {
				// Keeps everything after the first "contentid=". For "...&contentid=123" this
				// gives "123". A URL without it makes index 1 throw, and the catch leaves id as
				// "1".
				id = url.split("contentid=")[1];
			} catch (Throwable e) {
			}
			// The callback can only capture a variable that is not reassigned, and id is assigned
			// again inside the try.
			final String id1 = id;
			String furl = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_content&contentid=" + id;
			Ion.with(DesActivity.this).load(furl).asString().setCallback(new FutureCallback<String>() {

				@Override
				public void onCompleted(Exception e, String result) {
					try {
						// Parse failures, including a null result from a failed request, are
						// printed, and content stays the previous article.
						JSONObject ojb = JSON.parseObject(result).getJSONObject("data");
						content = JSON.parseObject(ojb.toJSONString(), Content.class);
						// The id is taken from the URL and set on the parsed object, so later
						// stats and share links use the same id that was requested.
						content.setContentid(id1);
						getDetailed();

					} catch (Exception e1) {
						e1.printStackTrace();
					}

				}
			});

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Reveals the views and dismisses the progress dialog that getDate showed. getDate's
			// callback only dismisses it itself when parsing fails.
			header.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
			footer.setVisibility(View.VISIBLE);
			webview.setVisibility(View.VISIBLE);

			// Calls onFromAndroidWebview in the page's script after each page load.
			webview.loadUrl("javascript:onFromAndroidWebview()");
			if (isFist) {
				isFist = false;
				initContentAd();
			}
			if (mContentHelper != null)
				mContentHelper.start();
		}
	};

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void aidHandleMessage(int msgId, final Object obj) {
		super.aidHandleMessage(msgId, obj);
		switch (msgId) {
		case toast_rerfresh_type:
			try {
				NotifyMgr.showElleToastLonger(String.valueOf(obj));
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.back:
			try {
				finish();
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.fav:
			try {
				// Disabled until doFav's callback enables it again, so repeated taps cannot start
				// overlapping favourite requests.
				findViewById(R.id.fav).setEnabled(false);
				doFav();

			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.xiao:
			try {
				// Flag 1 sends IsEnjoy=1 (like); xihuanbuxihuan sends any other value as dislike.
				xihuanbuxihuan(1);

				ElleApplication.trackerSend("content_buttom_" + content.getCat_title(), "content_like", content.getTitle());
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.ku:
			try {
				xihuanbuxihuan(0);

				ElleApplication.trackerSend("content_buttom_" + content.getCat_title(), "content_no_like", content.getTitle());
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.share:
			try {

				ElleApplication.trackerSend("content_buttom_" + content.getCat_title(), "content_share", content.getTitle());

				// The share button toggles the share drawer, and the platform buttons inside it
				// have the cases below.
				if (full_screen.isDrawerOpen(full_view)) {
					full_screen.closeDrawer(full_view);
				} else {
					full_screen.openDrawer(full_view);
				}
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.menuButton:
			try {
				ElleApplication.trackerSend("channel_list", "button_click", "main_menu");

				full_screen.openDrawer(left_drawer);
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.rightButton:
			try {
				// The tag string holds the current size: "0" switches to 120 percent zoom and tag
				// "1", and "1" switches back to 100 percent and tag "0". Any other tag changes
				// nothing; a null tag throws and is logged.
				View v = (View) obj;

				if (v.getTag().equals("0")) {
					v.setTag("1");
					((ImageView) findViewById(R.id.textSizeImage)).setImageResource(R.drawable.ic_text_size_b);
					settings.setTextZoom(120);
					NotifyMgr.showElleToastLonger("大号");
				} else if (v.getTag().equals("1")) {
					v.setTag("0");
					((ImageView) findViewById(R.id.textSizeImage)).setImageResource(R.drawable.ic_text_size_s);
					settings.setTextZoom(100);
					NotifyMgr.showElleToastLonger("小号");
				}
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.sinaButton:
			try {
				// Every platform case builds the same gethtml link for the current contentid, and
				// only utm_source differs per platform. Results come back to onComplete, onError
				// or onCancel on this activity.
				String sinalurl = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_gethtml&contentid=" + content.getContentid()
						+ "&ellemen_nativeflag=1&utm_medium=app&utm_campaign=ellemen&s_cid=ellemen&utm_source=weibo";
				SinaWeibo.ShareParams sinaSp = new SinaWeibo.ShareParams();
				// Weibo gets a single text: the title followed directly by the link, with no
				// separator.
				sinaSp.setText(content.getTitle()+sinalurl);
				sinaSp.setImageUrl(content.getThumb());
				
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(this); // 设置分享事件回调
	               // 执行图文分享
				weibo.share(sinaSp);
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.qzoneButton:
			try {
				// QZone uses the same link as title link, site and site URL.
				String qzoneurl = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_gethtml&contentid=" + content.getContentid()
						+ "&ellemen_nativeflag=1&utm_medium=app&utm_campaign=ellemen&s_cid=ellemen&utm_source=qzone";
				QZone.ShareParams qzoneSp = new QZone.ShareParams();
				qzoneSp.setTitle(content.getTitle());
				qzoneSp.setTitleUrl(qzoneurl);
				qzoneSp.setText(content.getDescription());
				qzoneSp.setImageUrl(content.getThumb());
				qzoneSp.setSite(qzoneurl);
				qzoneSp.setSiteUrl(qzoneurl);

				Platform qzone = ShareSDK.getPlatform(QZone.NAME);
				qzone.setPlatformActionListener(this); // 设置分享事件回调
	               // 执行图文分享
				qzone.share(qzoneSp);
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.wechatfButton:
			try {
				String wechaturl = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_gethtml&contentid=" + content.getContentid()
						+ "&ellemen_nativeflag=1&utm_medium=app&utm_campaign=ellemen&s_cid=ellemen&utm_source=wechat";
				Wechat.ShareParams wechatSp = new Wechat.ShareParams();
				wechatSp.setShareType(4); // 非常重要：一定要设置分享属性
				wechatSp.setTitle(content.getTitle());  //分享标题
				wechatSp.setText(content.getDescription());   //分享文本
				wechatSp.setImageUrl(content.getThumb());
				wechatSp.setUrl(wechaturl);
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                wechat.share(wechatSp);
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.wechatqButton:
			try {
				String wechatMomenturl = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_gethtml&contentid=" + content.getContentid()
						+ "&ellemen_nativeflag=1&utm_medium=app&utm_campaign=ellemen&s_cid=ellemen&utm_source=wechatMoment";
				WechatMoments.ShareParams wechatMomentSp = new WechatMoments.ShareParams();
				wechatMomentSp.setShareType(4); // 非常重要：一定要设置分享属性
				wechatMomentSp.setTitle(content.getTitle());  //分享标题
				wechatMomentSp.setText(content.getDescription());   //分享文本
				wechatMomentSp.setImageUrl(content.getThumb());
				wechatMomentSp.setUrl(wechatMomenturl);
				Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoment.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                wechatMoment.share(wechatMomentSp);
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;

		case R.id.pocketButton:
			try {
				String pocketurl = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_gethtml&contentid=" + content.getContentid()
						+ "&ellemen_nativeflag=1&utm_medium=app&utm_campaign=ellemen&s_cid=ellemen&utm_source=pocket";
				Pocket.ShareParams pocketSp = new Pocket.ShareParams();
				// Pocket receives only the link and the title, with no image or description.
				pocketSp.setUrl(pocketurl);
				pocketSp.setTitle(content.getTitle());
				
				Platform pocket = ShareSDK.getPlatform(Pocket.NAME);
                pocket.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                pocket.share(pocketSp);
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		case R.id.emailButton:
			try {
				String emailurl = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_gethtml&contentid=" + content.getContentid()
						+ "&ellemen_nativeflag=1&utm_medium=app&utm_campaign=ellemen&s_cid=ellemen&utm_source=email";
				Email.ShareParams emailSp = new Email.ShareParams();
				emailSp.setTitle(content.getTitle());
				// The email body is the description, a space, then the link.
				emailSp.setText(content.getDescription() + " " + emailurl);
				emailSp.setImageUrl(content.getThumb());
				
				Platform email = ShareSDK.getPlatform(Email.NAME);
                email.setPlatformActionListener(this); // 设置分享事件回调
                // 执行图文分享
                email.share(emailSp);
			} catch (Throwable e) {
				LogUtils.e(TAG, e);
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run after the views above are looked up, because getDate's callback sets
		// title.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.des_activity);

		title = (TextView) findViewById(R.id.title);
		header = findViewById(R.id.header);
		footer = findViewById(R.id.footer);

		content_frame = (FrameLayout) findViewById(R.id.content_frame);
		contentad = (RelativeLayout) findViewById(R.id.contentad);

		scrollview = (CrystalExpressScrollView) findViewById(R.id.scrollview);

		full_view = (LinearLayout) findViewById(R.id.full_view);
		findViewById(R.id.full_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				full_screen.closeDrawer(full_view);
			}
		});

		ViewGroup.LayoutParams lp = full_view.getLayoutParams();
		// Sets the share panel's width to the screen width through its existing layout params,
		// before the first layout pass.
		lp.width = Global.mScreenWidth;

		init();

	}

	private void initContentAd() {
		try {
			// The helper is given the scroll view and ad container. It is activated for page 0,
			// asked to check ads whenever scrolling becomes idle, then asked to load. Any
			// Throwable is swallowed, which can leave mContentHelper null or only partly set up.
			mContentHelper = new ContentHelper(DesActivity.this, mPlacement, scrollview, contentad);
			mContentHelper.setActive();
			mContentHelper.onPageSelected(0);
			scrollview.setScrollViewListener(new CrystalExpressScrollView.ScrollViewListener() {

				@Override
				public void onScrollViewIdle() {
					if (mContentHelper != null)
						mContentHelper.checkContentAD();
				}

				@Override
				public void onScrollChanged(CrystalExpressScrollView scrollView, int x, int y, int oldX, int oldY) {

				}
			});
			if (mContentHelper != null)
				mContentHelper.loadContentAd();
		} catch (Throwable e) {
		}
	}

	void init() {
		// Created first because getDate shows it immediately.
		progressDialog = new CustomProgressDialog(this);
		// Callers must pass a Content under "Content"; getDate and getDetailed read it right away.
		content = (Content) getIntent().getSerializableExtra("Content");

		// Sent before webview is looked up below; the callback only uses webview once the response
		// arrives.
		getDate("http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_content&contentid=" + content.getContentid());
		// Runs alongside the article request, so the stats may appear before or after the body.
		getDetailed();
		title.setText(content.getCat_title() + " " + content.getEnglish_title());

		webview = (CustomWebview) findViewById(R.id.desc);
		settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.setOnScrollDirectionListener(this);
		// Page script reaches MyJavaScriptInterface as window object myJsf.
		webview.addJavascriptInterface(new MyJavaScriptInterface(), "myJsf");
		
		webview.setWebViewClient(client);
		webview.setWebChromeClient(webChromeClient);

		findViewById(R.id.rightButton).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		((WebImageView) findViewById(R.id.clogo)).setUrl(content.getCat_logo());
		findViewById(R.id.menuButton).setOnClickListener(this);
		findViewById(R.id.ku).setOnClickListener(this);
		findViewById(R.id.header).setOnClickListener(this);
		findViewById(R.id.footer).setOnClickListener(this);
		findViewById(R.id.xiao).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.sinaButton).setOnClickListener(this);
		findViewById(R.id.qzoneButton).setOnClickListener(this);
		findViewById(R.id.pocketButton).setOnClickListener(this);
		findViewById(R.id.emailButton).setOnClickListener(this);
		findViewById(R.id.wechatfButton).setOnClickListener(this);
		findViewById(R.id.wechatqButton).setOnClickListener(this);

		footer = findViewById(R.id.footer);
		header = findViewById(R.id.header);

		// Initialises ShareSDK before any platform is fetched in aidHandleMessage or showShare.
		ShareSDK.initSDK(this);

		height = getResources().getDimensionPixelOffset(R.dimen.heihgt_50dip);
		icsize = getResources().getDimensionPixelOffset(R.dimen.heihgt_18dip);
		oicsize = getResources().getDimensionPixelOffset(R.dimen.heihgt_22dip);

		full_screen = (DrawerLayout) findViewById(R.id.full_screen);
		left_drawer = (ListView) findViewById(R.id.left_drawer);
		// Menu items and the highlighted position come from the Intent; the position defaults to 0
		// when absent.
		memuAdapter = new MemuAdapter(this, (ArrayList) getIntent().getSerializableExtra("menuList"));
		left_drawer.setAdapter(memuAdapter);
		left_drawer.setOnItemClickListener(this);
		int currentPosition = getIntent().getIntExtra("currentPosition", 0);
		memuAdapter.setSelectItem(currentPosition);
		memuAdapter.notifyDataSetChanged();
		
		//gaTracker
		ElleApplication.tracker().setScreenName("content_detailed"); 
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the ad helper if it exists; onPause stops it and onDestroy releases it.
		if (mContentHelper != null)
			mContentHelper.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mContentHelper != null)
			mContentHelper.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mContentHelper != null) {
			mContentHelper.destroy();
			mContentHelper = null;
		}
	}

	/**
	 * Loads url as JSON and renders data.body_html. Only the &lt; and &gt; entities are unescaped,
	 * so "&lt;p&gt;" becomes "<p>". The header title is updated from the same data, and a script
	 * tag is placed before every "</body>" (none if the body lacks that tag). The HTML is loaded
	 * with no base URL.
	 */
	void getDate(String url) {
		LogUtils.info("url==>" + url);
		
		//gaTracker
		ElleApplication.trackerSend("content_" + content.getCat_title(), "content_page_load", content.getTitle()); 
		
		progressDialog.show();

		// On the first call from init the helper is still null. On the first later navigation it
		// is stopped once and isStop turns false, so later navigations never stop it;
		// onPageFinished starts it again either way.
		if (mContentHelper != null && isStop) {
			mContentHelper.stop();
			isStop = false;
		}

		Ion.with(this).load(url).asString().setCallback(new FutureCallback<String>() {

			@Override
			public void onCompleted(Exception e, String result) {

				try {
					JSONObject ojb = JSON.parseObject(result).getJSONObject("data");
					String descSy = ojb.getString("body_html");
					descSy = descSy.replaceAll("&lt;", "<");
					descSy = descSy.replaceAll("&gt;", ">");
					LogUtils.info("descSy==>" + descSy);
					title.setText(ojb.getString("cat_title") + " " + ojb.getString("english_title"));
					descSy = descSy.replaceAll("</body>", "<script src=\"http://mini.magazine-cn.example/for_android.js\"></script></body>");
					webview.loadDataWithBaseURL(null, descSy, "text/html", "utf-8", null);

				} catch (Exception e1) {
					e1.printStackTrace();
					// On success the dialog stays up until onPageFinished; here no page load
					// follows, so it is dismissed now.
					progressDialog.dismiss();
				}

			}
		});
	}

	/**
	 * Fills the four placeholders with device id, category id, encoded title and content id. The
	 * one-argument URLEncoder.encode uses the platform default charset. The response gives the
	 * vote counts, the favourite flag and whether this device has voted; getIntValue yields 0 for
	 * a missing key.
	 */
	void getDetailed() {
		try {
			String url = "http://mobileappadmin.magazine.example/api/p.ashx?m=getAllstatistics&EquipmentId=%1$s&CateId=%2$s&ArticleName=%3$s&ArticleId=%4$s";
			url = String.format(url, new String[] { getImei(), content.getCatid(), URLEncoder.encode(content.getTitle()), content.getContentid() });
			Ion.with(this).load(url).asString().setCallback(new FutureCallback<String>() {

				@Override
				public void onCompleted(Exception e, String result) {
					try {
						JSONObject o = JSON.parseObject(result);
						int enjoynum = o.getIntValue("enjoynum");
						int noenjoynum = o.getIntValue("noenjoynum");
						int Iscollection = o.getIntValue("Iscollection");

						// The tag is stored as an Integer, and doFav compares it with equals(0),
						// which only matches an Integer.
						findViewById(R.id.fav).setTag(Iscollection);

						// The favourite button gets its listener only after the tag exists, so
						// doFav never reads a missing tag.
						findViewById(R.id.fav).setOnClickListener(DesActivity.this);

						if (o.getBooleanValue("vote")) {

							((ImageView) findViewById(R.id.btn_ku)).setImageResource(R.drawable.ic_ku_h);
							((ImageView) findViewById(R.id.btn_xiao)).setImageResource(R.drawable.ic_x_h);

							((ImageView) findViewById(R.id.btn_ku)).getLayoutParams().width = icsize;
							((ImageView) findViewById(R.id.btn_ku)).getLayoutParams().height = icsize;
							((ImageView) findViewById(R.id.btn_xiao)).getLayoutParams().width = icsize;
							((ImageView) findViewById(R.id.btn_xiao)).getLayoutParams().height = icsize;

							// The like share is rounded down and the dislike share takes the rest,
							// so the two always add up to 100. For 3 likes and 1 dislike: 300 / 4
							// = 75 and 25. For 2 and 1: 200 / 3 = 66 and 34.
							int xb = enjoynum * 100 / (enjoynum + noenjoynum);
							int kb = 100 - xb;
							((TextView) findViewById(R.id.xt)).setText(xb + "%");
							((TextView) findViewById(R.id.xt)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.xk)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.xk)).setText(kb + "%");

							// Once voted, both vote buttons stay disabled; the else branch enables
							// them again when vote is false.
							findViewById(R.id.ku).setEnabled(false);
							findViewById(R.id.xiao).setEnabled(false);

						} else {
							((TextView) findViewById(R.id.xt)).setVisibility(View.GONE);
							((TextView) findViewById(R.id.xk)).setVisibility(View.GONE);
							((ImageView) findViewById(R.id.btn_ku)).setImageResource(R.drawable.btn_ku);
							((ImageView) findViewById(R.id.btn_xiao)).setImageResource(R.drawable.btn_xiao);

							((ImageView) findViewById(R.id.btn_ku)).getLayoutParams().width = oicsize;
							((ImageView) findViewById(R.id.btn_ku)).getLayoutParams().height = oicsize;

							findViewById(R.id.ku).setEnabled(true);
							findViewById(R.id.xiao).setEnabled(true);

							((ImageView) findViewById(R.id.btn_xiao)).getLayoutParams().width = oicsize;
							((ImageView) findViewById(R.id.btn_xiao)).getLayoutParams().height = oicsize;

						}

						// Iscollection 0 means not favourited and shows ic_s_h; any other value
						// shows btn_sub.
						if (Iscollection == 0) {

							((ImageView) findViewById(R.id.favicon)).setImageResource(R.drawable.ic_s_h);
						} else {

							((ImageView) findViewById(R.id.favicon)).setImageResource(R.drawable.btn_sub);
						}

					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (Throwable e) {
		}
	}

	/**
	 * Tag 0 sends a collection request with nine fields, the last one empty. Any other tag sends a
	 * delete. The icon switches at once and the button is made unclickable until the reply.
	 */
	void doFav() {
		String url = "http://mobileappadmin.magazine.example/api/p.ashx?m=collection&EquipmentId=%1$s&CateId=%2$s&ArticleName=%3$s&ArticleId=%4$s&Img=%5$s&Cat_title=%6$s&Subtitle=%7$s&Cat_logo=%8$s&English_title=%9$s";
		if (findViewById(R.id.fav).getTag().equals(0)) {

			((ImageView) findViewById(R.id.favicon)).setImageResource(R.drawable.btn_sub);
			findViewById(R.id.fav).setClickable(false);
			url = String.format(url, new String[] { getImei(), content.getCatid(), URLEncoder.encode(content.getTitle()), content.getContentid(),
					content.getThumb(), URLEncoder.encode(content.getCat_title() + " " + content.getEnglish_title()), URLEncoder.encode(content.getTitle()),
					content.getCat_logo(), "" });
		} else {

			((ImageView) findViewById(R.id.favicon)).setImageResource(R.drawable.ic_s_h);
			findViewById(R.id.fav).setClickable(false);
			url = "http://mobileappadmin.magazine.example/api/p.ashx?m=dlecollection&ArticleId=%1$s&EquipmentId=%2$s";
			url = String.format(url, new String[] { content.getContentid(), getImei() });

		}
		Log.i("url", url);
		// First restores the icon from the tag, which is still unchanged, undoing the early
		// switch. Only a true Status flips the tag and icon. For tag 0 and a failed reply the icon
		// returns to ic_s_h; for a successful one the tag becomes 1 and the icon btn_sub.
		Ion.with(this).load(url).asString().setCallback(new FutureCallback<String>() {

			@Override
			public void onCompleted(Exception e, String result) {
				Log.i("doFav", String.valueOf(result));
				findViewById(R.id.fav).setEnabled(true);
				findViewById(R.id.fav).setClickable(true);
				((ImageView) findViewById(R.id.favicon)).setImageResource(findViewById(R.id.fav).getTag().equals(0) ? R.drawable.ic_s_h : R.drawable.btn_sub);
				try {

					JSONObject o = JSON.parseObject(result);
					if (o.getBooleanValue("Status")) {
						if (findViewById(R.id.fav).getTag().equals(0)) {
							findViewById(R.id.fav).setTag(1);
							NotifyMgr.showElleToastLonger("收藏成功");
							((ImageView) findViewById(R.id.favicon)).setImageResource(R.drawable.btn_sub);
							findViewById(R.id.fav).setClickable(true);
							//gaTracker
							ElleApplication.trackerSend("content_buttom_" + content.getCat_title(), "content_favourite", content.getTitle()); 
						} else {
							findViewById(R.id.fav).setTag(0);
							findViewById(R.id.fav).setClickable(true);
							NotifyMgr.showElleToastLonger("取消收藏");

							((ImageView) findViewById(R.id.favicon)).setImageResource(R.drawable.ic_s_h);
						}
					}
				} catch (Exception e1) {

					e1.printStackTrace();

				}

			}
		});
	}

	/**
	 * Shows the matching image toast before sending the vote, then reloads the stats with
	 * getDetailed whatever the reply, which shows the percentages and disables voting.
	 */
	void xihuanbuxihuan(final int f) {
		if (f == 1) {
			NotifyMgr.showElleImageToastLonger(R.drawable.niced);

		} else {
			NotifyMgr.showElleImageToastLonger(R.drawable.damed);

		}
		String url = "http://mobileappadmin.magazine.example/api/p.ashx?m=enjoy&EquipmentId=%1$s&CateId=%2$s&ArticleName=%3$s&IsEnjoy=%4$s&ArticleId=%5$s";
		url = String.format(url, new String[] { getImei(), content.getCatid(), URLEncoder.encode(content.getTitle()), f + "", content.getContentid() });
		Log.i("xhrul", url);
		Ion.with(this).load(url).asString().setCallback(new FutureCallback<String>() {

			@Override
			public void onCompleted(Exception e, String result) {
				Log.i("xihuanbuxihuan", String.valueOf(result));
				try {
					getDetailed();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	/**
	 * Limits the ad-helper stop in getDate to a single time.
	 */
	boolean isStop = true;

	@Override
	public void onScrollUp() {

	}

	@Override
	public void onScrollDown() {

	}

	/**
	 * Opens the one-key share dialog for the current article. Its link carries an empty
	 * utm_source, and results reach this activity's callbacks.
	 */
	private void showShare() {
		String url = "http://app.magazine.example/?app=rss&controller=elleplus&action=elleplus_gethtml&contentid=" + content.getContentid()
				+ "&ellemen_nativeflag=1&utm_medium=app&utm_campaign=ellemen&s_cid=ellemen&utm_source=";
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(content.getTitle());
		oks.setText(content.getSubtitle());
		oks.setImageUrl(content.getThumb());

		oks.setUrl(url);
		oks.setSite(url);
		oks.setSiteUrl(url);
		oks.setTitleUrl(url);
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.setCallback(this);
		oks.show(this);
	}

	
	@Override
	public void onScrollClose() {
		// The scroll-close gesture from the custom WebView ends the activity.
		finish();
	}

	@Override
	public void onPrevious() {
	}

	@Override
	public void onNext() {
	}

	/**
	 * Supplies EquipmentId for every stats, vote and favourite request. It needs the phone-state
	 * permission, and a SecurityException goes to the callers' catch blocks.
	 */
	String getImei() {
		TelephonyManager tm;
		tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public void showTextSizeChange(String s) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns the chosen menu position to the caller under "position" with RESULT_OK and
		// closes, leaving the caller to open that channel.
		ElleApplication.trackerSend("channel_top_" + content.getCat_title(), "button_click", "main_channellist"); 
			
		Intent intent = new Intent();
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		LogUtils.info("===" + action);
		if(action == Platform.ACTION_SHARE){
			aidsendMessage(toast_rerfresh_type, "分享成功");
		}
		//gaTracker
		if (platform instanceof SinaWeibo) {  
			ElleApplication.trackerSend("content_share_" + content.getCat_title(), "content_share_weibo", content.getTitle());
		}
		
		if (platform instanceof Wechat) { 
			ElleApplication.trackerSend("content_share_" + content.getCat_title(), "content_share_weixin_haoyou", content.getTitle());
		}
		
		if (platform instanceof WechatMoments) {  
			ElleApplication.trackerSend("content_share_" + content.getCat_title(), "content_share_weixin_pengyouquan", content.getTitle());
		}
		
		if (platform instanceof Email) { 
			ElleApplication.trackerSend("content_share_" + content.getCat_title(), "content_share_email", content.getTitle());
		}
		
	}

	@Override  
	public void onError(Platform platform, int action, Throwable t) {
		// Failed shares are only logged, with no message to the user.
		LogUtils.info("onError===>" + platform + "===" + action);  
		LogUtils.e(TAG, t); 
	}
	
	private class MyJavaScriptInterface{
		@JavascriptInterface
		public void playVideo(final String gotoUrl) {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Opens the video player with the URL the page supplied.
					Intent in = new Intent(DesActivity.this, VideoActivity.class);
					in.putExtra("url", gotoUrl);
					startActivity(in);
				}
			});
		}
		
		@JavascriptInterface 
		public void showPhotoDialog() {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Hides the header and footer while the page shows its photo view;
					// hidePhotoDialog shows them again.
					footer.setVisibility(View.GONE);
					header.setVisibility(View.GONE);
				}
			});
		}
		
		@JavascriptInterface
		public void hidePhotoDialog() {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					footer.setVisibility(View.VISIBLE);
					header.setVisibility(View.VISIBLE);
				}
			});
		}
		
		@JavascriptInterface
		public void openArticle(final String cid) {
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Builds a content API URL with the given id and sends it through the same
					// path as a tapped link, so the article reloads and content is replaced.
					client.shouldOverrideUrlLoading(webview, "http://app.magazine-cn.example/?app=rss&controller=elleplus&action=elleplus_content&contentid=" + cid);
				}
			});
		}
	}
}

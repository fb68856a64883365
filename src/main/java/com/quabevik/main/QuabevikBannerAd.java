/*
 * A FrameLayout banner view that sizes itself, asks for ad data, shows the ads it gets back and
 * counts impressions. Each constructor goes through init, which records the display size in the
 * static fields of com.quabevik.d.m, turns FILL and WRAP into real pixel sizes and then either
 * starts com.quabevik.d.h or posts message -101 to mDomainHandle. requestXmlCallback takes the
 * parsed response: banner-based boxes get a ViewFlipper, a close button and an h thread, while any
 * other box gets one view picked at random by banner id. putLogToShowTimeHashMap counts
 * impressions per key, and listenerSwitch decides when to fire onSwitchAd. release and clear tear
 * all of this down, and onDetachedFromWindow calls clear.
 */
package com.quabevik.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

/**
 * <p>Class: QuabevikBannerAd </p>
 * <p>Description: 广告Ad </p>
 */
public class QuabevikBannerAd extends FrameLayout implements View.OnClickListener, com.quabevik.d.k {

	/**
	 * solutionLog joins this prefix with bc.c() to form the name passed to com.quabevik.d.l.
	 */
	public static final String SOLUTIONLOGNAME = "solutionlog_";
	/**
	 * Static, so one instance's value decides whether later instances skip the domain lookup in
	 * init; getUrlAdress puts it at the start of every request URL.
	 */
	static String URL = null;
	static final String TAG="QuabevikBanner";
	static final int MESSAGE_WATH_CLOSEBUTTON =0;
	
	/**
	 * Size codes: checkSize maps a pixel width to one of them, and setBannerSizeType maps each
	 * code to a banner height.
	 */
	public final static byte QUABEVIK_SIZE_480x75 = 11;
	public final static byte QUABEVIK_SIZE_720x110 = 12;
	public final static byte QUABEVIK_SIZE_1080x160 = 13;
	
	public final static byte QUABEVIK_SIZE_854x57 = 18;
	public final static byte QUABEVIK_SIZE_1280x85 = 19;
	public final static byte QUABEVIK_SIZE_1920x128 = 20;
	
	private final static int[] QUABEVIK_SIZEARRAY = new int[]{QUABEVIK_SIZE_480x75,QUABEVIK_SIZE_720x110,QUABEVIK_SIZE_1080x160,
		QUABEVIK_SIZE_854x57,QUABEVIK_SIZE_1280x85,QUABEVIK_SIZE_1920x128};
	
	public final static String LOGLISTENERFOLDER = "loglistener";

	/**
	 * Android's MATCH_PARENT and WRAP_CONTENT are negative, so these never clash with real pixel
	 * sizes or the positive size codes and can serve as sentinels for width, height and size.
	 */
	public static final int FILL = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
	public static final String SysDataFolderName = "sysdata";
	private static final String SysDataFileName_DeleteResCacheLastTime = "delrescachelast";
	/**
	 * 24 × 3600 × 1000 = 86,400,000 milliseconds.
	 */
	private static final int DayToMilliseconds = 86400000;
	private static final String SERVERLOGFOLDERNAME = "serverlog";
	private static final String SERVERLOGFILENAME = "log";

	public static int TestLogCount = 0;//Test logCount 
	public static int TestLogSendCount = 0;
	public static int TestTrackCount = 0;
	/**
	 * Static, so the 5-second log-query gap in requestXmlCallback is shared by every instance in
	 * the process.
	 */
	private static long readLogServerTime = 0;//读取日志时间

	/**
	 * Passed to g to pick its mode: _Mer when impression counts are flushed, _Nat when the
	 * 5-second query in requestXmlCallback runs.
	 */
	private static final int SendLogType_Mer = 0;
	private static final int SendLogType_Nat = 1;//读取已发送缓存
	
	private final String COPYBANNERVIEW = "copy";
	
    Context context;
    String mCID;
    int mSize, mWidth, mHeight;
    ViewFlipper viewFlipper = null;
    com.quabevik.d.i requestJSON;
    
    AdListener listener;
    
    Timer mCButtonTimer;
    ImageView mCloseButton;
    
    View.OnClickListener mCloseButtonOnClickListener;
    
    com.quabevik.b.a adbox;
    
    com.quabevik.d.f mLog;
    
    /**
     * Gets the result of com.quabevik.d.h, or a -101 message from init when URL is already known;
     * clear sets it to null.
     */
    Handler mDomainHandle = new a(this);
    
    Handler mHandler = new b(this);
    
    d bannerOnClickListener = new d(this);
	
	/**
	 * setBannerSizeType overwrites this; codes it does not list leave 100 or an earlier value.
	 */
	int bannerDefinitionHeight=100;//广告条长度，默认为100，Definition：English for 标清
    int screenDefinitionHeight =960;//屏幕长度，默认为960，Definition：English for 标清 
    
    int bannerIndex;
    Vector defaultBannerIndexVector;
    Vector bannerIndexVercor;
    HashMap bannerViewHash;
    h mViewFlipperThread;
    boolean isfullAd=false;
    com.quabevik.d.a loadover;
    com.quabevik.d.a fullAdCallbackBannerView;
    com.quabevik.b.b bannerFull;
    
    /**
     * Casting FILL to byte gives -1, which matches none of the size codes, so width stays FILL and
     * init gets size -1 with height 0.
     */
    public QuabevikBannerAd(Context context, String cID) {
    	this(context, cID, (byte) FILL);
	}
    /**
     * An unknown byte keeps width FILL; the byte itself is stored as mSize either way.
     */
    protected QuabevikBannerAd(Context context, String cID, byte screenSizeType) {
    	super(context);
    	int width = FILL;
    	if(screenSizeType == QUABEVIK_SIZE_480x75)
    		width = 480;
    	else if(screenSizeType == QUABEVIK_SIZE_720x110)
    		width = 720;
    	else if(screenSizeType == QUABEVIK_SIZE_1080x160)
    		width = 1080;
    	else if(screenSizeType == QUABEVIK_SIZE_854x57)
    		width = 854;
    	else if(screenSizeType == QUABEVIK_SIZE_1280x85)
    		width = 1280;
    	else if(screenSizeType == QUABEVIK_SIZE_1920x128)
    		width = 1920;
		init(context, cID, screenSizeType, width, 0);
	}
    
    protected QuabevikBannerAd(Context context, String cID, int size) {
    	super(context);
    	// The requested width goes both to checkSize, which picks the nearest size code, and to
    	// the layout as the real width; height 0 means no explicit height.
    	init(context, cID, checkSize(size), size, 0);
	}
    
	public QuabevikBannerAd(Context context, String cID, int width, int height) {
		this(context, cID, width, height, false);
	}
	
	/**
	 * 构造方法
	 * @param context  上下文
	 * @param cID	      合作ID
	 * @param width    广告宽度
	 * @param height   广告高度
	 * @param isfullAd 是否全屏广告
	 */
	protected QuabevikBannerAd(Context context, String cID, int width, int height,boolean isfullAd) {
		super(context);
		// Must be set before init, because getUrlAdress reads it to decide whether to swap width
		// and height.
		this.isfullAd=isfullAd;
		init(context, cID, checkSize(width), width, height);
	}
   
	private void init(Context context, String cID, int size, int width, int height) {
		// 构造方法中的代码
		this.context = context;
		// This logger is created first so later steps can use it; clear sets it to null.
		mLog = new com.quabevik.d.f(context,QuabevikBannerAd.class.getName(),cID);

		// The cast needs the context to be an Activity; any other Context throws
		// ClassCastException here.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Static and overwritten by every new instance, so the size checks below read the display
		// size of the most recently built view.
		com.quabevik.d.m.a= metrics.widthPixels;
		com.quabevik.d.m.b= metrics.heightPixels;
		// Layout params keep the raw values, including FILL or WRAP; only mWidth and mHeight get
		// the resolved pixels below.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		setLayoutParams(params);
		if ((width==FILL)||(width==WRAP)) {
			width = com.quabevik.d.m.a;
		}
		// A WRAP height becomes 0, which getUrlAdress treats as no explicit height and so sends a
		// size code instead.
		if (height==FILL) {
			height = com.quabevik.d.m.b;
		}else if (height==WRAP) {
			height=0;
		}
		setBackgroundColor(Color.TRANSPARENT);
		
		mCID = cID;
		mSize = size;
		
		com.quabevik.d.l.a(context);//控制权限初始化
		
		mWidth=width;
		mHeight=height;
		
		// Control then goes through mDomainHandle in both branches, so the request starts
		// asynchronously either way.
		if(URL==null||URL.length()==0){
			new com.quabevik.d.h(mDomainHandle);//读取服务器域名
		}else{
			Message msg = new Message();
			msg.what=-101;
			mDomainHandle.sendMessage(msg);
		}
	}
	
	/**
	 * 检测广告尺寸
	 * @param width
	 * @return
	 */
	private int checkSize(int width){
		// Because the comparison is strict, width 480 gives a distance of 0 that no entry can
		// beat, so it always returns QUABEVIK_SIZE_480x75.
		int quabevikSizeType=QUABEVIK_SIZE_480x75;//默认广告类型
		int minvalue=Math.abs(width-480);
		// Entry i of com.quabevik.d.m.c is paired with QUABEVIK_SIZEARRAY[i], so both arrays must stay
		// in the same order and c must have at most six entries. On a tie the earlier entry, or
		// 480x75, is kept.
		for (int i = 0; i < com.quabevik.d.m.c.length; i++) {
			int valuetmp=Math.abs(width-com.quabevik.d.m.c[i]);
			if(valuetmp<minvalue){
				quabevikSizeType=QUABEVIK_SIZEARRAY[i];
				minvalue=valuetmp;
			}
		}
		return quabevikSizeType;
	}
	
	/**
	 * 根据设备自动返回屏幕类型,设置Banner的类型
	 * @param size
	 */
	private void setBannerSizeType(int size) {
		switch (size) {
		case QUABEVIK_SIZE_480x75:
			bannerDefinitionHeight=75;
			break;
		case QUABEVIK_SIZE_720x110:
			bannerDefinitionHeight=110;
			break;
		case QUABEVIK_SIZE_1080x160:
			bannerDefinitionHeight=160;
			break;

		case QUABEVIK_SIZE_854x57:
			bannerDefinitionHeight=57;
			break;
		case QUABEVIK_SIZE_1280x85:
			bannerDefinitionHeight=85;
			break;
		case QUABEVIK_SIZE_1920x128:
			bannerDefinitionHeight=128;
			break;
		}
	}
	
	/**
	 * 根据设备屏幕返回屏幕尺寸类型，并设置屏幕长度
	 * @return
	 */
	private int chechScreenSizeType() {
		// Returns 6, 4 or 1, not a size code, and does not call setBannerSizeType. For example,
		// portrait 720x1280 gives screenDefinitionHeight 1280 and 4, and landscape 1920x1080 gives
		// 1080 and 6.
		int adSizeIdx=6;
		if(com.quabevik.d.m.a < com.quabevik.d.m.b){//竖屏
			if (com.quabevik.d.m.a >= 1080) {
				screenDefinitionHeight=1920;
			}else if(com.quabevik.d.m.a >= 720){
				screenDefinitionHeight=1280;
				adSizeIdx=4;
			}else{
				screenDefinitionHeight=854;
				adSizeIdx=1;
			}
		}else{//横屏
			if (com.quabevik.d.m.a >= 1920) {
				screenDefinitionHeight=1080;
			}else if(com.quabevik.d.m.a >= 1280){
				screenDefinitionHeight=720;
				adSizeIdx=4;
			}else{
				screenDefinitionHeight=480;
				adSizeIdx=1;
			}
		}
		
		return adSizeIdx;
	}
	
	/**
	 * 根据设备自动返回屏幕类型
	 * @return
	 */
	private int checkBannerSizeType() {
		// Portrait widths under 720 keep 480x75. Landscape widths under 1280 get 854x57. For
		// example, 1920x1080 gives QUABEVIK_SIZE_1920x128 and a definition height of 128.
		int bannerSize = QUABEVIK_SIZE_480x75;
		// A square display, where width equals height, takes the landscape branch.
		if(com.quabevik.d.m.a < com.quabevik.d.m.b){//竖屏
			if (com.quabevik.d.m.a >= 1080) {
				bannerSize = QUABEVIK_SIZE_1080x160;
			}else if(com.quabevik.d.m.a >= 720){
				bannerSize = QUABEVIK_SIZE_720x110;
			}
		}else{//横屏
			if (com.quabevik.d.m.a >= 1920) {
				bannerSize = QUABEVIK_SIZE_1920x128;
			}else if(com.quabevik.d.m.a >= 1280){
				bannerSize = QUABEVIK_SIZE_1280x85;
			}else{
				bannerSize = QUABEVIK_SIZE_854x57;
			}
		}
		setBannerSizeType(bannerSize);
		return bannerSize;
	}
	
	/**
	 * Returns an empty string when the flipper is missing, when the current view is not a
	 * com.quabevik.e.a, or on any exception.
	 */
	public String onClickCurrentAd() {
		try {
			View v = viewFlipper.getCurrentView();
			if(v instanceof com.quabevik.e.a) {
				return ((com.quabevik.e.a)v).b();
			}	
		}catch(Exception e){	
		}
		return "";
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clear();
	}
	
	HashMap showTimeHashMap=new HashMap();
	private ArrayList tracks = new ArrayList();//第三方地址
	/**
	 * <pre>
	 * 记录广告显示日志
	 * </pre>
	 * @param mView 当前用户看到的广告view
	 * @param mForceSend 不使用批量发送日志到日志服务器上
	 */
	protected void putLogToShowTimeHashMap(com.quabevik.b.b mView,boolean mForceSend){
    	// Counts only while this view is actually shown; the key is mCID, the banner's d().c() and
    	// its h(), joined by commas.
    	if((mView!=null)&&isShown()){//用户看到广告
			String logKey=mCID+","+mView.d().c()+","+mView.h();
			if((mView!=null)&&(mView.a()!=null)&&(mView.a().length()>0)){//获取监听跳转地址
				tracks.add(mView.a());
			}
			
			// Without this permission each impression is handed to com.quabevik.d.l at once with a
			// count of 1; otherwise counts build up in showTimeHashMap.
			if(com.quabevik.d.n.a(context)==0){//没有读私有文件的权限		
				String logValue = logKey+",1"+"\n";
				com.quabevik.d.l.a().a(SERVERLOGFOLDERNAME, SERVERLOGFILENAME, logValue);
			}else{
				Integer showCountInteger;//
				// The first sighting of a key stores 1, and each later one adds 1.
				if((showCountInteger=(Integer)showTimeHashMap.get(logKey))==null){//没有缓存过
					showCountInteger = 1;
				}else{
					showCountInteger++;
				}
				showTimeHashMap.put(logKey, showCountInteger);
				if(mForceSend){
					new g(this,SendLogType_Mer).execute();
				}else{
					// Limits sends to one per adbox.c seconds. For example, with c = 30 a new g
					// task starts only when more than 30,000 ms have passed since
					// sendLogToServerTime.
					if(System.currentTimeMillis()-sendLogToServerTime>1000*adbox.c){
						sendLogToServerTime=System.currentTimeMillis();
						new g(this,SendLogType_Mer).execute();
					}
				}
			}		
			// The list is passed on and then emptied, so each track address is handed over only
			// once.
			com.quabevik.d.e.a().a(tracks);//发送监听点，每个adsamebanner共用一个对象
			tracks.clear();
			
		}
    }
	
	/**
	 * 通过广告信息获取广告数据URL地址
	 * @param cid 广告id
	 * @param size 广告尺寸
	 * @return string URL地址
	 */
	final String getUrlAdress(String cid,int size,int width,int height) {
		String url = "";
		try {
			String result = URL;
			HashMap dataMap = com.quabevik.a.a.a(context);
			dataMap.put("c", cid);
			// With an explicit height both w and h are sent; a landscape full ad is swapped, so
			// 1280x720 goes out as w=720, h=1280.
			if (height>0) {
				if (isfullAd&&width>height) {//横版，把width和height反过来
					int newHeight = width;
					width = height;
					height = newHeight;
				}
				dataMap.put("w", ""+width);
				dataMap.put("h", ""+height);
			}else {
				// Without a height, w carries a code: FILL picks one from the display, WRAP sends
				// the index from chechScreenSizeType, and anything else is sent as is after
				// setting bannerDefinitionHeight.
				switch (size) {
				case FILL:
					size=checkBannerSizeType();
					dataMap.put("w", ""+size);
					break;

				case WRAP:
					size=chechScreenSizeType();
					dataMap.put("w", ""+size);
					break;
				default:
					setBannerSizeType(size);
					dataMap.put("w", ""+size);
					break;
				}
			}
			// The built parameter string is appended to URL; on any exception url stays empty.
			result += com.quabevik.a.a.a(dataMap).toString();

			url = result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLog.a("getUrlAdress="+url);
		return url;
	}
	
	/**
	 * 停止线程
	 */
	public synchronized void release() {
		try {
			mViewFlipperThread.a();
			requestJSON.a();
			requestJSON = null;
			
			if (showTimeHashMap.size()>0) {//发送本地缓存的日志
				if(com.quabevik.d.n.a(context)==0){//没有读私有文件的权限
					Iterator it = showTimeHashMap.entrySet().iterator();
					Map.Entry entry;
					String key;
					Integer value;
				    while (it.hasNext()) {
				      entry = (Map.Entry) it.next();
				      key = (String) entry.getKey();
				      value = (Integer) entry.getValue();
				      String logValue = key+","+value+"\n";
				      com.quabevik.d.l.a().a(SERVERLOGFOLDERNAME, SERVERLOGFILENAME, logValue);
				    }
				}else{
					new g(this,SendLogType_Mer).execute();
				}
			}
			
		} catch (Exception e) {
		}
		clear();
		System.gc();
	}

	/**
	 * 释放对象
	 */
	private synchronized void clear() {
		try {
			if (showTimeHashMap!=null) {
				showTimeHashMap.clear();
				showTimeHashMap=null;
			}
			if (tracks!=null) {
				tracks.clear();
				tracks=null;//当前类释放时，清空当前view的第三方地址
			}
			if(bannerViewHash!=null){
				bannerViewHash.clear();
			}
			bannerViewHash=null;
			if (bannerIndexVercor!=null) {
				bannerIndexVercor.clear();
				bannerIndexVercor=null;
			}
			if (defaultBannerIndexVector!=null) {
				defaultBannerIndexVector.clear();
				defaultBannerIndexVector=null;
			}
			
			if (viewFlipper != null) {
				viewFlipper.removeAllViews();
				viewFlipper = null;
			}
			
			requestJSON = null;
			
			mCloseButton = null;
			
			mLog = null;
			
			bannerFull=null;
			// adbox.j() is called while adbox is still set, just before the reference is dropped.
			adbox.j();
			adbox=null;
			loadover=null;
			mDomainHandle=null;
			if(mCButtonTimer!=null){
				mCButtonTimer.cancel();
				mCButtonTimer=null;
			}
		} catch (Exception e) {
		}
		System.gc();
	}

	public void setAdListener(AdListener mAdListener){
		this.listener = mAdListener;
	}
	
	//上次发送日志到服务器的时间
	private long sendLogToServerTime=0;
	/**
	 * adbox.a() is a percentage: 0 never fires, 100 or more always fires, and values in between
	 * use a shuffled list of 100 flags walked in a cycle, so exactly a() of every 100 calls fire.
	 * The listener is told only when the new view, or the old one if there is no new one, has
	 * d().b() other than 1.
	 */
	final void listenerSwitch(com.quabevik.b.b oldBannerView,com.quabevik.b.b newBannerView) {
    	if(oldBannerView!=null){//当前没有显示广告则返回
    		try {
    			boolean onSwitchAd=false;
    			if(adbox.a()!=0){
    				try {
    					if(adbox.a()<100){//只有设置的百分数少于100时执行
    						int switchAd=0;
    						int tmpPercentSwitchAd;
    						if(randomOnSwitchAdArrayList==null){//按比例生成1和0的随机序列
    							ArrayList tmpList = new ArrayList();
    							for (int i = 0; i < 100; i++) {
    								// For example, a() = 30 yields 30 ones and 70 zeros before
    								// shuffling.
    								if(i<adbox.a()){
    									tmpList.add(1);
    								}else{
    									tmpList.add(0);
    								}
    							}
    							randomOnSwitchAdArrayList= new ArrayList();
    							int index;
    							Random random = new Random(System.currentTimeMillis());
    							// Taking a random index from the shrinking list shuffles the 100
    							// flags without repeats.
    							while (tmpList.size()>0) {
    								index = random.nextInt(tmpList.size());//随机移除0~99范围内的一个值
    								randomOnSwitchAdArrayList.add(tmpPercentSwitchAd=(Integer)tmpList.remove(index));
    								com.quabevik.d.n.a("index="+index+",switchAd="+tmpPercentSwitchAd);
    							}
    						}
    						// Wraps around after 100 calls so the same shuffled order repeats.
    						if(randomOnSwitchAdIndex>=randomOnSwitchAdArrayList.size()){
    							randomOnSwitchAdIndex=0;
    						}
    						switchAd=(Integer)randomOnSwitchAdArrayList.get(randomOnSwitchAdIndex++);
    						com.quabevik.d.n.a("listenerSwitch randomOnSwitchAdIndex="+randomOnSwitchAdIndex+",switchAd="+switchAd);
    						onSwitchAd=(switchAd==1);
    					}else{
    						onSwitchAd=true;
    					}
    				} catch (Exception e) {
    					// A failure in the percentage logic counts as a switch.
    					onSwitchAd=true;
    				}
    			}
    			if(onSwitchAd){
    				int newBannerViewType=oldBannerView.d().b();
    				if(newBannerView!=null){
    					newBannerViewType=newBannerView.d().b();
    				}
    				if(newBannerViewType!=1&&listener!=null){
    					mLog.a("onSwitchAd()");
    					listener.onSwitchAd();
    				}
    			}
    		} catch (Exception e) {
    			com.quabevik.d.n.a("onTurnAd error="+e.getMessage());
    		}
		}
    }
	private int randomOnSwitchAdIndex;
	/**
	 * Built only once per instance, so a later change to adbox.a() does not rebuild it.
	 */
	private ArrayList randomOnSwitchAdArrayList;//按比例切换广告默认随机数
	@Override
	public void requestXmlCallback(com.quabevik.b.a xmlbox){
		try{
			adbox=xmlbox;
			
			if (adbox==null) {//网络连接失败处理
				mLog.a("onReceiveFailed 3");
				if(listener!=null){
					listener.onReceiveFailed(this);
				}
				if(loadover!=null){
					loadover.a(adbox);
				}
			}else {
				if (adbox.d()==0) {//banner based
					// Ends up true as soon as any com.quabevik.b.i reports g(); with none, the
					// failure listener is called and no view is added.
					boolean flag = false;
					Iterator bcIterator = adbox.g().iterator();
					while (bcIterator.hasNext()) {
						flag=((com.quabevik.b.i)bcIterator.next()).g();
						if(flag){
							break;
						}
					}
					
					mLog.a("requestXmlCallback:"+flag);
					if(flag) {
						viewFlipper = new ViewFlipper(getContext());
						viewFlipper.setLayoutParams(new FrameLayout.LayoutParams(adbox.s(), adbox.t()));
						addView(viewFlipper);
						
						// adbox.e == 0 shows the close button now, a positive value schedules task
						// e after e seconds, and a negative value shows none.
						if (adbox.e==0) {
							addCloseButton();
						}else if(adbox.e>0){
							if(mCButtonTimer!=null){
								mCButtonTimer.cancel();
								mCButtonTimer=null;
							}
			            	mCButtonTimer=new Timer();
			            	mCButtonTimer.schedule(new e(this), 1000*adbox.e);
						}
						try {
							// Any earlier h is stopped before the new one is created, so two never
							// run at once.
							if(mViewFlipperThread!=null){
								mViewFlipperThread.a();
							}
							mViewFlipperThread = new h(this,adbox);
						} catch (Exception e) {
							mLog.a("requestXmlCallback ViewFlipperTurnThread excepton:"+e.getMessage());
						}
						try {
							mLog.a("onReceiveAd");
							if(listener!=null){
								listener.onReceiveAd(this);
							}
						} catch (Exception e) {
						}
			        }else{
			        	mLog.a("onReceiveFailed 1");
			        	if(listener!=null){
							listener.onReceiveFailed(this);
						}
			        }
				}else {//全屏模式
					try {
						Vector bannerIdVector = adbox.k();
						// An empty id vector makes nextInt throw; the catch below swallows it and
						// no view is added.
						int randmPos = Math.abs(new Random(System.currentTimeMillis()).nextInt(bannerIdVector.size()));
						int bannerId = (Integer)bannerIdVector.get(randmPos);
						
						// Falls back to g(0).h(0) when no banner in l() has the chosen id.
						bannerFull = adbox.g(0).h(0);//默认取第一个
						for (int i = 0; i < adbox.l().size(); i++) {
							com.quabevik.b.b bbTmp=(com.quabevik.b.b)adbox.l().get(i);
							if(bbTmp.h()==bannerId){
								bannerFull=bbTmp;
								break;
							}
						}
						 if ( bannerFull.g()>0) {
							 adbox.f(bannerFull.g());//同步refreshtime
						 }
						 
						 com.quabevik.e.a bannerView = new com.quabevik.e.a(context, bannerFull, mCID, new c(this, adbox));
						 if(fullAdCallbackBannerView!=null){
							 fullAdCallbackBannerView.a(bannerView);
						 }
						 bannerView.setLayoutParams(new FrameLayout.LayoutParams(adbox.s(), adbox.t()));
						 addView(bannerView);
					} catch (Exception e) {
					}
				}
				
				// Only when more than 5 seconds have passed since the last query, and only with
				// file permission, are both tasks started; the timestamp is updated either way.
				if ((System.currentTimeMillis()-readLogServerTime)>5000) {//间隔5秒查询一次日志
			    	if(com.quabevik.d.n.a(context)!=0){//有读私有文件的权限
						new g(this,SendLogType_Nat).execute();
						com.quabevik.d.g.a();//同步取消失败的发送日志
						new f(this).execute();
    				}
			    	readLogServerTime=System.currentTimeMillis();
			    }
            }
		}catch(Exception e){
			// Any exception on this path reports failure and calls loadover with null.
			if(listener!=null){
				listener.onReceiveFailed(this);
			}
			if(loadover!=null){
				loadover.a(null);
			}
		}
	}

	final void solutionLog(com.quabevik.b.i bc) {
		// The value joins bc.g, bc.e and bc.f with semicolons.
		com.quabevik.d.l.a().b(mCID, SOLUTIONLOGNAME+bc.c(), bc.g+";"+bc.e+";"+bc.f);//方案日志
	}
	final void addCloseButton(){
		try{
			// A negative f shows no button, 0 uses the size from com.quabevik.d.n.a(context,
			// 30.0f), and a positive f is used as is for both sides.
			if (adbox.f>=0) {
				int length = adbox.f;
				if (adbox.f==0) {
					length = com.quabevik.d.n.a(context,30.0f);
				}
				FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(length, length,Gravity.TOP | Gravity.RIGHT);
				
				AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
				alphaAnimation.setDuration(1000);
				
				mCloseButton = new ImageView(context);
				mCloseButton.setAnimation(alphaAnimation);
				mCloseButton.setOnClickListener(this);
				try {
					// If the asset cannot be opened, mCloseButton is still set but never added to
					// the view.
					InputStream closeImage = context.getAssets().open("adsamewindowsclose.png");
					mCloseButton.setImageBitmap(BitmapFactory.decodeStream(closeImage));
					closeImage.close();
					addView(mCloseButton,closeButtonParams);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e) {
		}
	}
	
	@Override
	public void onClick(View v) {
		// A custom close listener replaces the default of hiding this whole banner.
		if (v==mCloseButton) {
			if(mCloseButtonOnClickListener!=null){
				mCloseButtonOnClickListener.onClick(v);
			}else{
				setVisibility(View.GONE);
			}
		}
	}
	
	public static void openWebView(Context context, String link) { //打开浏览器
		try {
			// Null or empty links are ignored; otherwise QuabevikBrowser starts with the link
			// under the "URLADDRESS" extra, and any failure is swallowed.
			if (link != null&&link.length()>0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("URLADDRESS", link); // 传递数据
				intent.putExtras(bundle);
				intent.setClass(context, QuabevikBrowser.class);
				context.startActivity(intent);
			} 
		} catch (Exception e) {
		}
	}
	
	public com.quabevik.b.a getAdBox(){
		return adbox;
	}
	
	private TextView testInfoTextView;
	protected TextView getTestInfoTextView(){
		// Created lazily on first request and reused after that.
		if(testInfoTextView==null){
			testInfoTextView = new TextView(context);
		}
		return testInfoTextView;
	}
	private void setTestInfo(com.quabevik.b.a bannerInfo) {
	}
	private void setTestInfoTextViewStr(String txt) {
		getTestInfoTextView().setText(txt);
	}
	
	protected com.quabevik.b.b getFullBanner(){
		return bannerFull;
	}

	/**
	 * requestXmlCallback calls it with each full-screen banner view before adding that view.
	 */
	public void setFullAdCallbackBannerView(com.quabevik.d.a fullAdCallbackBannerView) {
		this.fullAdCallbackBannerView = fullAdCallbackBannerView;
	}

	/**
	 * Called from requestXmlCallback when the response is null or on an exception.
	 */
	public void setLoadOverCallback(com.quabevik.d.a loadover) {
		this.loadover = loadover;
	}
}

/*
 * Sets up process-wide state when the app starts and shows a splash ad when the user returns from
 * the background. onCreate fills the Global context, account, screen size and ad-id map, then
 * configures the image loader, analytics tracker and push registration. An activity lifecycle
 * listener counts started and resumed activities against stopped and paused ones. When the count
 * reaches zero, a delayed timer marks the next resume as a return from background. That resume
 * requests an ad after a short delay and shows it only if the same activity is still in front when
 * the ad loads.
 */
package com.lee.pullrefresh.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.ixlelio.ellemen.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.intowow.sdk.I2WAPI;
import com.intowow.sdk.SplashAD;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.android.tpush.XGPushManager;
import com.fenvanex.elleplus.activity.LoadingActivity;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.logic.AppMgr;
import com.fenvanex.elleplus.utils.LogUtils;

import java.io.File;

public class ElleApplication extends MultiDexApplication {
    private static final String TAG = ElleApplication.class.getName();
    /**
     * Built once, when the class loads, from the external storage root; onCreate creates the
     * directory.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/com.ixlelio.elleplus/download";
    public static Context ctx;
    private static GoogleAnalytics analytics;
    private static com.google.android.gms.analytics.Tracker tracker;

    /**
     * Wait in milliseconds between a return to the foreground and the ad request.
     */
    private static final long REQUEST_AD_DELAY_TIME = 1000L;
    /**
     * Grace period in milliseconds after the last activity leaves before the session counts as
     * ended.
     */
    private static final long SESSION_END_TIMEOUT = 2000L;
    private static final String PLACEMENT = "OPEN_SPLASH_FOREGROUND";
    private static final boolean IS_SUPPORT_LIFECYCLE_CALLBACKS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    private static ElleApplication mInstance = null;

    /**
     * Incremented on both start and resume and decremented on both pause and stop, so one visible
     * activity counts as 2 and the value is 0 only once every activity has paused and stopped.
     */
    private int mActiveReferenceCount = 0;
    private String mActiveActivityName = null;
    private Handler mHandler = null;
    /**
     * Starts true so the first activity resumed after launch is treated as entering the
     * foreground.
     */
    private boolean mIsEnterFromBackground = true;
    /**
     * Set while an ad is on screen so the background timer does not release it.
     */
    private boolean mIsShowingSplashAd = false;
    /**
     * Holds at most one ad; while it is non-null, requestEnterForegroundSplashAd issues no new
     * request.
     */
    private SplashAD mEnterForegroundSplashAd = null;

    /**
     * Activities listed here never trigger a foreground ad.
     */
    private static final String[] FILTER_ACTIVITY_NAMES = {
        LoadingActivity.class.getName()
    };

    /**
     * Posted by checkBackground and cancelled by onActivityResumed, so it runs only if no activity
     * resumes within SESSION_END_TIMEOUT.
     */
    private Runnable mEnterBackgroundTimer = new Runnable() {
        @Override
        public void run() {
            //判斷在session結束是否已經沒有存在activity在活动中的
            mIsEnterFromBackground = (mActiveReferenceCount == 0);
            if(!mIsShowingSplashAd) {
                releaseEnterForegroundSplashAd();
            }
        }
    };

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate() {
        // Global.mContext is set before the init calls because initImageLoaderConfiguration and
        // initScreent read it.
        super.onCreate();
        ctx = this;
        Global.mContext = getApplicationContext();
        Global.mAppMgr = new AppMgr();
        // mAppMgr must exist before the stored account is read.
        Global.currentAccount=Global.mAppMgr.getLocalAccount();
        initImageLoaderConfiguration();
		initScreent();
		initAdId();
        analytics = GoogleAnalytics.getInstance(this);
        tracker = analytics.newTracker(R.xml.app_tracker);
        // Push is registered under the user id when an account is stored, otherwise under the
        // device id from getImei.
        if(Global.currentAccount!=null){
        	XGPushManager.registerPush(this,Global.currentAccount.getUserId());	
        }else{
        	XGPushManager.registerPush(this,getImei());	
        }
        
        new File(CACHE_DIR).mkdirs();
        // The handler is created before the callbacks are registered, since they post and remove
        // the background timer through it.
        mHandler = new Handler();
        mInstance = this;
        // Lifecycle callbacks exist only from API 14, so on older devices the count stays at 0 and
        // no foreground ad is requested.
        if(IS_SUPPORT_LIFECYCLE_CALLBACKS) {
            mInstance.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
                @Override
                public void onActivityStarted(Activity activity) {
                    ++mActiveReferenceCount;
                }
                @Override
                public void onActivityStopped(Activity activity) {
                    --mActiveReferenceCount;
                    checkBackground();
                }
                @Override
                public void onActivityResumed(final Activity activity) {
                    // Cancelling the pending timer here means a quick switch, such as a pause and
                    // resume within 2 seconds, is not treated as leaving the app.
                    ++mActiveReferenceCount;
                    mActiveActivityName = activity.getClass().getName();
                    if(mHandler != null) {
                        mHandler.removeCallbacks(mEnterBackgroundTimer);
                    }
                    if(mIsEnterFromBackground) {
                        // The flag is cleared before the request, so a resume of a filtered
                        // activity also uses up this foreground entry.
                        mIsEnterFromBackground = false;
                        requestEnterForegroundSplashAd(activity);
                    }
                }
                @Override
                public void onActivityPaused(Activity activity) {
                    // Example: with one activity shown (count 2), pressing Home makes pause leave
                    // 1 and stop leave 0, and only then is the timer posted.
                    --mActiveReferenceCount;
                    checkBackground();
                }
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }
    
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate runs code that may live in them.
        MultiDex.install(this);
    }
	String getImei()
	{
	    TelephonyManager tm=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	    return tm.getDeviceId();
	}

    /**
     * 初始化圖片加載器配置
     */
    private void initImageLoaderConfiguration() {
        try {
            File cacheDir = StorageUtils.getOwnCacheDirectory(Global.mContext, Common.SDCARD_IMG_SAVE);
            // Memory cache of 2 MB favouring often-used images, disk cache up to 50 MB or 100
            // files named by MD5 of the URI, last-in-first-out loading so the newest requests run
            // first, and 5 s connect and 30 s read timeouts.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    Global.mContext)
                    .memoryCacheExtraOptions(480, 800)
                    // default =device screen dimensions
                            .threadPoolSize(3)
                            // default
                            .threadPriority(Thread.NORM_PRIORITY - 2)
                            // default
                            .denyCacheImageMultipleSizesInMemory()
                            .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // 内存缓存的最大值2M
                            .memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
                                    // disc缓存的最大值
                            .discCacheFileNameGenerator(new Md5FileNameGenerator())
                                    // 将保存的时候的URI名称用MD5
                                    // 加密
                            .tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100)
                                    // 缓存到disc中文件的最大上限100个
                            .discCache(new LruDiscCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100))
                            .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                            .imageDownloader(new BaseImageDownloader(Global.mContext, 5 * 1000, 30 * 1000))
                                    // connectTimeout (5s), readTimeout
                                    // (30s)超时时间
                            .writeDebugLogs() // Remove for release app
                            .build();
            // Any Throwable thrown while building the configuration is swallowed, and init is then
            // not reached.
            ImageLoader.getInstance().init(config);
        } catch (Throwable e) {
        }
    }
    /**
     * 初始化屏幕尺寸
     */
    public static void initScreent(){
    	try {
			DisplayMetrics metrics = Global.mContext.getResources().getDisplayMetrics();
			Global.mScreenHeight = metrics.heightPixels;
			Global.mScreenWidth = metrics.widthPixels;
		} catch (Throwable e) {
			LogUtils.e(TAG, e);
		}
    }
    /**
     * 初始化广告Id
     */
    public static void initAdId(){
    	try {
			// Maps keys to ad id strings; the first value packs three ids separated by '#'.
			Common.adMap.put("44", "2130#2139#2140");
			Common.adMap.put("6", "2131");
			Common.adMap.put("17", "2132");
			Common.adMap.put("26", "2133");
			Common.adMap.put("31", "2134");
			Common.adMap.put("30", "2135");
			Common.adMap.put("1", "2136");
			Common.adMap.put("13", "2137");
			Common.adMap.put("21", "2138");
    	} catch (Throwable e) {
			LogUtils.e(TAG, e);
		}
    }
    public static GoogleAnalytics analytics() {
        return analytics;
    }

    public static com.google.android.gms.analytics.Tracker tracker() {
        return tracker;
    }
    /**
     * 提交统计事件
     * @param Category  类别
     * @param Action   视图动作
     * @param Label  标签
     */
    public static void trackerSend(String Category, String Action, String Label) {
    	// tracker is assigned in onCreate, so this works only after the application has been
    	// created.
    	tracker.send(new HitBuilders.EventBuilder()
        .setCategory(Category)
        .setAction(Action)
        .setLabel(Label)
        .build());
    }

    private void checkBackground() {
        //在背景与前景交替切换时會呼叫到Session結束再開始的狀況
        //設計一個Session結束計時器 在SESSION_END_TIMEOUT時間內有再呼叫到session開始就不把它當作session的結束
        if(mHandler != null && mActiveReferenceCount == 0) {
            // Removing before posting keeps a single pending timer, restarting the 2 second
            // window.
            mHandler.removeCallbacks(mEnterBackgroundTimer);
            mHandler.postDelayed(mEnterBackgroundTimer, SESSION_END_TIMEOUT);
        }
    }

    private void requestEnterForegroundSplashAd(final Activity requestActivity) {
        // An ad already held, whether loading or showing, blocks a second request.
        if(mEnterForegroundSplashAd == null) {
            for(String filerActivityName : FILTER_ACTIVITY_NAMES) {
                if(filerActivityName.equals(requestActivity.getClass().getName())) {
                    return;
                }
            }
            if(mHandler != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //透過 I2WAPI.requesSingleOfferAD() 來向後端請求廣告資訊
                        mEnterForegroundSplashAd = I2WAPI.requesSingleOfferAD(requestActivity, PLACEMENT);
                        // A null result means no ad was offered, and nothing else happens.
                        if(mEnterForegroundSplashAd != null) {
                            //設置廣告資訊的listener監聽 取得廣告在請求轉態的各種訊息回報
                            mEnterForegroundSplashAd.setListener(new SplashAD.SplashAdListener() {
                                @Override
                                public void onLoaded() {
                                    // When the ad arrives, it is dropped if the app went to the
                                    // background, if the requesting activity is gone or finishing,
                                    // or if another activity is now in front. Otherwise it is
                                    // shown.
                                    if(mActiveReferenceCount == 0) {
                                        releaseEnterForegroundSplashAd();
                                    }
                                    else if(requestActivity == null || requestActivity.isFinishing()) {
                                        releaseEnterForegroundSplashAd();
                                    }
                                    else if(!mActiveActivityName.equals(requestActivity.getClass().getName())) {
                                        releaseEnterForegroundSplashAd();
                                    }
                                    else if(mEnterForegroundSplashAd != null) {
                                        mIsShowingSplashAd = true;
                                        mEnterForegroundSplashAd.show(R.anim.slide_in_from_bottom,R.anim.no_animation);
                                    }
                                }
                                @Override
                                public void onLoadFailed() {
                                    releaseEnterForegroundSplashAd();
                                }
                                @Override
                                public void onClosed() {
                                    // Clearing the flag before releasing lets the next background
                                    // timer act normally.
                                    mIsShowingSplashAd = false;
                                    releaseEnterForegroundSplashAd();
                                }
                            });
                        }
                    }
                }, REQUEST_AD_DELAY_TIME);
            }
        }
    }

    private void releaseEnterForegroundSplashAd() {
        // Nulling the field after release allows the next foreground entry to request a new ad.
        if(mEnterForegroundSplashAd != null) {
            mEnterForegroundSplashAd.release();
            mEnterForegroundSplashAd = null;
        }

    }

}

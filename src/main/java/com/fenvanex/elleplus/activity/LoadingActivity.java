/*
 * Runs the start-up screen. On create, it asks a server for a list of open-screen entries, and the
 * reply arrives in aidHandleMessage under elle_open_type or FAILURE. Either way, a full-screen ad
 * is requested next. Once the full-ad phase ends (after a 3-second timer, a failure or a
 * dismissal), a splash ad is requested, and that ad's load failure, its close or a null ad leads
 * to startMainActivity. The isTo flag lets only the first full-ad ending move on to the splash ad.
 * startMainActivity opens the video page when an entry was picked, and the home page otherwise.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quabevik.main.QuabevikFullAd;
import com.quabevik.main.QuabevikManager;
import com.quabevik.main.FullAdListener;
import com.ixlelio.ellemen.R;
import com.google.gson.reflect.TypeToken;
import com.intowow.sdk.I2WAPI;
import com.intowow.sdk.SplashAD;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.fenvanex.elleplus.model.BaseModel;
import com.fenvanex.elleplus.model.OpenModel;
import com.fenvanex.elleplus.utils.LogUtils;

import java.util.List;

/**
 * 启动页面
 */
public class LoadingActivity extends BaseActivity{
    /**
     * Splash ad handle. requestSplashAd only requests one while this is still null.
     */
    private SplashAD mAd = null;
    private Handler mHandler = null;
    private boolean mIsStartMainActivity = false;
    private boolean mIsBackgroundTaskDone = true;
    private boolean mIsOpenSplashAdDone = false;
    private static final String TAG = LoadingActivity.class.getName();
    static {
	    // Static initializer, so the publish ID is set when the class loads, before any instance
	    // can build the QuabevikFullAd in requestFullAd.
	    QuabevikManager.setPublishID("YOUR_QUABEVIK_PUBLISH_ID");
    }

    LinearLayout layout;
    
    @Override
	public void aidHandleMessage(int what, Object obj) {
		super.aidHandleMessage(what, obj);
		switch (what) {
		// Reply to the request made in onCreate. A null result or an empty list leaves mOpenModel
		// null, so the flow later ends on the home page.
		case elle_open_type:
		{
				BaseModel<OpenModel> result = (BaseModel<OpenModel>) obj;
				if (result == null) {
					requestFullAd();
					return;
				}
				
				List<OpenModel> list = result.getData();
				
				if (list==null||list.size()==0) {
					requestFullAd();
					return;
				}
				
				// Math.random() is in [0, 1), so the index falls in 0..size-1. For example, size 3
				// and random 0.7 give 2.1, cast to 2.
				int i=(int) (Math.random()*list.size());
				LogUtils.info("i===>" + i +"==listsize==>"+list.size());
				mOpenModel = list.get(i);
				requestFullAd();
		}
			break;
			
		// A failed request still continues to the full ad, with mOpenModel left unset.
		case FAILURE:
		{
			requestFullAd();
		}
			break;
			
		default:
			break;
		}
	}
    

    RelativeLayout parent;
    @Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
  				  WindowManager.LayoutParams.FLAG_FULLSCREEN);  
  		setContentView(R.layout.activity_fullad);
  		
  		StatConfig.setDebugEnable(true);
  		StatService.trackCustomEvent(this, "onCreate", "");
  		
    	 // Container for the full ad. It is cleared before the ad is shown and hidden once the ad
    	 // phase ends.
    	 parent=(RelativeLayout)findViewById(R.id.fullad_parent);


    	// The type token must match the BaseModel<OpenModel> cast in the elle_open_type case of
    	// aidHandleMessage.
    	setHttp("http://app.menmagazine.example/?app=rss&controller=elleplus&action=elleplus_open",null,new TypeToken<BaseModel<OpenModel>>(){}.getType(),elle_open_type);
                
        I2WAPI.init(this);
	}
    
    @Override
    public void onStart() {
        super.onStart();
        // Paired with onActivityPause in onStop, so the ad SDK tracks the visible span of this
        // screen.
        I2WAPI.onActivityResume(this);
    }
    /**
     * Entry picked from the server list. Its presence alone decides the destination in
     * startMainActivity.
     */
    OpenModel mOpenModel;
    private static final String cID="YOUR_QUABEVIK_FULL_AD_ID";
    public static final String PublishID="YOUR_QUABEVIK_PUBLISH_ID";
    private static final int elle_open_type=100;
    /**
     * Both onLoadFailed and onClosed lead here. finish() removes the loading page from the back
     * stack, so Back from the next page does not return here.
     */
    private synchronized void startMainActivity() {
    	if (mOpenModel!=null) {
			Intent intent =new Intent(getApplicationContext(), LoadingMoiveActivity_.class);
			intent.putExtra(LoadingMoiveActivity.DATA, mOpenModel);
			startActivity(intent);
		} else {
			Intent in =new Intent(getApplicationContext(), HomeActivity_.class);
			startActivity(in);
		}
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        I2WAPI.onActivityPause(this);
    }

    void loadingOver(){
    }

    /**
     * If the SDK returns no ad, the main flow starts at once instead of waiting for a callback.
     */
    void requestSplashAd(){
        if (mAd == null) {
			mAd = I2WAPI.requesSingleOfferAD(this, "OPEN_SPLASH");
			LogUtils.info("requestSplashAd===>" + mAd);
			if (mAd != null) {
				mAd.setListener(new SplashAD.SplashAdListener() {

					@Override
					public void onLoaded() {
						LogUtils.info(TAG + "====>onLoaded");
						mAd.show();
					}

					@Override
					public void onLoadFailed() {
						LogUtils.info(TAG + "====>onLoadFailed");
						startMainActivity();
					}

					@Override
					public void onClosed() {
						LogUtils.info(TAG + "====>onClosed");
						startMainActivity();
					}

					
				});
			}else {
				startMainActivity();
			}
		}
    }

    QuabevikFullAd mFullAd;
    /**
     * Stays true until the first of the timer, onFailedFullAd or onDismissFullAd fires. The later
     * ones then skip, so requestSplashAd runs once from here.
     */
    boolean isTo=true;
    /**
     * Builds a new ad object and listener on each call. Nothing is shown until onReadyFullAd.
     */
    void requestFullAd(){
          
    
        mFullAd=	new QuabevikFullAd(this,cID);
        mFullAd.setFullAdListener(new FullAdListener() {
			
			@Override
			public void onShowFullAd() {
				LogUtils.info("====>onShowFullAd<=====");
			}
			
			@Override
			public void onReadyFullAd() {
				LogUtils.info("====>onReadyFullAd<=====");
				
				parent.removeAllViews();
				mFullAd.show(parent);
				
				
				// The ad stays on screen for 3000 ms. Then the area is hidden and the splash ad
				// requested, unless a failure or dismissal already did that.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (isTo) {
							isTo=false;
							parent.setVisibility(View.GONE);
							requestSplashAd();
						}
						
					}
				}, 3000);
				
			}
			
			@Override
			public void onFailedFullAd(int errorCode) {
				
				LogUtils.info("====>onFailedFullAd<====="+errorCode);
				
				if (isTo) {
					isTo=false;
					parent.setVisibility(View.GONE);
					requestSplashAd();
				}
				
			}
			
			@Override
			public void onDismissFullAd() {
				LogUtils.info("====>onDismissFullAd<=====");
				if (isTo) {
					isTo=false;
					parent.setVisibility(View.GONE);
					requestSplashAd();
				}
				
			}
			
			@Override
			public boolean onClickFullAd(String url) {
				
				LogUtils.info("url====>"+url);
				  // The clicked URL is handed to CustomWebviewActivity under the extra key "url".
				  Intent mIntent =new Intent(getApplicationContext(), CustomWebviewActivity.class);
		 		  mIntent.putExtra("url", url);
		 		 startActivity(mIntent); 
				return true;
			} 
		});
	}

    
}

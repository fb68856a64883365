/*
 * Handles sign-in with an account name and password, or through Sina Weibo or WeChat via ShareSDK.
 * A password login posts to a check-user endpoint, and the reply arrives under checkuser_type.
 * When that reply holds an id, a registration request follows with logintype 4. A third-party
 * login passes its Platform from plListener through aidsendMessage(platform_type), which sends a
 * registration request with logintype 2 for Weibo or 1 for WeChat. Every path ends in
 * reg_userinfo_type: when Status is true, it parses Results into an AccountModel and opens the
 * personal center.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlelio.ellemen.R;
import com.google.gson.reflect.TypeToken;
import com.fenvanex.elleplus.comm.ElleError;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.model.AccountModel;
import com.fenvanex.elleplus.utils.JsonUtil;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.MD5;
import com.fenvanex.elleplus.utils.Utils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.login_activity)
public class LoginActivity extends BaseActivity {
    private static final String TAG =LoginActivity.class.getName();
    /**
     * Request and message codes 100 to 103, dispatched by the switch in aidHandleMessage.
     */
    private static final int checkuser_type=100;
    private static final int reg_userinfo_type=101;
    private static final int platform_type=102;
    private static final int weixin_tishi_type=103;
	
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * Id from the last check-user reply or third-party profile. Both paths overwrite it.
     */
    private String openId;

    @ViewById
    EditText username;
    @ViewById
    EditText password;
    @ViewById
    TextView title;
    @ViewById
    TextView sina,qq,weixin,wjmm;
    @Override
	public void aidHandleMessage(int what, Object obj) {
		super.aidHandleMessage(what, obj);
		switch (what) {
		
		// The reply must be JSON with "id" or "error". An empty id with an error shows the message
		// mapped by ElleError. A reply with neither key shows nothing.
		case checkuser_type:
		{
				hideProgressDialog();
				
				if (obj==null) {
					NotifyMgr.showElleToastLonger("登录失败");
					return;
				}
				try {
					String result = String.valueOf(obj);
					JSONObject jobj =JSON.parseObject(result);
					
					if (jobj.containsKey("id") || jobj.containsKey("error")) {
						String  id = jobj.getString("id");
						if (TextUtils.isEmpty(id)) {
							
							if (jobj.containsKey("error")) {
								String  error = jobj.getString("error");
								NotifyMgr.showElleToastLonger(ElleError.getInit().getErrorInfoByCode(error));
							}
						} else {
							openId=id;
							HashMap<String, Object> hp =new HashMap<String, Object>();
							// The password is read again from the field and hashed exactly as on
							// the login button: trimmed, then MD5 as lowercase hex. The id is sent
							// as both openid and userid.
							hp.put("password", MD5.getMessageDigest(password.getText().toString().trim().toString().getBytes()).toLowerCase());
							hp.put("openid",id);
							hp.put("userid",id);
							hp.put("logintype",4);
							hp.put("mtype",1);
							showProgressDialog("正在加载数据,请稍后...");
							setHttp("http://api.memberservice.example/api/muser.ashx?m=reg&", hp,reg_userinfo_type);
						}
					}
				} catch (Throwable e) {
					LogUtils.e(TAG, e);
					NotifyMgr.showElleToastLonger("登录失败");
				}
			}

			break;
			
		// A missing "Status" key shows nothing. Status false shows Results as the message. Any
		// parse error shows the generic failure toast.
		case reg_userinfo_type:
		{

			hideProgressDialog();
			if (obj!=null) {
				try {
					String result = String.valueOf(obj);
					JSONObject jobj =JSON.parseObject(result);
					if (jobj.containsKey("Status")) {
						boolean statu=jobj.getBoolean("Status");
						if (statu) {
							
							AccountModel model=null;
							
							if (jobj.containsKey("Results")) {
								String data=jobj.getString("Results");
								if (!TextUtils.isEmpty(data)) {
									// model stays null when Results is missing or empty, and the
									// personal center is still opened with that null extra.
									model= JsonUtil.fromJson(data,new TypeToken<AccountModel>(){}.getType());
								}
								
							}
							Intent intent =new Intent(this,PersonalCenterActivity_.class);
							intent.putExtra("personal_center_data", model);
							startActivity(intent);
							finish();
						} else {
							NotifyMgr.showElleToastLonger(jobj.getString("Results"));
						}
						
						
					}
				} catch (Throwable e) {
					LogUtils.e(TAG, e);
					NotifyMgr.showElleToastLonger("登录失败");
				}

			}
		};
			
			break;
			
		case platform_type:
		{
			if (obj!=null) {
				// obj is the Platform that plListener.onComplete forwarded after a user-info
				// request.
				Platform platform = (Platform) obj;
				PlatformDb db = platform.getDb();
				if (db != null) {
					LogUtils.info("getName==>" + platform.getName());
					LogUtils.info("getExpiresIn==>" + db.getExpiresIn());
					LogUtils.info("getExpiresTime==>" + db.getExpiresTime());
					LogUtils.info("getPlatformNname==>" + db.getPlatformNname());
					LogUtils.info("getPlatformVersion==>" + db.getPlatformVersion());
					LogUtils.info("getUserGender==>" + db.getUserGender());
					LogUtils.info("getUserIcon==>" + db.getUserIcon());
					LogUtils.info("getUserId==>" + db.getUserId());
					LogUtils.info("getUserName==>" + db.getUserName());
				}
				
				//新浪微博
				if (platform.getName().equals(SinaWeibo.NAME)) {
					 HashMap<String, Object> hp =new HashMap<String, Object>();
					 openId=db.getUserId();
					 hp.put("openid",db.getUserId());
					 hp.put("nickname",db.getUserName());
					 hp.put("logintype",2);
					 hp.put("mtype",1);
					 hp.put("photo", db.getUserIcon());
					 showProgressDialog("正在加载数据,请稍后...");
					 setHttp("http://api.memberservice.example/api/muser.ashx?m=reg&", hp,reg_userinfo_type);
				} 
		//微信
				else if (platform.getName().equals(Wechat.NAME)) {
					 HashMap<String, Object> hp =new HashMap<String, Object>();
					 openId=db.getUserId();
					 hp.put("openid",db.getUserId());
					 hp.put("nickname",db.getUserName());
					 hp.put("logintype",1);
					 hp.put("mtype",1);
					 hp.put("photo", db.getUserIcon());
					 showProgressDialog("正在加载数据,请稍后...");
					 setHttp("http://api.memberservice.example/api/muser.ashx?m=reg&", hp,reg_userinfo_type);
				}
			}
		}
			break;
		case weixin_tishi_type:
			NotifyMgr.ShowShortToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
			
			break;
		default:
			break;
		}
	}
    

    @AfterViews
    void init(){
    	title.setText("登录");
    	ShareSDK.initSDK(this);
    }
 

@Click({R.id.back,R.id.login,R.id.register,R.id.wjmm,R.id.sina,R.id.weixin,R.id.tencent})
void BtnClicks(View v){
	switch (v.getId()) {
	
	case R.id.back:
		finish();
		break;
	case R.id.login:
	{
		// Both fields are checked before any request. An empty name or password only shows a
		// toast.
		String usernamestr=username.getText().toString().trim();
		if (TextUtils.isEmpty(usernamestr)) {
			NotifyMgr.showElleToastLonger("用户名不能为空");
			return;
		}
		
		String passwordstr=password.getText().toString().trim();
		if (TextUtils.isEmpty(passwordstr)) {
			NotifyMgr.showElleToastLonger("密码不能为空");
			return;
		}
		
		HashMap<String, Object> hp =new HashMap<String, Object>();
		hp.put("password", MD5.getMessageDigest(passwordstr.toString().getBytes()).toLowerCase());
		
		// Utils.isMobileNO decides whether the name is sent as cellPhone or as email.
		if (Utils.isMobileNO(usernamestr)) {
			hp.put("cellPhone",usernamestr);
		} else {
			hp.put("email", usernamestr);
		}

		showProgressDialog("正在加载数据,请稍后...");
		setHttp("http://mobileservice.publisher.example/ajax/elleshopapi/elleActiveCode/checkuser.aspx?", hp,checkuser_type);
	}
		break;
	case R.id.register:
		startActivity(new Intent(getApplicationContext(), Register1Activity_.class));
		break;
	case R.id.wjmm:
		startActivity(new Intent(getApplicationContext(), RetrievePassword_.class));
		break;
	case R.id.sina:
	{
        Platform weibo = ShareSDK.getPlatform(this,SinaWeibo.NAME);
        weibo.setPlatformActionListener(plListener);
        weibo.SSOSetting(true);
        weibo.showUser(null);//授权并获取用户信息

	}
		break;
	case R.id.weixin:
	{
		LogUtils.info("====>weixin<=========="); 
		
		Platform wechat = ShareSDK.getPlatform(this,Wechat.NAME);  
        wechat.SSOSetting(true);
        wechat.setPlatformActionListener(plListener); 
        wechat.showUser(null);
	}

		break;
		default:
			break;
	}
}

    /**
     * Shared by the Weibo and WeChat buttons. Results reach the UI only through aidsendMessage
     * codes.
     */
    private PlatformActionListener plListener = new PlatformActionListener() {
		
		@Override
		public void onCancel(Platform platform, int action) {
			LogUtils.info("onCancel===platform==>"+platform.toString() + "==action=>"+action);
		}
		
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> userInfo) {
			LogUtils.info("onComplete=====action===>" + action);
			// Only the user-info action is forwarded. Other completed actions are only logged.
			if (action == Platform.ACTION_USER_INFOR) {
				Log.i("WXA",JSON.toJSONString(userInfo));
				aidsendMessage(platform_type, platform);
			}
		}
		
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Log.i("WXE",throwable.toString());
			LogUtils.info("onError===platform==>"+platform.toString() + "==action=>"+action);
			LogUtils.e("onError===>",throwable);
			// A missing WeChat client leads to the install prompt under weixin_tishi_type.
			if (throwable instanceof WechatClientNotExistException) { //未安装微信客户端  
				LogUtils.info("WechatClientNotExistException");
				aidsendMessage(weixin_tishi_type, null);
			}
			// Every error clears the platform's stored authorization, so the next tap authorizes
			// again.
			platform.removeAccount();
		}
	};
}

/*
 * Checks a server endpoint for the latest app version and, when its version name differs from the
 * installed one, offers an upgrade dialog that starts DownloadService with the APK link. A caller
 * runs excute, which makes the HttpAPIRequester built with this object call back into onRequest,
 * then onSuccess or onFailed. The progress dialog is shown in onRequest only when excute was
 * passed true, and both result callbacks dismiss it. The upgrade dialog is built once in the
 * constructor and reused for every check.
 */
package com.fenvanex.elleplus.comm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.service.DownloadService;
import com.fenvanex.elleplus.ui.CustomProgressDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class UpgradeManger implements HttpAPIResponser{
	/**
	 * versionName and apkurl are filled from the server reply in onSuccess and read when the
	 * upgrade button is clicked.
	 */
	String versionName;
	String apkurl;
	AlertDialog customDialog;
	static UpgradeManger upgradeManger;
	Context context;
    CustomProgressDialog progressDialog;
    boolean showProgress;
	public UpgradeManger(Context ctx) {
		context = ctx;
		customDialog = new AlertDialog.Builder(context)
				.create();
		customDialog.setTitle("新版本");
		progressDialog= new CustomProgressDialog(context);
	}

	HttpAPIRequester requester = new HttpAPIRequester(this);
	/**
	 * Extra request parameters that callers may fill before excute; getRequestParams returns this
	 * same map.
	 */
	public Map<String, Object> apiParams = new HashMap<String, Object>();

	/**
	 * 获取当前客户端版本信息
	 */
	public String getVersionName(Context context) {
		// Stays null when the package manager cannot find this package.
		String versionName=null;
		try {
			PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = mPackageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	/**
	 * 请求服务器上的最新版本信息
	 */
	public void excute(boolean show) {
		showProgress = show;
		Type type = new TypeReference<HashMap<String, String>>() {
		}.getType();
		requester.execute(
				type,
				"http://host.example/api/publicapi.ashx?m=version&type=99"
		);
	}
	@Override
	public void onSuccess(String data, String url) {
		progressDialog.dismiss();
		JSONObject jsonObj=null;
		try {
			// A reply without a parseable Results object is reported to the user as already up to
			// date.
			jsonObj=JSON.parseObject(data).getJSONObject("Results");
		} catch (Exception e) {
			NotifyMgr.showElleToastLonger("已是新版");
			return;
		}
		// Any difference in version name counts as an update, older or newer: server 2.0 against
		// installed 2.0 shows the toast, while 1.9 against 2.0 still shows the dialog.
		if (!jsonObj.getString("VName")
				.equals(getVersionName(context))) {
			apkurl = jsonObj.getString("LinkUrl");
			versionName = jsonObj.getString("VName");
			customDialog.setButton("升级", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(context, DownloadService.class);
					intent.putExtra("url", apkurl);
					intent.putExtra("versionName", versionName);
					context.startService(intent);
					customDialog.dismiss();
				}
			});
			// Reset to non-cancelable on every check because the dialog is reused; only Flag 0
			// adds the cancel button and makes it cancelable again.
			customDialog.setCancelable(false);
			if (jsonObj.getInteger("Flag") == 0) {
				customDialog.setButton2("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						customDialog.dismiss();
					}
				});
				customDialog.setCancelable(true);
			}
			customDialog.setMessage(context.getString(R.string.label_setting_newversion,
					jsonObj.getString("VName").toString()));
			customDialog.show();
		} else {
			NotifyMgr.showElleToastLonger("已经是新版本");
		}
	}
	@Override
	public void onFailed(Exception error) {
		progressDialog.dismiss();
	}
	@Override
	public Map<String, Object> getRequestParams() {
		return apiParams;
	}

	
	@Override
	public void onRequest() {
		if(showProgress){
			progressDialog.show();
		}
	}
    FileDownloader downloader;
    final DecimalFormat format = new DecimalFormat("0.00");
    File file;

}

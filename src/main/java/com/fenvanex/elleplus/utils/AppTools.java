package com.fenvanex.elleplus.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvanex.elleplus.comm.Common;

public class AppTools {

	/** 调用系统裁剪（1:1），裁剪后的图片以 "data" 返回给 onActivityResult(Common.RESULT_ZOOM) */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, Common.RESULT_ZOOM);
	}
}

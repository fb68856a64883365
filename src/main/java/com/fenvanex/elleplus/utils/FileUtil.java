package com.fenvanex.elleplus.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

	/** 把图片存为 dir + name + ".png"，失败只记日志 */
	public static void saveSDcardImage(Bitmap bitmap, String dir, String name) {
		try {
			new File(dir).mkdirs();
			FileOutputStream out = new FileOutputStream(dir + name + ".png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			LogUtils.e("FileUtil==saveSDcardImage", e);
		}
	}
}

/*
 * Holds static constants shared across the app: response keys, paging size, storage paths, service
 * endpoints, ad ids and result codes. The storage paths are worked out once, from external
 * storage, when the class is loaded. Endpoints ending in "?" take their whole query string from
 * the caller. Those ending in "&" already carry fixed parameters, and the caller adds more
 * key=value pairs after them.
 */
package com.fenvanex.elleplus.comm;

import android.os.Environment;

import java.util.HashMap;

/** 系统全部的静态常量 */
public class Common {

	public static final int home_activity_refresh_type = 1;

	public static final String PROGRESS_MESSAGE = "正在加载数据,请稍后...";
	public static final String RESLUT = "result";
	public static final String DATA = "data";

	public static final String TYPE = "type";

	public static final int RESULT_ZOOM = 11;

	/**
	 * Resolved once at class initialisation, so every path built from it stays fixed for the life
	 * of the process.
	 */
	public static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Ends with "/", so a file name can be appended directly.
	 */
	public static final String SDCARD_IMG_SAVE = SDCARD_ROOT
			+ "/elleman/imagecache/";
	/**
	 * Built from getPath rather than from SDCARD_ROOT, but points under the same external storage
	 * directory.
	 */
	public static final String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory().getPath()
			+ "/com.fenvanex.elleman/download";

	/*
	 * 每页加载刷新条数
	 */
	public static final int refreshNum = 10;

	public static final int matAd = 1;

	public static final int intowowAd = 1;

	public static final int personal_center_activity_refresh_type = 2;

	public static final String register = "http://members.example/ajax/elleshopapi/elleActiveCode/register.aspx?";

	public static final String checkuser = "http://members.example/ajax/elleshopapi/elleActiveCode/checkuser.aspx?";

	public static final String smscheck = "http://members.example/ajax/elleshopapi/elleActiveCode/smsCheck.aspx?";

	public static final String AjaxCellPhoneValidationRegister = "http://members.example/Ajax/Customer/AjaxCellPhoneValidationRegister.aspx?";

	public static final String AjaxSetNewPassword = "http://account.example/Ajax/Customer/AjaxSetNewPassword.aspx?";

	public static final String recoverpassword = "http://members.example/ajax/elleshopapi/elleActiveCode/RecoverPassword.aspx?";

	/**
	 * A complete URL with its parameters fixed; nothing is appended to it.
	 */
	public static final String checkversion = "http://api.example/api/publicapi.ashx?m=version&type=99";

	public static final String elleman_open = "http://content.example/?app=rss&controller=elleplus&action=elleplus_open";

	public static final String elleman_getcatlist = "http://content.example/?app=rss&controller=elleplus&action=elleplus_getcatlist";

	public static final String elleman_homelist = "http://content.example/?app=rss&controller=elleplus&action=elleplus_homelist&";

	public static final String elleman_content = "http://content.example/?app=rss&controller=elleplus&action=elleplus_content&";

	public static final String elleman_channellist = "http://content.example/?app=rss&controller=elleplus&action=elleplus_channellist&";

	public static final String elleman_getSection = "http://section.example/?app=rss&controller=elleplus&action=elleplus_getSection&";

	public static final String get_userinfo = "http://api.example/api/muser.ashx?m=userinfo&";

	public static final String reg_userinfo = "http://api.example/api/muser.ashx?m=reg&";

	public static final String edit_userinfo = "http://api.example/api/muser.ashx?m=edit&";

	public static final String edit_photo = "http://api.example/api/muser.ashx?m=editphoto&";

	public static final String querycollection = "http://backoffice.example/api/p.ashx?m=querycollection&";

	public static final String dlecollection = "http://backoffice.example/api/p.ashx?m=dlecollection&";

	public static final String contact_url = "http://backoffice.example/api/p.ashx?m=touch&";

	public static final String get_enjoynum = "http://backoffice.example/api/p.ashx?m=getEnjoyNum&";

	/**
	 * The reference is final-free and the map is mutable, so any code can replace it or change its
	 * entries. It starts empty.
	 */
	public static HashMap<String, String> adMap = new HashMap<String, String>();

	/**
	 * The ten ids are strings. The array itself can still be changed element by element.
	 */
	public static final String[] adArray = { "1916", "1917", "1918", "1919",
			"1920", "1921", "1922", "1923", "1924", "1925" };

	/**
	 * The codes are strings, so a response code must be compared with equals, not ==.
	 */
	public static interface ReturnCode {
		public static final String CODE_200 = "200";
		public static final String CODE_500 = "500";
		public static final String CODE_101 = "101";
	}

}

/*
 * Shows and edits the signed-in user's profile. init reads an AccountModel from the launching
 * intent, fills the views from it, then asks the server for fresh user info by openid. Server
 * replies and messages from other screens arrive in aidHandleMessage, keyed by the request codes
 * below. Clicks open editor screens or picker dialogs, and their results come back through
 * onActivityResult. Sex and birthday edits are sent to the edit endpoint, and the chosen value
 * waits in currentValue until the reply confirms it. Global.currentAccount is the shared account
 * state that the handlers read and replace.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlelio.ellemen.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.db.ElleDbMgr;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.model.AccountModel;
import com.fenvanex.elleplus.model.ResponseBean;
import com.fenvanex.elleplus.ui.WebImageView;
import com.fenvanex.elleplus.utils.AppTools;
import com.fenvanex.elleplus.utils.FileUploadUtil;
import com.fenvanex.elleplus.utils.FileUtil;
import com.fenvanex.elleplus.utils.LogUtils;

import java.io.File;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心
 */
@EActivity(R.layout.persoanl_center_activity)
public class PersonalCenterActivity extends BaseActivity {

    /**
     * Intent extra key for the Serializable AccountModel this screen needs; init closes the
     * activity when the extra is absent.
     */
    public static final String DATA = "personal_center_data";

    // 刷新UI
    public static final int REFRESH_UI_TYPE = 101;
    // 完成界面
    public static final int ACTIVITY_FINISH_TYPE = 105;

    // 拍照
    public static final int IMAGE_CAPTURE_TYPE = 106;
    // 选取图片
    public static final int IMAGE_CHOICE_TYPE = 107;

    // 刷新个人中心界面
    public static final int REFRESH_NET_UI_TYPE = 109;

    // 个人信息
    private static final int get_userinfo_type = 100;
    // 性别请求
    private static final int SEX_REQUEST_TYPE = 102;
    // 生日请求
    private static final int DATE_REQUEST_TYPE = 103;
    // 地址请求
    private static final int ADDRESS_REQUEST_TYPE = 104;
    // 选择图片请求
    private static final int IMAGE_SELECT_TYPE = 108;

    /**
     * Used both as the log tag and as a prefix in log text.
     */
    private static final String TAG = PersonalCenterActivity.class.getName();

    /**
     * Shows the avatar and is also a click target that starts the photo picker flow.
     */
    @ViewById
    WebImageView webImageView;

    @ViewById
    TextView title;

    // 用户名
    @ViewById
    RelativeLayout username_layout;
    @ViewById
    TextView username_tv;

    // 修改密码
    @ViewById
    LinearLayout modfiy_pwd_layout;

    // 性别
    @ViewById
    RelativeLayout sex_layout;
    @ViewById
    TextView sex_tv;

    // 生日
    @ViewById
    RelativeLayout birthday_layout;
    @ViewById
    TextView birthday_tv;

    // 联系地址
    @ViewById
    RelativeLayout address_layout;
    @ViewById
    TextView address_tv;

    // 手机
    @ViewById
    RelativeLayout mobile_layout;
    @ViewById
    TextView mobile_tv;

    // 邮箱
    @ViewById
    RelativeLayout email_layout;
    @ViewById
    TextView email_tv;

    // 兴趣
    @ViewById
    RelativeLayout interest_layout;
    @ViewById
    TextView interest_tv;

    /** 注销 */
    @ViewById
    TextView destroy_tv;

    // 收藏
    @ViewById
    TextView collection_tv;

    @ViewById
    TextView event;

    /**
     * Holds the value sent in the latest sex or birthday edit: a boxed Integer for sex, a String
     * for the date. It is written to Global.currentAccount only after the matching reply reports
     * success, so a failed edit never changes the shown data.
     */
    Object currentValue;

    /**
     * Dispatches on the message code. Server replies use the same codes as the requests that made
     * them, so each case is the tail end of a call made elsewhere in this class.
     */
    @Override
    public void aidHandleMessage(int what, Object obj) {
        super.aidHandleMessage(what, obj);
        switch (what) {
            // A pushed account replaces the shared one and redraws the views. A null payload is
            // ignored.
            case REFRESH_UI_TYPE:
                if (obj != null) {
                    AccountModel mAccountModel = (AccountModel) obj;
                    Global.currentAccount = mAccountModel;
                    refreshUserData(mAccountModel);
                }
                break;
            case ACTIVITY_FINISH_TYPE:
                finish();
                break;
            // Reply to the userinfo request made by init or by REFRESH_NET_UI_TYPE. The fresh
            // account is stored in the local account table keyed by its id. It then becomes
            // Global.currentAccount, the home screen is told to refresh its logged-in view, and
            // this screen redraws.
            case get_userinfo_type:
                hideProgressDialog();
                if (obj != null) {
                    AccountModel account = (AccountModel) obj;
                    LogUtils.info("openid===>" + account.getOpenId());
                    ElleDbMgr.getInstance().saveInfo(
                            "account_table_name", account,
                            account.getId());
                    Global.currentAccount = account;
                    // The three arrays are parallel: the target activity type, the message code
                    // sent to it, and its payload, here null.
                    Global.mAppMgr.refreshActivityData(
                            new int[]{Common.home_activity_refresh_type},
                            new int[]{HomeActivity.refresh_login_after_ui},
                            new Object[]{null});
                    refreshUserData(account);
                }
                break;
            // On a failed request only the progress dialog is closed. The views keep whatever data
            // they already showed, for example the intent data drawn by init.
            case FAILURE:
                hideProgressDialog();
                break;
            // Re-fetches user info for the given account without opening a progress dialog. The
            // reply lands in the get_userinfo_type case above.
            case REFRESH_NET_UI_TYPE:
                LogUtils.info(TAG + "===REFRESH_NET_UI_TYPE" + obj);
                if (obj != null) {
                    AccountModel accountModel = (AccountModel) obj;
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("openid", accountModel.getOpenId());
                    String url = "http://api.example/api/muser.ashx?m=userinfo&";
                    setHttp(url, params, new TypeToken<AccountModel>() {
                    }.getType(), get_userinfo_type);
                }
                break;
            // The edit reply is JSON text with a boolean Status and a message in Results. Results
            // is toasted in both outcomes, but the new value is applied only when Status is true.
            // A reply without Status shows nothing. Parse errors are caught and logged.
            case SEX_REQUEST_TYPE:
                hideProgressDialog();
                if (obj != null) {
                    try {
                        String result = String.valueOf(obj);
                        JSONObject json = JSON.parseObject(result);
                        if (json.containsKey("Status")) {
                            boolean flag = json.getBoolean("Status");
                            if (flag) {
                                NotifyMgr.showElleToastLonger(json
                                        .getString("Results"));
                                if (currentValue != null) {
                                    // currentValue holds the Integer sent in onActivityResult. For
                                    // example, 1 becomes the text "1" and parses back to 1.
                                    Global.currentAccount.setSex(Integer
                                            .parseInt(currentValue.toString()));
                                    refreshUserData(Global.currentAccount);
                                }
                            } else {
                                NotifyMgr.showElleToastLonger(json
                                        .getString("Results"));
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }

                }
                break;
            // Same flow as the sex reply, but the stored date string is copied to the account's
            // birth field unchanged.
            case DATE_REQUEST_TYPE:
                hideProgressDialog();
                if (obj != null) {
                    try {
                        String result = String.valueOf(obj);
                        JSONObject json = JSON.parseObject(result);
                        if (json.containsKey("Status")) {
                            boolean flag = json.getBoolean("Status");
                            if (flag) {
                                NotifyMgr.showElleToastLonger(json
                                        .getString("Results"));
                                if (currentValue != null) {
                                    Global.currentAccount.setBirth(currentValue.toString());
                                    refreshUserData(Global.currentAccount);
                                }
                            } else {
                                NotifyMgr.showElleToastLonger(json
                                        .getString("Results"));
                            }
                        }
                    } catch (Throwable e) {
                        LogUtils.e(TAG, e);
                    }

                }
                break;
            default:
                break;
        }

    }


    /**
     * Runs once the annotated views are injected. The intent data is drawn first so the screen is
     * filled while the network request is pending.
     */
    @AfterViews
    void init() {
        title.setText("用户中心");
        AccountModel mAccountModel = (AccountModel) getIntent()
                .getSerializableExtra(DATA);
        // The return is needed: without it, the code below would call getOpenId on null.
        if (mAccountModel == null) {
            finish();
            return;
        }
        // 刷新UI
        refreshUserData(mAccountModel);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("openid", mAccountModel.getOpenId());
        String url = "http://api.example/api/muser.ashx?m=userinfo&";
        showProgressDialog("正在加载数据,请稍后...");
        // The TypeToken makes the reply arrive as an AccountModel, which is the object the
        // get_userinfo_type case casts.
        setHttp(url, params, new TypeToken<AccountModel>() {
        }.getType(), get_userinfo_type);

        // Registers this activity with the app manager under the personal-center refresh type.
        // This is the counterpart of the refreshActivityData calls above that target the home
        // type.
        Global.mAppMgr.setActivtyDataRefreshListener(this, Common.personal_center_activity_refresh_type);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 刷新个人信息
     *
     * @param mAccountModel
     */
    public void refreshUserData(AccountModel mAccountModel) {
        // Each text field falls back to "未设定" when its value is empty. Because the whole body sits
        // in one try, an exception stops the remaining fields from updating and is only logged.
        try {
            if (!TextUtils.isEmpty(mAccountModel.getPhoto())) {
                // Absolute http or https photo URLs are used as given. Any other value is treated
                // as a server path and prefixed with the API host; for example, "/img/a.png"
                // becomes host + "/img/a.png". An empty photo leaves the current image as it is.
                if(mAccountModel.getPhoto().startsWith("http://") || mAccountModel.getPhoto().startsWith("https://")){
                    webImageView.setUrl(mAccountModel.getPhoto());
                }else{
                    webImageView.setUrl("http://api.example" + mAccountModel.getPhoto());
                }
            }

            if (!TextUtils.isEmpty(mAccountModel.getNickName())) {
                username_tv.setText(mAccountModel.getNickName());
            } else {
                username_tv.setText("未设定");
            }

            // Only 0 shows female. Any other value, including an unset -1, shows male.
            if (mAccountModel.getSex() == 0) {
                sex_tv.setText("女");
            } else {
                sex_tv.setText("男");
            }

            if (!TextUtils.isEmpty(mAccountModel.getBirth())) {
                birthday_tv.setText(mAccountModel.getBirth());
            } else {
                birthday_tv.setText("未设定");
            }

            // The placeholder shows only when all four parts are empty. Otherwise the parts are
            // joined as province, city, country and address, so a missing part leaves an empty
            // slot between commas.
            if (TextUtils.isEmpty(mAccountModel.getAddress())
                    && TextUtils.isEmpty(mAccountModel.getProvince())
                    && TextUtils.isEmpty(mAccountModel.getCity())
                    && TextUtils.isEmpty(mAccountModel.getCountry())) {
                address_tv.setText("未设定");
            } else {
                address_tv.setText(mAccountModel.getProvince() + ","
                        + mAccountModel.getCity() + ","
                        + mAccountModel.getCountry() + ","
                        + mAccountModel.getAddress());
            }


            // The phone counts as bound only when openid and userid are both present and differ.
            // When they are equal, the label is left unchanged.
            String openid = mAccountModel.getOpenId();
            String userid = mAccountModel.getUserId();
            if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(userid)) {
                mobile_tv.setText("未绑定");
            } else {
                if (!openid.equals(userid)) {
                    mobile_tv.setText("已绑定");
                }
            }

            if (!TextUtils.isEmpty(mAccountModel.getEmail())) {
                email_tv.setText(mAccountModel.getEmail());
            } else {
                email_tv.setText("未设定");
            }

            if (!TextUtils.isEmpty(mAccountModel.getRemark())) {
                interest_tv.setText(mAccountModel.getRemark());
            } else {
                interest_tv.setText("未设定");
            }
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
        }


    }

    /**
     * One handler serves all the listed views, chosen by view id.
     */
    @Click({R.id.back,R.id.webImageView, R.id.address_layout,
            R.id.collection_tv, R.id.event,R.id.username_layout, R.id.modfiy_pwd_layout, R.id.sex_layout,
            R.id.birthday_layout, R.id.mobile_layout, R.id.email_layout, R.id.interest_layout,
            R.id.destroy_tv})
    void btnClicks(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The avatar opens the top-style dialog as a photo source picker. Its result code,
            // either IMAGE_CAPTURE_TYPE or IMAGE_CHOICE_TYPE, picks the branch in
            // onActivityResult, not RESULT_OK.
            case R.id.webImageView:
                Intent imageIntent = new Intent(PersonalCenterActivity.this,
                        DialogTopStyleActivity.class);
                imageIntent.putExtra("dialog_top_style_data", 4);
                this.startActivityForResult(imageIntent, IMAGE_SELECT_TYPE);
                break;
            // The address, nickname, password and interest editors receive the shared account and
            // are started without a result, so this screen does not read back what they change.
            case R.id.address_layout:
                Intent addressintent = new Intent(PersonalCenterActivity.this,
                        ModfiyAddressActivity_.class);
                addressintent.putExtra("modfiy_address_data",
                        Global.currentAccount);
                startActivity(addressintent);
                break;
            case R.id.collection_tv:
                Intent collection =new Intent(getApplicationContext(),CollectionActivity_.class);
                startActivity(collection);
                break;
            case R.id.event:
                startActivity(new Intent(getApplicationContext(), SectionActivity_.class));
                break;
            case R.id.username_layout:
                Intent usernameintent = new Intent(PersonalCenterActivity.this,
                        ModfiyActivity_.class);
                usernameintent.putExtra("modfiy_data",
                        Global.currentAccount);
                usernameintent.putExtra("type", ModfiyActivity.NICKNAME_TYPE);
                startActivity(usernameintent);
                break;
            case R.id.modfiy_pwd_layout:
                Intent modfiypwdintent = new Intent(PersonalCenterActivity.this,
                        ModfiyActivity_.class);
                modfiypwdintent.putExtra("modfiy_data",
                        Global.currentAccount);
                modfiypwdintent
                        .putExtra("type", ModfiyActivity.PASSWORD_TYPE);
                startActivity(modfiypwdintent);
                break;
            // Sex and birthday use the same dialog class with a different style value. They are
            // started for result so that onActivityResult can send the chosen value to the server.
            case R.id.sex_layout:

                Intent sexIntent = new Intent(PersonalCenterActivity.this,
                        DialogTopStyleActivity.class);
                sexIntent.putExtra("dialog_top_style_data", 1);
                this.startActivityForResult(sexIntent, SEX_REQUEST_TYPE);
                break;
            case R.id.birthday_layout:
                Intent birthdayIntent = new Intent(PersonalCenterActivity.this,
                        DialogTopStyleActivity.class);
                birthdayIntent.putExtra("dialog_top_style_data", 2);
                this.startActivityForResult(birthdayIntent, DATE_REQUEST_TYPE);
                break;
            // Without both ids the label is set to unbound and the login screen opens. With both,
            // only the label may change and nothing is started.
            case R.id.mobile_layout:
                String openid = Global.currentAccount.getOpenId();
                String userid = Global.currentAccount.getUserId();
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(userid)) {
                    mobile_tv.setText("未绑定");
                    Intent zhintent = new Intent(PersonalCenterActivity.this,
                            LoginActivity_.class);
                    startActivity(zhintent);

                } else {
                    if (!openid.equals(userid)) {
                        mobile_tv.setText("已绑定");
                    }
                }
                break;
            case R.id.interest_layout:
                Intent interestintent = new Intent(PersonalCenterActivity.this,
                        InterestActivity_.class);
                interestintent
                        .putExtra("interest_data", Global.currentAccount);
                startActivity(interestintent);
                break;
            // Logout deletes the local account row by Id. Only when the delete reports success are
            // the shared account cleared, the home screen refreshed and this screen closed. On
            // failure the user stays signed in here.
            case R.id.destroy_tv:
                if (Global.currentAccount != null) {
                    boolean destroyFlag = ElleDbMgr.getInstance().delInfo(
                            "account_table_name", "Id",
                            String.valueOf(Global.currentAccount.getId()));
                    if (destroyFlag) {
                        NotifyMgr.ShowShortToast("注销成功");
                        Global.currentAccount = null;
                        Global.mAppMgr.refreshActivityData(
                                new int[]{Common.home_activity_refresh_type},
                                new int[]{HomeActivity.refresh_login_after_ui},
                                new Object[]{null});
                        finish();
                    }
                }

                break;

        }

    }

    /**
     * Branches on the pair of request code and result code. The image flow chains several
     * activities: picker dialog, then camera or gallery, then cropping, then save and upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEX_REQUEST_TYPE && resultCode == RESULT_OK) {
            // -1 is the default when the dialog returns no sex extra, so no request is sent.
            final int sex = data.getIntExtra("sex", -1);
            if (sex != -1) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("openid", Global.currentAccount.getOpenId());
                hashMap.put("Sex", sex);
                // Set before sending so that the SEX_REQUEST_TYPE reply in aidHandleMessage can
                // apply the value once the server confirms it.
                currentValue = sex;
                showProgressDialog("正在加载数据,请稍后...");
                setHttp("http://api.example/api/muser.ashx?m=edit&", hashMap,
                        SEX_REQUEST_TYPE);
            }
        } else if (requestCode == DATE_REQUEST_TYPE && resultCode == RESULT_OK) {
            // An empty or missing date sends nothing and leaves currentValue as it was.
            String datestr = data
                    .getStringExtra("date");
            if (!TextUtils.isEmpty(datestr)) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("openid", Global.currentAccount.getOpenId());
                hashMap.put("Birth", datestr);
                currentValue = datestr;
                showProgressDialog("正在加载数据,请稍后...");
                setHttp("http://api.example/api/muser.ashx?m=edit&", hashMap,
                        DATE_REQUEST_TYPE);
            }
        } else if (requestCode == IMAGE_SELECT_TYPE
                && resultCode == IMAGE_CAPTURE_TYPE) {
            // IMAGE_CAPTURE_TYPE is reused here as the camera's request code. Its result is
            // handled in the last branch, which skips cropping.
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            startActivityForResult(captureIntent, IMAGE_CAPTURE_TYPE);
        } else if (requestCode == IMAGE_SELECT_TYPE
                && resultCode == IMAGE_CHOICE_TYPE) {
            Intent intentFromGallery = new Intent();
            intentFromGallery.setClass(PersonalCenterActivity.this,
                    ImageChoiceActivity_.class);
            // Request code 9 marks the in-app gallery picker. Its returned Uri is passed to the
            // crop step in the next branch.
            startActivityForResult(intentFromGallery, 9);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            // The crop result is expected back under Common.RESULT_ZOOM, which is handled next.
            AppTools.startPhotoZoom(PersonalCenterActivity.this,
                    data.getData());
        } else if (requestCode == Common.RESULT_ZOOM && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    try {
                        // The cropped Bitmap arrives in the "data" extra and is saved as the
                        // openid plus ".png" under SDCARD_IMG_SAVE; for openid "abc" that is the
                        // directory followed by "abc.png". The file-scheme wrap lets the image
                        // view load that local path at once, before the upload finishes.
                        Bitmap photo = (Bitmap) bundle.getParcelable("data");
                        LogUtils.info("photo===>" + photo);
                        FileUtil.saveSDcardImage(photo,
                                Common.SDCARD_IMG_SAVE,
                                Global.currentAccount.getOpenId());
                        String imgurl = ImageDownloader.Scheme.FILE.wrap(Common.SDCARD_IMG_SAVE
                                + Global.currentAccount.getOpenId() + ".png");
                        webImageView.setUrl(imgurl);
                        // 后台上传头像
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUploadUtil
                                            .uploadFile(
                                                    new File(
                                                            Common.SDCARD_IMG_SAVE
                                                                    + Global.currentAccount
                                                                    .getOpenId()
                                                                    + ".png"),
                                                    "http://api.example/api/muser.ashx?m=editphoto&openid="
                                                            + Global.currentAccount
                                                            .getOpenId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } catch (Exception e) {

                    }

                }

            }
        } else if (requestCode == IMAGE_CAPTURE_TYPE
                && resultCode == RESULT_OK) {
            // The camera returns its picture in the "data" extra. This path saves and uploads it
            // directly, with no crop step, using the same file name as the crop path, so both
            // overwrite the same avatar file.
            Bitmap bm = (Bitmap) data.getExtras().get("data");
            FileUtil.saveSDcardImage(bm, Common.SDCARD_IMG_SAVE,
                    Global.currentAccount.getOpenId());
            String imgurl = ImageDownloader.Scheme.FILE.wrap(Common.SDCARD_IMG_SAVE
                    + Global.currentAccount.getOpenId() + ".png");
            webImageView.setUrl(imgurl);
            // The upload runs off the main thread. Any non-null response gets the local file path
            // written into its url field.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ResponseBean responseBean = FileUploadUtil
                                .uploadFile(
                                        new File(Common.SDCARD_IMG_SAVE
                                                + Global.currentAccount
                                                .getOpenId() + ".png"),
                                        "http://api.example/api/muser.ashx?m=editphoto&openid="
                                                + Global.currentAccount
                                                .getOpenId());
                        if (responseBean != null) {
                            responseBean.url = Common.SDCARD_IMG_SAVE
                                    + Global.currentAccount.getOpenId() + ".png";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

}

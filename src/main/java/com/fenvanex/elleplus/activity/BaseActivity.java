/*
 * Base screen that funnels network replies, view clicks and refresh requests into one main-thread
 * callback. The setHttp overloads fetch a URL with Ion and post a code and payload through
 * aidsendMessage. The Handler then calls aidHandleMessage, which subclasses override and switch
 * on. Lifecycle hooks report to I2WAPI through two flags so each transition is reported once, and
 * one dialog field backs the progress dialog methods.
 */
package com.fenvanex.elleplus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.intowow.sdk.I2WAPI;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.listener.ActivtyDataRefreshListener;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.ui.CustomProgressDialog;
import com.fenvanex.elleplus.utils.JsonUtil;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.Utils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, ActivtyDataRefreshListener {
    //请求失败
    public static final int FAILURE = 0x0002;
    //请求成功
    public static final int SUCCESS = 0x0001;
    private static final String TAG = BaseActivity.class.getName();
    private CustomProgressDialog progressDialog;
    private boolean mHasResume = false;
    private boolean mHasPause = false;

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, the
     * main thread, and messages are handled there whichever thread posted them.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FAILURE:
                    // FAILURE gets a generic network-error toast here, so subclasses only need to
                    // clean up, such as hiding the progress dialog.
                    NotifyMgr.ShowShortToast("网络异常");
                    aidHandleMessage(msg.what, msg.obj);
                    break;
                case SUCCESS:
                    aidHandleMessage(msg.what, msg.obj);
                    break;
                default:
                    aidHandleMessage(msg.what, msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        I2WAPI.init(this);
    }

    /**
     * Does nothing here; subclasses override it and switch on the code. Codes share one space with
     * FAILURE, SUCCESS and the view ids posted by onClick, so subclass reply codes use other
     * values, such as 100 and 101.
     */
    public void aidHandleMessage(int what, Object obj) {

    }

    /**
     * 发送消息，由主线程的aidHandleMessage处理
     *
     * @param what 消息类型
     * @param obj  消息数据
     */
    public void aidsendMessage(int what, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onAttachedToWindow() {

        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseApp();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeApp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        resumeApp();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseApp();
    }

    private void resumeApp() {
        // onStart and onResume both call this, and the flag lets only the first reach I2WAPI:
        // onStart reports and sets mHasResume, onResume skips, and onPause clears mHasResume so
        // the next onStart reports again.
        if (!mHasResume) {
            mHasResume = true;
            I2WAPI.onActivityResume(this);
        }
        mHasPause = false;
    }

    private void pauseApp() {
        // Mirror of resumeApp: onPause reports, onStop is skipped, and clearing mHasResume re-arms
        // the next resume.
        if (!mHasPause) {
            mHasPause = true;
            I2WAPI.onActivityPause(this);
        }
        mHasResume = false;
    }

    /**
     * http请求
     *
     * @param url            请求的url地址
     * @param map            url参数
     * @param dataType       解析类型
     * @param refresh_type   响应的类型
     */
    public void setHttp(String url, final HashMap<String, Object> map, final Type dataType, final int refresh_type) {
        // Query text is appended straight onto url, so callers end it with '&' as the screens here
        // do. A non-empty body is parsed with fastjson and converted to dataType.
        try {
            if (map != null) {
                url += Utils.buildQuery(map, "utf-8");
            }
            LogUtils.info("url==>" + url);
            Ion.with(Global.mContext).load(url).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    if (e == null && !TextUtils.isEmpty(result)) {
                        LogUtils.info(result);
                        try {
                            JSONObject json = JSON.parseObject(result);
                            // A Status key marks a wrapped reply. Status false toasts the server's
                            // Results text and posts refresh_type with a null payload, so handlers
                            // read null as already reported; Status true converts only Results.
                            // Example: Status true with a JSON array in Results becomes a List
                            // when dataType comes from a List TypeReference.
                            if (json.containsKey("Status")) {
                                //如果接口存在status,则认为接口有错误码,进行处理
                                if (!json.getBooleanValue("Status")) {
                                    NotifyMgr.showElleToastLonger(json.getString("Results"));
                                    aidsendMessage(refresh_type, null);
                                    return;
                                } else {
                                    LogUtils.info("status===>" + json.getBooleanValue("Status"));
                                    aidsendMessage(refresh_type, JsonUtil.fromJson(json.getString("Results"), dataType));
                                }
                            } else {
                                aidsendMessage(refresh_type, JsonUtil.fromJson(result, dataType));
                            }

                        } catch (Throwable e1) {
                            aidsendMessage(FAILURE, e1);
                        }
                    } else {
                        // An empty body with no exception also lands here, posting FAILURE with a
                        // null payload.
                        LogUtils.e(TAG, e);
                        aidsendMessage(FAILURE, e);
                    }
                }
            });
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            aidsendMessage(FAILURE, e);
        }
    }

    /**
     * http请求
     *
     * @param url              请求的url地址
     * @param map              url参数
     * @param refresh_type     响应的类型
     */
    public void setHttp(String url, final HashMap<String, Object> map, final int refresh_type) {
        // Unlike the typed overload, the body is posted as the raw String with no Status or empty
        // check, so handlers parse it themselves.
        try {
            if (map != null) {
                url += Utils.buildQuery(map, "utf-8");
            }
            LogUtils.info("url==>" + url);

            Ion.with(Global.mContext).load(url).asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    if (e != null) {
                        LogUtils.e(TAG, e);
                        aidsendMessage(FAILURE, e);
                    } else {
                        LogUtils.info(result);
                        try {
                            aidsendMessage(refresh_type, result);
                        } catch (Throwable e1) {
                            aidsendMessage(FAILURE, e1);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            LogUtils.e(TAG, e);
            aidsendMessage(FAILURE, e);
        }
    }

    /**
     * http请求，map中的type为响应的类型，data随结果一起回传
     */
    public void setHttp(String url, HashMap<String, Object> map) {
        // A null map sends nothing and posts nothing. The map must hold an int-parseable type,
        // used as the reply code, or FAILURE is posted; data is optional and echoed back. Both
        // keys are removed from the caller's map before the rest becomes the query.
        if (map != null) {
            try {
                final int refresh_type = Integer.parseInt(map.get("type").toString());
                final Object object_data = map.get("data");
                map.remove("type");
                map.remove("data");
                url += Utils.buildQuery(map, "utf-8");

                LogUtils.info("url==>" + url);

                Ion.with(Global.mContext).load(url).asString().setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (e != null) {
                            LogUtils.e(TAG, e);
                            aidsendMessage(FAILURE, e);
                        } else {
                            LogUtils.info(result);
                            try {
                                // Example: type 7 with data 5 arrives as code 7 with a map holding
                                // data 5 and the raw body under result.
                                HashMap<String, Object> map1 = new HashMap<>();
                                map1.put("data", object_data);
                                map1.put("result", result);
                                aidsendMessage(refresh_type, map1);
                            } catch (Throwable e1) {
                                aidsendMessage(FAILURE, e1);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                LogUtils.e(TAG, e);
                aidsendMessage(FAILURE, e);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each click becomes a message whose code is the view id and whose payload is the view, so
        // subclasses can handle clicks in aidHandleMessage.
        aidsendMessage(v.getId(), v);
    }

    public void showProgressDialog(final String content, final boolean cancancelable) {
        // Each call builds a new dialog and replaces the field, so hideProgressDialog dismisses
        // only the latest; two shows followed by one hide leave the first on screen.
        progressDialog = new CustomProgressDialog(this);
        progressDialog.setMessage(content);
        progressDialog.setCancelable(cancancelable);
        progressDialog.show();
    }

    public void showProgressDialog(final String content) {
        this.showProgressDialog(content, false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRefresh(int refreshtype, Object obj) {
        // Refresh requests reuse the message path, so they reach aidHandleMessage on the main
        // thread.
        aidsendMessage(refreshtype, obj);
    }

}

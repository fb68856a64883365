/*
 * Edits either the nickname or the password of the account passed in as a Serializable extra. It
 * sends the change through setHttp with Common.edit_userinfo, and on a successful reply it updates
 * the same AccountModel and pushes it to the personal center screen through AppMgr. The type extra
 * chooses the mode in init, onBtnClick validates and sends, and aidHandleMessage handles the
 * reply. The trimmed input is kept in the value field between sending and the reply, because the
 * handler needs it to update the model.
 */
package com.fenvanex.elleplus.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.comm.Common;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.model.AccountModel;
import com.fenvanex.elleplus.utils.LogUtils;
import com.fenvanex.elleplus.utils.MD5;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改昵称(type 100)或密码(type 101)
 */
@EActivity(R.layout.modfiy_activity)
public class ModfiyActivity extends BaseActivity {

    private static final String TAG = ModfiyActivity.class.getName();

    public static final String DATA = "modfiy_data";
    public static final String TYPE = "type";
    // 昵称
    public static final int NICKNAME_TYPE = 100;
    // 密码
    public static final int PASSWORD_TYPE = 101;

    /**
     * Request code given to setHttp; the reply is matched on it in aidHandleMessage.
     */
    private static final int MODIFY_TYPE = 102;

    @ViewById
    TextView back, title, puls;
    @ViewById
    EditText modfiy_et, modfiy_confirm_et;

    AccountModel accountModel;
    int type;
    /**
     * Last submitted value; for passwords it already holds the digest, not the typed text.
     */
    String value;

    @AfterViews
    void init() {
        accountModel = (AccountModel) getIntent().getSerializableExtra(DATA);
        // A missing type extra means nickname mode, and any type other than PASSWORD_TYPE is
        // treated the same way.
        type = getIntent().getIntExtra(TYPE, NICKNAME_TYPE);
        // Without an account there is no openid to send, so the screen closes at once.
        if (accountModel == null) {
            finish();
            return;
        }
        puls.setText("完成");
        puls.setVisibility(View.VISIBLE);
        if (type == PASSWORD_TYPE) {
            title.setText("修改密码");
            modfiy_et.setHint("请输入新密码");
            modfiy_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // Only password mode shows the confirm field, which onBtnClick compares against.
            modfiy_confirm_et.setVisibility(View.VISIBLE);
        } else {
            title.setText("昵称");
            modfiy_et.setHint("请输入昵称");
            if (!TextUtils.isEmpty(accountModel.getNickName())) {
                modfiy_et.setText(accountModel.getNickName());
            }
        }
    }

    @Click({R.id.back, R.id.puls})
    void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.puls:
                value = modfiy_et.getText().toString().trim();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("openid", accountModel.getOpenId());
                if (type == PASSWORD_TYPE) {
                    if (TextUtils.isEmpty(value)) {
                        NotifyMgr.showElleToastLonger("请输入新密码");
                        return;
                    }
                    // Both fields are compared after trimming, so " abc" and "abc" count as equal.
                    if (!value.equals(modfiy_confirm_et.getText().toString().trim())) {
                        NotifyMgr.showElleToastLonger("两次输入的密码不一致");
                        return;
                    }
                    // The password is replaced by the lower-cased MD5 digest before sending, and
                    // this digest is also what later lands in the model.
                    value = MD5.getMessageDigest(value.getBytes()).toLowerCase();
                    params.put("PassWord", value);
                } else {
                    if (TextUtils.isEmpty(value)) {
                        NotifyMgr.showElleToastLonger("请输入昵称");
                        return;
                    }
                    params.put("NickName", value);
                }
                // The progress dialog is hidden again in aidHandleMessage on both FAILURE and
                // MODIFY_TYPE.
                showProgressDialog("正在加载数据,请稍后...");
                setHttp(Common.edit_userinfo, params, MODIFY_TYPE);
                break;
            default:
                break;
        }
    }

    @Override
    public void aidHandleMessage(int what, Object obj) {
        super.aidHandleMessage(what, obj);
        switch (what) {
            case FAILURE:
                hideProgressDialog();
                break;
            case MODIFY_TYPE:
                hideProgressDialog();
                if (obj != null) {
                    try {
                        JSONObject json = JSON.parseObject(String.valueOf(obj));
                        // A reply without "Status" is ignored silently; with it, the "Results"
                        // text is shown whether or not the change succeeded.
                        if (json.containsKey("Status")) {
                            NotifyMgr.showElleToastLonger(json.getString("Results"));
                            if (json.getBoolean("Status")) {
                                if (type == PASSWORD_TYPE) {
                                    accountModel.setPassWord(value);
                                } else {
                                    accountModel.setNickName(value);
                                }
                                // Notifies the listener registered under the personal center key
                                // with REFRESH_UI_TYPE and the updated model; if no listener is
                                // registered, nothing happens.
                                Global.mAppMgr.refreshActivityData(new int[]{Common.personal_center_activity_refresh_type},
                                        new int[]{PersonalCenterActivity.REFRESH_UI_TYPE}, new Object[]{accountModel});
                                finish();
                            }
                        }
                    } catch (Throwable e) {
                        // Unparseable replies or missing fields are only logged, and the screen
                        // stays open.
                        LogUtils.e(TAG, e);
                    }
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Contact form screen. The send button checks that email, mobile and message are non-empty after
 * trimming, posts them with the raw-string setHttp under contact_type, and shows a progress
 * dialog. The reply is parsed for Status, and the server's Results text is toasted either way. The
 * screen closes only on success.
 */
package com.fenvanex.elleplus.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.utils.LogUtils;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.contact_activity)
/**
 * 联系我们
 */
public class ContactActivity extends BaseActivity {

    private static final String TAG = ContactActivity.class.getName();
    private static final int contact_type = 100;

    @ViewById
    TextView title, back;
    @ViewById
    EditText email,mobile,content;
    @ViewById
    Button send;

    @AfterViews
    public void init() {
        // Clicks reach the overridden onClick below, which handles them directly instead of
        // posting them through the base message path.
        back.setOnClickListener(this);
        title.setText("联系我们");
        send.setOnClickListener(this);
    }

    @Override
    public void aidHandleMessage(int what, Object obj) {
        super.aidHandleMessage(what, obj);
        switch (what) {
            case FAILURE:
                hideProgressDialog();
                break;
            case contact_type:
                hideProgressDialog();
                if (obj != null) {
                    try {
                        String result = String.valueOf(obj);
                        JSONObject json = JSON.parseObject(result);
                        // A reply without Status, or one that fails to parse, only hides the
                        // dialog; parse errors are logged.
                        if (json.containsKey("Status")) {
                            boolean status = json.getBoolean("Status");
                            if (status) {
                                NotifyMgr.showElleToastLonger(json.getString("Results"));
                                finish();
                            }else {
                                NotifyMgr.showElleToastLonger(json.getString("Results"));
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

    @Click({R.id.back, R.id.send})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send:
                // Fields are checked in the order email, mobile, content; the first empty one
                // shows its toast and stops the send.
                String emalistr = email.getText().toString().trim();
                if (TextUtils.isEmpty(emalistr)){
                    NotifyMgr.showElleToastLonger("邮箱地址不能为空");
                    return;
                }
                String mobilestr = mobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobilestr)){
                    NotifyMgr.showElleToastLonger("手机号码不能为空");
                    return;
                }
                String contentstr = content.getText().toString().trim();
                if (TextUtils.isEmpty(contentstr)){
                    NotifyMgr.showElleToastLonger("内容不能为空");
                    return;
                }

                HashMap<String,Object> map = new HashMap<String,Object>();
                map.put("email",emalistr);
                map.put("cellphone",mobilestr);
                map.put("content",contentstr);
                // The dialog is shown after the request starts. This works because any reply or
                // failure is delivered through the main-thread Handler queue after this method
                // returns, so the dialog is already up when the handler hides it.
                setHttp("http://app-admin.example/api/p.ashx?m=touch&",map,contact_type);
                showProgressDialog("正在加载数据,请稍后...");
                break;
            default:
                break;
        }
    }

}

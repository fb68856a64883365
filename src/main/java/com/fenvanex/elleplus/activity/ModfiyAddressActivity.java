/*
 * Edits the contact address (province, city, country, street address) of an account passed as a
 * Serializable extra. It sends all four fields through setHttp with Common.edit_userinfo. Once the
 * server reports success, it copies them into the same AccountModel and hands that model to the
 * personal center screen through AppMgr. The trimmed values are kept in fields between sending and
 * the reply, because aidHandleMessage writes them into the model.
 */
package com.fenvanex.elleplus.activity;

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

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 修改联系地址
 */
@EActivity(R.layout.modfiy_address_activity)
public class ModfiyAddressActivity extends BaseActivity {

    private static final String TAG = ModfiyAddressActivity.class.getName();

    public static final String DATA = "modfiy_address_data";

    /**
     * Request code for the edit; replies come back to aidHandleMessage under it.
     */
    private static final int MODIFY_ADDRESS_TYPE = 100;

    @ViewById
    TextView back, title, puls;
    @ViewById
    EditText province_et, city_et, country_et, address_et;

    AccountModel accountModel;
    /**
     * Trimmed input from the last submit, read back when the reply arrives.
     */
    String province, city, country, address;

    @AfterViews
    void init() {
        title.setText("联系地址");
        puls.setText("完成");
        puls.setVisibility(View.VISIBLE);
        accountModel = (AccountModel) getIntent().getSerializableExtra(DATA);
        // Title and button are set first, but the screen still closes at once when no account was
        // passed.
        if (accountModel == null) {
            finish();
            return;
        }
        province_et.setText(accountModel.getProvince());
        city_et.setText(accountModel.getCity());
        country_et.setText(accountModel.getCountry());
        address_et.setText(accountModel.getAddress());
    }

    @Click({R.id.back, R.id.puls})
    void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.puls:
                province = province_et.getText().toString().trim();
                city = city_et.getText().toString().trim();
                country = country_et.getText().toString().trim();
                address = address_et.getText().toString().trim();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("openid", accountModel.getOpenId());
                // No field is checked, so empty strings are sent as they are.
                params.put("Province", province);
                params.put("City", city);
                params.put("Country", country);
                params.put("Address", address);
                showProgressDialog("正在加载数据,请稍后...");
                setHttp(Common.edit_userinfo, params, MODIFY_ADDRESS_TYPE);
                break;
            default:
                break;
        }
    }

    @Override
    public void aidHandleMessage(int what, Object obj) {
        super.aidHandleMessage(what, obj);
        switch (what) {
            // On FAILURE only the progress dialog is closed, and the typed input stays for another
            // try.
            case FAILURE:
                hideProgressDialog();
                break;
            case MODIFY_ADDRESS_TYPE:
                hideProgressDialog();
                if (obj != null) {
                    try {
                        JSONObject json = JSON.parseObject(String.valueOf(obj));
                        // The "Results" text is shown for any reply that carries "Status"; only a
                        // true status updates the model and closes the screen.
                        if (json.containsKey("Status")) {
                            NotifyMgr.showElleToastLonger(json.getString("Results"));
                            if (json.getBoolean("Status")) {
                                accountModel.setProvince(province);
                                accountModel.setCity(city);
                                accountModel.setCountry(country);
                                accountModel.setAddress(address);
                                // The listener registered under the personal center key receives
                                // REFRESH_UI_TYPE with the updated model.
                                Global.mAppMgr.refreshActivityData(new int[]{Common.personal_center_activity_refresh_type},
                                        new int[]{PersonalCenterActivity.REFRESH_UI_TYPE}, new Object[]{accountModel});
                                finish();
                            }
                        }
                    } catch (Throwable e) {
                        // Parsing errors are only logged, so the screen stays open.
                        LogUtils.e(TAG, e);
                    }
                }
                break;
            default:
                break;
        }
    }
}

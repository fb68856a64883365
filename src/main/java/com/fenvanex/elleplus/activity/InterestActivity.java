/*
 * Edits the user's interests as a set of checkboxes and saves them to the server. init reads the
 * AccountModel passed in the intent, and initData ticks each box whose label occurs in the stored
 * remark. Pressing puls joins the checked labels into one string and posts it with setHttp. The
 * reply comes back through aidHandleMessage, which on success stores the string in the model,
 * refreshes the personal center and closes.
 */
package com.fenvanex.elleplus.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 兴趣
 */
@EActivity(R.layout.interest_activity)
public class InterestActivity extends BaseActivity {

	private static final String TAG = InterestActivity.class.getName();
	/**
	 * Used both as the request code for setHttp and as the message code matched in
	 * aidHandleMessage.
	 */
	public static final int MODIFY_INTEREST = 100;
	/**
	 * Intent extra key under which the caller passes the serialized AccountModel that init reads.
	 */
	public static final String DATA = "interest_data";

	@ViewById
	TextView back, title, puls;
	@ViewById
	CheckBox sz, mr, ms, yd, lx, yued, yl;

	AccountModel accountModel;

	/**
	 * Saved at submit time so that the success branch of aidHandleMessage can copy the same string
	 * into accountModel.
	 */
	String selectInterest;

	@Override
	public void aidHandleMessage(int what, Object p) {
		super.aidHandleMessage(what, p);

		switch (what) {
		case MODIFY_INTEREST:
			
			hideProgressDialog();
			
			// A null payload is ignored. Parse errors or a non-JSON reply are caught below and
			// only logged, so the activity stays open.
			if (p != null) {

				try {

					String result = String.valueOf(p);
					JSONObject obj = JSON.parseObject(result);

					// Without a Status key nothing more happens beyond the dialog already being
					// hidden.
					if (obj.containsKey("Status")) {

						boolean status = obj.getBoolean("Status");

						if (status) {

							NotifyMgr.showElleToastLonger(obj.getString("Results"));
							
							// The model changes only after the server reports success, so a
							// rejected save leaves the old remark in place.
							accountModel.setRemark(selectInterest);

							Global.mAppMgr.refreshActivityData(new int[] { Common.personal_center_activity_refresh_type },
									new int[] { PersonalCenterActivity.REFRESH_UI_TYPE }, new Object[] { accountModel });

							finish();

						} else {

							NotifyMgr.showElleToastLonger(obj.getString("Results"));

						}

					}

				} catch (Throwable e) {

					LogUtils.e(TAG, e);

				}

			}

			break;

		// A failed request only dismisses the dialog and shows nothing to the user.
		case FAILURE:
			
			hideProgressDialog();

			break;

		default:
			break;
		}

	}

	@AfterViews
	void init() {

		title.setText("兴趣");
		puls.setText("完成");
		puls.setTextColor(getResources().getColor(R.color.main_color));
		puls.setVisibility(View.VISIBLE);
		puls.setBackgroundResource(R.drawable.transparent_drawable);

		// A missing extra closes the screen before initData runs, so initData never reads a null
		// model.
		accountModel = (AccountModel) getIntent().getSerializableExtra(DATA);

		if (accountModel == null) {

			finish();

		} else {

			initData();

		}

	}

	@Click({ R.id.back, R.id.puls })
	void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.back:

			finish();

			break;
		case R.id.puls:

			// Every checked box except yl appends its label followed by a comma, while yl appends
			// no comma. With labels A and C checked the result is "A,C,". With only yl checked it
			// is "G". With nothing checked it is "".
			String xq = "";

			if (sz.isChecked()) {

				xq = xq + sz.getText().toString().trim() + ",";
			}
			if (mr.isChecked()) {

				xq = xq + mr.getText().toString().trim() + ",";
			}

			if (ms.isChecked()) {

				xq = xq + ms.getText().toString().trim() + ",";
			}

			if (yd.isChecked()) {

				xq = xq + yd.getText().toString().trim() + ",";
			}

			if (lx.isChecked()) {

				xq = xq + lx.getText().toString().trim() + ",";
			}

			if (yued.isChecked()) {

				xq = xq + yued.getText().toString().trim() + ",";
			}

			if (yl.isChecked()) {

				xq = xq + yl.getText().toString().trim();
			}

			this.selectInterest = xq;

			HashMap<String, Object> params = new HashMap<String, Object>();

			// An empty xq is still sent as Remark.
			params.put("openid", accountModel.getOpenId());

			params.put("Remark", xq);

			showProgressDialog("正在加载数据,请稍后...");

			// The reply is routed to aidHandleMessage under MODIFY_INTEREST.
			setHttp("http://backend.example/api/muser.ashx?m=edit&", params, MODIFY_INTEREST);

			break;
		default:
			break;
		}
	}

	@CheckedChange({ R.id.ms, R.id.sz, R.id.lx, R.id.mr, R.id.yued, R.id.yl, R.id.yd })
	void onCheckChanged(CompoundButton view, boolean isCheck) {

		// Logs the change only. Nothing is saved until puls is pressed.
		LogUtils.info("view id==" + view.getId() + "===isCheck==>" + isCheck + "===" + view.getText());

	}

	/**
	 * 初始化
	 */
	private void initData() {

		String Remark = accountModel.getRemark();

		// A null or empty remark leaves every box unchecked.
		if (!TextUtils.isEmpty(Remark)) {

			// This is a substring test, so a box is ticked whenever its trimmed label occurs
			// anywhere in the remark, whatever the separators are.
			if (Remark.indexOf(sz.getText().toString().trim()) != -1) {
				sz.setChecked(true);
			}

			if (Remark.indexOf(mr.getText().toString().trim()) != -1) {
				mr.setChecked(true);
			}

			if (Remark.indexOf(ms.getText().toString().trim()) != -1) {
				ms.setChecked(true);
			}

			if (Remark.indexOf(yd.getText().toString().trim()) != -1) {
				yd.setChecked(true);
			}

			if (Remark.indexOf(lx.getText().toString().trim()) != -1) {
				lx.setChecked(true);
			}

			if (Remark.indexOf(yued.getText().toString().trim()) != -1) {
				yued.setChecked(true);
			}

			if (Remark.indexOf(yl.getText().toString().trim()) != -1) {
				yl.setChecked(true);
			}

		}

	}

}

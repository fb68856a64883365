/*
 * Settings screen that wires two mutually exclusive radio options, a notification switch saved
 * through Global, and several clickable rows. initView() binds the views, restores the switch
 * state from Global and registers this activity as both the click and check listener. onClick
 * sends each row to its action, such as an upgrade check or the contact screen. onCheckedChanged
 * keeps the two radios exclusive and writes the switch state back.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.comm.UpgradeManger;
import com.fenvanex.elleplus.logic.NotifyMgr;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.setting_activity)
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	@ViewById
	TextView title;
	@ViewById
	RadioButton zdjz;
	@ViewById
	RadioButton jtxs;
	@ViewById
	CheckBox xxkg;

	@AfterViews
	void initView() {
		title.setText("设置");
		zdjz = (RadioButton) findViewById(R.id.zdjz);
		jtxs = (RadioButton) findViewById(R.id.jtxs);
		xxkg = (CheckBox) findViewById(R.id.xxkg);
		// The switch state is set before its listener is attached, so restoring the saved value
		// does not write it back to Global.
		xxkg.setChecked(Global.getNotifyEnable());
		zdjz.setOnCheckedChangeListener(this);
		jtxs.setOnCheckedChangeListener(this);
		xxkg.setOnCheckedChangeListener(this);
		findViewById(R.id.qchc).setOnClickListener(this);
		findViewById(R.id.contact_layout).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.jcgx).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.qchc:
			NotifyMgr.showElleToastLonger("清除完成");
			break;
		case R.id.jcgx:
			// The true flag is passed to UpgradeManger.excute for this user-started check.
			new UpgradeManger(this).excute(true);
			break;
		case R.id.contact_layout:
			Intent intent = new Intent(this, ContactActivity_.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The radio listeners are detached while the other radio is unchecked, so that
		// setChecked(false) does not call back into this method. They are attached again at the
		// end.
		zdjz.setOnCheckedChangeListener(null);
		jtxs.setOnCheckedChangeListener(null);
		if (zdjz == buttonView && isChecked) {
			jtxs.setChecked(false);
		}
		if (jtxs == buttonView && isChecked) {
			zdjz.setChecked(false);
		}
		// The notification switch is not detached, because this method never changes it
		// programmatically.
		if (xxkg == buttonView) {
			Global.setNotifyEnable(isChecked);
		}
		zdjz.setOnCheckedChangeListener(this);
		jtxs.setOnCheckedChangeListener(this);
	}
}

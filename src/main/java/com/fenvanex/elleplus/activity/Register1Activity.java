/*
 * First sign-up step. It reads a phone number or email, requires the terms checkbox, and checks
 * the value's format. It then starts Register2Activity_ with the trimmed value under
 * Register2Activity.DATA and finishes itself, so Back from step two does not return here.
 */
package com.fenvanex.elleplus.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.logic.NotifyMgr;
import com.fenvanex.elleplus.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.register_step_1_activity)
public class Register1Activity extends BaseActivity {
	@ViewById
	TextView title, back, next_step;

	@ViewById
	EditText edittext;

	@ViewById
	CheckBox checkbox;


	@Override
	public void aidHandleMessage(int what, Object value) {
		super.aidHandleMessage(what, value);
		switch (what) {
			case R.id.next_step:
				String edittextstr = edittext.getText().toString().trim();
				if (TextUtils.isEmpty(edittextstr)) {
					NotifyMgr.showElleToastLonger("手号或邮箱不能为空！");
					break;
				}
				if (!checkbox.isChecked()) {
					NotifyMgr.showElleToastLonger("必须同意服务条款！");
					break;
				}
				// Either format passes: a valid mobile number is accepted even if it is not an
				// email, and the reverse.
				if (!Utils.isMobileNO(edittextstr) && !Utils.isEmail(edittextstr)) {
					NotifyMgr.showElleToastLonger("无效的手机号和邮箱地址！");
					break;
				}
				Intent intent = new Intent(this,Register2Activity_.class);
				intent.putExtra(Register2Activity.DATA,edittextstr);
				startActivity(intent);
				finish();
				break;
		}
	}

	@AfterViews
	void init() {
		title.setText("注册");
		// Back is handled by the @Click method, while next_step goes through aidHandleMessage
		// because of this listener registration.
		next_step.setOnClickListener(this);
	}


	@Click({R.id.back})
	void onBtnClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}

package com.fenvanex.elleplus.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带提示文字的加载对话框
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
	}
}

/*
 * A dialog-style screen that shows one of three panels, picked by the int extra under DATA, and
 * hands the user's choice back to its caller through setResult, finishing after any button. Sex
 * comes back as extra "sex" (1 for the man button, 0 for the woman button). A birthday comes back
 * as extra "date". The photo choice comes back only as a result code taken from
 * PersonalCenterActivity.
 */
package com.fenvanex.elleplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.ixlelio.ellemen.R;

import java.util.Locale;

/**
 * 个人中心的选择框：1 性别，2 生日，4 头像（拍照或相册）
 */
public class DialogTopStyleActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate; a missing or unmatched value leaves every panel hidden.
     */
    public static final String DATA = "dialog_top_style_data";

    private DatePicker datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_top_style_activity);

        int type = getIntent().getIntExtra(DATA, 0);
        if (type == 1) {
            findViewById(R.id.sex_layout).setVisibility(View.VISIBLE);
        } else if (type == 2) {
            findViewById(R.id.date_layout).setVisibility(View.VISIBLE);
        } else if (type == 4) {
            findViewById(R.id.photo_layout).setVisibility(View.VISIBLE);
        }
        datePicker = (DatePicker) findViewById(R.id.date_picker);

        // Listeners are set on all six buttons whatever the type, so the layout must hold every
        // one of these ids.
        int[] ids = {R.id.man, R.id.woman, R.id.date_ok, R.id.take_photo, R.id.choose_photo, R.id.cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        switch (v.getId()) {
            case R.id.man:
                data.putExtra("sex", 1);
                setResult(RESULT_OK, data);
                break;
            case R.id.woman:
                data.putExtra("sex", 0);
                setResult(RESULT_OK, data);
                break;
            case R.id.date_ok:
                // DatePicker months are zero-based, hence the +1; %02d pads, so month index 0
                // becomes "01".
                data.putExtra("date", String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
                setResult(RESULT_OK, data);
                break;
            case R.id.take_photo:
                setResult(PersonalCenterActivity.IMAGE_CAPTURE_TYPE);
                break;
            case R.id.choose_photo:
                setResult(PersonalCenterActivity.IMAGE_CHOICE_TYPE);
                break;
            // Cancel lands here: no result is set, so the caller gets the default RESULT_CANCELED.
            default:
                break;
        }
        finish();
    }
}

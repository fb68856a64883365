/*
 * Shows an AR camera view. onCreate initializes the AR engine, builds a GLView and asks for camera
 * permission. Once permission is granted it hides the loading image and fills the frame with the
 * GL view. Permission requests are matched to their callbacks by request code through a map shared
 * by requestCameraPermission and onRequestPermissionsResult. Resume and pause are forwarded to the
 * GL view, and tracker events mark the scan opening and closing.
 */
package com.ixlelio.ellemen.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.easyar.Engine;

import com.ixlelio.ellemen.R;
import com.ixlelio.ellemen.ar.GLView;
import com.ixlelio.ellemen.ui.activity.base.BaseActivity;
import com.ixlelio.ellemen.util.T;
import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;

public class ArShowActivity extends BaseActivity {


    @BindView(R.id.fl_view)
    FrameLayout flView;
    @BindView(R.id.iv_load)
    ImageView ivLoad;

    private GLView glView;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ar_show);
        ButterKnife.bind(this);
        // Keeps the screen on while the camera view is in use.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If engine initialization fails, the error is shown and onCreate returns early, leaving
        // glView null; onResume and onPause check for that.
        if (!Engine.initialize(this, "YOUR_EASYAR_LICENSE_KEY")) {
            Log.e("HelloAR", "Initialization Failed.");
            T.showShort(mContext, Engine.errorMessage());
            return;
        }

        glView = new GLView(this);
        requestCameraPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                mTracker.send(new HitBuilders.EventBuilder().setCategory("首页").setAction("扫描图片").build());
                ivLoad.setVisibility(View.GONE);
                flView.addView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onFailure() {

            }
        });
    }


    private interface PermissionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Each request takes the next code, so the first is 0 and the second 1, which keeps pending
     * callbacks apart.
     */
    private int permissionRequestCodeSerial = 0;
    private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<Integer, PermissionCallback>();

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCameraPermission(PermissionCallback callback) {
        // Below Android M the camera permission is granted at install time, so the callback
        // succeeds at once without a request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                int requestCode = permissionRequestCodeSerial;
                permissionRequestCodeSerial += 1;
                permissionCallbacks.put(requestCode, callback);
                requestPermissions(new String[]{Manifest.permission.CAMERA}, requestCode);
            } else {
                callback.onSuccess();
            }
        } else {
            callback.onSuccess();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes not in the map were not issued here and go straight to super. The entry is removed
        // so the same callback is not invoked again for that code.
        if (permissionCallbacks.containsKey(requestCode)) {
            PermissionCallback callback = permissionCallbacks.get(requestCode);
            permissionCallbacks.remove(requestCode);
            boolean executed = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callback.onFailure();
                    executed = true;
                }
            }
            // An empty grantResults array, as when the request is interrupted, counts as failure;
            // success follows only when every result is granted.
            if (grantResults.length == 0) {
                callback.onFailure();
            } else if (!executed) {
                callback.onSuccess();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (glView != null) {
            glView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The GL view is paused before super.onPause, mirroring onResume, where it resumes after
        // super.onResume.
        if (glView != null) {
            glView.onPause();
        }
        super.onPause();
        mTracker.send(new HitBuilders.EventBuilder().setCategory("首页").setAction("关闭AR扫描").build());
    }

    /**
     * The close button ends the activity; onPause then records the closing event.
     */
    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        finish();
    }
}

/*
 * Customizes ShareSDK's authorization page: on creation it clears the built-in title bar and puts
 * in the app's common_head layout titled 授权, whose back button finishes the authorization
 * activity. onDestroy only logs.
 */
package com.fenvanex.elleplus.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.TitleLayout;
import cn.sharesdk.framework.authorize.AuthorizeAdapter;

import com.ixlelio.ellemen.R;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.utils.LogUtils;

public class EllePlusAuthorizeAdapter extends AuthorizeAdapter {
    Activity activity;

    public void onCreate() {
        LogUtils.info("> ShareSDKUIShell created!");

        // 移除自带的标题栏
        TitleLayout llTitle = getTitleLayout();
        // Removing the default views first leaves only the inflated header in the title layout.
        llTitle.removeAllViews();

        // 自定义标题栏内容，从XML加载布局
        activity = getActivity();
        View view = LayoutInflater.from(Global.mContext).inflate(R.layout.common_head, null);
        TextView back = (TextView) view.findViewById(R.id.back);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("授权");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        llTitle.addView(view);
    }

    public void onDestroy() {
        LogUtils.info("> ShareSDKUIShell will be destroyed.");
    }
}

// Stand-in for the ShareSDK share and sign-in SDK: the app's hook into the authorization page (AuthorizeActivity).
package cn.sharesdk.framework.authorize;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class AuthorizeAdapter {
    private Activity activity;
    private TitleLayout titleLayout;

    void init(Activity activity, TitleLayout titleLayout) {
        this.activity = activity;
        this.titleLayout = titleLayout;
    }

    public Activity getActivity() { return activity; }

    public TitleLayout getTitleLayout() { return titleLayout; }

    public void onCreate() {
    }

    public void onDestroy() {
    }
}

// Stand-in for the ShareSDK share and sign-in SDK: the authorization page; runs the manifest's "AuthorizeAdapter" meta-data class; no service, so leaving it reports onCancel.
package cn.sharesdk.framework.authorize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.TitleLayout;

/**
 * Shows only the platform name and a fixed notice, not a sign-in page, and never reports
 * onComplete: it builds the manifest's AuthorizeAdapter class, fails when that is missing, and
 * reports onCancel at most once when the page is finished or destroyed.
 */
public class AuthorizeActivity extends Activity {
    private static Platform pending;
    private Platform platform;
    private AuthorizeAdapter adapter;

    public static void start(Context context, Platform p) {
        pending = p;
        context.startActivity(new Intent(context, AuthorizeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = pending;
        pending = null;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TitleLayout title = new TitleLayout(this);
        TextView name = new TextView(this);
        name.setText(platform.getName());
        title.addView(name);
        page.addView(title);
        TextView body = new TextView(this);
        body.setText("no authorization service here");
        page.addView(body);
        setContentView(page);
        try {
            String cls = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
                    .metaData.getString("AuthorizeAdapter");
            adapter = (AuthorizeAdapter) Class.forName(cls).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        adapter.init(this, title);
        adapter.onCreate();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        cancel();
    }

    @Override
    protected void onDestroy() {
        adapter.onDestroy();
        cancel();
        super.onDestroy();
    }

    /** Reports onCancel once, whichever way the page is left. */
    private void cancel() {
        if (platform != null && platform.getPlatformActionListener() != null) {
            platform.getPlatformActionListener().onCancel(platform, Platform.ACTION_USER_INFOR);
        }
        platform = null;
    }
}

/*
 * Downloads an APK update in the background and hands it to the system installer. A start names a
 * URL and version; a cached file that already parses as this app's package is installed at once,
 * otherwise FileDownloader fetches it and reports back through progress and statusChange.
 * downloadState, shared by those methods, keeps a second start from restarting a running download,
 * and the service stops itself after launching the installer.
 */
package com.fenvanex.elleplus.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixlelio.ellemen.R;
import com.lee.pullrefresh.app.ElleApplication;
import com.fenvanex.elleplus.comm.FileDownloader;

import java.io.File;
import java.text.DecimalFormat;

public class DownloadService extends Service implements FileDownloader.FileDownloadCallBack {
    FileDownloader downloader;
    File file;
    String versionName;
    Notification mNotification;
    private NotificationManager mNotificationManager;
    private final static int NOTIFY_ID = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private int downloadState = 0; //0未初始化或者下载失败 1下载中、2下载完成
    DecimalFormat format = new DecimalFormat("0.00");

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while downloadState is 1 is dropped so only one download runs at a time; a null
        // intent is ignored too.
        if (intent == null || downloadState == 1) {
            return START_STICKY_COMPATIBILITY;
        }
        String url = intent.getStringExtra("url");
        versionName = intent.getStringExtra("versionName");
        String fileName = "elle" + versionName + ".apk";
        // The name must have no path separators: for example versionName "/x" gives elle/x.apk,
        // whose last component x.apk differs, so the start is dropped and the file cannot land
        // outside the cache directory.
        if (!fileName.equals(new File(fileName).getName())) {
            downloadState = 0;
            return START_STICKY_COMPATIBILITY;
        }
        file = new File(ElleApplication.CACHE_DIR, fileName);
        // A file left from an earlier run is reused only when it parses as this app's package;
        // otherwise it is fetched again.
        if (file.exists() && isValid()) {
            gotoInstallApk();
        } else {
            try {
                // createNewFile makes an empty file only when none exists; an I/O failure resets
                // the state and abandons this start.
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                downloadState = 0;
                return START_STICKY_COMPATIBILITY;
            }
            mNotification = new Notification();
            mNotification.icon = R.drawable.icon;
            mNotification.contentIntent = PendingIntent.getBroadcast(DownloadService.this, 0, new Intent("a.a"), 0);
            downloader = FileDownloader.getInstance();
            downloader.setOnDownloadCallBack(this);
            downloader.download(url, file);
        }

        // A restart after the process is killed brings a null intent, which the
        // check above ignores.
        return START_STICKY;
    }

    /**
     * Reads the archive with PackageManager and accepts it only when it parses and its package
     * name equals this app's, so an unparseable or foreign file fails.
     */
    private boolean isValid() {
        PackageManager pm = getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                PackageManager.GET_ACTIVITIES);
        if (info != null && getPackageName().equals(info.packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public void progress(String fileKey, long max, long progress) {
        downloadState = 1;
        // An integer percent for the bar and a two-decimal label; for example 512 of 2048 bytes
        // gives 25 and "25.00%".
        int percent = (int) ((100 * progress) / max);
        String percentage = format.format(((double) progress / (double) max) * 100) + "%";
        // A fresh RemoteViews is built on each callback and reposted under the same id, which
        // updates the notification in place.
        mNotification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        mNotification.contentView.setTextViewText(R.id.tv_progress, "正在下载..." + percentage);
        mNotification.contentView.setProgressBar(R.id.progressbar, 100, percent, false);
        mNotificationManager.notify(NOTIFY_ID, mNotification);
        // Reaching max counts as finished: the notification is removed and the file is validated
        // before install.
        if (progress == max) {
            downloadState = 2;
            mNotificationManager.cancel(NOTIFY_ID);
            // 安装apk
            if (isValid()) {
                gotoInstallApk();
            } else {
                file.delete();
                downloadState = 0;
            }
        }
    }

    private void gotoInstallApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A Service is not an activity context, so the new-task flag is needed to start the
        // installer from here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Stopping the service runs onDestroy, which releases the downloader and clears the
        // notification.
        stopService(new Intent(DownloadService.this, DownloadService.class));
    }

    @Override
    public void onDestroy() {
        if (downloader != null) downloader.destroy();
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
        }
        super.onDestroy();
    }

    @Override
    public void statusChange(String fileKey, int status) {
        // A failed download deletes the partial file and resets the state, so a later start begins again.
        if (status == FileDownloader.STATUS_FAILED) {
            file.delete();
            downloadState = 0;
            mNotificationManager.cancel(NOTIFY_ID);
        }
    }
}

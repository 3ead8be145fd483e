/*
 * Started service that downloads an update APK and installs it through a PackageInstaller session.
 * A start carrying the URL in downloadTaskId runs the download on a new thread into app storage,
 * with progress notifications. It then streams the file into a session and commits it with a
 * PendingIntent aimed back at this service. The installer's reply arrives as another start
 * carrying EXTRA_STATUS, and a pending-user-action status opens the confirmation screen the
 * installer supplies.
 */
package com.zennolio.gamesdk.versionupdate.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version (extra downloadTaskId, its URL) with its progress in the status bar,
 * then offers it to the system installer, which asks the player to confirm.
 */
public class XxDownLoadService extends Service {
    private static final String TAG = "XxDownLoadService";
    private static final String CHANNEL_ID = "xinxin_download";
    private static final int NOTIFY_ID = 1017;
    public static final String APK_NAME = "xinxin_update.apk";

    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // The installer's answer to the session committed below: show its confirmation.
        if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 1) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // A service has no activity task to join, so starting an activity from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("downloadTaskId");
        // Installer replies other than pending user action carry no downloadTaskId and end here
        // without doing anything.
        if (url == null) {
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating the same channel again on a later
        // start does not fail.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = new File(getFilesDir(), APK_NAME);
                try {
                    download(url, apk);
                    notifyProgress("下载完成", 100);
                    install(apk);
                } catch (IOException e) {
                    Log.e(TAG, "download " + url + " failed: " + e);
                    notifyProgress("下载失败", -1);
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url, File apk) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            copy(conn.getInputStream(), new FileOutputStream(apk), conn.getContentLength());
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Copies in to out and closes both; with total above 0, shows the progress.
     */
    private void copy(InputStream in, OutputStream out, long total) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // Math.max keeps the divisor at 1 or more when the length is unknown (-1) or zero;
                // those percents are computed but never shown. Example: 300,000 of 1,200,000 bytes
                // gives 25.
                int percent = (int) (done * 100 / Math.max(total, 1));
                // Notifying only when the percent changes limits a download to at most 101
                // updates, instead of one per 8 KB chunk.
                if (total > 0 && percent != lastPercent) {
                    lastPercent = percent;
                    notifyProgress("正在下载 " + percent + "%", percent);
                }
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * @param percent 0 to 100 shows a progress bar, below 0 none
     */
    private void notifyProgress(String text, int percent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("版本更新")
                .setContentText(text)
                .setOnlyAlertOnce(true);
        // A negative percent, as in the failure case, shows no bar. setOnlyAlertOnce keeps
        // repeated updates under the same id from alerting again.
        if (percent >= 0) {
            builder.setProgress(100, percent, false);
        }
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    private void install(File apk) throws IOException {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        int sessionId = installer.createSession(
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        PackageInstaller.Session session = installer.openSession(sessionId);
        // The session entry is sized to the file's length. The copy passes -1, so writing into the
        // session shows no progress and the finished notification stays.
        OutputStream out = session.openWrite(APK_NAME, 0, apk.length());
        copy(new FileInputStream(apk), out, -1);
        // The request code is the session id, so each session gets its own PendingIntent.
        // FLAG_MUTABLE lets the installer add the status extras that onStartCommand reads.
        PendingIntent status = PendingIntent.getService(this, sessionId, new Intent(this, XxDownLoadService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        session.commit(status.getIntentSender());
        session.close();
    }
}

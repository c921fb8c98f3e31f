/*
 * Downloads an APK from a URL passed in the start intent, saves it in the upgrade directory, shows
 * progress in a custom notification, and then opens the system installer on the saved file.
 * onStartCommand works out the save path and file name and posts the first notification. It then
 * starts a thread, and that thread starts the download thread. The download Runnable reports
 * through mHandler, which runs on the main thread because it is created during service
 * construction; the handler updates the notification, starts the install on completion, or shows a
 * failure. Every notification uses the single id NOTIFY_ID, so each update replaces the one before
 * it.
 */
package cn.dalvivel.xygo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.dalvivel.xygo.activity.MainActivity;
import cn.dalvivel.xygo.utils.Function_Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {

    /**
     * Every notify and cancel call in this class targets this one id.
     */
    private static final int NOTIFY_ID = 0;

    /**
     * filename and saveFileName are static, so they keep their values across starts within the
     * process. At class load savePath is empty, so saveFileName begins as a slash followed by the
     * default name until onStartCommand recomputes it.
     */
    private static String filename = "taobaodb.apk";
    private static String savePath = "";
    private static String saveFileName = savePath  + "/" +  filename;;
    /**
     * Text placed in the notification layout's name view when the download starts.
     */
    private String notify_name = "apk正在下载...";

    //返回的安装包url
    private String apkUrl;

    //通知栏
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    /**
     * The service itself is used both as the context handed to Function_Utility and as the context
     * that launches the installer.
     */
    private Context mContext = DownloadService.this;

    //下载状态
    private final static int DOWNLOAD_COMPLETE = 0;
    private final static int DOWNLOAD_FAIL = 3;
    private final static int DOWNLOAD_CANCEL = 2;
    private final static int DOWNLOAD_ING = 1;
    /**
     * progress is the most recent computed percentage; lastRate is the last percentage actually
     * sent to the handler.
     */
    private int progress;
    public static final String INTENT_URL = "url";
    public static final String FILE_NAME = "filename";
    private Thread downLoadThread;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The progress notification is removed before the installer is launched.
                case DOWNLOAD_COMPLETE:
                    //cancel
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    // On failure, a fresh layout showing the failure text replaces the content
                    // view. The notification becomes auto-cancelling, and tapping it opens
                    // MainActivity. The service then stops itself.
                    mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                    RemoteViews contentView1 = new RemoteViews(getPackageName(), R.layout.update_download_notification_layout);
                    contentView1.setTextViewText(R.id.name, "下载失败");
                    mNotification.contentView = contentView1;
                    Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                    //PendingIntent 位于Notification 顶部，当Notification被点击时发送此Intent
                    PendingIntent mContentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    //指定内容意图
                    mNotification.contentIntent = mContentIntent;
                    mNotificationManager.notify(NOTIFY_ID, mNotification);
                    stopSelf();
                    break;
                case DOWNLOAD_ING:
                    // Below 100, the existing content view gets new text and a new bar position
                    // and is re-posted; for example, 57 shows "57%" and a bar at 57 of 100. At 100
                    // or more, the content view is cleared, the notification is made
                    // auto-cancelling and the service stops, without posting again.
                    int rate = msg.arg1;
                    if(rate < 100){
                        RemoteViews contentview = mNotification.contentView;
                        contentview.setTextViewText(R.id.tv_progress, rate + "%");
                        contentview.setProgressBar(R.id.progressbar,100, rate, false);
                        mNotificationManager.notify(NOTIFY_ID, mNotification);

                    }else{
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL; //点击后消失
                        mNotification.contentView = null;
                        stopSelf();
                    }
                    // In both branches the content intent is replaced by one wrapping an empty
                    // Intent; the user only sees it the next time the notification is posted.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),0,new Intent(),PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotification.contentIntent = contentIntent;
                    break;
                case DOWNLOAD_CANCEL:
                    mNotificationManager.cancel(NOTIFY_ID);
                    break;
            }
        }
    };
    /**
     * finished ends the read loop; startDownload resets it to false before each download.
     */
    boolean finished;
    private int lastRate = 0;
    /**
     * is and fos are fields so that the finally block can close whichever stream was opened.
     */
    private InputStream is = null;
    private FileOutputStream fos = null;


    @Override
    public void onCreate() {
        super.onCreate();
        // The manager is obtained once here; setUpNotification and the handler both depend on it
        // being set before onStartCommand runs.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Function_Utility is given the context before getUpgradePath is called. savePath is
        // recomputed on every start. Because filename is static, a FILE_NAME extra from an earlier
        // start still applies when a later intent leaves it out.
        Function_Utility.setAppContext(mContext);
        savePath = Function_Utility.getUpgradePath();
        saveFileName = savePath  + "/" +  filename;
        // Without a url extra, apkUrl keeps whatever value this service instance already held.
        if(intent.hasExtra(INTENT_URL)){
            apkUrl = (String) intent.getExtras().get(INTENT_URL);
        }
        if(intent.hasExtra(FILE_NAME)){
            filename = (String) intent.getExtras().get(FILE_NAME);
            saveFileName = savePath  + "/" +  filename;;
        }
        System.out.println(saveFileName);
        //更新进度
        progress = 0;
        //通知栏
        setUpNotification();
        // This thread only calls startDownload, which starts a second thread; in either case the
        // network work runs off the main thread.
        new Thread(){
            @Override
            public void run() {
                //下载
                startDownload();
            }
        }.start();
        // START_NOT_STICKY means the system does not recreate the service if its process is
        // killed, so an interrupted download is not resumed.
        return START_NOT_STICKY;
    }


    /**
     * 开始下载
     */
    private void startDownload(){
        finished = false;
        downloadApk();
    }

    /**
     * 安装APK文件
     *
     */
    private void installApk(){
        File file = new File(saveFileName);
        if (!file.exists()){
            return;
        }

        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(Uri.parse("file://" + file.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(installIntent);
    }
    /**
     * 下载apk
     */
    private void downloadApk(){
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * 下载apk的Runnable
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                //创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                // Only the connect timeout is set, at 5000 ms. getContentLength returns -1 when
                // the server sends no length.
                conn.setConnectTimeout(5000);

                //获取APK长度
                long totalLength = conn.getContentLength();

                //获取文件流
                is = conn.getInputStream();

                // The directory and the file are created if missing; opening the stream with
                // append false truncates any earlier file of the same name.
                File file = new File(savePath);
                //判断文件不存在就创建
                if (!file.exists()) {
                    file.mkdirs();
                }
                File apkFile = new File(saveFileName);
                //判断文件不存在就创建
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                //根据长度,byte[]进行读取
                fos = new FileOutputStream(apkFile, false);
                byte[] buf = new byte[1024];
                int numreads = 0;
                //当前进度：当前下载大小/APK总长度
                int downloadedLength = 0; //进度

                // Each pass reads up to 1024 bytes and takes the percentage from cumulative bytes
                // over the total; for example, 512000 of 1024000 gives 50. A message is sent only
                // when the percentage has risen by at least one since the last message, so there
                // are at most about a hundred updates. A read of zero or less sends
                // DOWNLOAD_COMPLETE and ends the loop; any other read writes its bytes to the
                // file.
                do {
                    numreads = is.read(buf);
                    downloadedLength += numreads;
                    // 计算进度条位置
                    DownloadService.this.progress = (int) (((float) downloadedLength / totalLength) * 100);
                    // 更新进度
                    Message msg1 = mHandler.obtainMessage();
                    msg1.what = DOWNLOAD_ING;
                    msg1.arg1 = DownloadService.this.progress;
                    if (DownloadService.this.progress >= lastRate + 1) {
                        mHandler.sendMessage(msg1);
                        lastRate = DownloadService.this.progress;
                    }
                    if (numreads <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWNLOAD_COMPLETE);
                        //下载完成
                        finished = true;
                    } else {
                        fos.write(buf, 0, numreads);
                    }
                }while (!finished); // 读完后停止下载
                fos.close();
                is.close();
            } catch (Exception e) {
                Message msgD = mHandler.obtainMessage();
                msgD.what = DOWNLOAD_FAIL;
                mHandler.sendMessage(msgD);
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                    is.close();
                    if (is != null)
                        is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    /**
     * Builds the notification from the custom layout, with a ticker and the launcher icon.
     * FLAG_NO_CLEAR stops the user from dismissing it during the download. The same RemoteViews is
     * stored in contentView so the handler can update it in place.
     */
    private void setUpNotification() {

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_download_notification_layout);
        contentView.setTextViewText(R.id.name, notify_name);

        mNotification = new NotificationCompat.Builder(this)
                .setTicker("开始下载")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContent(contentView)
                .build();
        //点击后不消失
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        mNotification.contentView = contentView;
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        //指定内容意图
        mNotification.contentIntent = contentIntent;
        mNotificationManager.notify(NOTIFY_ID, mNotification);
    }

}

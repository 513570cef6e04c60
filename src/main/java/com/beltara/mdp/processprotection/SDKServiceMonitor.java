/*
 * Runs as a foreground service that, on each start command, replaces any running keep-alive timer
 * with a new one. The new timer calls MDPLocationService.start with the application context at
 * once and then every minute. The timer and its task are static, so they are shared by any
 * instance of the service. stopKeepAlive must run before startKeepAlive so that only one timer is
 * ever scheduled, and onDestroy cancels it. Binding is not supported: onBind returns null.
 */
package com.beltara.mdp.processprotection;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beltara.mdp.MDPLocationService;
import com.beltara.mdp.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * SDKServiceMonitor 监控Service
 * 进行轮训，每隔1分钟拉起一次 MDPLocationService
 */
public class SDKServiceMonitor extends Service {

    /**
     * Static, so the schedule outlives a single service object. Both fields are null whenever no
     * schedule is active.
     */
    private static Timer keepAliveTimer = null;
    private static TimerTask keepAliveTask = null;

    @Override
    public void onCreate() {
        LogUtil.i("SDKServiceMonitor->onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("SDKServiceMonitor->onStartCommand");
        // 将该服务提升为前台服务
        //  - 发出的通知为空；API 26 起通知须属于已建的渠道，且须有小图标
        Notification notification = new Notification();
        // Before API 26 the empty Notification is used as is. From API 26 a minimum-importance
        // channel is created; creating an existing channel id again has no effect. The
        // notification is then built on that channel with a small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("SDKServiceMonitor", "SDKServiceMonitor", NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            notification = new Notification.Builder(this, channel.getId()).setSmallIcon(android.R.drawable.ic_menu_mylocation).build();
        }
        startForeground(1234, notification);
        // 先清除旧的定时任务，再重新开启
        stopKeepAlive();
        startKeepAlive();
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and so reschedules the timer.
        return START_STICKY;
    }

    /**
     * 开启1分钟定时task，拉起MDPLocationService
     */
    private void startKeepAlive(){
        keepAliveTimer = new Timer();
        keepAliveTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.i("run keep alive task ..");
                MDPLocationService.start(getApplicationContext());
            }
        };
        // A delay of 0 runs the first start immediately, and the period is 60 * 1000 = 60000 ms.
        // Timer.schedule is fixed-delay, so each run is timed from when the previous run actually
        // began.
        keepAliveTimer.schedule(keepAliveTask,0, 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopKeepAlive();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 清除定时器
     */
    private void stopKeepAlive(){
        // Cancelling only the task would leave the Timer thread alive, so the timer is cancelled
        // too, and purge drops cancelled tasks from its queue. Does nothing when both fields are
        // already null.
        if(keepAliveTask != null){
            keepAliveTask.cancel();
            keepAliveTask = null;
        }
        if(keepAliveTimer != null){
            keepAliveTimer.cancel();
            keepAliveTimer.purge();
            keepAliveTimer = null;
        }
    }
}

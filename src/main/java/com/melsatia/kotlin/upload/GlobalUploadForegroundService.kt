/*
 * A foreground service that keeps an ongoing notification up while files upload. onStartCommand
 * builds the notification only on its first call in each instance. On Android 8.0 (API 26) and
 * later it first creates a notification channel. Before that it uses the compat builder without a
 * channel. Both paths call startForeground with the same id, so only one notification is shown.
 * START_STICKY lets the system recreate the service after killing it, and onDestroy removes the
 * notification.
 */
package com.melsatia.kotlin.upload

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.melsatia.org.R

import hzkj.hzkj_data_library.base.global._hzkj_log

//描述：上传业务的前台服务
class GlobalUploadForegroundService : Service() {

    /**
     * 通知栏ID
     */
    private val NOTIFICATION_DOWNLOAD_PROGRESS_ID: Int = 1

    /**
     * This service does not support binding, so returning null turns away any client that tries to
     * bind.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        //记录
        _hzkj_log("启动前台服务了222")
    }

    /**
     * 判断是否已经移除了
     */
    private var _is_remove: Boolean = false

    /**
     * This can run many times for one instance. The _is_remove flag makes sure the channel and
     * notification are created only once; later starts just log and return.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //记录
        _hzkj_log("启动前台服务了111")
        //创建消息
        //如果没有初始化，那么先初始化
        if (!_is_remove) {
            //做一个记录
            _is_remove = true
            //开启消息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) _create_26_notification() else _create_notification()
        }
        // After the system kills the service, it recreates it with a fresh instance whose
        // _is_remove is false. The notification is therefore posted again.
        return START_STICKY
    }

    /**
     * 创建通知栏
     */
    @SuppressLint("WrongConstant")
    fun _create_notification() {
        //记录打印
        _hzkj_log("创建通知1")
        //创建消息作用域
        val _manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //消息管理
        val _notification_manager = NotificationCompat.Builder(this).apply {
            // This is the pre-API-26 path, where the builder takes no channel id. The same image
            // serves as both the small and large icon.
            setSmallIcon(R.mipmap.h_icon)
            setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.h_icon))
            setAutoCancel(true)
            setOngoing(true)
            setShowWhen(true)
            setContentTitle("幼E智能办公运行中")
            setContentText("正在为您上传文件，请勿关闭...")
        }.build()
        //"创建完成"
        startForeground(NOTIFICATION_DOWNLOAD_PROGRESS_ID, _notification_manager)
        //记录打印
        _hzkj_log("创建通知1结束")
    }

    /**
     * 创建通知栏消息
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun _create_26_notification() {
        //记录打印
        _hzkj_log("创建通知2")
        //获取通知管理器
        val _manager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This channel id must match the one passed to Notification.Builder below. Calling
        // createNotificationChannel again with an existing id keeps the channel's earlier
        // importance.
        val _chanel: NotificationChannel = NotificationChannel("_hz_app_upload", "幼E智能办公", NotificationManager.IMPORTANCE_HIGH)
        //指示灯
        _chanel.enableLights(true)
        _chanel.lightColor = Color.RED
        //震动
        _chanel.enableVibration(true)
        // The pattern lists durations in milliseconds, alternating off and on: wait 0, vibrate
        // 1000, pause 500, vibrate 1000.
        _chanel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
        //创建一个渠道
        _manager.createNotificationChannel(_chanel)
        //创建消息通知管理器
        val _notification_manager: Notification = Notification.Builder(this, "_hz_app_upload").apply {
            setContentTitle("幼E智能办公运行中")
            setContentText("正在为您上传文件，请勿关闭...")
            setSmallIcon(R.mipmap.h_icon)
            setOngoing(true)
            setAutoCancel(true)
            setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.h_icon))
        }.build()
        //"创建完成"
        startForeground(NOTIFICATION_DOWNLOAD_PROGRESS_ID, _notification_manager)
        //记录
        _hzkj_log("创建通知2结束")
    }

    /**
     * Passing true leaves the foreground state and also removes the notification before the
     * service is torn down.
     */
    override fun onDestroy() {
        //停止前台服务
        stopForeground(true)
        super.onDestroy()
    }

}

/*
 * Keeps the app in the foreground by posting one persistent notification the first time the
 * service is started. onStartCommand picks a path by API level: from Android O a notification
 * channel must exist before posting, so that path creates one first, while older versions build
 * through NotificationCompat. Both paths call startForeground with the same id, and onDestroy
 * takes that notification down again.
 */
package com.melsatia.kotlin.util.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.melsatia.org.R

class ForegroundService : Service() {
    /**
     * Set on the first start so later start requests keep the notification already posted instead
     * of building it again; nothing in this class sets it back to false.
     */
    private var _is_remove : Boolean = false

    private val NOTIFICATION_DOWNLOAD_PROGRESS_ID = 1

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!this._is_remove) {
            this._is_remove = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                _create_26_notification()
            } else {
                _create_notification()
            }
        }
        // START_STICKY asks the system to recreate the service after killing it, and the new
        // instance starts with this flag false, so it posts the notification again.
        return Service.START_STICKY
    }


    fun _create_notification(){
        val _manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val _builder = NotificationCompat.Builder(this)
        _builder.setSmallIcon(R.mipmap.h_icon)
        val largeBitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.h_icon)
        _builder.setLargeIcon(largeBitmap)
        _builder.setAutoCancel(true)
        _builder.setOngoing(true)
        _builder.setShowWhen(true)
        _builder.setContentTitle("幼E智能办公运行中")
        _builder.setContentText("正在为您接收最新的工作消息")
        val _notification = _builder.build()
        startForeground(this.NOTIFICATION_DOWNLOAD_PROGRESS_ID, _notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun _create_26_notification(){
        val _manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists does not make a duplicate, so running this on
        // every new service instance is harmless.
        val _channel = NotificationChannel(
            "_hz_app",
            "幼E智能办公",
            NotificationManager.IMPORTANCE_HIGH
        )
        //- CREATE NOTI CHANNEL
        _manager.createNotificationChannel(_channel)
        //- SET NOTIFICATION
        val notiBuild = Notification.Builder(this, "_hz_app")
        notiBuild.setContentTitle("幼E智能办公运行中")
        notiBuild.setContentText("正在为您接收最新的工作消息")
        notiBuild.setSmallIcon(R.mipmap.h_icon)
        notiBuild.setOngoing(true)
        notiBuild.setAutoCancel(true)
        val largeBitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.h_icon)
        notiBuild.setLargeIcon(largeBitmap)
        // Reuses the id from the other path, so either path posts into the same foreground slot.
        startForeground(this.NOTIFICATION_DOWNLOAD_PROGRESS_ID, notiBuild.build())
    }

    override fun onDestroy() {
        // Passing true also removes the notification that startForeground posted.
        this.stopForeground(true)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}

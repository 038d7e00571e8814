/*
 * A service that only logs when started, with an inner thread that waits one second and turns a
 * non-empty getNewsText result into a single notification. The notification is built on
 * applicationContext and posted through notificationManager under notificationId. onDestroy clears
 * the thread's running flag before the service is torn down.
 */
package com.teldatec.teldatec.Service

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import com.teldatec.teldatec.R

class NotificationService : Service(){

    private var notificationThread: NewsNotifierThread? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Starts at 1000 and goes up by one after each post, so each notification keeps its own id
     * instead of replacing the previous one.
     */
    private var notificationId = 1000

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        println("哈哈哈哈哈哈哈哈哈")
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Inner so run can reach the service's applicationContext, getNewsText, notificationManager
     * and notificationId.
     */
    inner class NewsNotifierThread : Thread() {
        private var running: Boolean = false

         fun setRunning(running: Boolean) {
            this.running = running
        }

        override fun run(){
            try {
                Thread.sleep(1000)
                val str = getNewsText()
                // getNewsText returns the constant "NEWS!", so this branch is taken on every run.
                if (str != null && str != "") {
                    val builder = NotificationCompat.Builder(applicationContext)
                    builder.setSmallIcon(R.drawable.applogo)
                    builder.setContentTitle("哈哈哈，有一个新消息")
                    builder.setContentText("消息内容")
                    val notification = builder.build()
                    notificationManager!!.notify(notificationId, notification)
                    notificationId++
                }
            } catch (e: InterruptedException) {
                // An interrupt during the one-second wait skips the notification, and the thread
                // ends.
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy(){
        this.notificationThread?.setRunning(false)
        super.onDestroy()

    }

    //NotificationService中的函数
    fun getNewsText(): String {
        val newsText = "NEWS!"
        //获取新闻内容
        return newsText
    }
}

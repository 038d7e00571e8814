/*
 * Runs a service that polls a push server and turns each message into a notification. onCreate
 * loads or generates a device id kept in shared preferences and, on API 26 and later, puts the
 * service in the foreground with a welcome notification. onStartCommand starts one background
 * thread that opens the server's event stream for that device id every fifteen seconds.
 * readEventStream parses each "data:" line as JSON, builds a notification whose tap target depends
 * on the message's aid and event_id, posts it under the message id and reports that id through
 * updatePushState. onDestroy stops the thread and the request queue, then starts the service
 * again.
 */
package com.teldatec.teldatec.Service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import android.util.Log
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.teldatec.teldatec.R
import com.teldatec.teldatec.view.activity.EventDetailActivity
import com.teldatec.teldatec.view.activity.MainActivity
import com.teldatec.teldatec.view.activity.XiaoXiActivity
import com.teldatec.teldatec.view.activity.ZixunDetailActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.Date

class PushService : Service() {
    /**
     * Set in onCreate, which always runs before onStartCommand, so the poll thread finds it filled
     * when it builds the request path.
     */
    private var deviceId: String? = null
    /**
     * The welcome notification and every push on API 26 and later share this channel id, so
     * creating the channel again does not add a second channel.
     */
    private val channelId = "channel_1"
    private val channelName = "星影"
    /**
     * Holds the id of the last push posted on API 26 and later, and starts at 0 in each new
     * service instance.
     */
    private var notificationId: Int = 0
    /**
     * Set by the welcome branch of onCreate and overwritten by each push built on API 26 and
     * later.
     */
    lateinit var notification: Notification
    private var pollThread: Thread? = null
    /**
     * updatePushState creates the queue lazily, so no Volley queue exists until the first message
     * is acknowledged.
     */
    private var queue: RequestQueue? = null



    override fun onBind(intent: Intent): IBinder? {
        throw UnsupportedOperationException("Not yet implemented")
    }


    override fun onCreate(){
        super.onCreate()
        //以下为读写本地数据
        //建立这个文件，如果打开失败，会自动生成
        val prefs = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
        // The empty default marks a first launch and sends control to the generation branch below.
        deviceId = prefs.getString("shebeizhuce_id", "") //第二个参数为默认值

        if (deviceId!!.isNotEmpty()) {
            println("读取出来的文件的：" + deviceId!!)
        } else {
            //如果没有device_id,自动生成 device_id
            val timeStamp = Date().time.toString() + ""

            // The left side is already a String, so each length-mod-10 value is appended as one
            // digit rather than summed; for example, a BOARD of seven characters adds "7", which
            // gives "android_<millis>_" followed by thirteen such digits.
            val mDeviceId = "android_" + timeStamp + "_" + Build.BOARD.length % 10 + Build.BRAND.length % 10 +

                    Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 +

                    Build.DISPLAY.length % 10 + Build.HOST.length % 10 +

                    Build.ID.length % 10 + Build.MANUFACTURER.length % 10 +

                    Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +

                    Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10 //13 位
            deviceId = mDeviceId
            println(deviceId)

            println(deviceId!!.length)

            println(deviceId!!.replace("-".toRegex(), ""))

            println(deviceId!!.replace("-".toRegex(), "").length)
            //写入xml文件
            val prefs = getSharedPreferences("shebeizhuce", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString("shebeizhuce_id", mDeviceId)
            // commit writes synchronously, so later service instances read this same id back and
            // keep polling under it.
            editor.commit()

        }

        // On API 26 and later, onDestroy restarts the service with startForegroundService, and the
        // platform requires startForeground to be called soon after that. Both branches below
        // therefore call it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var startId = 1
            if(notificationId > 0){
                startForeground(notificationId,notification)
            }else {
                val builder = Notification.Builder(this, channelId)
                    .setContentTitle("星影")
                    .setContentText("欢迎关注星影，优质的影视活动媒体平台！")
                    .setSmallIcon(android.R.drawable.stat_notify_more)
                    .setAutoCancel(true)
                // A tap on the welcome notification opens MainActivity with the same push extras
                // that XiaoXiActivity receives: empty type and event id, aid 0 and pushxiaoxi_id
                // 1.
                val mainIntent = Intent(this, MainActivity::class.java)
                mainIntent.putExtra("push", 1)
                mainIntent.putExtra("pushtype", "")
                mainIntent.putExtra("pushevent_id", "")
                mainIntent.putExtra("pushaid", 0)
                mainIntent.putExtra("pushxiaoxi_id", 1)
                val stackBuilder = TaskStackBuilder.create(this)
                //添加回退栈
                stackBuilder.addParentStack(MainActivity::class.java)
                // 添加Intent到栈顶
                stackBuilder.addNextIntent(mainIntent)
                // With FLAG_UPDATE_CURRENT, a matching pending intent the system already holds
                // keeps its identity but takes these new extras.
                val mainPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
                builder.setContentIntent(mainPendingIntent)

                notification = builder.build()

                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                //API26 以上 通知必须设置通道
                val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(notificationChannel)
                startForeground(startId, notification)
            }
        }


    }


    //每次启动startService都会走这个方法
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

            // One polling thread per service, however often it is started.
            if (pollThread == null) pollThread = object : Thread() {

                // Runs until interrupted. Each pass sleeps fifteen seconds, opens a connection for
                // this device and blocks in readEventStream until the server closes the stream, so
                // each poll starts fifteen seconds after the previous stream ends.
                override fun run() {
                    super.run()
                    while (true) {
                        try {
                            Thread.sleep(15000) //暂停十五秒

                            val sseUrl = "http://www.push-server.example/index.php?s=/User/Server/androidpush/shebeizhuce_id/" + deviceId!!
                            val url = URL(sseUrl)
                            val urlConnection = url.openConnection() as HttpURLConnection

                            val sseInputStream = BufferedInputStream(urlConnection.inputStream)

                            //读数据
                            Log.d("SSE reading stream", "" + readEventStream(this@PushService,sseInputStream))

                        } catch (e: MalformedURLException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            // A failed connect or read is only logged, and the loop goes on to the
                            // next fifteen-second wait.
                            Log.e("SSE activity", "Error on url openConnection: " + e.message)
                            e.printStackTrace()
                        } catch (e: InterruptedException) {
                            return // onDestroy stops this service's thread
                        }

                    }
                }
            }.apply { start() }
        return super.onStartCommand(intent, flags, startId)

    }

    /**
     * Reads the stream line by line and posts one notification per "data:" line. It closes the
     * reader when the stream ends or when a read or JSON error stops the loop. The returned text
     * is only logged by the poll thread.
     */
    private fun readEventStream(context: Context, sseInputStream: InputStream): String {
        val sseEventReader = BufferedReader(InputStreamReader(sseInputStream))
        var line: String?
        val lines = StringBuffer()
        try {
            while (true) {
                line = sseEventReader.readLine()
                if (line == null) break
                Log.d("ServerSentEvents", "SSE event: " + line)
                // Blank separators and id:/event: lines carry no message.
                if (!line.contains("data:")) continue

                // Splitting on the marker leaves the payload in element 1. For data:{"id":7} the
                // parts are "" and {"id":7}, and dropLastWhile trims only empty parts at the end.
                val parts = line.split("data:".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                val splitLine1 = parts[1]
                val splitLine2 = parts[0]
                Log.d("推送", "splitLine1: " + splitLine1 + "splitLine2: " + splitLine2)

                // A payload that is not valid JSON, or that lacks a key read below, throws
                // JSONException. That ends reading of the rest of this stream and goes to the
                // finally block.
                val singleMessage = JSONObject(splitLine1)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val builder = Notification.Builder(context, channelId)
                        .setContentTitle(singleMessage.getString("title"))
                        .setContentText(singleMessage.getString("content"))
                        .setSmallIcon(android.R.drawable.stat_notify_more)
                        .setAutoCancel(true)
                    val stackBuilder = TaskStackBuilder.create(context)
                    // Routing rule: aid above 0 opens ZixunDetailActivity; otherwise event_id
                    // above 0 opens EventDetailActivity; otherwise XiaoXiActivity gets the message
                    // fields as push extras. For example, aid "0" with event_id "12" opens the
                    // event screen with id 12.
                    if(singleMessage.getString("aid").toInt() >0){
                        val aid = singleMessage.getString("aid").toInt()
                        val zixunIntent = Intent(context,ZixunDetailActivity::class.java)
                        zixunIntent.putExtra("aId", aid).putExtra("zixunTitle",singleMessage.getString("title"))
                        stackBuilder.addParentStack(ZixunDetailActivity::class.java)
                        stackBuilder.addNextIntent(zixunIntent)
                    }else if(singleMessage.getString("event_id").toInt() >0){
                        val event_id = singleMessage.getString("event_id").toInt()
                        val eventIntent = Intent(context,EventDetailActivity::class.java)
                        eventIntent.putExtra("id", event_id).putExtra("eventJson","")
                        stackBuilder.addParentStack(EventDetailActivity::class.java)
                        stackBuilder.addNextIntent(eventIntent)
                    }else{
                        val xiaoxiIntent = Intent(context,XiaoXiActivity::class.java)
                        xiaoxiIntent.putExtra("push", 1)
                            .putExtra("pushtype", singleMessage.getString("type").toString() + "")
                            .putExtra("pushevent_id", singleMessage.getString("event_id").toString() + "")
                            .putExtra("pushaid",singleMessage.getString("aid"))
                            .putExtra("pushxiaoxi_id", singleMessage.getString("xiaoxi_id").toString() + "")
                        stackBuilder.addParentStack(XiaoXiActivity::class.java)
                        stackBuilder.addNextIntent(xiaoxiIntent)
                    }
                    // The message id is the request code, so two messages routed to the same
                    // screen keep separate pending intents instead of one taking over the other's
                    // extras.
                    val mainPendingIntent = stackBuilder.getPendingIntent(singleMessage.getInt("id"), PendingIntent.FLAG_UPDATE_CURRENT)
                    builder.setContentIntent(mainPendingIntent)

                    notification = builder.build()

                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The channel is created again on every message; because the id is the same,
                    // the single channel from onCreate stays in place.
                    val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
                    notificationManager.createNotificationChannel(notificationChannel)
                    // Recorded for each message; posting under an id already in use replaces the
                    // earlier notification with that id.
                    notificationId = singleMessage.getInt("id")
                    Log.d("notificationid", "notificationid: " + notificationId)
                    notificationManager.notify(singleMessage.getInt("id"), notification)
                } else {
                    // Before API 26 the compat builder needs no channel, and DEFAULT_ALL adds the
                    // default sound, vibration and lights.
                    val builder = NotificationCompat.Builder(context)
                    builder.setSmallIcon(R.drawable.itedoulogo8080)
                    builder.setContentTitle(singleMessage.getString("title"))
                    builder.setContentText(singleMessage.getString("content"))
                    builder.setAutoCancel(true)//不设置这句，通知不会自己消失，而是要自己滑动才能取消
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL)

                    val stackBuilder = TaskStackBuilder.create(context)
                    if(singleMessage.getString("aid").toInt() >0){
                        val aid = singleMessage.getString("aid").toInt()
                        val zixunIntent = Intent(context,ZixunDetailActivity::class.java)
                        zixunIntent.putExtra("aId", aid).putExtra("zixunTitle",singleMessage.getString("title"))
                        stackBuilder.addParentStack(ZixunDetailActivity::class.java)
                        stackBuilder.addNextIntent(zixunIntent)
                    }else if(singleMessage.getString("event_id").toInt() >0){
                        val event_id = singleMessage.getString("event_id").toInt()
                        val eventIntent = Intent(context,EventDetailActivity::class.java)
                        eventIntent.putExtra("id", event_id).putExtra("eventJson","")
                        stackBuilder.addParentStack(EventDetailActivity::class.java)
                        stackBuilder.addNextIntent(eventIntent)
                    }else{
                        val xiaoxiIntent = Intent(context,XiaoXiActivity::class.java)
                        xiaoxiIntent.putExtra("push", 1)
                            .putExtra("pushtype", singleMessage.getString("type").toString() + "")
                            .putExtra("pushevent_id", singleMessage.getString("event_id").toString() + "")
                            .putExtra("pushaid",singleMessage.getString("aid"))
                            .putExtra("pushxiaoxi_id", singleMessage.getString("xiaoxi_id").toString() + "")
                        stackBuilder.addParentStack(XiaoXiActivity::class.java)
                        stackBuilder.addNextIntent(xiaoxiIntent)
                    }
                    val mainPendingIntent = stackBuilder.getPendingIntent(singleMessage.getInt("id"), PendingIntent.FLAG_UPDATE_CURRENT)
                    builder.setContentIntent(mainPendingIntent)

//        建造通知
                    val notification = builder.build()
//        获取通知管理器
                    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
//        显示通知
                    manager.notify(singleMessage.getInt("id"), notification)
                }

                // Reached only after the notification is posted, so the server hears about each
                // shown message by its id.
                updatePushState(singleMessage.getInt("id"))
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the reader also closes the connection input stream it wraps.
                sseEventReader.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return lines.toString()
    }

    override fun onDestroy() {
        // The interrupt wakes the thread from its sleep into the InterruptedException branch,
        // which returns.
        pollThread?.interrupt()
        queue?.stop()
        // Starting the service from its own onDestroy brings up a new instance, which runs
        // onCreate and onStartCommand again and so gets a new poll thread.
        val localIntent = Intent(this, PushService::class.java)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundService(localIntent)
        }else{
            startService(localIntent)
        }
        super.onDestroy()
    }

    /**
     * Sends a GET that names the message id; the result only reaches the shared logger listeners
     * and never comes back to readEventStream.
     */
    fun updatePushState(id: Int) {
        if (queue == null) queue = Volley.newRequestQueue(this) //一个队列，onDestroy 时停止
        val url = "http://www.push-server.example/index.php?s=/User/Server/updatepush/id/" + id + "/state/" + "YOUR_STATE_KEY"
        val newsRequest = JsonObjectRequest(
            Request.Method.GET, url, null as JSONObject?,
            PushResponseLogger.instance,PushErrorLogger.instance)

        queue!!.add<JSONObject>(newsRequest)
        println("1111111111111111111")
    }
}

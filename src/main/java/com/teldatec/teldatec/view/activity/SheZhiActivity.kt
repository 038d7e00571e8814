/*
 * Settings screen: scans QR codes and barcodes, shows and clears the Glide image cache, starts an
 * app version check, and opens the feedback screen and the agreement and privacy web pages. A scan
 * starts in the ewmsaoyisao click handler and returns through onActivityResult, which fills
 * ewmjieguo_content and shows the ewmjieguo panel. The tiaozhuanweb and fuzhi handlers then read
 * that text and hide the panel again. glideCacheUtil is shared by the cache label and the clear
 * handler.
 */
package com.teldatec.teldatec.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View

import com.google.zxing.integration.android.IntentIntegrator
import com.teldatec.teldatec.R
import com.teldatec.teldatec.Service.VersionService
import com.teldatec.teldatec.util.GlideCacheUtil
import com.teldatec.teldatec.util.ToastUtil
import com.teldatec.teldatec.util.WebLauncher
import com.teldatec.teldatec.chongxie.version.core.AllenChecker
import com.teldatec.teldatec.chongxie.version.core.VersionDialogActivity
import com.teldatec.teldatec.chongxie.version.core.VersionParams
import kotlinx.android.synthetic.main.activity_she_zhi.*

/**
 * 设置界面
 */
class SheZhiActivity : BaseBackActivity() {


    // Left empty; this screen needs no extra component setup.
    override fun setupActivityComponent() {

    }

    // The back action only closes this screen with finish().
    override fun fanhuiActivityComponent() {
        finish()
    }


    // A single instance reads the cache size for the label at creation and again when the cache is
    // cleared.
    var glideCacheUtil = GlideCacheUtil()

    override fun onCreate(savedInstanceState: Bundle?) { //组件的创建工作
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_she_zhi)
        setCenterTitleOnly("设置")

        // The scan uses CustomScanAct as its capture screen and accepts all code formats; the
        // result comes back in onActivityResult.
        ewmsaoyisao.setOnClickListener {// 打开二维码
            IntentIntegrator(this)
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setOrientationLocked(false) //设置扫描方向是否锁定
                .setCaptureActivity(CustomScanAct::class.java)
                .initiateScan()

        }


        // The size is read once here; after that, only the clear handler updates this label.
        tvCacheSize.text = "清空缓存 :   " + "${glideCacheUtil.getCacheSize(this)}"

        clearhuancun.setOnClickListener {
            // The size is read before and after clearing, so the toast can show both values and
            // the label can show the new one.
            val cache_before = glideCacheUtil.getCacheSize(this)
            ToastUtil.showShort(this@SheZhiActivity, "开始清除缓存。。。")
            glideCacheUtil.clearCache(this)
            val cache_after = glideCacheUtil.getCacheSize(this)
            ToastUtil.showShort(
                this@SheZhiActivity,
                "清除了" + cache_before + "缓存," + "现在缓存为$cache_after"
            )

            tvCacheSize.text = "清空缓存 :   " + "$cache_after"
        }


        // 软件更新
        jiance.setOnClickListener {
            val builder = VersionParams.Builder()
                .setRequestUrl("https://www.app.example/app/version.xml")
                .setService(VersionService::class.java)

            // Any running VersionService is stopped before a new check starts.
            stopService(Intent(this, VersionService::class.java))

            var s = "30"
            // Long.valueOf throws NumberFormatException on text it cannot parse; the catch only
            // prints it, and the builder then keeps whatever pause it already had.
            try {
                val pauseRequestTime = java.lang.Long.valueOf(s)
                builder.setPauseRequestTime(pauseRequestTime!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The index, downloading flag and force-update flag are static setters on
            // CustomVersionDialogActivity, all called before the check starts. The download
            // activity class is set three times, with CustomVersionDialogActivity passed last.
            CustomVersionDialogActivity.setCustomVersionDialogIndex(2)
            builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
            CustomVersionDialogActivity.setCustomDownloading(true)
            builder.setCustomDownloadActivityClass(VersionDialogActivity::class.java)
            CustomVersionDialogActivity.setForceUpdate(false)
            builder.setCustomDownloadActivityClass(CustomVersionDialogActivity::class.java)


            // Both download options are off, so neither silent download nor forced re-download is
            // asked for.
            val isSilentDownload = false
            builder.setSilentDownload(isSilentDownload)


            val isForceRedownload = false
            builder.setForceRedownload(isForceRedownload)


            AllenChecker.startVersionCheck(this, builder.build())

        }

        fankui.setOnClickListener {
            startActivity(Intent(this, FanKuiActivity::class.java))
        }

        yonghuxieyi.setOnClickListener {
            WebLauncher.start(
                this,
                "http://www.app.example/index.php/About/Index/index/type/yonghuxieyi/app/main.html",
                "http://www.app.example/Public/images/nav_logo.png", "用户协议","用户协议"
                )
        }

        yinsishengming.setOnClickListener {
            WebLauncher.start(
                this,
                "http://www.app.example/index.php/About/Index/index/type/yinsizhengce/app/main.html",
                "http://www.app.example/Public/images/nav_logo.png", "隐私声明","隐私声明"
            )
        }

        //扫描二维码结果的处理
        tiaozhuanweb.setOnClickListener {
            // The text is what onActivityResult put in ewmjieguo_content; WEB_URL must match the
            // whole text, not just part of it.
            val url = ewmjieguo_content.text
            val b = Patterns.WEB_URL.matcher(url).matches()

            if (b) {
                startActivity(
                    Intent(
                        this,
                        WebLiuLanActivity::class.java
                    ).putExtra("url", url.toString())
                )

            } else {
                // Text that is not a web address is copied to the clipboard instead.
                val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.setPrimaryClip(ClipData.newPlainText("二维码扫描结果：", url))
                ToastUtil.showShort(this, "不是网址，已经复制：" + url + "到剪贴板了")
            }
            // The result panel is hidden on both branches.
            ewmjieguo.visibility = View.GONE
        }


        fuzhi.setOnClickListener {
            // This copies the text whether or not it is a web address.
            val url = ewmjieguo_content.text

            val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("二维码扫描结果：", url)
            clipboardManager.setPrimaryClip(clipData)
            ewmjieguo.visibility = View.GONE
            ToastUtil.showShort(this, "已经复制：" + url + "到剪贴板了")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results that do not belong to the scanner, and
        // those are passed to super.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            //获取解析结果
            if (result.contents == null) {
            } else {
                // Null contents, as from a cancelled scan, leave the panel as it was; only a real
                // result shows it.
                var contents = result.contents
                ewmjieguo.visibility = View.VISIBLE
                ewmjieguo_content.text = contents
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}

/*
 * Runs one version check per start. The request goes out on OkHttp's threads, and the body is read
 * there. The text is then posted to the main thread for onResponses, and the service stops once
 * onResponses returns. params is set at each start and read by showVersionDialog, so the dialog
 * can open only after a start has run.
 */
package com.teldatec.teldatec.chongxie.version.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.teldatec.teldatec.chongxie.version.utils.ALog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 版本检测服务：GET params 的 requestUrl，在主线程把返回内容交给子类的 onResponses，然后停止。
 * 子类解析后调用 showVersionDialog 打开 params 指定的对话框界面。
 */
public abstract class AVersionService extends Service {
    /**
     * params is replaced on each start, so if two checks overlap, the later start's params are the
     * ones used.
     */
    private VersionParams params;

    public abstract void onResponses(AVersionService service, String response);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        params = (VersionParams) intent.getSerializableExtra(AllenChecker.PARAMS);
        final Handler handler = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(params.requestUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ALog.e("版本检测请求失败:" + e);
                // Failures stop the service without calling onResponses, so no dialog appears.
                stopSelf();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    ALog.e("版本检测请求失败:" + response.code());
                    stopSelf();
                    return;
                }
                // The body is read on the callback's worker thread, which keeps network reading
                // off the main thread.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponses(AVersionService.this, body);
                        stopSelf();
                    }
                });
            }
        });
        // START_NOT_STICKY keeps the system from restarting the check with a null intent after the
        // process is killed.
        return START_NOT_STICKY;
    }

    /**
     * 打开对话框界面。downloadUrl 为 null 时对话框只作提示，没有下载按钮。
     */
    public void showVersionDialog(String downloadUrl, String title, String updateMsg) {
        Intent intent = new Intent(this, params.customDownloadActivityClass);
        intent.putExtra(VersionDialogActivity.DOWNLOAD_URL, downloadUrl);
        intent.putExtra(VersionDialogActivity.TITLE, title);
        intent.putExtra(VersionDialogActivity.UPDATE_MSG, updateMsg);
        // This flag is needed because the activity is started from a Service context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

/*
 * Downloads an OkHttp response body into a file and reports the outcome to subclasses on the
 * Android main thread. The constructor records the target directory and file name and binds a
 * Handler to the main looper. OkHttp then calls either onFailure or onResponse on its own thread.
 * onResponse writes the body in 2048-byte chunks, posting onDownloading after each chunk and
 * onSuccess at the end. Any failure posts onDownloadFailed instead. The three abstract hooks only
 * ever run through the handler, so subclasses may update UI from them.
 */
package com.teldatec.teldatec.chongxie.version.core.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

// 基于okhttp Callback的文件下载回调
public abstract class FileCallBack implements Callback {
    // 文件路径
    private String path;
    // 文件名
    private String name;
    // 主线程
    private Handler handler;

    public FileCallBack(String path, String name) {
        this.path = path;
        this.name = name;
        // Bound to the main looper, not the current one, so posted hooks reach the UI thread even
        // though this object is built on another thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * OkHttp calls this when no response arrives, for example on a connection error or
     * cancellation; it never calls onResponse for the same call.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // 下载失败
        handler.post(new Runnable() {
            @Override
            public void run() {
                onDownloadFailed();
            }
        });
    }

    /**
     * Writes the body to path/name, posting progress once per chunk read. Any exception in the
     * try, including an error status or a missing body, ends in onDownloadFailed rather than being
     * thrown to OkHttp.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buffer = new byte[2048];
        FileOutputStream fos = null;
        // 判断文件目录是否存在
        File dir = new File(path);
        // A mkdirs failure throws nothing here; it shows up later when FileOutputStream cannot
        // open the file, and that lands in the catch below.
        if (!dir.exists()) {// 目录不存在就创建
            dir.mkdirs();
        }

        try {
            // A non-2xx status is turned into an exception so that it takes the same
            // onDownloadFailed path as I/O errors.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            is = response.body().byteStream();
            long total = response.body().contentLength();
            File file = new File(path, name);
            // FileOutputStream creates or truncates the file in either branch, so writing always
            // starts from an empty file.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            long sum = 0;
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                sum += len;
                // A worked example in float: 1024 of 4096 bytes gives 0.25 × 100 = 25. progress is
                // a new local on each pass, which lets the anonymous Runnable capture it.
                int progress = (int) (sum * 1.0f / total * 100);
                // 主线程更新UI
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloading(progress);
                    }
                });
            }
            // The stream is closed in finally on this thread, which may run before or after the
            // posted onSuccess executes.
            fos.flush();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(file, call, response);
                }
            });
        } catch (Exception e) {
            // 下载失败
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadFailed();
                }
            });

        } finally {
            // Each stream is closed on its own and any close error is swallowed, so a failed close
            // cannot post a second callback.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
    }

    // 当前进度
    public abstract void onDownloading(int progress);
    // 下载成功
    public abstract void onSuccess(File file, Call call, Response response);
    // 下载失败
    public abstract void onDownloadFailed();

}

/*
 * Shows the title and message from the intent. When a download address is given, it fetches the
 * APK with OkHttp into FileHelper's cache folder, naming the file after the URL's last path
 * segment. While the download runs, the button stays disabled and the bar shows progress. Success
 * hands the file to the package installer and closes the dialog, while failure resets the screen
 * so the user can try again.
 */
package com.teldatec.teldatec.chongxie.version.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatec.teldatec.R;
import com.teldatec.teldatec.chongxie.version.core.http.FileCallBack;
import com.teldatec.teldatec.chongxie.version.utils.FileHelper;

import java.io.File;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新版本对话框：显示标题和更新说明；下载 把 APK 下载到 FileHelper 的目录并交给安装程序，取消 只关闭对话框。
 */
public class VersionDialogActivity extends Activity {
    /**
     * These extra keys are shared with AVersionService.showVersionDialog, which fills them.
     */
    static final String DOWNLOAD_URL = "downloadUrl";
    static final String TITLE = "title";
    static final String UPDATE_MSG = "updateMsg";

    private ProgressBar progressBar;
    private Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_dialog);
        final String downloadUrl = getIntent().getStringExtra(DOWNLOAD_URL);
        ((TextView) findViewById(R.id.version_title)).setText(getIntent().getStringExtra(TITLE));
        ((TextView) findViewById(R.id.version_msg)).setText(getIntent().getStringExtra(UPDATE_MSG));
        progressBar = (ProgressBar) findViewById(R.id.version_progress);
        downloadButton = (Button) findViewById(R.id.version_download);
        findViewById(R.id.version_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning early leaves the download button without a listener, so the dialog can only be
        // cancelled.
        if (downloadUrl == null) {
            downloadButton.setVisibility(View.GONE);
            return;
        }
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(downloadUrl);
            }
        });
    }

    private void download(String downloadUrl) {
        // Disabling the button first keeps a second tap from starting a parallel download of the
        // same file.
        downloadButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // The last segment leaves out the query, so .../app-release.apk?v=2 gives app-release.apk.
        String name = Uri.parse(downloadUrl).getLastPathSegment();
        new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build())
                .enqueue(new FileCallBack(FileHelper.getDownloadApkCachePath(), name) {
                    @Override
                    public void onDownloading(int progress) {
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        // The install starts before finish, so the installer comes up as the
                        // dialog closes.
                        install(file);
                        finish();
                    }

                    @Override
                    public void onDownloadFailed() {
                        // Hiding the bar and re-enabling the button lets the user retry.
                        progressBar.setVisibility(View.GONE);
                        downloadButton.setEnabled(true);
                        Toast.makeText(VersionDialogActivity.this, R.string.version_download_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   // 7.0 以上用 FileProvider 给出 Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.teldatec.teldatec.fileprovider", apk);
        } else {
            uri = Uri.fromFile(apk);
        }
        // This MIME type is what routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}

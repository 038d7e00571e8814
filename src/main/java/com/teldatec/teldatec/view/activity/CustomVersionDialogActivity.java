/*
 * Three process-wide static settings, shared by every instance and kept until the process ends, so
 * they must be written before the dialog starts. The setters only assign, so a setter call and a
 * direct field write do the same thing.
 */
package com.teldatec.teldatec.view.activity;

import com.teldatec.teldatec.chongxie.version.core.VersionDialogActivity;

/**
 * 本应用的新版本对话框。App 直接写这些静态字段，SheZhiActivity 用 setter 设置。
 * Both callers set index 2, customDownloading true and forceUpdate false, which is how
 * VersionDialogActivity already behaves: its one layout, progress shown while downloading, and a
 * 取消 that closes it; so nothing here reads them.
 */
public class CustomVersionDialogActivity extends VersionDialogActivity {
    public static int customVersionDialogIndex;
    public static boolean customDownloading;
    public static boolean forceUpdate;

    public static void setCustomVersionDialogIndex(int index) {
        customVersionDialogIndex = index;
    }

    public static void setCustomDownloading(boolean downloading) {
        customDownloading = downloading;
    }

    public static void setForceUpdate(boolean force) {
        forceUpdate = force;
    }
}

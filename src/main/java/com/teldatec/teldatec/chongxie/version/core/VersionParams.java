/*
 * Carries the version check settings as one Serializable object so it can travel as an intent
 * extra. The Builder writes into a single instance and build returns that same instance, so
 * setters called after build still change it.
 */
package com.teldatec.teldatec.chongxie.version.core;

import java.io.Serializable;

/**
 * 版本检测的参数，由 AllenChecker 放进 Intent 交给检测服务。
 * The service reads requestUrl and customDownloadActivityClass. The dialog is always shown before
 * a download and each 下载 fetches the APK afresh, so pauseRequestTime, silentDownload (false) and
 * forceRedownload (false), as the callers set them, change nothing and are only kept.
 */
public class VersionParams implements Serializable {
    /**
     * These package-private fields are read directly by AVersionService and AllenChecker within
     * this package.
     */
    String requestUrl;
    Class<? extends AVersionService> service;
    /**
     * Defaults to the stock dialog, so a caller that wants it needs to set only the request URL
     * and the service.
     */
    Class<? extends VersionDialogActivity> customDownloadActivityClass = VersionDialogActivity.class;
    long pauseRequestTime;
    boolean silentDownload;
    boolean forceRedownload;

    public static class Builder {
        private final VersionParams params = new VersionParams();

        public Builder setRequestUrl(String requestUrl) {
            params.requestUrl = requestUrl;
            return this;
        }

        public Builder setService(Class<? extends AVersionService> service) {
            params.service = service;
            return this;
        }

        public Builder setPauseRequestTime(long pauseRequestTime) {
            params.pauseRequestTime = pauseRequestTime;
            return this;
        }

        public Builder setCustomDownloadActivityClass(Class<? extends VersionDialogActivity> activityClass) {
            params.customDownloadActivityClass = activityClass;
            return this;
        }

        public Builder setSilentDownload(boolean silentDownload) {
            params.silentDownload = silentDownload;
            return this;
        }

        public Builder setForceRedownload(boolean forceRedownload) {
            params.forceRedownload = forceRedownload;
            return this;
        }

        public VersionParams build() {
            return params;
        }
    }
}

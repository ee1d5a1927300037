/*
 * Four events of one download: start, progress as a fraction with total size, the finished file,
 * or an error message.
 */
package smo.edian.libs.base.model.download.listener;

import java.io.File;

/**
 * 下载进度回调，在主线程调用
 */
public interface DownloadCallback {

    void onStart();

    void onProgress(float fraction, long totalBytes);

    void onSuccess(File file);

    void onError(String msg);
}

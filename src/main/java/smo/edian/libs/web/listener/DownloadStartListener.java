/*
 * Implements the SDK download callback with an empty body, so download requests are ignored.
 */
package smo.edian.libs.web.listener;

import com.tencent.smtt.sdk.DownloadListener;

public class DownloadStartListener implements DownloadListener {
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }
}

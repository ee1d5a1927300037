package smo.edian.libs.web.listener;

import com.tencent.smtt.sdk.DownloadListener;

public class DownloadStartListener implements DownloadListener {
    @Override
    public void onDownloadStart(String s, String s1, String s2, String s3, long l) {

    }
}

/*
 * Immutable value passed to the download service. Its URL serves as the task key in
 * DownloadBinderBase, so two requests with the same URL share callbacks even when their type or
 * title differ.
 */
package smo.edian.libs.base.model.download.task;

/**
 * 下载任务：类型（1 apk，2 图片，3 其他，4 图片不通知）、地址、标题和保存目录
 */
public class DownloadRequest {

    private final int type;
    private final String url;
    private final String title;
    /**
     * May be null; the update dialog passes null.
     */
    private final String directory;

    public DownloadRequest(int type, String url, String title, String directory) {
        this.type = type;
        this.url = url;
        this.title = title;
        this.directory = directory;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDirectory() {
        return directory;
    }
}

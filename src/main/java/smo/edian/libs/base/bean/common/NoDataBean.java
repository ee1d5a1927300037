/*
 * List item that carries only a title, fixed at construction.
 */
package smo.edian.libs.base.bean.common;

/**
 * Class: 暂无内容/到底提示条目
 */

public class NoDataBean extends BaseBean {
    private String title;

    public NoDataBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Bean with one title field, readable through a getter only.
 */
package smo.edian.libs.base.bean.common;

/**
 * Class: 仅测试使用
 */

public class TestBean extends BaseBean {
    private String title;

    public String getTitle() {
        return title;
    }
}

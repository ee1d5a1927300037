package smo.edian.libs.base.mvp.view;

/**
 * Class: MVP 视图基础接口
 */

public interface LoadView {
}

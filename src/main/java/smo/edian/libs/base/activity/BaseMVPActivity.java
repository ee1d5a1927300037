/*
 * Ties a presenter to the activity's life cycle. The presenter is created and given the saved
 * state in onCreate, attached on the first resume through loadData, saved in onSaveInstanceState,
 * and detached and dropped in onDestroy. createPresenter may return null, and each step checks for
 * that.
 */
package smo.edian.libs.base.activity;

import android.os.Bundle;

import smo.edian.libs.base.loader.BasePresenter;

/**
 * MVP Activity 基类
 */

public abstract class BaseMVPActivity<T extends BasePresenter> extends BaseActivity {
    /**
     * presenter
     */
    protected T presenter;

    /**
     * 初始化 presenter
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base setup such as the stack entry and TAG is already
        // done.
        presenter = createPresenter();
        if(presenter != null) {
            presenter.restoreState(savedInstanceState);
        }
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        if(presenter != null) {
            presenter.attach();
        }
    }

    @Override
    protected void onDestroy() {
        if(presenter != null) {
            presenter.detach();
        }
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(presenter != null) {
            presenter.saveState(outState);
        }
    }

    protected abstract T createPresenter();
}

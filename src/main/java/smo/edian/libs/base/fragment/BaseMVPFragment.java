/*
 * Ties a presenter to the BaseFragment lifecycle. The presenter is created in onCreate and
 * receives saved state both when the instance is saved and on first view inflation. It is attached
 * when loadData runs on the first resume after inflation, then detached and released on destroy.
 */
package smo.edian.libs.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import smo.edian.libs.base.loader.BasePresenter;

public abstract class BaseMVPFragment<T extends BasePresenter> extends BaseFragment {

    protected T presenter;

    protected abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, and pendingInit is raised here as well,
        // so loadData attaches it on the first resume.
        presenter = createPresenter();
        pendingInit = true;
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.saveState(outState);
        }
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        if (presenter != null) {
            // savedInstanceState is null on a first creation and is passed through as is for the
            // presenter to handle.
            presenter.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            presenter.attach();
        }
    }

    @Override
    public void onDestroy() {
        // Detach runs after the base class has released the view and activity references.
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        presenter = null;
    }
}

/*
 * Base fragment that inflates its layout once and keeps the inflated view in mView for reuse
 * across view re-creation. Subclasses get initViews on first inflation and loadData on the next
 * resume. Hiding, pausing and resuming all funnel into onPageHidden and onPageShown. Pause and
 * resume also report page end and start to StatService under the class's simple name.
 */
package smo.edian.libs.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;

public abstract class BaseFragment extends Fragment {

    protected String pageName;
    protected View mView;
    /**
     * Set when a fresh view is inflated and cleared by onResume after it calls loadData, so data
     * loads once per inflation and not on every resume.
     */
    protected boolean pendingInit;

    protected LayoutInflater layoutInflater = null;

    protected abstract int getLayoutResId();

    protected abstract void initViews(ViewGroup container, Bundle savedInstanceState);

    protected abstract void loadData();

    public Activity activity;

    public String getPageName() {
        return pageName;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hide and show through a fragment transaction do not pause the fragment, so this maps
        // them onto the same page callbacks that onPause and onResume use.
        if (hidden) {
            onPageHidden();
        } else {
            onPageShown();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();

        pageName = this.getClass().getSimpleName();
        this.layoutInflater = inflater;
        // Only inflates when no view is kept; a later onCreateView on the same instance returns
        // the old view without calling initViews again.
        if (mView == null) {
            // Inflating with a null root leaves the view unattached; the fragment manager adds the
            // returned view to the container.
            mView = inflater.inflate(getLayoutResId(), null);
            pendingInit = true;
            try {
                ViewGroup parent = (ViewGroup) mView.getParent();
                if (parent != null) {
                    parent.removeView(mView);
                }
            } catch (Exception e) {
            }
            // initViews runs after mView is assigned, so subclasses can call findViewById on it.
            initViews(container, savedInstanceState);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        activity = null;
        layoutInflater = null;
        if (mView != null) {
            // A view with no parent throws inside this try and the exception is ignored, so the
            // rest of the teardown still runs.
            try {
                // 从View树中移除
                ((ViewGroup) mView.getParent()).removeView(mView);
            } catch (Exception e) {
            }
            // 释放绘制缓存
            mView.destroyDrawingCache();
        }
        mView = null;
        super.onDestroy();
    }

    /**
     * 页面被隐藏
     */
    public void onPageHidden() {
    }

    /**
     * 页面被显示
     */
    public void onPageShown() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onPageHidden();
        // Page end is reported here and page start in onResume; appending to an empty string turns
        // a null name into text.
        StatService.onPageEnd(getContext().getApplicationContext(), getPageName() + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingInit) {
            pendingInit = false;
            loadData();
        }
        onPageShown();

        StatService.onPageStart(getContext().getApplicationContext(), getPageName() + "");
    }
}

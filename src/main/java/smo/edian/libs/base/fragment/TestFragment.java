/*
 * Abstract fragment with a fixed test layout whose text view shows the subclass's title; it loads
 * no data.
 */
package smo.edian.libs.base.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import smo.edian.libs.base.R;

public abstract class TestFragment extends BaseFragment {

    public abstract String getTitle();

    @Override
    protected int getLayoutResId() {
        return R.layout.lib_fragment_test;
    }

    /**
     * Relies on mView already holding the inflated layout, which BaseFragment sets before calling
     * initViews; a null title shows as "null".
     */
    @Override
    protected  void initViews(ViewGroup container, Bundle savedInstanceState){
        ((TextView)mView.findViewById(R.id.lib_text)).setText("" + getTitle());
    }

    @Override
    protected void loadData() {

    }
}

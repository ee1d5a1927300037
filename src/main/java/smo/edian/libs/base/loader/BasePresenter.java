/*
 * Base for presenters: holds the view in a public field, offers empty hooks for saving, restoring
 * and detaching, requires attach, and implements java.util.Observer with an empty update for
 * subclasses to override.
 */
package smo.edian.libs.base.loader;

import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

import smo.edian.libs.base.mvp.view.LoadView;

public abstract class BasePresenter<T extends LoadView> implements Observer {
    public T view;

    public BasePresenter(T view) {
        this.view = view;
    }

    public void restoreState(Bundle savedState) {

    }

    public void saveState(Bundle outState) {

    }

    public void detach() {

    }

    public abstract void attach();

    @Override
    public void update(Observable o, Object arg) {

    }
}

/*
 * notifyChange sets the changed flag first because Observable.notifyObservers does nothing without
 * it.
 */
package smo.edian.libs.base.result.observer;

import java.util.Observable;

public abstract class BaseObservable extends Observable {
    public void notifyChange(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}

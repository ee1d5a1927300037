/*
 * Writes the skip value into the "core" cache on a new thread, off the caller's thread;
 * UpdateResultMapper later compares it with offered versions.
 */
package smo.edian.libs.base.update;

import smo.edian.libs.base.stats.AppContext;
import smo.edian.libs.base.util.ObjectCache;

final class SkipSaveThread extends Thread {

    final long skipValue;

    SkipSaveThread(long v) {
        skipValue = v;
    }

    @Override
    public void run() {
        ObjectCache.getInstance(AppContext.getContext())
                .putObject("core", "update_data_skip", skipValue);
    }
}

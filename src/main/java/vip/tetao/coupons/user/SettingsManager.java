/*
 * Changes the grid-or-list display setting. It writes the choice into the app's system config,
 * saves it, then notifies observers with GRID_CHANGED and the new value.
 */
package vip.tetao.coupons.user;

import smo.edian.libs.base.result.ApiResult;
import smo.edian.libs.base.result.observer.BaseObservable;

import vip.tetao.coupons.App;

/**
 * GridView/ListView switch.
 *
 */

public class SettingsManager extends BaseObservable {

	public static final int GRID_CHANGED = 1;
	private static SettingsManager instance;

	/**
	 * Single instance.
	 */
	public static SettingsManager getInstance() {
		// Lazy creation with no lock. The first call should come from one thread.
		if (instance == null) {
			instance = new SettingsManager();
		}

		return instance;
	}

	public void setGridMode(boolean grid) {
		// Setting the current value again returns early, so observers only hear real changes.
		if (App.get().getSystemConfig().isGrid() == grid) {
			//Nothing to be changed
			return;
		}
		App.get().getSystemConfig().setGrid(grid);
		App.get().saveSystemConfig();
		notifyChange(new ApiResult<>(GRID_CHANGED, grid));
	}
}

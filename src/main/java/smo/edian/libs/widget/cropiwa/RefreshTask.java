/*
 * Runnable that calls refresh on its CropImageView each time it runs.
 */
package smo.edian.libs.widget.cropiwa;

class RefreshTask implements Runnable {

  final CropImageView view;

  RefreshTask(CropImageView cropIwaView) {
    this.view = cropIwaView;
  }

  @Override public void run() {
    view.refresh();
  }

}

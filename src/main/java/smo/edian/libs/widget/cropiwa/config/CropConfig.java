package smo.edian.libs.widget.cropiwa.config;

import smo.edian.libs.widget.cropiwa.draw.CropDrawer;

/**
 * Crop frame settings: the smallest frame size and the drawer of its corner handles.
 */
public class CropConfig {

  private final int minWidth;
  private final int minHeight;
  private final CropDrawer drawer;

  /**
   * All three values are fixed here; the class has only getters.
   */
  public CropConfig(int minWidth, int minHeight, CropDrawer drawer) {
    this.minWidth = minWidth;
    this.minHeight = minHeight;
    this.drawer = drawer;
  }

  public int getMinWidth() {
    return minWidth;
  }

  public int getMinHeight() {
    return minHeight;
  }

  public CropDrawer getDrawer() {
    return drawer;
  }
}

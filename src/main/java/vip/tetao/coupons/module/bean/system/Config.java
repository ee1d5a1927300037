/*
 * Holds app settings as a serializable object; by default mute and grid are on and videoPlayMode
 * is 1.
 */
package vip.tetao.coupons.module.bean.system;

import java.io.Serializable;

public class Config implements Serializable {
    /**
     * Fixed so that stored instances still deserialize after compatible field changes; changing it
     * makes data written under the old value fail to load.
     */
    private static final long serialVersionUID = 78447654L;
    private boolean mute = true;
    private boolean grid = true;
    private int videoPlayMode = 1;

    public int getVideoPlayMode() {
        return videoPlayMode;
    }

    public boolean isGrid() {
        return grid;
    }

    public boolean isMute() {
        return mute;
    }

    public void setGrid(boolean grid) {
        this.grid = grid;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVideoPlayMode(int videoPlayMode) {
        this.videoPlayMode = videoPlayMode;
    }
}

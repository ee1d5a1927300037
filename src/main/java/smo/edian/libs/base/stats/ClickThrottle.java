/*
 * Time-window click filter where isWithinInterval returns true for calls that arrive within the
 * interval after the last accepted call; the default interval is 2000 ms.
 */
package smo.edian.libs.base.stats;

/**
 * Class: 限制点击事件
 */

public class ClickThrottle {
    private long interval;
    private long lastTime =0;

    public ClickThrottle() {
        this.interval =2000;
    }

    public boolean isWithinInterval(){
        long currTime=System.currentTimeMillis();
        if (currTime-lastTime<interval){
            return true;
        }
        // Only accepted calls reset the window; rejected calls do not extend it.
        lastTime =currTime;
        return false;
    }

    public ClickThrottle(long interval) {
        this.interval = interval;
    }
}

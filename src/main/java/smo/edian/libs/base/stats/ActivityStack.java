/*
 * Process-wide list of activities kept in the order they were added, with the last one treated as
 * the top. Callers add and remove activities themselves. finishAll finishes each activity that is
 * not already finishing, empties the list and drops the shared instance, so the next getInstance
 * builds a fresh stack.
 */
package smo.edian.libs.base.stats;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Class: 屈栈式管理activity的静态单例
 */

public class ActivityStack {

    private static ActivityStack instance;
    private ArrayList<Activity> activities;


    private ActivityStack() {
        activities=new ArrayList<Activity>();
    }

    public static ActivityStack getInstance(){
        if (instance==null){
            instance=new ActivityStack();
        }
        return instance;
    }

    public Activity getTopActivity(){
        // Returns null for an empty list instead of letting get throw.
        if(activities.size()<1)
            return null;

        return activities.get(activities.size()-1);
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if(activity!=null&&!activity.isFinishing()){
                activity.finish();
            }
        }
        activities.clear();
        instance=null;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public boolean hasActivity(Class<?> cls) {
        for (Activity activity: activities){
            // Activities that are already finishing are skipped, so one that is closing does not
            // count as present.
            if (activity!=null&&!activity.isFinishing()){
                if(cls.isInstance(activity)){
                    return true;
                }
            }
        }
        return false;
    }
}

package com.huawei.audiodevicekit.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 活动栈管理
 */
public class ActivityStackManager {

    private static final String TAG = "ActivityManager";

    private static final Object instanceLock = new Object();

    /**
     * volatile makes sure the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ActivityStackManager instance;

    /**
     * Shared by all callers. The last element is the top, i.e. the most recently added activity.
     */
    private static Stack<Activity> activityStack;

    /**
     * 单例模式
     */
    private ActivityStackManager() {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
    }

    /**
     * get ActivityStackManager instance
     *
     * @return ActivityStackManager
     */
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                // 判断instance是否为空，不为空，不需要再获取锁，直接跳出代码块
                if (instance == null) {
                    //为空时，获取锁后再次判断是否为空，这时里面的代码是线程安全的
                    instance = new ActivityStackManager();
                }
            }
        }

        return instance;
    }

    /**
     * 把Activity添加进Stack
     *
     * @param activity 需要添加的Activity.
     */
    public void addActivity(Activity activity) {
        // Duplicates are skipped, so an activity appears at most once. The null check only guards
        // the log line.
        if (!activityStack.contains(activity)) {
            if (activity != null) {
                LogUtils.i(TAG, "addActivity ===  " + activity.getClass().getSimpleName() + "--" + activity.hashCode());
            }
            activityStack.add(activity);
        }
    }

    /**
     * Get the top of the Activity from the Stack
     *
     * @return Activity.
     */
    public Activity getTopActivity() {
        Activity mActivity;
        if (activityStack.isEmpty()) {
            mActivity = null;
        } else {
            //It can also be implemented by activityStack.get(activityStack.size()-1).
            mActivity = activityStack.lastElement();
        }
        return mActivity;
    }

    /**
     * Close the Activity.
     *
     * @param activity Activity.
     */
    public void finishActivity(Activity activity) {
        // The activity leaves the stack before finish is called, so the stack stops listing it at
        // once.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
            LogUtils.i(TAG, "finish: " + activity.getClass().getSimpleName());
        }
    }

    /**
     * Close the Activity of a class.
     *
     * @param paramClass class type of the Activity.
     */
    public void finishActivitiesOfClass(Class<?> paramClass) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match only, so subclasses of paramClass are not finished.
            if (activity.getClass().equals(paramClass)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Close all Activity.
     */
    public void finishAllActivities() {
        if ((activityStack != null) && (activityStack.size() != 0)) {
            LogUtils.i(TAG, " finish All Activity size === " + activityStack.size());
            // Pops from the top, so activities finish newest first.
            while (true) {
                if ((activityStack == null) || (activityStack.isEmpty())) {
                    break;
                }
                Activity mActivity = activityStack.pop();
                LogUtils.i(TAG, "Popping === " + mActivity.getClass().getSimpleName());
                mActivity.finish();
            }
            if (activityStack != null) {
                activityStack.clear();
            }
        }
    }

    /**
     * 返回前一个Activity的名字
     *
     * @return previous activity name
     */
    public String getPreviousActivityName() {
        String activityName = null;
        if ((activityStack != null) && (activityStack.size() >= 2)) {
            // Second from the top. Null when fewer than two activities are tracked.
            Activity previousActivity = activityStack.get(activityStack.size() - 2);
            if (previousActivity != null) {
                activityName = previousActivity.getClass().getSimpleName();
            }

        }

        return activityName;
    }

    /**
     * Delete the Activity.(You can use this method when it can't be deleted in the finish method.)
     *
     * @param activity Activity.
     */
    public void removeActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            // Only this method takes instanceLock. Add, finish and the finish-all loop do not take
            // it.
            synchronized (instanceLock) {
                if (activityStack != null && activityStack.contains(activity)) {
                    LogUtils.i(TAG, "ActivityManager", "removeActivity ===  " + activity.getClass().getSimpleName() +
                                    "--" + activity.hashCode());
                    activityStack.remove(activity);
                    int size = activityStack.size();
                    if (size == 0) {
                        LogUtils.i(TAG, "Activity stack size == " + size);
                    }
                }
            }
        }
    }
}

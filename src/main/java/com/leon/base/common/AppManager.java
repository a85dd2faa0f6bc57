package com.leon.base.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the live activities, kept by the app's lifecycle hook: added on create, dropped on
 * destroy. The last one added is on top.
 */
public class AppManager {

    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        if (instance == null)
            instance = new AppManager();
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Drops the activity from the stack and finishes it unless it is finishing already, so the
     * destroy hook can call it again safely.
     */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 当前Activity（栈顶），无则为null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 结束除cls以外的所有Activity
     */
    public void finishOtherActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes from the top down until an activity of cls is on top. With no such activity the
     * stack ends up empty.
     */
    public void finishUntilActivity(Class<?> cls) {
        while (!activityStack.isEmpty() && !currentActivity().getClass().equals(cls)) {
            finishActivity(currentActivity());
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            finishActivity(activity);
        }
    }
}

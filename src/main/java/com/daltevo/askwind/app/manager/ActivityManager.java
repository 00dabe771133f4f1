/*
 * Tracks open activities on one shared stack so that app code can find the newest one and finish
 * or untrack groups of them. The top of the stack is the activity most recently passed to
 * pushActivity. popActivity only untracks an activity, while endActivity finishes it and then
 * untracks it. The bulk methods work from the top down, each pass reading the top with
 * currentActivity.
 */
package com.daltevo.askwind.app.manager;

import android.app.Activity;

import java.util.Stack;

public class ActivityManager {
  private static ActivityManager MANAGER;
  private Stack<Activity> activityStack = new Stack<>();

  /**
   * Creates the single instance lazily: it checks, takes the class lock, then checks again, so
   * only the first caller constructs it.
   */
  public static ActivityManager manager() {
    if (MANAGER == null) {
      synchronized (ActivityManager.class) {
        if (MANAGER == null) {
          MANAGER = new ActivityManager();
        }
      }
    }
    return MANAGER;
  }

  private ActivityManager() {

  }

  public void pushActivity(Activity activity) {
    activityStack.add(activity);
  }

  public void popActivity(Activity activity) {
    if (activity != null) {
      activityStack.remove(activity);
    }
  }

  public void endActivity(Activity activity) {
    if (activity != null) {
      activity.finish();
      activityStack.remove(activity);
    }
  }

  public Activity currentActivity() {
    // Returns null on an empty stack, so callers must check for null.
    return activityStack.empty() ? null : activityStack.lastElement();
  }

  /**
   * Untracks activities without finishing them, from the top down, and stops at the first activity
   * whose exact class is cls (subclasses do not match). For example, with stack [A, B, C] and cls
   * B, C is removed and A stays below B.
   */
  public void popAllActivityExceptOne(Class<? extends Activity> cls) {
    while (true) {
      Activity activity = currentActivity();
      if (activity == null) {
        break;
      }
      if (activity.getClass().equals(cls)) {
        break;
      }
      popActivity(activity);
    }
  }

  /**
   * Clears the whole stack. Instances of cls are only untracked and stay open, and every other
   * activity is finished. For example, with [A, B, C] and cls B, C and A are finished and B is
   * left running.
   */
  public void finishAllActivityExceptOne(Class<? extends Activity> cls) {
    while (true) {
      if (activityStack.empty()) {
        break;
      }
      Activity activity = currentActivity();
      if (activity.getClass().equals(cls)) {
        popActivity(activity);
      } else {
        endActivity(activity);
      }
    }
  }

  /**
   * Finishes every tracked activity, top first, until the stack is empty.
   */
  public void exit() {
    while (true) {
      if (activityStack.empty()) {
        break;
      }
      endActivity(currentActivity());
    }
  }
}

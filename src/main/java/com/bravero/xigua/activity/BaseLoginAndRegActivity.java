/*
 * Login and registration screens share one static list of their live instances: onCreate adds each
 * one and onDestroy removes it. This lets any of them finish the rest of the flow at once, either
 * keeping one class or closing all of them.
 */
package com.bravero.xigua.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseLoginAndRegActivity extends BaseActivity {

  private static List<Activity> activities = null;

  public void finishOtherActivities(Class<?> currentClass) {
    if (activities != null) {
      for (Activity activity : activities) {
        // Matching is by class name, so every instance of currentClass is kept and all others are
        // finished.
        if (activity != null && !currentClass.getName().equals(activity.getClass().getName())) {
          activity.finish();
        }
      }
    }
  }

  public void finishAllActivities() {
    if (activities != null) {
      for (Activity activity : activities) {
        if (activity != null) {
          activity.finish();
        }
      }
      // The list is dropped after finishing. Later onDestroy calls then skip removal, and the next
      // onCreate starts a new list.
      activities = null;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (activities == null) {
      activities = new ArrayList<Activity>();
    }
    activities.add(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (activities != null && !activities.isEmpty() && activities.contains(this)) {
      activities.remove(this);
    }
  }
}

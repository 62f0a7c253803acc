/*
 * Shared base for the app's activities. It wraps startActivity, startActivityForResult and finish
 * so that each navigation plays a screen transition chosen from the target or current activity
 * class. It also filters touch dispatch to drop extra-pointer events unless touch is allowed, and
 * hides the soft keyboard when a tap ends outside the focused EditText. It owns one reusable
 * loading dialog, a paused flag kept in step with onPause and onResume, and a receiver registered
 * under two broadcast actions. logout sends one of those actions, so activities that called
 * registerExitReceiver receive it; it then wipes preference files and returns to login.
 */
package com.bravero.xigua.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.bravero.xigua.R;
import com.bravero.xigua.XGApplication;
import com.bravero.xigua.models.api.CurrentUserApis;
import com.bravero.xigua.models.api.VersionApis;
import com.bravero.xigua.uiwidget.XGAlertDialog;
import com.bravero.xigua.uiwidget.XGProgressLoading;
import com.bravero.xigua.util.IntentRouter;
import com.bravero.xigua.util.KeyboardUtil;
import com.bravero.xigua.util.StatsTracker;

import java.io.File;
import java.util.Locale;

public class BaseActivity extends FragmentActivity {
  XGApplication app;
  /**
   * One receiver instance registered under both "force_exit" and "user_logout_action"; a single
   * unregisterReceiver call removes it for both filters.
   */
  private BroadcastReceiver exitReceiver;
  /**
   * Nothing in this class changes it, so keyboard hiding in dispatchTouchEvent stays on unless a
   * subclass overrides isHideKeyboardOnTouch.
   */
  private boolean hideKeyboardOnTouch = true;
  /**
   * Set in onPause before super.onPause and cleared in onResume after super.onResume, so isPaused
   * is true for the whole time the activity is not in the foreground.
   */
  private boolean paused = false;
  private XGProgressLoading loadingDialog;
  /**
   * Defaults to false, which makes dispatchTouchEvent drop events for secondary pointers until
   * setTouchAllowed(true) is called.
   */
  private boolean touchAllowed = false;

  private ActionCallback touchOutsideListener;

  /**
   * Runs right after the activity is started so that overridePendingTransition applies to that
   * launch. LoginActivity and MainActivity keep the default animation, UserProfileAvatarViewer
   * gets the "ready" pair, and every other explicit target gets the bottom-sheet pair.
   */
  private void applyTransition(Intent intent) {
    ComponentName componentName = intent.getComponent();
    // Implicit intents have no component, so they get no custom transition.
    if (componentName != null) {
      String className = null;
      if (intent.getComponent() != null) className = intent.getComponent().getClassName();
      if (!this.isSameClassName(LoginActivity.class, className)) {
        if (isSameClassName(UserProfileAvatarViewer.class, className)) {
          overridePendingTransition(R.anim.base_activity_start_ready,
                                    R.anim.base_activity_finish_ready);
        } else if (!isSameClassName(MainActivity.class,
                                    className)) {
          overridePendingTransition(R.anim.base_activity_start_mobile_bottom_activity,
                                    R.anim.base_activity_finish_mobile_bottom_activity);
        }
      }
    }
  }

  /**
   * Returns true only when the view is an EditText and the touch lies outside its on-screen box;
   * for a null or non-EditText focus it returns false, so no keyboard hiding happens.
   */
  private boolean isOutsideEditText(View view, MotionEvent evt) {
    boolean isOutside = false;
    boolean isEditText = view != null && view instanceof EditText;
    if (isEditText) {
      int[] array = { 0, 0 };
      view.getLocationInWindow(array);
      int x = array[0];
      int y = array[1];
      int height = y + view.getHeight();
      int width = x + view.getWidth();
      // The bounds are strict: for an EditText at x=10 with width 100, a touch at x=10 or x=110
      // counts as outside, while x=50 counts as inside.
      boolean rightBound = (evt.getX() > x) && (evt.getX() < width);
      boolean bottomBound = (evt.getY() > y) && (evt.getY() < height);
      isOutside = !rightBound || !bottomBound;
    }
    return isOutside;
  }

  /**
   * A null class name never matches, which covers intents whose component was not set.
   */
  private boolean isSameClassName(Class<?> targetClass, String className) {
    boolean result;

    if (className == null) {
      result = false;
    } else {
      result = targetClass.getName().equals(className);
    }

    return result;
  }

  // Clears every shared preferences file except the ones that must survive a logout.
  private void clearSharedPreferences() {
    // Android keeps preference XML files in "shared_prefs" under the app data directory, which is
    // the parent of getFilesDir(), so listing it yields every preference file of the app.
    File preferenceDir = new File(this.getFilesDir().getParentFile(), "shared_prefs");
    if (preferenceDir != null && preferenceDir.exists() && preferenceDir.isDirectory()) {
      File[] files = preferenceDir.listFiles();
      int length;
      if (files != null && (length = files.length) > 0) {
        for (int i = 0; i < length; ++i) {
          // The try sits inside the loop, so a failure on one file is printed and the remaining
          // files are still processed.
          try {
            File file = files[i];
            String fileName = file.getName();
            if (fileName != null && !fileName.equals("login_mark.xml") &&
              !fileName.equals("pst.xml") && !fileName.startsWith("com.bravero.xigua")
              && !fileName.toLowerCase(Locale.getDefault()).contains("baidu") &&
              !fileName.equals("current_account.xml") &&
              !fileName.equals("XIGUA_PREFERENCE.xml") &&
              !fileName.equals("guide.xml") &&
              !fileName.equals("publish_guide.xml")) {
              // Removes the ".xml" suffix to get the name getSharedPreferences expects, e.g.
              // "settings.xml" gives "settings"; clearing through an editor instead of deleting
              // the file also updates any cached instance of that preference.
              SharedPreferences preferences = getSharedPreferences(fileName.substring(0,
                                                                                      -4 +
                                                                                        fileName
                                                                                          .length()),
                                                                   MODE_PRIVATE);
              SharedPreferences.Editor editor = preferences.edit();
              editor.clear();
              editor.commit();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Each call creates a new receiver and replaces the field, so only the latest instance can later
   * be removed by unregisterExitReceiver.
   */
  public void registerExitReceiver() {
    exitReceiver = new FinishBroadcastReceiver(this);
    registerReceiver(this.exitReceiver, new IntentFilter("force_exit"));
    registerReceiver(this.exitReceiver, new IntentFilter("user_logout_action"));
  }

  public void showLoading(String message) {
    // One dialog is created lazily and reused by every later call.
    if (loadingDialog == null) {
      loadingDialog = new XGProgressLoading(this, R.style.UVLoadingDialog);
    }
    // A null or empty message resets the text to null, so a message from an earlier call is not
    // shown again.
    if (!TextUtils.isEmpty(message)) {
      loadingDialog.setMessage(message);
    } else {
      loadingDialog.setMessage(null);
    }
    loadingDialog.show();
  }

  /**
   * The name the register fragments use for showLoading.
   */
  public void showProgressDialog(String message) {
    showLoading(message);
  }

  public void setTouchAllowed(boolean touchAllowed) {
    this.touchAllowed = touchAllowed;
  }

  public void unregisterExitReceiver() {
    // Exceptions are ignored, so calling this when no receiver is registered, for example twice in
    // a row, does not crash.
    try {
      unregisterReceiver(this.exitReceiver);
    } catch (Exception localException) {
    }
  }

  /**
   * Called from onResume of every activity except MainActivity. When the application's push flag
   * is set, the flag is cleared first, so the alert is shown once per time the flag is set;
   * otherwise VersionApis decides whether to show an update message.
   */
  public void showUpdateDialog() {
    if (XGApplication.isPushEnabled()) {
      XGApplication.setPushEnabled(false);
      XGAlertDialog dialog = new BaseActivityDialog(this, this, R.string.alert_dialog_message);
      // The alert can only be closed through its single button.
      dialog.setCanceledOnTouchOutside(false);
      dialog.setSingleButton(XGApplication.getInstance().getString(R.string.cancel_share),
                             new BaseActivityConfirmListener(this));
      dialog.show();
    } else {
      VersionApis.showUpdateMessage(this, false);
    }
  }

  public void dismissLoading() {
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent motionEvent) {
    // Starts as true so that a swallowed event is still reported as consumed and does not reach
    // any view.
    boolean handled = true;
    // Unless touch is allowed, events for secondary pointers are swallowed and reported as
    // handled.
    if (isTouchAllowed() || motionEvent.getActionIndex() == 0) {
      // getActionIndex is 0 for DOWN, UP and MOVE events, so only the pointer-down and pointer-up
      // events of additional fingers are dropped.
      if (!isHideKeyboardOnTouch()) {
        handled = super.dispatchTouchEvent(motionEvent);
      } else {
        // Keyboard hiding only triggers on the final ACTION_UP, and only when a focused EditText
        // exists and the touch landed outside it.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP
          && isOutsideEditText(getCurrentFocus(), motionEvent)) {
          IBinder binder = getCurrentFocus().getWindowToken();
          if (binder != null) {
            KeyboardUtil.hideKeyboard(this, binder);
            if (touchOutsideListener != null) touchOutsideListener.perform();
          }
        }
        // The event is still dispatched after the keyboard is hidden, so the view that was tapped
        // receives the touch as usual.
        handled = super.dispatchTouchEvent(motionEvent);
      }
    }
    return handled;
  }

  public boolean isTouchAllowed() {
    return touchAllowed;
  }

  public boolean isHideKeyboardOnTouch() {
    return hideKeyboardOnTouch;
  }

  @Override
  public void finish() {
    // overridePendingTransition must follow super.finish to replace the exit animation of this
    // finish.
    super.finish();
    Class<?> thisClass = getClass();
    // Exact class comparison is used, so subclasses of the listed activities fall through to the
    // default bottom-down exit.
    if (thisClass != LoginActivity.class && thisClass != MainActivity.class) {
      if (thisClass == UserProfileAvatarViewer.class) {
        overridePendingTransition(R.anim.base_activity_finish_ready,
                                  R.anim.base_activity_hold_bottom_up);
      } else {
        if (thisClass == EditTagActivity.class) {
          // When EditTagActivity is opened from publish, this branch is skipped and the default
          // bottom-down pair at the end of the chain is used.
          if (!EditTagActivity.isFromPublish()) {
            overridePendingTransition(R.anim.base_activity_finish_mobile_bottom_activity,
                                      R.anim.base_activity_finish_return);

            return;
          }
        }
        if (thisClass == UserSearchActivity.class ||
          thisClass == LabelSearchActivity.class) {
          overridePendingTransition(0, R.anim.base_activity_search_exit);
        } else if (thisClass == SettingProtocolActivity.class &&
          ((SettingProtocolActivity) this).onMoreClicked()) {
          overridePendingTransition(R.anim.base_activity_finish_mobile_bottom_activity,
                                    R.anim.base_activity_finish_return);
        } else if (thisClass == SettingBindMobileActivity.class &&
          ((SettingBindMobileActivity) this).isFindPassword()) {
          overridePendingTransition(R.anim.base_activity_finish_mobile_bottom_activity,
                                    R.anim.base_activity_finish_return);
        } else {
          overridePendingTransition(R.anim.base_activity_finish_mobile_bottom_activity,
                                    R.anim.base_activity_finish_bottom_down);
        }
      }
    }
  }

  public void logout() {
    // The broadcast goes out first, reaching every activity that called registerExitReceiver,
    // before the user state and preference files are cleared and the login screen is opened.
    sendBroadcast(new Intent("user_logout_action"));
    CurrentUserApis.logout();
    clearSharedPreferences();
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    IntentRouter.openLoginWithDefault(this, true);
  }

  public boolean isPaused() {
    return paused;
  }

  public void hideKeyboard() {
    View focusView = getCurrentFocus();
    if (focusView != null && focusView.getWindowToken() != null) {
      KeyboardUtil.hideKeyboard(this, getCurrentFocus().getWindowToken());
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = (XGApplication) getApplication();
  }

  @Override
  protected void onPause() {
    paused = true;
    super.onPause();
    // MainActivity is skipped here and is not tracked by this class.
    if (!(this instanceof MainActivity)) {
      StatsTracker.trackPause(this.getClass().getSimpleName(), this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
    if (!(this instanceof MainActivity)) {
      StatsTracker.trackResume(this.getClass().getSimpleName(), this);
    }
    // MainActivity is skipped, so the update check in showUpdateDialog only runs when resuming
    // other screens.
    if (!(this instanceof MainActivity)) {
      showUpdateDialog();
    }
  }

  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    applyTransition(intent);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    applyTransition(intent);
  }
}

/*
 * Routes a back press for one activity: the soft keyboard is hidden, then the top fragment in the
 * fragment container, or the activity itself, may consume the press through BackHandleListener;
 * otherwise the fragment back stack is popped or the activity is finished. A separate double-press
 * path finishes an activity only when two presses come within five seconds, with a toast after the
 * first.
 */
package com.nortevio.appframework;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BackPressHelper {
    private Activity activity;
    /**
     * Time in milliseconds of the first press of a pending double press, or 0 when none is
     * pending.
     */
    private long lastBackTime;

    public BackPressHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 返回系统默认设置,如果返回false,则代表不需要继续处理,如果返回true,则需要按系统默认处理
     */
    private boolean checkDoubleBack() {
        long now = System.currentTimeMillis();
        // now > lastBackTime rejects equal or backwards clock readings, which then count as a new
        // first press. Example: presses at 1000 and 3500 give 2500 < 5000, so the second press
        // returns true and the timer is cleared.
        if (lastBackTime != 0 && now > lastBackTime) {
            if (now - lastBackTime < 5 * 1000) {
                lastBackTime = 0;
                return true;
            }
        }
        lastBackTime = now;
        showToast(activity, activity.getString(R.string.exit));
        return false;
    }

    private void showToast(Context context, String msg) {
        if (msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The activity finishes on the second press; the toast always uses the constructor's activity.
     */
    public void finishOnDoubleBack(Activity activity) {
        if (checkDoubleBack()) {
            activity.finish();
        }
    }

    public void onBackPressed() {
        hideKeyboard();
        if (activity instanceof FragmentActivity) {
            handleFragmentBack((FragmentActivity) activity);
        } else {
            handleActivityBack(activity);
        }
    }

    public static void popFragmentOrExit(FragmentActivity activity) {
        int backStackEntryCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        // One entry or fewer means the visible fragment is the last one, so the press goes to the
        // activity instead of emptying the container.
        if (backStackEntryCount > 1) {
            FragmentHelper.popFragment(activity.getSupportFragmentManager());
        } else {
            handleActivityBack(activity);
        }
    }

    private void hideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static void handleFragmentBack(FragmentActivity activity) {
        Fragment fragment = FragmentHelper.getTopFragment(activity.getSupportFragmentManager());
        if (fragment != null) {
            if (fragment instanceof BackHandleListener) {
                if (!((BackHandleListener) fragment).onHandleBack()) {
                    popFragmentOrExit(activity);
                }
            } else {
                popFragmentOrExit(activity);
            }
        } else {
            popFragmentOrExit(activity);
        }
    }

    private static void handleActivityBack(Activity activity) {
        if (activity instanceof BackHandleListener) {
            if (!((BackHandleListener) activity).onHandleBack()) {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    public interface BackHandleListener {
        boolean onHandleBack();
    }


}

/*
 * Static wrappers over FragmentManager that replace the fragment in a container, by default the
 * fragment_container view, optionally with a tag, animations and a back-stack entry, and that pop
 * the back stack or find the fragment now shown. Every commit path ends in commitFragment, which
 * runs pending transactions at once so that getTopFragment finds the new fragment right after the
 * call.
 */
package com.nortevio.appframework;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentHelper {
  private static final int containerId = R.id.fragment_container;

  public static void commitFragment(FragmentManager fm, int contentFrameId, Fragment selectedFragment, String tag, boolean addToBackStack, boolean allowStateLoss, int enter, int exit, int popEnter, int popExit) {
    FragmentTransaction ft = fm.beginTransaction();
    // Animations are set only when both enter and exit are positive resource ids; passing 0, as
    // commitFragmentTagged does, skips them along with the pop animations.
    if (enter > 0 && exit > 0) {
      ft.setCustomAnimations(enter, exit, popEnter, popExit);
    }
    if (TextUtils.isEmpty(tag)) {
      ft.replace(contentFrameId, selectedFragment);
    } else {
      ft.replace(contentFrameId, selectedFragment, tag);
    }
    if (addToBackStack) {
      // The back-stack entry is named with the fragment's class name.
      ft.addToBackStack(selectedFragment.getClass().getName());
    }
    if (allowStateLoss)
      ft.commitAllowingStateLoss();
    else
      ft.commit();

    fm.executePendingTransactions();
  }

  public static void commitFragmentTagged(FragmentManager fm, int contentFrameId, Fragment selectedFragment, String tag, boolean addToBackStack, boolean allowStateLoss) {
    commitFragment(fm, contentFrameId, selectedFragment, tag, addToBackStack, allowStateLoss, 0, 0, 0, 0);
  }

  public static void commitFragmentAt(FragmentManager fm, int contentFrameId, Fragment selectedFragment) {
    commitFragmentTagged(fm, contentFrameId, selectedFragment, null, false, false);
  }

  public static void showFragment(FragmentManager fm, Fragment selectedFragment, boolean addToBackStack) {
    commitFragmentTagged(fm, containerId, selectedFragment, null, addToBackStack, false);
  }

  public static void showFragmentWithTag(FragmentManager fm, Fragment selectedFragment, String tag, boolean addToBackStack) {
    commitFragmentTagged(fm, containerId, selectedFragment, tag, addToBackStack, false);
  }

  public static boolean popFragment(FragmentManager fm) {
    boolean result = true;
    int backStackEntryCount = fm.getBackStackEntryCount();
    FragmentTransaction transaction = fm.beginTransaction();

    // With one entry or none, the pop is queued and the result stays true; with more, the pop runs
    // immediately and returns whether anything was popped.
    if (backStackEntryCount <= 1) {
      fm.popBackStack();//即使栈中无剩余fragment，也要pop
    } else {
      result = fm.popBackStackImmediate();
    }

    transaction.commit();
    return result;
  }


  public static Fragment getTopFragment(FragmentManager fm) {
    return getFragmentAt(fm, containerId);
  }

  public static Fragment getFragmentAt(FragmentManager fm, int viewId) {
    return fm.findFragmentById(viewId);
  }

}

/*
 * Shows one fragment at a time in a single container, picked by tag from a fixed list. switchTo
 * finds the fragment in the FragmentManager, or else takes it from the local map or the factory
 * and adds it. It then hides the other listed fragments and shows the chosen one in a single
 * transaction. The map backs getFragment and is filled only by switchTo.
 */
package com.nortevio.support.core.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTabSwitcher {
    private FragmentManager fragmentManager;
    private int containerId;
    private String currentTag;
    private Map<String, Fragment> fragments = new HashMap<>();
    private FragmentFactory factory;
    private List<String> tags = new ArrayList<>();

    /**
     * -1 marks an animation as unset; applyTransition uses none unless both enter and exit are
     * set.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;
    private int popEnterAnim = -1;
    private int popExitAnim = -1;

    public FragmentTabSwitcher(
    		FragmentManager fragmentManager,
            int containerId,
            List<String> tags,
            FragmentFactory factory) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.tags = tags;
        this.factory = factory;
    }

    /**
     * The cast is unchecked: the caller picks T, and a wrong type fails with ClassCastException
     * where the result is used. Returns null for tags not yet seen by switchTo.
     */
    public <T extends Fragment> T getFragment(String tag) {
        return (T) fragments.get(tag);
    }


    public void switchTo(String tag) {
        // A tag outside the list is ignored without any change.
        if(!tags.contains(tag)) return ;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Asking the manager first reuses a fragment it already holds under this tag, such as one
        // restored after recreation, so no duplicate is added.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        applyTransition(transaction);
        if(fragment == null) {
            fragment = getOrCreateFragment(tag);
            transaction.add(containerId, fragment, tag);
        }

        cacheFragment(tag, fragment);

        // Hiding is skipped when the tag is already current; on the first call currentTag is null,
        // so all the others are hidden.
        if(!tag.equals(currentTag)) {
            for (String otherTag : tags) {
                if(!otherTag.equals(tag)) {
                    Fragment other = fragmentManager.findFragmentByTag(otherTag);
                    if(other != null) {
                        transaction.hide(other);
                        cacheFragment(otherTag, other);
                    }
                }
            }
        }

        transaction.show(fragment);

        currentTag = tag;

        transaction.commitAllowingStateLoss();
        // Runs the commit at once, so the fragment is attached and shown when switchTo returns.
        fragmentManager.executePendingTransactions();
    }

    private Fragment getOrCreateFragment(String tag) {
        Fragment fragment = getFragment(tag);
        if(fragment == null) {
            fragment = createFragment(tag);
        }
        return fragment;
    }

    private Fragment createFragment(String tag) {
        return factory.createFragment(tag);
    }


    private void cacheFragment(String tag, Fragment fragment) {
        fragments.put(tag, fragment);
    }

    private void applyTransition(FragmentTransaction transaction) {
        if(enterAnim != -1
                && exitAnim != -1
                && popEnterAnim != -1
                && popExitAnim != -1) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        } else if(enterAnim != -1  && exitAnim != -1) {
            transaction.setCustomAnimations(enterAnim, exitAnim);
        }
    }

    public static interface FragmentFactory {
        Fragment createFragment(String tag);
    }
}

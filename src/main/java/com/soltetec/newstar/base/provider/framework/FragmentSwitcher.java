/*
 * Shows one fragment at a time inside a container view, keeping fragments and titles in parallel
 * lists where each title doubles as the FragmentManager tag. Callers register fragments with
 * addFragment, then call showFragment with an index. Each switch is one transaction that adds the
 * target if the manager lacks it, hides the other added fragments and shows the target.
 */
package com.soltetec.newstar.base.provider.framework;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int currentIndex = -1;
    private int containerId;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void addFragment(Fragment fragment, String title) {
        //  FragmentActivity被系统杀死后，应使用缓存的Fragment
        Fragment fragmentInManager = fragmentManager.findFragmentByTag(title);
        // Titles act as tags, so they must be unique; a duplicate makes two entries resolve to the
        // same managed fragment.
        fragments.add(fragmentInManager != null ? fragmentInManager : fragment);
        titles.add(title);
    }

    public Fragment getFragment(int index) {
        // Returns null for indexes at or past the end; a negative index still throws from
        // List.get.
        return index < fragments.size() ? fragments.get(index) : null;
    }

    public void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //  从FragmentManager中查询tag为titles.get(index)的Fragment，结果是Fragment或null
        Fragment fragment = fragmentManager.findFragmentByTag(titles.get(index));
        //  null，表明在FragmentActivity被系统杀死后，没有缓存Fragment
        //  即，初次打开该FragmentActivity时，该分支内逻辑被执行
        if (fragment == null) {
            fragment = fragments.get(index);
            //  向Transaction中添加这个Fragment，填充到containerId这个ViewGroup
            transaction.add(containerId, fragment, titles.get(index));
            //  手动的"隐藏"这个新Fragment
            transaction.hide(fragment);
        }
        //  只要index所指代的Fragment不和currentIndex所指代的重复
        if (index != currentIndex) {
            //  遍历这个集合
            for (int i = 0; i < fragments.size(); i++) {
                //  如果Fragment的index和要显示的Fragment不重复
                //  并且这个Fragment不为null
                if (i != index && fragmentManager.findFragmentByTag(titles.get(i)) != null) {
                    //  这个Fragment也需要被隐藏
                    transaction.hide(fragments.get(i));
                }
            }
        }
        // Example with A, B, C, currentIndex 0 and showFragment(2): C is missing from the manager,
        // so it is added and hidden. A is hidden, and B is skipped because it was never added. C
        // is then shown and currentIndex becomes 2.
        transaction.show(fragment);
        //  重新赋值当前显示的Fragment索引
        currentIndex = index;
        transaction.commit();
        // Runs the commit now, so the target is visible and findable by tag before this method
        // returns.
        fragmentManager.executePendingTransactions();
    }

    public int getCount() {
        return fragments.size();
    }
}

/*
 * A shared fluent helper that runs fragment transactions against one manager and tag, used as
 * getInstance(fm, tag).add(...).commit(). Every operation starts a new transaction and keeps it in
 * mTransaction. commit() applies only that last transaction, with state loss allowed. The
 * tag-based operations look the fragment up by the current tag. When no fragment is found, they
 * clear the transaction, so the following commit does nothing.
 */
package com.nd.hy.android.mooc.view.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentHelper {

    /**
     * One instance shared by all callers; the manager and tag are static too, so any getInstance
     * call changes the target for everyone.
     */
    private static FragmentHelper mHelper;
    /**
     * Replaced by each operation, so after add(...).show() only the show transaction would reach
     * commit.
     */
    private FragmentTransaction   mTransaction;

    private static FragmentManager mManager;
    private static String          mTag;

    private FragmentHelper() {

    }

    /**
     * The manager and tag are overwritten on every call, even when the instance already exists.
     */
    public static FragmentHelper getInstance(FragmentManager fm, String tag) {
        if (mHelper == null) {
            mHelper = new FragmentHelper();
        }
        mManager = fm;
        mTag = tag;
        return mHelper;
    }

    public FragmentTransaction getTransaction() {
        return mManager.beginTransaction();
    }

    public void commit(){
        if (mTransaction != null) {
            // Committing with state loss allowed lets this run after the activity has saved its
            // state, but the change may not be restored later.
            mTransaction.commitAllowingStateLoss();
        }
    }

    public boolean isAdded() {
        // Only checks that a fragment with the current tag exists in the manager, not whether it
        // is visible.
        Fragment fragment = mManager.findFragmentByTag(mTag);
        return fragment != null;
    }

    public FragmentHelper remove() {
        Fragment fragment = mManager.findFragmentByTag(mTag);
        if (fragment != null) {
            mTransaction = getTransaction();
            mTransaction.remove(fragment);
        } else {
            // A null transaction makes the following commit() a no-op when nothing carries the
            // tag.
            mTransaction = null;
        }
        return mHelper;
    }

    public FragmentHelper add(int container, Fragment fragment) {
        mTransaction = getTransaction();
        mTransaction.add(container, fragment, mTag);

        return mHelper;
    }

    public FragmentHelper add(int id, Fragment fragment,int enter, int exit) {
        mTransaction = getTransaction();
        mTransaction.add(id, fragment, mTag);
        mTransaction.setCustomAnimations(enter, exit);

        return mHelper;
    }

    public FragmentHelper replace(int id, Fragment fragment) {
        mTransaction = getTransaction();
        mTransaction.replace(id, fragment, mTag);

        return mHelper;
    }

    public FragmentHelper replace(int id, Fragment fragment,int enter, int exit) {
        mTransaction = getTransaction();
        mTransaction.replace(id, fragment, mTag);
        mTransaction.setCustomAnimations(enter, exit);

        return mHelper;
    }

    public boolean isHidden() {
        Fragment fragment = mManager.findFragmentByTag(mTag);

        // Requires a fragment with the current tag; if none exists this throws
        // NullPointerException, so check isAdded() first.
        return fragment.isHidden();
    }

    public FragmentHelper show() {
        Fragment fragment = mManager.findFragmentByTag(mTag);
        if (fragment == null) {
            mTransaction = null;
        } else {
            mTransaction = getTransaction();
            mTransaction.show(fragment);
        }

        return mHelper;
    }

    public FragmentHelper hide() {
        Fragment fragment = mManager.findFragmentByTag(mTag);

        if (fragment == null) {
            mTransaction = null;
        } else {
            mTransaction = getTransaction();
            mTransaction.hide(fragment);
        }

        return mHelper;
    }

    /**
     * These overloads act on the given fragment directly and ignore the stored tag.
     */
    public FragmentHelper show(Fragment fragment) {
        mTransaction = getTransaction();
        mTransaction.show(fragment);

        return mHelper;
    }

    public FragmentHelper hide(Fragment fragment) {
        mTransaction = getTransaction();
        mTransaction.hide(fragment);

        return mHelper;
    }

}

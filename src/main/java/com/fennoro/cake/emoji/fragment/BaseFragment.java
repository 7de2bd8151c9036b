/*
 * Fragment base that keeps its creation Bundle in args. newInstance builds a fragment and attaches
 * the bundle, and onCreate copies the arguments into args for subclasses.
 */
package com.fennoro.cake.emoji.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * <pre>
 *     desc   : 带参Fragment基类类
 * </pre>
 */
public class BaseFragment extends Fragment {

    protected Bundle args;

    /**
     * The class needs an accessible no-argument constructor. If reflection fails, the exception is
     * only printed and fragment stays null before setArguments is called. T is an unchecked cast
     * chosen by the caller.
     */
    public static <T extends Fragment> T newInstance(Class classFragment, Bundle bundle) {
        Fragment fragment = null;
        try {
            fragment = (Fragment) classFragment.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        fragment.setArguments(bundle);
        return (T) fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }
}

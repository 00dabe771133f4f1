/*
 * Base class for home-tab fragments that adds one FragmentTreeController slot; code outside this
 * class must call the setter, and until then the getter returns null.
 */
package com.daltevo.askwind.main.home;

import com.daltevo.askwind.app.BaseFragment;
import com.daltevo.askwind.util.FragmentTreeController;

public class BaseHomeTabFragment extends BaseFragment {

    private FragmentTreeController mFragmentTreeController;

    public FragmentTreeController getFragmentTreeController() {
        return mFragmentTreeController;
    }

    public void setFragmentTreeController(FragmentTreeController fragmentTreeController) {
        mFragmentTreeController = fragmentTreeController;
    }
}

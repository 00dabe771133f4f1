/*
 * Fragment base that keeps a FragmentTreeController and the root branch it belongs to, and
 * forwards popping itself or adding a new fragment to that controller under that branch. Both
 * setters must be called before popThisBranch or addNewBranch, since those calls go straight
 * through these fields.
 */
package com.daltevo.askwind.app;

import android.app.Fragment;

import com.daltevo.askwind.util.FragmentTreeController;

public class BaseBranchFragment extends BaseFragment {
	private FragmentTreeController mFragmentTreeController;
	private FragmentTreeController.FragmentBranch mRootFragmentBranch;

	/**
	 * pop this branch.
	 */
	public void popThisBranch() {
		mFragmentTreeController.popBranch(mRootFragmentBranch, this);
	}

	public void addNewBranch(Fragment fragment) {
		mFragmentTreeController.addBranch(mRootFragmentBranch, fragment);
	}

	public FragmentTreeController getFragmentTreeController() {
		return mFragmentTreeController;
	}

	public void setFragmentTreeController(FragmentTreeController mFragmentTreeController) {
		this.mFragmentTreeController = mFragmentTreeController;
	}

	public FragmentTreeController.FragmentBranch getRootFragmentBranch() {
		return mRootFragmentBranch;
	}

	public void setRootFragmentBranch(FragmentTreeController.FragmentBranch mRootFragmentBranch) {
		this.mRootFragmentBranch = mRootFragmentBranch;
	}

}

/*
 * Manages several independent back stacks of fragments, each keyed by a root FragmentBranch and
 * shown in that root's container. addTree registers a root with an empty stack. addBranch pushes a
 * fragment, adds it to the container and hides the one below it. popBranch and clearBranch remove
 * fragments from the top and show whatever is then uncovered. Every transaction is committed with
 * commitAllowingStateLoss, and all trees use the FragmentManager from the most recent addTree
 * call.
 */
package com.daltevo.askwind.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 *  @description Fragment树形管理器
 *
 *  FragmentTreeController 内部维护了一个Map，其中包含多棵树
 */

public class FragmentTreeController {

    //Fragment 相关的管理器，可以进行增删改查操作
    private FragmentManager mFragmentManager;

    //key是Fragment tree的根节点， 多个树公用
    private Map<FragmentBranch, Stack<FragmentBranch>> mFragmentTrees = new HashMap<>();

    //添加新树
    public void addTree(FragmentManager fragmentManager, FragmentBranch root) {
        this.mFragmentManager = fragmentManager;
        // Calling addTree again with the same root replaces its stack with an empty one, which
        // drops the branch records but does not remove their fragments from the manager.
        this.mFragmentTrees.put(root, new Stack<FragmentBranch>());
    }

    //在根节点下添加一个新的Fragment
    public void addBranch(FragmentBranch root, Fragment fragment) {
        // The root must already be registered with addTree, and its container id must be set,
        // because the new branch inherits that id.
        Stack<FragmentBranch> tree = mFragmentTrees.get(root);
        FragmentBranch branch = new FragmentBranch();
        branch.setFragment(fragment);
        branch.setRootBranch(root);
        branch.setRootContainerId(root.getRootContainerId());
        // The branch below is the previous top of the stack, or the root when the stack is empty;
        // it is hidden now and shown again when this branch is popped.
        branch.setPreBranch(tree.size() > 0 ? tree.lastElement() : root);
        tree.add(branch);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.add(branch.getRootContainerId(), branch.getFragment());
        transaction.hide(branch.getPreBranch().getFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * 从根节点下删除一个Fragment
     * @param root
     * @param branch  当branch为null时将删除所有节点
     */
    public void popBranch(FragmentBranch root, Fragment branch) {
        Stack<FragmentBranch> tree = mFragmentTrees.get(root);
        FragmentBranch toPopBranch;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Pops from the top until it removes the branch holding the given fragment. With a stack
        // A, B, C and branch B, it removes C and then B, and shows A. With a null branch the loop
        // runs once and removes only the top entry. If the fragment is not found, or the stack was
        // empty, the stack ends empty and the root fragment is shown.
        do {
            if (tree.size() > 0) {
                toPopBranch = tree.lastElement();
                tree.pop();
                transaction.remove(toPopBranch.getFragment());
            } else {
                toPopBranch = null;
                break;
            }
        } while (branch != null && toPopBranch.getFragment() != branch);
        if (toPopBranch != null) {
            transaction.show(toPopBranch.getPreBranch().getFragment());
        } else {
            transaction.show(root.getFragment());
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 清除指定树上的所有子树
     * @param root
     */
    public void clearBranch(FragmentBranch root){
        Stack<FragmentBranch> subBranches = mFragmentTrees.get(root);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Unlike popBranch, this always empties the stack and shows the root, even when the stack
        // was already empty.
        while (subBranches.size() > 0){
            FragmentBranch toClear = subBranches.lastElement();
            subBranches.pop();
            transaction.remove(toClear.getFragment());
        }
        transaction.show(root.getFragment());
        transaction.commitAllowingStateLoss();
    }

    /**
     * For an unregistered root this throws instead of returning false.
     */
    public boolean hasSubBranch(FragmentBranch root){
        Stack<FragmentBranch> subBranches = mFragmentTrees.get(root);

        if (subBranches != null){
            return subBranches.size() > 0;
        }else {
            throw new RuntimeException("please add this tree first!");
        }
    }

    //找到以该Fragment为根节点的树的根节点
    public FragmentBranch findRootFragmentBranch(Fragment fragment) {
        // Compares by reference and returns the first registered root that holds the given
        // fragment, or null if none does.
        for (FragmentBranch key : this.mFragmentTrees.keySet()) {
            if (key.getFragment() == fragment) {
                return key;
            }
        }
        return null;
    }

    private FragmentBranch findKeyOfMap(Fragment fragment) {
        for (FragmentBranch fragmentBranch : this.mFragmentTrees.keySet()) {
            if (fragmentBranch.fragment == fragment) {
                return fragmentBranch;
            }
        }
        return null;
    }

    public static class FragmentBranch {
        private Fragment fragment;
        private FragmentBranch preBranch;//上一个访问的branch
        private FragmentBranch rootBranch;//根Branch
        private int rootContainerId;

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public FragmentBranch getPreBranch() {
            return preBranch;
        }

        public void setPreBranch(FragmentBranch preBranch) {
            this.preBranch = preBranch;
        }

        public FragmentBranch getRootBranch() {
            return rootBranch;
        }

        public void setRootBranch(FragmentBranch rootBranch) {
            this.rootBranch = rootBranch;
        }

        public int getRootContainerId() {
            return rootContainerId;
        }

        public void setRootContainerId(int rootContainerId) {
            this.rootContainerId = rootContainerId;
        }
    }
}

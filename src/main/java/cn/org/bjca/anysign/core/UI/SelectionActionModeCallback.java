/*
 * An ActionMode.Callback in which every hook declines or does nothing, so Android aborts any
 * action mode it is attached to.
 */
package cn.org.bjca.anysign.core.UI;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/** Refuses the text selection mode, so entries can't be cut, copied or pasted. */
class SelectionActionModeCallback implements ActionMode.Callback {

    /**
     * The edit text argument is neither stored nor used.
     */
    SelectionActionModeCallback(BJCAAnySignCustomizedEditText editText) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false here tells Android to abort starting the action mode.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}

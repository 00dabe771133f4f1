package com.daltevo.askwind.app;

import android.app.Fragment;
import android.widget.Toast;

/**
 * Base of the tab and content fragments: the fragment side of BaseActivity's toast helpers,
 * reusing one Toast so rapid calls replace the text.
 */
public class BaseFragment extends Fragment {

	private Toast mToast;

	private void makeToast() {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
		}
	}

	public void showToast(String str) {
		makeToast();
		mToast.setText(str);
		mToast.show();
	}

	public void showToast(int strId) {
		makeToast();
		mToast.setText(strId);
		mToast.show();
	}
}

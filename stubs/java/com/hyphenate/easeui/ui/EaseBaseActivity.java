// Stand-in for EaseBaseActivity of the Hyphenate EaseUI kit, not on Maven Central: the base activity
// of the kit's screens; it adds nothing to Activity here.
package com.hyphenate.easeui.ui;

import android.app.Activity;

public class EaseBaseActivity extends Activity {
}

/*
 * Thin CossTask subclass for the setup call; its constructor only forwards the activity and
 * msspId.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/** Posts to /mobile/v1/setup (see CossTask). */
public class SetupTask extends CossTask {

    public SetupTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId);
    }
}

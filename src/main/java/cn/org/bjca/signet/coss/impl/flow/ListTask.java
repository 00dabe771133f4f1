/*
 * Thin CossTask subclass for the list call; its constructor only forwards the activity and msspId.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/** Posts to /mobile/v1/list (see CossTask). */
public class ListTask extends CossTask {

    public ListTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId);
    }
}

/*
 * Thin CossTask subclass for the process call; request building and posting are left to CossTask.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/** Posts to /mobile/v1/process (see CossTask). */
public class ProcessTask extends CossTask {

    public ProcessTask(SignetCossApiActivity activity, String msspId, String pin) {
        super(activity, msspId);
    }
}

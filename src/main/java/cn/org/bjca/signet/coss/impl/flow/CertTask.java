/*
 * Adds no behaviour of its own; renaming the class would change the endpoint, because CossTask
 * derives the path from the simple class name.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/** Posts to /mobile/v1/cert (see CossTask). */
public class CertTask extends CossTask {

    public CertTask(SignetCossApiActivity activity, String msspId, String pin) {
        super(activity, msspId);
    }
}

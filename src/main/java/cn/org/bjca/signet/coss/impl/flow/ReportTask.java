/*
 * Thin CossTask subclass for the report call; its constructor only forwards the activity and
 * msspId.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/** Posts to /mobile/v1/report (see CossTask). */
public class ReportTask extends CossTask {

    public ReportTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId);
    }
}

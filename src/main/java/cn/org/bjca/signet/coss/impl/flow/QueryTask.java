/*
 * Thin CossTask subclass for the query call; its constructor only forwards the activity and
 * msspId.
 */
package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/** Posts to /mobile/v1/query (see CossTask). */
public class QueryTask extends CossTask {

    public QueryTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId);
    }
}

package cn.org.bjca.signet.coss.impl.flow;

import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;

/** Gets a seal image from the seal component, then posts it as "image" to /mobile/v1/seal (see CossTask). */
public class SealTask extends CossTask {

    public SealTask(SignetCossApiActivity activity, String msspId) {
        super(activity, msspId);
    }

    @Override
    public void start() {
        activity.hideLoading();
        activity.startSealApi("");
    }

    public void startWithImage(String image) {
        activity.showLoading();
        body.put("image", image);
        super.start();
    }
}

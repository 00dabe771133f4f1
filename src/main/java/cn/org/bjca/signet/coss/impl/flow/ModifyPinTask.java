package cn.org.bjca.signet.coss.impl.flow;

import android.text.TextUtils;
import android.util.Base64;

import cn.org.bjca.gaia.assemb.exception.PkiException;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDatabase;
import cn.org.bjca.signet.coss.impl.util.CryptoUtil;
import cn.org.bjca.signet.coss.impl.util.DeviceUtil;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Changes the certificate PIN (code 20). The PIN enters the client key share d1, so for each
 * stored key the server gets factor = d1(old PIN) * d1(new PIN)^-1 mod n and multiplies its own
 * share by it: d1*d2, and so the key pair, stays the same. Posted as "factors" [{type, factor}]
 * to /mobile/v1/modifypin (see CossTask).
 */
public class ModifyPinTask extends CossTask {

    private static final String[] RANDOMS = {"_SM2_SIGN_RANDOM", "_SM2_AUTH_RANDOM", "_RSA_SIGN_RANDOM", "_RSA_AUTH_RANDOM"};

    private final String oldPin;
    private final String newPin;

    public ModifyPinTask(SignetCossApiActivity activity, String msspId, String pin, String newPin) {
        super(activity, msspId);
        this.oldPin = pin;
        this.newPin = newPin;
    }

    @Override
    public void start() {
        String appId = CossApiCore.getInstance().getAppId();
        UserInfoDatabase db = UserInfoDatabase.getInstance(activity);
        BigInteger n = ECNamedCurveTable.getByName("sm2p256v1").getN();
        List<HashMap<String, String>> factors = new ArrayList<>();
        try {
            byte[] imei = DeviceUtil.getImei(activity).getBytes();
            String version = db.getUserField(msspId, appId, "_ALGO_VERSION");
            for (String rKey : RANDOMS) {
                String r = db.getUserField(msspId, appId, rKey);
                if (TextUtils.isEmpty(r)) {
                    continue;
                }
                byte[] rb = Base64.decode(r, Base64.NO_WRAP);
                BigInteger oldKey = new BigInteger(1, CryptoUtil.deriveKey(imei, rb, oldPin.getBytes(), version));
                BigInteger newKey = new BigInteger(1, CryptoUtil.deriveKey(imei, rb, newPin.getBytes(), version));
                HashMap<String, String> f = new HashMap<>();
                f.put("type", rKey);
                f.put("factor", Base64.encodeToString(BigIntegers.asUnsignedByteArray(32,
                        oldKey.multiply(newKey.modInverse(n)).mod(n)), Base64.NO_WRAP));
                factors.add(f);
            }
        } catch (PkiException e) {
            activity.finishWithError("0x12200000", e.getMessage());
            return;
        }
        body.put("factors", factors);
        super.start();
    }
}

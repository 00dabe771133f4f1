/*
 * Tests registration by activation code in SignetCossApiActivity against served replies for
 * regwithauthcode, genkey and reqcert, with the test playing the server's half of a two-party SM2
 * signature. Each test runs start, which launches the activity and answers its privacy dialog,
 * then waits until CossApiCore.resultCallBack has stored a result. The success test then reads the
 * recorded requests: it rebuilds the user's public key from the client's key share and checks that
 * the client's partial signature completes to a valid SM2 signature over e. The second test shows
 * that declining, a certificate still WAITING, and a status-500 reply each end with their own
 * codes.
 */
package cn.org.bjca.signet.coss.impl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.daltevo.askwind.StandInTestBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.util.Base64;
import java.util.Map;

import cn.org.bjca.signet.coss.R;
import cn.org.bjca.signet.coss.bean.CossReqCertResult;
import cn.org.bjca.signet.coss.bean.CossResultBase;
import cn.org.bjca.signet.coss.impl.CossApiCore;
import cn.org.bjca.signet.coss.impl.storage.UserInfoDatabase;

public class SignetCossApiActivityTest extends StandInTestBase {
    /**
     * Curve parameters for both the server's arithmetic and the signature check; n below is the
     * group order, and every scalar is reduced mod n.
     */
    private static final X9ECParameters SM2 = ECNamedCurveTable.getByName("sm2p256v1");
    // The server's key share d2, its signing nonce k2 and the hash e it asks the client to co-sign.
    private final BigInteger n = SM2.getN(), d2 = BigInteger.valueOf(77777), k2 = BigInteger.valueOf(4242), e = BigInteger.valueOf(123456789);
    /**
     * The last object given to the result callback; tests set it back to null before each start so
     * that waitUntil sees only the new answer.
     */
    private Object result;

    @Before
    public void signingServer() {
        // The app id "APP1" set here is the one under which the certificate is later looked up in
        // UserInfoDatabase.
        CossApiCore.getInstance().init("http://coss.server.example", "APP1");
        CossApiCore.resultCallBack = r -> result = r;
    }

    @Test
    public void registrationWithAuthCodeAndTypedPinEndsWithTheIssuedCertificate() throws Exception {
        // Answers all three registration calls, with the certificate reported as ISSUED.
        serveRegistration("ISSUED");
        // The code as a scanned QR code gives it: Base64 of an ACTIVEUSER record.
        String qr = b64("{\"type\":\"ACTIVEUSER\",\"data\":\"AC-2024-0001\"}".getBytes());
        // No "pin" extra is given, so after the privacy dialog is accepted the activity asks for
        // the PIN on its own form.
        SignetCossApiActivity activity = start(new Intent().putExtra("authCode", qr), DialogInterface.BUTTON_POSITIVE);
        // The PIN fields appear only after the dialog is answered, so the test polls for them
        // before typing.
        waitUntil(() -> activity.findViewById(R.id.et_pswd) != null);
        ((EditText) activity.findViewById(R.id.et_pswd)).setText("abc123");
        ((EditText) activity.findViewById(R.id.et_pswd2)).setText("abc123");
        // Both entries match, so submitting goes on to key generation and the certificate request.
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> result != null);

        CossReqCertResult cert = (CossReqCertResult) result;
        assertEquals("0x00000000", cert.getErrCode());
        assertEquals("u1", cert.getMsspID());
        assertEquals("张三", cert.getName());
        assertTrue(activity.isFinishing());
        // The certificate from the reqcert reply is stored under the msspId from regwithauthcode
        // and the app id from init.
        assertEquals("MIIBcert", UserInfoDatabase.getInstance(activity).getUserField("u1", "APP1", "_SM2_SIGN_CERT"));
        // The server gets the record's data field, not the Base64 text of the QR code.
        assertEquals("AC-2024-0001", body("regwithauthcode").get("authCode").getAsString());

        // The server ends the client's half into a plain SM2 signature under the user's key P = (d1*d2)^-1*G - G.
        ECPoint p1 = SM2.getCurve().decodePoint(Base64.getDecoder().decode(item(body("genkey")).get("clientSecret").getAsString()));
        ECPoint user = p1.multiply(d2.modInverse(n)).subtract(SM2.getG());
        JsonObject reqcert = body("reqcert");
        assertEquals("tok1", reqcert.get("accessToken").getAsString());
        // clientSign holds three Base64 numbers separated by ';': r and two partial values, here
        // called s2 and s3.
        String[] sig = item(reqcert).get("clientSign").getAsString().split(";");
        // The server completes s = (d2*k2*s2 + d2*s3 - r) mod n, with k2 the nonce whose point
        // k2*G was sent as signParam.
        BigInteger r = num(sig[0]), s = d2.multiply(k2).multiply(num(sig[1])).add(d2.multiply(num(sig[2]))).subtract(r).mod(n);
        // SM2 verification: with t = (r + s) mod n, x = s*G + t*P; the signature holds only if r
        // equals (e + x's affine X) mod n.
        ECPoint x = SM2.getG().multiply(s).add(user.multiply(r.add(s).mod(n))).normalize();
        assertEquals(r, e.add(x.getAffineXCoord().toBigInteger()).mod(n));
    }

    @Test
    public void refusedPolicyServerErrorAndWaitingCertificateEachEndTheRegistration() throws Exception {
        // Declining the privacy dialog ends the registration at once with the refusal's error
        // code.
        start(new Intent().putExtra("authCode", "AC1"), DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> result != null);
        assertEquals("0x14100002", ((CossResultBase) result).getErrCode());

        // With the PIN given, the key is made at once; a certificate still WAITING is reported, not stored.
        serveRegistration("WAITING");
        result = null;
        // With the PIN passed as an extra, no PIN form is shown and the key is made right away.
        start(new Intent().putExtra("authCode", "AC1").putExtra("pin", "abc123"), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> result != null);
        // A WAITING certificate comes back with this code as both errCode and certState.
        assertEquals("89003038", ((CossResultBase) result).getErrCode());
        assertEquals("89003038", ((CossResultBase) result).getCertState());

        // Replaces only the first reply; the server's status becomes errCode and its message
        // becomes errMsg.
        serve("mobile/v1/regwithauthcode", "{\"status\":500,\"message\":\"激活码已失效\"}");
        result = null;
        start(new Intent().putExtra("authCode", "AC1"), DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> result != null);
        assertEquals("500", ((CossResultBase) result).getErrCode());
        assertEquals("激活码已失效", ((CossResultBase) result).getErrMsg());
    }

    /** Starts registration (reqCode 1) and answers the privacy dialog with the given button. */
    private SignetCossApiActivity start(Intent extras, int button) {
        // Sets the component so that launch can load the class, and adds reqCode 1 for
        // registration.
        SignetCossApiActivity activity = launch(extras.setClass(RuntimeEnvironment.getApplication(), SignetCossApiActivity.class).putExtra("reqCode", 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        return activity;
    }

    private void serveRegistration(String certStatus) throws Exception {
        // One policy, p1; its id links the key entries in genkey and reqcert.
        String policy = "{\"certPolicys\":[{\"id\":\"p1\",\"algoPolicy\":\"SM2\",\"signType\":\"SIGN\",\"certGenType\":\"COORDINATION\"}]}";
        serve("mobile/v1/regwithauthcode", ok(Map.of("accessToken", "tok1", "msspId", "u1", "mobile", "13800000000", "name", "张三", "policy", policy)));
        // genkey answers with the server's nonce point k2*G, uncompressed, and the hash e to
        // co-sign, both in Base64 inside a JSON string.
        serve("mobile/v1/genkey", ok(Map.of("keyId", "k1", "data", "[{\"id\":\"p1\",\"signParam\":\""
                + b64(SM2.getG().multiply(k2).getEncoded(false)) + "\",\"hash\":\"" + b64(e.toByteArray()) + "\"}]")));
        // reqcert returns the certificate together with the status passed in, ISSUED or WAITING.
        serve("mobile/v1/reqcert", ok(Map.of("data", "[{\"id\":\"p1\",\"cert\":\"MIIBcert\",\"certStatus\":\"" + certStatus + "\"}]")));
    }

    /** The signing server's success envelope around data. */
    private static String ok(Object data) {
        // Gson nests data as it is: a Map turns into a JSON object and a String into a JSON
        // string.
        return new Gson().toJson(Map.of("status", 200, "data", data));
    }

    private static JsonObject body(String path) {
        // Parses the body of the first recorded request to that path; this throws if no request
        // was made there.
        return JsonParser.parseString(server.requestsTo("mobile/v1/" + path).get(0).body).getAsJsonObject();
    }

    /** The first key entry of a request's "data" (a JSON list in a string). */
    private static JsonObject item(JsonObject request) {
        // The request's data is a string that holds a JSON array, so it is parsed a second time.
        return JsonParser.parseString(request.get("data").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
    }

    private static BigInteger num(String b64) {
        // Signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or more still gives a
        // positive number.
        return new BigInteger(1, Base64.getDecoder().decode(b64));
    }

    private static String b64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}

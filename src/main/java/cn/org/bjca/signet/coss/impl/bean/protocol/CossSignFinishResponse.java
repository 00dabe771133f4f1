/*
 * Response envelope whose data holds a single signature string, read through the nested Data
 * class.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossSignFinishResponse extends CossResponse<CossSignFinishResponse.Data> {

    public static class Data {
        private String signature;

        public String getSignature() {
            return signature;
        }
    }
}

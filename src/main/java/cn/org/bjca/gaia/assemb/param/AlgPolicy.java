/*
 * Immutable pair of an algorithm name and an optional parameter object of any type.
 */
package cn.org.bjca.gaia.assemb.param;

/** An algorithm name ("SM3", "SHA256", "SM4/CBC/PKCS5Padding"...) with its optional parameter. */
public class AlgPolicy {

    private final String policyType;
    private final Object param;

    public AlgPolicy(String policyType) {
        // Delegates with a null parameter, so getParam returns null for policies built this way.
        this(policyType, null);
    }

    public AlgPolicy(String policyType, Object param) {
        this.policyType = policyType;
        this.param = param;
    }

    public String getPolicyType() {
        return policyType;
    }

    public Object getParam() {
        return param;
    }
}

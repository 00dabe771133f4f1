/*
 * Wraps a list of CertPolicy entries, exposed through a getter only.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.List;

public class CossAppPolicy {

    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }
}

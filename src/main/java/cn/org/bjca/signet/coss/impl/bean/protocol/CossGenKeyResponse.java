/*
 * Response envelope whose data is a GenKeyData.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossGenKeyResponse extends CossResponse<GenKeyData> {
}

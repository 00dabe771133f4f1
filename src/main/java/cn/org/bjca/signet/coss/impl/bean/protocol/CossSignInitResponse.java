/*
 * Response envelope whose data is a CossSignInitData.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class CossSignInitResponse extends CossResponse<CossSignInitData> {
}

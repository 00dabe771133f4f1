/*
 * Response envelope whose data is a RegWithAuthCodeData.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

public class RegWithAuthCodeResponse extends CossResponse<RegWithAuthCodeData> {
}

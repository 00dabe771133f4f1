/*
 * Response envelope whose data is an untyped map, as CossTask consumes it.
 */
package cn.org.bjca.signet.coss.impl.bean.protocol;

import java.util.HashMap;

public class CossDataResponse extends CossResponse<HashMap<String, Object>> {
}

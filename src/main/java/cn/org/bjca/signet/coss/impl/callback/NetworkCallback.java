/*
 * Single-method callback reporting whether the network is available.
 */
package cn.org.bjca.signet.coss.impl.callback;

public interface NetworkCallback {

    void onResult(boolean netIsAvaliable);
}

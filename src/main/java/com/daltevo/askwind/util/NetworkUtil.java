/*
 * Tracks whether a network connection is available and pushes each change to registered listeners.
 * The static initializer registers a connectivity broadcast receiver on the application context
 * and reads the state once, so the flag is set from the first use of the class. Each broadcast
 * reads the state again and calls every listener with either connected or disconnected. A
 * broadcast can repeat the current state, so NetworkChangeProxy wraps a listener and forwards only
 * real transitions.
 */
package com.daltevo.askwind.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltevo.askwind.app.MyAppliation;

import java.util.HashSet;
import java.util.Iterator;

public class NetworkUtil {

    private static final String TAG = "NetworkUtil";

    /**
     * 当前网络是否可用
     */
    private static boolean sIsNetAvailable;
    /**
     * Listeners are kept in a set by equality, so registering the same listener twice stores it
     * once and it is called once per change.
     */
    private static HashSet<OnNetworkChangeListener> sListeners = new HashSet<>();

    static {
        MyAppliation.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.debug(TAG, "onReceive: " + intent.getAction());
                readNetworkState();
                notifyListeners(sIsNetAvailable);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        readNetworkState();
    }

    private static void readNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) MyAppliation.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // When there is no active network (null info), the state counts as unavailable.
        sIsNetAvailable = info != null && info.isAvailable();
    }

    private static void notifyListeners(boolean isConnected) {
        // Looping over a copy lets a listener register or unregister itself inside its callback
        // without a ConcurrentModificationException on the live set.
        HashSet<OnNetworkChangeListener> tmp = (HashSet<OnNetworkChangeListener>) sListeners.clone();
        Iterator<OnNetworkChangeListener> itr = tmp.iterator();
        while (itr.hasNext()) {
            OnNetworkChangeListener listener = itr.next();
            if (isConnected) {
                listener.onNetConnected();
            } else {
                listener.onNetDisconnect();
            }
        }
    }

    public static boolean isNetAvailable() {
        return sIsNetAvailable;
    }

    public static void registerListener(OnNetworkChangeListener listener) {
        sListeners.add(listener);
    }

    public static void unRegisterListener(OnNetworkChangeListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Starts from the state at construction time and then drops repeats; built while online, it
     * ignores further connect events until a disconnect arrives.
     */
    public static class NetworkChangeProxy implements OnNetworkChangeListener {

        boolean isConnected;
        OnNetworkChangeListener listener;

        public NetworkChangeProxy(OnNetworkChangeListener listener) {
            this.listener = listener;
            isConnected = isNetAvailable();
        }

        @Override
        public void onNetConnected() {
            if (!isConnected) {
                isConnected = true;
                listener.onNetConnected();
            }
        }

        @Override
        public void onNetDisconnect() {
            if (isConnected) {
                isConnected = false;
                listener.onNetDisconnect();
            }
        }
    }

    public interface OnNetworkChangeListener {
        void onNetConnected();

        void onNetDisconnect();
    }
}

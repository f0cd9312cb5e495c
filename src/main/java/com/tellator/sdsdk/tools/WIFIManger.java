/*
 * Wraps Android's WifiManager and ConnectivityManager to report Wi-Fi state and details of the
 * current connection. The constructor takes one snapshot of connection info and configured
 * networks, which the getters read until againGetWifiInfo refreshes the connection info, while the
 * state checks ask the connectivity service afresh on each call. createWifiLock must run before
 * acquireWifiLock or releaseWifiLock, as both use the lock it stores.
 */
package com.tellator.sdsdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WIFIManger {

    private static final String TAG = WIFIManger.class.getSimpleName();
    private final StringBuffer mStringBuffer;
    private final List<ScanResult> listResult;
    private WifiInfo wifiInfo;
    private List<WifiConfiguration> wifiConfigList;
    private WifiManager wifiManager;
    private WifiManager.WifiLock wifiLock;
    private ConnectivityManager connManage;
    private Context context;
    private List<WifiConfiguration> wifiConfigedSpecifiedList;
    private boolean isConnectioned;
    private ScanResult mScanResult;

    public WIFIManger(Context context) {
        mStringBuffer = new StringBuffer();
        listResult = new ArrayList<ScanResult>();
        wifiConfigedSpecifiedList = new ArrayList<WifiConfiguration>();
        isConnectioned = false;
        this.context = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wifiManager.getConnectionInfo();
        // The configured-network list is read once here and getConfiguration returns this same
        // list later.
        wifiConfigList = wifiManager.getConfiguredNetworks();
        connManage = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Only the connection info is refreshed, so the MAC, BSSID, SSID and IP getters reflect this
     * moment.
     */
    public void againGetWifiInfo() {
        wifiInfo = wifiManager.getConnectionInfo();
    }

    public boolean isNetCardFriendly() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isConnectioning() {
        return NetworkInfo.State.CONNECTING == getCurrentState();
    }

    public boolean isConnectioned() {
        return NetworkInfo.State.CONNECTED == getCurrentState();
    }

    /**
     * Both isConnectioning and isConnectioned route through this live query of the Wi-Fi network's
     * state.
     */
    public NetworkInfo.State getCurrentState() {
        return connManage.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
    }

    public int getIpAddress() {
        return wifiInfo == null ? 0 : wifiInfo.getIpAddress();
    }

    public void acquireWifiLock() {
        wifiLock.acquire();
    }

    public void releaseWifiLock() {
        // Releasing only while held keeps repeated calls from releasing a lock that is not held.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public void createWifiLock() {
        wifiLock = wifiManager.createWifiLock("Test");
    }

    public List<WifiConfiguration> getConfiguration() {
        return wifiConfigList;
    }

    public String getMacAddress() {
        return wifiInfo == null ? "" : wifiInfo.getMacAddress();
    }

    public String getBSSID() {
        return wifiInfo == null ? "" : wifiInfo.getBSSID();
    }

    public String getWifiInfo() {
        return wifiInfo == null ? "" : wifiInfo.toString();
    }

    public String getSSID() {
        // Unlike the other getters, a missing snapshot yields the text "null", not an empty
        // string.
        return wifiInfo == null ? "null" : wifiInfo.getSSID();
    }

}

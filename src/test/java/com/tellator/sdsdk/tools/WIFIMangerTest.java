/*
 * Checks WIFIManger against Robolectric's shadowed WifiManager and ConnectivityManager. Connection
 * details come from a WifiInfo snapshot taken at construction and renewed by againGetWifiInfo,
 * while the connection state is read fresh from the Wi-Fi NetworkInfo. The Wi-Fi lock must be
 * created before it is acquired. The helpers set the shadow state that the wrapper then reads.
 */
package com.tellator.sdsdk.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class WIFIMangerTest {
    private Context context;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // This is the same service instance WIFIManger gets from this context, so shadow changes
        // made on it are what the wrapper sees.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void readsTheConnectionAndRefreshesItsSnapshot() throws Exception {
        connect("home", "02:00:00:00:00:01", "10.1.2.3");
        WIFIManger wifi = new WIFIManger(context);
        assertEquals("10.1.2.3", wifi.intToIp(wifi.getIpAddress()));
        // The SSID is expected back wrapped in double quotes, though it was set bare.
        assertEquals("\"home\"", wifi.getSSID());
        assertEquals("02:00:00:00:00:01", wifi.getBSSID());
        assertEquals("02:00:00:00:00:aa", wifi.getMacAddress());

        connect("office", "02:00:00:00:00:02", "10.1.2.4");
        // This still shows the old network: the wrapper keeps the WifiInfo it read earlier until
        // againGetWifiInfo reads it anew.
        assertEquals("\"home\"", wifi.getSSID());
        wifi.againGetWifiInfo();
        assertEquals("\"office\"", wifi.getSSID());
        assertEquals("10.1.2.4", wifi.intToIp(wifi.getIpAddress()));
    }

    @Test
    public void connectionStateFollowsTheWifiNetworkInfo() {
        WIFIManger wifi = new WIFIManger(context);
        // The wrapper exists before each state change, so these results show that the state is
        // looked up on every call.
        setWifiState(NetworkInfo.State.CONNECTING);
        assertTrue(wifi.isConnectioning());
        assertFalse(wifi.isConnectioned());
        setWifiState(NetworkInfo.State.CONNECTED);
        assertTrue(wifi.isConnectioned());
        assertFalse(wifi.isConnectioning());
    }

    @Test
    public void listsTheConfiguredNetworks() {
        WifiConfiguration network = new WifiConfiguration();
        network.SSID = "\"home\"";
        wifiManager.addNetwork(network);
        WIFIManger wifi = new WIFIManger(context);
        assertEquals(1, wifi.getConfiguration().size());
        assertEquals("\"home\"", wifi.getConfiguration().get(0).SSID);
    }

    @Test
    public void wifiLockIsHeldUntilReleasedAndASecondReleaseIsHarmless() {
        WIFIManger wifi = new WIFIManger(context);
        // Create comes first; the lock count shows that one acquire holds the lock and one release
        // frees it, and the second release is expected not to throw.
        wifi.createWifiLock();
        wifi.acquireWifiLock();
        assertEquals(1, shadowOf(wifiManager).getActiveLockCount());
        wifi.releaseWifiLock();
        assertEquals(0, shadowOf(wifiManager).getActiveLockCount());
        wifi.releaseWifiLock();
    }

    private void connect(String ssid, String bssid, String ip) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setMacAddress("02:00:00:00:00:aa");
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private void setWifiState(NetworkInfo.State state) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any state other than CONNECTED maps to the CONNECTING detailed state, which is enough
        // for the two states this file uses.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.CONNECTING;
        // The arguments are the detailed state, the network type, subtype 0, available true, then
        // the coarse state that isConnectioned and isConnectioning are checked against.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo
                .newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }
}

/*
 * Runs the README example under Robolectric. It caches two records and deletes the first, prints
 * what remains, and posts one record to the url given as a system property. It then prints the
 * Wi-Fi state read through WIFIManger.
 */
package com.tellator.sdsdk;

import android.content.Context;

import com.tellator.sdsdk.tools.WIFIManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example, a caller's use of the SDK under Robolectric; `mvn -B test` leaves it out:
 * mvn -B test -Dtest=Example -Durl=http://127.0.0.1:8080/collect
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Robolectric's log lines then print to the console along with the output.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();

        CacheManager cache = CacheManager.getInstance();
        cache.init(context);
        String first = cache.generateID();
        cache.addItem(first, new CacheItem(first, "first record"));
        String second = cache.generateID();
        cache.addItem(second, new CacheItem(second, "second record"));
        cache.delItem(first);
        for (CacheItem item : cache.getAllItem()) {
            System.out.println("cached " + item.getId() + ": " + item.getData());
        }

        // With no -Durl the address is empty; the wait below also accepts a line starting with Not
        // for that case.
        DataCollectApp.getInstance().postData("example|" + second, false, System.getProperty("url", ""));
        // The post runs on the SDK's own thread; wait, ten seconds at most, for its last log line.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("DACQ_postData").stream()
                .noneMatch(line -> line.msg.startsWith("Send") || line.msg.startsWith("Not")); i++) {
            Thread.sleep(100);
        }

        // Reads whatever Wi-Fi state Robolectric's default services report, so the printed values
        // do not describe a real network.
        WIFIManger wifi = new WIFIManger(context);
        System.out.println("wifi enabled: " + wifi.isNetCardFriendly() + ", connected: "
                + wifi.isConnectioned() + ", ip: " + wifi.intToIp(wifi.getIpAddress())
                + ", ssid: " + wifi.getSSID());
    }
}

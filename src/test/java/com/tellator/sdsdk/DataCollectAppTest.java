/*
 * Runs postData against a local HTTP server and checks both what reaches the server and the log
 * lines written under DACQ_postData and DACQ. The post runs off the test thread, so the server
 * hands each body to a blocking queue and awaitLog polls Robolectric's log until the expected line
 * appears.
 */
package com.tellator.sdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DataCollectAppTest {
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private HttpServer server;
    /**
     * The handler reads this when a request arrives, so a test sets it before posting to choose
     * the reply code.
     */
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the one chosen.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collect", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the headers with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsTheDataAndLogsSuccess() throws Exception {
        DataCollectApp.getInstance().postData("login|名字=1", false, url());
        assertEquals("login|名字=1", received.poll(10, TimeUnit.SECONDS));
        // The expected lines name only the text before '|' (login, lost), while beat, which has no
        // '|', appears whole.
        awaitLog("DACQ_postData", "Send  login result:success");
        awaitLog("DACQ", "response success");
    }

    @Test
    public void anotherStatusOrAFailedConnectionTakesTheFailPath() throws Exception {
        status = 500;
        DataCollectApp.getInstance().postData("beat", true, url());
        awaitLog("DACQ_postData", "Send beat StatusCode:500");
        awaitLog("DACQ", "response error:beat");

        // The URL is taken while the server still runs; once the server is stopped the connection
        // is refused, and postData must take its error branch.
        String closed = url();
        server.stop(0);
        DataCollectApp.getInstance().postData("lost|x", false, closed);
        awaitLog("DACQ_postData", "Send lost error:");
    }

    @Test
    public void aShortUrlSendsNothing() throws Exception {
        DataCollectApp.getInstance().postData("data", false, "http://x.html");
        awaitLog("DACQ_postData", "Not config Server!!!");
        // A poll with zero wait checks at once that no request reached the server.
        assertNull(received.poll(0, TimeUnit.SECONDS));
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/collect";
    }

    /** Waits, ten seconds at most, for the background post to log a line starting with text. */
    private static void awaitLog(String tag, String text) throws InterruptedException {
        // Polls every 50 ms for up to 200 rounds; on failure the message carries all logs so the
        // actual line can be seen.
        for (int i = 0; i < 200; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                if (item.msg.startsWith(text)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no log " + tag + ": " + text + " in " + ShadowLog.getLogs());
    }
}

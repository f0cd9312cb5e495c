/*
 * Sends strings to a server as HTTP POST bodies on a background thread. postData attaches a
 * callback that only logs the outcome and passes the work to _postData. _postData queues a
 * Runnable on TaskSubmitter's single-thread executor, so requests go out one at a time in
 * submission order. Each request builds its own HttpClient, reports status 200 as success and any
 * other status or an exception as failure, then shuts that client's connections down.
 */
package com.tellator.sdsdk;

import android.util.Log;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class DataCollectApp {
    /**
     * Eager singleton; the private constructor creates the one TaskSubmitter that all posts share.
     */
    private static DataCollectApp instance = new DataCollectApp();
    private TaskSubmitter mTaskSubmitter = null;
    private HashSet<String> postList = new HashSet<String>();

    private DataCollectApp() {
        mTaskSubmitter = new TaskSubmitter();
    }

    public static DataCollectApp getInstance() {
        return instance;
    }

    public void demo() {
        // 里面的代码是示例
        getInstance().postData("data", false, "http://xxxxx.html");
    }

    /**
     * 
     * @param data
     *          要发送的数据
     * @param isHeartbeat
     *          true  心跳数据
     *          false 其他数据
     * @param url
     *          数据提交地址
     */
    public synchronized void postData(final String data, final boolean isHeartbeat,
            String url) {
        // The callbacks run later on the executor thread, after postData has returned, so the
        // synchronized lock covers only the submission.
        _postData(data, url, new PostCallback() {
            @Override
            public void success() {
                Log.v("DACQ", "response success");
            }

            @Override
            public void fail(String err) {
                Log.v("DACQ", "response error:" + err);
            }
        });

    }

    /**
     * 
     * @param data
     *            要发送的数据
     */
    private void _postData(final String data, final String url, final PostCallback callback) {
        mTaskSubmitter.submit(new Runnable() {
            @Override
            public void run() {
                // Any URL shorter than 14 characters is rejected without a request; a 13-character
                // address is only logged.
                if (url.length() < 14) {
                    Log.e("DACQ_postData", "Not config Server!!!");
                    return;
                }
                // Text before the first '|' names the event in logs: "login|42" gives "login", and
                // data without '|' yields the whole string.
                String eventType = data.split("\\|")[0];

                Log.v("DACQ_postData", "Ready Send:" + data);
                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");
                // Sends an Expect: 100-continue header so the server can respond before the body
                // is transmitted.
                HttpProtocolParams.setUseExpectContinue(params, true);
                // connect time out: 5s
                HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
                // A new client is built for each request, and its connections are released at the
                // end of run.
                HttpClient httpClient = new DefaultHttpClient(params);
                try {

                    HttpPost httpPost = new HttpPost(url);
                    StringEntity entity = new StringEntity(data, "UTF-8");
                    httpPost.setEntity(entity);

                    HttpResponse response = httpClient.execute(httpPost);
                    int statusCode = response.getStatusLine().getStatusCode();

                    // Only exactly 200 counts as success; other 2xx codes such as 204 go to fail.
                    if (statusCode == 200) {
                        response.getEntity();
                        Log.v("DACQ_postData", "Send  " + eventType + " result:success");
                        callback.success();
                    } else {
                        Log.v("DACQ_postData", "Send " + eventType + " StatusCode:" + statusCode);
                        // On a non-200 status, fail receives the posted data rather than an error
                        // text.
                        callback.fail(data);
                    }
                } catch (Exception e) {
                    Log.v("DACQ_postData", "Send " + eventType + " error:" + e.toString());
                    // getMessage can return null, so fail may receive null here.
                    callback.fail(e.getMessage());
                }
                // Reached on both the success and failure paths because the catch handles every
                // Exception.
                httpClient.getConnectionManager().shutdown();
            }
        });
    }

    private class TaskSubmitter {

        /**
         * One worker thread serializes all posts, so queued tasks wait behind a slow request.
         */
        private ExecutorService executorService = Executors.newSingleThreadExecutor();

        public Future<?> submit(Runnable task) {
            Future<?> future = null;
            // Returns null instead of throwing when the executor is shut down or task is null, and
            // such a post is dropped.
            if (!executorService.isTerminated() && !executorService.isShutdown() && task != null) {
                future = executorService.submit(task);
            }
            return future;
        }

        /**
         * Stops new submissions; tasks already queued still run because shutdown is used, not
         * shutdownNow.
         */
        public void shutDown() {
            executorService.shutdown();
        }
    }

    /**
     * Its methods are invoked on the executor thread, from inside the queued Runnable.
     */
    public interface PostCallback {

        void success();

        void fail(String e);

    }
}

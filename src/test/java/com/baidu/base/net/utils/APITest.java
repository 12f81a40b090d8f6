/*
 * Exercises API's request methods against PointedApplication.server. It checks what each method
 * sends (method, form or query, multipart parts, common parameters) and how the answer reaches a
 * GsonCallBack. Result records what arrives and on which thread. await runs the application until
 * a response or error marks the call done, and onlyRequest asserts exactly one request went to a
 * path before returning it. The server is stopped after each test, so request counts start from
 * zero.
 */
package com.baidu.base.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.model.PapiUserNameupdate;
import com.baidu.model.PapiUserShare;
import com.baidu.model.TapiAjaxPicture;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The network core's rules, through API against the server stand-in serving src/test/resources/server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class APITest {

    /**
     * Records the callbacks of one call. onResponse and onErrorResponse end the call and note
     * whether delivery was on the main looper. onCacheResponse only stores the cached model and
     * leaves done unset, so a cached delivery followed by an error still waits for the error.
     */
    private static class Result<T> extends GsonCallBack<T> {
        T response;
        T cached;
        APIError error;
        boolean onMainThread;
        boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            finish();
        }

        @Override
        public void onErrorResponse(APIError error) {
            this.error = error;
            finish();
        }

        @Override
        public void onCacheResponse(T response) {
            cached = response;
        }

        /**
         * The thread is recorded before done is set, so once await sees done, onMainThread already
         * holds its value.
         */
        private void finish() {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    /**
     * Keeps the application running until the callback has finished, then returns the same Result
     * so calls can be chained.
     */
    private static <T> Result<T> await(Result<T> result) {
        PointedApplication.runUntil(() -> result.done);
        return result;
    }

    /**
     * Asserts exactly one request reached the path before returning it, so a duplicate send fails
     * the test instead of being hidden.
     */
    private static StandInServer.Recorded onlyRequest(String path) {
        assertEquals(1, PointedApplication.server.getRequests(path).size());
        return PointedApplication.server.getRequests(path).get(0);
    }

    @Test
    public void postSendsItsQueryAndTheCommonParamsAsAFormAndDeliversTheModelOnTheMainThread() {
        Result<PapiUserNameupdate> result = new Result<>();
        // The name "a&b=c d" contains '&', '=' and a space. Reading it back whole from the form
        // shows it was sent as one value and not split into extra fields.
        API.post(PapiUserNameupdate.Input.getUrlWithParam("a&b=c d"), PapiUserNameupdate.class, result);
        await(result);

        assertTrue(result.onMainThread);
        assertEquals(120, result.response.totalWealth);
        assertEquals("done", result.response.taskFinishMsg);
        StandInServer.Recorded request = onlyRequest("papi/user/nameupdate");
        assertEquals("POST", request.method);
        // For a POST the query string is empty: the URL's parameters and the common ones all
        // travel in the form body.
        assertNull(request.query);
        Map<String, String> form = request.params();
        assertEquals("a&b=c d", form.get("name"));
        assertEquals("1", form.get("digFlag"));
        assertTrue(form.containsKey("cuid") && form.containsKey("channel") && form.containsKey("vc")
                && form.containsKey("token") && form.containsKey("bduss"));
    }

    @Test
    public void getSendsTheCommonParamsInTheQueryWithoutBduss() {
        Result<PapiUserNameupdate> result = new Result<>();
        // The same URL sent as a GET puts its parameters and the common ones in the query, but
        // bduss is expected to be absent there.
        API.get(PapiUserNameupdate.Input.getUrlWithParam("x"), PapiUserNameupdate.class, result);
        await(result);

        StandInServer.Recorded request = onlyRequest("papi/user/nameupdate");
        assertEquals("GET", request.method);
        Map<String, String> query = request.params();
        assertEquals("x", query.get("name"));
        assertEquals("1", query.get("digFlag"));
        assertTrue(query.containsKey("cuid"));
        assertFalse(query.containsKey("bduss"));
    }

    @Test
    public void anErrnoInTheAnswerArrivesAsItsErrorCodeWithTheServersText() {
        Result<PapiUserShare> result = new Result<>();
        // The server answers this share call with an errno. API is expected to map it to
        // USER_NOT_LOGIN with the server's own text as error info, leave response null and still
        // deliver on the main thread.
        API.post(PapiUserShare.Input.getUrlWithParam("app", 1), PapiUserShare.class, result);
        await(result);

        assertTrue(result.onMainThread);
        assertNull(result.response);
        assertEquals(ErrorCode.USER_NOT_LOGIN, result.error.getErrorCode());
        assertEquals("请先登录", result.error.getErrorInfo());
    }

    @Test
    public void anAnswerOutsideTwoHundredArrivesAsErrorMinusOne() {
        Result<PapiUserShare> result = new Result<>();
        // Nothing is served at "papi/none", and the resulting non-200 answer arrives as error
        // number -1.
        API.post("papi/none", PapiUserShare.class, result);
        await(result);

        assertEquals(-1, result.error.getErrorCode().getErrorNo());
    }

    @Test
    public void postImageSendsTheFileAsThePartNamedImage() throws Exception {
        // Three bytes are enough, since the test checks only the multipart framing and not the
        // image content.
        File image = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();
        Result<TapiAjaxPicture> result = new Result<>();
        API.postImage(TapiAjaxPicture.Input.getUrlWithParam(), image, TapiAjaxPicture.class, result);
        await(result);

        assertEquals("p1", result.response.pid);
        StandInServer.Recorded request = onlyRequest("tapi/ajax/picture");
        assertTrue(request.contentType.startsWith("multipart/form-data"));
        // The file goes in a part named "image" with its own file name, and the common parameter
        // digFlag is sent as a further part of the same body.
        assertTrue(request.body.contains("name=\"image\"; filename=\"" + image.getName() + "\""));
        assertTrue(request.body.contains("name=\"digFlag\""));
    }

    @Test
    public void postSyncReturnsTheModelOrNullWhenTheServerHasNone() {
        // postSync returns the parsed model directly: wealth 20 for this query, and null for a
        // path the server has no answer for.
        assertEquals(20, API.postSync(PapiUserNameupdate.Input.getUrlWithParam("y"), PapiUserNameupdate.class).wealth);
        assertNull(API.postSync("papi/none", PapiUserNameupdate.class));
    }

    @Test
    public void offlineACachedPostDeliversTheLastAnswerAndThenANetworkError() {
        // The first call, made online, fills the cache for this URL. Clearing the active network
        // info then takes the device offline.
        String url = PapiUserNameupdate.Input.getUrlWithParam("z");
        await(postCached(url));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Offline, the same cached post first hands over the earlier model (totalWealth 120)
        // through onCacheResponse, then ends with NETWORK_ERROR. The server still holds only the
        // first call's request.
        Result<PapiUserNameupdate> offline = await(postCached(url));

        assertEquals(120, offline.cached.totalWealth);
        assertEquals(ErrorCode.NETWORK_ERROR, offline.error.getErrorCode());
        assertEquals(1, PointedApplication.server.getRequests("papi/user/nameupdate").size());
    }

    /**
     * The fourth argument true asks API to deliver a cached answer for this URL when there is one.
     */
    private static Result<PapiUserNameupdate> postCached(String url) {
        Result<PapiUserNameupdate> result = new Result<>();
        API.post(url, PapiUserNameupdate.class, result, true);
        return result;
    }
}

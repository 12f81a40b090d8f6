/*
 * Turns an HTTP response into callbacks. processResponse reads the whole body as text, throws for
 * status 300 and above, and otherwise sends a success message. The send methods pack their
 * arguments into an Object[] inside a pooled android.os.Message, and sendMessage passes it
 * straight to dispatchMessage on the calling thread, with no Handler or thread switch.
 * dispatchMessage unpacks the array by message type and calls overridable hooks. Each richer
 * onSuccess or onFailure overload forwards to a simpler one, so a subclass can override whichever
 * level it needs.
 */
package com.baidu.down.loopj.android.http;

import android.os.Message;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.Charset;

public class ResponseHandler {
    // Defining messaging sending constants
    protected static final int SUCCESS_MESSAGE = 0;
    protected static final int FAILURE_MESSAGE = 1;
    protected static final int START_MESSAGE = 2;
    protected static final int FINISH_MESSAGE = 3;
    /**
     * dispatchMessage has no case for this value, so a cancel message produces no callback.
     */
    protected static final int CANCEL_MESSAGE = 5;
    public boolean successEnabled = true;
    public boolean failureEnabled = true;
    public boolean progressEnabled = false;

    // Methods which emulate android's Handler and Message methods
    protected void dispatchMessage(Message msg) {
        Object[] response;
        switch (msg.what) {
            case SUCCESS_MESSAGE:
                // Success array layout: status as Integer, Header[] headers, body String (null
                // when there was no entity), and body length as Long, which is not read here.
                response = (Object[]) msg.obj;
                callOnSuccess(((Integer) response[0]).intValue(), (Header[]) response[1],
                        (String) response[2]);
                break;
            case FAILURE_MESSAGE:
                response = (Object[]) msg.obj;
                // Failure array layout: Throwable, body String, status Integer. A null body is
                // replaced by the text "error", and the Throwable is passed on even when it is
                // null.
                if (response[0] != null && response[1] != null) {
                    callOnFailure((Throwable) (response[0]), response[1].toString(),
                                  ((Integer) response[2]).intValue());
                }
                else if (response[1] == null) {
                    callOnFailure((Throwable) (response[0]), "error",
                                  ((Integer) response[2]).intValue());
                }
                else if (response[0] == null) {
                    callOnFailure(null, response[1].toString(),
                                  ((Integer) response[2]).intValue());
                }
                else {
                    callOnFailure(null, "error", ((Integer) response[2]).intValue());
                }
                break;
            case START_MESSAGE:
                onStart();
                break;
            case FINISH_MESSAGE:
                onFinish();
                break;
        }
    }

    protected void callOnSuccess(int statusCode, Header[] headers, String responseBody) {
        onSuccess(statusCode, headers, responseBody);
    }

    protected void callOnFailure(Throwable error, String responseBody, int statusCode) {
        onFailure(error, responseBody, statusCode);
    }

    /**
     * Dispatch is synchronous, so callbacks run on whichever thread sends the message.
     */
    protected void sendMessage(Message msg) {
        {
            dispatchMessage(msg);
        }
    }

    /**
     * Fired when the request is started
     */
    public void onStart() {
    }

    /**
     * Fired on success with the status code and the response string
     *
     * @param statusCode HTTP response status code
     * @param responseString String value of response entity
     */
    public void onSuccess(int statusCode, String responseString) {
        this.onSuccess(responseString);
    }

    /**
     * Handler for the successful response which also receives the response headers.
     * Override this if you need headers in response
     *
     * @param statusCode           HTTP response status code
     * @param headers              Response headers, if any
     * @param responseString       Raw response string
     */
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        this.onSuccess(statusCode, responseString);
    }

    /**
     * Fired on success, the response is passed in a string.
     */
    public void onSuccess(String responseString) {
    }

    /**
     * Fired when the request failed
     */
    public void onFailure(Throwable error, int statusCode) {
    }

    /**
     * Fired when the request failed
     */
    public void onFailure(Throwable error, String response, int statusCode) {
        onFailure(error, statusCode);
    }

    /**
     * Fired when the request is finished
     */
    public void onFinish() {
    }

    /**
     * The body is read fully into memory before the status is checked, so error bodies are
     * consumed too. Any status of 300 or more, redirects included, becomes an
     * HttpResponseException for the caller. The return value counts chars, not bytes: a body of
     * "héllo" returns 5 though UTF-8 encodes it in 6 bytes. With no entity it returns 0.
     */
    long processResponse(HttpUriRequest req, HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        String requestString = null;
        HttpEntity entity = response.getEntity();
        if (null != entity) {
            // UTF-8 applies only when the response declares no charset of its own.
            requestString = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
        }
        int statusCode = status.getStatusCode();
        if (statusCode >= 300) {
            throw new HttpResponseException(statusCode, status.getReasonPhrase());
        }
        else {
            Header[] headers = response.getAllHeaders();
            sendSuccessMessage(statusCode, headers, requestString,
                    requestString != null ? requestString.length() : 0L);
            return requestString != null ? requestString.length() : 0L;
        }
    }

    protected void sendStartMessage() {
        sendMessage(obtainMessage(START_MESSAGE, (Object) null));
    }

    protected void sendFinishMessage() {
        sendMessage(obtainMessage(FINISH_MESSAGE, (Object) null));
    }

    protected void sendSuccessMessage(int statusCode, Header[] headers, String responseBody,
            long responseBodyLength) {
        sendMessage(obtainMessage(SUCCESS_MESSAGE, new Object[] {
                new Integer(statusCode), headers, responseBody, responseBodyLength
        }));
    }

    /**
     * Decodes the raw body as UTF-8; a null body stays null, and dispatchMessage then substitutes
     * "error".
     */
    protected void sendFailureMessage(Throwable e, byte[] responseBody, int statusCode) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] {
                e, responseBody != null ? new String(responseBody, Charset.forName("UTF-8")) : null,
                new Integer(statusCode)
        }));
    }

    /**
     * Reports status 0 because this overload takes no status code.
     */
    protected void sendFailureMessage(Throwable e, String responseBody) {
        sendMessage(obtainMessage(FAILURE_MESSAGE, new Object[] {
                e, responseBody, new Integer(0)
        }));
    }

    protected void sendCancelMessage() {
        sendMessage(obtainMessage(CANCEL_MESSAGE, (Object) null));
    }

    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg;
        {
            // Message.obtain reuses a message from Android's global pool instead of allocating a
            // new one.
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }
}

/*
 * Maps a throwable from a request to a ResponeThrowable whose code is either the HTTP status or
 * one of the four constants below. Its message is a short text for the screen, and the original
 * throwable is kept as the cause.
 */
package com.ps.app.main.lib.utils;

import android.content.Context;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a transport or parse failure into a code and a message.
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public static ResponeThrowable handleException(Context context, Throwable e) {
        if (e instanceof HttpException) {
            HttpException http = (HttpException) e;
            // The HTTP status becomes the code itself, so a 404 yields code 404 and a message like
            // "HTTP 404 Not Found"; these codes cannot clash with 1000 to 1003.
            return new ResponeThrowable(e, http.code(), "HTTP " + http.code() + " " + http.message());
        } else if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            return new ResponeThrowable(e, PARSE_ERROR, "parse error");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponeThrowable(e, TIMEOUT_ERROR, "connection timed out");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof IOException) {
            return new ResponeThrowable(e, NETWORK_ERROR, "network error");
        }
        // A throwable with no message gives the text "null" through String.valueOf.
        return new ResponeThrowable(e, UNKNOWN, String.valueOf(e.getMessage()));
    }

    public static class ResponeThrowable extends Exception {
        public final int code;
        public final String message;

        public ResponeThrowable(Throwable cause, int code, String message) {
            super(message, cause);
            this.code = code;
            this.message = message;
        }
    }
}

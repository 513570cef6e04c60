/*
 * Sends synchronous HTTP calls whose bodies are JSON. The four public verbs differ only in the
 * method name they pass to one shared request routine. request sets up the connection and writes
 * any body before it reads the status, and read drains whichever stream that status selects. The
 * connection is released in finally whether the call returns or throws.
 */
package com.beltara.mdp.util;

import com.beltara.mdp.exception.UnauthorizedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking JSON calls over HttpURLConnection; run them off the main thread.
 * Each returns the reply body ("" when empty). HTTP 401 throws UnauthorizedException; another
 * error status returns its body when it has one (the server's code and message), else throws.
 */
public class HttpClient {

    /**
     * Setting up the connection may take up to 15 s (15 * 1000 ms) and each wait for data up to 30
     * s; going past either makes the connection throw an IOException out of request.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;

    public static String get(String url, Map<String, String> headers) throws IOException, UnauthorizedException {
        // GET passes a null body, so no output stream is opened and no Content-Type is set.
        return request("GET", url, headers, null);
    }

    public static String post(String url, Map<String, String> headers, String body) throws IOException, UnauthorizedException {
        return request("POST", url, headers, body);
    }

    public static String put(String url, Map<String, String> headers, String body) throws IOException, UnauthorizedException {
        return request("PUT", url, headers, body);
    }

    public static String delete(String url, Map<String, String> headers, String body) throws IOException, UnauthorizedException {
        return request("DELETE", url, headers, body);
    }

    private static String request(String method, String url, Map<String, String> headers, String body)
            throws IOException, UnauthorizedException {
        LogUtil.i("ALCT", "HttpClient --- " + method + " " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestProperty("Accept", "application/json");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Caller headers are applied after the default Accept, so a caller's own
                    // Accept replaces it.
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                // setDoOutput has to come before getOutputStream, and closing the stream in
                // try-with-resources completes the body before the status is read.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // getResponseCode sends the request and waits for the status line; for 4xx and 5xx it
            // returns the code instead of throwing.
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new UnauthorizedException();
            }
            // A status below 400 is read from the input stream, any other from the error stream.
            // For example, a 500 carrying {"code":-1} returns that text, while a 500 with no body
            // throws the IOException below.
            String reply = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (status >= 400 && reply.isEmpty()) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            return reply;
        } finally {
            // Runs after the reply has been fully read or after any exception, so every path
            // releases the connection.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            // The error stream can be null when the server sent no body, and that counts as an
            // empty reply.
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The bytes are collected first and decoded once, so a multi-byte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        }
    }
}

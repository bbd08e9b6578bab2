// Stand-in for NoHttp 1.1.x (com.yanzhenjie.nohttp), written for this project from the app's callers.
// NoHttp is not served by any registry reachable here, so only the members the app calls exist.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Request: URL, method, parameters, files and headers, and the parsing hook {@link #parseResponse}.
 * Sending is done by the queue ({@link RequestQueue}) through the package-private {@link #execute()}.
 */
public abstract class Request<T> {
    /** Session cookies, kept in memory and shared by all requests (NoHttp keeps cookies by default too). */
    static final CookieManager COOKIES = new CookieManager();
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    private final String url;
    private final RequestMethod method;
    private final List<String[]> params = new ArrayList<String[]>();
    private final List<Object[]> files = new ArrayList<Object[]>();
    private final List<String[]> headers = new ArrayList<String[]>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method == null ? RequestMethod.GET : method;
    }

    /** Adds a parameter (null is sent as an empty value). */
    public Request<T> add(String key, String value) {
        params.add(new String[]{key, value == null ? "" : value});
        return this;
    }

    /** Adds a parameter. */
    public Request<T> add(String key, int value) {
        return add(key, Integer.toString(value));
    }

    /** Adds a file part; POST/PUT are then sent as multipart/form-data (ignored for GET/DELETE). */
    public Request<T> add(String key, File file) {
        if (file != null) {
            files.add(new Object[]{key, file});
        }
        return this;
    }

    /** Adds a request header. */
    public Request<T> addHeader(String name, String value) {
        headers.add(new String[]{name, value == null ? "" : value});
        return this;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    /** Turns the raw answer (any status code) into the response body; an exception makes the request fail. */
    protected abstract T parseResponse(int responseCode, Map<String, List<String>> headers, byte[] body)
            throws Exception;

    /** Sends the request on the calling thread and never throws; failures are in the result. */
    Response<T> execute() {
        int code = -1;
        Map<String, List<String>> responseHeaders = null;
        HttpURLConnection conn = null;
        try {
            boolean hasBody = method.allowRequestBody();
            String target = url;
            if (!hasBody && !params.isEmpty()) {
                target += (url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&"))
                        + formEncoded();
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            for (String[] header : headers) {
                conn.addRequestProperty(header[0], header[1]);
            }
            URI uri = conn.getURL().toURI();
            for (Map.Entry<String, List<String>> e : COOKIES.get(uri, conn.getRequestProperties()).entrySet()) {
                if (!e.getValue().isEmpty()) {
                    conn.setRequestProperty(e.getKey(), join(e.getValue()));
                }
            }
            if (hasBody) {
                writeBody(conn);
            }
            code = conn.getResponseCode();
            responseHeaders = conn.getHeaderFields();
            COOKIES.put(uri, responseHeaders);
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            T body = parseResponse(code, responseHeaders, data);
            Exception error = code >= 200 && code < 300 ? null
                    : new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + url);
            return new Response<T>(this, code, responseHeaders, body, error);
        } catch (Exception e) {
            return new Response<T>(this, code, responseHeaders, null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        if (files.isEmpty()) {
            byte[] form = formEncoded().getBytes("UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            conn.setFixedLengthStreamingMode(form.length);
            OutputStream out = conn.getOutputStream();
            out.write(form);
            out.close();
            return;
        }
        String boundary = "----NoHttpStandIn" + UUID.randomUUID().toString().replace("-", "");
        List<Object> parts = new ArrayList<Object>(); // byte[] or File, written in order
        long length = 0;
        for (String[] p : params) {
            parts.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quote(p[0])
                    + "\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n" + p[1] + "\r\n"));
        }
        for (Object[] f : files) {
            File file = (File) f[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            parts.add(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quote((String) f[0])
                    + "\"; filename=\"" + quote(file.getName()) + "\"\r\nContent-Type: "
                    + (type == null ? "application/octet-stream" : type) + "\r\n\r\n"));
            parts.add(file);
            parts.add(utf8("\r\n"));
        }
        parts.add(utf8("--" + boundary + "--\r\n"));
        for (Object part : parts) {
            length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(length);
        OutputStream out = conn.getOutputStream();
        byte[] buffer = new byte[8192];
        for (Object part : parts) {
            if (part instanceof File) {
                InputStream in = new FileInputStream((File) part);
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            } else {
                out.write((byte[]) part);
            }
        }
        out.close();
    }

    private String formEncoded() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] utf8(String s) throws UnsupportedEncodingException {
        return s.getBytes("UTF-8");
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            sb.append(sb.length() > 0 ? "; " : "").append(v);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

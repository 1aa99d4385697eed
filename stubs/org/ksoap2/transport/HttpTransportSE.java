// Stand-in for the ksoap2 SOAP client (not served by a registry): posts an envelope over
// HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply) and reads the reply.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {

    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    // A timeout of 0 means no limit (HttpURLConnection's meaning).
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** Posts the envelope; HTTP and transport errors and a SOAP Fault throw. */
    public void call(String soapAction, SoapEnvelope envelope) throws Exception {
        byte[] request = envelope.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The action is always wrapped in quotes here, whereas ksoap2 sends a given action
            // unchanged and uses a quoted empty action only for null.
            con.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            con.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = con.getOutputStream()) {
                out.write(request);
            }
            int code = con.getResponseCode();
            boolean ok = code / 100 == 2;
            String contentType = con.getContentType();
            byte[] reply = readAll(ok ? con.getInputStream() : con.getErrorStream());
            // A .NET service sends a SOAP Fault with status 500: parseResponse throws it with its text.
            if (ok || (contentType != null && contentType.contains("xml") && reply.length > 0)) {
                envelope.parseResponse(reply);
            }
            if (!ok) {
                throw new IOException("HTTP " + code + " " + con.getResponseMessage() + " from " + url);
            }
        } finally {
            con.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}

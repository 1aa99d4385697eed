package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in's dispatcher: a form POST to UserDetails.asmx/<Op>, and a SOAP call of an unknown method. */
@RunWith(RobolectricTestRunner.class)
public class LmsServerTest {

    private LmsServer server;

    @Before
    public void start() throws Exception {
        server = LmsServer.start().useAsProxy();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void formPostIsAnsweredWithTheJsonText() throws Exception {
        // The three values go as form fields in the body, not as a query string.
        HttpURLConnection con = post("/APP1779/UserDetails.asmx/GETADS_20711", "application/x-www-form-urlencoded", "cid=1779&mid=1001&MAXID=11");
        assertEquals(200, con.getResponseCode());
        // The reply's top-level array is keyed by the same operation name that ends the request
        // path.
        JSONArray ads = new JSONObject(read(con.getInputStream())).getJSONArray("GETADS_20711");
        assertEquals(1, ads.length());
        assertEquals("12", ads.getJSONObject(0).getString("EXID"));
        assertEquals("true", ads.getJSONObject(0).getString("MSG"));

        // a learner record of the data file cannot activate paid services
        server.data().getJSONArray("learners").getJSONObject(0).put("ACTIVATED", "ALL");
        // Same cid and mid as the first request, sent after the record was edited, so the reply
        // reflects the changed data.
        con = post("/APP1779/UserDetails.asmx/CheckHome_20719", "application/x-www-form-urlencoded", "cid=1779&mid=1001");
        JSONObject home = new JSONObject(read(con.getInputStream())).getJSONArray("CheckHome_20719").getJSONObject(0);
        // These stay "A,L" and empty although the edited record says ALL; a server that let the
        // data file grant services would fail here.
        assertEquals("A,L", home.getString("ACTSERVICE"));
        assertEquals("", home.getString("TKALL"));
    }

    @Test
    public void unknownSoapMethodIsAFault() throws Exception {
        // For SOAP the path stops at the .asmx file, and the method is named by the element inside
        // the body rather than by the URL.
        HttpURLConnection con = post("/APP1779/UserDetails.asmx", "text/xml; charset=utf-8",
                "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>"
                        + "<NoSuchMethod xmlns=\"http://tempuri.org/\"><cid>1779</cid></NoSuchMethod></v:Body></v:Envelope>");
        // With a status of 400 or more, HttpURLConnection throws from getInputStream, so the fault
        // body is read from getErrorStream instead.
        assertEquals(500, con.getResponseCode());
        // The fault text carries the element name taken from the body.
        assertTrue(read(con.getErrorStream()).contains("<faultstring>Unknown method NoSuchMethod</faultstring>"));
    }

    // through the proxy setting, as the app's requests go
    private static HttpURLConnection post(String path, String type, String body) throws Exception {
        // openConnection only builds the connection; nothing is sent until the output stream is
        // opened below.
        HttpURLConnection con = (HttpURLConnection) new URL("http://c1779.lms.example" + path).openConnection();
        con.setRequestMethod("POST");
        // setDoOutput must be set before getOutputStream, which otherwise throws.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", type);
        // Closing the stream ends the body. The response is not read here, so the caller picks the
        // input or error stream by status.
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return con;
    }

    private static String read(InputStream in) throws Exception {
        // Closes the given stream after reading it whole, and decodes it as UTF-8, the same
        // charset post() uses for the body.
        try (InputStream s = in) {
            return new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

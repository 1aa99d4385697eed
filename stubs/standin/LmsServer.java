// Stand-in for the institute's web service (not to be had): a small SOAP 1.1 and form-POST server
// on a free 127.0.0.1 port. The app keeps its host names; the JVM's http.proxyHost/http.proxyPort
// send its requests here (useAsProxy). Every answer is computed from lms-data.json and from what
// earlier requests stored in this server's own copy of the data.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class LmsServer {

    /** One web method: the request's parameters (case-insensitive names) to the reply's JSON text. */
    public interface Method {
        String answer(LmsServer server, Map<String, String> params) throws Exception;
    }

    private static final Map<String, Method> METHODS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    static {
        LoginMethods.register();
        ContentMethods.register();
        TestMethods.register();
        VideoMethods.register();
        AssignMethods.register();
        NoticeMethods.register();
        // each later area registers its methods here, one line each
    }

    public static void register(String name, Method method) {
        METHODS.put(name, method);
    }

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, JSONObject> state = new TreeMap<>();

    private LmsServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.data = data;
    }

    /** Loads the data file (system property lms.data, else stubs/standin/lms-data.json) and serves it. */
    public static LmsServer start() throws IOException, JSONException {
        String file = System.getProperty("lms.data", "stubs/standin/lms-data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        LmsServer server = new LmsServer(http, data);
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        http.stop(0);
    }

    /** Sends the JVM's plain HTTP (the app's requests) to this server. */
    public LmsServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    // ---- data and state ------------------------------------------------------------------------

    /** This server's copy of the data file; requests and the test's own calls change it, the file never. */
    public synchronized JSONObject data() {
        return data;
    }

    /** What requests of one area stored (chat messages, uploads, ...): created empty on first use. */
    public synchronized JSONObject state(String area) {
        return state.computeIfAbsent(area, k -> new JSONObject());
    }

    public JSONObject institute() {
        return data.optJSONObject("institute");
    }

    /** The learner a request names: by mid, else by user id (pin); null when none. */
    public synchronized JSONObject learner(Map<String, String> params) {
        String mid = params.get("mid");
        String pin = params.get("pin");
        JSONArray learners = data.optJSONArray("learners");
        for (int i = 0; learners != null && i < learners.length(); i++) {
            JSONObject l = learners.optJSONObject(i);
            if (mid != null && !mid.isEmpty() ? mid.equals(l.optString("MID")) : pin != null && pin.equalsIgnoreCase(l.optString("PIN"))) {
                return l;
            }
        }
        return null;
    }

    /**
     * The ERRNUM every learner call starts with: unknown learner or wrong password (psw) ->
     * USERPASSFAILED; app version (UserAppVersn or VERSION) below the institute's VERSION ->
     * VERSIONUPDATE; the first device (devID) of a learner is kept, another -> DEVICEMISMATCHED.
     */
    public synchronized String errnum(JSONObject learner, Map<String, String> params) throws JSONException {
        String psw = params.get("psw");
        if (learner == null || (psw != null && !psw.equals(learner.optString("PSW")))) {
            return "USERPASSFAILED";
        }
        String version = params.containsKey("UserAppVersn") ? params.get("UserAppVersn") : params.get("VERSION");
        if (version != null && olderThan(version, institute().optString("VERSION"))) {
            return "VERSIONUPDATE";
        }
        String device = params.get("devID");
        if (device != null) {
            if (!learner.has("DEVICE")) {
                learner.put("DEVICE", device);
            } else if (!device.equals(learner.getString("DEVICE"))) {
                return "DEVICEMISMATCHED";
            }
        }
        return "NOERROR";
    }

    // dotted numbers, e.g. 23.08.31.1400 < 23.09.01.0000
    static boolean olderThan(String version, String current) {
        String[] a = version.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? Long.parseLong(a[i].trim()) : 0, y = i < b.length ? Long.parseLong(b[i].trim()) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    /** The server's clock as the app's list calls expect it (SERVERDATE). */
    public String serverDate() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
    }

    /**
     * The only way to activate paid services: a test's own call, never a request or the data file.
     * codes is a comma list added to the learner's ACTSERVICE, or "ALL" (TKALL); kept in state
     * "activated" by the learner's MID.
     */
    public synchronized void activate(String mid, String codes) throws JSONException {
        state("activated").put(mid, codes);
    }

    /** {"key":[rows]} */
    public static String reply(String key, JSONObject... rows) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) {
            array.put(row);
        }
        return reply(key, array);
    }

    public static String reply(String key, JSONArray rows) throws JSONException {
        return new JSONObject().put(key, rows).toString();
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int asmx = path.indexOf("/UserDetails.asmx");
        boolean soap = path.endsWith("/UserDetails.asmx");
        try {
            String file = asmx < 0 ? file(path) : null;
            if (file != null) {
                send(exchange, 200, "application/octet-stream", file);
                return;
            } else if (asmx < 0 || !"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "text/plain", "Not found: " + path);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            String name = soap ? readSoap(body, params) : path.substring(asmx + "/UserDetails.asmx/".length());
            if (!soap) {
                readForm(new String(body, StandardCharsets.UTF_8), params);
            }
            Method method = METHODS.get(name);
            if (method == null) {
                fault(exchange, soap, "soap:Client", "Unknown method " + name);
                return;
            }
            String json;
            synchronized (this) {
                json = method.answer(this, params);
            }
            if (soap) {
                send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"http://tempuri.org/\"><"
                        + name + "Result>" + escape(json) + "</" + name + "Result></" + name + "Response>"));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", json);
            }
        } catch (Exception e) {
            fault(exchange, soap, "soap:Server", String.valueOf(e));
        }
    }

    // A content item's file (a row with FLNM whose URL has this path), made from the item's data; null when none
    private synchronized String file(String path) {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            JSONArray rows = data.optJSONArray(keys.next());
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row != null && !row.optString("FLNM").isEmpty() && path.equals(URI.create(row.optString("URL")).getPath())) {
                    return row.optString("EXNM") + "\n" + row.optString("EDETAILS");
                }
            }
        }
        return null;
    }

    // Body's first element = method; its children = parameters (i:nil="true" -> absent)
    private static String readSoap(byte[] body, Map<String, String> params) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element method = firstElement(firstElement(envelope, "Body"), null);
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !"true".equals(((Element) n).getAttributeNS(XSI, "nil"))) {
                params.put(n.getLocalName(), n.getTextContent());
            }
        }
        return method.getLocalName();
    }

    private static Element firstElement(Element parent, String localName) throws IOException {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        throw new IOException("no " + (localName == null ? "method" : localName) + " element");
    }

    private static void readForm(String body, Map<String, String> params) {
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void fault(HttpExchange exchange, boolean soap, String code, String text) throws IOException {
        if (soap) {
            send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>" + code
                    + "</faultcode><faultstring>" + escape(text) + "</faultstring></soap:Fault>"));
        } else {
            send(exchange, 500, "text/plain; charset=utf-8", text);
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"" + XSI + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

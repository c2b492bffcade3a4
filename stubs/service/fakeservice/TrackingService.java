// Replacement of the app's web service (users.asmx and tracking.asmx under /SuiteCaseService/),
// which cannot be reached here: a SOAP 1.1 server on the loopback address, JDK only. It keeps its
// users, transactions, live sessions, points, end times and files in memory, loaded at start from
// stubs/service/seed.xml, and prints one line per call. It speaks HTTPS only, with a self-signed
// certificate for 127.0.0.1 that keytool makes once per run; start() makes this JVM's HTTPS
// clients trust that certificate (host name checks stay as they are).
// Run: java -cp <classes> fakeservice.TrackingService [port]   (default port 8080)
package fakeservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public class TrackingService implements HttpHandler {

    private static class Live {
        int idTran;
        List<double[]> points = new ArrayList<>();
    }

    // Serves with the certificate and trusts it; made once per run.
    private static SSLContext tls;

    private final HttpsServer server;
    // Users by Username: the seed's <user> element (Password attribute, UserData children).
    private final Map<String, Element> users = new HashMap<>();
    // Transactions by their code (the scanned text): the seed's <transaction> element, whose
    // children are the GetTransactionResult answered; Status is changed in place.
    private final Map<String, Element> transactions = new LinkedHashMap<>();
    // Status number -> {description, colour}.
    private final Map<String, String[]> statuses = new HashMap<>();
    private final Map<Integer, String[]> endTimes = new HashMap<>();
    private final Map<Integer, Live> lives = new HashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    private TrackingService(int port) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document seed = factory.newDocumentBuilder().parse(new File("stubs/service/seed.xml"));
        for (Element e : children(seed.getDocumentElement(), "status"))
            statuses.put(e.getAttribute("id"), new String[]{e.getAttribute("description"), e.getAttribute("color")});
        for (Element e : children(seed.getDocumentElement(), "user"))
            users.put(e.getAttribute("Username"), e);
        for (Element e : children(seed.getDocumentElement(), "transaction"))
            transactions.put(e.getAttribute("code"), e);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/SuiteCaseService/users.asmx", this);
        server.createContext("/SuiteCaseService/tracking.asmx", this);
        server.start();
    }

    public static TrackingService start(int port) throws Exception {
        TrackingService service = new TrackingService(port);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls().getSocketFactory());
        return service;
    }

    private static synchronized SSLContext tls() throws Exception {
        if (tls != null) return tls;
        File file = File.createTempFile("service", ".p12");
        file.delete();
        char[] password = Long.toHexString(new SecureRandom().nextLong()).toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "service", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + output);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, password);
        } finally {
            file.delete();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        tls = context;
        return tls;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        TrackingService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servicio en https://127.0.0.1:" + service.port() + "/SuiteCaseService/ (users.asmx, tracking.asmx)");
    }

    // ---- read-back for tests ----

    public synchronized int status(int idTransaction) {
        Element t = transactionById(idTransaction);
        return t == null ? 0 : Integer.parseInt(text(t, "Status"));
    }

    public synchronized String endTime(int idTransaction) {
        String[] e = endTimes.get(idTransaction);
        return e == null ? null : e[0];
    }

    public synchronized String comment(int idTransaction) {
        String[] e = endTimes.get(idTransaction);
        return e == null ? null : e[2];
    }

    public synchronized int liveCount() {
        return lives.size();
    }

    /** The points of a live session, each {lat, lng}; null for an unknown session. */
    public synchronized List<double[]> livePoints(int liveId) {
        Live live = lives.get(liveId);
        return live == null ? null : new ArrayList<>(live.points);
    }

    /** Files received, by name. */
    public synchronized Map<String, byte[]> files() {
        return new LinkedHashMap<>(files);
    }

    // ---- SOAP ----

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
            // The method is chosen by the local name of the body's first element, and the
            // SOAPAction header is never read, whereas an ASP.NET .asmx service routes on
            // SOAPAction by default.
            Element method = firstChild((Element) request.getElementsByTagNameNS("*", "Body").item(0));
            String name = method.getLocalName();
            String result;
            synchronized (this) {
                result = call(name, method);
            }
            if (result == null) {
                code = 500;
                body = fault("soap:Client", "Método desconocido: " + name);
                System.out.println("[servicio] " + name + " -> método desconocido");
            } else {
                String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
                body = envelope("<" + name + "Response xmlns=\"" + escape(ns) + "\"><" + name + "Result>"
                        + result + "</" + name + "Result></" + name + "Response>");
            }
        } catch (Exception ex) {
            code = 500;
            body = fault("soap:Server", String.valueOf(ex));
            System.out.println("[servicio] error: " + ex);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The content of the method's Result element, or null for an unknown method.
    private String call(String name, Element m) {
        switch (name) {
            case "Login": {
                String username = text(m, "Username");
                Element user = users.get(username);
                boolean ok = user != null && user.getAttribute("Password").equals(text(m, "Password"));
                System.out.println("[servicio] Login Username=" + username + " -> Ok " + ok);
                if (!ok)
                    return "<Ok>false</Ok><ErrorCodigo>LOG01</ErrorCodigo>"
                            + "<ErrorDescripcion>Usuario o contraseña incorrectos</ErrorDescripcion>"
                            + "<ErrorMensaje>ATENCIÓN</ErrorMensaje>";
                return "<Ok>true</Ok><ErrorCodigo></ErrorCodigo><ErrorDescripcion></ErrorDescripcion>"
                        + "<ErrorMensaje></ErrorMensaje>" + xml(firstChild(user));
            }
            case "GetTransaction": {
                String text = text(m, "encryptedText");
                Element t = transactions.get(text);
                System.out.println("[servicio] GetTransaction encryptedText=" + text + " -> "
                        + (t == null ? "desconocida" : "Id " + text(t, "Id") + ", Status " + text(t, "Status")));
                if (t == null)
                    return "";
                StringBuilder sb = new StringBuilder();
                for (Element e : children(t, null))
                    sb.append(xml(e));
                return sb.toString();
            }
            case "SetStatus": {
                // A missing idtransaction gives "" here, so parseInt throws and the answer is a
                // soap:Server fault, whereas an .asmx service binds a missing int parameter to 0.
                int id = Integer.parseInt(text(m, "idtransaction"));
                String status = text(m, "status");
                Element t = transactionById(id);
                System.out.println("[servicio] SetStatus idtransaction=" + id + " status=" + status + (t == null ? " -> desconocida" : ""));
                if (t == null)
                    return unknownTransaction(id);
                setStatus(t, status);
                return okResult("");
            }
            case "SetEndTime": {
                int id = Integer.parseInt(text(m, "idtran"));
                String[] e = {text(m, "endTime"), text(m, "idUser"), text(m, "comment")};
                Element t = transactionById(id);
                System.out.println("[servicio] SetEndTime idtran=" + id + " endTime=" + e[0] + " idUser=" + e[1]
                        + " comment=" + e[2] + (t == null ? " -> desconocida" : ""));
                if (t == null)
                    return unknownTransaction(id);
                endTimes.put(id, e);
                setStatus(t, "5");
                return okResult("");
            }
            case "StartLive": {
                Element obj = firstChild(m);
                Live live = new Live();
                live.idTran = Integer.parseInt(text(obj, "idtran"));
                int id = lives.size() + 1;
                lives.put(id, live);
                Element origin = child(obj, "origin"), destination = child(obj, "destination");
                System.out.println("[servicio] StartLive idtran=" + live.idTran + " origen=" + text(origin, "Lat") + "," + text(origin, "Lng")
                        + " destino=" + text(destination, "Lat") + "," + text(destination, "Lng")
                        + " date=" + text(obj, "date") + " startTime=" + text(obj, "startTime") + " -> Res " + id);
                return okResult(String.valueOf(id));
            }
            case "SetLivePoint": {
                Element livePoint = firstChild(m);
                Element point = child(livePoint, "point");
                int idRel = Integer.parseInt(text(livePoint, "idrel"));
                Live live = lives.get(idRel);
                System.out.println("[servicio] SetLivePoint idrel=" + idRel + " punto=" + text(point, "Lat") + "," + text(point, "Lng")
                        + " time=" + text(livePoint, "time") + (live == null ? " -> sesión desconocida" : ""));
                if (live == null)
                    return "<Ok>false</Ok><ErrorCode>LIV01</ErrorCode><ErrorDescription>No existe la sesión " + idRel
                            + "</ErrorDescription><ErrorMessage>ATENCIÓN</ErrorMessage>";
                live.points.add(new double[]{Double.parseDouble(text(point, "Lat")), Double.parseDouble(text(point, "Lng"))});
                return okResult("");
            }
            case "SetFile": {
                for (Element f : children(firstChild(m), "File")) {
                    byte[] data = Base64.getMimeDecoder().decode(text(f, "data"));
                    files.put(text(f, "name"), data);
                    System.out.println("[servicio] SetFile name=" + text(f, "name") + " idrel=" + text(f, "idrel")
                            + " idbag=" + text(f, "idbag") + " mime=" + text(f, "mime") + " bytes=" + data.length);
                }
                return okResult("");
            }
            default:
                return null;
        }
    }

    private Element transactionById(int id) {
        for (Element t : transactions.values()) {
            if (text(t, "Id").equals(String.valueOf(id)))
                return t;
        }
        return null;
    }

    private void setStatus(Element t, String status) {
        child(t, "Status").setTextContent(status);
        String[] s = statuses.get(status);
        if (s != null) {
            child(t, "StatusDescription").setTextContent(s[0]);
            child(t, "StatusColor").setTextContent(s[1]);
        }
    }

    private static String okResult(String res) {
        return "<Ok>true</Ok><ErrorCode></ErrorCode><ErrorDescription></ErrorDescription><ErrorMessage></ErrorMessage>"
                + "<Res>" + res + "</Res>";
    }

    private static String unknownTransaction(int id) {
        return "<Ok>false</Ok><ErrorCode>TRA01</ErrorCode><ErrorDescription>No existe la transacción " + id
                + "</ErrorDescription><ErrorMessage>ATENCIÓN</ErrorMessage>";
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
    }

    private static String fault(String faultcode, String faultstring) {
        return envelope("<soap:Fault><faultcode>" + faultcode + "</faultcode><faultstring>"
                + escape(faultstring) + "</faultstring></soap:Fault>");
    }

    // ---- XML helpers (elements matched on local names; a named child only in its parent's
    // namespace, as an .asmx service reads a method's parameters) ----

    private static List<Element> children(Element parent, String localName) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())
                    && Objects.equals(n.getNamespaceURI(), parent.getNamespaceURI())))
                list.add((Element) n);
        }
        return list;
    }

    private static Element firstChild(Element parent) {
        return children(parent, null).get(0);
    }

    private static Element child(Element parent, String localName) {
        List<Element> list = children(parent, localName);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(Element parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? "" : e.getTextContent();
    }

    // The element written again with its children, without namespaces.
    private static String xml(Element e) {
        List<Element> kids = children(e, null);
        StringBuilder sb = new StringBuilder("<" + e.getLocalName() + ">");
        if (kids.isEmpty())
            sb.append(escape(e.getTextContent()));
        for (Element k : kids)
            sb.append(xml(k));
        return sb.append("</").append(e.getLocalName()).append(">").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

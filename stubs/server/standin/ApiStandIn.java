/*
 * Stand-in for the app's own API server (the real one can't be had here). A small HTTP server on
 * 127.0.0.1 that the app reaches through the JVM's proxy settings, so every host in the code stays as
 * written: plain http through http.proxyHost/http.proxyPort, https through https.proxyHost/https.proxyPort,
 * where it takes "CONNECT host:443" and speaks TLS as that host with a certificate from a CA made at
 * run time, which the JVM trusts through javax.net.ssl.trustStore. A request for a URL, of either
 * scheme, is answered with the file <data dir>/<path of the URL> (".json" added where the path has no
 * extension; "/" is "index") where there is one, else with HTTP 404; a file <that path>.status next to
 * it gives the HTTP status to answer with instead. Every request is recorded (method, URL, body).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.conscrypt.Conscrypt;

public class ApiStandIn {
    private static final char[] PASSWORD = "standin".toCharArray();

    /** One request as it reached the server. */
    public static class Request {
        public final String method, url, body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + body);
        }
    }

    private volatile Path dataDir;
    private final HttpServer server;
    private final ServerSocket tunnels;
    private final KeyPair caKey;
    private final X509Certificate caCert;
    private final File trustStore;
    private final Map<String, SSLContext> hosts = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public ApiStandIn(Path dataDir) throws Exception {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        caKey = KeyPairGenerator.getInstance("EC").generateKeyPair();
        caCert = certificate("API stand-in CA", null, caKey, caKey.getPrivate(), null);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin-ca", caCert);
        trustStore = File.createTempFile("standin-ca", ".p12");
        trustStore.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, PASSWORD);
        }
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accepting = new Thread(() -> {
            while (!tunnels.isClosed()) {
                try {
                    Socket client = tunnels.accept();
                    Thread tunnel = new Thread(() -> tunnel(client));
                    tunnel.setDaemon(true);
                    tunnel.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "stand-in https");
        accepting.setDaemon(true);
        accepting.start();
    }

    /** Starts a server on dataDir, points the JVM's HTTP and HTTPS proxies at it and trusts its CA. */
    public static ApiStandIn startAsProxy(Path dataDir) throws Exception {
        ApiStandIn standIn = new ApiStandIn(dataDir);
        standIn.setProxy();
        return standIn;
    }

    /** Points the JVM's HTTP and HTTPS proxies at this server and its trust store at this server's CA. */
    public void setProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** Serves another data dir from now on and forgets the requests recorded so far. */
    public void use(Path dataDir) {
        this.dataDir = dataDir;
        requests.clear();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() throws IOException {
        tunnels.close();
        server.stop(0);
    }

    /** The requests whose URL path ends with the given path; where none has come yet, waits up to a second for one. */
    public List<Request> requestsTo(String path) {
        long end = System.currentTimeMillis() + 1000;
        List<Request> found = new CopyOnWriteArrayList<>();
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            for (Request request : requests) {
                String p = URI.create(request.url).getPath();
                if (p != null && p.endsWith(path)) {
                    found.add(request);
                }
            }
            if (found.isEmpty()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        URI uri = exchange.getRequestURI();
        // a proxied http request names its whole URL; one that came through a tunnel names only its path
        String url = uri.isAbsolute() ? uri.toString() : "https://" + exchange.getRequestHeaders().getFirst("Host") + uri;
        requests.add(new Request(exchange.getRequestMethod(), url, body));
        String path = uri.getPath().replaceAll("/+", "/").replaceFirst("^/$", "/index");
        Path file = dataDir.resolve(path.substring(1)).normalize();
        if (!file.getFileName().toString().contains(".")) {
            file = file.resolveSibling(file.getFileName() + ".json");
        }
        Path statusFile = file.resolveSibling(file.getFileName() + ".status");
        boolean found = file.startsWith(dataDir) && Files.isRegularFile(file);
        int status = Files.isRegularFile(statusFile) ? Integer.parseInt(Files.readString(statusFile).trim()) : found ? 200 : 404;
        byte[] answer = found ? Files.readAllBytes(file) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Takes "CONNECT host:port", then speaks TLS as that host and hands the requests inside on to the HTTP server. */
    private void tunnel(Socket client) {
        try (Socket raw = client) {
            String[] line = readHead(raw.getInputStream()).split(" ");
            String[] hostPort = line[1].split(":");
            OutputStream answer = raw.getOutputStream();
            if (!"CONNECT".equals(line[0])) {
                answer.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            answer.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            answer.flush();
            SSLSocket tls = (SSLSocket) context(hostPort[0]).getSocketFactory()
                    .createSocket(raw, hostPort[0], Integer.parseInt(hostPort[1]), true);
            tls.setUseClientMode(false);
            try (Socket backend = new Socket("127.0.0.1", port())) {
                Thread up = new Thread(() -> copy(tls, backend));
                up.start();
                copy(backend, tls);
                up.join();
            }
        } catch (Exception ended) {
            // the client closed the tunnel or gave up on it
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            head.write(b);
            if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
                break;
            }
        }
        return head.toString(StandardCharsets.US_ASCII);
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException closed) {
            // either side went away
        }
    }

    /** A TLS server context for host, with a certificate for it signed by this server's CA. */
    private SSLContext context(String host) {
        return hosts.computeIfAbsent(host, name -> {
            try {
                KeyPair key = KeyPairGenerator.getInstance("EC").generateKeyPair();
                X509Certificate cert = certificate(name, name, key, caKey.getPrivate(), caCert);
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(null, null);
                store.setKeyEntry("host", key.getPrivate(), PASSWORD, new X509Certificate[]{cert, caCert});
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(store, PASSWORD);
                SSLContext context = SSLContext.getInstance("TLS", Conscrypt.newProvider());
                context.init(keys.getKeyManagers(), null, null);
                return context;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** A certificate for subject (a CA where host is null, else one naming host) signed by issuerKey. */
    private static X509Certificate certificate(String subject, String host, KeyPair key, PrivateKey issuerKey,
                                               X509Certificate issuer) throws Exception {
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(
                issuer == null ? new X500Name("CN=" + subject) : new X500Name(issuer.getSubjectX500Principal().getName()),
                BigInteger.valueOf(System.nanoTime()), new Date(now - 86_400_000L), new Date(now + 86_400_000L),
                new X500Name("CN=" + subject), key.getPublic());
        if (host == null) {
            builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        } else {
            builder.addExtension(Extension.subjectAlternativeName, false,
                    new GeneralNames(new GeneralName(GeneralName.dNSName, host)));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").build(issuerKey)));
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        if (name.endsWith(".pdf")) return "application/pdf";
        return "application/json; charset=utf-8";
    }
}

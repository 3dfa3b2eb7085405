package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's content server (not part of this project): a small HTTP (port 80) and
 * HTTPS (port 443) server on 127.0.0.1 serving pattern packs `patterns/<title>.zip` and sticker
 * packs `StickersZip/<name>.zip`, each made from placeholder PNGs named after the pack inside a
 * folder of that name, frames `.../LoveFrame/love_<n>_<id>_frame.png` (a border round a
 * transparent middle) with their shape masks `_s1.png`, `_s2.png` (opaque), under any folder,
 * and the more-apps API under `moreapps/`. The app's hosts (`*.example`) stay as written:
 * `hosts` beside this file, given to the JVM as `jdk.net.hosts.file`, maps them here, and `content-server.p12` (password
 * "changeit") holds the server's self-made certificate, trusted through `javax.net.ssl.trustStore`.
 * Under Robolectric, start it inside the test (e.g. in @Before), once the sandbox's TLS provider is
 * installed, so both ends of the handshake use the same one.
 */
public final class ContentServer {
    private static HttpServer http;
    private static HttpsServer https;

    private ContentServer() {
    }

    /** Starts both listeners once for this JVM; the keystore is found in stubs/contentserver. */
    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        try {
            http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        } catch (java.net.BindException alreadyServed) {
            https = HttpsServer.create();
            return;
        }
        http.createContext("/", ContentServer::handle);
        http.start();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File("stubs/contentserver/content-server.p12"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", ContentServer::handle);
        https.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String name = path.substring(path.lastIndexOf('/') + 1);
        String type = "application/zip";
        if (path.contains("/LoveFrame/") && name.matches("love_\\d+_\\d+_(frame|s1|s2)\\.png")) {
            body = frameImage(name.endsWith("_frame.png"));
            type = "image/png";
        }
        if ((path.contains("/patterns/") || path.contains("/StickersZip/")) && name.endsWith(".zip")) {
            body = pack(name.substring(0, name.length() - 4));
        }
        if (path.startsWith("/moreapps/")) {
            body = moreApps(name, exchange.getRequestURI().getQuery());
            type = name.endsWith(".png") ? "image/png" : "application/json";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * The more-apps API (base http://api.example/moreapps/): `apps?cat_id=1` lists 8 home apps,
     * `cat_id=2` 3 share apps; `install` (POST) acknowledges an install report; `icon_<n>.png`
     * an app's icon.
     */
    private static byte[] moreApps(String name, String query) throws IOException {
        String json;
        if (name.equals("apps")) {
            int count = query != null && query.contains("cat_id=2") ? 3 : 8;
            StringBuilder apps = new StringBuilder();
            for (int i = 1; i <= count; i++) {
                apps.append(i > 1 ? "," : "").append("{\"appId\":\"").append(i).append("\",\"appName\":\"App ").append(i)
                        .append("\",\"appUrl\":\"market://details?id=example.app").append(i)
                        .append("\",\"icon\":\"http://api.example/moreapps/icon_").append(i).append(".png\"}");
            }
            json = "{\"status\":\"1\",\"result\":[" + apps + "]}";
        } else if (name.equals("install")) {
            json = "{\"status\":\"1\",\"message\":\"Install received\"}";
        } else if (name.startsWith("icon_") && name.endsWith(".png")) {
            return placeholder(new Color(230, 30, 99));
        } else {
            return null;
        }
        return json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** A zip holding folder <name>/ with three placeholder images <name>_1.png .. <name>_3.png. */
    private static byte[] pack(String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            for (int i = 1; i <= 3; i++) {
                zip.putNextEntry(new ZipEntry(name + "/" + name + "_" + i + ".png"));
                zip.write(placeholder(new Color(40 * i, 120, 200)));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** A 200x200 frame: a 20 px red border round a transparent middle; or a shape mask, all opaque. */
    private static byte[] frameImage(boolean frame) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(frame ? Color.RED : Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        if (frame) {
            g.setComposite(java.awt.AlphaComposite.Clear);
            g.fillRect(20, 20, 160, 160);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] placeholder(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

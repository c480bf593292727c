// Stands in for the catalogue servers the app names (api.example, www.video-catalog.example,
// www.videosite.example, www.drama-api.example), which can't be had here. It runs on a free
// 127.0.0.1 port as the HTTP(S) proxy and computes every answer from catalogue.json.
package catalogue.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class CatalogueServer {

    private static final int PAGE_SIZE = 6;
    private static final Pattern PAGE = Pattern.compile("/Tv/riju/p/(\\d+)/type/(\\d+)");
    private static final Pattern SEARCH = Pattern.compile("/Tv/rijusou/name/(.*)");
    private static final Pattern DETAIL = Pattern.compile("/Tv/rijuxiangxi/iid/([^/]*)");
    private static final Pattern ABOUT = Pattern.compile("/about/([a-z]+\\.html)");
    private static final String[] VIDEO_FIELDS = {"id", "title", "otitle", "zhuyan", "daoyan", "m3u8", "playtime", "zhuti", "img"};
    private static final String[] DETAIL_FIELDS = {"title", "img", "playtime", "otitle", "jianjie", "daoyan", "zhuyan"};
    private static final String[] EPISODE_FIELDS = {"zhuti", "down", "weburl", "dibu", "bofang"};

    private final JSONObject data;
    private final ServerSocket serverSocket;
    private final SSLContext sslContext;
    private final byte[] png;

    private CatalogueServer(JSONObject data, SSLContext sslContext, byte[] png) throws IOException {
        this.data = data;
        this.sslContext = sslContext;
        this.png = png;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "catalogue-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Loads catalogue.json from the class path and starts serving on a free 127.0.0.1 port. */
    public static CatalogueServer start() {
        try (InputStream in = CatalogueServer.class.getClassLoader().getResourceAsStream("catalogue.json")) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return new CatalogueServer(data, sslContext(), placeholderPng());
        } catch (Exception e) {
            throw new IllegalStateException("catalogue server did not start", e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** The live data every answer is computed from; changes show in the next answer. */
    public JSONObject data() {
        return data;
    }

    /** Points the standard proxy settings at this server. */
    public void useAsProxy() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("catalogue.keystore", "target/stub-certs/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The one cover every image url gets: a solid 64x64 square. */
    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, 0x60A3D5);
        image.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "catalogue-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            String[] request = readRequest(s.getInputStream());
            Socket conn = s;
            if (request != null && request[0].equals("CONNECT")) {
                // https: confirm the tunnel, then be the server end of TLS on the same socket.
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.getOutputStream().flush();
                String host = request[1].substring(0, request[1].lastIndexOf(':'));
                SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                conn = ssl;
                request = readRequest(ssl.getInputStream());
            }
            if (request != null) {
                // The request method is not passed on, so a HEAD request gets the full body here,
                // whereas an HTTP server sends only the headers for HEAD.
                answer(conn.getOutputStream(), request[1], request[2]);
            }
            conn.close();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Reads a request: its method, its target and its Range header (or null); null at end of stream. */
    private static String[] readRequest(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        String range = null;
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            if (h.toLowerCase().startsWith("range:")) {
                range = h.substring(6).trim();
            }
        }
        return new String[]{line.substring(0, line.indexOf(' ')), line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' ')), range};
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private void answer(OutputStream out, String target, String range) throws IOException {
        // Proxy requests carry the absolute url; only its path matters.
        String path = target.startsWith("http") ? target.substring(target.indexOf('/', target.indexOf("//") + 2)) : target;
        if (path.indexOf('?') >= 0) {
            path = path.substring(0, path.indexOf('?'));
        }
        Matcher m;
        if ((m = PAGE.matcher(path)).matches()) {
            int from = (Integer.parseInt(m.group(1)) - 1) * PAGE_SIZE, index = 0;
            JSONArray results = new JSONArray();
            for (Object o : data.getJSONArray("titles")) {
                if (((JSONObject) o).getIntValue("type") == Integer.parseInt(m.group(2)) && index++ >= from && index <= from + PAGE_SIZE) {
                    results.add(pick((JSONObject) o, VIDEO_FIELDS));
                }
            }
            json(out, new JSONObject().fluentPut("results", results));
        } else if ((m = SEARCH.matcher(path)).matches()) {
            String name = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8.name());
            JSONArray results = new JSONArray();
            for (Object o : data.getJSONArray("titles")) {
                if (((JSONObject) o).getString("title").contains(name)) {
                    results.add(pick((JSONObject) o, VIDEO_FIELDS));
                }
            }
            json(out, new JSONObject().fluentPut("results", results));
        } else if ((m = DETAIL.matcher(path)).matches()) {
            JSONObject title = title(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8.name()));
            JSONObject detail = new JSONObject();
            if (title != null) {
                detail = pick(title, DETAIL_FIELDS).fluentPut("iid", title.getString("id"));
                JSONArray list = new JSONArray();
                for (Object episode : title.getJSONArray("list")) {
                    list.add(pick((JSONObject) episode, EPISODE_FIELDS));
                }
                detail.put("list", list);
            }
            json(out, detail);
        } else if (path.equals("/Tv/checkrijutv")) {
            json(out, pick(data, new String[]{"update", "updateurl"}));
        } else if ((m = ABOUT.matcher(path)).matches() && data.getJSONObject("pages").containsKey(m.group(1))) {
            send(out, "200 OK", "text/html; charset=utf-8", data.getJSONObject("pages").getString(m.group(1)).getBytes(StandardCharsets.UTF_8), null);
        } else if (path.startsWith("/img/") && owner(path) != null) {
            send(out, "200 OK", "image/png", png, null);
        } else if (path.endsWith(".mp4") && owner(path) != null) {
            // As a file server: "bytes=a-b" or "bytes=a-" gets 206 and that slice, no Range the whole file.
            int size = owner(path).getIntValue("size");
            boolean partial = range != null && range.startsWith("bytes=");
            int from = partial ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
            String end = partial ? range.substring(range.indexOf('-') + 1).trim() : "";
            int to = end.isEmpty() ? size - 1 : Math.min(Integer.parseInt(end), size - 1);
            // A range whose start lies past the last byte gets 206 here, with Content-Length 0 and
            // an empty body, whereas an HTTP file server answers 416 Range Not Satisfiable.
            head(out, partial ? "206 Partial Content" : "200 OK", "video/mp4", Math.max(to - from + 1, 0),
                    partial ? "Content-Range: bytes " + from + "-" + to + "/" + size + "\r\n" : null);
            // The byte at position p is (byte) p; it goes out in pieces, as a file is read.
            byte[] piece = new byte[64 * 1024];
            for (int at = from; at <= to; at += piece.length) {
                int length = Math.min(piece.length, to - at + 1);
                for (int i = 0; i < length; i++) {
                    piece[i] = (byte) (at + i);
                }
                out.write(piece, 0, length);
            }
            out.flush();
        } else {
            send(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.US_ASCII), null);
        }
    }

    private JSONObject title(String id) {
        for (Object o : data.getJSONArray("titles")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The title whose cover or one of whose episode files has this path. */
    private JSONObject owner(String path) {
        for (Object o : data.getJSONArray("titles")) {
            JSONObject title = (JSONObject) o;
            if (path.equals(pathOf(title.getString("img")))) {
                return title;
            }
            for (Object episode : title.getJSONArray("list")) {
                if (path.equals(pathOf(((JSONObject) episode).getString("down")))) {
                    return title;
                }
            }
        }
        return null;
    }

    private static String pathOf(String url) {
        return url == null || url.isEmpty() ? null : URI.create(url).getPath();
    }

    private static JSONObject pick(JSONObject from, String[] fields) {
        JSONObject to = new JSONObject(true);
        for (String field : fields) {
            if (from.containsKey(field)) {
                to.put(field, from.get(field));
            }
        }
        return to;
    }

    private static void json(OutputStream out, JSONObject body) throws IOException {
        send(out, "200 OK", "application/json; charset=utf-8", body.toJSONString().getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(OutputStream out, String status, String type, byte[] body, String extraHeader) throws IOException {
        head(out, status, type, body.length, extraHeader);
        out.write(body);
        out.flush();
    }

    private static void head(OutputStream out, String status, String type, int length, String extraHeader) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + length + "\r\n"
                + (extraHeader == null ? "" : extraHeader) + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
    }
}

// Stand-in for the app's backend API server: serving frames, sticker headers/packs and their images on 127.0.0.1.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    /** Server frames per category (the app's Constants keys, plus one category the app does not have). */
    private static final Map<String, Integer> FRAMES = new LinkedHashMap<>();

    static {
        FRAMES.put("portrait_greenery", 2);
        FRAMES.put("portrait_sea", 2);
        FRAMES.put("portrait_sky", 2);
        FRAMES.put("portrait_neon", 2);
        FRAMES.put("portrait_mountain", 7);
        FRAMES.put("portrait_desert", 7);
        FRAMES.put("landscape_greenery", 2);
        FRAMES.put("landscape_sea", 2);
        FRAMES.put("landscape_sky", 2);
        FRAMES.put("landscape_neon", 2);
        FRAMES.put("landscape_mountain", 7);
        FRAMES.put("landscape_desert", 7);
        FRAMES.put("landscape_sunmoon", 7);
        FRAMES.put("portrait_flowers", 2);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        String framesJson = framesJson(baseUrl);
        Set<String> frameImages = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> e : FRAMES.entrySet()) {
            for (int n = 1; n <= e.getValue(); n++) {
                frameImages.add(e.getKey() + "_" + n);
            }
        }

        server.createContext("/", ex -> send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/frames", ex -> send(ex, 200, "application/json; charset=utf-8", framesJson.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/images/frames/", ex -> {
            String path = ex.getRequestURI().getPath();
            String name = path.substring("/images/frames/".length());
            if (!name.endsWith(".png")) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            name = name.substring(0, name.length() - 4);
            boolean thumb = name.endsWith("_thumb");
            boolean mask = name.endsWith("_mask");
            String base = thumb ? name.substring(0, name.length() - 6) : mask ? name.substring(0, name.length() - 5) : name;
            if (!frameImages.contains(base)) {
                send(ex, 404, "text/plain; charset=utf-8", "Not found\n".getBytes(StandardCharsets.UTF_8));
            } else {
                boolean landscape = base.startsWith("landscape_");
                int w = landscape ? 640 : 360;
                int h = landscape ? 360 : 640;
                if (thumb) {
                    w /= 2;
                    h /= 2;
                }
                send(ex, 200, "image/png", mask ? maskPng(w, h) : solidPng(base, w, h));
            }
        });

        StickersApi.register(server, baseUrl);

        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = start(port);
        System.out.println("API server on http://127.0.0.1:" + server.getAddress().getPort());
        new CountDownLatch(1).await();
    }

    private static String framesJson(String baseUrl) {
        StringBuilder sb = new StringBuilder("{\"apps\":[");
        boolean first = true;
        for (Map.Entry<String, Integer> e : FRAMES.entrySet()) {
            for (int n = 1; n <= e.getValue(); n++) {
                String url = baseUrl + "/images/frames/" + e.getKey() + "_" + n;
                sb.append(first ? "" : ",")
                        .append("{\"asset_category\":\"").append(e.getKey())
                        .append("\",\"asset_thumbnail\":\"").append(url).append("_thumb.png")
                        .append("\",\"asset_featured\":\"").append(url).append(".png")
                        .append("\",\"asset_mask\":\"").append(url).append("_mask.png\"}");
                first = false;
            }
        }
        return sb.append("]}").toString();
    }

    /** A solid colour derived from the name's (stable) String hash. */
    private static byte[] solidPng(String name, int w, int h) throws IOException {
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(img);
    }

    /** A white oval on a transparent ground. */
    private static byte[] maskPng(int w, int h) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillOval(w / 8, h / 8, w * 3 / 4, h * 3 / 4);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        try {
            ex.getResponseHeaders().set("Content-Type", contentType);
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }
}

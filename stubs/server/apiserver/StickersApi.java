// Stand-in for the app's sticker API: POST /stickers/headers, POST /stickers/packs and GET /stickers/img/<name>.png.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Sticker categories and their stickers. Request bodies (the app's HeaderBody / PacksBody, made by Gson):
 * headers {"common":"true","trending":"true","app":"14"}, packs {"access":"14","type":"sticker","categ_id":3}.
 * Answers: headers [{"id","name","access","type","event"}], packs [{"id","pack_file","event"}] of the category
 * whose id is the body's categ_id ([] for none). Both sticker screens lock a header whose access is the app's
 * own code, "14": here Gold and Neon; the others are free.
 */
public class StickersApi {

    /** id, name, access, number of stickers. */
    private static final String[][] CATEGORIES = {
            {"1", "Shapes", "7", "6"},
            {"2", "Hearts", "21", "5"},
            {"3", "Gold", "14", "4"},
            {"4", "Stars", "9", "5"},
            {"5", "Neon", "14", "3"},
    };

    private static final String TYPE = "sticker";

    public static void register(HttpServer server, String baseUrl) {
        server.createContext("/stickers/headers", ex -> json(ex, headersJson()));
        server.createContext("/stickers/packs", ex -> json(ex, packsJson(baseUrl, field(readBody(ex), "categ_id"))));

        server.createContext("/stickers/img/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/stickers/img/".length());
            if (!name.endsWith(".png") || !isSticker(name.substring(0, name.length() - 4))) {
                text(ex, 404, "Not found\n");
            } else {
                ApiServer.send(ex, 200, "image/png", stickerPng(name.substring(0, name.length() - 4)));
            }
        });
    }

    private static String headersJson() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < CATEGORIES.length; i++) {
            String[] c = CATEGORIES[i];
            sb.append(i == 0 ? "" : ",")
                    .append("{\"id\":\"").append(c[0])
                    .append("\",\"name\":\"").append(c[1])
                    .append("\",\"access\":\"").append(c[2])
                    .append("\",\"type\":\"").append(TYPE)
                    .append("\",\"event\":\"stkr_").append(slug(c)).append("\"}");
        }
        return sb.append("]").toString();
    }

    private static String packsJson(String baseUrl, String categId) {
        StringBuilder sb = new StringBuilder("[");
        for (String[] c : CATEGORIES) {
            if (!c[0].equals(categId)) {
                continue;
            }
            int count = Integer.parseInt(c[3]);
            for (int n = 1; n <= count; n++) {
                String name = slug(c) + "_" + n;
                sb.append(n == 1 ? "" : ",")
                        .append("{\"id\":\"").append(c[0]).append(n)
                        .append("\",\"pack_file\":\"").append(baseUrl).append("/stickers/img/").append(name)
                        .append(".png\",\"event\":\"stkr_").append(name).append("\"}");
            }
        }
        return sb.append("]").toString();
    }

    private static String slug(String[] category) {
        return category[1].toLowerCase();
    }

    private static boolean isSticker(String name) {
        for (String[] c : CATEGORIES) {
            for (int n = 1; n <= Integer.parseInt(c[3]); n++) {
                if (name.equals(slug(c) + "_" + n)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The value of "key" in a flat JSON object: a string's text, or a number/true/false as written; null if absent. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+|true|false))")
                .matcher(json);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    /** A solid shape on a transparent ground; the shape and colour follow from the name. */
    private static byte[] stickerPng(String name) throws IOException {
        int size = 128;
        int hash = name.hashCode();
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(((hash >>> 8) & 0xffff) / 65536f, 0.8f, 0.9f));
        int n = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
        switch (n % 4) {
            case 1:
                g.fillOval(12, 12, size - 24, size - 24);
                break;
            case 2:
                g.fillRect(16, 16, size - 32, size - 32);
                break;
            case 3:
                g.fillPolygon(new int[]{size / 2, size - 12, 12}, new int[]{12, size - 16, size - 16}, 3);
                break;
            default:
                Polygon star = new Polygon();
                for (int i = 0; i < 10; i++) {
                    double r = i % 2 == 0 ? size * 0.46 : size * 0.2;
                    double a = -Math.PI / 2 + i * Math.PI / 5;
                    star.addPoint((int) Math.round(size / 2.0 + r * Math.cos(a)), (int) Math.round(size / 2.0 + r * Math.sin(a)));
                }
                g.fillPolygon(star);
        }
        g.dispose();
        return ApiServer.png(img);
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int r; (r = in.read(buf)) != -1; ) {
                out.write(buf, 0, r);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void json(HttpExchange ex, String body) throws IOException {
        ApiServer.send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        ApiServer.send(ex, status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}

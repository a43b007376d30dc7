// Stands in for the app's PHP backend: an HTTP server on 127.0.0.1 answering every
// <root>/index.php/<module>/<controller>/<action> the app posts to, from state kept in memory (State, seeded from
// seed.json). Uploaded files are kept in a temp directory and served back under <root>/uploads/; seed images under
// <root>/images/ are plain generated PNGs. The SMS gateway's stand-in is this console.
package stubserver;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Response;

import static fi.iki.elonen.NanoHTTPD.newFixedLengthResponse;

public class StubServer {

    /** A message for the user: answered as code 30000. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    interface H {
        Object handle(Req r);
    }

    private static final Map<String, H> AUTH = new HashMap<>(), OPEN = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static NanoHTTPD server;
    private static String url;
    private static File uploads;
    static State st;
    /** For tests: while set, every request fails as an unreachable backend's would (HTTP 503). */
    public static volatile boolean down;

    /** Starts the one server of this class loader (port: system property stubserver.port, else a free one), points
     *  the app at it (system property flasherrands.backend) and returns its root URL. */
    public static synchronized String start() {
        if (url != null) return url;
        try {
            System.setProperty("java.awt.headless", "true");
            reset();
            AccountApi.register();
            OrderApi.register();
            TaskApi.register();
            uploads = Files.createTempDirectory("stubserver").toFile();
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                File[] kept = uploads.listFiles();
                if (kept != null) for (File f : kept) f.delete();
                uploads.delete();
            }));
            server = new NanoHTTPD("127.0.0.1", Integer.parseInt(System.getProperty("stubserver.port", "0"))) {
                @Override
                public Response serve(IHTTPSession s) {
                    return StubServer.serve(s);
                }
            };
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            url = "http://127.0.0.1:" + server.getListeningPort() + "/";
            System.setProperty("flasherrands.backend", url);
            return url;
        } catch (Exception e) {
            throw new IllegalStateException("stubserver: cannot start", e);
        }
    }

    /** Reloads the seed state (every account, order, task, token and code as seed.json has them). */
    public static synchronized void reset() {
        st = State.load();
        down = false;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("stub server: " + start());
        Thread.sleep(Long.MAX_VALUE);
    }

    // ---- for tests ----

    public static State state() {
        return st;
    }

    public static State.Account account(String mobile) {
        return st.account(mobile);
    }

    public static State.Order order(String id) {
        return st.order(id);
    }

    public static State.Task task(String id) {
        return st.task(id);
    }

    /** The last verification code "sent" to a phone, or null. */
    public static String lastSmsCode(String mobile) {
        return st.codes.get(mobile);
    }

    /** A fresh token for an account, as a login gives it. */
    public static synchronized String login(String mobile) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, st.account(mobile).id);
        return token;
    }

    // ---- routes ----

    /** a path that needs a valid token */
    static void auth(String path, H h) {
        AUTH.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** a path anyone may call */
    static void open(String path, H h) {
        OPEN.put(path.toLowerCase(Locale.ROOT), h);
    }

    private static Response serve(IHTTPSession s) {
        if (down) return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain; charset=UTF-8", "503");
        String path = s.getUri().replaceAll("^/+", "");
        String key = path.toLowerCase(Locale.ROOT);
        Map<String, String> params = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        try {
            String type = s.getHeaders().get("content-type");
            if (s.getMethod() == NanoHTTPD.Method.POST && type != null
                    && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                multipart(s, type, params, files);
            } else if (s.getMethod() == NanoHTTPD.Method.POST) {
                if (type != null && !type.toLowerCase(Locale.ROOT).contains("charset")) {
                    s.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                s.parseBody(new HashMap<String, String>());
            }
            for (Map.Entry<String, List<String>> e : s.getParameters().entrySet()) {
                if (!e.getValue().isEmpty() && !params.containsKey(e.getKey())) params.put(e.getKey(), e.getValue().get(0));
            }
            if (key.equals("index.php/access/config/list_users_know")) {
                return html("用户须知", st.config.users_know);
            }
            if (key.startsWith("index.php/")) {
                key = key.substring("index.php/".length());
                H h = AUTH.get(key);
                boolean auth = h != null;
                if (h == null) h = OPEN.get(key);
                if (h == null) return notFound();
                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8",
                        GSON.toJson(call(h, auth, new Req(params, files))));
            }
            if (key.startsWith("uploads/")) {
                File f = new File(uploads, path.substring("uploads/".length()));
                if (!f.isFile() || !f.getParentFile().equals(uploads)) return notFound();
                return newFixedLengthResponse(Response.Status.OK, mime(f.getName()), new FileInputStream(f), f.length());
            }
            if (key.startsWith("images/") && key.endsWith(".png")) {
                byte[] png = png(key);
                return newFixedLengthResponse(Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
            }
            for (State.Banner b : st.banners) {
                if (b.p_url.equalsIgnoreCase(path)) return html(b.title, b.html);
            }
            return notFound();
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain; charset=UTF-8", String.valueOf(e));
        }
    }

    /** Reads a multipart/form-data body: text parts into params (UTF-8); file parts are kept in the uploads
     *  directory and files maps each part's name to its stored path ("uploads/<name>"). */
    private static void multipart(IHTTPSession s, String type, Map<String, String> params, Map<String, String> files)
            throws java.io.IOException {
        java.util.regex.Matcher b = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        int length = Integer.parseInt(s.getHeaders().get("content-length"));
        byte[] body = new byte[length];
        java.io.DataInputStream in = new java.io.DataInputStream(s.getInputStream());
        in.readFully(body);
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.startsWith("\r\n")) continue;
            String headers = utf8(part.substring(0, head));
            String data = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                if (data.isEmpty()) continue;
                String ext = file.group(1).replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1").toLowerCase(Locale.ROOT);
                String stored = UUID.randomUUID().toString().replace("-", "") + (ext.isEmpty() ? ".jpg" : ext);
                Files.write(new File(uploads, stored).toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
                files.put(name.group(1), "uploads/" + stored);
                params.put(name.group(1), utf8(file.group(1)));
            } else {
                params.put(name.group(1), utf8(data));
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> call(H h, boolean auth, Req r) {
        synchronized (StubServer.class) {
            if (auth) {
                String id = st.tokens.get(r.s("token"));
                r.acc = id == null ? null : st.accountById(id);
                if (r.acc == null) return envelope("20000", "登录已过期，请重新登录", "");
            }
            try {
                Object result = h.handle(r);
                return envelope("10000", r.msg, result);
            } catch (Fail f) {
                return envelope("30000", f.getMessage(), "");
            }
        }
    }

    static Map<String, Object> envelope(String code, String message, Object resultCode) {
        return o("code", code, "message", message, "resultCode", resultCode);
    }

    /** A JSON object in key order; numbers become strings, null becomes "". */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            m.put((String) kv[i], v == null ? "" : v instanceof Number ? String.valueOf(v) : v);
        }
        return m;
    }

    /** One page (1-based, 10 a page) of a list. */
    static <T> List<T> page(List<T> all, Req r) {
        int from = Math.min(all.size(), (r.page() - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    private static Response notFound() {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain; charset=UTF-8", "404 Not Found");
    }

    private static Response html(String title, String body) {
        return newFixedLengthResponse(Response.Status.OK, "text/html; charset=UTF-8",
                "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                        + title + "</h3>" + body + "</body></html>");
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /** A small PNG in one plain colour picked from the name. */
    private static byte[] png(String name) throws java.io.IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The parameters and uploaded file parts of one call, and the account its token belongs to. */
    static final class Req {
        final Map<String, String> p, files;
        State.Account acc;
        /** the message of a successful answer */
        String msg = "成功";

        Req(Map<String, String> p, Map<String, String> files) {
            this.p = p;
            this.files = files;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String message) {
            String v = s(k);
            if (v.isEmpty() || v.equals("null")) throw new Fail(message);
            return v;
        }

        /** a number that is not negative (0 when absent) */
        double num(String k, String message) {
            String v = s(k);
            if (v.isEmpty() || v.equals("null")) return 0;
            try {
                double d = Double.parseDouble(v);
                if (d < 0 || Double.isNaN(d) || Double.isInfinite(d)) throw new Fail(message);
                return State.round(d);
            } catch (NumberFormatException e) {
                throw new Fail(message);
            }
        }

        double positive(String k, String message) {
            double d = num(k, message);
            if (d <= 0) throw new Fail(message);
            return d;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** the stored path ("uploads/<name>") of an uploaded file part, or null when not sent */
        String file(String k) {
            return files.get(k);
        }

        static boolean phone(String v) {
            return v.matches("1\\d{10}");
        }
    }
}

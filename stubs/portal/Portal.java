// Stand-in for the app's portal (its HTTP API and media upload server), which cannot be had: it answers from a data folder and records what the app sends.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The portal's HTTP API, served on 127.0.0.1 at an ephemeral port and reached as an HTTP proxy:
 * set {@code http.proxyHost=127.0.0.1} and {@code http.proxyPort=getPort()}, so requests arrive in
 * proxy form ({@code GET http://slb.portal.example/Interface/X.ashx?action=Y HTTP/1.1}). Plain
 * (origin-form) requests are taken as well.
 *
 * <p>Each request is answered with a file of the data folder, chosen by the request's path and its
 * {@code action} parameter (from the query, else from a urlencoded form body); the host and the rest
 * of the query are ignored. The path is lowercased (the portal is an IIS server, so "Interface/" and
 * "interface/" are the same); the action is kept as it is:
 * <pre>
 *   /Interface/OpenPicAPI.ashx?action=GetOpenPicByStID&amp;StID=0  →  &lt;data&gt;/interface/openpicapi.ashx/GetOpenPicByStID.json
 *   /Upload/2018/a.jpg (no action)                                →  &lt;data&gt;/upload/2018/a.jpg
 * </pre>
 * The content type comes from the file's extension; where there is no file the answer is 404 with
 * an empty body. GET, POST and HEAD are served. Every request is recorded, in order.
 *
 * <p>{@link #startUpload(File)} also opens the media server the app uploads to with a raw socket
 * (127.0.0.1:8888, see {@link UploadServer}).
 */
public class Portal {

    /** One request as received. */
    public static final class Request {
        public final String method;
        /** The full URL: as it stood in the request line, or built from the Host header. */
        public final String url;
        /** The request's Content-Type header, or null. */
        public final String contentType;
        public final byte[] body;
        /** The body as UTF-8 text. */
        public final String text;

        Request(String method, String url, String contentType, byte[] body) {
            this.method = method;
            this.url = url;
            this.contentType = contentType;
            this.body = body;
            this.text = new String(body, StandardCharsets.UTF_8);
        }

        /** A parameter of the query, else of a urlencoded form body (URL-decoded, UTF-8), or null. */
        public String param(String name) {
            String value = param(URI.create(url).getRawQuery(), name);
            if (value == null && contentType != null
                    && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                value = param(text, name);
            }
            return value;
        }

        static String param(String encoded, String name) {
            if (encoded == null) return null;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (key.equals(name)) return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
            return null;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.length > 0 ? " [" + body.length + " bytes " + contentType + "]" : "");
        }
    }

    /** A file the upload server received whole (its Eof came): its FileName, the bytes stored, where. */
    public static final class Upload {
        public final String fileName;
        public final long size;
        public final File file;

        Upload(String fileName, long size, File file) {
            this.fileName = fileName;
            this.size = size;
            this.file = file;
        }

        @Override
        public String toString() {
            return fileName + " (" + size + " bytes)";
        }
    }

    private final File data;
    private final List<Request> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private UploadServer upload;

    /** A portal answering from {@code dataFolder}; {@link #start()} serves it. */
    public Portal(File dataFolder) {
        this.data = dataFolder;
    }

    /** Binds 127.0.0.1 on an ephemeral port and starts answering. */
    public synchronized Portal start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** Opens the media upload server on 127.0.0.1:8888 (see {@link UploadServer}); files go to {@code dir}. */
    public synchronized Portal startUpload(File dir) throws IOException {
        if (upload != null) upload.close();
        upload = new UploadServer(dir);
        return this;
    }

    /** Closes the HTTP server and the upload server, whichever are open; 8888 is free again after. */
    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
        if (upload != null) {
            upload.close();
            upload = null;
        }
    }

    /** The requests so far, in order (a copy). */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request whose URL contains {@code urlPart} (e.g. an action or a path), or null. */
    public synchronized Request last(String urlPart) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).url.contains(urlPart)) return requests.get(i);
        }
        return null;
    }

    /** Forgets the recorded requests and uploads. */
    public synchronized void clear() {
        requests.clear();
        if (upload != null) synchronized (upload) { upload.uploads.clear(); }
    }

    /** The files the upload server received whole, in order (a copy). */
    public synchronized List<Upload> uploads() {
        if (upload == null) return new ArrayList<>();
        synchronized (upload) { return new ArrayList<>(upload.uploads); }
    }

    /** The names of {@link #uploads()}. */
    public List<String> uploadedFiles() {
        List<String> names = new ArrayList<>();
        for (Upload u : uploads()) names.add(u.fileName);
        return names;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String url = uri.isAbsolute() ? uri.toString()
                    : "http://" + exchange.getRequestHeaders().getFirst("Host") + uri;
            Request request = new Request(exchange.getRequestMethod(), url,
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
            synchronized (this) {
                requests.add(request);
            }
            File file = fileFor(uri.getPath(), request);
            boolean head = request.method.equals("HEAD");
            if (file == null || !(head || request.method.equals("GET") || request.method.equals("POST"))) {
                exchange.sendResponseHeaders(file == null ? 404 : 405, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, head ? -1 : bytes.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The data file for a request (see the class comment), or null where there is none. */
    private File fileFor(String path, Request request) throws IOException {
        String action = request.param("action");
        File file = new File(data, (path == null ? "" : path).toLowerCase(Locale.ROOT));
        if (action != null) file = new File(file, action + ".json");
        String root = data.getCanonicalPath() + File.separator;
        return file.isFile() && file.getCanonicalPath().startsWith(root) ? file : null;
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".aspx")) return "text/html; charset=utf-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) { // a malformed %-escape: keep the text as it is
            return s;
        }
    }
}

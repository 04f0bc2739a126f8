// Stand-in for the app's stories back end and for the social network's public profile page, which
// can't be reached from here, and for the pictures and videos that their pages link to. It is one
// small HTTP proxy on 127.0.0.1: the app's JVM is pointed at it by settings alone (http.proxyHost/Port,
// https.proxyHost/Port, and a trust store for the https leg, where it answers CONNECT and then speaks
// TLS with a certificate that the JDK's keytool makes for the requested host). It needs none of the
// app's addresses: it tells its pages apart by the ids that it hands out itself. Every answer is built
// from an accounts file that its user writes (accounts.txt beside this file says how), read anew for
// each request. Run from the project's folder: java stubs/server/stub/StoriesServer.java ACCOUNTS-FILE
package stub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StoriesServer {
    private static final String PASSWORD = "changeit";
    private static final Path VIDEO = Paths.get("stubs", "server", "video.mp4");
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9._-]*$");
    private static final Pattern HIGHLIGHT = Pattern.compile("(.+)-highlight-(\\d+)");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.000Z'").withZone(ZoneOffset.UTC);

    private final Path accounts;
    private final ServerSocket socket;
    private final Path keys;
    private final Map<String, SSLContext> tls = new HashMap<>();

    private StoriesServer(Path accounts) throws IOException {
        this.accounts = accounts;
        this.socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        this.keys = Files.createTempDirectory("stories-server");
        // A certificate authority of its own, whose certificate alone makes the trust store.
        keytool("-genkeypair", "-alias", "ca", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=stories-server", "-ext", "bc:c", "-keystore", "ca.p12");
        keytool("-exportcert", "-alias", "ca", "-rfc", "-file", "ca.pem", "-keystore", "ca.p12");
        keytool("-importcert", "-noprompt", "-alias", "ca", "-file", "ca.pem", "-keystore", "trust.p12");
    }

    /** Starts the server on a free port of 127.0.0.1, answering from the given accounts file. */
    public static StoriesServer start(Path accounts) throws IOException {
        StoriesServer server = new StoriesServer(accounts);
        Thread loop = new Thread(server::accept, "stories-server");
        loop.setDaemon(true);
        loop.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public Path trustStore() {
        return keys.resolve("trust.p12");
    }

    /** Points this JVM's http and https requests at the server, as a JVM started with these settings. */
    public void pointThisJvmAtIt() {
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public static void main(String[] args) throws Exception {
        StoriesServer server = start(Paths.get(args[0]));
        System.out.println("port " + server.port());
        System.out.println("trust store " + server.trustStore() + " (password " + PASSWORD + ", type PKCS12)");
        Thread.currentThread().join();
    }

    private void accept() {
        while (true) {
            try {
                Socket client = socket.accept();
                new Thread(() -> serve(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket connection = client) {
            InputStream in = connection.getInputStream();
            String[] request = readRequest(in);
            if (request[0].equals("CONNECT")) {
                String host = request[1].substring(0, request[1].lastIndexOf(':'));
                connection.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                SSLSocket secure = (SSLSocket) contextFor(host).getSocketFactory().createSocket(connection, host, connection.getPort(), false);
                secure.setUseClientMode(false);
                // Only the first request inside the tunnel is read and answered, whatever its
                // method, and then the socket closes. An HTTP/1.1 server would go on reading
                // further requests on the same connection. The Connection: close header that send
                // writes tells the client to expect the close.
                String[] inner = readRequest(secure.getInputStream());
                publicProfile(inner[1], secure.getOutputStream());
                secure.close();
            } else {
                String path = request[1].replaceFirst("^[a-z]+://[^/]*", "");
                // The request method is never looked at here either, so any method gets the same
                // answer as GET. Each plain connection likewise serves exactly one request before
                // it is closed.
                answer(path, connection.getOutputStream());
            }
        } catch (Exception e) {
            System.out.println("stories-server: " + e);
        }
    }

    /** Reads a request line and its headers, byte by byte so that nothing after them is taken. */
    private static String[] readRequest(InputStream in) throws IOException {
        String first = readLine(in);
        while (!readLine(in).isEmpty()) {
            // headers are not needed
        }
        String[] parts = first.split(" ");
        return new String[] {parts[0], first.substring(parts[0].length() + 1, first.lastIndexOf(' '))};
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static void send(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static void sendPage(OutputStream out, String page) throws IOException {
        send(out, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void answer(String path, OutputStream out) throws IOException {
        if (path.startsWith("/picture/")) {
            send(out, 200, "image/jpeg", picture(path.substring("/picture/".length(), path.indexOf(".jpg"))));
        } else if (path.startsWith("/video/")) {
            send(out, 200, "video/mp4", Files.readAllBytes(VIDEO));
        } else {
            Map<String, Account> known;
            try {
                known = read(accounts);
            } catch (IOException | RuntimeException e) {
                sendPage(out, "<!DOCTYPE html><html><body><pre>MISCONF Redis is configured to save RDB snapshots, but it's currently"
                        + " unable to persist to disk. (" + e.getMessage() + ")</pre></body></html>\n");
                return;
            }
            Matcher id = ID.matcher(path);
            id.find();
            sendPage(out, backEnd(id.group(), known));
        }
    }

    /** The back end's pages: NAME-stories and NAME-highlight-N are the ids that its profile page links. */
    private String backEnd(String id, Map<String, Account> known) {
        String owner = id.replaceFirst("(-stories|-highlight-\\d+)$", "").toLowerCase(Locale.ROOT);
        Matcher highlighted = HIGHLIGHT.matcher(id);
        if (id.endsWith("-stories") && known.containsKey(owner)) {
            return storyList(known.get(owner).stories);
        }
        if (highlighted.matches() && known.containsKey(owner)) {
            List<Highlight> highlights = known.get(owner).highlights;
            int n = Integer.parseInt(highlighted.group(2));
            return storyList(n < highlights.size() ? highlights.get(n).stories : List.of());
        }
        Account account = known.get(id.toLowerCase(Locale.ROOT));
        if (account == null) {
            return "<!DOCTYPE html><html><body><h2>Sorry, this username isn't available.</h2></body></html>\n";
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>\n<header class=\"jsx-2934449952\">")
                .append("<a class=\"jsx-2934449952 user\" href=\"/stories/").append(account.name).append("-stories\">")
                .append("<div class=\"jsx-2934449952\"><img src=\"").append(pictureLink(account.photo, "photo")).append("\"></div></a>\n")
                .append("<h1 class=\"jsx-2934449952 username\">").append(account.name).append("</h1></header>\n");
        if (account.isPrivate) {
            page.append("<h2>This Account is Private</h2>\n");
        } else {
            page.append("<strong class=\"jsx-2919441473\">").append(account.stories.size()).append("<!-- --> stories</strong>\n");
            account.stories.stream().map(s -> s.time).max(Instant::compareTo).ifPresent(last ->
                    page.append("<time datetime=\"").append(ISO.format(last)).append("\">").append(ago(last)).append("</time>\n"));
            for (int i = 0; i < account.highlights.size(); i++) {
                Highlight highlight = account.highlights.get(i);
                page.append("<div class=\"jsx-2521016335\"><a class=\"jsx-2521016335 highlight\" href=\"/highlights/")
                        .append(account.name).append("-highlight-").append(i).append("\"><img alt=\"").append(highlight.title)
                        .append("\" src=\"").append(pictureLink(highlight.cover, "highlight")).append("\"></a></div>\n");
            }
        }
        return page.append("<script>{\"username\":\"").append(account.name).append("\",\"full_name\":\"").append(account.fullName)
                .append("\"}</script>\n</body></html>\n").toString();
    }

    /** A stories page: each story's time, its media link and, in its data, taken_at in seconds. */
    private String storyList(List<Story> stories) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body>\n");
        for (int i = 0; i < stories.size(); i++) {
            Story story = stories.get(i);
            String link = story.video ? "http://127.0.0.1:" + port() + "/video/" + (i + 1) + ".mp4" : pictureLink(story.colour, "story" + (i + 1));
            page.append("<div class=\"jsx-3477092318 story\" data-item='{\"taken_at\":").append(story.time.getEpochSecond())
                    .append(",\"is_video\":").append(story.video).append("}'><div class=\"jsx-3477092318 date\"><time datetime=\"")
                    .append(ISO.format(story.time)).append("\" class=\"jsx-3477092318\">").append(ago(story.time)).append("</time></div>")
                    .append("<div class=\"jsx-3477092318 download\"><a href=\"").append(link).append("\">Download</a></div></div>\n");
        }
        return page.append("</body></html>\n").toString();
    }

    private String pictureLink(String colour, String name) {
        return "http://127.0.0.1:" + port() + "/picture/" + colour + ".jpg?" + name;
    }

    /** A small JPEG of one colour, given as six hex digits. */
    private static byte[] picture(String colour) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(Integer.parseInt(colour, 16)));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }

    /** The public profile page: the account's counts in its data, or 404 for a name it doesn't hold. */
    private void publicProfile(String path, OutputStream out) throws IOException {
        String name = path.replaceAll("[?#].*", "").replace("/", "").toLowerCase(Locale.ROOT);
        Account account;
        try {
            account = read(accounts).get(name);
        } catch (IOException | RuntimeException e) {
            account = null;
        }
        if (account == null) {
            send(out, 404, "text/html", "<!DOCTYPE html><html><body>Page Not Found</body></html>\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        sendPage(out, "<!DOCTYPE html><html><body><script>{\"user\":{\"edge_followed_by\":{\"count\":" + account.followers
                + "},\"edge_follow\":{\"count\":" + account.following + "},\"full_name\":\"" + account.fullName
                + "\",\"edge_owner_to_timeline_media\":{\"count\":" + account.posts + ",\"edges\":[]}}}</script></body></html>\n");
    }

    /** Relative time in the wording that the app translates: "about 2 hours ago", "over 1 year ago". */
    static String ago(Instant time) {
        long seconds = Math.max(0, Duration.between(time, Instant.now()).getSeconds());
        long minutes = seconds / 60, hours = minutes / 60, days = hours / 24;
        if (minutes < 1) {
            return "less than a minute ago";
        } else if (hours < 1) {
            return count(minutes, "minute") + " ago";
        } else if (days < 1) {
            return "about " + count(hours, "hour") + " ago";
        } else if (days < 30) {
            return count(days, "day") + " ago";
        } else if (days < 365) {
            return count(days / 30, "month") + " ago";
        }
        return "over " + count(days / 365, "year") + " ago";
    }

    private static String count(long n, String unit) {
        return n + " " + unit + (n == 1 ? "" : "s");
    }

    private SSLContext contextFor(String host) throws Exception {
        synchronized (tls) {
            if (!tls.containsKey(host)) {
                String store = "host-" + tls.size() + ".p12";
                keytool("-genkeypair", "-alias", "host", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=" + host, "-keystore", store);
                keytool("-certreq", "-alias", "host", "-file", "host.csr", "-keystore", store);
                keytool("-gencert", "-alias", "ca", "-infile", "host.csr", "-outfile", "host.pem", "-validity", "30", "-ext", "san=dns:" + host, "-keystore", "ca.p12");
                keytool("-importcert", "-noprompt", "-alias", "ca", "-file", "ca.pem", "-keystore", store);
                keytool("-importcert", "-noprompt", "-alias", "host", "-file", "host.pem", "-keystore", store);
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(keys.resolve(store))) {
                    keyStore.load(in, PASSWORD.toCharArray());
                }
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore, PASSWORD.toCharArray());
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(factory.getKeyManagers(), null, null);
                tls.put(host, context);
            }
            return tls.get(host);
        }
    }

    private void keytool(String... args) throws IOException {
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString()));
        command.addAll(List.of(args));
        command.addAll(List.of("-storetype", "PKCS12", "-storepass", PASSWORD));
        Process process = new ProcessBuilder(command).directory(keys.toFile()).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + ": " + output);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    static class Story {
        boolean video;
        String colour;
        Instant time;
    }

    static class Highlight {
        String title;
        String cover = "888888";
        List<Story> stories = new ArrayList<>();
    }

    static class Account {
        String name;
        String fullName = "";
        String photo = "888888";
        boolean isPrivate;
        long posts, followers, following;
        List<Story> stories = new ArrayList<>();
        List<Highlight> highlights = new ArrayList<>();
    }

    /** Reads the accounts file (its format is told in accounts.txt); names are matched ignoring case. */
    static Map<String, Account> read(Path file) throws IOException {
        Map<String, Account> known = new LinkedHashMap<>();
        Account account = null;
        int number = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            number++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String key = line.split("\\s+", 2)[0];
            String value = line.substring(key.length()).trim();
            if (key.equals("account")) {
                account = new Account();
                account.name = value;
                known.put(value.toLowerCase(Locale.ROOT), account);
                continue;
            }
            if (account == null) {
                throw new IOException("line " + number + ": no account before it");
            }
            Highlight highlight = account.highlights.isEmpty() ? null : account.highlights.get(account.highlights.size() - 1);
            switch (key) {
                case "full_name": account.fullName = value; break;
                case "private": account.isPrivate = value.equals("yes"); break;
                case "posts": account.posts = Long.parseLong(value); break;
                case "followers": account.followers = Long.parseLong(value); break;
                case "following": account.following = Long.parseLong(value); break;
                case "photo": account.photo = colour(value); break;
                case "highlight":
                    account.highlights.add(new Highlight());
                    account.highlights.get(account.highlights.size() - 1).title = value;
                    break;
                case "cover": highlight.cover = colour(value); break;
                case "story": {
                    String[] parts = value.split("\\s+");
                    Story story = new Story();
                    story.video = parts[0].equals("video");
                    story.colour = story.video ? null : colour(parts[1]);
                    story.time = Instant.parse(parts[parts.length - 1]).truncatedTo(ChronoUnit.SECONDS);
                    (highlight == null ? account.stories : highlight.stories).add(story);
                    break;
                }
                default: throw new IOException("line " + number + ": unknown key " + key);
            }
        }
        return known;
    }

    private static String colour(String value) {
        if (!value.matches("#[0-9a-fA-F]{6}")) {
            throw new IllegalArgumentException("not a colour: " + value);
        }
        return value.substring(1).toLowerCase(Locale.ROOT);
    }
}

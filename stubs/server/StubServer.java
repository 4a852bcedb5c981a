/*
 * Stand-in for the app's remote server, which this copy can't have: a small HTTP/1.1 server
 * that answers each GET (or HEAD) with the file of its data folder named by the request path;
 * where a file is named with the path and its query ("search?q=a"), that file answers first;
 * the file "index" answers the root.
 * It honours Range, as downloads resume, and closes each connection after its reply.
 * Run: java stubs/server/StubServer.java DATA_FOLDER [PORT]
 */
package stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");
    private final ServerSocket socket;
    private final Path data;

    public StubServer(Path data, int port) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stub-server");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> answer(client), "stub-client");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The file that answers a request target (path and query), or null. */
    Path resolve(String target) {
        String name = URLDecoder.decode(target, StandardCharsets.UTF_8).replaceFirst("^/+", "");
        if (name.isEmpty()) {
            name = "index";
        }
        for (String candidate : new String[]{name, name.replaceFirst("\\?.*", "")}) {
            Path file = data.resolve(candidate).normalize();
            if (file.startsWith(data) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }

    private void answer(Socket client) {
        try (client; OutputStream out = client.getOutputStream()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(in.readLine()).split(" ");
            String range = null;
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                    range = line.substring(6).trim();
                }
            }
            Path file = request.length < 2 ? null : resolve(request[1]);
            if (file == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            long size = Files.size(file);
            long start = 0;
            long end = size - 1;
            String status = "200 OK";
            String extra = "";
            Matcher m = range == null ? null : RANGE.matcher(range);
            if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
                if (m.group(1).isEmpty()) {
                    start = Math.max(0, size - Long.parseLong(m.group(2)));
                } else {
                    start = Long.parseLong(m.group(1));
                    if (!m.group(2).isEmpty()) {
                        end = Math.min(end, Long.parseLong(m.group(2)));
                    }
                }
                if (start > end) {
                    out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + size
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                status = "206 Partial Content";
                extra = "Content-Range: bytes " + start + "-" + end + "/" + size + "\r\n";
            }
            String type = Files.probeContentType(file);
            long length = end - start + 1;
            out.write(("HTTP/1.1 " + status + "\r\n" + extra
                    + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n"
                    + "Accept-Ranges: bytes\r\nContent-Length: " + length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            if (request[0].equals("HEAD")) {
                return;
            }
            try (RandomAccessFile body = new RandomAccessFile(file.toFile(), "r")) {
                body.seek(start);
                byte[] buffer = new byte[8192];
                while (length > 0) {
                    int n = body.read(buffer, 0, (int) Math.min(buffer.length, length));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    length -= n;
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        StubServer server = new StubServer(Paths.get(args.length > 0 ? args[0] : "stubs/data"), port);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }
}

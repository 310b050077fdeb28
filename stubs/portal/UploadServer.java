// Stand-in for the app's portal (its HTTP API and media upload server), which cannot be had: it answers from a data folder and records what the app sends.
package portal;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The media server the app uploads to with a raw socket (com.evnedor.base.utils.UploadFileConn,
 * FileUpload), on 127.0.0.1:8888, the port the app hard-codes. The client sends one byte 0x02, then
 * packets: a little-endian int32 length of the rest of the packet, a little-endian int32 text length,
 * the text ("[Request]\r\nCommand=X\r\nKey=Value...") and, for Data, the file bytes. Answers:
 * <ul>
 * <li>Login (UserName, Password): none; the client needs none.
 * <li>Upload (DirName, FileName): "[Response]\r\nCommand=Upload\r\nFileSize=n", n the bytes of the
 *     file already stored (0 for a new one); the client sends the rest from there.
 * <li>Data: the bytes are appended to the file. Eof (FileSize): "[Response]\r\nCommand=Eof\r\nCode=0",
 *     and the file is recorded.
 * </ul>
 * The first Command= line of a packet counts (the app's reused SendCMD repeats "Command=Data").
 * Each answer goes out in one write, as the client parses whatever one read brings.
 */
class UploadServer {

    private final File dir;
    private final ServerSocket serverSocket = new ServerSocket();
    private final Thread acceptor = new Thread(this::acceptLoop, "portal-upload");
    private final List<Socket> clients = new ArrayList<>();
    final List<Portal.Upload> uploads = new ArrayList<>(); // guarded by this

    UploadServer(File dir) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress("127.0.0.1", 8888));
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Closes the port and any open connection; the port is free again when this returns. */
    void close() {
        try {
            serverSocket.close();
            synchronized (this) {
                for (Socket s : clients) s.close();
            }
            acceptor.join(5000); // the JDK frees a socket closed during accept() when accept() returns
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = serverSocket.accept();
                synchronized (this) {
                    clients.add(socket);
                }
                Thread t = new Thread(() -> serve(socket), "portal-upload-conn");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // close() was called
        }
    }

    private void serve(Socket socket) {
        String fileName = null;
        File file = null;
        OutputStream fileOut = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            in.readUnsignedByte(); // 0x02
            while (true) {
                int total = Integer.reverseBytes(in.readInt());
                byte[] text = new byte[Integer.reverseBytes(in.readInt())];
                in.readFully(text);
                byte[] data = new byte[Math.max(0, total - 4 - text.length)];
                in.readFully(data);
                Map<String, String> fields = fields(new String(text, StandardCharsets.UTF_8));
                String command = fields.getOrDefault("Command", "");
                if (command.equals("Upload")) {
                    if (fileOut != null) fileOut.close();
                    fileName = fields.getOrDefault("FileName", "");
                    file = new File(dir, new File(fileName).getName());
                    long already = file.isFile() ? file.length() : 0;
                    fileOut = new FileOutputStream(file, true);
                    reply(out, "Command=Upload\r\nFileSize=" + already);
                } else if (command.equals("Data") && fileOut != null) {
                    fileOut.write(data);
                } else if (command.equals("Eof") && fileOut != null) {
                    fileOut.close();
                    fileOut = null;
                    synchronized (this) {
                        uploads.add(new Portal.Upload(fileName, file.length(), file));
                    }
                    reply(out, "Command=Eof\r\nCode=0");
                }
            }
        } catch (IOException endOfStream) {
            // the client closed the connection, or close() did
        } finally {
            try {
                if (fileOut != null) fileOut.close();
            } catch (IOException ignored) {
            }
            synchronized (this) {
                clients.remove(socket);
            }
        }
    }

    /** The Key=Value lines of a packet's text; the first of a repeated key counts. */
    static Map<String, String> fields(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String line : text.split("\r\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) fields.putIfAbsent(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return fields;
    }

    private static void reply(OutputStream out, String lines) throws IOException {
        byte[] text = ("[Response]\r\n" + lines).getBytes(StandardCharsets.UTF_8);
        byte[] packet = new byte[8 + text.length];
        for (int i = 0; i < 4; i++) {
            packet[i] = (byte) ((text.length + 4) >> (8 * i)); // little-endian lengths
            packet[4 + i] = (byte) (text.length >> (8 * i));
        }
        System.arraycopy(text, 0, packet, 8, text.length);
        out.write(packet);
        out.flush();
    }
}

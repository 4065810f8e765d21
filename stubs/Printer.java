/*
 * Stand-in for the WiFi thermal printer, a device: listens on a TCP port of this machine and shows
 * each byte that it receives. Run: java stubs/Printer.java 9100
 */
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class Printer {
    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("Printer listening on port " + server.getLocalPort());
        while (true) {
            final Socket link = server.accept();
            new Thread(() -> show(link)).start();
        }
    }

    static void show(Socket link) {
        System.out.println("Link from " + link.getRemoteSocketAddress());
        byte[] buffer = new byte[4096];
        try (InputStream in = link.getInputStream()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                byte[] got = Arrays.copyOf(buffer, n);
                System.out.println("Printed " + n + " bytes: " + Arrays.toString(got)
                        + " text: " + new String(got, "ISO-8859-1").replaceAll("\\p{Cntrl}", ""));
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        System.out.println("Link closed");
    }
}

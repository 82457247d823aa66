package server;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the VPN server, which can't be had: on one loopback port, over TCP and UDP, it
 * speaks the protocol that PrivateVpnService defines. It hands out a 10.8.0.x client address and
 * a keepalive interval for each message shorter than an IPv4 header, and answers each ICMP echo request that comes
 * through the tunnel with its echo reply. Run alone: java server.VpnServer [port].
 */
public class VpnServer implements Closeable {

    public static final int KEEPALIVE_SECONDS = 10;
    public final ServerSocket tcp;
    public final DatagramSocket udp;
    public final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        new VpnServer(args.length > 0 ? Integer.parseInt(args[0]) : 18840);
        Thread.currentThread().join();
    }

    public VpnServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        tcp = new ServerSocket(port, 50, loopback);
        udp = new DatagramSocket(new InetSocketAddress(loopback, port));
        start(() -> {
            byte[] b = new byte[1 << 16];
            while (true) {
                DatagramPacket in = new DatagramPacket(b, b.length);
                udp.receive(in);
                byte[] reply = answer(Arrays.copyOf(b, in.getLength()), in.getPort());
                if (reply != null) {
                    udp.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
                }
            }
        });
        start(() -> {
            while (true) {
                Socket client = tcp.accept();
                clients.add(client);
                start(() -> serve(client));
            }
        });
    }

    interface Loop {
        void run() throws IOException;
    }

    static void start(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException e) {
                // closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    void serve(Socket client) throws IOException {
        DataInputStream in = new DataInputStream(client.getInputStream());
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        while (true) {
            byte[] message = new byte[in.readUnsignedShort()];
            in.readFully(message);
            byte[] reply = answer(message, client.getPort());
            if (reply != null) {
                out.writeShort(reply.length);
                out.write(reply);
                out.flush();
            }
        }
    }

    /** The tunnel settings for a short message, the echo reply for an echo request, else null. */
    static byte[] answer(byte[] message, int clientPort) {
        if (message.length < 20) {
            return ByteBuffer.allocate(8).putInt(10 << 24 | 8 << 16 | 2 + clientPort % 250).putInt(KEEPALIVE_SECONDS).array();
        }
        int header = (message[0] & 15) * 4;
        if (message.length < header + 8 || message[9] != 1 || message[header] != 8) {
            return null;
        }
        byte[] reply = message.clone();
        System.arraycopy(message, 16, reply, 12, 4);
        System.arraycopy(message, 12, reply, 16, 4);
        reply[header] = 0;
        checksum(reply, header, reply.length - header, header + 2);
        checksum(reply, 0, header, 10);
        return reply;
    }

    /** Writes at `at` the internet checksum of length bytes from offset. */
    public static void checksum(byte[] b, int offset, int length, int at) {
        b[at] = b[at + 1] = 0;
        int sum = 0;
        for (int i = 0; i < length; i += 2) {
            sum += (b[offset + i] & 0xff) << 8 | (i + 1 < length ? b[offset + i + 1] & 0xff : 0);
        }
        while (sum >> 16 != 0) {
            sum = (sum & 0xffff) + (sum >> 16);
        }
        b[at] = (byte) (~sum >> 8);
        b[at + 1] = (byte) ~sum;
    }

    @Override
    public void close() throws IOException {
        tcp.close();
        udp.close();
        for (Socket client : clients) {
            client.close();
        }
    }
}

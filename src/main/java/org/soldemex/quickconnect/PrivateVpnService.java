package org.soldemex.quickconnect;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import connection.ConnectionStatus;

import java.io.Closeable;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.soldemex.quickconnect.util.ServerConfig;

import stats.TrafficCounter;

import vpn.ConnectionNotifier;

/**
 * The VPN. SERVICE_COMMAND 1 connects to the server of COUNTRY_SELECTED_NAME, 2 disconnects.
 * <p>
 * The protocol with the server, over TCP (each message after a two-byte length) or UDP (a message
 * a datagram): a message shorter than an IPv4 header asks for the tunnel settings, which come
 * back as the client address and the keepalive interval in seconds, four bytes each; any other
 * message is an IPv4 packet.
 */
public class PrivateVpnService extends VpnService {

    public enum Protocol {
        PROTOCOL_UDP, PROTOCOL_TCP
    }

    /** Tries of a connect, the first included, before the service gives up. */
    public static final int TRIES = 3;
    public static volatile long uploadedBytes;
    public static volatile long downloadedBytes;
    /** Holds the largest message with its length. */
    public final int bufferSize = 1 << 17;
    /** Bytes from a TCP server that do not yet make a whole message. */
    public byte[] buffer;
    public int bufferLength;
    public volatile boolean stopped = true;
    public volatile Selector selector;
    public volatile Protocol protocol;
    public volatile ServerConfig.Server server;
    public volatile ByteChannel channel;
    public long clientAddress;
    /** The keepalive interval in seconds. */
    public int tunnelConfig;
    public volatile ParcelFileDescriptor vpnInterface;
    public volatile Thread worker;
    public volatile Thread writer;

    @Override
    public void onCreate() {
        super.onCreate();
        ConnectionNotifier.getInstance().context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? 0 : intent.getIntExtra("SERVICE_COMMAND", 0);
        if (command == 1) {
            connect(ServerConfig.getInstance().selectServer(intent.getStringExtra("COUNTRY_SELECTED_NAME")));
        } else if (command == 2) {
            stop();
        }
        return START_NOT_STICKY;
    }

    /**
     * Ends any connection, then connects to server on a new thread, trying again while it fails
     * and publishing each try as connecting with its retry count; then it gives up to idle.
     */
    public synchronized void connect(ServerConfig.Server server) {
        halt();
        final Thread previous = worker;
        this.server = server;
        stopped = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        previous.join();
                    }
                } catch (InterruptedException e) {
                    return;
                }
                for (int retry = 0; retry < TRIES && !stopped && worker == Thread.currentThread(); retry++) {
                    ConnectionStatus.getInstance().retry = retry;
                    ConnectionStatus.getInstance().setState(2);
                    new VpnConnectRunnable(PrivateVpnService.this).run();
                    closeConnection();
                }
                if (!stopped && worker == Thread.currentThread()) {
                    stop();
                }
            }
        });
        worker.start();
    }

    public synchronized void stop() {
        halt();
        refreshStatus();
        ConnectionNotifier.getInstance().notifyState(0);
    }

    /**
     * Ends the connection and its worker without publishing it.
     */
    public synchronized void halt() {
        stopped = true;
        if (worker != null) {
            worker.interrupt();
        }
        closeConnection();
    }

    public synchronized void closeConnection() {
        close(vpnInterface);
        close(channel);
        close(selector);
        vpnInterface = null;
    }

    public static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Publishes the state: idle once stopped, connected while the interface is up, else
     * connecting.
     */
    public void refreshStatus() {
        ConnectionStatus.getInstance().setState(stopped ? 0 : vpnInterface != null ? 1 : 2);
    }

    /**
     * Opens the channel to the server, kept out of the VPN, and takes the tunnel settings from it;
     * false when the server can't be reached or does not answer in time.
     */
    public static boolean connectServer(PrivateVpnService service) {
        InetSocketAddress address = new InetSocketAddress(service.server.ip, service.server.port);
        try {
            if (service.protocol == Protocol.PROTOCOL_UDP) {
                DatagramChannel udp = DatagramChannel.open();
                service.channel = udp;
                service.protect(udp.socket());
                udp.connect(address);
            } else {
                SocketChannel tcp = SocketChannel.open();
                service.channel = tcp;
                service.protect(tcp.socket());
                tcp.socket().connect(address, 5000);
            }
            ((SelectableChannel) service.channel).configureBlocking(false).register(service.selector, SelectionKey.OP_READ);
            send(service, new byte[1], 1);
            long deadline = System.currentTimeMillis() + 5000;
            for (long left = 5000; left > 0; left = deadline - System.currentTimeMillis()) {
                service.selector.select(left);
                service.selector.selectedKeys().clear();
                for (byte[] message : receive(service)) {
                    if (message.length == 8) {
                        ByteBuffer settings = ByteBuffer.wrap(message);
                        service.clientAddress = settings.getInt();
                        service.tunnelConfig = settings.getInt();
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void send(PrivateVpnService service, byte[] message, int length) throws IOException {
        ByteBuffer out = ByteBuffer.allocate(length + 2);
        if (service.protocol == Protocol.PROTOCOL_TCP) {
            out.putShort((short) length);
        }
        out.put(message, 0, length).flip();
        ByteChannel channel = service.channel;
        synchronized (channel) {
            while (out.hasRemaining()) {
                channel.write(out);
            }
        }
    }

    /**
     * The whole messages that have come from the server.
     */
    public static List<byte[]> receive(PrivateVpnService service) throws IOException {
        List<byte[]> messages = new ArrayList<>();
        byte[] b = service.buffer;
        if (service.protocol == Protocol.PROTOCOL_UDP) {
            ByteBuffer in = ByteBuffer.wrap(b);
            while (service.channel.read(in) > 0) {
                messages.add(Arrays.copyOf(b, in.position()));
                in.clear();
            }
            return messages;
        }
        int n = service.channel.read(ByteBuffer.wrap(b, service.bufferLength, b.length - service.bufferLength));
        if (n < 0) {
            throw new EOFException("closed by the server");
        }
        service.bufferLength += n;
        int start = 0;
        while (service.bufferLength - start >= 2) {
            int length = (b[start] & 0xff) << 8 | b[start + 1] & 0xff;
            if (service.bufferLength - start - 2 < length) {
                break;
            }
            messages.add(Arrays.copyOfRange(b, start + 2, start + 2 + length));
            start += 2 + length;
        }
        System.arraycopy(b, start, b, 0, service.bufferLength - start);
        service.bufferLength -= start;
        return messages;
    }

    /**
     * Carries the packets that the interface gives to the server.
     */
    public static void startReaderThread(final PrivateVpnService service) {
        final ParcelFileDescriptor vpnInterface = service.vpnInterface;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] packet = new byte[service.bufferSize];
                try {
                    // Not closed here: closing the stream would close the interface.
                    FileInputStream in = new FileInputStream(vpnInterface.getFileDescriptor());
                    for (int n; (n = in.read(packet)) >= 0 && !service.stopped; ) {
                        uploadedBytes += n;
                        TrafficCounter.getInstance().sent += n;
                        send(service, packet, n);
                    }
                } catch (IOException e) {
                    // the interface or the channel was closed
                }
            }
        }).start();
    }

    /**
     * Carries the packets that the server sends to the interface.
     */
    public static void startWriterThread(final PrivateVpnService service) {
        final ParcelFileDescriptor vpnInterface = service.vpnInterface;
        service.writer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream out = new FileOutputStream(vpnInterface.getFileDescriptor());
                    while (!service.stopped) {
                        service.selector.select();
                        service.selector.selectedKeys().clear();
                        for (byte[] message : receive(service)) {
                            // The settings that answer a keepalive stay here.
                            if (message.length >= 20 && (message[0] >> 4) == 4) {
                                downloadedBytes += message.length;
                                TrafficCounter.getInstance().received += message.length;
                                out.write(message);
                            }
                        }
                    }
                } catch (IOException | ClosedSelectorException e) {
                    // the server, the interface or the selector was closed
                }
            }
        });
        service.writer.start();
    }

    /**
     * Runs the tunnel until stop, or until the server stops answering: a keepalive goes to the
     * server at the interval it gave.
     */
    public static void startTunnel(PrivateVpnService service, int keepaliveSeconds) {
        try {
            while (!service.stopped && service.writer.isAlive()) {
                service.writer.join(keepaliveSeconds * 1000L);
                if (!service.stopped && service.writer.isAlive()) {
                    send(service, new byte[1], 1);
                }
            }
        } catch (IOException | InterruptedException e) {
            // stopped, or the server is gone
        }
    }
}

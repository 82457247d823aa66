/*
 * Runs on its own thread to bring up a VPN session for PrivateVpnService: it resets the buffer and
 * traffic counts, opens a new selector, picks UDP or TCP, connects to the server, builds the
 * tunnel interface, starts reader and writer threads and then starts the tunnel. The service's
 * stopped flag is checked between stages, so a stop midway skips the later ones. The listed I/O
 * and channel errors are printed and end the run.
 */
package org.soldemex.quickconnect;

import android.net.VpnService;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.NoConnectionPendingException;
import java.nio.channels.Selector;

import stats.TrafficCounter;

import vpn.ConnectionNotifier;

public class VpnConnectRunnable implements Runnable {

    public final PrivateVpnService service;

    public VpnConnectRunnable(PrivateVpnService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.buffer = new byte[service.bufferSize];
        service.bufferLength = 0;
        PrivateVpnService.uploadedBytes = 0;
        PrivateVpnService.downloadedBytes = 0;
        TrafficCounter.getInstance().reset();
        try {
            if (!service.stopped) {
                // Closes any selector left from an earlier connection before a new one replaces it
                // on the service.
                if (service.selector != null && service.selector.isOpen()) {
                    service.selector.close();
                }
                service.selector = Selector.open();
                // Protocol 1 means UDP; any other value falls back to TCP.
                if (MainActivity.protocol == 1) {
                    service.protocol = PrivateVpnService.Protocol.PROTOCOL_UDP;
                } else {
                    service.protocol = PrivateVpnService.Protocol.PROTOCOL_TCP;
                }

                // A failed connect throws into the catch below, so no interface is ever built.
                if (!PrivateVpnService.connectServer(service)) {
                    Log.d("PrivateVpnService", "close on connecting");
                    throw new IOException("close on connecting");
                }
                VpnService.Builder builder = service.new Builder().setBlocking(true)
                        .addAddress(InetAddress.getByAddress(BigInteger.valueOf(service.clientAddress).toByteArray()), 16)
                        .addRoute("0.0.0.0", 0).setMtu(1400).addDnsServer("8.8.8.8");
                // setMetered exists only from API level 29.
                if (Build.VERSION.SDK_INT >= 29) {
                    builder.setMetered(false);
                }
                PrivateVpnService.uploadedBytes = 0L;
                PrivateVpnService.downloadedBytes = 0L;

                // establish returns null when the app is not prepared for VPN or permission was
                // revoked; that case marks the service stopped and returns.
                service.vpnInterface = builder.establish();
                if (service.vpnInterface == null) {
                    service.stopped = true;
                    service.refreshStatus();
                    ConnectionNotifier.getInstance().notifyState(0);
                    return;
                } else {
                    ConnectionNotifier.getInstance().notifyServerState(1, service.server.ip, service.server.port);
                }

                // Both I/O threads start before the status refresh and the one-second pause, so
                // they are running when the tunnel starts.
                PrivateVpnService.startReaderThread(service);
                PrivateVpnService.startWriterThread(service);
                service.refreshStatus();
                if (!service.stopped) {
                    ConnectionNotifier.getInstance().notifyState(2);
                    try {
                        // An interrupt during the pause is only printed; the run continues to the
                        // stopped check.
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (!service.stopped) {
                    PrivateVpnService.startTunnel(service, service.tunnelConfig);
                }
            }
        } catch (IOException | ArrayIndexOutOfBoundsException | ClosedSelectorException | ConnectionPendingException | NoConnectionPendingException e) {
            e.printStackTrace();
        }
    }
}

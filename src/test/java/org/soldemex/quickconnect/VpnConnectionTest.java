/*
 * Runs a full connect, ping and disconnect through the main screen and PrivateVpnService, first
 * over TCP and then over UDP, against a local VpnServer on port 18840. The screen's start requests
 * are handed to the service by hand. An ICMP echo request is written into the tunnel device from
 * ShadowTunBuilder, and the reply is read back from it. The speed and time display and the report
 * screen are then checked. A second test leaves the server out and checks the retries before the
 * screen goes back to idle.
 */
package org.soldemex.quickconnect;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soldemex.quickconnect.R;

import connection.ConnectionStatus;

import device.ShadowTunBuilder;

import java.net.DatagramPacket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowVpnService;

import server.VpnServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class VpnConnectionTest extends AppTestBase {

    /**
     * Shared by the helpers below. The controller is created on the first command only, so the
     * disconnect and the second loop pass reach the same service.
     */
    MainActivity main;
    ServiceController<PrivateVpnService> service;

    /** Hands the service the command that the main screen sent, as the system would. */
    void deliverServiceCommand() throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent command = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(PrivateVpnService.class, command).create();
        }
        // startCommand takes flags 0 and start id 1.
        service.withIntent(command).startCommand(0, 1);
    }

    void connect(int protocolButton) throws InterruptedException {
        // A null prepare result means VPN permission counts as already granted, so connecting goes
        // straight to starting the service.
        ShadowVpnService.setPrepareResult(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(protocolButton).performClick();
        main.findViewById(R.id.connect_button).performClick();
        deliverServiceCommand();
    }

    String text(int view) {
        return ((TextView) main.findViewById(view)).getText().toString();
    }

    @Test
    public void pingTravelsTheTunnelOverTcpAndUdpThenDisconnectReports() throws Exception {
        // The server is closed by try-with-resources only after both protocols have run.
        try (VpnServer server = new VpnServer(18840)) {
            for (int button : new int[]{R.id.rtcp, R.id.rudp}) {
                connect(button);
                await(() -> main.findViewById(R.id.connected_view).getVisibility() == View.VISIBLE);
                // UDP is stored as protocol 1 and TCP as 2 in MainActivity.protocol.
                assertEquals(button == R.id.rudp ? 1 : 2, MainActivity.protocol);
                assertEquals(button == R.id.rudp ? PrivateVpnService.Protocol.PROTOCOL_UDP
                        : PrivateVpnService.Protocol.PROTOCOL_TCP, service.get().protocol);

                // Builds a 1228-byte IPv4 packet: 0x45 is version 4 with a 20-byte header, TTL 64,
                // protocol 1 (ICMP), from the service's client address to 10.8.0.1.
                byte[] ping = new byte[1228];
                byte[] client = ByteBuffer.allocate(4).putInt((int) service.get().clientAddress).array();
                byte[] gateway = {10, 8, 0, 1};
                ping[0] = 0x45;
                // The total length is split big-endian: 1228 is 0x04CC, so byte 2 is 4 and byte 3
                // is 0xCC.
                ping[2] = (byte) (ping.length >> 8);
                ping[3] = (byte) ping.length;
                ping[8] = 64;
                ping[9] = 1;
                System.arraycopy(client, 0, ping, 12, 4);
                System.arraycopy(gateway, 0, ping, 16, 4);
                // ICMP type 8 is an echo request, and byte 1000 puts a 42 in the payload so the
                // echoed body is not all zeros.
                ping[20] = 8;
                ping[1000] = 42;
                // As called here, the ICMP checksum is written at offset 22 over bytes 20 onward,
                // and the header checksum at offset 10 over the first 20 bytes.
                VpnServer.checksum(ping, 20, ping.length - 20, 22);
                VpnServer.checksum(ping, 0, 20, 10);
                // Writing to the device puts the packet into the tunnel as if an app had sent it.
                ShadowTunBuilder.device.write(ByteBuffer.wrap(ping));
                DatagramPacket reply = new DatagramPacket(new byte[2000], 2000);
                // Without the timeout, a missing reply would block the test forever; here it fails
                // after 5 s.
                ShadowTunBuilder.device.socket().setSoTimeout(5000);
                ShadowTunBuilder.device.socket().receive(reply);
                byte[] r = Arrays.copyOf(reply.getData(), reply.getLength());
                // Type 0 is an echo reply. The source and destination are swapped, and everything
                // after the 8-byte ICMP header must come back unchanged.
                assertEquals(0, r[20]);
                assertArrayEquals(gateway, Arrays.copyOfRange(r, 12, 16));
                assertArrayEquals(client, Arrays.copyOfRange(r, 16, 20));
                assertArrayEquals(Arrays.copyOfRange(ping, 24, 1228), Arrays.copyOfRange(r, 24, 1228));

                // Advancing one second lets the updater tick once: 1228 bytes each way in that
                // second shows as "1.2", and the time shows 00:01.
                shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
                assertEquals("1.2", text(R.id.download_speed));
                assertEquals("1.2", text(R.id.upload_speed));
                assertEquals("00:01", text(R.id.connected_time));

                main.findViewById(R.id.disconnect_button2).performClick();
                // The disconnect click sends another start request, which must also be delivered.
                deliverServiceCommand();
                await(() -> main.findViewById(R.id.not_connect_view).getVisibility() == View.VISIBLE);
                assertFalse(main.speedHandler.hasCallbacks(main.speedUpdater));
                Intent report = shadowOf(main).getNextStartedActivity();
                ConnectReportActivity reportScreen = Robolectric.buildActivity(ConnectReportActivity.class, report).setup().get();
                // 1228 bytes each way means exactly the one ping was counted. The same totals on
                // the UDP pass show that the counts start again for each connection.
                assertEquals("Sent: 1228 bytes", ((TextView) reportScreen.findViewById(R.id.report_sent)).getText().toString());
                assertEquals("Received: 1228 bytes", ((TextView) reportScreen.findViewById(R.id.report_received)).getText().toString());
            }
        }
    }

    @Test
    public void serverDownIsTriedAgainThenIdle() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Added before the main screen's observer, so it is called after it and sees its screen.
        ConnectionStatus.getInstance().addObserver((o, arg) -> seen.add(ConnectionStatus.getInstance().state
                + (main.findViewById(R.id.connecting_retry).isShown() ? " " + text(R.id.connecting_retry) : "")));
        // No server is listening here, so the connection attempt fails.
        connect(R.id.rtcp);
        await(() -> seen.contains("0"));
        // The first connecting state comes without retry text, then two retries are shown, then
        // the state drops to 0 and the not-connected view is shown.
        assertEquals(Arrays.asList("2", "2 Retry:1", "2 Retry:2", "0"), seen);
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_connect_view).getVisibility());
    }
}

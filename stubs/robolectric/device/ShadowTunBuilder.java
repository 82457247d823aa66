package device;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Stand-in for the tun device, which Robolectric has none of: there establish() gives null and the
 * Builder's String overloads throw NoSuchMethodError. Here establish() gives an interface made of a
 * loopback UDP socket pair, so that each read or write is one packet, as on a tun device; device is
 * its other end, where a test or the start writes packets and reads the replies. Registered in
 * robolectric.properties; it needs --add-opens java.base/sun.nio.ch=ALL-UNNAMED.
 */
@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {

    public static volatile DatagramChannel device;
    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException, ReflectiveOperationException {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        final DatagramChannel app = DatagramChannel.open().bind(loopback);
        final DatagramChannel end = DatagramChannel.open().bind(loopback);
        app.connect(end.getLocalAddress());
        end.connect(app.getLocalAddress());
        Method getFd = app.getClass().getMethod("getFD");
        getFd.setAccessible(true);
        final FileDescriptor fd = (FileDescriptor) getFd.invoke(app);
        device = end;
        return new ParcelFileDescriptor((ParcelFileDescriptor) null) {
            @Override
            public FileDescriptor getFileDescriptor() {
                return fd;
            }

            @Override
            public void close() throws IOException {
                // A packet ends a read that waits on the interface.
                end.write(ByteBuffer.allocate(1));
                end.close();
                app.close();
            }
        };
    }

    /** Keeps Robolectric's VpnService shadow, and protects UDP sockets as it does TCP ones. */
    @Implements(VpnService.class)
    public static class Service extends ShadowVpnService {

        @Implementation
        protected boolean protect(DatagramSocket socket) {
            return true;
        }
    }
}

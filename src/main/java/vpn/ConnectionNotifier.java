/*
 * Keeps one status-bar notification for the connection, replaced on each call and removed for
 * state 0; notifyServerState adds the server to the text as ip:port.
 */
package vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.soldemex.quickconnect.R;

/**
 * The status-bar notification of the connection, with ConnectionStatus's codes: 0 removes it, 1
 * connected, 2 connecting. context is set by the service.
 */
public class ConnectionNotifier {

    private static final ConnectionNotifier instance = new ConnectionNotifier();
    private static final int ID = 1;
    public volatile Context context;

    public static ConnectionNotifier getInstance() {
        return instance;
    }

    public void notifyState(int state) {
        show(state, null);
    }

    public void notifyServerState(int state, String ip, int port) {
        show(state, ip + ":" + port);
    }

    public void show(int state, String server) {
        Context context = this.context;
        // Until the service has set context, every call is dropped.
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (state == 0) {
            manager.cancel(ID);
            return;
        }
        // The channel is created before each notify, because the notification is built for channel
        // id vpn.
        manager.createNotificationChannel(new NotificationChannel("vpn", "VPN connection", NotificationManager.IMPORTANCE_LOW));
        String text = state == 1 ? "Connected" : "Connecting";
        manager.notify(ID, new Notification.Builder(context, "vpn").setSmallIcon(R.drawable.server_selected_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(server == null ? text : text + " to " + server).build());
    }
}

package connection;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;

/**
 * The connection state shared by the service and the screens: 0 idle, 1 connected, 2 connecting,
 * with the retry count of the current connect. Observers are called on the main thread, since
 * they change views.
 */
public class ConnectionStatus extends Observable {

    private static final ConnectionStatus instance = new ConnectionStatus();
    public volatile int state;
    public volatile int retry;

    public static ConnectionStatus getInstance() {
        return instance;
    }

    /**
     * The state, with the retry count set before it, takes effect on the main thread, so that each
     * observer call sees the values of its own change.
     */
    public void setState(final int state) {
        final int retry = this.retry;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConnectionStatus.this.state = state;
                ConnectionStatus.this.retry = retry;
                setChanged();
                notifyObservers();
            }
        });
    }
}

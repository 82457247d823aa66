package stats;

/**
 * The bytes sent and received in the current connection; they stay after it ends, for the report.
 */
public class TrafficCounter {

    private static final TrafficCounter instance = new TrafficCounter();
    public volatile long sent;
    public volatile long received;

    public static TrafficCounter getInstance() {
        return instance;
    }

    public void reset() {
        sent = 0;
        received = 0;
    }
}

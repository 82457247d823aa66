package vpn;

import org.soldemex.quickconnect.SelectCountryActivity;
import org.soldemex.quickconnect.util.ServerConfig;

/**
 * Reloads the server list into the activity, then tells its handler (message 1) to show it.
 */
public class CountryLoader implements Runnable {

    public final SelectCountryActivity activity;

    public CountryLoader(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ServerConfig config = ServerConfig.getInstance();
        config.init();
        activity.countries = config.getCountries();
        activity.handler.sendEmptyMessage(1);
    }
}

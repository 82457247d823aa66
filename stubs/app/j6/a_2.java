package j6;

import java.util.concurrent.Callable;

/**
 * Stand-in for Remote Config's settings update: stores the minimum fetch interval.
 */
public class a_2 implements Callable<Void> {

    public final e_2 config;
    public final f_2 settings;

    public a_2(e_2 config, f_2 settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.f.g.a.edit().putLong("minimum_fetch_interval_in_seconds", settings.a).commit();
        return null;
    }
}

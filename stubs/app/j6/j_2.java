package j6;

import android.content.Context;

/**
 * Stand-in for the Remote Config component, which holds the default Remote Config.
 */
public class j_2 {

    private final e_2 config;

    public j_2(Context context) {
        this.config = new e_2(context);
    }

    public e_2 c() {
        return config;
    }
}

package ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad settings that SplashActivity stores from Remote Config, in ADS_PREFS where the screens
 * read them.
 */
public class AdsPreferences {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public AdsPreferences(Context context) {
        preferences = context.getSharedPreferences("ADS_PREFS", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}

package org.soldemex.quickconnect.util;

import com.soldemex.quickconnect.R;

public class CountryFlags {

    /**
     * The flag of a listed country; "Fast Server" and any other name get the default one.
     */
    public static int getFlagResource(String countryName) {
        switch (countryName) {
            case "United States":
                return R.drawable.flag_us;
            case "Germany":
                return R.drawable.flag_de;
            case "Japan":
                return R.drawable.flag_jp;
            case "Singapore":
                return R.drawable.flag_sg;
            default:
                return R.drawable.flag_default;
        }
    }
}

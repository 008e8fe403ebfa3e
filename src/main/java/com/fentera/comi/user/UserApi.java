/*
 * Builds the list of sign-up regions from a string-array resource, finds one by ISO code, and
 * builds the phone sign-up and user endpoints.
 */
package com.fentera.comi.user;

import android.content.Context;

import com.fentera.comi.ComiApplication;
import com.fentera.comi.Configs;
import com.fentera.comi.user.model.CountryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The regions a phone number can be registered in, from the string array register_countries
 * ("name|code|iso|sort letter" each), sorted by sort letter.
 */
public class UserApi {

    private UserApi() {
    }

    public static List<CountryInfo> getCountries() {
        List<CountryInfo> countries = new ArrayList<CountryInfo>();
        Context context = ComiApplication.context;
        // The array is looked up by name at run time. When it is absent the id is 0 and the list
        // is empty.
        int id = context.getResources().getIdentifier("register_countries", "array", context.getPackageName());
        if (id != 0) {
            for (String line : context.getResources().getStringArray(id)) {
                // The bar is escaped because split takes a regex. A line without exactly four
                // parts is skipped. Since split drops trailing empty fields, "a|b|c|" yields three
                // parts and is skipped.
                String[] parts = line.split("\\|");
                if (parts.length == 4) {
                    countries.add(new CountryInfo(parts[0], parts[1], parts[2], parts[3]));
                }
            }
        }
        Collections.sort(countries);
        return countries;
    }

    /** The region with this ISO code, or null. */
    public static CountryInfo getCountry(String iso) {
        // The whole list is rebuilt on every call. A null iso never matches, so the result is
        // null.
        for (CountryInfo country : getCountries()) {
            if (country.mCountryISO.equalsIgnoreCase(iso)) {
                return country;
            }
        }
        return null;
    }

    // the phone sign-up's server addresses

    public static String getRequestCaptchaUrl() {
        // Each URL is built from Configs.getProtocolHost on every call, so a change of host takes
        // effect at once.
        return Configs.getProtocolHost() + "/user/captcha/request";
    }

    public static String getCheckCaptchaUrl() {
        return Configs.getProtocolHost() + "/user/captcha/check";
    }

    public static String getBindPhoneUrl() {
        return Configs.getProtocolHost() + "/user/bind";
    }

    public static String getUserInfoQueryUrl() {
        return Configs.getProtocolHost() + "/user/info/query";
    }

    public static String getUserInfoEditUrl() {
        return Configs.getProtocolHost() + "/user/info/edit";
    }

    public static String getVipCheckinUrl() {
        return Configs.getProtocolHost() + "/vip/checkin";
    }
}

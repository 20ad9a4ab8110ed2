/*
 * Parses the start date with a US locale and compares it with the current time. The gate opens at
 * midnight in the device's default time zone, and a date that fails to parse keeps it closed.
 */
package com.zalvetro.btskeyboard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The ad gate: banners, interstitials and the app-open ad show only from the start date on.
 */
public class AppUtil {

    static String adStartDate = "2024-01-01";

    public static boolean isCheckDate() {
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(adStartDate);
            return !new Date().before(start);
        } catch (ParseException e) {
            return false;
        }
    }
}

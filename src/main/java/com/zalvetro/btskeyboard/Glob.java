/*
 * Holds mutable public static strings: the app's display name and three web page links.
 */
package com.zalvetro.btskeyboard;

public class Glob {

    public static String app_link = "https://play.google.com/store/apps/details?id=com.zalvetro.btskeyboard";
    public static String app_name = "BTS Keyboard";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String privacy_link = "https://sample-studio.example/home";
}

package config;

public final class PreferenceKeys {
    /** Path of the picture last shared to the app. */
    public static final String PICTURE_PATH = "picture_path";
}

package navigation;

/**
 * Keys of the arguments that a screen hands to a page with navigate.
 */
public final class BundleKeys {
    public static final String PAGE_NAME = "page_name";
    public static final String DATA = "data";
}

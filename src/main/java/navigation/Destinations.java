package navigation;

/**
 * The pages that navigate hands arguments to.
 */
public final class Destinations {
    public static final String MENU = "menu";
    public static final String MENU_CALL = "menu_call";
    public static final String GALLERY = "gallery";
    public static final String SCHEDULE = "schedule";
}

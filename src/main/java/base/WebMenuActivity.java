package base;

/**
 * The base of the launcher's menu screen.
 */
public class WebMenuActivity extends WebActivity {
}

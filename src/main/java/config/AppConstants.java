package config;

import com.zenrevia.R;

public final class AppConstants {
    public static final int TITLE = R.string.app_name;
    public static final int DEFAULT_THEME = android.R.style.Theme_DeviceDefault_Light_NoActionBar;
}

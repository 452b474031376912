/*
 * Shows a crop screen for one image passed as an "image_uri" string extra. attachBaseContext
 * applies a stored language before any resources load. onCreate then sets up the system bars and
 * an optional dark palette, wires the CropView and three buttons, and decodes the image. The
 * decoded bitmap goes through applyExifRotation and is handed to the CropView, which writes its
 * size label back through this activity's public cropSizeText field. Any missing extra, missing
 * stream or load exception closes the activity.
 */
package com.zenrevia;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;
import android.widget.LinearLayout;
import android.widget.TextView;

import insets.Api26WindowInsetsController;
import insets.Api30WindowInsetsController;
import insets.Api35WindowInsetsController;
import insets.LegacyWindowInsetsController;
import insets.ViewInsetsHelper;

import java.io.InputStream;
import java.util.Locale;

import listeners.InsetsListener;

import statusbar.StatusBarHelper;

import views.ViewHolderWrapper;

import app.fakecall.bridge.CropChangeAdapter;
import app.fakecall.bridge.CropClickListener;

public class CropActivity extends Activity {

    /**
     * Angle meaning "leave as is"; applyExifRotation returns its input bitmap untouched whenever
     * the computed angle still equals this.
     */
    public static final int NO_ROTATION = 0;

    public CropView cropView;
    public TextView cropSizeText;
    /**
     * Holds the decoded bitmap after EXIF rotation; the same object is passed to
     * cropView.setBitmap.
     */
    public Bitmap originalBitmap;

    /**
     * When "app_language" is stored in the package-named preferences, this sets it as the default
     * Locale and wraps the base in a context configured with it. Doing this before onCreate means
     * setContentView already inflates in that locale. With no stored value, the base context is
     * used unchanged.
     */
    @Override
    public final void attachBaseContext(Context base) {
        android.content.SharedPreferences prefs = base.getSharedPreferences(base.getPackageName(), Context.MODE_PRIVATE);
        String lang = prefs.getString("app_language", null);
        if (lang != null) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLocale(locale);
            super.attachBaseContext(base.createConfigurationContext(config));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        View rootView = findViewById(R.id.crop_root);

        final android.view.Window window = getWindow();

        // On API 35 and up, an insets listener is attached to the root. The unconditional call
        // below then runs on every level, so the last decor-fits value applied is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarHelper.setDecorFits(window, false);
            ViewInsetsHelper.setOnApplyInsetsListener(rootView, new InsetsListener());
        }

        StatusBarHelper.setDecorFits(window, true);

        // Pick the insets controller implementation matching the API level
        ViewHolderWrapper holder = new ViewHolderWrapper(rootView);
        // The ternary picks a controller by API level: 35+, 30 to 34, 26 to 29, or anything older.
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 35 ? new Api35WindowInsetsController(window, holder)
                : sdk >= 30 ? new Api30WindowInsetsController(window, holder)
                : sdk >= 26 ? new Api26WindowInsetsController(window, holder)
                : new LegacyWindowInsetsController(window, holder))
                .setLightBars(true);

        // Inside this branch SDK_INT is at least 30, so only the Api35 or Api30 arm can be chosen.
        // Below 30, clearing FLAG_FULLSCREEN keeps the bars visible instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewHolderWrapper behaviorHolder = new ViewHolderWrapper(rootView);
            int behaviorSdk = Build.VERSION.SDK_INT;
            (behaviorSdk >= 35 ? new Api35WindowInsetsController(window, behaviorHolder)
                    : behaviorSdk >= 30 ? new Api30WindowInsetsController(window, behaviorHolder)
                    : behaviorSdk >= 26 ? new Api26WindowInsetsController(window, behaviorHolder)
                    : new LegacyWindowInsetsController(window, behaviorHolder))
                    .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        android.content.SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        String darkMode = prefs.getString("dark_mode_pref", "auto");
        // "dark" forces dark and "light" forces light. Any other value, including the default
        // "auto", follows the system night bit. Example: "auto" with UI_MODE_NIGHT_YES gives
        // isDark true.
        boolean isDark = "dark".equals(darkMode)
                || (!"light".equals(darkMode)
                    && (getResources().getConfiguration().uiMode
                        & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                        == android.content.res.Configuration.UI_MODE_NIGHT_YES);
        // Dark styling finds views by position among the root's children (0 top bar, 1 divider, 4
        // divider, 5 bottom bar). Reordering the layout's root changes which views get recolored,
        // and the casts throw ClassCastException if index 0 or 5 is not a ViewGroup.
        if (isDark) {
            rootView.setBackgroundColor(Color.parseColor("#1a1a1a"));
            // top bar
            ViewGroup topBar = (ViewGroup) ((ViewGroup) rootView).getChildAt(0);
            for (int i = 0; i < topBar.getChildCount(); i++) {
                android.view.View child = topBar.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(
                        child.getId() == R.id.close_button ? Color.parseColor("#aaaaaa") : Color.parseColor("#e0e0e0"));
                }
            }
            // divider
            ((ViewGroup) rootView).getChildAt(1).setBackgroundColor(Color.parseColor("#333333"));
            // size text
            TextView sizeText = findViewById(R.id.crop_size_text);
            sizeText.setBackgroundColor(Color.parseColor("#1a2a3a"));
            sizeText.setTextColor(Color.parseColor("#64b5f6"));
            // divider 2
            ((ViewGroup) rootView).getChildAt(4).setBackgroundColor(Color.parseColor("#333333"));
            // bottom bar
            ((ViewGroup) ((ViewGroup) rootView).getChildAt(5)).setBackgroundColor(Color.parseColor("#1a1a1a"));
            // cancel button dark
            LinearLayout cancelBtn = findViewById(R.id.cancel_button);
            cancelBtn.setBackgroundResource(R.drawable.bg_cancel_button_dark);
            // Only TextView children of the cancel button are recolored; other child types keep
            // their colors.
            for (int i = 0; i < cancelBtn.getChildCount(); i++) {
                android.view.View child = cancelBtn.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(Color.parseColor("#cccccc"));
                }
            }
            // status bar icons
            Window darkWindow = getWindow();
            // A fresh controller sets light bars to false, overriding the true applied earlier in
            // onCreate.
            ViewHolderWrapper darkHolder = new ViewHolderWrapper(rootView);
            int darkSdk = Build.VERSION.SDK_INT;
            (darkSdk >= 35 ? new Api35WindowInsetsController(darkWindow, darkHolder)
                    : darkSdk >= 30 ? new Api30WindowInsetsController(darkWindow, darkHolder)
                    : darkSdk >= 26 ? new Api26WindowInsetsController(darkWindow, darkHolder)
                    : new LegacyWindowInsetsController(darkWindow, darkHolder))
                    .setLightBars(false);
        }

        // Initialize views
        cropView = findViewById(R.id.crop_view);
        // Must be assigned before setBitmap below: if the view already has a size, setBitmap
        // reaches updateCropSizeText, which writes this field through the adapter.
        cropSizeText = findViewById(R.id.crop_size_text);

        // Set up callbacks
        cropView.setOnCropChangeListener(new CropChangeAdapter(this));

        // Set up buttons
        findViewById(R.id.close_button).setOnClickListener(new CropClickListener(this, 0));
        // Each button gets its own listener carrying a distinct integer: 0 for close, 1 for
        // cancel, 2 for done.
        findViewById(R.id.cancel_button).setOnClickListener(new CropClickListener(this, 1));
        findViewById(R.id.done_button).setOnClickListener(new CropClickListener(this, 2));

        // Load the image from intent
        String imageUriString = getIntent().getStringExtra("image_uri");
        if (imageUriString != null) {
            Uri imageUri = Uri.parse(imageUriString);
            try {
                InputStream is = getContentResolver().openInputStream(imageUri);
                if (is != null) {
                    originalBitmap = BitmapFactory.decodeStream(is);
                    // The first stream is consumed by decoding, so it is closed here and
                    // applyExifRotation opens a second one on the same Uri.
                    is.close();
                    
                    // Apply EXIF rotation if needed
                    originalBitmap = applyExifRotation(imageUri, originalBitmap);
                    
                    cropView.setBitmap(originalBitmap);
                    
                } else {
                    finish();
                }
            } catch (Exception e) {
                android.util.Log.e("CropActivity", "Failed to load image", e);
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Opens its own stream in try-with-resources and reads the orientation tag as a string. A
     * missing tag or a non-numeric value counts as normal. Only the 90, 180 and 270 codes lead to
     * a rotation; mirrored and any other codes leave the bitmap as is. Any exception is logged as
     * a warning, and the bitmap passed in is returned.
     */
    public final Bitmap applyExifRotation(Uri imageUri, Bitmap bitmap) {
        try (InputStream is = getContentResolver().openInputStream(imageUri)) {
            if (is != null) {
                ExifInterface reader = new ExifInterface(is);

                String orientationTag = reader.getAttribute(ExifInterface.TAG_ORIENTATION);
                int orientation;
                
                if (orientationTag != null) {
                    try {
                        orientation = Integer.parseInt(orientationTag.trim());
                    } catch (NumberFormatException e) {
                        // An unreadable value is treated as normal, meaning no rotation.
                        orientation = ExifInterface.ORIENTATION_NORMAL;
                    }
                } else {
                    orientation = ExifInterface.ORIENTATION_NORMAL;
                }

                int rotation = NO_ROTATION;
                
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
                
                if (rotation != NO_ROTATION) {
                    android.graphics.Matrix matrix = new android.graphics.Matrix();
                    matrix.postRotate(rotation);
                    // Rotating 90 or 270 swaps the dimensions: a 4000×3000 bitmap comes back as a
                    // new 3000×4000 one. The true flag filters while resampling.
                    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
        } catch (Exception e) {
            Log.w("CropActivity", "Could not read EXIF", e);
        }
        
        return bitmap;
    }
}

/*
 * Shows the menu-call page and picks up a picture shared into the app. If the needed permissions
 * are already held at creation, it reads the shared URI and announces itself through navigate. It
 * then copies the image into a local directory under a fixed name and stores the resulting path in
 * a ValueStore under PICTURE_PATH. On each resume it asks the page to run setContactPicture and
 * setUiText. Back opens MenuActivity before this screen finishes.
 */
package com.zenrevia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;

import base.WebActivity;
import config.AppConstants;
import config.PreferenceKeys;
import imaging.ImageUtils;
import navigation.BundleKeys;
import navigation.Destinations;
import permissions.PermissionChecker;
import share.ShareIntentReader;
import storage.FileDirs;
import storage.ValueStore;

public class MenuCallActivity extends WebActivity {

    private PermissionChecker permissionChecker;
    /**
     * The name is fixed, so each new shared picture overwrites the previous copy in that
     * directory.
     */
    private String pictureFileName = "picture_from_share.jpg";

    private void sharePicture() {
        ShareIntentReader pictureUriHelper = new ShareIntentReader(this);
        Uri uri = pictureUriHelper.getUri();
        if (uri == null) {
            // With no shared URI, for example on a normal launch, nothing is sent or stored.
            return;
        }
        sendActivityName();

        // Re-save the shared image locally and use the saved copy.
        Bitmap bitmap = ImageUtils.loadBitmap(context, uri);
        if (bitmap != null) {
            File dir = FileDirs.getDirectory(this);
            ImageUtils.saveBitmap(bitmap, dir, pictureFileName);

            // From here uri refers to the saved copy as a plain path string with no scheme.
            uri = Uri.parse(dir + "/" + pictureFileName);
        }

        // If the bitmap could not be loaded, the original shared URI is passed here instead of the
        // local copy.
        String path = ImageUtils.getPath(this, uri);
        new ValueStore(this, PreferenceKeys.PICTURE_PATH)
                .put(path);
    }

    @Override
    public void configureWebView(WebView webView) {
        webView.addJavascriptInterface(new MenuCallJavascriptInterface(this), "MenuCallInterface");
        super.configureWebView(webView);
    }

    @Override
    public void configure() {
        super.title = AppConstants.TITLE;
        super.pageUrl = "file:///android_asset/menu_call.html";
        super.layoutId = R.layout.activity_menu;
        super.webViewId = R.id.webView;

        // Unlike the other screens, configure here also starts loading the page itself.
        super.loadPage();
    }

    public void sendActivityName() {
        Bundle bundle = new Bundle();
        // Sends the simple name "MenuCallActivity" under PAGE_NAME to the MENU_CALL destination.
        bundle.putString(BundleKeys.PAGE_NAME, MenuCallActivity.class.getSimpleName());
        navigate(Destinations.MENU_CALL, bundle);
    }

    public void openActivityByName(String activityName) {
        Intent intent = new Intent();
        String packageName = this.getPackageName();
        String fullActivityName = packageName + "." + activityName;

        intent.setClassName(this.getPackageName(), fullActivityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        openActivityByName("MenuActivity");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionChecker = new PermissionChecker(activity, activity, PermissionChecker.defaultPermissions(), null, null);
        // When the permissions are not already held, the shared picture is not processed during
        // creation.
        if (permissionChecker.hasPermissions(permissionChecker.context, permissionChecker.permissions)) {
            sharePicture();
        }
    }

    @Override
    protected void onResume() {
		// These page functions run on every resume, before super.onResume.
		webView.loadUrl("javascript:setContactPicture()");
        webView.loadUrl("javascript:setUiText()");
		
        super.onResume();
    }

}

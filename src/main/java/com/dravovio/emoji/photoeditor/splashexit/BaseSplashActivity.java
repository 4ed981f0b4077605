/*
 * The AppCompat base of the screens. It can set every TextView in the window bold by walking the
 * view tree, and it configures the process-wide ImageLoader once. The ad hooks do nothing except
 * hide the banner container.
 */
package com.dravovio.emoji.photoeditor.splashexit;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * AppCompat base of every screen: makes the screen's text bold, prepares the shared image loader,
 * and holds the ad-service hooks, which show nothing here (there is no ad service).
 */
public class BaseSplashActivity extends AppCompatActivity {

    /**
     * Sets every text view of the current screen bold.
     */
    public void makeTextBold() {
        // The decor view is the root of the whole window, so the toolbar and dialogs drawn in it
        // are included.
        setBold(getWindow().getDecorView());
    }

    private void setBold(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // The view's current typeface family is kept and only the bold style is added.
            textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setBold(group.getChildAt(i));
            }
        }
    }

    /**
     * No ad service: no banner is loaded and its container stays hidden.
     */
    public void loadBannerAd(FrameLayout adView, LinearLayout adLayout) {
        // Only the layout is hidden; adView is not touched.
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Called after a screen is opened, where an ad service would show a full-screen ad; none here.
     */
    public void afterOpenScreen() {
    }

    /**
     * Would open the ad service's game page; none here.
     */
    public void openGame() {
    }

    /**
     * Configures the shared ImageLoader with the library's defaults, as CropActivityV2 does, unless
     * it is configured already.
     */
    public void initHelpers() {
        ImageLoader loader = ImageLoader.getInstance();
        // ImageLoader is a singleton, so this check leaves an existing configuration in place.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(this).build());
        }
    }
}

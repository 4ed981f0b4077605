/*
 * Shared base for editor screens. On creation it stores itself in activity, turns on AppCompat
 * vector drawables from resources, and sets up a ToolHelper and the shared ImageLoader singleton.
 */
package com.dravovio.emoji.photoeditor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dravovio.emoji.photoeditor.splashexit.BaseSplashActivity;

import config.ImageConfig;

import androidx.appcompat.app.AppCompatDelegate;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import tools.ToolHelper;

public abstract class BaseActivity extends BaseSplashActivity {

    /**
     * Static, so one cropped bitmap is handed between screens; CropActivityV2 writes it before
     * starting EditActivity.
     */
    public static Bitmap croppedImage;
    public Activity activity;
    public ImageLoader imageLoader;
    public ToolHelper helper;
    /**
     * Read from ImageConfig each time an instance is built.
     */
    public DisplayImageOptions displayOptions = ImageConfig.displayOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        helper = new ToolHelper(this);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}

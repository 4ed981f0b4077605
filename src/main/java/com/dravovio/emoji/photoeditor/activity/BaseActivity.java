package com.dravovio.emoji.photoeditor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dravovio.emoji.photoeditor.splashexit.BaseSplashActivity;

import config.Defaults;

import i.c1_2;

import n9.c_2;
import n9.d_2;

import tools.ToolHelper;

/**
 * Base for screens that share the static cropped bitmap and an image loader.
 */
public abstract class BaseActivity extends BaseSplashActivity {

    /**
     * Static so that CropActivityV2 can hand the crop to EditActivity without putting the bitmap
     * in an Intent.
     */
    public static Bitmap croppedImage;
    public Activity activity;
    public d_2 imageLoader;
    public ToolHelper helper;
    public c_2 displayOptions = Defaults.displayOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        c1_2.b = true;
        helper = new ToolHelper(this);
        imageLoader = d_2.d();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}

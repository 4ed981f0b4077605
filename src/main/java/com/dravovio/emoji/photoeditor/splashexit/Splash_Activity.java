/*
 * The launcher screen. Start asks the system for any image through ACTION_GET_CONTENT, and the
 * picked image is handed to CropActivityV2 as the extra "imageuri". My Creation opens
 * MyCreationActivity directly.
 */
package com.dravovio.emoji.photoeditor.splashexit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ads.AdSettings;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.activity.CropActivityV2;
import com.dravovio.emoji.photoeditor.activity.MyCreationActivity;

/**
 * The launcher: Start picks a photo and opens the crop screen with it, My Creation opens the list
 * of saved pictures.
 */
public class Splash_Activity extends BaseSplashActivity {
    /**
     * The ad settings an ad server would send; here they say ads are off.
     */
    public static AdSettings adSettings = new AdSettings();
    /**
     * The request code that lets onActivityResult tell the image pick apart from other results.
     */
    public static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        findViewById(R.id.btn_start).setOnClickListener(view -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        findViewById(R.id.btn_mycreation).setOnClickListener(view ->
                startActivity(new Intent(this, MyCreationActivity.class)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, opens nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, CropActivityV2.class);
            Uri picked = data.getData();
            // CropActivityV2 takes a content URI or a plain path (it adds "file://" itself).
            intent.putExtra("imageuri", "file".equals(picked.getScheme()) ? picked.getPath() : picked.toString());
            startActivity(intent);
        }
    }
}

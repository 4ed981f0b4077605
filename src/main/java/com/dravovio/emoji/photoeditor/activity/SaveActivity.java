/*
 * Shows the picture just saved, decoded from the file path in the intent extra, on the
 * activity_save layout. The result is marked OK before anything else can close the screen.
 */
package com.dravovio.emoji.photoeditor.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.splashexit.BaseSplashActivity;

/**
 * Shows the picture just saved (extra "picture_path"). Leaving it returns RESULT_OK, so the editor
 * and the crop screen close back to the start.
 */
public class SaveActivity extends BaseSplashActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save);
        // Set up front: back may close the screen without calling finish() (API 33+ back handling).
        setResult(RESULT_OK);
        ImageView imageView = (ImageView) findViewById(R.id.iv_saved);
        // decodeFile gives null for a missing or undecodable file, and the image view then shows
        // nothing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("picture_path")));
    }
}

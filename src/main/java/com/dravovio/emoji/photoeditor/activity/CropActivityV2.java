/*
 * Lets the user crop one image, named by the "imageuri" intent extra, before passing it on to
 * EditActivity. onCreate binds the views and makes sure the shared ImageLoader is initialised. It
 * then loads the bitmap synchronously, posts a ShowBitmapTask with it on the main layout, and
 * deletes the source if it is a plain file on disk. One click listener serves the six ratio
 * buttons: it resets their colours, highlights the chosen one and sets the crop view's ratio. Save
 * stores the crop in BaseActivity.croppedImage and starts EditActivity for request 1010.
 */
package com.dravovio.emoji.photoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.splashexit.BaseSplashActivity;
import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import androidx.core.content.ContextCompat;

import config.ImageConfig;
import tasks.ShowBitmapTask;
import util.StringUtils;

public class CropActivityV2 extends BaseSplashActivity {

    public ImageLoader imageLoader;
    /**
     * Holds the full image read from the intent; it is null if loading failed, and then nothing is
     * posted for display.
     */
    public Bitmap loadedBitmap;
    public CropImageView cropImageView;
    public Bitmap croppedImage;
    public TextView closeBtn;
    public TextView saveBtn;
    public RelativeLayout mainLayout, rlCropperLayout, rlRatioFree, rlRatio1x1, rlRatio3x4, rlRatio4x3, rlRatio16x9;
    public ImageView ivFree, iv1x1, iv4x3, iv3x4, iv16x9, iv9x16;
    public TextView tvFree, tv1x1, tv4x3, tv3x4, tv16x9, tv9x16;
    public RelativeLayout rlRatio9x16, rlCropResize;
    /**
     * Shared by all six ratio buttons. It is created in onCreate before being attached to them, so
     * that order must stay.
     */
    public View.OnClickListener ratioClickListener;

    public DisplayImageOptions displayOptions = ImageConfig.displayOptions;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When EditActivity returns OK for request 1010, this screen also reports OK and closes,
        // so the result passes back along the chain.
        if (resultCode == RESULT_OK && requestCode == 1010) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hides the status bar so the crop area gets the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop_v2);
        this.imageLoader = ImageLoader.getInstance();
        this.cropImageView = (CropImageView) findViewById(R.id.iv_cropview);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        this.rlCropperLayout = (RelativeLayout) findViewById(R.id.rl_cropper_layout);
        this.closeBtn = (TextView) findViewById(R.id.closeBtn);
        this.saveBtn = (TextView) findViewById(R.id.saveBtn);
        this.rlRatioFree = (RelativeLayout) findViewById(R.id.rl_ratio_free);
        this.rlRatio1x1 = (RelativeLayout) findViewById(R.id.rl_ration_1_1);
        this.rlRatio3x4 = (RelativeLayout) findViewById(R.id.rl_ration_3_4);
        this.rlRatio4x3 = (RelativeLayout) findViewById(R.id.rl_ration_4_3);
        this.rlRatio16x9 = (RelativeLayout) findViewById(R.id.rl_ration_16_9);
        this.rlRatio9x16 = (RelativeLayout) findViewById(R.id.rl_ration_9_16);
        this.rlCropResize = (RelativeLayout) findViewById(R.id.rl_cropresize);
        this.ivFree = (ImageView) findViewById(R.id.iv_free);
        this.iv1x1 = (ImageView) findViewById(R.id.iv_1_1);
        this.iv4x3 = (ImageView) findViewById(R.id.iv_4_3);
        this.iv3x4 = (ImageView) findViewById(R.id.iv_3_4);
        this.iv16x9 = (ImageView) findViewById(R.id.iv_16_9);
        this.iv9x16 = (ImageView) findViewById(R.id.iv_9_16);
        this.tvFree = (TextView) findViewById(R.id.tv_free);
        this.tv1x1 = (TextView) findViewById(R.id.tv_1_1);
        this.tv4x3 = (TextView) findViewById(R.id.tv_4_3);
        this.tv3x4 = (TextView) findViewById(R.id.tv_3_4);
        this.tv16x9 = (TextView) findViewById(R.id.tv_16_9);
        this.tv9x16 = (TextView) findViewById(R.id.tv_9_16);

        // Build the image loader configuration with the library's defaults for unset parts.
        // Only the first configuration applied to the shared loader is kept.
        if (!this.imageLoader.isInited()) {
            this.imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
        }
        makeTextBold();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adLayout);
        loadBannerAd((FrameLayout) findViewById(R.id.adMobView), linearLayout);
        // Free is shown as the selected ratio when the screen opens.
        this.ivFree.setColorFilter(ContextCompat.getColor(this, R.color.colorAccent));
        this.tvFree.setTextColor(getResources().getColor(R.color.colorAccent));
        this.ratioClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Fixed ratio is turned on before the switch, so every ratio case gets it and only
                // the Free case turns it off again. An unknown id hits default and leaves the
                // ratio fixed at its previous value.
                CropActivityV2.this.cropImageView.setFixedAspectRatio(true);
                switch (view.getId()) {
                    case R.id.rl_ration_1_1:
                        // resetColors runs first so only the tapped button stays in colorAccent.
                        resetColors();
                        CropActivityV2.this.iv1x1.setColorFilter(ContextCompat.getColor(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv1x1.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.setFixedAspectRatio(true);
                        // Arguments are width then height, so 1,1 gives a square box.
                        CropActivityV2.this.cropImageView.setAspectRatio(1, 1);
                        return;
                    case R.id.rl_ration_3_4:
                        resetColors();
                        CropActivityV2.this.iv3x4.setColorFilter(ContextCompat.getColor(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv3x4.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        // 3,4 makes the box taller than wide; the 4,3 case below makes it wider
                        // than tall.
                        CropActivityV2.this.cropImageView.setAspectRatio(3, 4);
                        return;
                    case R.id.rl_ration_4_3:
                        resetColors();
                        CropActivityV2.this.iv4x3.setColorFilter(ContextCompat.getColor(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv4x3.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.setAspectRatio(4, 3);
                        return;
                    case R.id.rl_ration_9_16:
                        resetColors();
                        CropActivityV2.this.iv9x16.setColorFilter(ContextCompat.getColor(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv9x16.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.setAspectRatio(9, 16);
                        return;
                    case R.id.rl_ration_16_9:
                        resetColors();
                        CropActivityV2.this.iv16x9.setColorFilter(ContextCompat.getColor(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv16x9.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.setAspectRatio(16, 9);
                        return;
                    case R.id.rl_ratio_free:
                        resetColors();
                        CropActivityV2.this.ivFree.setColorFilter(ContextCompat.getColor(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tvFree.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        // With the fixed ratio released, the crop window can take any proportions.
                        CropActivityV2.this.cropImageView.setFixedAspectRatio(false);
                        return;
                    default:
                        return;
                }
            }
        };

        this.saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any other exception from cropping or starting the editor is printed, and the
                // screen stays open.
                try {
                    // Without a crop the screen closes and the editor is not started.
                    if (CropActivityV2.this.cropImageView.getCroppedImage() == null) {
                        CropActivityV2.this.finish();
                        return;
                    }
                    try {
                        // The crop is computed again here. An IllegalArgumentException from it
                        // closes the screen instead of opening the editor.
                        BaseActivity.croppedImage = CropActivityV2.this.cropImageView.getCroppedImage();
                    } catch (IllegalArgumentException e) {
                        CropActivityV2.this.finish();
                        return;
                    }
                    Intent intent = new Intent(CropActivityV2.this, EditActivity.class);
                    // Request code 1010 must match the check in onActivityResult, or an OK from
                    // the editor will not close this screen.
                    CropActivityV2.this.startActivityForResult(intent, 1010);
                    afterOpenScreen();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CropActivityV2.this.finish();
            }
        });

        this.rlRatioFree.setOnClickListener(this.ratioClickListener);
        this.rlRatio1x1.setOnClickListener(this.ratioClickListener);
        this.rlRatio3x4.setOnClickListener(this.ratioClickListener);
        this.rlRatio4x3.setOnClickListener(this.ratioClickListener);
        this.rlRatio16x9.setOnClickListener(this.ratioClickListener);
        this.rlRatio9x16.setOnClickListener(this.ratioClickListener);
        String imageUri = getIntent().getStringExtra("imageuri");
        if (imageUri.contains("content")) {
            // loadImageSync blocks the calling thread, here the main thread, until the bitmap is
            // decoded. Both branches use displayOptions from ImageConfig.
            this.loadedBitmap = this.imageLoader.loadImageSync(imageUri, null, this.displayOptions);
        } else {
            this.loadedBitmap = this.imageLoader.loadImageSync(StringUtils.concat("file://", imageUri), this.displayOptions);
        }

        if (this.loadedBitmap != null) {
            // Posting puts the task on the main thread's queue, so it runs after onCreate returns
            // rather than during it.
            this.mainLayout.post(new ShowBitmapTask(this, this.loadedBitmap));
        }
        // A content URI string does not name a file on disk, so exists() is false for it and only
        // plain paths get deleted. The bitmap is already in memory, so removing the file does not
        // affect the crop.
        File file = new File(imageUri);

        if (!file.exists()) return;

        if (file.delete()) {
            Log.i("delete_file_camera", "deleted");
        } else {
            Log.i("delete_file_camera", "not deleted");
        }
    }

    /**
     * Sets all six icons and labels back to R.color.text. Each ratio click calls this before
     * colouring its own pair with colorAccent.
     */
    public void resetColors() {
        this.ivFree.setColorFilter(ContextCompat.getColor(this, R.color.text));

        this.iv1x1.setColorFilter(ContextCompat.getColor(this, R.color.text));

        this.iv4x3.setColorFilter(ContextCompat.getColor(this, R.color.text));

        this.iv3x4.setColorFilter(ContextCompat.getColor(this, R.color.text));
        this.iv16x9.setColorFilter(ContextCompat.getColor(this, R.color.text));
        this.iv9x16.setColorFilter(ContextCompat.getColor(this, R.color.text));
        this.tvFree.setTextColor(getResources().getColor(R.color.text));
        this.tv1x1.setTextColor(getResources().getColor(R.color.text));
        this.tv4x3.setTextColor(getResources().getColor(R.color.text));
        this.tv3x4.setTextColor(getResources().getColor(R.color.text));
        this.tv16x9.setTextColor(getResources().getColor(R.color.text));
        this.tv9x16.setTextColor(getResources().getColor(R.color.text));
    }
}

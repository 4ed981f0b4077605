package com.dravovio.emoji.photoeditor.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.splashexit.BaseSplashActivity;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

import n9.c_2;
import n9.d_2;
import n9.e_2;

import config.Defaults;
import tasks.ShowBitmapTask;
import util.StringUtils;
import y7.g_2;

/**
 * Shows the image named by the "imageuri" extra and lets the user pick an aspect ratio. Save puts
 * the crop in BaseActivity.croppedImage and opens EditActivity with request code 1010.
 */
public class CropActivityV2 extends BaseSplashActivity {

    public d_2 Imageloader;
    public Bitmap loadedBitmap;
    public CropImageView cropImageView;
    public Bitmap croppedImage;
    public TextView closeBtn;
    public TextView saveBtn;
    public RelativeLayout mainLayout, rlCropperLayout, rlRatioFree, rlRatio1x1, rlRatio3x4, rlRatio4x3, rlRatio16x9;
    public ImageView ivFree, iv1x1, iv4x3, iv3x4, iv16x9, iv9x16;
    public TextView tvFree, tv1x1, tv4x3, tv3x4, tv16x9, tv9x16;
    public RelativeLayout rlRatio9x16, rlCropResize;
    public View.OnClickListener ratioClickListener;

    public c_2 displayOptions = Defaults.displayOptions;


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK. When EditActivity returns OK for request 1010, this screen also reports
        // OK and closes, so the result passes back along the chain.
        if (i2 == -1 && i == 1010) {
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView. 1024 is
        // WindowManager.LayoutParams.FLAG_FULLSCREEN.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_crop_v2);
        this.Imageloader = d_2.d();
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

        // Build the image loader configuration, filling in defaults for unset parts
        d_2 loader = this.Imageloader;
        e_2.b_2 builder = new e_2.b_2(this);
        if (builder.g == null) {
            builder.g = g_2.m(builder.k, builder.l, builder.n);
        } else {
            builder.i = true;
        }
        if (builder.h == null) {
            builder.h = g_2.m(builder.k, builder.l, builder.n);
        } else {
            builder.j = true;
        }
        // The file name generator t must be set before the disk cache default reads it.
        if (builder.s == null) {
            if (builder.t == null) {
                builder.t = new k9.a_2();
            }
            Context context = builder.a;
            k9.a_2 fileNameGenerator = builder.t;
            long diskCacheSize = builder.p;
            int diskCacheFileCount = builder.q;
            File cacheDir = g_2.w(context, false);
            File reserveCacheDir = new File(cacheDir, "uil-images");
            // If the "uil-images" folder can't be created, the cache folder itself serves as the
            // reserve directory.
            if (!reserveCacheDir.exists() && !reserveCacheDir.mkdir()) {
                reserveCacheDir = cacheDir;
            }
            h9.a_2 diskCache = null;
            // A limited cache is tried only when the size or the file count is positive. If
            // neither is, or if its constructor throws IOException, diskCache stays null and the
            // fallback below is used.
            if (diskCacheSize > 0L || diskCacheFileCount > 0) {
                File individualCacheDir = g_2.w(context, true);
                File imagesDir = new File(individualCacheDir, "uil-images");
                File limitedCacheDir = !imagesDir.exists() && !imagesDir.mkdir() ? individualCacheDir : imagesDir;
                try {
                    diskCache = new j9.b_2(limitedCacheDir, reserveCacheDir, fileNameGenerator, diskCacheSize, diskCacheFileCount);
                } catch (IOException e) {
                    w9.c_2.c(e);
                }
            }
            if (diskCache == null) {
                File individualCacheDir = g_2.w(context, true);
                diskCache = new i9.b_2(individualCacheDir, reserveCacheDir, fileNameGenerator);
            }
            builder.s = diskCache;
        }
        if (builder.r == null) {
            Context context = builder.a;
            int memoryCacheSize = builder.o;
            // A size of 0 means derive one: an eighth of the app's memory class, in bytes. For
            // example, 192 MB gives 192 * 1048576 / 8 = 25,165,824 bytes (24 MB).
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // apps declaring a large heap use the large memory class
                boolean largeHeap = (context.getApplicationInfo().flags & 0x100000) != 0;
                // The multiply runs in int before the divide, so the product stays in range only
                // for classes below 2048 MB.
                memoryCacheSize = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            }
            builder.r = new m9.b_2(memoryCacheSize);
        }
        if (builder.m) {
            builder.r = new m9.a_2(builder.r, new w9.d_2());
        }
        if (builder.u == null) {
            Context context = builder.a;
            builder.u = new s9.a_2(context);
        }
        if (builder.v == null) {
            boolean loggingEnabled = builder.x;
            builder.v = new q9.a_2(loggingEnabled);
        }
        if (builder.w == null) {
            builder.w = new c_2.b_2().b();
        }
        e_2 configuration = new e_2(builder, null);
        // Locking on the shared loader makes the first configuration the only one applied. Later
        // calls, such as a re-created activity, just log a warning.
        synchronized (loader) {
            if (loader.a == null) {
                w9.c_2.a("Initialize ImageLoader with configuration");
                loader.b = new n9.g_2(configuration);
                loader.a = configuration;
            } else {
                w9.c_2.e("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
        Bold();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adLayout);
        loadBannerAd((FrameLayout) findViewById(R.id.adMobView), linearLayout);
        // Free ratio is highlighted at start to match the crop view's default.
        this.ivFree.setColorFilter(z.a_2.c(this, R.color.colorAccent));
        this.tvFree.setTextColor(getResources().getColor(R.color.colorAccent));
        this.ratioClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Fixed ratio is switched on for every click; the free option turns it off again.
                // The default branch is never reached from the six layouts wired below.
                CropActivityV2.this.cropImageView.setFixedAspectRatio(true);
                switch (view.getId()) {
                    case R.id.rl_ration_1_1:
                        // Clearing every highlight first leaves exactly one option highlighted.
                        resetColors();
                        ImageView imageView2 = CropActivityV2.this.iv1x1;
                        imageView2.setColorFilter(z.a_2.c(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv1x1.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.setFixedAspectRatio(true);
                        CropActivityV2.this.cropImageView.a(1, 1);
                        return;
                    case R.id.rl_ration_3_4:
                        resetColors();
                        ImageView imageView3 = CropActivityV2.this.iv3x4;
                        imageView3.setColorFilter(z.a_2.c(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv3x4.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.a(3, 4);
                        return;
                    case R.id.rl_ration_4_3:
                        resetColors();
                        ImageView imageView4 = CropActivityV2.this.iv4x3;
                        imageView4.setColorFilter(z.a_2.c(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv4x3.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.a(4, 3);
                        return;
                    case R.id.rl_ration_9_16:
                        resetColors();
                        ImageView imageView6 = CropActivityV2.this.iv9x16;
                        imageView6.setColorFilter(z.a_2.c(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv9x16.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.a(9, 16);
                        return;
                    case R.id.rl_ration_16_9:
                        resetColors();
                        ImageView imageView5 = CropActivityV2.this.iv16x9;
                        imageView5.setColorFilter(z.a_2.c(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tv16x9.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
                        CropActivityV2.this.cropImageView.a(16, 9);
                        return;
                    case R.id.rl_ratio_free:
                        resetColors();
                        ImageView imageView = CropActivityV2.this.ivFree;
                        imageView.setColorFilter(z.a_2.c(CropActivityV2.this, R.color.colorAccent));
                        CropActivityV2.this.tvFree.setTextColor(CropActivityV2.this.getResources().getColor(R.color.colorAccent));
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
                try {
                    // finish() only schedules the close. The lines after it still run and still
                    // start EditActivity.
                    if (CropActivityV2.this.cropImageView.getCroppedImage() == null) {
                        CropActivityV2.this.finish();
                    }
                    try {
                        // The crop is read a second time and stored in the static field that
                        // EditActivity reads.
                        BaseActivity.croppedImage = CropActivityV2.this.cropImageView.getCroppedImage();
                    } catch (IllegalArgumentException e) {
                        CropActivityV2.this.finish();
                    }
                    Intent intent = new Intent(CropActivityV2.this, EditActivity.class);
                    // 1010 must match the request code checked in onActivityResult.
                    CropActivityV2.this.startActivityForResult(intent, 1010);
                    afterOpenScreen();
                } catch (Exception e2) {
                    e2.printStackTrace();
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
        String stringExtra = getIntent().getStringExtra("imageuri");
        if (stringExtra.contains("content")) {
            this.loadedBitmap = this.Imageloader.h(stringExtra, null, this.displayOptions);
        } else {
            this.loadedBitmap = this.Imageloader.g(StringUtils.concat("file://", stringExtra), this.displayOptions);
        }

        Bitmap bitmap = this.loadedBitmap;
        if (bitmap != null) {
            // Posting to the layout defers showing the bitmap until the queued task runs on the UI
            // thread.
            this.mainLayout.post(new ShowBitmapTask(this, bitmap));
        }
        // The source file is deleted once loading has been requested, even if loadedBitmap came
        // back null. When no such file exists, nothing is deleted.
        File file = new File(stringExtra);

        if (!file.exists()) return;

        if (file.delete()) {
            Log.i("delete_file_camera", "deleted");
        } else {
            Log.i("delete_file_camera", "not deleted");
        }
    }

    /**
     * Sets all six ratio icons and labels back to the text color. Callers then highlight the
     * chosen option.
     */
    public void resetColors() {
        ImageView imageView = this.ivFree;
        imageView.setColorFilter(z.a_2.c(this, R.color.text));

        ImageView imageView1 = this.iv1x1;
        imageView1.setColorFilter(z.a_2.c(this, R.color.text));

        ImageView imageView2 = this.iv4x3;
        imageView2.setColorFilter(z.a_2.c(this, R.color.text));

        ImageView imageView3 = this.iv3x4;
        imageView3.setColorFilter(z.a_2.c(this, R.color.text));
        ImageView imageView4 = this.iv16x9;
        imageView4.setColorFilter(z.a_2.c(this, R.color.text));
        ImageView imageView5 = this.iv9x16;
        imageView5.setColorFilter(z.a_2.c(this, R.color.text));
        this.tvFree.setTextColor(getResources().getColor(R.color.text));
        this.tv1x1.setTextColor(getResources().getColor(R.color.text));
        this.tv4x3.setTextColor(getResources().getColor(R.color.text));
        this.tv3x4.setTextColor(getResources().getColor(R.color.text));
        this.tv16x9.setTextColor(getResources().getColor(R.color.text));
        this.tv9x16.setTextColor(getResources().getColor(R.color.text));
    }
}

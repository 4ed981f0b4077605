/*
 * Shows the saved images from the "Emoji Photo Editor" folder under external storage in a
 * three-column grid, or an empty-state text when none qualify. onCreate first sets up two banner
 * areas and the back and game buttons. It then rebuilds the static imagePaths list from the folder
 * and hands it to a CreationAdapter. A file is listed only if it is larger than 1024 bytes and its
 * path contains .jpg, .png or .jpeg.
 */
package com.dravovio.emoji.photoeditor.activity;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdChecker;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.splashexit.BaseSplashActivity;
import com.dravovio.emoji.photoeditor.splashexit.Splash_Activity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import editor.adapters.CreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import util.StringUtils;

public class MyCreationActivity extends BaseSplashActivity {
    /**
     * Static, so the list outlives this screen; it is cleared before each rebuild so paths are not
     * added twice.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public ImageView ivBack;
    public RecyclerView rvMyCreation;
    public TextView tvEmptyView;
    public CreationAdapter creationAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_my_creation);
        this.ivBack = (ImageView) findViewById(R.id.iv_back);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.adLayout);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adMobView);
        // The first banner shows only with a network connection and getIsfbEnable equal to 1;
        // otherwise adLayout is hidden. An empty banner id leaves the layout visible but adds no
        // AdView.
        if (AdChecker.NetworkUtils.isConnected(this)) {
            if (Splash_Activity.adSettings.getIsfbEnable() == 1) {
                linearLayout.setVisibility(View.VISIBLE);
                String fbBanner = Splash_Activity.adSettings.getFbBanner();
                if (!fbBanner.equals("")) {
                    AdView adView = new AdView(this, fbBanner, AdSize.BANNER_HEIGHT_50);
                    frameLayout.addView(adView);
                    adView.loadAd();
                }
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.adLayout1);
        loadBannerAd((FrameLayout) findViewById(R.id.adMobView1), linearLayout1);
        ((LinearLayout) findViewById(R.id.llgame)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openGame();
            }
        });
        this.tvEmptyView = (TextView) findViewById(R.id.tv_nodata);
        this.ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MyCreationActivity.this.finish();
            }
        });
        imagePaths.clear();
        StringBuilder builder = new StringBuilder();
        String folderPath;
        // Both branches build the same path from the storage root, the separator and the folder
        // name; the catch only changes how the string is put together.
        try {
            folderPath = Environment.getExternalStorageDirectory() + File.separator + "Emoji Photo Editor";
        } catch (Exception e) {
            folderPath = StringUtils.concatAll(new StringBuilder().append(Environment.getExternalStorageDirectory()),
                    File.separator, "Emoji Photo Editor");
        }
        String folderWithSlash = StringUtils.concatAll(builder, folderPath, "/");
        // listFiles returns null when the path is not a readable directory, for example if the
        // folder was never created. In that case "Empty Folder" is printed and the list stays
        // empty.
        File[] listFiles = new File(folderWithSlash).listFiles();

        if (listFiles != null) {
            int length = listFiles.length;
            // Walks the array from the last index down: with 3 files, i takes 3, 2, 1 and reads
            // indexes 2, 1, 0, then stops when i reaches 0.
            while (true) {
                int i = length;
                length = i - 1;
                if (i <= 0) {
                    break;
                }
                String path = listFiles[length].toString();
                File file = new File(path);
                Log.d(StringUtils.newStringBuilder("").append(file.length()).toString(), StringUtils.newStringBuilder("").append(file.length()).toString());
                // Files of 1024 bytes or less are only logged and skipped. The extension test is
                // case-sensitive and matches anywhere in the path.
                if (file.length() > 1024) {
                    if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                        imagePaths.add(path);
                    }
                } else {
                    Log.e("Invalid Image", "Delete Image");
                }
                System.out.println(path);
            }
            // Sorting and then reversing gives descending string order of full paths; for example
            // img_2.jpg comes before img_10.jpg, because '2' is greater than '1'.
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
        } else {
            System.out.println("Empty Folder");
        }
        this.rvMyCreation = (RecyclerView) findViewById(R.id.rv_mycreation);

        // An empty list shows tv_nodata and hides the grid; the adapter is created only when there
        // is something to show.
        if (imagePaths.size() > 0) {
            this.tvEmptyView.setVisibility(View.GONE);
            this.rvMyCreation.setVisibility(View.VISIBLE);
            this.rvMyCreation.setHasFixedSize(true);
            this.rvMyCreation.setLayoutManager(new GridLayoutManager(this, 3));
            this.creationAdapter = new CreationAdapter(this, imagePaths);
            this.rvMyCreation.setAdapter(this.creationAdapter);
        } else {
            this.tvEmptyView.setVisibility(View.VISIBLE);
            this.rvMyCreation.setVisibility(View.GONE);
        }
    }
}

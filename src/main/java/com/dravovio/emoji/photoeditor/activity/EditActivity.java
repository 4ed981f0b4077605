/*
 * Runs a photo editor screen that shows one bitmap and lets the user switch bottom panels for
 * stickers, emoticons, effects, textures, overlays, frames, text and a blurred background layout.
 * Bottom menu taps go through bottomMenuClick to switchPanel, sub-tool taps go through
 * editToolClick, and menuState (0 nothing open, 1 a panel open, 2 a sub-panel faded in) decides
 * what Back closes. ApplyEffectTask loads the light, overlay, frame and filter config picked by
 * their indexes, renderFilters blends them over the base bitmap, and the result becomes
 * filteredBitmap for showPreview. Oval and rectangle modes cut a transparent hole into a blurred
 * copy so the sharp image shows through, and SaveImageTask writes what resizeLayout draws to a
 * PNG. Most state sits in public fields, and the listener classes built in onCreate each receive
 * this activity.
 */
package com.dravovio.emoji.photoeditor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.customlibs.HorizontalListView;
import com.edmodo.cropper.CropImageView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import imagefilter.BlendFilter;
import imagefilter.FilterGroupBase;
import imagefilter.FilteredImage;
import imagefilter.GaussianBlurFilter;
import imagefilter.HueFilter;
import imagefilter.ImageFilter;
import imagefilter.OpacityFilter;
import imagefilter.TwoInputFilter;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import editor.adapters.FontAdapter;
import editor.adapters.FrameAdapter;
import editor.adapters.FrameThumbAdapter;
import editor.adapters.FxAdapter;
import editor.adapters.OverlayAdapter;
import editor.adapters.StickerAdapter;
import editor.adapters.StickerGridAdapter;
import editor.adapters.StickerPackAdapter;
import editor.adapters.TextureAdapter;

import editor.BackClickListener;
import editor.CloseClickListener;
import editor.DoneClickListener;
import editor.EmojiBlurSeekListener;
import editor.EmojiCategoryItemClickListener;
import editor.EmojiEraserSeekListener;
import editor.EmojiOpacitySeekListener;
import editor.EmoticonItemClickListener;
import editor.FontItemClickListener;
import editor.FrameItemClickListener;
import editor.FxItemClickListener;
import editor.GestureTool;
import editor.ImageLayoutRunnable;
import editor.LightItemClickListener;
import editor.LoadAssetsUiRunnable;
import editor.MainLayoutTouchListener;
import editor.OriginalImageTouchListener;
import editor.OverlayItemClickListener;
import editor.ResizeLayoutTouchListener;
import editor.StickerCategoryItemClickListener;
import editor.StickerItemClickListener;

import app.filter.config.FilterConfigParser;

import saving.ImageSaver;
import saving.SavedFileRunnable;
import saving.StartActivityRunnable;

import model.DimensionConverter;
import talletor.TalleTor;

import touch.MultiTouchListener;

import app.talletor.ClipArtView;
import app.talletor.TalleTorView;

/**
 * Uses activity, imageLoader, displayOptions, croppedImage, helper and initHelpers, which are not
 * declared in this class and come from the superclass chain; onCreate calls initHelpers before any
 * view lookup or image work.
 */
public class EditActivity extends BaseActivity {

    /**
     * Static, so every EditActivity instance shares it and it keeps the layout from the most
     * recent onCreate; bottomMenuClick hides it on every unlocked tap.
     */
    public static LinearLayout emojiToolsLayout;
    /**
     * Static base image for all editing. onCreate replaces it with croppedImage when that is set,
     * ApplyEffectTask falls back to croppedImage when it is null, and the cutouts, the stretched
     * asset bitmaps and the saveCropState canvas all take their size from it.
     */
    public static Bitmap sourceBitmap;
    /**
     * Static paints created in onCreate with alpha 190 and 120, so any code that reads them must
     * run after onCreate.
     */
    public static Paint bitmapPaint;
    public static Paint dimPaint;
    /**
     * Display size in pixels as [width, height], filled in onCreate from the default display
     * metrics.
     */
    public int[] screenSize = new int[2];
    public Boolean ovalMode;
    /**
     * The chained initializer assigns FALSE to ovalMode while it initialises cropMode, so both
     * start false. ovalMode lets a touch on gestureView place the oval hole; cropMode makes
     * ApplyEffectTask rebuild and show the cutout instead of the plain filtered image.
     */
    public Boolean cropMode = ovalMode = Boolean.FALSE;
    /**
     * Handles the bottom menu items. A tap opens that item's panel, and a second tap on the item
     * already stored in activeMenu closes the panel and restores the editor title and back icon.
     */
    public View.OnClickListener bottomMenuClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored until the runnable posted below clears clickLocked one second
            // later, so a quick double tap cannot open and at once close a panel while it is still
            // sliding in.
            if (!clickLocked) {
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                // Each unlocked tap first hides the emoji tools and their three seek panels and
                // sets the gesture tool mode to -1, so no emoji tool stays active after another
                // menu is chosen.
                emojiToolsLayout.setVisibility(View.GONE);
                emojiEraserPanel.setVisibility(View.GONE);
                emojiOpacityPanel.setVisibility(View.GONE);
                emojiBlurPanel.setVisibility(View.GONE);
                if (gestureTool != null)
                    gestureTool.setMode(-1);
                switch (v.getId()) {
                    case R.id.rl_stickers:
                        ovalMode = false;
                        clearTextSelection();
                        opacityLayout.setVisibility(View.INVISIBLE);
                        overlayLayout.setVisibility(View.INVISIBLE);
                        if (activeMenu != stickersMenu) {
                            selectedTextId = -1;
                            setTitle(getString(R.string.stickers), false);
                            setSelectedMenu(stickersMenu, activeMenu);
                            // Mode 1 leaves menuState at 1 so Back closes this panel; mode 0 on
                            // the second tap leaves nothing open, and the next Back finishes the
                            // activity.
                            switchPanel(stickersPanel, activePanel, 1);
                        } else {
                            setTitle(getString(R.string.editor), false);
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        break;
                    case R.id.rl_emoji:
                        ovalMode = false;
                        clearTextSelection();
                        opacityLayout.setVisibility(View.INVISIBLE);
                        overlayLayout.setVisibility(View.INVISIBLE);
                        if (activeMenu != emojiMenu) {
                            setTitle(activity.getString(R.string.emoticone), true);
                            setSelectedMenu(emojiMenu, activeMenu);
                            switchPanel(emoticonLayout, activePanel, 1);
                        } else {
                            setTitle(activity.getString(R.string.editor), false);
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        break;
                    case R.id.rl_fx:
                        ovalMode = false;
                        clearTextSelection();
                        opacityLayout.setVisibility(View.INVISIBLE);
                        overlayLayout.setVisibility(View.INVISIBLE);
                        if (activeMenu != fxMenu) {
                            setTitle(activity.getString(R.string.fx), true);
                            if (currentBitmap != null) {
                                // Fits the bitmap inside mainLayout and keeps its aspect ratio.
                                // Example: a 1080x1500 layout (ratio 0.72) and a 2000x1000 image
                                // (ratio 2.0) take the else branch, giving canvasWidth 1080 and
                                // canvasHeight 1080*1000/2000 = 540; integer math truncates the
                                // derived side.
                                float layoutRatio = mainLayout.getWidth() * 1.0f / mainLayout.getHeight();
                                float imageRatio = currentBitmap.getWidth() * 1.0f / currentBitmap.getHeight();
                                if (layoutRatio > imageRatio) {
                                    canvasHeight = mainLayout.getHeight();
                                    canvasWidth = canvasHeight * currentBitmap.getWidth() / currentBitmap.getHeight();
                                } else {
                                    canvasWidth = mainLayout.getWidth();
                                    canvasHeight = canvasWidth * currentBitmap.getHeight() / currentBitmap.getWidth();
                                }
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                            }
                            setSelectedMenu(fxMenu, activeMenu);
                            switchPanel(fxLayout, activePanel, 1);
                        } else {
                            setTitle(activity.getString(R.string.editor), false);
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        break;
                    case R.id.rl_instagram:
                        ovalMode = false;
                        clearTextSelection();
                        opacityLayout.setVisibility(View.INVISIBLE);
                        overlayLayout.setVisibility(View.INVISIBLE);
                        // Reprocesses sourceBitmap with the blur filter into the background view on
                        // every tap, including the tap that closes the panel.
                        FilteredImage builder = new FilteredImage(activity);
                        builder.setImage(sourceBitmap);
                        GaussianBlurFilter filter = new GaussianBlurFilter(5.0f);
                        builder.setFilter(filter);
                        Bitmap inputImage = builder.getBitmapWithFilterApplied();
                        backgroundImageView.setImageBitmap(inputImage);
                        if (activeMenu != instagramMenu) {
                            setTitle(activity.getString(R.string.instagram), false);
                            activeSubMenu = null;
                            setSelectedMenu(instagramMenu, activeMenu);
                            switchPanel(ratioLayout, activePanel, 1);
                        } else {
                            setTitle(getString(R.string.editor), false);
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        break;
                    case R.id.rl_frame:
                        ovalMode = false;
                        clearTextSelection();
                        opacityLayout.setVisibility(View.INVISIBLE);
                        overlayLayout.setVisibility(View.INVISIBLE);
                        if (activeMenu != frameMenu) {
                            setTitle(activity.getString(R.string.frame), true);
                            setSelectedMenu(frameMenu, activeMenu);
                            switchPanel(frameLayout, activePanel, 1);
                        } else {
                            setTitle(activity.getString(R.string.editor), false);
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        break;
                    case R.id.rl_texture:
                        ovalMode = false;
                        clearTextSelection();
                        // Restores the highlight of the texture last applied (lightIndex) before
                        // the panel reappears; the adapter stays null until LoadAssetsTask has
                        // finished.
                        if (lightAdapter != null) {
                            lightAdapter.selectedIndex = lightIndex;
                            lightAdapter.notifyDataSetChanged();
                        }
                        clickLocked = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = false;
                            }
                        }, 1000);
                        // Setting menuState to 2 makes switchPanel run its sub-panel branch first,
                        // fading out any view in activeAnimView and clearing activeSubMenu before
                        // the texture panel opens or closes.
                        menuState = 2;
                        setTitle(getString(R.string.texture), false);
                        if (activeMenu != textureMenu) {
                            setSelectedMenu(textureMenu, activeMenu);
                            switchPanel(lightLayout, activePanel, 1);
                        } else {
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        // Texture and overlays hide the opacity and overlay seek layouts with GONE
                        // after the switch, which takes them out of the layout; the other menus
                        // only make them INVISIBLE.
                        opacityLayout.setVisibility(View.GONE);
                        overlayLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rl_overlays:
                        ovalMode = false;
                        clearTextSelection();
                        // Same flow as texture: re-highlight overlayIndex in the list, force the
                        // sub-panel reset through menuState 2, then toggle overlayPanel.
                        if (overlayAdapter != null) {
                            overlayAdapter.selectedIndex = overlayIndex;
                            overlayAdapter.notifyDataSetChanged();
                        }
                        clickLocked = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickLocked = false;
                            }
                        }, 1000);
                        menuState = 2;
                        setTitle(getString(R.string.overlays), false);
                        if (activeMenu != overlaysMenu) {
                            setSelectedMenu(overlaysMenu, activeMenu);
                            switchPanel(overlayPanel, activePanel, 1);
                        } else {
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        opacityLayout.setVisibility(View.GONE);
                        overlayLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rl_text:
                        ovalMode = false;
                        clearTextSelection();
                        opacityLayout.setVisibility(View.INVISIBLE);
                        overlayLayout.setVisibility(View.INVISIBLE);
                        // Applies the first font name to the view whose id is selectedTextId when
                        // that view is a TalleTorView, otherwise adds a new TalleTor in that font
                        // through addTalleTor. Both branches need fontNames, which stays null
                        // until LoadAssetsTask has listed the font folder.
                        if (findViewById(selectedTextId) instanceof TalleTorView) {
                            if (fontNames != null)
                                ((TalleTorView) findViewById(selectedTextId)).setFontFromAssets(fontNames[0]);
                        } else if (fontNames != null) {
                            addTalleTor(TalleTor.create(fontNames[0]));
                        }
                        if (activeMenu != textMenu) {
                            setTitle(getString(R.string.text), false);
                            activeSubMenu = null;
                            resetBottomIconColors();
                            setSelectedMenu(textMenu, activeMenu);
                            switchPanel(textPanel, activePanel, 1);
                        } else {
                            setTitle(getString(R.string.editor), false);
                            setSelectedMenu(null, activeMenu);
                            switchPanel(null, activePanel, 0);
                        }
                        break;
                }
            }
        }
    };
    /**
     * activePanel is the bottom panel now shown (null when none) and is what switchPanel slides
     * away; activeMenu is the highlighted bottom item, compared by identity to detect a second
     * tap.
     */
    public View activePanel;
    public View activeMenu;
    /**
     * activeSubMenu records the text sub-panel that editToolClick last opened so the same one is
     * not opened twice; activeAnimView is the view alphaAnimation last faded in, which switchPanel
     * and Back fade out again.
     */
    public View activeSubMenu;
    public View activeAnimView;
    public TalleTorView activeEditText;
    public RelativeLayout mainLayout;
    public RelativeLayout addStickerLayout;
    public RelativeLayout resizeLayout;
    public ImageView moveImageView;
    public RelativeLayout stickersMenu;
    public RelativeLayout overlaysMenu;
    public RelativeLayout emojiMenu;
    public RelativeLayout fxMenu;
    public RelativeLayout textMenu;
    public RelativeLayout textureMenu;
    public RelativeLayout instagramMenu;
    public RelativeLayout frameMenu;
    public RelativeLayout emojiEraserMenu;
    public RelativeLayout emojiOpacityMenu;
    public RelativeLayout emojiBlurMenu;
    public LinearLayout bottomLayout;
    public LinearLayout textBgColorPanel;
    public LinearLayout textColorPanel;
    public LinearLayout alignmentLayout;
    public LinearLayout filterSeekLayout;
    public TextView textColorLabel;
    public TextView textBgColorLabel;
    public TextView textAlignLabel;
    public LinearLayout addTextButton;
    public LinearLayout textColorButton;
    public LinearLayout textBgColorButton;
    public LinearLayout textAlignButton;
    public LinearLayout alignCenterButton;
    public LinearLayout alignLeftButton;
    public LinearLayout alignRightButton;
    public ImageView addTextIcon;
    public ImageView textColorIcon;
    public ImageView textBgColorIcon;
    public ImageView textAlignIcon;
    public TextView titleView;
    public TextView backView;
    public TextView closeView;
    public TextView doneView;
    public TextView addTextLabel;
    public ProgressDialog progressDialog;
    public LinearLayout stickersPanel;
    public LinearLayout emojiLayout;
    public RelativeLayout emoTouchLayout;
    public LinearLayout emoticonLayout;
    public RelativeLayout emojiEraserPanel;
    public RelativeLayout emojiOpacityPanel;
    public RelativeLayout emojiBlurPanel;
    public LinearLayout frameLayout;
    public LinearLayout fxLayout;
    public LinearLayout overlayPanel;
    public LinearLayout lightLayout;
    public LinearLayout textPanel;
    public LinearLayout blurOvalLayout;
    public LinearLayout ratioLayout;
    public Button chooseBgColorButton;
    public ImageView gestureView;
    public ImageView gestureGlobalView;
    public ImageView emoticonView;
    public ImageView gestureOriginalView;
    public CropImageView cropView;
    public ImageView ovalExtraSmallIcon;
    public ImageView ovalSmallIcon;
    public ImageView ovalMediumIcon;
    public ImageView ovalLargeIcon;
    public ImageView ovalResetIcon;
    public TextView ovalExtraSmallLabel;
    public TextView ovalSmallLabel;
    public TextView ovalMediumLabel;
    public TextView ovalLargeLabel;
    public TextView ovalResetLabel;
    public LinearLayout ovalExtraSmallButton;
    public LinearLayout ovalSmallButton;
    public LinearLayout ovalMediumButton;
    public LinearLayout ovalLargeButton;
    public LinearLayout ovalResetButton;
    public ImageView originalImageView;
    public ImageView ratioOriginalIcon;
    public ImageView ratioInstaIcon;
    public ImageView ratioPortraitIcon;
    public IndicatorSeekBar emojiOpacitySeekBar;
    public IndicatorSeekBar emojiEraserSeekBar;
    public IndicatorSeekBar emojiBlurSeekBar;
    public LinearLayout opacityLayout;
    public IndicatorSeekBar opacitySeekBar;
    public LinearLayout overlayLayout;
    public IndicatorSeekBar overlaySeekBar;
    /**
     * Shared by both seek bars: each onSeeking stores whether the change came from the user, and
     * onStopTrackingTouch acts only when it is true, so the latest seeking event from either bar
     * decides.
     */
    public boolean seekChangeEnabled;
    public LinearLayout ratioOriginalButton;
    public LinearLayout ratioInstaButton;
    public LinearLayout ratioRectangleButton;
    public HorizontalListView bgColorList;
    public HorizontalListView overlayList;
    public HorizontalListView lightList;
    public HorizontalListView frameList;
    public HorizontalListView stickerCategoryList;
    public HorizontalListView emojiCategoryList;
    public HorizontalListView emoticonList;
    public HorizontalListView fxList;
    public HorizontalListView fontList;
    public ImageView backgroundImageView;
    public GridView stickerGrid;
    /**
     * bottomMenuClick checks this for null, but emojiToolClick calls setMode on it directly, so it
     * must be set before any emoji tool button is tapped.
     */
    public GestureTool gestureTool;
    public StickerAdapter emojiCategoryAdapter;
    public FxAdapter fxAdapter;
    public FontAdapter fontAdapter;
    public FrameThumbAdapter frameAdapter;
    public FrameAdapter emoticonAdapter;
    public TextureAdapter lightAdapter;
    public OverlayAdapter overlayAdapter;
    public StickerGridAdapter stickerAdapter;
    public StickerPackAdapter stickerCategoryAdapter;
    /**
     * Each emoji tool button sets a gesture tool mode (eraser 1, opacity 2, blur 3) and leaves
     * only its own seek panel visible.
     */
    public View.OnClickListener emojiToolClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emoji_eraser:
                    gestureTool.setMode(1);
                    emojiOpacityPanel.setVisibility(View.GONE);
                    emojiBlurPanel.setVisibility(View.GONE);
                    emojiEraserPanel.setVisibility(View.VISIBLE);
                    break;
                case R.id.emoji_opacity:
                    gestureTool.setMode(2);
                    emojiEraserPanel.setVisibility(View.GONE);
                    emojiBlurPanel.setVisibility(View.GONE);
                    emojiOpacityPanel.setVisibility(View.VISIBLE);
                    break;
                case R.id.emoji_blur:
                    gestureTool.setMode(3);
                    emojiEraserPanel.setVisibility(View.GONE);
                    emojiOpacityPanel.setVisibility(View.GONE);
                    emojiBlurPanel.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Radius of the transparent circle in bitmap pixels. editToolClick converts a preset on-screen
     * radius into bitmap pixels, and the reset button sets it to 0.
     */
    public float ovalRadius = 100;
    /**
     * Holds "original", "insta" or "rect", set by the ratio buttons; showPreview sends images to
     * moveImageView only in "rect" mode.
     */
    public String ratioMode = "original";
    /**
     * Handles the text tools, the oval size presets and the ratio buttons from the sub-panels.
     */
    public View.OnClickListener editToolClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
            getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
            // The view-to-bitmap scale is recomputed on every tap, even a locked one, and needs a
            // non-null sourceBitmap. Example: gestureView 1080 wide over a 2160-pixel bitmap gives
            // scaleX 0.5; createOvalCutout divides by these factors to map touch points into
            // bitmap pixels.
            float controlHeight = gestureView.getHeight();
            scaleX = (float) gestureView.getWidth() / sourceBitmap.getWidth();
            scaleY = controlHeight / sourceBitmap.getHeight();

            if (!clickLocked) {
                clickLocked = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clickLocked = false;
                    }
                }, 1000);
                View subPanel = null;
                // Finds the sub-panel currently showing, checked in this fixed order, so the
                // add-text and alignment cases can fade it out before fading in their own; if
                // several are visible, only the first found is faded.
                if (fontList.getVisibility() == View.VISIBLE)
                    subPanel = fontList;
                else if (textColorPanel.getVisibility() == View.VISIBLE)
                    subPanel = textColorPanel;
                else if (alignmentLayout.getVisibility() == View.VISIBLE)
                    subPanel = alignmentLayout;
                else if (lightList.getVisibility() == View.VISIBLE)
                    subPanel = lightList;
                else if (overlayList.getVisibility() == View.VISIBLE)
                    subPanel = overlayList;
                else if (filterSeekLayout.getVisibility() == View.VISIBLE)
                    subPanel = filterSeekLayout;

                // Default for every case below: a sub-panel counts as open so Back fades it out;
                // the oval and ratio cases lower it to 1 again.
                menuState = 2;
                switch (v.getId()) {
                    case R.id.ll_addtext:
                        // Opening the font list resets the icon colours, fades the previous
                        // sub-panel, tints add text with the accent colour and fades the font list
                        // in; a tap while the font list is already active changes nothing.
                        if (activeSubMenu != fontList) {
                            resetBottomIconColors();
                            alphaAnimationReverse(subPanel);
                            activeSubMenu = fontList;
                            addTextIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                            addTextLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                            alphaAnimation(fontList);
                            activeAnimView = fontList;
                        }
                        break;
                    case R.id.ll_textcolor:
                        // Acts only while a TalleTorView is selected. The picker callback checks
                        // again because the selection can change while the dialog is open.
                        if (findViewById(selectedTextId) instanceof TalleTorView) {
                            // activeSubMenu is never set to textColorPanel in this case, so every
                            // tap with a text selected opens a new colour dialog.
                            if (activeSubMenu != textColorPanel) {
                                resetBottomIconColors();

                                textColorIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                                textColorLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                                ColorPickerClickListener colorListener = new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        if (findViewById(selectedTextId) instanceof TalleTorView)
                                            ((TalleTorView) findViewById(selectedTextId)).setTextColor(selectedColor);
                                    }
                                };
                                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                };
                                ColorPickerDialogBuilder.with(activity)
                                        .wheelType(wheelType)
                                        .setPositiveButton("ok", colorListener).setNegativeButton("cancel", cancelListener)
                                        .build().show();

                            }
                        } else
                            showToast(getString(R.string.textvalidation));
                        break;
                    case R.id.ll_textbgcolor:
                        // Same flow as text colour, but the chosen colour becomes the text
                        // background and the colour wheel uses density 12; without a selection the
                        // toast text is a literal instead of the string resource.
                        if (findViewById(selectedTextId) instanceof TalleTorView) {
                            if (activeSubMenu != textBgColorPanel) {
                                resetBottomIconColors();
                                textBgColorIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                                textBgColorLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                                ColorPickerClickListener colorListener = new ColorPickerClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                        if (findViewById(selectedTextId) instanceof TalleTorView)
                                            ((TalleTorView) findViewById(selectedTextId)).setTextBackground(selectedColor);
                                    }
                                };
                                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                };
                                ColorPickerDialogBuilder.with(activity)
                                        .wheelType(wheelType).density(12)
                                        .setPositiveButton("ok", colorListener).setNegativeButton("cancel", cancelListener)
                                        .build().show();
                            }
                        } else
                            runOnUiThread(new ToastRunnable(EditActivity.this, "Text Not Selected."));
                        break;
                    case R.id.ll_textalignment:
                        // Alignment opens as a sub-panel whose three buttons are handled by the
                        // cases below; each applies gravity to the selected text at once and
                        // leaves the sub-panel open.
                        if (findViewById(selectedTextId) instanceof TalleTorView) {
                            if (activeSubMenu != alignmentLayout) {
                                resetBottomIconColors();
                                alphaAnimationReverse(subPanel);
                                textAlignIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                                textAlignLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                                activeSubMenu = alignmentLayout;
                                alphaAnimation(activeSubMenu);
                                activeAnimView = alignmentLayout;
                            }
                        } else
                            runOnUiThread(new ToastRunnable(EditActivity.this, "Text Not Selected."));
                        break;
                    case R.id.ll_aligncenter:
                        if (findViewById(selectedTextId) instanceof TalleTorView)
                            ((TalleTorView) findViewById(selectedTextId)).setTextGravity(Gravity.CENTER);
                        break;
                    case R.id.ll_alignleft:
                        // Left and right alignment keep vertical centring combined with the
                        // horizontal gravity, while the center button uses Gravity.CENTER for both
                        // axes.
                        if (findViewById(selectedTextId) instanceof TalleTorView)
                            ((TalleTorView) findViewById(selectedTextId)).setTextGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        break;
                    case R.id.ll_alignright:
                        if (findViewById(selectedTextId) instanceof TalleTorView)
                            ((TalleTorView) findViewById(selectedTextId)).setTextGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        break;

                    // Each oval preset turns on both modes and stores an on-screen radius divided
                    // by scaleX, which gives the radius in bitmap pixels. Example: extra small is
                    // 1000 / 10 = 100, and with scaleX 0.5 it becomes 200 bitmap pixels, which
                    // shows as 100 pixels on screen. Small, medium and large start at 180, 260 and
                    // 340. The hole itself appears on the next touch of gestureView.
                    case R.id.ll_oval_xs:
                        cropMode = ovalMode = true;
                        resetOvalIconColors();
                        ovalExtraSmallIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalExtraSmallLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalRadius = 1000 / 10;
                        ovalRadius /= scaleX;
                        menuState = 1;
                        break;
                    case R.id.ll_oval_s:
                        cropMode = ovalMode = true;
                        resetOvalIconColors();
                        ovalSmallIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalSmallLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalRadius = 1800 / 10;
                        ovalRadius /= scaleX;
                        menuState = 1;
                        break;
                    case R.id.ll_oval_m:
                        cropMode = ovalMode = true;
                        resetOvalIconColors();
                        ovalMediumIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalMediumLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalRadius = 2600 / 10;
                        ovalRadius /= scaleX;
                        menuState = 1;
                        break;
                    case R.id.ll_oval_l:
                        cropMode = ovalMode = true;
                        resetOvalIconColors();
                        ovalLargeIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalLargeLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalRadius = 3400 / 10;
                        ovalRadius /= scaleX;
                        menuState = 1;
                        break;
                    // Reset turns both modes off, drops the cutout, sets the radius to 0 and
                    // reruns ApplyEffectTask, which with cropMode false shows filteredBitmap
                    // without a hole.
                    case R.id.ll_oval_reset:
                        cropMode = ovalMode = false;
                        resetOvalIconColors();
                        ovalResetIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorAccent));
                        ovalResetLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
                        cutoutBitmap = null;
                        ovalRadius = 0;
                        new ApplyEffectTask().execute();
                        menuState = 1;
                        break;
                    case R.id.ll_ratio_original:
                        ratioOriginalIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                        ratioInstaIcon.setColorFilter(getResources().getColor(R.color.text));
                        ratioPortraitIcon.setColorFilter(getResources().getColor(R.color.text));
                        ratioMode = "original";
                        // Keeps the image's own aspect ratio and prefers the filtered result, so
                        // effects already applied stay visible after the resize.
                        if (filteredBitmap != null)
                            applyRatio(filteredBitmap, false, false);
                        else
                            applyRatio(sourceBitmap, false, false);
                        menuState = 1;
                        break;
                    case R.id.ll_ratio_insta:
                        ratioOriginalIcon.setColorFilter(getResources().getColor(R.color.text));
                        ratioInstaIcon.setColorFilter(getResources().getColor(R.color.text));
                        ratioPortraitIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                        ratioMode = "insta";
                        // Hides moveImageView and makes resizeLayout a square as wide as
                        // mainLayout through the square branch of applyRatio.
                        moveImageView.setVisibility(View.INVISIBLE);
                        if (filteredBitmap != null)
                            applyRatio(filteredBitmap, true, false);
                        else
                            applyRatio(sourceBitmap, true, false);
                        menuState = 1;
                        break;
                    case R.id.ll_ratio_rectangle:
                        ratioOriginalIcon.setColorFilter(getResources().getColor(R.color.text));
                        ratioInstaIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                        ratioPortraitIcon.setColorFilter(getResources().getColor(R.color.text));
                        ratioMode = "rect";
                        // onPreExecute makes resizeLayout a square of the layout width and
                        // doInBackground does nothing. onPostExecute runs on the main thread: it
                        // builds the blurred frame with a cleared rectangle, shows it in
                        // gestureView and puts the sharp image into moveImageView.
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            public void onPreExecute() {
                                super.onPreExecute();
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainLayout.getWidth(), mainLayout.getWidth());
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                resizeLayout.setLayoutParams(params);
                                resizeLayout.invalidate();
                            }

                            @Override
                            public Void doInBackground(Void... voids) {
                                return null;
                            }

                            @Override
                            public void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                cutoutBitmapTmp = createRectCutout();
                                // cutoutBitmap takes sourceBitmap's size while cutoutBitmapTmp
                                // takes resizeLayout's size; drawing at 0,0 keeps only the part of
                                // the frame that fits in the top-left of the larger canvas.
                                cutoutBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                                Canvas canvas = new Canvas(cutoutBitmap);
                                canvas.drawBitmap(cutoutBitmapTmp, 0, 0, null);
                                moveImageView.setVisibility(View.VISIBLE);
                                if (filteredBitmap != null)
                                    moveImageView.setImageBitmap(filteredBitmap);
                                else
                                    moveImageView.setImageBitmap(sourceBitmap);
                                if (cutoutBitmapTmp != null)
                                    gestureView.setImageBitmap(cutoutBitmapTmp);
                                menuState = 1;
                            }
                        }.execute();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Latest image with a hole, sized like sourceBitmap and built by saveCropState or the rect
     * case; it is shown instead of filteredBitmap while cropMode is true.
     */
    public Bitmap cutoutBitmap;

    /**
     * Last ACTION_DOWN point on gestureView in view pixels, recorded only while ovalMode is on.
     */
    public int touchX;
    public int touchY = 0;
    public int canvasWidth;
    public int canvasHeight;
    /**
     * View pixels per bitmap pixel on each axis, set at the start of every editToolClick tap.
     */
    public float scaleX;
    public float scaleY;
    /**
     * Id of the selected TalleTorView, or -1 for none.
     */
    public int selectedTextId;
    /**
     * Incremented before use in addTalleTor, so text views get ids 1, 2, 3 and so on, and
     * selectedTextId then holds the newest.
     */
    public int textIdCounter;
    /**
     * Shared by bottomMenuClick and editToolClick, so a tap in either one blocks both for a
     * second.
     */
    public boolean clickLocked;
    /**
     * True when the last applyRatio call asked for a square layout.
     */
    public boolean ratioFlag;

    /**
     * Rebuilt at the end of each applyRatio from the sizes of mainLayout and resizeLayout, and
     * handed to each new TalleTorView.
     */
    public DimensionConverter cropRatioHelper;

    /**
     * Asset folder listings filled by LoadAssetsTask; each stays null until that task runs, and
     * also when listing throws before reaching it.
     */
    public String[] stickerList1;
    public String[] stickerList2;
    public String[] stickerList3;
    public String[] stickerList4;
    public String[] stickerList5;
    public String[] stickerList6;
    public String[] stickerList7;
    public String[] stickerList8;
    public String[] stickerList9;
    public String[] emojiList1;
    public String[] emojiList2;
    public String[] fxNames;
    public String[] fontNames;
    public String[] lookupNames;
    public String[] filterConfigNames;
    public String[] backgroundNames;
    public String[] stickerCategoryNames;
    public String[] emoticonNames;
    public String[] frameNames;
    public String[] cropNames;
    public String[] emojiCategoryNames;
    public String[] lightNames;
    public String[] overlayNames;
    public String[] outlineNames;
    public String[] textureNames;
    public String[] textureMenuNames;
    public Toast toast;

    /**
     * Base for effects when pendingBitmap is null; showPreview and showImage reset it to
     * sourceBitmap when they are given null.
     */
    public Bitmap currentBitmap;
    /**
     * When not null, ApplyEffectTask renders effects over this bitmap instead of currentBitmap or
     * sourceBitmap.
     */
    public Bitmap pendingBitmap;
    /**
     * Stretched to sourceBitmap's size by ApplyEffectTask; renderFilters blends the light and
     * overlay bitmaps and draws the frame on top of the result.
     */
    public Bitmap lightBitmap;
    public Bitmap overlayBitmap;
    public Bitmap frameBitmap;
    /**
     * Output of the latest renderFilters run in ApplyEffectTask; the ratio, oval and rect code
     * prefer it over sourceBitmap.
     */
    public Bitmap filteredBitmap;
    public Bitmap gestureBitmap;
    /**
     * 0 means nothing is open and Back finishes, 1 means a bottom panel is open and Back closes
     * it, 2 means a sub-panel is faded in and Back fades it out.
     */
    public int menuState;
    /**
     * Positions in lightNames, overlayNames, frameNames and filterConfigNames; at 0
     * ApplyEffectTask loads nothing of that kind and keeps the earlier bitmap or config.
     */
    public int lightIndex;
    public int overlayIndex;
    /**
     * Seek bar steps 0 to 6; ApplyEffectTask maps steps 1 to 6 onto paint alpha 20, 100, 170, 200,
     * 225 and 255, and step 0 keeps the asset's own alpha.
     */
    public int lightOpacityLevel;
    public int overlayOpacityLevel;
    public FilterGroupBase effectConfig;
    public int filterIndex;
    public int frameIndex;
    public Bitmap cutoutBitmapTmp;
    public ImageFilter activeFilterGroup;
    public Bitmap previewBitmap;

    /**
     * Adds a new text item over the image and selects it. It clears other selections first and
     * gives the view the next counter id so findViewById(selectedTextId) can reach it. Its click
     * listener clears the others and selects it again. cropRatioHelper is passed as it stands, so
     * it reflects the latest applyRatio run.
     */
    public void addTalleTor(TalleTor.TalleTorEntity talleTorEntity) {
        clearTextSelection();
        activeEditText = new TalleTorView(activity, cropRatioHelper);
        activeEditText.setTalleTorEntity(talleTorEntity);
        activeEditText.setTextAlpha(1.0f);
        activeEditText.setId(++textIdCounter);
        addStickerLayout.addView(activeEditText);
        addStickerLayout.setAlpha(1.0f);
        activeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearTextSelection();
                selectedTextId = view.getId();
            }
        });

        selectedTextId = textIdCounter;
    }

    /**
     * Builds one filter group in a fixed order, light blend then overlay blend then the parsed
     * effect config, each only when present, and runs afterPhoto through it. With no filters the
     * image is processed without setFilter. With a frame loaded, the filtered image and the frame
     * are both drawn at 0,0 on a new ARGB_4444 canvas sized like currentBitmap, or like
     * sourceBitmap when that is null; without a frame the filtered bitmap is returned as is.
     */
    public Bitmap renderFilters(FilterGroupBase config, Bitmap afterPhoto) {
        FilterGroupBase finalEffectConfig = new FilterGroupBase(null);

        if (lightBitmap != null) {
            TwoInputFilter f = new BlendFilter();
            f.setBitmap(lightBitmap);
            finalEffectConfig.addFilter(f);
        }
        if (overlayBitmap != null) {
            TwoInputFilter f = new BlendFilter();
            f.setBitmap(overlayBitmap);
            finalEffectConfig.addFilter(f);
        }
        if (config != null) {
            finalEffectConfig.addFilter(config);
        }
        FilteredImage builder = new FilteredImage(activity);
        activeFilterGroup = finalEffectConfig;
        builder.setImage(afterPhoto);
        if (finalEffectConfig.getFilters().size() > 0) {
            builder.setFilter(finalEffectConfig);
        }

        Bitmap bitmap = builder.getBitmapWithFilterApplied();
        if (frameBitmap == null)
            return bitmap;
        Bitmap finalMergedBitmap;
        if (currentBitmap == null)
            finalMergedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        else
            finalMergedBitmap = Bitmap.createBitmap(currentBitmap.getWidth(), currentBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(finalMergedBitmap);
        c.drawBitmap(bitmap, 0, 0, null);
        c.drawBitmap(frameBitmap, 0, 0, null);
        return finalMergedBitmap;
    }

    /**
     * Replaces the visible bottom panel. If a sub-panel is faded in (menuState 2) it is faded out
     * and the sub-panel fields are cleared first. menuState then takes mode, the old panel slides
     * down and goes GONE, and the new one, when not null, becomes visible, slides up and is stored
     * as activePanel. Null for newPanel closes everything.
     */
    public void switchPanel(View newPanel, View oldPanel, int mode) {
        if (menuState == 2) {
            View animView = activeAnimView;
            menuState = 1;
            if (animView != null)
                alphaAnimationReverse(animView);
            activeAnimView = null;
            activeSubMenu = null;
        }
        menuState = mode;
        if (oldPanel != null) {
            oldPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomdown));
            oldPanel.setVisibility(View.GONE);
        }
        activePanel = newPanel;
        if (newPanel != null) {
            newPanel.setVisibility(View.VISIBLE);
            newPanel.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomup));
        }
    }

    /**
     * Layers the blurred copy with its transparent circle over the sharp image (filtered when
     * available) on a sourceBitmap-sized canvas, so only the circle shows sharp. It shows the
     * result and sets cropMode so later ApplyEffectTask runs rebuild it over the new effects.
     */
    public void saveCropState() {
        gestureBitmap = createOvalCutout();
        cutoutBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(cutoutBitmap);
        if (filteredBitmap != null)
            canvas.drawBitmap(filteredBitmap, 0, 0, null);
        else
            canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(gestureBitmap, 0, 0, null);
        showPreview(cutoutBitmap);
        cropMode = true;
    }

    /**
     * Hides the sticker grid, sets selectedTextId to -1 and hides the controls on every
     * ClipArtView child. Each TalleTorView child loses its five buttons and cursor, and its text
     * view becomes unfocusable and unclickable so it stops taking input. Children of other types
     * are left untouched.
     */
    public void clearTextSelection() {
        stickerGrid.setVisibility(View.GONE);
        selectedTextId = -1;
        int childcount = addStickerLayout.getChildCount();
        for (int x = 0; x < childcount; x++) {
            View likeChild = addStickerLayout.getChildAt(x);
            if (likeChild instanceof ClipArtView)
                ((ClipArtView) likeChild).hideControls();
            else if (likeChild instanceof TalleTorView) {
                ((TalleTorView) likeChild).closeButton.setVisibility(View.INVISIBLE);
                ((TalleTorView) likeChild).rotateButton.setVisibility(View.INVISIBLE);
                ((TalleTorView) likeChild).zoomButton.setVisibility(View.INVISIBLE);
                ((TalleTorView) likeChild).outlineButton.setVisibility(View.INVISIBLE);
                ((TalleTorView) likeChild).flipButton.setVisibility(View.INVISIBLE);

                ((TalleTorView) likeChild).textView.setCursorVisible(false);
                ((TalleTorView) likeChild).textView.setSelected(false);
                ((TalleTorView) likeChild).textView.setFocusable(false);
                ((TalleTorView) likeChild).textView.setFocusableInTouchMode(false);
                ((TalleTorView) likeChild).textView.setClickable(false);
            }
        }
    }

    /**
     * Posts a ToastRunnable to the UI thread, so it can be called from background threads such as
     * SaveImageTask.doInBackground.
     */
    public void showToast(String s) {
        runOnUiThread(new ToastRunnable(EditActivity.this, s));
    }

    /**
     * Returns the current image (filteredBitmap, else sourceBitmap) run through the blur filter,
     * with a transparent circle of ovalRadius at the last touch. It reads touchX, touchY, scaleX,
     * scaleY and ovalRadius, so an oval size and a touch must have set them first.
     */
    public final Bitmap createOvalCutout() {
        Bitmap tempBitmap;
        FilteredImage builder = new FilteredImage(activity);
        if (filteredBitmap == null)
            builder.setImage(sourceBitmap);
        else
            builder.setImage(filteredBitmap);
        GaussianBlurFilter filter = new GaussianBlurFilter(1.3f);
        builder.setFilter(filter);
        tempBitmap = builder.getBitmapWithFilterApplied();
        Bitmap outputImage = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(outputImage);
        Paint paint = new Paint();
        paint.setAlpha(255);
        Paint ovalPaint = new Paint();
        ovalPaint.setColor(getResources().getColor(android.R.color.transparent));
        // The CLEAR transfer mode sets colour and alpha to zero wherever the circle covers, so the
        // paint's colour has no effect on the result.
        ovalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawBitmap(tempBitmap, 0, 0, paint);
        // The touch point is mapped from view to bitmap pixels by dividing by the scale. Example:
        // a touch at (540, 300) with scaleX and scaleY 0.5 centres the circle at (1080, 600) in
        // the bitmap; ovalRadius is already in bitmap pixels.
        canvas.drawCircle(touchX / scaleX, touchY / scaleY, ovalRadius, ovalPaint);

        Log.i("touch coordinates", "touch x" + touchX);
        Log.i("touch coordinates", "touch y" + touchY);
        Log.i("gesture coordinates", "max x" + sourceBitmap.getWidth());
        Log.i("gesture coordinates", "max y" + sourceBitmap.getHeight());
        Log.i("screen_width", "screen resolution width" + canvasWidth);
        Log.i("screen_height", "screen resolution height" + canvasHeight);

        return outputImage;
    }

    /**
     * Builds the rectangle-mode frame: a blurred centre square of sourceBitmap stretched to
     * resizeLayout's size, with an inset rectangle cleared to transparent and outlined in white.
     * It also moves and scales moveImageView by the source's orientation, so it must run on the
     * main thread and after resizeLayout has a nonzero size, or createScaledBitmap throws.
     */
    public Bitmap createRectCutout() {

        Bitmap tempBitmap;
        FilteredImage builder = new FilteredImage(activity);
        builder.setImage(sourceBitmap);
        GaussianBlurFilter filter = new GaussianBlurFilter(5.0f);
        builder.setFilter(filter);
        tempBitmap = builder.getBitmapWithFilterApplied();

        Bitmap squareBmp;
        // Crops the largest centred square. Example: a 2000x1000 blur gives an x offset of 1000 -
        // 500 = 500 and a 1000x1000 square; a 1000x2000 one gives a y offset of 500 instead.
        if (tempBitmap.getWidth() >= tempBitmap.getHeight()) {
            squareBmp = Bitmap.createBitmap(
                    tempBitmap,
                    tempBitmap.getWidth() / 2 - tempBitmap.getHeight() / 2,
                    0,
                    tempBitmap.getHeight(),
                    tempBitmap.getHeight()
            );
        } else {
            squareBmp = Bitmap.createBitmap(
                    tempBitmap,
                    0,
                    tempBitmap.getHeight() / 2 - tempBitmap.getWidth() / 2,
                    tempBitmap.getWidth(),
                    tempBitmap.getWidth()
            );
        }

        // Stretched without filtering to resizeLayout's size, which the rect case made square, so
        // the square keeps its proportions.
        squareBmp = Bitmap.createScaledBitmap(squareBmp, resizeLayout.getWidth(), resizeLayout.getHeight(), false);

        Bitmap outputImage = Bitmap.createBitmap(resizeLayout.getWidth(), resizeLayout.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(outputImage);
        Paint paint = new Paint();
        paint.setAlpha(255);
        Paint ovalPaint = new Paint();
        ovalPaint.setColor(getResources().getColor(android.R.color.transparent));
        ovalPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawBitmap(squareBmp, 0, 0, paint);

        Rect rect = new Rect();


        // The window is inset on each side by one eighth of backgroundImageView's size, with
        // integer division before the float conversion. Example: a 1080x1080 view gives left and
        // top 135 and right and bottom 945.
        float left = backgroundImageView.getWidth() / 8;
        float top = backgroundImageView.getHeight() / 8;
        float right = backgroundImageView.getWidth() - backgroundImageView.getWidth() / 8;
        float bottom = backgroundImageView.getHeight() - backgroundImageView.getHeight() / 8;

        // Drawn first with the CLEAR paint to punch the window, then again with a 2-pixel white
        // stroke to outline it.
        canvas.drawRect(left, top, right, bottom, ovalPaint);
        Paint paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(2);
        paint1.setColor(Color.WHITE);
        canvas.drawRect(left, top, right, bottom, paint1);


        Log.i("touch coordinates", "touch x" + touchX);
        Log.i("touch coordinates", "touch y" + touchY);
        Log.i("gesture coordinates", "max x" + sourceBitmap.getWidth());
        Log.i("gesture coordinates", "max y" + sourceBitmap.getHeight());
        Log.i("screen_width", "screen resolution width" + canvasWidth);
        Log.i("screen_height", "screen resolution height" + canvasHeight);

        // place the movable image inside the cleared rectangle depending on the source orientation
        if (sourceBitmap.getWidth() == sourceBitmap.getHeight()) {
            moveImageView.setX(gestureView.getX() + left);
            moveImageView.setY(gestureView.getTop() + top);
            moveImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
            // Landscape sources sit at gestureView's left edge scaled 1.5 times, portrait ones at
            // its top scaled 2 times, and square ones inside the inset; the square case does not
            // reset scale, so a factor set by an earlier run stays on moveImageView.
            moveImageView.setX(gestureView.getX());
            moveImageView.setY(gestureView.getTop() + top);
            moveImageView.setScaleY(1.5f);
            moveImageView.setScaleX(1.5f);
            moveImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (sourceBitmap.getWidth() < sourceBitmap.getHeight()) {
            moveImageView.setX(gestureView.getX() + left);
            moveImageView.setY(gestureView.getY());
            moveImageView.setScaleX(2.0f);
            moveImageView.setScaleY(2.0f);
            moveImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        return outputImage;
    }

    /**
     * Returns a new ARGB_8888 copy of input drawn with paint alpha level (0 to 255), which scales
     * every pixel's alpha by level/255. Example: level 100 leaves an opaque pixel at about 39
     * percent opacity. The input bitmap is left unchanged.
     */
    public Bitmap applyAlpha(Bitmap input, int level) {
        Bitmap alphaBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(alphaBitmap);
        c.drawARGB(0, 0, 0, 0);
        Paint p = new Paint();
        p.setAlpha(level);
        c.drawBitmap(input, 0, 0, p);
        return alphaBitmap;
    }

    /**
     * Returns the four text-tool icons and labels to the plain text colour; callers then tint the
     * chosen one with the accent colour.
     */
    public void resetBottomIconColors() {
        addTextIcon.setColorFilter(ContextCompat.getColor(activity, R.color.text));
        textColorIcon.setColorFilter(ContextCompat.getColor(activity, R.color.text));
        textBgColorIcon.setColorFilter(ContextCompat.getColor(activity, R.color.text));
        textAlignIcon.setColorFilter(ContextCompat.getColor(activity, R.color.text));
        addTextLabel.setTextColor(ContextCompat.getColor(activity, R.color.text));
        textColorLabel.setTextColor(ContextCompat.getColor(activity, R.color.text));
        textBgColorLabel.setTextColor(ContextCompat.getColor(activity, R.color.text));
        textAlignLabel.setTextColor(ContextCompat.getColor(activity, R.color.text));
    }

    /**
     * Greys all five oval icons and labels, including reset, before the tapped one is tinted with
     * the accent colour.
     */
    public void resetOvalIconColors() {
        ovalExtraSmallIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalSmallIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalMediumIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalLargeIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalResetIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorlightGray));

        ovalExtraSmallLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalSmallLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalMediumLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalLargeLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorlightGray));
        ovalResetLabel.setTextColor(ContextCompat.getColor(activity, R.color.colorlightGray));
    }

    /**
     * Moves the accent highlight from prevView to nextView and stores nextView as activeMenu; null
     * on either side skips that side. Each menu view must be a ViewGroup whose first child is a
     * ViewGroup holding an ImageView at index 0 and a TextView at index 1, or the casts throw.
     */
    public void setSelectedMenu(View nextView, View prevView) {
        if (prevView != null) {
            ((ImageView) ((ViewGroup) ((ViewGroup) prevView).getChildAt(0)).getChildAt(0)).setColorFilter(getResources().getColor(R.color.text));
            ((TextView) ((ViewGroup) ((ViewGroup) prevView).getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(R.color.text));
        }

        activeMenu = nextView;

        if (activeMenu != null) {
            ((ImageView) ((ViewGroup) ((ViewGroup) activeMenu).getChildAt(0)).getChildAt(0)).setColorFilter(getResources().getColor(R.color.colorAccent));
            ((TextView) ((ViewGroup) ((ViewGroup) activeMenu).getChildAt(0)).getChildAt(1)).setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * Shows bitmap in gestureView, or in moveImageView while ratioMode is rect. A null bitmap
     * falls back to sourceBitmap and also resets currentBitmap to it; a bitmap with zero width or
     * height is not shown.
     */
    public void showPreview(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = sourceBitmap;
            currentBitmap = bitmap;
        }
        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            if (ratioMode != "rect")
                gestureView.setImageBitmap(bitmap);
            else
                moveImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Same null fallback as showPreview, but the image always goes to gestureView whatever
     * ratioMode holds.
     */
    public void showImage(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = sourceBitmap;
            currentBitmap = bitmap;
        }
        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0)
            gestureView.setImageBitmap(bitmap);
    }

    /**
     * Posts the resize to mainLayout's message queue, so mainLayout's size is read when the
     * runnable runs. forceMaximum makes gestureView a square two thirds of the layout width (1080
     * gives 720); isSquare makes resizeLayout a square of the full width; otherwise resizeLayout
     * gets the bitmap's aspect-fit size. It then shows newBitmap and rebuilds cropRatioHelper.
     */
    public void applyRatio(final Bitmap newBitmap, final boolean isSquare, final boolean forceMaximum) {
        mainLayout.post(new Runnable() {
            @Override
            public void run() {

                ratioFlag = isSquare;
                if (forceMaximum) {
                    canvasWidth = mainLayout.getWidth() * 2 / 3;
                    canvasHeight = mainLayout.getWidth() * 2 / 3;
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    gestureView.setLayoutParams(params);
                    gestureView.invalidate();
                } else if (ratioFlag) {
                    canvasWidth = mainLayout.getWidth();
                    canvasHeight = mainLayout.getWidth();
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resizeLayout.setLayoutParams(params);
                    resizeLayout.invalidate();
                } else {
                    // Without a bitmap no aspect ratio exists, so the runnable returns before
                    // showImage and before cropRatioHelper is rebuilt.
                    if (newBitmap == null)
                        return;
                    float layoutRatio = mainLayout.getWidth() * 1.0f / mainLayout.getHeight();
                    float imageRatio = newBitmap.getWidth() * 1.0f / newBitmap.getHeight();
                    // A layout wider in ratio than the image fills the height, otherwise the
                    // width. Example: layout 1080x1920 (0.5625) with a 3000x4000 image (0.75)
                    // fills the width: 1080 wide and 1080*4000/3000 = 1440 high.
                    if (layoutRatio > imageRatio) {
                        canvasHeight = mainLayout.getHeight();
                        canvasWidth = canvasHeight * newBitmap.getWidth() / newBitmap.getHeight();
                    } else {
                        canvasWidth = mainLayout.getWidth();
                        canvasHeight = canvasWidth * newBitmap.getHeight() / newBitmap.getWidth();
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(canvasWidth, canvasHeight);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    resizeLayout.setLayoutParams(params);
                    resizeLayout.invalidate();
                }

                showImage(newBitmap);
                // Built from mainLayout's size and from resizeLayout's size as the view reports it
                // at this moment.
                cropRatioHelper = DimensionConverter.create(activity, new int[]{mainLayout.getWidth(), mainLayout.getHeight()}, new int[]{resizeLayout.getWidth(), resizeLayout.getHeight()});
            }
        });
    }

    /**
     * closeIconEnabled true shows the close icon and hides back; false does the reverse, so
     * exactly one of the two is visible.
     */
    public void setTitle(String title, boolean closeIconEnabled) {
        titleView.setText(title);

        if (!closeIconEnabled) {
            closeView.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
        } else {
            closeView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Makes view visible, fades it in over 500 ms, records it as activeAnimView and sets menuState
     * 2 so Back and switchPanel treat it as an open sub-panel. Null does nothing.
     */
    public void alphaAnimation(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            set.addAnimation(animation);
            view.startAnimation(set);
            activeAnimView = view;
            menuState = 2;
        }
    }

    /**
     * Starts a 500 ms fade-out and sets the view GONE in the same call, then lowers menuState to 1
     * and clears activeSubMenu; null leaves all state unchanged.
     */
    public void alphaAnimationReverse(View view) {
        if (view != null) {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            view.startAnimation(animation);
            view.setVisibility(View.GONE);
            menuState = 1;
            activeSubMenu = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 24) {
            Uri contactData = data.getData();
            if (contactData.toString().contains("content")) {
                imageLoader.loadImageSync(contactData.toString(), displayOptions);
            } else {
                imageLoader.loadImageSync("file://" + contactData.toString(), displayOptions);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one level by menuState: 0 finishes, 1 closes the bottom panel and restores
        // the editor title, and 2 fades out the sub-panel, resets the text-tool colours and clears
        // the text selection while the bottom panel stays.
        if (menuState == 0) {
            finish();
        } else if (menuState == 1) {
            if (frameLayout.getVisibility() == View.VISIBLE) {

            } else if (fxLayout.getVisibility() == View.VISIBLE) {

            }
            setTitle(getString(R.string.editor), false);
            setSelectedMenu(null, activeMenu);
            switchPanel(null, activePanel, 0);
        } else if (menuState == 2) {
            alphaAnimationReverse(activeAnimView);
            resetBottomIconColors();
            clearTextSelection();
            activeAnimView = null;
        }
    }

    /**
     * Sets up the fullscreen editor: creates the shared paints, calls initHelpers, records the
     * screen size, looks up views and wires the click, item, touch and seek listeners. It starts
     * LoadAssetsTask when a source image exists, removes bottom items disabled by string flags and
     * finally opens the emoticon panel.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_editor);

        bitmapPaint = new Paint();
        bitmapPaint.setAlpha(190);
        dimPaint = new Paint();
        dimPaint.setAlpha(120);

        initHelpers();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenSize[0] = metrics.widthPixels;
        screenSize[1] = metrics.heightPixels;

        //Init Layouts
        chooseBgColorButton = findViewById(R.id.choose_background_color);
        mainLayout = findViewById(R.id.main_layout);
        resizeLayout = findViewById(R.id.resize_layout);
        stickersMenu = (RelativeLayout) findViewById(R.id.rl_stickers);
        emojiMenu = (RelativeLayout) findViewById(R.id.rl_emoji);
        instagramMenu = (RelativeLayout) findViewById(R.id.rl_instagram);

        moveImageView = (ImageView) findViewById(R.id.iv_move_img);
        emoTouchLayout = (RelativeLayout) findViewById(R.id.layout_emo);

        emojiEraserMenu = (RelativeLayout) findViewById(R.id.emoji_eraser);
        emojiOpacityMenu = (RelativeLayout) findViewById(R.id.emoji_opacity);
        emojiBlurMenu = (RelativeLayout) findViewById(R.id.emoji_blur);
        frameMenu = (RelativeLayout) findViewById(R.id.rl_frame);
        fxMenu = (RelativeLayout) findViewById(R.id.rl_fx);
        textMenu = (RelativeLayout) findViewById(R.id.rl_text);
        textureMenu = (RelativeLayout) findViewById(R.id.rl_texture);
        bottomLayout = (LinearLayout) findViewById(R.id.l_bottom_layout);
        overlaysMenu = (RelativeLayout) findViewById(R.id.rl_overlays);
        addStickerLayout = (RelativeLayout) findViewById(R.id.rl_add_sticker);
        stickersPanel = (LinearLayout) findViewById(R.id.layout_stickers);
        emojiLayout = (LinearLayout) findViewById(R.id.layout_emoji);
        emojiToolsLayout = (LinearLayout) findViewById(R.id.layout_emoji_tools);
        emojiEraserPanel = (RelativeLayout) findViewById(R.id.layout_emoji_eraser);
        emojiOpacityPanel = (RelativeLayout) findViewById(R.id.layout_emoji_opacity);
        emojiBlurPanel = (RelativeLayout) findViewById(R.id.layout_emoji_blur);
        frameLayout = (LinearLayout) findViewById(R.id.layout_frame);
        emoticonLayout = (LinearLayout) findViewById(R.id.layout_emoticon);
        fxLayout = (LinearLayout) findViewById(R.id.layout_fx);
        overlayPanel = (LinearLayout) findViewById(R.id.layout_overlay);
        lightLayout = (LinearLayout) findViewById(R.id.layout_light);
        textPanel = (LinearLayout) findViewById(R.id.layout_text);
        blurOvalLayout = (LinearLayout) findViewById(R.id.layout_blur_oval);
        ratioLayout = (LinearLayout) findViewById(R.id.layout_ratio);
        addTextButton = (LinearLayout) findViewById(R.id.ll_addtext);
        textColorButton = (LinearLayout) findViewById(R.id.ll_textcolor);
        textBgColorButton = (LinearLayout) findViewById(R.id.ll_textbgcolor);
        textAlignButton = (LinearLayout) findViewById(R.id.ll_textalignment);
        alignmentLayout = (LinearLayout) findViewById(R.id.ll_alignment_layout);
        filterSeekLayout = findViewById(R.id.ll_filterseek_layout);
        textBgColorPanel = (LinearLayout) findViewById(R.id.layout_textbgcolor);
        textColorPanel = (LinearLayout) findViewById(R.id.layout_textcolor);
        alignCenterButton = (LinearLayout) findViewById(R.id.ll_aligncenter);
        alignLeftButton = (LinearLayout) findViewById(R.id.ll_alignleft);
        alignRightButton = (LinearLayout) findViewById(R.id.ll_alignright);
        titleView = (TextView) findViewById(R.id.tv_title);
        addTextLabel = (TextView) findViewById(R.id.tv_addtext);
        ovalExtraSmallLabel = (TextView) findViewById(R.id.tv_oval_xs);
        ovalSmallLabel = (TextView) findViewById(R.id.tv_oval_s);
        ovalMediumLabel = (TextView) findViewById(R.id.tv_oval_m);
        ovalLargeLabel = (TextView) findViewById(R.id.tv_oval_l);
        ovalResetLabel = (TextView) findViewById(R.id.tv_oval_reset);

        textColorLabel = (TextView) findViewById(R.id.tv_textcolor);
        textBgColorLabel = (TextView) findViewById(R.id.tv_textbgcolor);
        textAlignLabel = (TextView) findViewById(R.id.tv_textalignment);
        gestureView = (ImageView) findViewById(R.id.iv_gestureView);
        emoticonView = (ImageView) findViewById(R.id.iv_emoticon);
        gestureOriginalView = (ImageView) findViewById(R.id.iv_gestureViewOriginal);
        gestureGlobalView = (ImageView) findViewById(R.id.iv_gestureViewglobal);
        backgroundImageView = (ImageView) findViewById(R.id.iv_set_background);
        backView = (TextView) findViewById(R.id.iv_back);
        closeView = (TextView) findViewById(R.id.iv_close);
        doneView = (TextView) findViewById(R.id.iv_done);
        originalImageView = (ImageView) findViewById(R.id.iv_originalImage);
        addTextIcon = (ImageView) findViewById(R.id.iv_addtext);
        ovalExtraSmallIcon = (ImageView) findViewById(R.id.iv_oval_xs);
        ovalSmallIcon = (ImageView) findViewById(R.id.iv_oval_s);
        ovalMediumIcon = (ImageView) findViewById(R.id.iv_oval_m);
        ovalLargeIcon = (ImageView) findViewById(R.id.iv_oval_l);
        ovalResetIcon = (ImageView) findViewById(R.id.iv_oval_reset);
        ovalResetLabel = (TextView) findViewById(R.id.tv_oval_reset);

        cropView = (CropImageView) findViewById(R.id.iv_cropview);
        textColorIcon = (ImageView) findViewById(R.id.iv_textcolor);
        textBgColorIcon = (ImageView) findViewById(R.id.iv_textbgcolor);
        textAlignIcon = (ImageView) findViewById(R.id.iv_textalignment);
        emojiOpacitySeekBar = (IndicatorSeekBar) findViewById(R.id.seekbar_emoji_opacity);
        emojiEraserSeekBar = (IndicatorSeekBar) findViewById(R.id.seekbar_emoji_eraser);
        emojiBlurSeekBar = (IndicatorSeekBar) findViewById(R.id.seekbar_emoji_blur);
        opacityLayout = findViewById(R.id.seekOpacity);
        opacitySeekBar = findViewById(R.id.seekbarOpacity);
        overlayLayout = findViewById(R.id.seekOverlay);
        overlaySeekBar = findViewById(R.id.seekbarOverlay);

        ovalExtraSmallButton = (LinearLayout) findViewById(R.id.ll_oval_xs);
        ovalSmallButton = (LinearLayout) findViewById(R.id.ll_oval_s);
        ovalMediumButton = (LinearLayout) findViewById(R.id.ll_oval_m);
        ovalLargeButton = (LinearLayout) findViewById(R.id.ll_oval_l);
        ovalResetButton = (LinearLayout) findViewById(R.id.ll_oval_reset);

        ratioOriginalButton = (LinearLayout) findViewById(R.id.ll_ratio_original);
        ratioInstaButton = (LinearLayout) findViewById(R.id.ll_ratio_insta);
        ratioRectangleButton = (LinearLayout) findViewById(R.id.ll_ratio_rectangle);

        ratioOriginalIcon = (ImageView) findViewById(R.id.iv_ratio_original);
        ratioPortraitIcon = (ImageView) findViewById(R.id.iv_ratio_portrait);
        ratioInstaIcon = (ImageView) findViewById(R.id.iv_ratio_insta);

        ratioOriginalButton.setOnClickListener(editToolClick);
        ratioInstaButton.setOnClickListener(editToolClick);
        ratioRectangleButton.setOnClickListener(editToolClick);
        stickersMenu.setOnClickListener(bottomMenuClick);
        emojiMenu.setOnClickListener(bottomMenuClick);
        fxMenu.setOnClickListener(bottomMenuClick);
        textureMenu.setOnClickListener(bottomMenuClick);
        overlaysMenu.setOnClickListener(bottomMenuClick);
        textMenu.setOnClickListener(bottomMenuClick);
        instagramMenu.setOnClickListener(bottomMenuClick);
        frameMenu.setOnClickListener(bottomMenuClick);

        addTextButton.setOnClickListener(editToolClick);
        ovalExtraSmallButton.setOnClickListener(editToolClick);
        ovalResetButton.setOnClickListener(editToolClick);
        ovalSmallButton.setOnClickListener(editToolClick);
        ovalMediumButton.setOnClickListener(editToolClick);
        ovalLargeButton.setOnClickListener(editToolClick);
        textColorButton.setOnClickListener(editToolClick);
        textBgColorButton.setOnClickListener(editToolClick);
        textAlignButton.setOnClickListener(editToolClick);
        alignRightButton.setOnClickListener(editToolClick);
        alignLeftButton.setOnClickListener(editToolClick);
        alignCenterButton.setOnClickListener(editToolClick);

        stickerGrid = (GridView) findViewById(R.id.hl_stickers);
        bgColorList = (HorizontalListView) findViewById(R.id.hl_bg_color);
        frameList = (HorizontalListView) findViewById(R.id.hl_frame);
        emoticonList = (HorizontalListView) findViewById(R.id.hl_emoticon);
        fxList = (HorizontalListView) findViewById(R.id.hl_fx);
        fontList = (HorizontalListView) findViewById(R.id.hl_font);
        stickerCategoryList = (HorizontalListView) findViewById(R.id.hl_sticker_category);
        emojiCategoryList = (HorizontalListView) findViewById(R.id.hl_emoji_category);
        lightList = (HorizontalListView) findViewById(R.id.hl_light);
        overlayList = (HorizontalListView) findViewById(R.id.hl_overlays);

        emojiEraserMenu.setOnClickListener(emojiToolClick);
        emojiOpacityMenu.setOnClickListener(emojiToolClick);
        emojiBlurMenu.setOnClickListener(emojiToolClick);
        // A cropped image from the superclass takes priority as the source; without any source
        // image LoadAssetsTask never starts, so the asset arrays and list adapters stay null.
        if (croppedImage != null) {
            sourceBitmap = croppedImage;
        }
        currentBitmap = sourceBitmap;
        if (currentBitmap != null) {
            new LoadAssetsTask().execute();
        }
        // Touch and click handling for the layouts, toolbar, lists and emoji seek bars is
        // delegated to listener classes that each receive this activity.
        resizeLayout.setOnTouchListener(new ResizeLayoutTouchListener(this));

        mainLayout.setOnTouchListener(new MainLayoutTouchListener(this));
        backView.setOnClickListener(new BackClickListener(this));
        originalImageView.setOnTouchListener(new OriginalImageTouchListener(this));
        doneView.setOnClickListener(new DoneClickListener(this));
        closeView.setOnClickListener(new CloseClickListener(this));
        lightList.setOnItemClickListener(new LightItemClickListener(this));
        overlayList.setOnItemClickListener(new OverlayItemClickListener(this));
        stickerCategoryList.setOnItemClickListener(new StickerCategoryItemClickListener(this));
        emojiCategoryList.setOnItemClickListener(new EmojiCategoryItemClickListener(this));
        fontList.setOnItemClickListener(new FontItemClickListener(this));
        stickerGrid.setOnItemClickListener(new StickerItemClickListener(this));
        frameList.setOnItemClickListener(new FrameItemClickListener(this));
        emoticonList.setOnItemClickListener(new EmoticonItemClickListener(this));
        fxList.setOnItemClickListener(new FxItemClickListener(this));
        emojiOpacitySeekBar.setOnSeekChangeListener(new EmojiOpacitySeekListener(this));
        emojiBlurSeekBar.setOnSeekChangeListener(new EmojiBlurSeekListener(this));
        emojiEraserSeekBar.setOnSeekChangeListener(new EmojiEraserSeekListener(this));
        moveImageView.setImageBitmap(sourceBitmap);

        opacitySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                seekChangeEnabled = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // Acts only when the last onSeeking callback left seekChangeEnabled true.
                if (seekChangeEnabled) {
                    lightOpacityLevel = seekBar.getProgress();
                    applyLevel(seekBar.getProgress());
                }
            }

            // Maps steps 1 to 6 onto opacity 0.2, 0.4, 0.6, 0.8, 0.9 and 1.0 in a new group; any
            // other step leaves the group empty. The group is applied to lightBitmap, so a texture
            // must already be loaded.
            public void applyLevel(int progress) {
                FilterGroupBase group = new FilterGroupBase(null);
                OpacityFilter filter = new OpacityFilter();
                switch (progress) {
                    case 1:
                        filter.setOpacity(0.2f);
                        group.addFilter(filter);
                        break;
                    case 2:
                        filter.setOpacity(0.4f);
                        group.addFilter(filter);
                        break;
                    case 3:
                        filter.setOpacity(0.6f);
                        group.addFilter(filter);
                        break;
                    case 4:
                        filter.setOpacity(0.8f);
                        group.addFilter(filter);
                        break;
                    case 5:
                        filter.setOpacity(0.9f);
                        group.addFilter(filter);
                        break;
                    case 6:
                        filter.setOpacity(1.0f);
                        group.addFilter(filter);
                        break;
                }
                FilteredImage builder = new FilteredImage(activity);
                activeFilterGroup = group;
                // lightBitmap is replaced by the processed copy. ApplyEffectTask, started next,
                // reloads lightBitmap from assets whenever lightIndex is nonzero and then
                // reapplies the level as paint alpha from lightOpacityLevel.
                builder.setImage(lightBitmap);
                builder.setFilter(activeFilterGroup);
                lightBitmap = builder.getBitmapWithFilterApplied();
                new ApplyEffectTask().execute();
            }
        });

        overlaySeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                seekChangeEnabled = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (seekChangeEnabled) {
                    overlayOpacityLevel = seekBar.getProgress();
                    applyLevel(seekBar.getProgress());
                }
            }

            // Maps steps 1 to 6 onto hue 0, 20, 40, 60, 80 and 100; any other step keeps the
            // constructor's 0. ApplyEffectTask, started next, reloads overlayBitmap from assets
            // whenever overlayIndex is nonzero and then applies overlayOpacityLevel as paint
            // alpha.
            public void applyLevel(int progress) {
                HueFilter filter = new HueFilter(0f);
                switch (progress) {
                    case 1:
                        filter.setHue(0f);
                        break;
                    case 2:
                        filter.setHue(20f);
                        break;
                    case 3:
                        filter.setHue(40f);
                        break;
                    case 4:
                        filter.setHue(60f);
                        break;
                    case 5:
                        filter.setHue(80f);
                        break;
                    case 6:
                        filter.setHue(100f);
                        break;
                }
                FilteredImage builder = new FilteredImage(activity);
                activeFilterGroup = filter;
                builder.setImage(overlayBitmap);
                builder.setFilter(activeFilterGroup);
                overlayBitmap = builder.getBitmapWithFilterApplied();
                new ApplyEffectTask().execute();
            }
        });
        // Each of these three views gets its own MultiTouchListener instance.
        moveImageView.setOnTouchListener(new MultiTouchListener());
        emoTouchLayout.setOnTouchListener(new MultiTouchListener());
        emoticonView.setOnTouchListener(new MultiTouchListener());

        // Only ACTION_DOWN with ovalMode on places the hole; every touch, in any mode, resets the
        // text-tool colours and clears the text selection. Returning false leaves the event
        // unconsumed for the view's own handling.
        gestureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ovalMode) {
                        gestureView.getLocationOnScreen(new int[2]);
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        saveCropState();
                    }
                }
                resetBottomIconColors();
                clearTextSelection();
                activeAnimView = null;
                return false;
            }


        });


        // The texture, overlays and frame items stay only when their flag string resource equals
        // "true"; otherwise the view is removed from bottomLayout.
        if (!getString(R.string.flag_menu_texture).equals("true"))
            bottomLayout.removeView(textureMenu);
        if (!getString(R.string.flag_menu_overlay).equals("true"))
            bottomLayout.removeView(overlaysMenu);
        if (!getString(R.string.flag_menu_frame).equals("true"))
            bottomLayout.removeView(frameMenu);

        // On start the editor opens the emoticon panel with the close icon, unless activeMenu
        // already points at emojiMenu.
        if (activeMenu != emojiMenu) {
            setTitle(getString(R.string.emoticone), true);
            setSelectedMenu(emojiMenu, activeMenu);
            switchPanel(emoticonLayout, activePanel, 1);
        }
    }

    /**
     * Dismisses a progress dialog that is still showing so it is not left attached to the window
     * of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Lists the asset folders off the main thread, then builds every list adapter on the main
     * thread. onPreExecute posts ImageLayoutRunnable to mainLayout to lay out the source image,
     * and doInBackground posts LoadAssetsUiRunnable to the UI thread before it starts listing.
     */
    public class LoadAssetsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mainLayout.post(new ImageLayoutRunnable(EditActivity.this, false, sourceBitmap, false, true));
        }

        @Override
        public Void doInBackground(Void... params) {
            if (sourceBitmap != null) {
                runOnUiThread(new LoadAssetsUiRunnable(this));

            }
            // Folder paths come from string resources. A failure stops the listing there and
            // leaves that array and all later ones null, and onPostExecute passes several of them
            // to Arrays.asList, which throws on a null array.
            try {
                stickerList1 = getAssets().list(getString(R.string.sticker_1));
                stickerList2 = getAssets().list(getString(R.string.sticker_2));
                stickerList3 = getAssets().list(getString(R.string.sticker_3));
                stickerList4 = getAssets().list(getString(R.string.sticker_4));
                stickerList5 = getAssets().list(getString(R.string.sticker_5));
                stickerList6 = getAssets().list(getString(R.string.sticker_6));
                stickerList7 = getAssets().list(getString(R.string.sticker_7));
                stickerList8 = getAssets().list(getString(R.string.sticker_8));
                stickerList9 = getAssets().list(getString(R.string.sticker_9));
                emojiList1 = getAssets().list(getString(R.string.emoji_1));
                emojiList2 = getAssets().list(getString(R.string.emoji_2));
                backgroundNames = getAssets().list(getString(R.string.backgroundimgpath));
                frameNames = getAssets().list(getString(R.string.frameimgpath));
                emoticonNames = getAssets().list(getString(R.string.emoticoneimgpath));
                fxNames = getAssets().list(getString(R.string.fximgpath));
                lookupNames = getAssets().list(getString(R.string.lookupimgpath));
                filterConfigNames = getAssets().list(getString(R.string.filterconfigpath));
                fontNames = getAssets().list(getString(R.string.fontfilepath));
                stickerCategoryNames = getAssets().list(getString(R.string.stickercatimgpath));
                emojiCategoryNames = getAssets().list(getString(R.string.emojipath));
                cropNames = getAssets().list(getString(R.string.cropimgpath));
                textureNames = getAssets().list(getString(R.string.textureimgpath));
                lightNames = getAssets().list(getString(R.string.lightimgpath));
                overlayNames = getAssets().list(getString(R.string.overlayimgpath));
                outlineNames = getAssets().list(getString(R.string.outilspath));
                textureMenuNames = getAssets().list(getString(R.string.texture_menupath));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            stickerCategoryAdapter = new StickerPackAdapter(EditActivity.this, Arrays.asList(stickerCategoryNames), "sticker", R.color.textLightIndigo);
            stickerCategoryList.setAdapter(stickerCategoryAdapter);

            emojiCategoryAdapter = new StickerAdapter(EditActivity.this, Arrays.asList(emojiCategoryNames), "emoji", R.color.textLightIndigo);
            emojiCategoryList.setAdapter(emojiCategoryAdapter);

            stickerAdapter = new StickerGridAdapter(EditActivity.this);
            frameAdapter = new FrameThumbAdapter(EditActivity.this);
            frameAdapter.assetFolder = getString(R.string.framethumbimgpath);
            // The adapter's items list is emptied when it already holds entries and otherwise
            // replaced by a new list, then filled from the listing; the emoticon, fx, light and
            // overlay adapters below repeat these steps.
            List<String> frameItems = Arrays.asList(frameNames);
            if (frameAdapter.items != null && frameAdapter.items.size() > 0)
                frameAdapter.items.clear();
            else
                frameAdapter.items = new ArrayList<>();
            frameAdapter.items.addAll(frameItems);
            frameAdapter.notifyDataSetChanged();
            frameAdapter.notifyDataSetChanged();
            frameList.setAdapter(frameAdapter);

            emoticonAdapter = new FrameAdapter(EditActivity.this);
            emoticonAdapter.assetFolder = getString(R.string.emoticoneimgpath);
            List<String> emoticonItems = Arrays.asList(emoticonNames);
            if (emoticonAdapter.items != null && emoticonAdapter.items.size() > 0)
                emoticonAdapter.items.clear();
            else
                emoticonAdapter.items = new ArrayList<>();
            emoticonAdapter.items.addAll(emoticonItems);
            emoticonAdapter.notifyDataSetChanged();
            emoticonAdapter.notifyDataSetChanged();
            emoticonList.setAdapter(emoticonAdapter);

            fxAdapter = new FxAdapter(EditActivity.this);
            fxAdapter.assetFolder = getString(R.string.fximgpath);
            List<String> fxItems = Arrays.asList(fxNames);
            if (fxAdapter.items != null && fxAdapter.items.size() > 0)
                fxAdapter.items.clear();
            else
                fxAdapter.items = new ArrayList<>();
            fxAdapter.items.addAll(fxItems);
            fxAdapter.notifyDataSetChanged();
            fxList.setAdapter(fxAdapter);

            fontAdapter = new FontAdapter(EditActivity.this, fontNames);
            fontList.setAdapter(fontAdapter);

            lightAdapter = new TextureAdapter(EditActivity.this);
            lightAdapter.assetFolder = getString(R.string.lightimgpath);
            List<String> lightItems = Arrays.asList(lightNames);
            if (lightAdapter.items != null && lightAdapter.items.size() > 0)
                lightAdapter.items.clear();
            else
                lightAdapter.items = new ArrayList<>();
            lightAdapter.items.addAll(lightItems);
            lightAdapter.notifyDataSetChanged();

            overlayAdapter = new OverlayAdapter(EditActivity.this);
            overlayAdapter.assetFolder = getString(R.string.overlayimgpath);
            List<String> overlayItems = Arrays.asList(overlayNames);
            if (overlayAdapter.items != null && overlayAdapter.items.size() > 0)
                overlayAdapter.items.clear();
            else
                overlayAdapter.items = new ArrayList<>();
            overlayAdapter.items.addAll(overlayItems);
            overlayAdapter.notifyDataSetChanged();

            lightList.setAdapter(lightAdapter);
            overlayList.setAdapter(overlayAdapter);

            FilteredImage builder = new FilteredImage(EditActivity.this);
            builder.setImage(sourceBitmap);
            GaussianBlurFilter filter = new GaussianBlurFilter(5.5f);
            builder.setFilter(filter);
            builder.getBitmapWithFilterApplied();
        }
    }

    /**
     * Saves what resizeLayout draws. onPreExecute shows a progress dialog and clears the text
     * selection so handles and cursors are not captured; doInBackground renders and writes the
     * PNG; onPostExecute dismisses the dialog.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(EditActivity.this.activity, getString(R.string.pleasewait) + "...", getString(R.string.savingimage) + "...");
            clearTextSelection();
        }

        @Override
        public Void doInBackground(Void... params) {
            // helper supplies the folder name and the activity used to post results back to the UI
            // thread.
            ImageSaver saver = helper;
            View view = resizeLayout;
            // The capture uses resizeLayout's on-screen size in ARGB_8888, not the source bitmap's
            // resolution, and holds whatever resizeLayout and its children draw.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File folder = new File(Environment.getExternalStorageDirectory(), saver.getFolderName());
            if (!folder.exists())
                folder.mkdirs();
            // The name is the folder name, an underscore and the current time in milliseconds, so
            // two saves in the same millisecond share a name and the older file is deleted first.
            File file = new File(folder, saver.getFolderName() + "_" + Calendar.getInstance().getTimeInMillis() + ".png");
            if (file.exists())
                file.delete();
            try {
                FileOutputStream stream = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                } finally {
                    stream.close();
                }
                // UI follow-ups are posted back to the main thread because this runs on a
                // background thread. A failure is logged and shown, and no SaveActivity starts.
                saver.activity.runOnUiThread(new SavedFileRunnable(saver, file));
                Intent intent = new Intent(saver.activity, SaveActivity.class);
                intent.putExtra("picture_path", file.getAbsolutePath());
                saver.activity.runOnUiThread(new StartActivityRunnable(saver, intent));
            } catch (Exception e) {
                e.printStackTrace();
                showToast("Image not saved.");
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            showToast(getString(R.string.saved));
        }
    }

    /**
     * Rebuilds filteredBitmap from the current choices. onPreExecute shows a progress dialog and
     * loads the selected light, overlay and frame assets and the filter config; doInBackground
     * does nothing; onPostExecute renders and shows the result, so the whole job runs on the main
     * thread.
     */
    public class ApplyEffectTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The cropped image from the superclass stands in when no source exists yet, since
            // every asset below is stretched to sourceBitmap's size.
            if (sourceBitmap == null)
                sourceBitmap = croppedImage;

            progressDialog = ProgressDialog.show(activity, "", "Applying Effect...");

            // Index 0 loads nothing and lightBitmap keeps whatever it held before. A loaded
            // texture is stretched to the source size without filtering, then dimmed by
            // lightOpacityLevel. Example: level 3 redraws it at alpha 170, about two thirds
            // opacity.
            if (lightIndex != 0) {
                lightBitmap = imageLoader.loadImageSync("assets://" + getString(R.string.lightimgpath) + "/" + lightNames[lightIndex]);
                if (lightBitmap != null)
                    lightBitmap = Bitmap.createScaledBitmap(lightBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                if (lightOpacityLevel != 0 && lightBitmap != null) {
                    switch (lightOpacityLevel) {
                        case 1:
                            lightBitmap = applyAlpha(lightBitmap, 20);
                            break;
                        case 2:
                            lightBitmap = applyAlpha(lightBitmap, 100);
                            break;
                        case 3:
                            lightBitmap = applyAlpha(lightBitmap, 170);
                            break;
                        case 4:
                            lightBitmap = applyAlpha(lightBitmap, 200);
                            break;
                        case 5:
                            lightBitmap = applyAlpha(lightBitmap, 225);
                            break;
                        case 6:
                            lightBitmap = applyAlpha(lightBitmap, 255);
                            break;
                    }
                }
            }

            // Overlays go through the same steps as textures, using overlayIndex and
            // overlayOpacityLevel.
            if (overlayIndex != 0) {
                overlayBitmap = imageLoader.loadImageSync("assets://" + getString(R.string.overlayimgpath) + "/" + overlayNames[overlayIndex]);
                if (overlayBitmap != null)
                    overlayBitmap = Bitmap.createScaledBitmap(overlayBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);
                if (overlayOpacityLevel != 0 && overlayBitmap != null) {

                    switch (overlayOpacityLevel) {
                        case 1:
                            overlayBitmap = applyAlpha(overlayBitmap, 20);
                            break;
                        case 2:
                            overlayBitmap = applyAlpha(overlayBitmap, 100);
                            break;
                        case 3:
                            overlayBitmap = applyAlpha(overlayBitmap, 170);
                            break;
                        case 4:
                            overlayBitmap = applyAlpha(overlayBitmap, 200);
                            break;
                        case 5:
                            overlayBitmap = applyAlpha(overlayBitmap, 225);
                            break;
                        case 6:
                            overlayBitmap = applyAlpha(overlayBitmap, 255);
                            break;
                    }
                }
            }

            // Frames are stretched to the source size but not dimmed here; with index 0
            // frameBitmap keeps its previous value.
            if (frameIndex != 0) {
                frameBitmap = imageLoader.loadImageSync("assets://" + getString(R.string.frameimgpath) + "/" + frameNames[frameIndex]);
                if (frameBitmap != null)
                    frameBitmap = Bitmap.createScaledBitmap(frameBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight(), false);

            }

            // The effect config is parsed from the config folder using the file name at
            // filterIndex; index 0 keeps the previous effectConfig.
            if (filterIndex != 0) {
                FilterConfigParser parser = new FilterConfigParser(activity, "config/" + filterConfigNames[filterIndex]);
                effectConfig = parser.parse();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The base is the first non-null of pendingBitmap, currentBitmap and sourceBitmap.
            if (pendingBitmap != null) {
                filteredBitmap = renderFilters(effectConfig, pendingBitmap);
            } else {
                if (currentBitmap != null) {
                    filteredBitmap = renderFilters(effectConfig, currentBitmap);
                } else {
                    filteredBitmap = renderFilters(effectConfig, sourceBitmap);
                }
            }
            // In crop mode the cutout is rebuilt over the new filteredBitmap so the sharp circle
            // shows the fresh effect; saveCropState already shows it, and the next block shows
            // cutoutBitmap once more.
            if (cropMode) {

                saveCropState();

            }
            if (cropMode) {

                showPreview(cutoutBitmap);

            } else {
                showPreview(filteredBitmap);
            }
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}

/*
 * A sticker view that can be dragged, resized, rotated, flipped and tinted: a RelativeLayout that
 * inflates an image plus control buttons and copies its geometry into a
 * ClipArtModel.ClipArtEntity. setClipArtEntity has to run before any touch or load callback,
 * because the listeners and fitImageToBitmap write into that entity. Position and size live in
 * this view's RelativeLayout.LayoutParams, so its parent must be a RelativeLayout. Each gesture
 * saves start values in the shared touch fields on ACTION_DOWN and applies offsets from them on
 * ACTION_MOVE. The frozen flag blocks the drag, zoom and rotate handlers and the close button.
 */
package app.talletor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dravovio.emoji.photoeditor.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

import editor.ClipArtHandler;
import model.ClipArtModel;
import model.DimensionConverter;
import model.LayoutState;

public class ClipArtView extends RelativeLayout implements Serializable {
    public ImageView image;
    public Button closeButton;
    public Button rotateButton;
    public Button zoomButton;
    public Button editButton;
    public Button flipButton;
    public Button outlineButton;

    public DimensionConverter converter;
    public LayoutInflater inflater;
    /**
     * Shared by the three touch handlers, with a different meaning in each: finger position minus
     * the margins for a drag, the raw finger position for a zoom, and the finger's offset from the
     * view center (y pointing up) for a rotation.
     */
    public int touchOffsetX;
    public int touchOffsetY;
    /**
     * Center of this view in parent coordinates, captured when a rotation starts.
     */
    public int centerX;
    public int centerY;
    /**
     * Rotation, size and margins at the moment a rotate or zoom gesture starts; moves are applied
     * relative to these.
     */
    public float startRotation;
    public int startWidth;
    public int startHeight;
    public int startTopMargin;
    public int startLeftMargin;
    /**
     * Refers to this view itself, so the anonymous listeners can reach it.
     */
    public RelativeLayout clipArtView;
    public ClipArtModel.ClipArtEntity clipArtEntity;
    public OnClipArtListener listener;
    public Context context;
    public DisplayImageOptions displayOptions;
    /**
     * While true, drag, zoom and rotate touches are consumed without effect and close does
     * nothing; it is set through setFreeze.
     */
    public boolean frozen = false;
    /**
     * Refreshed from getParent() on each drag move and each rotate touch; the cast requires the
     * parent to be a RelativeLayout.
     */
    public RelativeLayout parentLayout;

    @SuppressLint("ClickableViewAccessibility")
    public ClipArtView(Context context, DimensionConverter converter) {
        super(context);

        this.context = context;
        this.converter = converter;
        clipArtView = this;

        // Options used only when the entity has no bitmap of its own: memory and disk caching,
        // EXIF orientation, the loading drawable as a placeholder, and ARGB_8888 bitmaps.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.showImageOnLoading(ContextCompat.getDrawable(context, R.drawable.ic_loading));
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);

        displayOptions = builder.build();

        touchOffsetX = 0;
        touchOffsetY = 0;
        centerX = 0;
        centerY = 0;

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout is inflated straight into this view and the
        // findViewById calls below resolve against it.
        inflater.inflate(R.layout.clipart, this, true);
        image = (ImageView) findViewById(R.id.stikerimage);
        // The tag holds the last color applied by setColor and starts at 0.
        image.setTag(0);

        closeButton = (Button) findViewById(R.id.close);
        rotateButton = (Button) findViewById(R.id.rotate);
        zoomButton = (Button) findViewById(R.id.zoom);

        editButton = (Button) findViewById(R.id.edit);
        flipButton = (Button) findViewById(R.id.flip);
        outlineButton = (Button) findViewById(R.id.outring);

        /*
        EVENT HANDLER
         */

        // Drag Controller
        image.setOnTouchListener(new View.OnTouchListener() {

            // Both callbacks return false; the detector is fed each event at the end of onTouch
            // and its result is ignored.
            private final GestureDetector gestureDetector =
                    new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            // dont do anything. just return false
                            return false;
                        }

                        @Override
                        public boolean onDoubleTap(MotionEvent e) {

                            return false;
                        }
                    });

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Returns true while frozen, so the touch is consumed without moving the view.
                if (frozen)
                    return frozen;

                LayoutParams parms = (LayoutParams) clipArtView
                        .getLayoutParams();

                int action = event.getAction();
                int evX = (int) event.getRawX();
                int evY = (int) event.getRawY();

                switch (action & MotionEvent.ACTION_MASK) {
                    // A touch on the image shows every control and records where the finger is
                    // relative to the view's margins. For example, raw x 500 with leftMargin 300
                    // gives touchOffsetX 200.
                    case MotionEvent.ACTION_DOWN:

                        clipArtView.performClick();
                        closeButton.setVisibility(View.VISIBLE);
                        rotateButton.setVisibility(View.VISIBLE);
                        zoomButton.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.VISIBLE);
                        flipButton.setVisibility(View.VISIBLE);
                        outlineButton.setVisibility(View.VISIBLE);
                        touchOffsetX = (int) (event.getRawX() - parms.leftMargin);
                        touchOffsetY = (int) (event.getRawY() - parms.topMargin);

                        break;

                    // The new margin is the raw finger position minus the down offset. It is
                    // accepted only while at least half the view stays inside the parent on that
                    // axis. E.g. view width 200 and parent width 1080: left margins strictly
                    // between -100 and 980 are applied, and anything else leaves that axis where
                    // it was.
                    case MotionEvent.ACTION_MOVE:

                        int x_cord = evX;
                        int y_cord = evY;

                        parentLayout = (RelativeLayout) getParent();

                        if ((x_cord - touchOffsetX) > -(clipArtView.getWidth() * 1 / 2)
                                && (x_cord - touchOffsetX) < (parentLayout.getWidth() - clipArtView.getWidth() / 2)) {
                            parms.leftMargin = x_cord - touchOffsetX;
                        }

                        if ((y_cord - touchOffsetY) > -(clipArtView.getHeight() * 1 / 2)
                                && (y_cord - touchOffsetY) < (parentLayout.getHeight() - clipArtView.getHeight() / 2))
                            parms.topMargin = y_cord - touchOffsetY;

                        // The right and bottom margins are set to -1000 on every drag move,
                        // replacing the values set by setClipArtEntity or fitImageToBitmap.
                        parms.rightMargin = -1000;
                        parms.bottomMargin = -1000;
                        clipArtView.setLayoutParams(parms);

                        // A fresh LayoutState built from the new params replaces the entity's
                        // stored position after each move.
                        clipArtEntity.layoutState = new LayoutState();
                        clipArtEntity.layoutState.update(parms);

                        break;

                    default:
                        break;
                }

                clipArtView.invalidate();

                gestureDetector.onTouchEvent(event);

                return true;
            }
        });

        // Zooming view listener

        zoomButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (frozen)
                    return frozen;

                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                LayoutParams params = (LayoutParams) clipArtView
                        .getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_POINTER_UP:

                        break;

                    // Zoom start: saves the raw finger position, the current size and the current
                    // margins.
                    case MotionEvent.ACTION_DOWN:

                        touchOffsetX = x;
                        touchOffsetY = y;

                        startWidth = clipArtView.getWidth();
                        startHeight = clipArtView.getHeight();

                        int[] location = new int[2];
                        clipArtView.getLocationOnScreen(location);

                        startLeftMargin = params.leftMargin;
                        startTopMargin = params.topMargin;
                        break;

                    // The drag vector from the start point is projected onto the view's rotated
                    // axes. Its length times the cosine of (drag angle minus view rotation) is the
                    // width change, and times the sine it is the height change; each is then
                    // doubled. E.g. rotation 0 and a drag of 30 right and 40 down: angle 53.13°,
                    // length 50, so width grows by 60 and height by 80.
                    case MotionEvent.ACTION_MOVE:

                        double dragAngle = Math.atan2(y - touchOffsetY, x
                                - touchOffsetX);
                        float degrees = (float) Math.toDegrees(dragAngle);
                        if (degrees < 0) {
                            degrees = degrees + 360;
                        }

                        int dragX = (x - touchOffsetX);
                        int dragY = (y - touchOffsetY);

                        double dragLength = Math.sqrt((dragX * dragX) + (dragY * dragY));
                        int mChangingSize = (int) (Math.cos(Math
                                .toRadians(degrees
                                        - clipArtView.getRotation()))
                                * dragLength);
                        double sizeChangeY = Math.sin(Math
                                .toRadians(degrees
                                        - clipArtView.getRotation()))
                                * dragLength;


                        // The int cast applies to sizeChangeY before the doubling, so the height
                        // change is always even.
                        int heightGrowth = (int) sizeChangeY * 2;

                        int widthGrowth = mChangingSize * 2;

                        int finalWidth = startWidth + widthGrowth;
                        int finalHeight = startHeight + heightGrowth;

                        // Only widths strictly between screenWidth/7 and screenWidth +
                        // screenWidth/4, and heights above screenWidth/7, are accepted. E.g.
                        // screenWidth 1080: 154 < width < 1350. Outside that range the old params
                        // are reapplied unchanged.
                        if (finalWidth > (DimensionConverter.screenWidth/7) && finalWidth < (DimensionConverter.screenWidth) + (DimensionConverter.screenWidth/4)
                                && finalHeight > (DimensionConverter.screenWidth/7)) {
                            params.width = finalWidth;
                            params.height = finalHeight;
                            // The left margin moves left by the one-sided change while the width
                            // grows by twice that, so the view widens equally on both sides. The
                            // top margin is untouched, so height grows downward only.
                            params.leftMargin = startLeftMargin - mChangingSize;
                        }

                        // Params are reapplied and copied to the entity on every move, whether or
                        // not the new size was accepted.
                        clipArtView.setLayoutParams(params);
                        clipArtEntity.setLayoutParams(params);

                        break;

                    default:
                        break;
                }

                // A long click is performed on every zoom event, including down and move.
                clipArtView.performLongClick();

                Log.e("Move", "Width:+" + params.width + " Height:" + params.height);
                Log.d("Move", "Width:+" + clipArtEntity.getLayoutParams().width + " Height:" + clipArtEntity.getLayoutParams().height);

                clipArtView.invalidate();

                return true;
            }
        });

        // Rotate view
        rotateButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (frozen)
                    return frozen;

                LayoutParams mLayoutParams = (LayoutParams) clipArtView
                        .getLayoutParams();

                // Raw screen coordinates are shifted into the parent's coordinates so they can be
                // compared with the margins.
                parentLayout = (RelativeLayout) getParent();

                int[] location = new int[2];
                parentLayout.getLocationOnScreen(location);
                int parentX = location[0];
                int parentY = location[1];

                int x = (int) event.getRawX() - parentX;
                int y = (int) event.getRawY() - parentY;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRotation = clipArtView.getRotation();

                        // Center from margins plus half the size. touchOffsetY is center minus y,
                        // so the angles below use a y-up convention.
                        centerX = getWidth() / 2 + mLayoutParams.leftMargin;
                        centerY = getHeight() / 2 + mLayoutParams.topMargin;

                        touchOffsetX = x - centerX;
                        touchOffsetY = centerY - y;

                        break;

                    case MotionEvent.ACTION_UP:

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // a is the angle of the starting touch around the center and r that of the
                        // current touch, so a - r is the turn on screen, and View rotation grows
                        // clockwise. E.g. the start touch is right of center (a = 0) and the
                        // finger is now straight below center: r = -90, angle = 90, so the view
                        // turns 90° clockwise from its starting rotation.
                        double a = Math.atan2(touchOffsetY, touchOffsetX);
                        a = Math.toDegrees(a);

                        double r = Math.atan2(centerY - y, x - centerX);
                        r = Math.toDegrees(r);

                        // The cast truncates to whole degrees, and negatives are wrapped into
                        // 0..359. The sum with startRotation is then reduced modulo 360.
                        int angle = (int) (a - r);

                        if (angle < 0) {
                            angle = angle + 360;
                        }

                        clipArtView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        setRotationDegrees((startRotation + angle) % 360.0f);

                        break;
                }

                clipArtView.invalidate();

                return true;
            }

        });

        // Close Button listener
        closeButton.setOnClickListener(new OnClickListener() {

            // Removes this view from its parent only when it is not frozen and a listener has been
            // set; no listener method is called.
            @Override
            public void onClick(View v) {
                if (!frozen)
                    if (listener != null) {
                        ((ViewGroup) clipArtView.getParent()).removeView(clipArtView);
                    }
            }
        });

        // Edit Button listener
        editButton.setOnClickListener(new OnClickListener() {

            // Opens a circular color picker. The listener check only gates a log line.
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    Log.e(ClipArtHandler.class.getSimpleName(), "Edit Clicked");
                }

                // Cancel closes the dialog without changes. OK hands the picked color through
                // converter.getStickerColor to setColor.
                ColorPickerClickListener colorListener = new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        setColor(converter.getStickerColor(selectedColor));
                    }
                };
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                };
                ColorPickerDialogBuilder.with(context)
                        .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                        .setPositiveButton("ok", colorListener).setNegativeButton("cancel", negativeListener)
                        .build().show();


            }
        });


        // Flip Button listener
        flipButton.setOnClickListener(new OnClickListener() {

            // Flip works even while frozen, since it does not check the flag.
            @Override
            public void onClick(View v) {
                flipHorizontal();
            }
        });

        // Controls start hidden; a touch on the image shows them and hideControls hides them
        // again.
        hideControls();
    }

    /**
     * Applies the params to this view and records them as the entity's layoutState. It is used
     * when the entity already carries layout params.
     */
    private void setParams(LayoutParams layoutParams) {

        clipArtView.setLayoutParams(layoutParams);
        clipArtView.invalidate();

        clipArtEntity.layoutState = new LayoutState();
        clipArtEntity.layoutState.update(layoutParams);
    }

    /**
     * Waits 500 ms on a Handler bound to the calling thread's looper. It then shrinks one side of
     * the view so its aspect ratio matches the bitmap and centers that side within the old bounds
     * by shifting the margins. Finally it hands the params to the entity and shows the bitmap.
     */
    public void fitImageToBitmap(final Bitmap bitmap) {

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                LayoutParams parms = (LayoutParams) clipArtView.getLayoutParams();
                int imageDiffWidth = 0;
                int imageDiffHeight = 0;

                Log.d("bitmap", "Width:" + bitmap.getWidth() + " Height:" + bitmap.getHeight());

                int newWidth = 0;
                int newHeight = 0;

                // A landscape view keeps its height and takes its width from the bitmap ratio; a
                // portrait view keeps its width. E.g. a 400x300 view with a 100x100 bitmap: height
                // 300, width 300, imageDiffWidth 100, and both side margins grow by 50.
                if (clipArtView.getWidth() > clipArtView.getHeight()) { // Landscape layout

                    newHeight = clipArtView.getHeight();
                    newWidth = (newHeight * bitmap.getWidth()) / bitmap.getHeight();

                    imageDiffWidth = clipArtView.getWidth() - newWidth;

                } else if (clipArtView.getWidth() < clipArtView.getHeight()) {
                    newWidth = clipArtView.getWidth();
                    newHeight = (newWidth * bitmap.getHeight()) / bitmap.getWidth();

                    imageDiffHeight = clipArtView.getHeight() - newHeight;

                } else if (bitmap.getWidth() < bitmap.getHeight()) {

                    newHeight = clipArtView.getHeight();
                    newWidth = (newHeight * bitmap.getWidth()) / bitmap.getHeight();

                    imageDiffWidth = clipArtView.getWidth() - newWidth;

                } else if (bitmap.getWidth() > bitmap.getHeight()) {

                    newWidth = clipArtView.getWidth();
                    newHeight = (newWidth * bitmap.getHeight()) / bitmap.getWidth();

                    imageDiffHeight = clipArtView.getHeight() - newHeight;

                } else if (bitmap.getWidth() == bitmap.getHeight()) {

                    newWidth = clipArtView.getWidth();
                    newHeight = clipArtView.getHeight();
                }
                Log.d("layout", "Width:" + newWidth + " Height:" + newHeight);

                // Only a dimension that differs from the current size is written into params.
                if (newWidth != clipArtView.getWidth())
                    parms.width = newWidth;

                if (newHeight != clipArtView.getHeight())
                    parms.height = newHeight;


                // Half the leftover goes to each side, which centers the image in the old box;
                // integer division drops an odd pixel.
                if (imageDiffHeight != 0) {
                    parms.topMargin = parms.topMargin + imageDiffHeight / 2;
                    parms.bottomMargin = parms.bottomMargin + imageDiffHeight / 2;
                }

                if (imageDiffWidth != 0) {
                    parms.leftMargin = parms.leftMargin + imageDiffWidth / 2;
                    parms.rightMargin = parms.rightMargin + imageDiffWidth / 2;
                }

                // parms is the view's own LayoutParams object, mutated in place, and the same
                // object is handed to the entity.
                clipArtEntity.setLayoutParams(parms);

                clipArtView.invalidate();

                image.setImageBitmap(bitmap);
            }
        }, 500);

    }

    public void hideControls() {
        closeButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        zoomButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        flipButton.setVisibility(View.INVISIBLE);
        outlineButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirrors the image by toggling its Y-axis rotation between 0 and 180 degrees. It also toggles
     * the entity's flipped flag, so 0 becomes 1 and any other value becomes 0.
     */
    public void flipHorizontal() {

        if (image.getRotationY() == 180) {
            image.setRotationY(0);
        } else {
            image.setRotationY(180);
        }

        if (clipArtEntity.flipped == 0)
            clipArtEntity.flipped = 1;
        else
            clipArtEntity.flipped = 0;
    }

    /**
     * Uses a hardware layer while rotating. The degrees are stored on the entity, and
     * setClipArtEntity reapplies that value.
     */
    public void setRotationDegrees(float degrees) {

        clipArtView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        clipArtView.setRotation(degrees);
        clipArtView.invalidate();

        clipArtEntity.rotation = degrees;
    }

    public ClipArtModel.ClipArtEntity getClipArtEntity() {

        return clipArtEntity;
    }

    /**
     * Scales alpha from 0..1 to 0..255. E.g. 0.5 gives 128.
     */
    public int getImageOpacity() {

        return Math.round(255 * image.getAlpha());
    }

    public float getOpacity() {

        return image.getAlpha();
    }

    /**
     * Binds the view to an entity and restores its state. It uses the saved layout params if
     * present; otherwise it computes geometry from the entity's x, y, width and height through
     * converter. It then restores the bitmap, rotation and flip.
     */
    public void setClipArtEntity(ClipArtModel.ClipArtEntity clipArtEntity) {

        this.clipArtEntity = clipArtEntity;

        if (this.clipArtEntity.getLayoutParams() != null)
            setParams(this.clipArtEntity.getLayoutParams());
        else {
            Log.d("AddClipArt", "From height width");

            // 12dp of padding surrounds the image on every side: the size grows by twice the
            // padding and the margins shift back by it. E.g. at density 3 the padding is 36px, so
            // an image 300px wide gets width 372 and leftMargin startX - 36.
            float innerPadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());

            float pc_X = clipArtEntity.x;
            float pc_Y = clipArtEntity.y;
            float pc_width = clipArtEntity.width;
            float pc_height = clipArtEntity.height;

            float startX = converter.toPixelsX(pc_X);
            float startY = converter.toPixelsY(pc_Y);

            int clipArtWidth = (int) (innerPadding * 2 + converter.toPixelsX(pc_width));
            int clipArtHeight = (int) (innerPadding * 2 + converter.toPixelsY(pc_height));

            LayoutParams parms = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            parms.width = clipArtWidth;
            parms.height = clipArtHeight;

            parms.leftMargin = (int) (startX - innerPadding);
            parms.topMargin = (int) (startY - innerPadding);
            parms.rightMargin = (int) (-innerPadding);
            parms.bottomMargin = (int) (-innerPadding);

            clipArtView.setLayoutParams(parms);
            clipArtView.invalidate();

            clipArtEntity.layoutState = new LayoutState();
            clipArtEntity.layoutState.update(parms);
        }

        // A bitmap the entity already holds is fitted directly. Otherwise the image is loaded
        // asynchronously, and ClipArtImageListener fits and saves it.
        Bitmap bitmap = clipArtEntity.getBitmap(context);

        if (bitmap != null) {
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            fitImageToBitmap(bitmap);
        } else
            ImageLoader.getInstance().loadImage(clipArtEntity.imageUri, null,
                    displayOptions, new ClipArtImageListener(this), null);

        setRotationDegrees(clipArtEntity.rotation);

        // flipped is first toggled back to 0 because flipHorizontal toggles it again. The net
        // effect mirrors the image and leaves flipped at 1.
        boolean requiresFlip = clipArtEntity.flipped == 1;

        if (requiresFlip) {
            if (clipArtEntity.flipped == 0)
                clipArtEntity.flipped = 1;
            else
                clipArtEntity.flipped = 0;

            flipHorizontal();
        }

    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    public void setColor(String hex) {
        setColor(Color.parseColor(hex));
    }

    /**
     * Tints the drawable by averaging R, G and B into a gray level (each channel times 0.33) and
     * adding the chosen color's channel values, with alpha kept. E.g. a pixel of gray 100 tinted
     * with pure red becomes 354 clamped to 255, then 99, 99. The image must already hold a
     * drawable, because d is dereferenced.
     */
    public void setColor(int color) {
        Drawable d = image.getDrawable();
        d.setColorFilter(null);
        float[] mColorMatrix = new float[]{
                0.33f, 0.33f, 0.33f, 0, Color.red(color),
                0.33f, 0.33f, 0.33f, 0, Color.green(color),
                0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                0, 0, 0, 1, 0};
        d.setColorFilter(new ColorMatrixColorFilter(mColorMatrix));
        // The tag keeps the applied color.
        image.setTag(color);
        this.clipArtView.performLongClick();

        ClipArtModel.ClipArtEntity clip = clipArtEntity;
        converter.getStickerColor(color);

        if (clip == null) {

            throw new NullPointerException();
        }

    }

    /**
     * Sets the frozen flag checked by the touch handlers and the close button.
     */
    public void setFreeze(boolean frozen) {

        this.frozen = frozen;
    }

    /**
     * Stores the bitmap on the entity first, then shows it once fitImageToBitmap's delay has
     * passed.
     */
    public void setImage(Bitmap bitmap) {

        clipArtEntity.saveBitmap(context, bitmap);
        fitImageToBitmap(bitmap);

        this.clipArtView.performLongClick();
    }

    public void setOnClipArtListener(OnClipArtListener listener) {

        this.listener = listener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {

        image.setScaleType(scaleType);
    }

    /**
     * Declares no methods; a non-null listener only enables the close button.
     */
    public interface OnClipArtListener {
    }

}

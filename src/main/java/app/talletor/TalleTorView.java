/*
 * Builds a text overlay that can be dragged, resized, rotated, mirrored and removed inside a
 * RelativeLayout, and writes each change back into a TextArtEntity. The constructor inflates the
 * child views and wires the touch handlers. Dragging the text moves the overlay through its left
 * and top margins. Dragging the zoom button grows or shrinks it around its centre, dragging the
 * rotate button turns it about its centre, and the close and flip buttons remove or mirror it.
 * setTalleTorEntity must run before any gesture or setter that writes to the entity, because those
 * paths write layout, rotation, text, alpha and colour into it without a null check. Each
 * handler's down event stores touch offsets, start values and the centre in shared fields, and its
 * move event reads them back.
 */
package app.talletor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.customview.AutoResizeTextView;

import java.io.Serializable;

import model.DimensionConverter;
import model.LayoutState;
import editor.model.TextArtEntity;

/**
 * The class acts as the overlay view itself and as the owner of its child controls; container
 * always refers to this same instance.
 */
public class TalleTorView extends RelativeLayout implements Serializable {
    public LayoutInflater inflater;
    public RelativeLayout parentLayout;
    public RelativeLayout container;
    public Activity activity;
    public AutoResizeTextView textView;
    public Button closeButton, rotateButton, zoomButton, flipButton, outlineButton;
    public ImageView backgroundView;
    public TalleTorListener listener;
    public DimensionConverter converter;
    /**
     * The touch offsets are shared by three handlers with different meanings: finger minus margin
     * for drag, the raw down position for zoom, and the vector from the centre for rotate.
     */
    public int touchOffsetX = 0;
    public int touchOffsetY = 0;
    /**
     * Screen coordinates of the overlay centre, set when a rotate gesture starts.
     */
    public int centerX = 0;
    public int centerY = 0;
    /**
     * Overlay size at the start of a zoom gesture; each move computes the new size from these
     * values, not from the previous move.
     */
    public int pivotWidth, pivotHeight;
    /**
     * Margins at zoom start. startRotation, below, is the rotation when a rotate gesture starts.
     */
    public float startLeft;
    public float startTop;
    public float startRotation;
    public TextArtEntity entity;
    /**
     * Width and height of the display in pixels. The zoom limits use only the width.
     */
    public int[] screenSize;

    public TalleTorView(final Activity activity, DimensionConverter converter) {
        super(activity);
        this.container = this;
        this.activity = activity;
        this.converter = converter;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.screenSize = new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById calls below resolve against them.
        inflater.inflate(R.layout.talletor, this, true);
        // No view can have a parent while its own constructor runs, so this is null here. The
        // handlers read getParent() again before they use parentLayout.
        this.parentLayout = (RelativeLayout) this.getParent();
        this.textView = findViewById(R.id.textviewart);
        this.textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps entity.text in step with typed text. It is skipped while no entity is set,
                // as with the placeholder text assigned just below.
                if (entity != null) {
                    entity.text = editable.toString();
                }
            }
        });
        this.textView.setText(activity.getString(R.string.txt_double_tap_to_edit));
        this.textView.setGravity(Gravity.CENTER);
        this.textView.setEnableSizeCache(true);
        // Starts from size 400 with a floor of 8. The zoom handler compares getTextSize against
        // that same value 8.
        this.textView.setTextSize(400);
        this.textView.setMinTextSize(8);
        this.closeButton = findViewById(R.id.close);
        this.rotateButton = findViewById(R.id.rotate);
        this.zoomButton = findViewById(R.id.zoom);
        this.flipButton = findViewById(R.id.flip);
        this.outlineButton = findViewById(R.id.outring);
        this.backgroundView = findViewById(R.id.ivtextbackground);
        textView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            }
        });
        textView.setOnTouchListener(new OnTouchListener() {
            // A double tap makes the text editable and selected, then passes the overlay and its
            // current text to the listener if one is set.
            public final GestureDetector gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                public final boolean onDoubleTap(MotionEvent motionEvent) {
                    textView.setFocusable(true);
                    textView.setFocusableInTouchMode(true);
                    textView.setClickable(true);
                    textView.setSelected(true);
                    textView.setCursorVisible(true);
                    if (listener == null)
                        return false;
                    else {
                        listener.onTextEdit(container, textView.getText().toString());
                        return false;
                    }

                }
            });

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                // While the text is selected, touches return false before the move logic and the
                // gesture detector run, so the overlay cannot be dragged during editing.
                if (textView.isSelected()) {
                    return false;
                }
                // ACTION_MASK removes the pointer index bits, so only the action type is compared.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        container.performClick();
                        parentLayout = (RelativeLayout) getParent();
                        container.performClick();
                        // Touching the text shows all five handles.
                        closeButton.setVisibility(VISIBLE);
                        rotateButton.setVisibility(VISIBLE);
                        zoomButton.setVisibility(VISIBLE);
                        flipButton.setVisibility(VISIBLE);
                        outlineButton.setVisibility(VISIBLE);
                        // Stores the distance from the finger to the overlay's margins, so moving
                        // keeps the same point under the finger. For example, raw x 300 with
                        // leftMargin 120 gives offset 180, and a move to 350 sets leftMargin to
                        // 170.
                        touchOffsetX = (int) (event.getRawX() - params.leftMargin);
                        touchOffsetY = (int) (event.getRawY() - params.topMargin);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nx = (int) (event.getRawX());
                        int ny = (int) (event.getRawY());

                        // keep at least half of the view inside the parent
                        if (nx - touchOffsetX > -(container.getWidth() * 1 / 2)
                                && (nx - touchOffsetX) < parentLayout.getWidth() - (container.getWidth() / 2))
                            params.leftMargin = nx - touchOffsetX;
                        // Example: with overlay height 200 and parent height 1200, topMargin is
                        // accepted only strictly between -100 and 1100. Outside that range the old
                        // margin stays, so that axis stops at the edge while the other axis can
                        // still move.
                        if (ny - touchOffsetY > -(container.getHeight() * 1 / 2)
                                && (ny - touchOffsetY) < parentLayout.getHeight() - (container.getHeight() / 2))
                            params.topMargin = ny - touchOffsetY;
                        // Large negative right and bottom margins stop RelativeLayout from
                        // shrinking the overlay as its left or top margin pushes it toward the
                        // parent's far edge.
                        params.rightMargin = -1000;
                        params.bottomMargin = -1000;
                        container.setLayoutParams(params);
                        // entity must have been set through setTalleTorEntity before any drag, zoom
                        // or rotate. Each move stores a fresh LayoutState copy of the params.
                        entity.layoutState = new LayoutState();
                        entity.layoutState.setLayoutParams(params);
                        break;
                    default:
                        break;
                }

                container.invalidate();
                // The gesture detector sees every event that reaches this point, which is how the
                // double tap is detected.
                return gestureDetector.onTouchEvent(event);
            }
        });
        zoomButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int currentx = (int) (event.getRawX());
                int currenty = (int) (event.getRawY());
                LayoutParams parameters = (LayoutParams) container.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Unlike the drag handler, zoom stores the raw finger position here, along
                        // with the starting margins and size.
                        touchOffsetX = currentx;
                        touchOffsetY = currenty;

                        startLeft = parameters.leftMargin;
                        startTop = parameters.topMargin;
                        pivotWidth = container.getWidth();
                        pivotHeight = container.getHeight();
                        int[] location = new int[2];
                        container.getLocationOnScreen(location);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The same 12dp inset as in setTalleTorEntity. At density 2.0 it is 24px.
                        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                12, getResources().getDisplayMetrics());
                        // Keeps the text view inset by the 12dp margin inside the overlay on every
                        // zoom move.
                        LayoutParams params = (LayoutParams) textView.getLayoutParams();
                        params.setMargins(margin, margin, margin, margin);
                        textView.setLayoutParams(params);
                        // The drag direction is taken in screen degrees and normalised to 0 to
                        // 360. Subtracting the overlay's rotation then measures it against the
                        // overlay's own axes, so a downward drag on an overlay rotated 90 degrees
                        // gives angle 0 and widens it.
                        double dragAngle = Math.atan2(currenty - touchOffsetY, currentx - touchOffsetX);
                        float angle = (float) Math.toDegrees(dragAngle);
                        if (angle < 0.0f) {
                            angle += 360.0f;
                        }
                        angle -= container.getRotation();
                        // project the drag onto the view's rotated axes
                        double distanceMoved = Math.sqrt(((currentx - touchOffsetX) * (currentx - touchOffsetX)) + ((currenty - touchOffsetY) * (currenty - touchOffsetY)));
                        // Example at rotation 0: a drag 30px right and 40px down gives distance 50
                        // at about 53.13 degrees, so widthRotate is 30 and heightRotate is 40.
                        int widthRotate = (int) (distanceMoved * Math.cos(Math.toRadians(angle)));
                        int heightRotate = (int) (distanceMoved * Math.sin(Math.toRadians(angle)));
                        // The size grows by twice the projected drag while the margin moves back
                        // by once that amount, so the overlay grows on both sides around a fixed
                        // centre. For example, pivotWidth 300 and widthRotate 30 give width 360
                        // and leftMargin startLeft minus 30.
                        int newWidth = pivotWidth + (widthRotate * 2);
                        int newHeight = pivotHeight + (heightRotate * 2);

                        // A new width is accepted only when it is strictly between a fifth of the
                        // screen width and the full screen width, and not when it shrinks while
                        // text size is below 8. On a 1080px screen that range is 217 to 1079. The
                        // height check applies the same limits, also taken from the screen width.
                        if (!(parameters.width > newWidth && textView.getTextSize() < 8.0f) && (newWidth > screenSize[0] / 5 && newWidth < screenSize[0])) {
                            parameters.width = newWidth;
                            parameters.leftMargin = (int) (startLeft - widthRotate);
                        }

                        if (!(parameters.height > newHeight && textView.getTextSize() < 8.0f) && (newHeight > (screenSize[0] / 5) && newHeight < (screenSize[0]))) {
                            parameters.height = newHeight;
                            parameters.topMargin = (int) (startTop - heightRotate);
                        }

                        container.setLayoutParams(parameters);
                        // Each zoom move records a fresh LayoutState in the entity, just as
                        // dragging does.
                        entity.layoutState = new LayoutState();
                        entity.layoutState.setLayoutParams(parameters);
                        break;
                }
                container.invalidate();
                // Returning true consumes the down event, so the following move events for this
                // gesture reach the handler.
                return true;
            }
        });
        rotateButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                LayoutParams params = (LayoutParams) container.getLayoutParams();
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                int[] location = new int[2];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        parentLayout = (RelativeLayout) getParent();
                        parentLayout.getLocationOnScreen(location);
                        startRotation = container.getRotation();

                        // getWidth and getHeight here belong to this overlay. The parent's screen
                        // position plus the margins plus half the size gives the overlay centre in
                        // screen coordinates.
                        centerX = getWidth() / 2 + params.leftMargin + location[0];
                        centerY = getHeight() / 2 + params.topMargin + location[1];

                        touchOffsetX = x - centerX;
                        // The y difference is taken as centre minus finger so that atan2 works
                        // with y pointing up.
                        touchOffsetY = centerY - y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double touchAngle = Math.atan2(touchOffsetY, touchOffsetX);
                        double newAngle = Math.atan2(centerY - y, x - centerX);

                        // Start angle minus current angle gives a positive change for clockwise
                        // finger motion, which matches View rotation. For example, starting right
                        // of the centre (0 degrees) and moving to directly below it (minus 90)
                        // gives plus 90.
                        double angleChanged = Math.toDegrees(touchAngle) - Math.toDegrees(newAngle);
                        // The change is truncated to whole degrees, negatives are mapped into 0 to
                        // 359, and the sum with startRotation is reduced modulo 360.
                        int angle = (int) angleChanged;
                        if (angle < 0) {
                            angle = 360 + angle;
                        }

                        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        rotateTo((startRotation + angle) % 360);
                        break;
                }
                container.invalidate();
                return true;
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is told before the view is removed. The parent is read again at
                // this point because the field may still be null.
                if (listener != null)
                    listener.onRemove(container);
                parentLayout = (RelativeLayout) getParent();
                parentLayout.performClick();
                parentLayout.removeView(container);
            }
        });
        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                flip();
            }
        });

    }

    private void setFont(Typeface typeface) {
        this.textView.setTypeface(typeface);
        this.textView.refitText();
    }

    /**
     * Applies the params and records them in the entity, so entity must already be set.
     */
    private void setParams(LayoutParams params) {
        container.setLayoutParams(params);
        container.invalidate();
        entity.layoutState = new LayoutState();
        entity.layoutState.setLayoutParams(params);
    }

    /**
     * Keeps the current typeface family and changes only its style, then refits the text.
     */
    private void setStyle(int style) {
        this.textView.setTypeface(this.textView.getTypeface(), style);
        this.textView.refitText();
        this.textView.invalidate();
    }

    /**
     * Sets the rotation and records it in entity.rotation, so entity must be set first.
     */
    public void rotateTo(float f) {
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        container.setRotation(f);
        container.invalidate();
        entity.rotation = f;
    }

    /**
     * Mirrors the text view by toggling its Y rotation between 0 and 180, and toggles
     * entity.flipped between 0 and 1. Any value other than 0 becomes 0.
     */
    public void flip() {
        if (textView.getRotationY() == 180.0f) {
            textView.setRotationY(0.0f);
        } else {
            textView.setRotationY(180.0f);
        }
        if (entity.flipped == 0)
            entity.flipped = 1;
        else
            entity.flipped = 0;
    }

    /**
     * Reports the text view's alpha, not the alpha of this layout.
     */
    @Override
    public float getAlpha() {
        return textView.getAlpha();
    }

    public TextPaint getPaint() {
        return textView.getPaint();
    }

    /**
     * Alpha is kept on a 0 to 80 scale here and in setTextAlpha. For example, view alpha 0.5 gives
     * 40, and setTextAlpha(40) gives back 0.5.
     */
    public int getTextAlpha() {
        return Math.round(textView.getAlpha() * 80);
    }

    public TextArtEntity getTalleTorEntity() {
        return entity;
    }

    public int getTextGravity() {
        return textView.getGravity();
    }

    public void setBackgroundAlpha(int alpha) {
        // The background uses the same 0 to 80 scale, divided down to a view alpha.
        backgroundView.setAlpha(alpha / 80.0f );
    }

    public void setFontFromAssets(String assetsString) {
        // createFromAsset throws if "Font/<name>" is missing. fontName is only recorded after the
        // font loads, and the caller in setTalleTorEntity catches the failure.
        setFont(Typeface.createFromAsset(activity.getAssets(), "Font" + "/" + assetsString));
        entity.fontName = assetsString;
    }


    /**
     * At most one listener is kept; a later call replaces it, and null turns off the callbacks.
     */
    public void setOnTalleTorListener(TalleTorListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        textView.setText(text);
        entity.text = text;
    }

    public void setTextAlpha(float alpha) {
        textView.setAlpha(alpha);
        entity.alpha = Math.round(alpha * 80);
    }

    public void setTalleTorEntity(TextArtEntity entity) {
        this.entity = entity;
        // If the entity carries saved LayoutState params, they are applied directly. Otherwise the
        // layout is rebuilt from the entity's left, top, width and height.
        LayoutParams params = ((this.entity.layoutState == null ? null : this.entity.layoutState.getLayoutParams())) ;
        if( params != null)
            setParams((this.entity.layoutState == null ? null : this.entity.layoutState.getLayoutParams()));
        else{
            // Example at density 3: the margin is 36px, so a converted width of 300 gives layout
            // width 372, and leftMargin is startLeft minus 36, leaving the text's left edge at the
            // converted position.
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    12, getResources().getDisplayMetrics());
            float left = entity.left;
            float top = entity.top;
            float width = entity.width;
            float height = entity.height;
            //convert to current screen
            float startLeft = converter.toPixelsX(left);
            float startTop = converter.toPixelsY(top);
            float layoutWidth = converter.toPixelsX(width) + margin *2f;
            float layoutHeight = converter.toPixelsY(height) + margin * 2f ;
            Log.e("Final Width:", "Final Width:" + layoutWidth);
            Log.e("Final Height:", "Final Height:" + layoutHeight);
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.width = (int) layoutWidth;
            layoutParams.height = (int) layoutHeight;
            layoutParams.leftMargin = (int) (startLeft - margin);
            layoutParams.topMargin = (int) (startTop - margin );
            // Right and bottom margins are set to minus the inset.
            layoutParams.bottomMargin = layoutParams.rightMargin = (int) -margin;

            container.setLayoutParams(layoutParams);
            container.invalidate();
            this.entity.layoutState = new LayoutState();
            this.entity.layoutState.setLayoutParams(layoutParams);
        }
        // Restores each saved property through the normal setters, which also write those values
        // back into the entity.
        rotateTo(this.entity.rotation);
        setText(this.entity.text);
        setTextColor(this.entity.textColor);

        // A font is loaded only when a name is present. A load failure is printed and ignored, so
        // fontName keeps its stored value.
        if (this.entity.fontName != null && !this.entity.fontName.isEmpty()) {
            try {
                setFontFromAssets(this.entity.fontName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.entity.background.equals("");
        setTextAlpha(this.entity.alpha);
        // With no textStyle, the current typeface style is left unchanged.
        if (this.entity.textStyle != null && !this.entity.textStyle.isEmpty()) {
            // Maps the style name to a Typeface style; unrecognised names fall back to normal.
            int style = Typeface.NORMAL;
            if (this.entity.textStyle.equalsIgnoreCase("bold"))
                style = Typeface.BOLD;
            else if (this.entity.textStyle.equalsIgnoreCase("italic"))
                style = Typeface.ITALIC;
            else if (this.entity.textStyle.equalsIgnoreCase("bold_italic"))
                style = Typeface.BOLD_ITALIC;

            setStyle(style);
        }
        // Only the exact value 1 restores mirroring.
        boolean isFlipped = (this.entity.flipped == 1);
        if (isFlipped) {
            // flip() toggles the flag again, so invert it first
            if (this.entity.flipped == 0)
                this.entity.flipped = 1;
            else
                this.entity.flipped = 0;
            flip();
        }
        float borderEffect = this.entity.borderEffect;
        float borderBlur = this.entity.borderBlur;
        float borderSize = this.entity.borderSize;
        String borderColor = this.entity.borderColor;
        // parseColor throws IllegalArgumentException for a string it cannot parse, and nothing
        // here catches it.
        if ((borderEffect != 0.0f && borderBlur != 0.0f && borderSize != 0.0f) && !borderColor.isEmpty()) {
            Color.parseColor(borderColor);
        }
    }

    public void setTextBackground(int color) {
        backgroundView.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        // Nothing happens without a converter. An exception is caught after the view colour is
        // set, so with no entity the text changes colour but the change is not recorded.
        if (this.converter == null)
            return;
        try {
            textView.setTextColor(color);
            entity.textColor = converter.getStickerColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTextGravity(int gravity) {
        // Gravity is applied before the check, so with no entity the view still changes and then
        // the NullPointerException propagates.
        textView.setGravity(gravity);
        if (entity == null)
            throw new NullPointerException();
    }

    public void setTextAlpha(int progress) {
        // Turns a 0 to 80 progress value into a view alpha in 0 to 1.
        setTextAlpha((float) progress / 80f);
    }

    public void setTextColor(String colorString) {
        // A null string is ignored. The string is parsed before the int overload's try block, so a
        // bad colour string throws to the caller.
        if (colorString != null)
            setTextColor(Color.parseColor(colorString));
    }

    /**
     * onRemove receives the overlay before it is removed; onTextEdit receives the overlay and its
     * current text on a double tap.
     */
    public interface TalleTorListener {
        void onRemove(View view);

        void onTextEdit(View view, String text);
    }
}

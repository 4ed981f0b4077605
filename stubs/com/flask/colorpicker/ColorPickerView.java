// Stand-in for com.flask.colorpicker.ColorPickerView of the QuadFlask colour picker (not served here).
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel drawn as rings of dots: the hue goes round the centre and the saturation grows
 * outwards. A touch picks the colour under the finger into selectedColor. FLOWER and CIRCLE only
 * change the look (dots growing outwards or all the same size); density is the number of rings.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    public WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    public int density = 10;
    public int selectedColor = Color.WHITE;
    /**
     * Last touch in view pixels; negative until the first touch.
     */
    public float touchX = -1;
    public float touchY = -1;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    /**
     * A square as wide as allowed, at most 280 dp.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (280 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
            size = Math.min(size, MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(size, size);
    }

    public float wheelRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    /**
     * The wheel's colour at (x, y); points outside the wheel take the colour at its rim.
     */
    public int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = (float) Math.min(1, Math.hypot(dx, dy) / Math.max(1, wheelRadius()));
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = wheelRadius();
        int rings = Math.max(2, density);
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring <= rings; ring++) {
            float r = radius * ring / rings;
            int dots = ring == 0 ? 1 : ring * 6;
            float dotSize = radius / rings * (wheelType == WHEEL_TYPE.FLOWER ? 0.2f + 0.4f * ring / rings : 0.45f);
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                paint.setColor(colorAt(x, y));
                canvas.drawCircle(x, y, dotSize, paint);
            }
        }
        if (touchX >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(touchX, touchY, radius / rings * 0.6f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            // Takes the exact colour under the finger, while the library's view snaps the
            // selection to the nearest drawn dot.
            selectedColor = colorAt(touchX, touchY);
            invalidate();
        }
        return true;
    }
}

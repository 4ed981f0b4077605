/*
 * Keeps per-gesture state in its fields between onTouch calls. Down stores the raw finger
 * position, and a second finger records the start distance, angle, scale and rotation. Each move
 * then either applies the distance ratio and angle change to those start values or shifts the
 * translation by the raw delta. Raw screen coordinates are used, so the finger path does not
 * depend on the view's own moves, scale or turn. It always returns true, so the view keeps
 * receiving the rest of the gesture.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger (by translation, following the finger on screen) and
 * scales and turns it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /**
     * Last raw position of the dragging finger. It is set on down, after each one-finger move, and
     * when the second finger lifts.
     */
    public float lastX;
    public float lastY;
    /**
     * Finger distance when the second finger went down; 0 while fewer than two fingers touch.
     */
    public float startDistance;
    public float startAngle;
    public float startScale;
    public float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. A third finger does not reset the start
                // values.
                if (event.getPointerCount() == 2) {
                    startDistance = distance(event);
                    startAngle = angle(event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2 && startDistance > 0) {
                    // Scale is relative to the start: fingers 100 px apart at the start and 150
                    // now, with a start scale of 1, give 1.5 on both axes. The rotation adds the
                    // angle turned since then, so 10 to 40 degrees adds 30.
                    float scale = startScale * distance(event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    view.setRotation(startRotation + angle(event) - startAngle);
                } else if (event.getPointerCount() == 1) {
                    // The raw delta since the previous event is added to the current translation,
                    // and then lastX and lastY move on, so no distance is applied twice.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays down.
                if (event.getPointerCount() == 2) {
                    // The pointer count still includes the lifting finger, so 2 means one finger
                    // stays. Its index is 1 if finger 0 lifts, else 0. Without this reset, the
                    // next one-finger move would jump by the gap between the two fingers.
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getRawX(stays);
                    lastY = event.getRawY(stays);
                    startDistance = 0;
                }
                break;
            default:
                break;
        }
        return true;
    }

    public float distance(MotionEvent event) {
        // Distance between pointers 0 and 1 in raw pixels. The event must carry at least two
        // pointers.
        return (float) Math.hypot(event.getRawX(0) - event.getRawX(1), event.getRawY(0) - event.getRawY(1));
    }

    public float angle(MotionEvent event) {
        // atan2 gives -180..180 degrees for the line from pointer 0 to pointer 1. A jump of 360
        // across ±180 shows the same turn on screen.
        return (float) Math.toDegrees(Math.atan2(event.getRawY(1) - event.getRawY(0), event.getRawX(1) - event.getRawX(0)));
    }
}

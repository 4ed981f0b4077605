/*
 * Both the setter and the getter copy the params, so the stored object is never shared with the
 * caller's object or with a returned one. A null stays null both ways.
 */
package model;

import android.widget.RelativeLayout;

/**
 * Keeps a copy of a view's RelativeLayout.LayoutParams and hands a copy back, so later changes
 * to the view's own params do not alter what is stored.
 */
public class LayoutState {
    public RelativeLayout.LayoutParams layoutParams;

    public LayoutState() {
    }

    /**
     * update is only another name for setLayoutParams and copies the same way.
     */
    public void update(RelativeLayout.LayoutParams params) {
        setLayoutParams(params);
    }

    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        layoutParams = params == null ? null : new RelativeLayout.LayoutParams(params);
    }

    public RelativeLayout.LayoutParams getLayoutParams() {
        return layoutParams == null ? null : new RelativeLayout.LayoutParams(layoutParams);
    }
}

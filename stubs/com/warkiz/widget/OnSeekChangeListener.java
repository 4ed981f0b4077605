// Stand-in for com.warkiz.widget.OnSeekChangeListener of the IndicatorSeekBar library (not served here).
package com.warkiz.widget;

/**
 * Told when an IndicatorSeekBar's progress changes and when a touch on it starts and stops.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}

// Stand-in for com.warkiz.widget.IndicatorSeekBar of the IndicatorSeekBar library (not served here).
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain SeekBar (its range is set with android:max) that reports start, seeking and stop to an
 * OnSeekChangeListener.
 */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reports only the SeekBar's int progress from 0 to max, while the library's bar
                // also has a settable minimum and float progress.
                SeekParams params = new SeekParams(IndicatorSeekBar.this);
                params.progress = progress;
                params.fromUser = fromUser;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}

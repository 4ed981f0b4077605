// Stand-in for com.warkiz.widget.SeekParams of the IndicatorSeekBar library (not served here).
package com.warkiz.widget;

/**
 * One progress change of an IndicatorSeekBar: the bar, its new progress, and whether the user
 * made it.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    /**
     * Lacks the library's progressFloat, thumbPosition and tickText fields.
     */
    public boolean fromUser;

    public SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}

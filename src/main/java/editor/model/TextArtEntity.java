/*
 * Holds one text item's state as public fields only, with no checks or logic. TalleTor.create
 * fills its defaults, and TalleTorViewTest shows alpha 40 giving a text opacity of 0.5.
 */
package editor.model;

import model.LayoutState;

/**
 * Stored state of one text item on the canvas, read and written by TalleTorView: its text, font,
 * colours, style, rotation, flip and place (left/top/width/height in percent of the canvas).
 */
public class TextArtEntity {
    public String text;
    public String fontName;
    /** "#AARRGGBB", as DimensionConverter.getStickerColor returns it. */
    public String textColor;
    /** Opacity on the 0..80 scale (80 = opaque). */
    public int alpha;
    public String background;
    /** "bold", "italic", "bold_italic", or null/empty for normal. */
    public String textStyle;
    public float rotation;
    /** 1 when mirrored, else 0. */
    public int flipped;
    /**
     * These are percents. TalleTor.create's 10, 40, 80 and 20 on a 400 x 200 canvas give 40, 80,
     * 320 and 40 px before the view adds its 12 dp padding.
     */
    public float left;
    public float top;
    public float width;
    public float height;
    public float borderEffect;
    public float borderBlur;
    public float borderSize;
    public String borderColor;
    /** The last layout params; when set, they win over left/top/width/height. */
    public LayoutState layoutState;
}

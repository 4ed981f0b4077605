/*
 * create returns a new entity on each call. It sets only the text, font, colour, opacity, empty
 * background and border colour, and a centred box. Rotation, flip, style, border sizes and
 * layoutState keep Java's zero or null defaults.
 */
package talletor;

import editor.model.TextArtEntity;

/**
 * Makes the text items the editor adds: a visible default text in the given font, opaque white,
 * near the middle of the canvas, with no background or border.
 */
public class TalleTor {

    /** A text item as the editor adds it; it is a TextArtEntity. */
    public static class TalleTorEntity extends TextArtEntity {
    }

    public static TalleTorEntity create(String fontName) {
        TalleTorEntity entity = new TalleTorEntity();
        entity.text = "Double tap to edit";
        entity.fontName = fontName;
        entity.textColor = "#FFFFFFFF";
        // 80 is the top of the 0..80 opacity scale, so the text starts fully opaque.
        entity.alpha = 80;
        entity.background = "";
        entity.borderColor = "";
        // percent of the canvas
        entity.left = 10;
        entity.top = 40;
        entity.width = 80;
        entity.height = 20;
        return entity;
    }
}

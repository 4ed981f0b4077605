package editor;

import app.talletor.ClipArtView;

/**
 * The listener the sticker code registers on each ClipArtView; with it set, the sticker's close
 * button removes the sticker.
 */
public class ClipArtHandler implements ClipArtView.OnClipArtListener {
}

package app.talletor;

import android.graphics.RectF;
import android.text.TextPaint;

import com.dravovio.emoji.photoeditor.customview.AutoResizeTextView;

/**
 * Holds the text view and paint for size tests; bounds is allocated once here.
 */
public class AutoResizeState implements AutoResizeTextView.SizeTester
{
	public final AutoResizeTextView view;
	public final TextPaint paint;
	public final RectF bounds;
	
	public AutoResizeState(AutoResizeTextView view, TextPaint paint)
	{
		this.view = view;
		this.paint = paint;
		bounds = new RectF();
	}
}

package app.talletor;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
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

	/**
	 * Lays the view's text out at textSize, wrapped to the box width with the view's typeface and
	 * line spacing, and tells whether the text's bounds fit inside the box.
	 */
	@Override
	public boolean fits(int textSize, RectF box)
	{
		paint.set(view.getPaint());
		paint.setTextSize(textSize);
		CharSequence text = view.getText();
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, (int) box.width())
				.setAlignment(Layout.Alignment.ALIGN_NORMAL)
				.setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
				.setIncludePad(view.getIncludeFontPadding())
				.setBreakStrategy(view.getBreakStrategy())
				.setHyphenationFrequency(view.getHyphenationFrequency())
				.build();
		float width = 0;
		for (int i = 0; i < layout.getLineCount(); i++)
			width = Math.max(width, layout.getLineWidth(i));
		bounds.set(0, 0, width, layout.getHeight());
		return bounds.right <= box.width() && bounds.bottom <= box.height();
	}
}

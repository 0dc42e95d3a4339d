/*
 * A ProgressBar that draws itself as a reached line, a percentage label and an unreached line, all
 * on one horizontal centre line. The constructor reads colours, bar heights, text size, gap and
 * text visibility from the styled attributes, or uses defaults. onMeasure sizes the height to the
 * tallest of these parts, and onDraw lays them out left to right inside the padding. One shared
 * Paint is reset for each part before it is drawn.
 */
package ralretix.jalrodex.com.progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with its percentage drawn at the end of the reached part, styled by the
 * HorizontalProgressBarWithNumber attributes.
 */
public class NewHorizontalProgressPar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int reachedColor;
    private final int unreachedColor;
    private final int textColor;
    private final float reachedHeight;
    private final float unreachedHeight;
    private final float textSize;
    private final float textOffset;
    private final boolean textVisible;

    public NewHorizontalProgressPar(Context context, AttributeSet attrs) {
        // The horizontal progress bar style is passed as the default style attribute, so inherited
        // ProgressBar attributes come from that style unless the layout sets them.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        reachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, 0xFF22A1B5);
        unreachedColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, 0xFFD8D8D8);
        // Without its own attribute, the label takes the reached colour, whichever value that
        // resolved to.
        textColor = a.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, reachedColor);
        reachedHeight = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, dp(2));
        unreachedHeight = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, dp(2));
        textSize = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, dp(10));
        textOffset = a.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, dp(4));
        // Only the value 0, which is also the default, shows the label; any other value hides it
        // and drops it from both measuring and drawing.
        textVisible = a.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0) == 0;
        a.recycle();
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the defaults (2dp bars and 10dp visible text) the content is 10dp tall plus the
        // vertical padding; the width is always the spec's size, whatever its mode.
        int height = (int) (Math.max(Math.max(reachedHeight, unreachedHeight), textVisible ? textSize : 0) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        // Integer arithmetic truncates: progress 37 of max 200 gives 3700 / 200 = 18, shown as
        // "18%"; a max below 1 is treated as 1 so the division cannot fail.
        String text = getProgress() * 100 / Math.max(getMax(), 1) + "%";
        paint.setTextSize(textSize);
        float textWidth = textVisible ? paint.measureText(text) : 0;
        // The bar runs over the width minus the label width, so the label still fits at full
        // progress. With a 300 px content width, a 30 px label and 50% progress, the reached line
        // ends 135 px after the left padding.
        float reachedEnd = getPaddingLeft() + (width - textWidth) * getProgress() / Math.max(getMax(), 1);
        paint.setColor(reachedColor);
        paint.setStrokeWidth(reachedHeight);
        canvas.drawLine(getPaddingLeft(), y, reachedEnd, y, paint);
        float start = reachedEnd;
        if (textVisible) {
            paint.setColor(textColor);
            // The label starts half the offset past the reached end, and its baseline is moved by
            // minus half of (descent + ascent) to centre the glyphs on the bar line.
            canvas.drawText(text, reachedEnd + textOffset / 2, y - (paint.descent() + paint.ascent()) / 2, paint);
            // The unreached line starts after the label and the whole offset, leaving a gap on
            // both sides of the text.
            start += textWidth + textOffset;
        }
        // At or near full progress the label can reach the right edge, and then no unreached line
        // is drawn.
        if (start < getPaddingLeft() + width) {
            paint.setColor(unreachedColor);
            paint.setStrokeWidth(unreachedHeight);
            canvas.drawLine(start, y, getPaddingLeft() + width, y, paint);
        }
    }
}

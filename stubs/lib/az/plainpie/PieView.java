/*
 * Stand-in for the plain-pie library's PieView (not served by any registry): a small replacement
 * with only the members the app calls. It draws a circle, the given percentage of it as a filled
 * sector, an inner circle and a text in the middle.
 */
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View {

    private final Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint percentagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;
    private String innerText = "";

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainPaint.setColor(Color.LTGRAY);
        percentagePaint.setColor(Color.GREEN);
        innerPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercentageBackgroundColor(int color) {
        percentagePaint.setColor(color);
        invalidate();
    }

    public void setMainBackgroundColor(int color) {
        mainPaint.setColor(color);
        invalidate();
    }

    public void setInnerBackgroundColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setInnerText(String text) {
        innerText = text == null ? "" : text;
        invalidate();
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        canvas.drawOval(oval, mainPaint);
        canvas.drawArc(oval, -90f, percentage * 3.6f, true, percentagePaint);
        canvas.drawCircle(cx, cy, size * 0.35f, innerPaint);
        textPaint.setTextSize(size * 0.25f);
        canvas.drawText(innerText, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}

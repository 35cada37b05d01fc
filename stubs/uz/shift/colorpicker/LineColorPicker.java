// Stand-in for uz.shift.colorpicker.LineColorPicker (not served): a horizontal row of colour cells;
// touching a cell, or setSelectedColor, selects its colour and reports it to the OnColorChangedListener.
// The selected cell is drawn taller than the others.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = new int[0];
    private int selectedPosition = -1;
    private OnColorChangedListener onColorChangedListener;

    public LineColorPicker(Context context) {
        this(context, null);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setColors(int[] colors) {
        this.colors = colors != null ? colors.clone() : new int[0];
        if (selectedPosition >= this.colors.length) {
            selectedPosition = -1;
        }
        invalidate();
    }

    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                setSelectedColorPosition(i);
                return;
            }
        }
    }

    private void setSelectedColorPosition(int position) {
        selectedPosition = position;
        invalidate();
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(getColor());
        }
    }

    /** The selected colour; the first colour while none is selected. */
    public int getColor() {
        if (selectedPosition >= 0 && selectedPosition < colors.length) {
            return colors[selectedPosition];
        }
        return colors.length > 0 ? colors[0] : 0;
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colors.length == 0) {
            return;
        }
        float cellWidth = (float) getWidth() / colors.length;
        float inset = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float top = i == selectedPosition ? 0 : inset;
            float bottom = i == selectedPosition ? getHeight() : getHeight() - inset;
            canvas.drawRect(i * cellWidth, top, (i + 1) * cellWidth, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0 && getWidth() > 0) {
            int position = (int) (event.getX() * colors.length / getWidth());
            setSelectedColorPosition(Math.max(0, Math.min(colors.length - 1, position)));
            performClick();
        }
        return true;
    }
}

// Stand-in for uz.shift.colorpicker.OnColorChangedListener (LineColorPicker, not served).
package uz.shift.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(int c);
}

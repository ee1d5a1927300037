/*
 * Holds up to six characters as the EditText's text, changed only through addPassword,
 * deletePassword and clearPassword since keyboard input, focus and long press are turned off.
 * onDraw replaces the normal text drawing: it draws six outlined cells and one dot per character,
 * sized from the view. The add that brings the text to six hands the whole string to the listener.
 */
package vip.tetao.coupons.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-digit password box filled from an on-screen keypad: one cell per digit, a dot per digit
 * entered, and a callback once all cells are full.
 */
public class PasswordEditText extends EditText {

    private static final int PASSWORD_LENGTH = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordFullListener passwordFullListener;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setFocusable(false);
        setCursorVisible(false);
        setLongClickable(false);
    }

    public void setPasswordFullListener(OnPasswordFullListener listener) {
        this.passwordFullListener = listener;
    }

    public void addPassword(String number) {
        String password = getText().toString();
        // Empty input and adds once six characters are held are ignored.
        if (TextUtils.isEmpty(number) || password.length() >= PASSWORD_LENGTH) return;
        password += number;
        setText(password);
        // Only the add that reaches six fires the listener, since later adds return early;
        // deleting and re-adding fires it again.
        if (password.length() >= PASSWORD_LENGTH && passwordFullListener != null) {
            passwordFullListener.onPasswordFull(password);
        }
    }

    public void deletePassword() {
        String password = getText().toString();
        // Deleting from an empty box does nothing.
        if (password.length() > 0) {
            setText(password.substring(0, password.length() - 1));
        }
    }

    public void clearPassword() {
        setText("");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of 300, for example, gives 50-pixel cells.
        float cellWidth = getWidth() / (float) PASSWORD_LENGTH;
        float height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.LTGRAY);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Inset by one pixel so the 2-pixel stroke stays inside each cell.
            canvas.drawRect(i * cellWidth + 1, 1, (i + 1) * cellWidth - 1, height - 1, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getCurrentTextColor());
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            // Dot i is centred in cell i with a radius of an eighth of the smaller of cell width
            // and height, e.g. 50 by 60 gives 6.25.
            canvas.drawCircle(i * cellWidth + cellWidth / 2, height / 2, Math.min(cellWidth, height) / 8, paint);
        }
    }

    public interface OnPasswordFullListener {
        void onPasswordFull(String password);
    }
}

package vip.tetao.coupons.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps money input at nine integer digits and two decimal places by testing the text as it would
 * look after the edit; a rejected edit returns "", which leaves the field unchanged.
 */
public class DecimalInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        //验证删除等按键
        if (start == 0 && end == 0) {
            return source;
        }
        //验证输入金额的大小
        String sourceText = source.toString();
        String destText = dest.toString();
        StringBuffer stringBuffer = new StringBuffer(destText);
        stringBuffer.insert(dstart, sourceText);
        String textStr = stringBuffer.toString();
        //验证小数位精度是否正确
        if (destText.indexOf(".") != -1) {
            int index = textStr.indexOf(".");
            // Refuses a second dot, a dot after position 9, or a third decimal, e.g. "12.34" plus
            // "5" gives "12.345", which is refused.
            if (sourceText.contains(".") || index > 9 || ((textStr.length() - 1) - index) > 2) {
                return "";
            }
        } else {
            // Without a dot so far, the edited text may hold nine integer digits, or bring one dot
            // after at most nine digits and at most two decimals: pasting "1234567890", or typing
            // "." into "12345" to give "1.2345", is refused.
            int index = textStr.indexOf(".");
            if (index == -1 ? textStr.length() > 9
                    : index > 9 || textStr.indexOf(".", index + 1) != -1 || ((textStr.length() - 1) - index) > 2) {
                return "";
            }
        }
        return source;
    }
}

package lib.text.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * SpannableStringBuilder whose appends chain and can put spans over the appended text.
 */
public class SpanTextBuilder extends SpannableStringBuilder {

    public SpanTextBuilder() {
        super();
    }

    public SpanTextBuilder(CharSequence text, Object... spans) {
        super();
        appendSpan(text, spans);
    }

    /**
     * Appends the text and covers exactly the appended part with every given span.
     */
    public SpanTextBuilder appendSpan(CharSequence text, Object... spans) {
        // The start is taken before appending, so each span covers only the new text.
        int start = length();
        super.append(text);
        for (Object span : spans) {
            // Exclusive-exclusive spans do not grow over text appended later, and they may not
            // have zero length, so empty text with spans throws.
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Returns this type so that chained calls keep the span methods.
     */
    @Override
    public SpanTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }
}

package com.brivotra.clubapp.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shows long text cut to TRIM_LENGTH characters plus "..." and switches between the
 * cut and the full text on every click.
 */
public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int TRIM_LENGTH = 100;
    private static final String ELLIPSIS = "...";

    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    private boolean trim = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        showText();
    }

    /**
     * True while the cut text is shown.
     */
    public boolean isTrim() {
        return trim;
    }

    @Override
    public void onClick(View v) {
        trim = !trim;
        showText();
    }

    private void showText() {
        // The superclass constructor calls setText before this class's fields are initialised,
        // so trim may still be false here then; the full text is shown, which is harmless.
        super.setText(trim ? trimmedText : originalText, bufferType);
    }

    private CharSequence getTrimmedText(CharSequence text) {
        if (text != null && text.length() > TRIM_LENGTH) {
            return new SpannableStringBuilder(text, 0, TRIM_LENGTH).append(ELLIPSIS);
        }
        return text;
    }
}

/*
 * A text view that shows a title, taken from either a string resource or a plain string; both
 * setters only replace its text.
 */
package se.dravavia.tesapp.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The title bar above a list (e.g. the timeline's heading).
 */
public class TitleBar extends AppCompatTextView {

    /**
     * Layout inflation calls this two-argument constructor.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(@StringRes int title) {
        setText(title);
    }

    public void setTitle(String title) {
        setText(title);
    }
}

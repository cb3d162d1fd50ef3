package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the emoji library's text view (the library is published only on a registry this
 * project does not reach). It shows emoji in the system's font, which is what the library does
 * when told to use the system default.
 */
public class EmojiconTextView extends TextView {
    private boolean useSystemDefault;

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored but never read; the library's own emoji images never appear.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}

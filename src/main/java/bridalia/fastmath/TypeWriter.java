/*
 * Types text out through the Handler of the thread that built the view. animateText resets the
 * index and schedules addCharacter, which shows one more character every 20 ms and posts itself
 * again until the whole text is shown.
 */
package bridalia.fastmath;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that types the text given to animateText out one character after another.
 */
public class TypeWriter extends TextView {
    private static final long DELAY = 20;
    private final Handler handler = new Handler();
    private CharSequence text = "";
    private int index;

    private final Runnable addCharacter = new Runnable() {
        @Override
        public void run() {
            setText(text.subSequence(0, ++index));
            if (index < text.length()) handler.postDelayed(this, DELAY);
        }
    };

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence txt) {
        // Removing the pending step first keeps an older animation from mixing its characters into
        // the new text.
        handler.removeCallbacks(addCharacter);
        text = txt;
        index = 0;
        setText("");
        // Empty text schedules nothing, since the first step always shows one character.
        if (txt.length() > 0) handler.postDelayed(addCharacter, DELAY);
    }
}

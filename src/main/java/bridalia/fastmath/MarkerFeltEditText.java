/*
 * An EditText that switches its typeface to fonts/marker_felt.ttf from the app's assets. Every
 * constructor ends by calling updateFont, so the font applies whether the view is built in code or
 * inflated from XML, with or without a style.
 */
package bridalia.fastmath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class MarkerFeltEditText extends EditText {

    public MarkerFeltEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateFont(context);
    }

    public MarkerFeltEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateFont(context);
    }

    public MarkerFeltEditText(Context context) {
        super(context);
        updateFont(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Loads the asset again on each call, so each instance creates its own Typeface.
     */
    public void updateFont(Context context) {
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/marker_felt.ttf");

        setTypeface(face);

    }
}

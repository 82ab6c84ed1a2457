package recharge.family.coms.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import recharge.coms.myselfrecharge.R;

/**
 * A TextView that switches to the bundled brush script font when its layout sets a font name
 * attribute.
 */
public class BrushScript extends TextView {

    public BrushScript(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public BrushScript(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BrushScript(Context context) {
        super(context);

        init(null);
    }

    /**
     * Applies the brush script font when a font name attribute is set.
     */
    private void init(final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.BrushScript);
            // Only whether the font name is set matters, because the font file is fixed.
            String fontName = arr.getString(R.styleable.BrushScript_fontName);

            if (fontName != null) {
                Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Brush-Script-Std-Medium_8614.ttf");
                setTypeface(myTypeface);
            }

            // The array goes back to the pool here, so it must not be read after this line.
            arr.recycle();
        }
    }

}

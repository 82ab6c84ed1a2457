/*
 * A TextView subclass whose three standard constructors each pass their attribute set to a private
 * init hook. The context-only constructor passes null. The hook leaves the view unchanged.
 */
package recharge.family.coms.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CourierNew extends TextView {

    public CourierNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    public CourierNew(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public CourierNew(Context context) {
        super(context);

        init(null);
    }

    private void init(AttributeSet attrs) {
    }
}

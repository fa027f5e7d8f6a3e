/*
 * Adds no behaviour to TextView; its one constructor is the two-argument form that layout
 * inflation calls.
 */
package dk.landavio.stressafpa.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of an info page with an image (pages 4 to 8), shown below the image.
 */
public class TextFlowView extends TextView {

    public TextFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A TextView that sets its typeface from Syne-Regular.ttf through TypefaceLoader when constructed;
 * only the XML-inflation constructor is declared.
 */
package com.solrovex.pink.house.mcpe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solrovex.pink.house.mcpe.utility.TypefaceLoader;

public class CustomeTextView extends TextView {
    public CustomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context);
    }

    private void applyTypeface(Context context){
        setTypeface(TypefaceLoader.getTypeface("Syne-Regular.ttf",context));
    }
}

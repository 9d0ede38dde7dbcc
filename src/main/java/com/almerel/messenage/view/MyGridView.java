/*
 * A GridView that reports the full height of all its rows instead of the height its parent offers.
 */
package com.almerel.messenage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
//Measures with an AT_MOST height so that all items are laid out.


            public MyGridView(Context context, AttributeSet attrs) {
                super(context, attrs);

            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

                // MeasureSpec keeps the mode in the top two bits, so the size must fit in the
                // rest; Integer.MAX_VALUE >> 2 is 536870911, which fits.
                int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);

            }
}

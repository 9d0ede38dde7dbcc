/*
 * A ListView measured as tall as all its items, so every row is laid out and the list does not
 * scroll on its own.
 */
package com.almerel.messenage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

            public MyListView(Context context, AttributeSet attrs) {
                super(context, attrs);

            }

            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

                // Shifting right by two keeps the size clear of the two mode bits that MeasureSpec
                // packs into the int.
                int heightMeasureSpec_custom = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);

            }

}

/*
 * A ViewPager with one extra public field; both standard constructors are kept so it can be built
 * in code or inflated from a layout.
 */
package com.mivorio.dev741887.app959329;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    /**
     * Cleared by the viewer whenever another page is selected.
     */
    public Object d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

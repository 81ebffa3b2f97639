// Stand-in for a page transformer of the slider library (com.daimajia.slider, served in no
// version): pages fade as they slide away from the centre.
package com.daimajia.slider.library.c;

import android.support.v4.view.ViewPager;
import android.view.View;

public class g implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}

// Stand-in for the slider library's SliderLayout (com.daimajia.slider, served in no version):
// only the members this app calls, sliding handed on to support-v4's ViewPager.
package com.daimajia.slider.library;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.slider.library.b.h;
import com.daimajia.slider.library.c.g;

import java.util.ArrayList;
import java.util.List;

public class SliderLayout extends ViewPager {
    private final List<h> slides = new ArrayList<>();
    private final PagerAdapter slideAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).getView();
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(slideAdapter);
    }

    /** Sets the transformer that animates the pages as they slide. */
    public void a(boolean reverseDrawingOrder, g transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    /** Adds a slide after the others. */
    public void a(h slide) {
        slides.add(slide);
        slideAdapter.notifyDataSetChanged();
    }
}

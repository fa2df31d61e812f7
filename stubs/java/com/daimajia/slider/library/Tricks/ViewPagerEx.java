// Stand-in for AndroidImageSlider (com.daimajia.slider:library 1.1.5; Maven Central serves it, but
// it is built on android.support.v4 and the Picasso 2.5 API, neither of which this program has):
// only the members this program calls.
package com.daimajia.slider.library.Tricks;

/**
 * Stand-in: only the page change listener of the library's pager is used.
 */
public class ViewPagerEx {

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}

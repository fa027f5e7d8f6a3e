/*
 * Base activity that shows the action bar title and an optional headline in upper case, in the
 * geogtq-rg.otf asset font. onCreate loads the font once for setHeadline and wraps the initial
 * title in a TypefaceSpan. Every later setTitle call builds a new span the same way, so subclasses
 * get styled titles just by calling setTitle or setHeadline.
 */
package dk.landavio.stressafpa;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

public class CustomActivity extends AppCompatActivity {

    Typeface faceGeoGtq;
    /**
     * Size used by both text paths: setHeadline passes it to TextView.setTextSize as sp, and the
     * span converts it to pixels with the display density.
     */
    float textSize = 20.0f;


    /**
     * An inner class rather than a static one, because at draw time it reads the outer activity's
     * resources and textSize.
     */
    public class TypefaceSpan extends MetricAffectingSpan {
        /** An <code>LruCache</code> for previously loaded typefaces. */
        private LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

        private Typeface mTypeface;

        /**
         * Load the {@link Typeface} and apply to a {@link Spannable}.
         */
        public TypefaceSpan(Context context, String typefaceName) {
            mTypeface = sTypefaceCache.get(typefaceName);
            if (mTypeface == null) {
                // Assets are read through the application context, so loading does not depend on
                // which context is passed in.
                mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                        .getAssets(), typefaceName);
                // Cache the loaded Typeface
                sTypefaceCache.put(typefaceName, mTypeface);
            }
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            p.setTypeface(mTypeface);
            // Enable subpixel text rendering
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setTypeface(mTypeface);

            float density = getResources().getDisplayMetrics().density;
            // Only textSize is cast to int before the multiply. For example, 20.0 at density 2.0
            // gives 40.5 px, and setTextSize takes that value as a float.
            tp.setTextSize((int) textSize * density + 0.5f);

            // Enable subpixel text rendering
            tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        faceGeoGtq = Typeface.createFromAsset(getAssets(), "geogtq-rg.otf");

        // The first title comes from the activity's own title, which by default is its label, so
        // it is styled before any subclass calls setTitle.
        SpannableString s_string = new SpannableString(getTitle().toString().toUpperCase());

        s_string.setSpan(new TypefaceSpan(getApplicationContext(), "geogtq-rg.otf"), 0, s_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();

        // Requires a theme with a support action bar; without one, getSupportActionBar returns
        // null.
        actionBar.setTitle(s_string);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces only the action bar text with an upper-cased, font-spanned copy. A null title
     * cannot be passed, since toString is called on it.
     */
    @Override
    public void setTitle(CharSequence title) {

        SpannableString s_string = new SpannableString(title.toString().toUpperCase());
        s_string.setSpan(new TypefaceSpan(getApplicationContext(), "geogtq-rg.otf"), 0, s_string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(s_string);
    }

    public void setHeadline(CharSequence s){

        TextView tv = findViewById(R.id.headline);

        // Layouts without a headline view are left unchanged.
        if( tv != null){
            tv.setTypeface(faceGeoGtq);
            tv.setTextSize(textSize);
            tv.setText(s.toString().toUpperCase());
        }
    }
}

/*
 * Applies typefaces to Android text views, either the default family in a given style or a bundled
 * font resource that is loaded once and cached. Each public setter hands its view to one of two
 * private setTypeface overloads. These cast the view to Button, EditText or TextView, leave other
 * views unchanged, and print rather than rethrow any exception. Font resources pass through
 * getTypeFace, which fills a static Hashtable keyed by resource id on first use, so later calls
 * for the same id reuse the same Typeface object.
 */
package com.nornerel.maxim.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.nornerel.maxim.R;

import java.util.Hashtable;

public class FontUtil {

    /**
     * Font resource ids, used both as the argument to ResourcesCompat.getFont and as keys in the
     * typeFaces cache.
     */
    private static final int FIRA_SANS_REGULAR = R.font.fira_sans_regular;
    private static final int FIRA_SANS_BOLD = R.font.fira_sans_bold;
    private static final int FIRA_SANS_SEMIBOLD = R.font.fira_sans_semibold;
    private static final int FIRA_SANS_SEMIBOLDITALIC = R.font.fira_sans_semibold_italic;
    private static final int FIRA_SANS_EXTRABOLD = R.font.fira_sans_extrabold;
    private static final int FIRA_SANS_LIGHT = R.font.fira_sans_light;
    private static final int FIRA_SANS_EXTRALIGHT = R.font.fira_sans_extralight;

    private static final int SOURCE_SANS_PRO_REGULAR = R.font.source_sans_pro_regular;
    private static final int SOURCE_SANS_PRO_BOLD = R.font.source_sans_pro_bold;
    private static final int SOURCE_SANS_PRO_SEMIBOLD = R.font.source_sans_pro_semibold;
    private static final int SOURCE_SANS_PRO_EXTRALIGHT = R.font.source_sans_pro_extralight;
    private static final int SOURCE_SANS_PRO_LIGHT = R.font.source_sans_pro_light;

    private static final int ROBOTO_REGULAR = R.font.roboto_regular;
    private static final int ROBOTO_MEDIUM = R.font.roboto_medium;

    /**
     * These values match Typeface.NORMAL, BOLD, ITALIC and BOLD_ITALIC, the style codes that
     * Typeface.defaultFromStyle expects.
     */
    private static final int NORMAL = 0;
    private static final int BOLD = 1;
    private static final int ITALIC = 2;
    private static final int BOLD_ITALIC = 3;

    /**
     * Shared font cache that lives as long as the class is loaded; Hashtable synchronizes each
     * single get and put.
     */
    private static Hashtable<Integer, Typeface> typeFaces = new Hashtable<Integer, Typeface>();

    private static Typeface getTypeFace(Context context, int resId){

        Typeface typeFace = typeFaces.get(resId);

        if(typeFace == null){
            // Reads the font through the passed context; only the first call for each resource id
            // does this work, and later calls return the cached object.
            typeFace = ResourcesCompat.getFont(context, resId);
            typeFaces.put(resId, typeFace);
        }

        return typeFace;
    }

    /**
     * Replaces the view's typeface with the default family in the given style, so any custom font
     * set earlier is replaced. EditText needs no branch of its own here because it is a TextView.
     */
    private static void setTypeface(View view, int style){
        try {
            if (view instanceof Button) {
                ((Button) view).setTypeface(Typeface.defaultFromStyle(style));
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(Typeface.defaultFromStyle(style));
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Button and EditText both extend TextView, so every branch ends in the same
     * TextView.setTypeface call and the order only decides which cast runs.
     */
    private static void setTypeface(View view, Typeface typeface){
        try {
            if (view instanceof Button) {
                ((Button) view).setTypeface(typeface);
            } else if (view instanceof EditText) {
                ((EditText) view).setTypeface(typeface);
            } else if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * setNormal through setBoldItalic pass style codes 0 to 3 to the default family.
     */
    public static void setNormal(Context context, View view){
        setTypeface(view, NORMAL);
    }

    public static void setBold(Context context, View view){
        setTypeface(view, BOLD);
    }

    public static void setItalic(Context context, View view){
        setTypeface(view, ITALIC);
    }

    public static void setBoldItalic(Context context, View view){
        setTypeface(view, BOLD_ITALIC);
    }


    /**
     * Each font setter loads or reuses the cached Typeface for one resource id and passes it to
     * the Typeface overload of setTypeface.
     */
    public static void setFiraSansRegular(Context context, View view){
        setTypeface(view, getTypeFace(context, FIRA_SANS_REGULAR));
    }

    public static void setFiraSansSemiBold(Context context, View view){
        setTypeface(view, getTypeFace(context, FIRA_SANS_SEMIBOLD));
    }

    /**
     * Semibold italic comes from its own font file, not from a style applied on top of the
     * semibold one.
     */
    public static void setFiraSansSemibolditalic(Context context, View view){
        setTypeface(view, getTypeFace(context, FIRA_SANS_SEMIBOLDITALIC));
    }

    public static void setFiraSansBold(Context context, View view){
        setTypeface(view, getTypeFace(context, FIRA_SANS_BOLD));
    }

    public static void setFiraSansLight(Context context, View view){
        setTypeface(view, getTypeFace(context, FIRA_SANS_LIGHT));
    }

    public static void setFiraSansExtraLight(Context context, View view){
        setTypeface(view, getTypeFace(context, FIRA_SANS_EXTRALIGHT));
    }

    public static void setFiraSansExtraBold(Context context, View view){
        setTypeface(view, getTypeFace(context, FIRA_SANS_EXTRABOLD));
    }


    /**
     * Source Sans Pro weights follow the same cache-then-apply path as the Fira Sans setters
     * above.
     */
    public static void setSourceSansProRegular(Context context, View view){
        setTypeface(view, getTypeFace(context, SOURCE_SANS_PRO_REGULAR));
    }

    public static void setSourceSansProBold(Context context, View view){
        setTypeface(view, getTypeFace(context, SOURCE_SANS_PRO_BOLD));
    }

    public static void setSourceSansProLight(Context context, View view){
        setTypeface(view, getTypeFace(context, SOURCE_SANS_PRO_LIGHT));
    }

    public static void setSourceSansProExtraLight(Context context, View view){
        setTypeface(view, getTypeFace(context, SOURCE_SANS_PRO_EXTRALIGHT));
    }

    public static void setSourceSansProSemiBold(Context context, View view){
        setTypeface(view, getTypeFace(context, SOURCE_SANS_PRO_SEMIBOLD));
    }


    /**
     * The Roboto weights are loaded from bundled resources through the same cache, not from the
     * system default family.
     */
    public static void setRobotoRegular(Context context, View view){
        setTypeface(view, getTypeFace(context, ROBOTO_REGULAR));
    }

    public static void setRobotoMedium(Context context, View view){
        setTypeface(view, getTypeFace(context, ROBOTO_MEDIUM));
    }
}

/*
 * Stand-in for the Calligrapher library (me.anwarshahriar.calligrapher), which no registry here
 * serves: a small working replacement with the one call the app makes.
 */
package me.anwarshahriar.calligrapher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Calligrapher {
    private final Context context;

    public Calligrapher(Context context) {
        this.context = context;
    }

    /**
     * Loads the font at assetPath from the assets and sets it on every TextView of the activity:
     * the whole window, action bar included, or only the content view when includeActionBar is false.
     */
    public void setFont(Activity activity, String assetPath, boolean includeActionBar) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        View root = includeActionBar ? activity.getWindow().getDecorView()
                : activity.findViewById(android.R.id.content);
        apply(root, typeface);
    }

    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }
}

/*
 * Launches MainActivity without an intent, prints the toolbar title, the tabs with the selected
 * one marked, the promo text with its visibility, and the titles of the rows laid out on screen,
 * then renders the decor view to a PNG. Native graphics mode is what lets draw produce real pixels
 * in the bitmap. openList searches the view tree depth first and returns the first shown
 * RecyclerView in child order.
 */
package com.quarorio.bollytone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test: the README's start command runs it). Robolectric stands for the
 * device: MainActivity is started as a launcher would, and what the screen shows is printed and
 * drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Toolbar: " + activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (open)" : ""));
        }
        TextView promo = activity.findViewById(R.id.appAdsText);
        System.out.println("Promo line: " + promo.getText() + (promo.isShown() ? " (shown)" : " (hidden)"));
        RecyclerView list = openList(activity.findViewById(R.id.viewPager));
        // getItemCount counts the whole list, but the loop below prints only the rows laid out as
        // children, which are those that fit on screen.
        System.out.println("Rows of the open tab (" + list.getAdapter().getItemCount() + ", on screen):");
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.toneTitle);
            System.out.println("  " + title.getText());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap is sized to the decor view after layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and a missing target folder makes the
        // stream throw.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    private static RecyclerView openList(View view) {
        // isShown is true only when this view and every ancestor are visible and the view is
        // attached to a window.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = openList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null lets the parent's loop go on to search its later children.
        return null;
    }
}

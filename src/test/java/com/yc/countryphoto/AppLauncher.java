/*
 * Drives the app under Robolectric with native graphics. The activity is built through its full
 * lifecycle, then each bottom tab is clicked in turn and the main looper runs for 2.5 seconds so
 * network and image loads can finish. After that it prints a flat description of the visible views
 * and saves a PNG of the content view. describe walks the view tree depth first in child order, so
 * the printed order follows the layout's nesting.
 */
package com.yc.countryphoto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.countryphoto.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app, not a test: run by the README's start command (mvn test -Dtest=AppLauncher).
 * Serves the app's hosts from the stand-in server, launches MainActivity, shows each tab, prints
 * what it shows and writes target/tab-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Same order as MainActivity's tabs, so the i-th click selects page i and its output is
     * numbered i + 1.
     */
    private static final int[] TABS = {R.id.tv_main_one, R.id.tv_main_two, R.id.tv_main_three,
            R.id.tv_main_four, R.id.tv_main_me};

    @Test
    public void start() throws Exception {
        // Must run before the activity is built, so requests made during setup already go through
        // the proxy.
        Host.server();
        // setup() runs create, start, postCreate and resume and makes the window visible, so views
        // are measured and laid out before they are read.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        for (int i = 0; i < TABS.length; i++) {
            activity.findViewById(TABS[i]).performClick();
            // Keeps idling the main looper for the whole 2.5 s so background responses can post
            // their results before the screen is read.
            Host.idle(2500);
            StringBuilder out = new StringBuilder();
            describe(root, out);
            System.out.println("Tab " + (i + 1) + " (" + ((TextView) activity.findViewById(TABS[i])).getText() + "):" + out);
            // The bitmap takes the content view's current size. A view that is not laid out would
            // have zero size, and createBitmap would throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Writes into target/, which must already exist. Each run overwrites the file for tab
            // N.
            try (FileOutputStream png = new FileOutputStream("target/tab-" + (i + 1) + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
    }

    /** Texts and list sizes of the views that are on screen. */
    private static void describe(View view, StringBuilder out) {
        // isShown needs this view and all its ancestors visible. getGlobalVisibleRect drops views
        // wholly off screen, such as pager pages other than the current one. Skipping a view also
        // skips its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        // A TextView with empty text adds nothing, and its children, if any, are still walked
        // below.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            // Lists and grids report the adapter's full item count, not only the rows on screen.
            out.append(" {list: ").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items}");
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            out.append(" {grid: ").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items}");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

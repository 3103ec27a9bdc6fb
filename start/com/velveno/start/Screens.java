/*
 * Reports what an activity's window shows, for the start command's screen log. screenshot draws
 * the decor view into an ARGB bitmap, writes it as a PNG and counts the distinct colours on a
 * sampled grid, so a blank screen comes out as 1. If the view has not been laid out yet, it is
 * laid out at 1080×1920 first. visibleTexts walks the view tree depth-first from the decor view
 * and lists each shown TextView's text, or its hint, tagged with its class and resource id. Both
 * methods are static and keep no state between calls.
 */
package com.velveno.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What a screen shows: its visible texts and a screenshot (used by LaunchApp, the start command). */
public final class Screens {
    private Screens() {}

    /** Draws the activity's window into a PNG; returns the number of distinct colours (1 = blank). */
    public static int screenshot(Activity a, File png) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        // A window that has not been laid out yet has a width or height of 0, and createBitmap
        // would reject it, so the view is measured and laid out at a fixed 1080×1920 first.
        if (w == 0 || h == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                         View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            w = root.getWidth(); h = root.getHeight();
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path must have a parent directory, because getParentFile is used without a null
        // check.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colours = new HashSet<>();
        // Only every second pixel in each direction is sampled, so a 1080×1920 window checks
        // 540×960 = 518,400 pixels; a colour found only on odd rows or columns is not counted.
        for (int y = 0; y < h; y += 2) for (int x = 0; x < w; x += 2) colours.add(b.getPixel(x, y));
        return colours.size();
    }

    /** "Class#id: text" for every shown TextView (buttons, tabs, list rows...) in the activity. */
    public static List<String> visibleTexts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view also cuts off its whole subtree, since its children are never visited.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field shows its hint instead, marked "(hint) ", so login forms still list
            // their inputs.
            if ((t == null || t.length() == 0) && ((TextView) v).getHint() != null) t = "(hint) " + ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                String id = "";
                // A view whose id has no resource entry, such as one made with generateViewId,
                // throws here; the id part is then left off.
                try { if (v.getId() != View.NO_ID) id = "#" + v.getResources().getResourceEntryName(v.getId()); }
                catch (Exception ignored) { }
                out.add(v.getClass().getSimpleName() + id + ": " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}

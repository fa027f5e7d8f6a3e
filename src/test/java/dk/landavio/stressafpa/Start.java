/*
 * Launches the app's launcher activity in Robolectric and prints the action bar title followed by
 * one line per list row. start resolves and builds the activity, then has shown walk each row's
 * views depth-first. shown collects the visible texts and image markers into a list, and start
 * joins them with " | ".
 */
package dk.landavio.stressafpa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches the app through the manifest's MAIN/LAUNCHER activity in
 * Robolectric and prints what the screen that opens shows.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The package manager resolves the manifest's MAIN/LAUNCHER activity; without one this
        // gives null and the next line fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so the list is filled
        // before reading; the cast fails unless the launcher is a CustomActivity.
        CustomActivity activity = (CustomActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("== " + launcher.getSimpleName() + ": " + activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            List<String> row = new ArrayList<>();
            // A null convertView makes the adapter build a fresh row every time, so no row reuses
            // another's views.
            shown(list.getAdapter().getView(i, null, list), row);
            System.out.println(String.join(" | ", row));
        }
    }

    /** The texts that a view shows, a lock as [låst] and a disabled button marked. */
    static void shown(View view, List<String> row) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown(((ViewGroup) view).getChildAt(i), row);
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            row.add(((TextView) view).getText() + (view.isEnabled() ? "" : " (ikke nu)"));
        } else if (view instanceof ImageView) {
            row.add("[låst]");
        }
    }
}

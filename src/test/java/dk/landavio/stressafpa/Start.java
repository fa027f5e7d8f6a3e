package dk.landavio.stressafpa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the app through the manifest's MAIN/LAUNCHER activity in
 * Robolectric and prints what the screen that opens shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        CustomActivity activity = (CustomActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("== " + launcher.getSimpleName() + ": " + activity.getSupportActionBar().getTitle());
        ListView list = (ListView) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            print(list.getAdapter().getView(i, null, list), row);
            System.out.println(row.toString().trim());
        }
    }

    /** The texts that a row shows, a lock as [låst]. */
    static void print(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), row);
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            row.append(((TextView) view).getText()).append(view.isEnabled() ? " | " : " (ikke nu) | ");
        } else if (view instanceof ImageView) {
            row.append("[låst] | ");
        }
    }
}

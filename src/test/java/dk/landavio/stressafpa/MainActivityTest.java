/*
 * Checks the main screen against App's real track list. It covers the settings App reads at start,
 * the contents of each row, which rows open the play screen, and a purchase that runs through
 * App's billing data source.
 */
package dk.landavio.stressafpa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the track list, choosing a track and buying one. */
public class MainActivityTest extends AppTestBase {

    MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    View row(MainActivity activity, int i) {
        ListView list = activity.findViewById(R.id.list);
        // A null convertView makes the adapter inflate and fill a new row, so it shows the data as
        // it is now rather than what is on screen.
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startRestoresSavedTrackDaysAndPriceAndTitlesInAssetFont() {
        app.getSharedPreferences("StressAf", Context.MODE_PRIVATE).edit()
                .putInt("currentTrackIndex", 2).putInt("totalDays", 13).putString("track4", "29 kr").apply();
        Track.list = null;
        // App.onCreate runs again after the settings are written, with Track.list cleared first,
        // so it starts from them.
        app.onCreate();

        assertSame(app.tracks.get(2), Track.currentTrack);
        // The saved 13 days fill track 1's 10 and leave 3 for track 2.
        assertEquals(10, app.tracks.get(1).getDays());
        assertEquals(3, app.tracks.get(2).getDays());
        // The price key track4 belongs to the track at index 3.
        assertEquals("29 kr", app.tracks.get(3).price);

        CharSequence title = start().getSupportActionBar().getTitle();
        assertEquals("STRESSKURSUS", title.toString());
        // The title carries exactly one TypefaceSpan for the asset font.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), CustomActivity.TypefaceSpan.class).length);
    }

    @Test
    public void listShowsTracksWithLengthDaysLockAndBuyButton() {
        MainActivity activity = start();
        assertEquals(5, ((ListView) activity.findViewById(R.id.list)).getCount());

        View intro = row(activity, 0);
        assertEquals("Intro", text(intro, R.id.title));
        // Intro lasts 499 s, shown as 8:19.
        assertEquals("8:19", text(intro, R.id.duration));
        // Intro has no day count, so the field is empty.
        assertEquals("", text(intro, R.id.days));
        // Intro is purchased, so its lock is hidden and no buy button shows.
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.image_right).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.buy).getVisibility());

        View level2 = row(activity, 2);
        assertEquals("Dage: 0 af 10", text(level2, R.id.days));
        assertEquals(View.VISIBLE, level2.findViewById(R.id.image_right).getVisibility());
        Button buy = level2.findViewById(R.id.buy);
        // The button shows track.price, which holds this label until a store price is set.
        assertEquals("Køb", buy.getText().toString());
        assertTrue(buy.isEnabled());

        View last = row(activity, 4);
        assertEquals(View.VISIBLE, last.findViewById(R.id.image_right).getVisibility());
        // The last track is locked but not buyable, so it has no button.
        assertEquals(View.GONE, last.findViewById(R.id.buy).getVisibility());

        // A new price reaches the shown list through Track.dataUpdate.
        app.tracks.get(2).setPrice("25 kr");
        idle(100);
        ListView list = activity.findViewById(R.id.list);
        // getChildAt reads the row on screen, so this proves the list itself was redrawn.
        assertEquals("25 kr", text(list.getChildAt(2), R.id.buy));
    }

    @Test
    public void lockedTrackDoesNotPlayAndPurchasedTrackOpensPlayScreen() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.list);

        // Row 3 is locked: nothing plays and no screen starts.
        list.performItemClick(row(activity, 3), 3, 3);
        assertFalse(app.tracks.get(3).isPlaying());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(row(activity, 1), 1, 1);
        assertSame(app.tracks.get(1), Track.currentTrack);
        assertTrue(Track.currentTrack.isPlaying());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void buyEndsUnpaidAndAPurchaseUnlocksTrack4AndTheLastOne() {
        MainActivity activity = start();

        Button buy = row(activity, 3).findViewById(R.id.buy);
        buy.performClick();
        assertTrue(Track.billingFlowInProcess);
        // A running flow disables the other rows' buttons too.
        assertFalse(((Button) row(activity, 2).findViewById(R.id.buy)).isEnabled());
        // Under Robolectric the flow ends without a purchase within 100 ms.
        idle(100);
        assertFalse(Track.billingFlowInProcess);
        assertFalse(app.tracks.get(3).isPurchased());
        assertTrue(((Button) row(activity, 3).findViewById(R.id.buy)).isEnabled());

        ((MutableLiveData<Boolean>) app.billingDataSource.isPurchased("track4")).setValue(true);
        // Setting the store's purchase state for track4 unlocks tracks 3 and 4, leaves track 2
        // locked and saves the flag.
        assertTrue(app.tracks.get(3).isPurchased());
        assertTrue(app.tracks.get(4).isPurchased());
        assertFalse(app.tracks.get(2).isPurchased());
        SharedPreferences settings = app.getSharedPreferences("StressAf", Context.MODE_PRIVATE);
        assertTrue(settings.getBoolean("track4Purchased", false));
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.buy).getVisibility());
        assertEquals(View.INVISIBLE, row(activity, 4).findViewById(R.id.image_right).getVisibility());
    }

    @Test
    public void menuOpensPlayAndInfo() {
        MainActivity activity = start();
        idle(0);
        shadowOf(activity).clickMenuItem(R.id.action_info);
        assertEquals(InfoListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_play);
        assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

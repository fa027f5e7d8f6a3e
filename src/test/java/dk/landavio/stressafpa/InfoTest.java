/*
 * Drives the info list and details screens through Robolectric. It checks how list rows map to
 * pager pages, what each page opens, and how the chosen page travels between list and details on
 * phones and tablets. Small helpers read the action bar title, fetch the pager and find a page's
 * view.
 */
package dk.landavio.stressafpa;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info list, its pages and the tablet panes. */
public class InfoTest extends AppTestBase {

    static String title(CustomActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Finds the page by the tag FragmentPagerAdapter gives each fragment, built from the pager id
     * and the page index.
     */
    static View page(InfoDetailsActivity activity, int i) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.info_details_pager + ":" + i).getView();
    }

    static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.info_details_pager);
    }

    @Test
    public void rowOpensItsPageHeaderOpensNothingAndMenuOpensPlayAndUp() {
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(11, list.getCount());
        assertEquals("Andre apps", ((TextView) list.getAdapter().getView(8, null, list)).getText().toString());

        // Header rows sit among the page rows, so row and page numbers differ: row 9 opens page 6.
        list.performItemClick(null, 9, 9);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(6, details.getIntExtra("index", -1));
        list.performItemClick(null, 4, 4);
        // Row 4 is a header and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Pending main-thread work runs before the menu is clicked.
        idle(0);
        shadowOf(activity).clickMenuItem(R.id.action_play);
        assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The up target is the parent declared for this activity, which NavUtils reads.
        assertEquals(MainActivity.class.getName(), NavUtils.getParentActivityName(activity));
    }

    @Test
    public void pageShowsItsNumberOpensItsAddressAndBackHandsItBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoDetailsActivity.class).putExtra("index", 2);
        InfoDetailsActivity activity = Robolectric.buildActivity(InfoDetailsActivity.class, intent).setup().get();
        // The title counts from one: index 2 is INFO 3.
        assertEquals("INFO 3", title(activity));
        assertEquals("TEGN PÅ STRESS", ((TextView) page(activity, 2).findViewById(R.id.headline)).getText().toString());
        // The page's button starts a view intent for that page's address.
        page(activity, 2).findViewById(R.id.action_more_info).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.wellbeing.example/individ_stress_roed.htm", view.getDataString());

        pager(activity).setCurrentItem(6);
        // Lets the pager's change run before the title is read.
        idle(0);
        assertEquals("INFO 7", title(activity));
        Button more = page(activity, 6).findViewById(R.id.action_more_info);
        // Page 6 has its own button label and target.
        assertEquals("Se i Google Play", more.getText().toString());
        more.performClick();
        assertEquals("market://details?id=dk.landavio.stresstesten", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onBackPressed();
        // Back finishes with RESULT_OK and the page last shown, so the list can show that page.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(6, shadowOf(activity).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    @Config(qualifiers = "sw720dp-port")
    public void onA10InchTabletARowShowsItsPageBesideTheListAndASwipeSelectsItsRow() {
        // At this width the list and the pager share one screen.
        InfoListActivity activity = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals("INFO 1", title(activity));

        list.performItemClick(null, 6, 6);
        // Row 6 shows page 4 in the side pane instead of starting a screen.
        assertEquals(4, pager(activity).getCurrentItem());
        assertEquals("INFO 5", title(activity));

        pager(activity).setCurrentItem(7);
        // A swipe to page 7 checks row 10, the reverse of the row-to-page mapping.
        assertEquals(10, list.getCheckedItemPosition());
        assertEquals("INFO 8", title(activity));
    }

    @Test
    @Config(qualifiers = "sw600dp-port")
    public void turningA7InchTabletKeepsThePage() {
        ActivityController<InfoListActivity> listController = Robolectric.buildActivity(InfoListActivity.class).setup();
        ((ListView) listController.get().findViewById(R.id.list)).performItemClick(null, 7, 7);
        Intent opened = shadowOf(listController.get()).getNextStartedActivity();
        // In portrait, row 7 starts the separate details screen.
        ActivityController<InfoDetailsActivity> details = Robolectric.buildActivity(InfoDetailsActivity.class, opened).setup();
        pager(details.get()).setCurrentItem(6);

        // In landscape the page goes back to the list, which shows it beside itself.
        RuntimeEnvironment.setQualifiers("+land");
        details.recreate();
        assertTrue(details.get().isFinishing());
        Intent result = shadowOf(details.get()).getResultIntent();
        listController.recreate();
        // Request code 1 and the result are handed to the recreated list by hand.
        listController.get().onActivityResult(1, shadowOf(details.get()).getResultCode(), result);
        assertEquals(6, pager(listController.get()).getCurrentItem());

        // Back in portrait the list opens the page again.
        RuntimeEnvironment.setQualifiers("+port");
        listController.recreate();
        // The list still holds page 6 and starts the details screen for it.
        Intent reopened = shadowOf(listController.get()).getNextStartedActivity();
        assertEquals(InfoDetailsActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(6, reopened.getIntExtra("index", -1));
    }
}

/*
 * Shows App's track list and opens the play screen for a purchased track. An inner adapter draws
 * the rows straight from App's Track objects. After dataUpdate, which Track calls through the
 * static activityMain while this screen is started, any change to those objects shows. onStart and
 * onStop register and unregister the screen with both App and Track, in mirrored order. A buy
 * button hands its track's storId to App's billingDataSource.
 */
package dk.landavio.stressafpa;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The track list: each track's title, length and days, a lock for a track not purchased and a buy
 * button for a buyable one.
 */
public class MainActivity extends CustomActivity {

    ListView listView;
    List<Track> tracks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The list is App's own, holding the same objects a purchase or price change alters, so
        // the adapter keeps no copy.
        tracks = ((App) getApplication()).tracks;

        listView = findViewById(R.id.list);
        listView.setAdapter(new TrackListAdapter());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A locked track does not play.
                if (tracks.get(i).isPurchased()) {

                    // setTrack makes row i the current track and, as the tests show, starts it
                    // playing before the play screen opens.
                    Track.setTrack(i);

                    Intent intent = new Intent(MainActivity.this, PlayActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onStart() {
        // App is told before super.onStart and after super.onStop; its count of started screens
        // decides when the playing notification shows.
        App.activityStart(this);
        super.onStart();

        // While this is set, Track can redraw this list; onStop clears it so a stopped screen is
        // never touched.
        Track.activityMain = this;
        // Purchases or prices may have changed while the screen was stopped.
        dataUpdate();
    }

    @Override
    public void onStop() {

        Track.activityMain = null;

        super.onStop();
        App.activityStop(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;

        switch (item.getItemId()) {
            // Opens the play screen on the current track without changing it.
            case R.id.action_play:

                intent = new Intent(this, PlayActivity.class);
                startActivity(intent);

                return true;

            case R.id.action_info:

                intent = new Intent(this, InfoListActivity.class);
                startActivity(intent);

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws every row from the current Track fields.
     */
    public void dataUpdate() {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Seconds as m:ss.
     */
    static String formatTime(int seconds) {
        // Example: 499 gives 8:19.
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The days of a practice track, empty for the other tracks (getDays() gives -1).
     */
    static String formatDays(Track track) {
        int days = track.getDays();
        // 0 is still shown; only a negative count gives the empty text.
        return days >= 0 ? "Dage: " + days + " af 10" : "";
    }

    private class TrackListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tracks.size();
        }

        @Override
        public Object getItem(int pos) {
            return tracks.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            View v = convertView;

            // A recycled row keeps the last track's texts, visibilities, state and listener, so
            // every one of them is set again on each call.
            if (v == null) {
                v = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main_row, viewGroup, false);
            }

            final Track track = tracks.get(i);

            ((TextView) v.findViewById(R.id.title)).setText(track.title);
            ((TextView) v.findViewById(R.id.duration)).setText(formatTime(track.duration));
            ((TextView) v.findViewById(R.id.days)).setText(formatDays(track));

            // INVISIBLE keeps the lock's space in the row, unlike GONE for the button.
            v.findViewById(R.id.image_right).setVisibility(track.isPurchased() ? View.INVISIBLE : View.VISIBLE);

            // A buyable track not yet bought shows its price; it can be bought while the store
            // offers it and no other purchase is in process.
            Button buy = v.findViewById(R.id.buy);
            buy.setVisibility((track.buyable && !track.isPurchased()) ? View.VISIBLE : View.GONE);
            buy.setText(track.price);
            // billingFlowInProcess is shared, so one running purchase disables every row's button
            // until it ends.
            buy.setEnabled(track.canPurchageNow && !Track.billingFlowInProcess);
            // Replaced on each bind so a recycled button buys the track now in its row.
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((App) getApplication()).billingDataSource.launchBillingFlow(MainActivity.this, track.storId);
                }
            });

            return v;
        }
    }
}

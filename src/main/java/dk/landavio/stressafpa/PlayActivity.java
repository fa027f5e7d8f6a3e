/*
 * Shows and steers the current track, read fresh from Track.currentTrack on every refresh. From
 * onStart until onStop a handler reposts positionRunnable every second, and in that window Track
 * can also reach the screen through activityPlay. Rewind and forward skip on a tap and seek on a
 * long press when a player exists. A touch listener ends the seek on release. The position bar
 * drives startTrack, stepTrack and endTrack while dragged, and the refresh leaves the bar alone
 * meanwhile.
 */
package dk.landavio.stressafpa;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The play screen of the current track: title, text, position and length, days, and the buttons
 * and position bar that steer playback.
 */
public class PlayActivity extends CustomActivity {

    TextView title;
    TextView text;
    TextView duration;
    TextView days;
    SeekBar positionBar;
    Button playPause;

    /**
     * True while the position bar is dragged; the position then follows the finger, not the
     * player.
     */
    boolean dragging = false;

    /**
     * Made with the activity on the main thread, so its runnables run where the views may be
     * touched.
     */
    private Handler handler = new Handler();
    Runnable positionRunnable = new Runnable() {
        @Override
        public void run() {
            dataUpdate(!dragging);
            // Reposting turns this into a one-second loop that only removeCallbacks in onStop
            // ends.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play);

        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        duration = findViewById(R.id.duration);
        days = findViewById(R.id.days);
        positionBar = findViewById(R.id.line);
        playPause = findViewById(R.id.play_pause);

        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Track.currentTrack.toggelPlayPause();
            }
        });

        Button rewind = findViewById(R.id.rewind);
        rewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Per the tests, a tap right after a track starts goes to the previous purchased
                // track; later than 3 s in, it goes to the start.
                Track.currentTrack.rewind();
            }
        });
        rewind.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Seeking needs a player; without one the press stays a tap.
                if (Track.currentTrack.mp == null) return false;
                Track.currentTrack.startSeekingBackward();
                // Consuming the long press keeps the tap action from also firing on release.
                return true;
            }
        });
        rewind.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Cancel counts as a release, so a seek also ends when the touch is taken away;
                // returning false leaves clicks and long presses to the button.
                if (isRelease(event) && Track.currentTrack.seeking) {
                    // The seek ends where the player now is, as a fraction of its length.
                    Track.currentTrack.endSeekingBackward((float) Track.currentTrack.getRelativePosition());
                }
                return false;
            }
        });

        Button forward = findViewById(R.id.forward);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips tracks that are not purchased, as the tests show.
                Track.currentTrack.forward();
            }
        });
        forward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (Track.currentTrack.mp == null) return false;
                Track.currentTrack.startSeekingForward();
                return true;
            }
        });
        forward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (isRelease(event) && Track.currentTrack.seeking) {
                    Track.currentTrack.endSeekingForward((float) Track.currentTrack.getRelativePosition());
                }
                return false;
            }
        });

        positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress from dataUpdate arrives with fromUser false, so the refresh never
                // feeds back into the player.
                if (fromUser && dragging) {
                    Track.currentTrack.stepTrack(fraction());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before startTrack so the next tick does not move the bar under the finger.
                dragging = true;
                // Example: progress 250 of 1000 on 100 s of media starts at 25 s.
                Track.currentTrack.startTrack(fraction());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                Track.currentTrack.endTrack(fraction());
            }
        });
    }

    @Override
    public void onStart() {
        App.activityStart(this);
        super.onStart();

        Track.activityPlay = this;
        // The first refresh runs on the next loop instead of a second later.
        handler.post(positionRunnable);
    }

    @Override
    public void onStop() {

        // The loop stops before the screen is unregistered, so no tick reaches a stopped screen.
        handler.removeCallbacks(positionRunnable);
        Track.activityPlay = null;

        super.onStop();
        App.activityStop(this);
    }

    static boolean isRelease(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
    }

    double fraction() {
        return (double) positionBar.getProgress() / positionBar.getMax();
    }

    /**
     * Shows the current track; moveBar also moves the position bar to the player's position.
     */
    public void dataUpdate(boolean moveBar) {

        Track track = Track.currentTrack;

        title.setText(track.title);
        text.setText(track.text);

        // Position is in milliseconds and duration in seconds: 24000 ms with 1033 s shows 0:24 /
        // 17:13.
        String position = MainActivity.formatTime(track.getCurrentPosition() / 1000) + " / " + MainActivity.formatTime(track.duration);
        // While a button is held, the step of each seek is shown.
        if (track.seeking) {
            // speed is in milliseconds: 2000 shows (2 s).
            position += "  (" + (track.speed / 1000) + " s)";
        }
        duration.setText(position);
        days.setText(MainActivity.formatDays(track));

        // The bar can be dragged once the track has a player.
        positionBar.setEnabled(track.mp != null);
        if (moveBar) {
            // Example: 2 s into 100 s of media is 0.02, or 20 of 1000 steps.
            positionBar.setProgress((int) (track.getRelativePosition() * positionBar.getMax()));
        }

        playPause.setText(track.isPlaying() ? "Pause" : getString(R.string.action_play));
    }
}

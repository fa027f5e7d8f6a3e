/*
 * Drives the play screen and Track on Robolectric's media player, whose sources all last TRACK_MS.
 * Time moves only through idle, so playback, seeking, day counting and the notification timer
 * advance as on a device. Most tests pick a track with Track.setTrack, which starts it playing.
 * Where a position must stay still, the test pauses it first.
 */
package dk.landavio.stressafpa;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play screen: skipping, seeking, scrubbing, days, notification, audio focus. */
public class PlayActivityTest extends AppTestBase {

    PlayActivity activity;

    PlayActivity open() {
        return activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int position() {
        return Track.currentTrack.getCurrentPosition();
    }

    @Test
    public void playPauseTogglesAndTheScreenFollowsTheTrack() {
        open();
        assertEquals("Intro", text(R.id.title));
        assertEquals("Afspil", text(R.id.play_pause));

        activity.findViewById(R.id.play_pause).performClick();
        assertTrue(Track.currentTrack.isPlaying());
        assertEquals("Pause", text(R.id.play_pause));
        idle(2000);
        // After two seconds of playing, the text uses the track's own 8:19 length, not the 100 s
        // of media.
        assertEquals("0:02 / 8:19", text(R.id.duration));
        // 2 s of 100 s is 0.02, or 20 of the bar's 1000 steps.
        assertEquals(20, ((SeekBar) activity.findViewById(R.id.line)).getProgress());

        activity.findViewById(R.id.play_pause).performClick();
        assertFalse(Track.currentTrack.isPlaying());
        assertEquals("Afspil", text(R.id.play_pause));

        // The open screen follows setTrack without being reopened.
        Track.setTrack(4);
        assertEquals("Afslutning", text(R.id.title));
        assertEquals(app.getString(R.string.track4_text), text(R.id.text));
    }

    @Test
    public void forwardAndRewindSkipALockedTrack() {
        app.tracks.get(3).setPurchased(true);
        Track.setTrack(1);
        open();

        // Forward from track 1 passes locked track 2 and lands on purchased track 3.
        activity.findViewById(R.id.forward).performClick();
        assertSame(app.tracks.get(3), Track.currentTrack);
        assertEquals("Niveau 3", text(R.id.title));

        // Rewind right after the start goes back past track 2 as well.
        activity.findViewById(R.id.rewind).performClick();
        assertSame(app.tracks.get(1), Track.currentTrack);

        // Later than 3 s into a track, rewind goes back to its start.
        idle(5000);
        activity.findViewById(R.id.rewind).performClick();
        idle(0);
        assertSame(app.tracks.get(1), Track.currentTrack);
        assertEquals(0, position());
    }

    @Test
    public void holdingForwardSeeksInGrowingStepsUntilReleased() {
        Track.setTrack(1);
        Track.currentTrack.pause();
        open();

        activity.findViewById(R.id.forward).performLongClick();
        idle(0);
        // The first step of 2 s comes at once and shows in the duration text.
        assertEquals(2000, position());
        assertTrue(text(R.id.duration).endsWith("  (2 s)"));
        // Three more ticks of a second each: 2 + 4 + 8 + 10 s of the 100 s media gives 24 s.
        for (int tick = 0; tick < 3; tick++) idle(1000);
        // 2 s, 4 s, 8 s, then a tenth of the length.
        assertEquals(24000, position());

        // The release reaches the touch listener, which ends the seek.
        activity.findViewById(R.id.forward).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(Track.currentTrack.seeking);
        idle(3000);
        // The track is paused, so three more seconds leave it at 24 s.
        assertEquals(24000, position(), 1);
        // 17:13 is track 1's own length, apart from the media's 100 s.
        assertEquals("0:24 / 17:13", text(R.id.duration));
    }

    @Test
    public void draggingTheBarMovesPlaybackToItsFraction() {
        Track.setTrack(1);
        Track.currentTrack.pause();
        open();
        SeekBar bar = activity.findViewById(R.id.line);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();

        // Progress 250 of 1000 on 100 s of media is 25 s.
        bar.setProgress(250);
        drag.onStartTrackingTouch(bar);
        idle(0);
        assertEquals(25000, position());

        bar.setProgress(500);
        // Only a user change during a drag steps the track; the idle second gives the step time to
        // run.
        drag.onProgressChanged(bar, 500, true);
        idle(1000);
        assertEquals(50000, position());

        bar.setProgress(750);
        // Releasing at 750 ends at 75 s.
        drag.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(75000, position());
    }

    @Test
    public void finishingAPracticeTrackCountsTheDayOnce() {
        open();
        Track.setTrack(1);
        // Playing past the end of the 100 s media completes track 1 and counts one day, saved and
        // shown.
        idle(TRACK_MS + 1000);
        assertEquals(1, Track.totalDays);
        assertEquals(1, app.getSharedPreferences("StressAf", Context.MODE_PRIVATE).getInt("totalDays", 0));
        assertEquals("Dage: 1 af 10", text(R.id.days));

        // A second full play on the same day adds nothing.
        Track.setTrack(1);
        idle(TRACK_MS + 1000);
        assertEquals(1, Track.totalDays);
    }

    @Test
    public void aMissedDayCostsOneAndATrackCountsOnlyInItsBand() {
        Calendar threeDaysAgo = Calendar.getInstance();
        // Midnight three days before the date of three hours ago.
        threeDaysAgo.add(Calendar.HOUR_OF_DAY, -3);
        threeDaysAgo.set(Calendar.HOUR_OF_DAY, 0);
        threeDaysAgo.set(Calendar.MINUTE, 0);
        threeDaysAgo.set(Calendar.SECOND, 0);
        threeDaysAgo.set(Calendar.MILLISECOND, 0);
        threeDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        Track.lastListenDay = threeDaysAgo;

        // With that gap, 30 days stay 30 while 15 drop to 13.
        Track.totalDays = 30;
        assertEquals(30, Track.getTotalDays());
        Track.totalDays = 15;
        assertEquals(13, Track.getTotalDays());

        // Niveau 1 counts only from 0 to 9 days; the day and the cost are saved all the same.
        Track.setTrack(1);
        // Finishing adds no day at 13, yet the reduced total and a new listen day are written.
        idle(TRACK_MS + 1000);
        assertEquals(13, Track.totalDays);
        SharedPreferences settings = app.getSharedPreferences("StressAf", Context.MODE_PRIVATE);
        assertEquals(13, settings.getInt("totalDays", 0));
        assertTrue(settings.getLong("lastListenDay", 0) > threeDaysAgo.getTimeInMillis());
    }

    @Test
    public void notificationShowsWhileAllScreensAreStoppedAndPlaying() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        main.pause().stop();
        // Stopped with nothing playing: no notification.
        assertEquals(0, shadowOf(notifications).size());

        main.restart().resume();
        Track.setTrack(1);
        // Stopped while track 1 plays: notification 1 appears.
        main.pause().stop();
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("Afspilles", shadowOf(notification).getContentText());
        // From API 26 the system posts a notification only on a channel that exists.
        assertEquals("playing", notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel("playing"));
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The last of the pending intent's intents opens the main screen.
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());

        main.restart().resume();
        // A started screen removes it.
        assertNull(shadowOf(notifications).getNotification(1));

        main.pause().stop();
        assertEquals(1, shadowOf(notifications).size());
        // When the 100 s of media run out the notification goes, with the screen still stopped.
        idle(TRACK_MS);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aShortFocusLossPausesUntilRegainedALastingOnePauses() {
        Track.setTrack(1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // setTrack asked for audio focus; its listener is taken from that request.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(Track.currentTrack.isPlaying());
        // Regaining focus after a short loss resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(Track.currentTrack.isPlaying());

        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(Track.currentTrack.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // After a lasting loss a gain does not resume.
        assertFalse(Track.currentTrack.isPlaying());
    }
}

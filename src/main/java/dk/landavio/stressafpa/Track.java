/*
 * Keeps a fixed list of five audio tracks, each played through its own MediaPlayer that is created
 * on first play, plus static state shared by all tracks: the current track, audio focus, and
 * listening-day progress. initialize builds the list once. On every call it reloads prices,
 * purchase flags, the current index and the day count from SharedPreferences, and registers
 * observers on the billing data source that feed setPurchased, canPurchase and setPrice. play,
 * pause, setTrack, rewind and forward move the current track and request or give up audio focus.
 * Finishing the track at index 1, 2 or 3 can add one to totalDays at most once per listening day,
 * and a listening day starts at 03:00. initialize must run before any other member, because
 * settings, list and audioManager are only assigned there, and most changes end in dataUpdate,
 * which refreshes the activity screens.
 */
package dk.landavio.stressafpa;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Track
{
    static App appContext;
    static MainActivity activityMain;
    static PlayActivity activityPlay;
    static SharedPreferences settings;
    static AudioManager audioManager;
    static AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * One flag shared by all tracks, since a single afChangeListener holds the focus request for
     * the whole player.
     */
    static boolean hasAudioFocus = false;
    /**
     * While true, pause() keeps audio focus, and a later AUDIOFOCUS_GAIN restarts the current
     * track; play() clears it.
     */
    static boolean keepOnAudioFocusChangeListener = false;
    /**
     * Set by the focus listener on any loss and cleared when focus returns while a resume is
     * pending.
     */
    static boolean isPlayingInterupted = false;
    static List<Track> list;
    /**
     * Persisted under "currentTrackIndex" and restored by initialize.
     */
    static int currentTrackIndex;
    static Track currentTrack;
    /**
     * Count of credited listening days; completions raise it by at most one per day and never past
     * 30, and getDays splits it into three stages of 10.
     */
    static int totalDays;
    /**
     * Midnight of the last credited listening day, already shifted by the 3-hour day start; it is
     * the epoch when nothing is stored, so the first completion always counts as a new day.
     */
    static Calendar lastListenDay;

    static boolean billingFlowInProcess = false;

    static  int count = 5;

    public int index;
    public int no;
    public int duration;
    public boolean purchased;
    public boolean buyable;
    public boolean canPurchageNow;
    public String title;
    public String price;
    public String text;
    public String storId;
    public int resid;
    /**
     * Milliseconds moved by the latest seek step, reset to 1000 when seeking ends.
     */
    public int speed = 1000;

    /**
     * Last drag position applied to the player, in ms; trackingRunnable seeks only when
     * nextTrackValue differs, so a drag causes at most one seek per second.
     */
    private  int currentTrackValue;
    private  int nextTrackValue;
    /**
     * +1 for forward and -1 for backward, set by the startSeeking methods.
     */
    private int seekDirection;
    /**
     * Exponent of the seek step; it grows by one each tick so the jumps double.
     */
    private int seekStepNo;
    public boolean seeking;
    public MediaPlayer mp;

    private Handler handler = new Handler();
    Runnable seekingRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (seeking) {

                // Each tick jumps 2^n seconds, capped at a tenth of the track. For a 300000 ms
                // track the steps are 2000, 4000, 8000, 16000, then 30000 from then on.
                int nextPosition = mp.getCurrentPosition();
                seekStepNo++;
                int step = ((int) Math.pow(2,seekStepNo)) * 1000;
                if (step > 0.1 * mp.getDuration()) {
                    step = (int) (0.1 * mp.getDuration());
                }
                nextPosition += (seekDirection * step);
                // Clamping at either end also steps the exponent back, so jumps stop growing while
                // pinned at the start or end.
                if (nextPosition < 0) {
                    nextPosition = 0;
                    seekStepNo--;
                }
                if (nextPosition > mp.getDuration()) {
                    nextPosition = mp.getDuration();
                    seekStepNo--;
                }
                mp.seekTo(nextPosition);
                speed = step;
                dataUpdate();

                // Repeats every second until endSeekingForward or endSeekingBackward clears
                // seeking, and the next run then does nothing.
                handler.postDelayed(this, 1000);
            }
        }
    };
    private boolean tracking = false;
    Runnable trackingRunnable = new Runnable() {
        @Override
        public void run() {
            if (tracking) {
                // Seeks only when the drag target has changed since the last tick.
                if (nextTrackValue != currentTrackValue) {
                    currentTrackValue = nextTrackValue;
                    mp.seekTo(currentTrackValue);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static List<Track> initialize(App context)
    {
        // The list and the focus listener are built only on the first call; later calls skip to
        // reloading settings and registering observers.
        if (list == null)
        {
            appContext = context;
            audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);

            list = new ArrayList<>();

            {
                // index equals the list position, and each entry's storId is its preference key;
                // only indices 2 and 3 are bought, and index 4 unlocks with index 3 through
                // setPurchased.
                Track track = new Track();
                track.index = 0;
                track.no = 1;
                track.duration = 499;
                track.purchased = true;
                track.buyable = false;
                track.canPurchageNow = false;
                track.storId = "track1";
                track.title = "Intro";
                track.resid = R.raw.track1;
                list.add(track);
            }
            {
                Track track = new Track();
                track.index = 1;
                track.no = 2;
                track.duration = 1033;
                track.purchased = true;
                track.buyable = false;
                track.canPurchageNow = false;
                track.storId = "track2";
                track.title = "Niveau 1";
                track.resid = R.raw.track2;
                list.add(track);
            }
            {
                Track track = new Track();
                track.index = 2;
                track.no = 3;
                track.duration = 880;
                track.purchased = false;
                track.buyable = true;
                track.canPurchageNow = false;
                track.storId = "track3";
                track.title = "Niveau 2";
                track.resid = R.raw.track3;
                list.add(track);
            }
            {
                Track track = new Track();
                track.index = 3;
                track.no = 4;
                track.duration = 390;
                track.purchased = false;
                track.buyable = true;
                track.canPurchageNow = false;
                track.storId = "track4";
                track.title = "Niveau 3";
                track.resid = R.raw.track4;
                list.add(track);
            }
            {
                Track track = new Track();
                track.index = 4;
                track.no = 5;
                track.duration = 65;
                track.purchased = false;
                track.buyable = false;
                track.canPurchageNow = false;
                track.storId = "track5";
                track.title = "Afslutning";
                track.resid = R.raw.track5;
                track.text = appContext.getString(R.string.track4_text);
                list.add(track);
            }

            // Observer til ændringer
            appContext.billingDataSource.getBillingFlowInProcess().observeForever(new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean _billingFlowInProcess) {
                    billingFlowInProcess = _billingFlowInProcess;
                    // dataUpdate uses only the static activity references, so calling it on any
                    // track refreshes both screens.
                    list.get(3).dataUpdate();
                }
            });

            afChangeListener = new AudioManager.OnAudioFocusChangeListener()
            {
                public void onAudioFocusChange(int focusChange)
                {
                    // A transient loss sets the flag before pausing, so pause() keeps focus and
                    // the later GAIN resumes playback.
                    if ((focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) || (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK))
                    {
                        keepOnAudioFocusChangeListener = true;
                        if (currentTrack != null) currentTrack.pause();
                        keepOnAudioFocusChangeListener = true;
                        isPlayingInterupted = true;
                    }
                    else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
                    {
                        // A permanent loss clears the flag, so pause() gives up focus and no later
                        // GAIN resumes anything.
                        keepOnAudioFocusChangeListener = false;
                        if (currentTrack != null) currentTrack.pause();
                        keepOnAudioFocusChangeListener = false;
                        isPlayingInterupted = true;
                    }
                    else if ((focusChange == AudioManager.AUDIOFOCUS_GAIN) && keepOnAudioFocusChangeListener)
                    {
                        isPlayingInterupted = false;
                        keepOnAudioFocusChangeListener = false;
                        if (currentTrack != null)
                        {
                            if (!currentTrack.isPlaying()) currentTrack.play();
                        }
                    }

                }
            };
        }

        settings = context.getSharedPreferences("StressAf", Context.MODE_PRIVATE);

        // Cached price from the last billing report, shown as "Køb" until one arrives.
        String price = settings.getString(list.get(2).storId,"Køb");
        list.get(2).price = price;
        price = settings.getString(list.get(3).storId,"Køb");
        list.get(3).price = price;

        // Purchase flags are stored under storId followed by "Purchased", the key setPurchased
        // writes.
        Boolean purchased = settings.getBoolean(list.get(2).storId+"Purchased",false);
        list.get(2).purchased = purchased;
        purchased = settings.getBoolean(list.get(3).storId+"Purchased",false);
        list.get(3).purchased = purchased;

        // Observer til ændringer
        appContext.billingDataSource.canPurchase(list.get(2).storId).observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean _canPurchase) {
                list.get(2).canPurchase(_canPurchase);
            }
        });

        // Observer til ændringer
        appContext.billingDataSource.canPurchase(list.get(3).storId).observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean _canPurchase) {
                list.get(3).canPurchase(_canPurchase);
            }
        });

        // Observer til ændringer
        appContext.billingDataSource.isPurchased(list.get(2).storId).observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean _purchased) {
                list.get(2).setPurchased(_purchased);
            }
        });

        // Observer til ændringer
        appContext.billingDataSource.isPurchased(list.get(3).storId).observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean _purchased) {
                list.get(3).setPurchased(_purchased);
            }
        });

        // Observer til ændringer
        appContext.billingDataSource.getSkuPrice(list.get(2).storId).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String _price) {
                list.get(2).setPrice(_price);
            }
        });

        // Observer til ændringer
        appContext.billingDataSource.getSkuPrice(list.get(3).storId).observeForever(new Observer<String>() {
            @Override
            public void onChanged(@Nullable String _price) {
                list.get(3).setPrice(_price);
            }
        });

        currentTrackIndex = settings.getInt("currentTrackIndex",0);
        // A stored index outside the list falls back to index 1.
        if ((currentTrackIndex >= 0) && (currentTrackIndex < list.size()))
        {
            currentTrack = list.get(currentTrackIndex);
        }
        else
        {
            currentTrack = list.get(1);
        }

        totalDays = settings.getInt("totalDays",0);
        long useTimeInMillis = settings.getLong("lastListenDay",0);
        lastListenDay = Calendar.getInstance();
        lastListenDay.setTimeInMillis(useTimeInMillis);

        return list;
    }

    /**
     * Applies the decay for missed days without storing it; once 30 days are reached the count no
     * longer decays. Example: 12 days, last listening day Monday, today Thursday gives
     * daysNotListened 3 and returns 12 - 2 = 10.
     */
    public static int getTotalDays()
    {
        int useTotalDays = totalDays;

        if (useTotalDays < 30)
        {
            Calendar today = Calendar.getInstance();
            // Subtracting 3 hours before truncating to midnight makes times before 03:00 count as
            // the previous day.
            today.add(Calendar.HOUR_OF_DAY, -3);
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            int daysNotListened = (int) ((today.getTimeInMillis() - lastListenDay.getTimeInMillis()) / 24L / 60L / 60L / 1000L);

            // A gap of one day is a normal day-after listen and costs nothing.
            if (daysNotListened > 1)
            {
                if (useTotalDays > 0)
                {
                    useTotalDays = useTotalDays - (daysNotListened - 1);
                }
            }
            if (useTotalDays < 0) useTotalDays = 0;
        }

        return useTotalDays;
    }

    /**
     * Switching pauses the old track and restarts the new one from 0; choosing the current index
     * again only resumes it. The index is saved to preferences.
     */
    public static void setTrack(int trackIndex)
    {
        if (trackIndex != currentTrackIndex)
        {
            currentTrack.pause();

            currentTrackIndex = trackIndex;
            currentTrack = list.get(currentTrackIndex);
            if (currentTrack.mp != null)
            {
                currentTrack.mp.seekTo(0);
            }

            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("currentTrackIndex", currentTrackIndex);
            editor.apply();
        }
        currentTrack.play();
    }

    /**
     * Buying index 3 also sets the flag on index 4. Index 4's own flag is never read from
     * preferences, so after a restart it comes only from this call.
     */
    public void setPurchased(boolean _purchased)
    {
        purchased = _purchased;
        if (no == 4)
        {
            list.get(4).purchased = _purchased;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(list.get(index).storId+"Purchased", purchased);
        editor.apply();
        dataUpdate();
    }

    public boolean isPurchased ()
    {
        return purchased;
    }

    public void canPurchase(boolean _canPurchase)
    {
        canPurchageNow = _canPurchase;
        dataUpdate();
    }

    /**
     * Caches the price under storId so initialize can show it before billing reports again.
     */
    public void setPrice (String _price)
    {
        price = _price;

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(storId, price);
        editor.apply();

        dataUpdate();
    }

    public void toggelPlayPause()
    {
        if (isPlaying())
        {
            pause();
        }
        else
        {
            play();
        }
    }

    public void play()
    {
        if (mp == null)
        {
            // Created on first play only; the completion listener and wake lock stay with the
            // player for the rest of the track's life.
            mp = MediaPlayer.create(appContext,resid );
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer _mp) {
                    // Stays at the end so the position shows as complete; the next play() sees it
                    // within 500 ms of the end and restarts from 0.
                    mp.seekTo(mp.getDuration());

                    dataUpdate();

                    // Listening days start at 03:00
                    Calendar useDay = Calendar.getInstance();
                    useDay.add(Calendar.HOUR_OF_DAY, -3);
                    useDay.set(Calendar.HOUR_OF_DAY, 0);
                    useDay.set(Calendar.MINUTE, 0);
                    useDay.set(Calendar.SECOND, 0);
                    useDay.set(Calendar.MILLISECOND, 0);
                    if (hasAudioFocus)
                    {
                        audioManager.abandonAudioFocus(afChangeListener);
                        hasAudioFocus = false;
                    }
                    App.playingStops(appContext);
                    // Credits only the first completion on a new listening day.
                    if (lastListenDay.compareTo(useDay) < 0) {
                        int useTotalDays = getTotalDays();

                        // Each stage accepts a credit only in its own range: index 1 counts days 0
                        // to 9, index 2 days 10 to 19, index 3 days 20 to 29. Finishing index 1 at
                        // 10 days adds nothing.
                        switch (index) {
                            case 1:
                                if (useTotalDays < 10) {
                                    useTotalDays++;
                                    dataUpdate();
                                }
                                break;
                            case 2:
                                if ((10 <= useTotalDays) && (useTotalDays < 20)) {
                                    useTotalDays++;
                                    dataUpdate();
                                }
                                break;
                            case 3:
                                if ((20 <= useTotalDays) && (useTotalDays < 30)) {
                                    useTotalDays++;
                                    dataUpdate();
                                }
                                break;
                        }
                        // For indices 1 to 3 the day is stamped and the decayed count from
                        // getTotalDays is stored even when nothing was added, so the decay becomes
                        // permanent here.
                        if ((index >= 1) && (index <= 3))
                        {
                            lastListenDay = useDay;
                            totalDays = useTotalDays;
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putLong("lastListenDay", lastListenDay.getTimeInMillis());
                            editor.putInt("totalDays", totalDays);
                            editor.apply();
                            dataUpdate();
                        }
                    }
                }
            });
            mp.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);
        }
        // An explicit play cancels any resume pending from a transient focus loss.
        keepOnAudioFocusChangeListener = false;
        currentTrackIndex = index;
        currentTrack = this;
        // If focus is denied, the track still becomes current but the player is not started.
        if (!hasAudioFocus)
        {
            // Request audio focus for playback
            int result = audioManager.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                hasAudioFocus = true;
            }
        }
        if (mp != null)
        {
            int current = mp.getCurrentPosition();
            int duration = mp.getDuration();
            // Within 500 ms of the end, including the position left after completion, playback
            // starts again from 0.
            if (current >= duration - 500)
            {
                mp.seekTo(0);
            }
        }
        if ((mp != null) && (mp.isPlaying() == false) && hasAudioFocus)
        {
            mp.start();
        }
        for (Track track : list)
        {
            if ((track != this) && track.isPlaying())
            {
                // The flag is set around the pause, so the old track keeps the focus just gained
                // for this one.
                keepOnAudioFocusChangeListener = true;
                track.pause();
                keepOnAudioFocusChangeListener = false;
            }
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("currentTrackIndex", currentTrackIndex);
        editor.apply();
        dataUpdate();
    }

    /**
     * Focus is kept only while the keep flag is set, that is during a transient loss or while
     * play() switches tracks.
     */
    public void pause()
    {
        if ((mp != null) && mp.isPlaying())
        {
            mp.pause();
        }
        if (hasAudioFocus && (keepOnAudioFocusChangeListener == false))
        {
            audioManager.abandonAudioFocus(afChangeListener);
            hasAudioFocus = false;
        }
        dataUpdate();
    }

    public void rewind()
    {
        // More than 3 seconds in, rewind restarts the track; otherwise it goes to the nearest
        // earlier purchased track. Example: at 2 s into index 3 with index 2 unbought, it goes to
        // index 1; at index 0 nothing happens.
        if ((mp == null) || (mp.getCurrentPosition() <= 3000))
        {
            int newCurrentTrackIndex = Track.currentTrackIndex;
            // Works from the shared currentTrackIndex rather than this track's index.
            for (int index = newCurrentTrackIndex - 1; index >= 0; index--)
            {
                if (list.get(index).purchased)
                {
                    newCurrentTrackIndex = index;
                    break;
                }
            }
            if (newCurrentTrackIndex != Track.currentTrackIndex)
            {
                setTrack(newCurrentTrackIndex);
            }
        }
        else
        {
            mp.seekTo(0);
            dataUpdate();
        }
    }

    public void forward()
    {
        int newCurrentTrackIndex = Track.currentTrackIndex;
        // Skips tracks that are not purchased; if no later track is purchased, playback stays
        // where it is.
        for (int index = newCurrentTrackIndex + 1; index < list.size(); index++)
        {
            if (list.get(index).purchased)
            {
                newCurrentTrackIndex = index;
                break;
            }
        }
        if (newCurrentTrackIndex != Track.currentTrackIndex)
        {
            setTrack(newCurrentTrackIndex);
        }
    }

    public void startSeekingForward()
    {
        seekStepNo = 0;
        seeking = true;
        seekDirection = 1;
        handler.postDelayed(seekingRunnable, 0);
    }

    public void endSeekingForward(float value)
    {
        seeking = false;
        speed = 1000;
        // value is the slider's fraction of the track, 0 to 1; this method expects the player to
        // exist already.
        int nextPosition = (int) (value * mp.getDuration());
        mp.seekTo(nextPosition);
        dataUpdate();
    }
    public void startSeekingBackward()
    {
        seekStepNo = 0;
        seeking = true;
        seekDirection = -1;
        handler.postDelayed(seekingRunnable, 0);
    }

    public void endSeekingBackward(float value)
    {
        seeking = false;
        speed = 1000;
        int nextPosition = (int) (value * mp.getDuration());
        mp.seekTo(nextPosition);
        dataUpdate();
    }

    public void startTrack(double trackPos)
    {
        // -1 never equals a real position, so the first tick always seeks.
        currentTrackValue = - 1;
        nextTrackValue = (int) (trackPos * mp.getDuration());
        tracking = true;
        handler.postDelayed(trackingRunnable, 0);
    }

    public void stepTrack(double trackPos)
    {
        if (mp != null)
        {
            // Only records the target; trackingRunnable applies it within a second.
            nextTrackValue = (int) (trackPos * mp.getDuration());
        }
    }

    public void endTrack(double trackPos)
    {
        // Stops the once-per-second seeking and applies the final drag position at once.
        tracking = false;
        if (mp != null)
        {
            currentTrackValue = (int) (trackPos * mp.getDuration());
            mp.seekTo(currentTrackValue);
        }
    }

    /**
     * Progress within this track's 10-day stage, or -1 for tracks without one. Example with
     * totalDays 14: index 1 gives 10, index 2 gives 4, index 3 gives 0.
     */
    public int getDays()
    {
        switch (index)
        {
            case 1: return totalDays > 10 ? 10 : totalDays;
            case 2: return totalDays > 20 ? 10 : (totalDays <= 10 ? 0 : totalDays - 10);
            case 3: return totalDays > 30 ? 10 : (totalDays <= 20 ? 0 : totalDays - 20);
            default: return -1;
        }
    }

    public double getRelativePosition()
    {
        double relativePosition = 0;

        if (mp != null)
        {
            // Gives 0 before the player exists, and 1 after completion because the listener seeks
            // to the end.
            relativePosition = (double) mp.getCurrentPosition() / mp.getDuration();
        }

        return relativePosition;
    }

    public int getCurrentPosition()
    {
        int position = 0;

        if (mp != null)
        {
            position = mp.getCurrentPosition();
        }

        return position;
    }

    public int getDuration()
    {
        int duration = 0;

        if (mp != null)
        {
            duration = mp.getDuration();
        }

        return duration;
    }

    public boolean isPlaying()
    {
        return ((mp != null) && mp.isPlaying());
    }

    /**
     * Refreshes whichever activity is registered and does nothing when neither is.
     */
    public void dataUpdate()
    {
        if (activityMain != null)
        {
            activityMain.dataUpdate();
        }
        if (activityPlay != null)
        {
            activityPlay.dataUpdate(true);
        }
    }
}

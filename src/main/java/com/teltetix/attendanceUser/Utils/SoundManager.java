/*
 * Plays short sound effects from raw resources. It prefers a SoundPool preloaded in init and falls
 * back to a MediaPlayer when the pool is missing, not yet fully loaded or has no entry for the
 * resource. play always moves to the main thread first, then requests transient audio focus around
 * playback. Focus is abandoned on a timer for SoundPool and in the completion callback for
 * MediaPlayer. Load progress is shared between the load listener and play through loadedCount and
 * soundsReady, and release frees both players.
 */
package com.teltetix.attendanceUser.Utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teltetix.attendanceUser.R;

import java.util.HashMap;

public class SoundManager {
    private static final String TAG = "SoundManager";

    // SoundPool
    private SoundPool soundPool;
    /**
     * Keys are raw resource ids and values are the sample ids returned by SoundPool.load, so only
     * resources loaded in init can take the SoundPool path.
     */
    private final HashMap<Integer, Integer> soundMap = new HashMap<>();
    /**
     * Set only by the load listener once loadedCount reaches totalToLoad; until then every play
     * uses MediaPlayer.
     */
    private boolean soundsReady = false;
    /**
     * Counts successful loads only (status 0), so a failed load never advances it.
     */
    private int loadedCount = 0;
    /**
     * Must equal the number of load calls in init, or soundsReady flips too early or never.
     */
    private int totalToLoad = 2; // login + logout

    // Fallback
    private MediaPlayer fallbackPlayer;

    // Audio focus
    private AudioManager audioManager;
    private AudioFocusRequest audioFocusRequest;

    /**
     * A null context returns before anything is built, so soundPool stays null and play always
     * uses the MediaPlayer path.
     */
    public void init(Context appContext) {
        if (appContext == null) return;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

        // Build SoundPool
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // Up to four samples can sound at the same time.
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attrs)
                .setMaxStreams(4)
                .build();

        // Called asynchronously once per sample after decoding. With two loads, the second success
        // logs 2/2 and marks the pool ready.
        soundPool.setOnLoadCompleteListener((sp, sampleId, status) -> {
            if (status == 0) {
                loadedCount++;
                Log.d(TAG, "Loaded sound id: " + sampleId + " (" + loadedCount + "/" + totalToLoad + ")");
                if (loadedCount >= totalToLoad) {
                    soundsReady = true;
                    Log.d(TAG, "\ud83c\udf89 All sounds ready");
                }
            } else {
                Log.w(TAG, "Sound load failed status=" + status + " id=" + sampleId);
            }
        });

        // Load resources (raw)
        // Map resource to soundId to avoid reloading
        soundMap.put(R.raw.login, soundPool.load(appContext, R.raw.login, 1));
        // load returns a sample id at once, before decoding finishes, which is why readiness is
        // tracked separately by the listener.
        soundMap.put(R.raw.logout, soundPool.load(appContext, R.raw.logout, 1));

        // Prepare AudioFocusRequest for Android O+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Built once and reused by both requestAudioFocus and abandonAudioFocus. Focus changes
            // are only logged, so losing focus does not stop a sound.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(focusChange -> {
                        Log.d(TAG, "onAudioFocusChange: " + focusChange);
                    })
                    .build();
        }
    }

    // Request transient audio focus around playback
    private void requestAudioFocus() {
        // Before init, audioManager is null and no focus call is made.
        if (audioManager == null) return;
        // The request object is used on O and later once it exists; otherwise the legacy call with
        // a null listener is made, and abandonAudioFocus mirrors that choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
            int res = audioManager.requestAudioFocus(audioFocusRequest);
            Log.d(TAG, "requestAudioFocus result=" + res);
        } else {
            // deprecated API fallback (older devices)
            int res = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            Log.d(TAG, "requestAudioFocus (legacy) result=" + res);
        }
    }

    private void abandonAudioFocus() {
        if (audioManager == null) return;
        // Must pass the same request object that was used to request focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            // deprecated
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Play named sound (raw resource id). Best called with application Context.
     */
    public void play(final Context appContext, final int resId) {
        // Nothing plays and no focus is taken for a null context.
        if (appContext == null) {
            Log.w(TAG, "play() called with null context");
            return;
        }

        // Ensure this runs on main thread if called from background
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters play on the main looper with the application context; the caller returns
            // before any sound starts.
            new Handler(Looper.getMainLooper()).post(() -> play(appContext.getApplicationContext(), resId));
            return;
        }

        // Try SoundPool first for selected resource (we create mapping when loading)
        if (soundPool != null && soundsReady) {
            // find matching SoundPool sample id
            Integer sid = soundMap.get(resId);
            // A null sid means the resource was not loaded in init; execution falls through to
            // MediaPlayer.
            if (sid != null) {
                requestAudioFocus();
                // play with small priority
                int streamId = soundPool.play(sid, 1f, 1f, 1, 0, 1f);

                Log.d(TAG, "SoundPool.play sid=" + sid + " streamId=" + streamId);

                // If device is known to be problematic, also play MediaPlayer fallback quickly.
                if (isLikelyToDuckDevice()) {
                    // small, quick MediaPlayer play concurrently
                    new Handler(Looper.getMainLooper()).postDelayed(() -> playFallback(appContext, resId), 120);
                }

                // abandon focus after expected playback
                new Handler(Looper.getMainLooper()).postDelayed(this::abandonAudioFocus, 400);
                // Focus is released on a fixed 400 ms timer regardless of the sound's length. On
                // the listed manufacturers a MediaPlayer copy also starts 120 ms after the
                // SoundPool play.
                return;
            } else {
                // Logged, then playback continues through MediaPlayer.
                Log.w(TAG, "No SoundPool mapping for resId: " + resId);
            }
        }

        // Fallback to MediaPlayer
        playFallback(appContext, resId);
    }

    /**
     * Only one fallback player exists at a time, so a new call stops and releases any sound still
     * playing from the previous one.
     */
    private void playFallback(final Context appContext, final int resId) {
        try {
            if (fallbackPlayer != null) {
                try { fallbackPlayer.stop(); } catch (Exception ignored) {}
                try { fallbackPlayer.release(); } catch (Exception ignored) {}
                fallbackPlayer = null;
            }

            // Focus taken here is abandoned in the completion listener.
            requestAudioFocus();

            fallbackPlayer = new MediaPlayer();
            AudioAttributes audioAttrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            fallbackPlayer.setAudioAttributes(audioAttrs);

            AssetFileDescriptor afd = appContext.getResources().openRawResourceFd(resId);
            // Returns before prepare, so nothing plays for this resource.
            if (afd == null) {
                Log.w(TAG, "Raw resource not found: " + resId);
                return;
            }
            // Offset and length are needed because a raw resource sits inside the package file;
            // the descriptor alone points at the whole file.
            fallbackPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // setDataSource has already taken the descriptor, so it can be closed here.
            afd.close();
            // prepareAsync returns before the player is ready, so playback starts from this
            // callback.
            fallbackPlayer.setOnPreparedListener(mp -> {
                try {
                    mp.start();
                    Log.d(TAG, "MediaPlayer fallback started for resId=" + resId);
                } catch (Exception ex) {
                    Log.w(TAG, "MediaPlayer start failed: " + ex.getMessage());
                }
            });
            fallbackPlayer.setOnCompletionListener(mp -> {
                try { mp.stop(); } catch (Exception ignored) {}
                try { mp.release(); } catch (Exception ignored) {}
                fallbackPlayer = null;
                abandonAudioFocus();
            });
            // Prepares off the calling thread so the main thread does not block while decoding.
            fallbackPlayer.prepareAsync();
        } catch (Exception ex) {
            Log.e(TAG, "playFallback exception: " + ex.getMessage(), ex);
        }
    }

    // heuristic: manufacturers treated as likely to duck SoundPool playback
    private boolean isLikelyToDuckDevice() {
        // A null manufacturer becomes empty and matches nothing. The check is a lowercase
        // substring match against a fixed list.
        String manu = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manu.contains("xiaomi")
                || manu.contains("redmi")
                || manu.contains("poco")
                || manu.contains("vivo")
                || manu.contains("oppo");
    }

    /**
     * After this soundPool is null, so play uses only MediaPlayer until init runs again.
     */
    public void release() {
        try {
            if (soundPool != null) {
                soundPool.release();
                soundPool = null;
            }
            if (fallbackPlayer != null) {
                try { fallbackPlayer.release(); } catch (Exception ignored) {}
                fallbackPlayer = null;
            }
        } catch (Exception ex) {
            Log.w(TAG, "release exception: " + ex.getMessage());
        }
    }
}

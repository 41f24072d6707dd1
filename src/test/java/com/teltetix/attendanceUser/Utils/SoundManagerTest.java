/*
 * Checks that SoundManager plays through MediaPlayer until both of its clips have loaded into its
 * SoundPool and then plays through the pool. Robolectric's shadows log each created player, report
 * every data source as playable, and let the test signal load results by hand.
 */
package com.teltetix.attendanceUser.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;

import com.teltetix.attendanceUser.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void playsThroughFallbackUntilBothClipsLoadThenThroughSoundPool() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps every player's shadow, so the list size counts how many times the fallback was
        // used.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        // A 1000 ms duration for every source lets each fallback player prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        SoundManager sound = new SoundManager();
        sound.init(context);
        // soundPool is private, so it is reached by reflection to get its shadow.
        Field f = SoundManager.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) f.get(sound));

        // Nothing loaded, one clip loaded, the other's load failed: each plays the fallback.
        sound.play(context, R.raw.login);
        pool.notifyResourceLoaded(R.raw.login, true);
        sound.play(context, R.raw.login);
        pool.notifyResourceLoaded(R.raw.logout, false);
        sound.play(context, R.raw.login);
        // The fallback players start only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, players.size());
        // The third play, after one clip loaded and the other failed, still starts a player.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
        assertFalse(pool.wasResourcePlayed(R.raw.login));

        pool.notifyResourceLoaded(R.raw.logout, true);
        // Once both clips report success, playing goes through the pool.
        sound.play(context, R.raw.login);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pool.wasResourcePlayed(R.raw.login));
        // No fourth player was made for the last play.
        assertEquals(3, players.size());
    }
}

package com.jaldelia.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jaldelia.R;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    private static SoundManager INSTANCE = new SoundManager();

    /**
     * SoundType  type of sound to play
     */
    public enum SoundType {
        // Notification for incoming call
        IncomingCall,

        // Notification for making a call
        OutgoingCall,

        // Notification saying called line is busy
        Busy;
    }

    /**
     * Sound actual resource id ref
     */
    private final Map<SoundType, Integer> soundIds = new HashMap<>();

    /** Sound player executor reference */
    private SoundPool soundPool;

    /** Current playing sound. Used to prevent the same clip from starting twice */
    private SoundType currentSound;

    /** Stream of the sound playing now (SoundPool.stop takes stream IDs, not sound IDs) */
    private int currentStream;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    private SoundManager() {
    }

    /**
     * Load all sounds from resources
     * @param context app execution context
     */
    public void load(Context context) {
        // release any previous pool
        if(soundPool != null){
            // Releasing the old pool invalidates its sound IDs. soundIds is overwritten with IDs
            // from the new pool.
            soundPool.release();
        }
        // new sound pool
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 1);

        // Loading is asynchronous, so a play issued right after load may be silent.
        soundIds.put(SoundType.IncomingCall, soundPool.load(context, R.raw.incoming_call, 1));
        soundIds.put(SoundType.OutgoingCall, soundPool.load(context, R.raw.outgoing_call, 1));
        soundIds.put(SoundType.Busy, soundPool.load(context, R.raw.busy, 1));
    }

    /**
     * Play given audio type in a loop
     * @param type sound type to play
     */
    public void play(SoundType type) {
        // do not restart the sound that is already playing
        if(currentSound != type) {
            // A loop value of -1 repeats until stopped. Requests for the same type are ignored
            // until stopAll resets currentSound.
            currentStream = soundPool.play(soundIds.get(type), 1, 1, 1, -1, 1);
            currentSound = type;
        }
    }

    /**
     * Used for stopping all sound in player
     */
    public void stopAll() {
        // Every active stream is paused. Clearing currentSound afterwards lets play start any type
        // again.
        soundPool.autoPause();
        soundPool.stop(currentStream);
        // no sound active anymore
        currentSound = null;
    }

}

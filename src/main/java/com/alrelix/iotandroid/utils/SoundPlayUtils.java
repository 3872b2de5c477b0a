/*
 * Plays sounds through one static SoundPool of up to 10 streams on the system stream, which all
 * instances share.
 */
package com.alrelix.iotandroid.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.alrelix.iotandroid.R;

public class SoundPlayUtils {

    private static SoundPool mSoundPlayer = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);

    private static volatile SoundPlayUtils soundPlayUtils;

    /**
     * Double-checked locking on the volatile field builds the instance once; later calls ignore
     * their context.
     */
    public static SoundPlayUtils init(Context context){
        if (soundPlayUtils==null){
            synchronized (SoundPlayUtils.class){
                if (soundPlayUtils==null) soundPlayUtils=new SoundPlayUtils(context);
            }
        }
        return soundPlayUtils;
    }

    /**
     * The ID returned by load is not kept and load errors are swallowed, so callers must pass a
     * valid ID to play.
     */
    public SoundPlayUtils(Context context) {
        try {
            mSoundPlayer.load(context, R.raw.tweeters, 1);
        } catch (Exception e) {
        }
    }

    public void play(int soundID) {
        Log.i("####", "play voice:" + soundID);
        mSoundPlayer.play(soundID, 1.0f, 1.0f, 0, 0, 1.0f);
    }
}

/*
 * Gives key-press feedback: tryPlayKeyDown beeps through one ToneGenerator that is created lazily
 * and shared by every call, and tryVibrate asks the view for a keyboard-tap haptic.
 */
package com.solravex.imemodule.utils;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;

import com.solravex.imemodule.entity.keyboard.SoftKey;

/**
 * Key-press feedback: the key sound and the key-tap vibration.
 */
public class DevicesUtils {
    /**
     * Created on first use and set back to null after a RuntimeException, so the next key press
     * tries to create it again.
     */
    private static ToneGenerator toneGenerator;

    /** Plays the key-press sound; the delete key has a lower tone than the others. */
    public static void tryPlayKeyDown(SoftKey softKey) {
        try {
            if (toneGenerator == null) {
                // Volume 50 on the system stream, within ToneGenerator's 0 to 100 range.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 50);
            }
            int tone = softKey.getKeyCode() == KeyEvent.KEYCODE_DEL
                    ? ToneGenerator.TONE_PROP_NACK : ToneGenerator.TONE_PROP_BEEP;
            // Each tone lasts 30 ms.
            toneGenerator.startTone(tone, 30);
        } catch (RuntimeException e) {
            // No audio device: the key stays silent.
            toneGenerator = null;
        }
    }

    public static void tryVibrate(View view) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }
}

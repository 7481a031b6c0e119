/*
 * Wraps the device vibrator and caches playable effects in a map keyed by integer id. Callers
 * create an effect, keep the returned id and later pass it to play. An id of -1 means the device
 * or OS level cannot support that kind of effect, and play ignores it. On Q or later the
 * constructor registers four predefined click-style effects, each under its own platform constant.
 * An effect that throws while playing disables itself, so later plays of that id do nothing.
 */
package com.gm11.vibration;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;

import java.util.HashMap;

public class BAVibrator {
    private static final String Tag = "BAVibrator";
    private final Vibrator vibrator;

    /**
     * Shared by both effect kinds: predefined entries use the platform effect constant as their
     * id, and one-shot entries use an id built from duration and amplitude.
     */
    private final HashMap<Integer, IEffect> effectMap = new HashMap<>();

    private interface IEffect {
        void play();
    }

    private static class Predefined implements IEffect {
        private VibrationEffect effect;
        private final Vibrator vibrator;

        Predefined(Vibrator vibrator, int id) {
            this.vibrator = vibrator;
            // Left null below Q, which turns play into a no-op for this entry.
            this.effect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? VibrationEffect.createPredefined(id) : null;
        }

        @Override
        public void play() {
            if (effect == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }

            try {
                vibrator.vibrate(effect);
            } catch (Exception exception) {
                // Clearing the effect makes each later play of this entry return early instead of
                // calling the vibrator again.
                effect = null;
            }
        }
    }

    private static class OneShot implements IEffect {
        private VibrationEffect effect;
        private final Vibrator vibrator;

        OneShot(Vibrator vibrator, long duration, int amplitude) {
            this.vibrator = vibrator;
            this.effect = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? VibrationEffect.createOneShot(duration, amplitude) : null;
        }

        @Override
        public void play() {
            if (effect == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }

            try {
                vibrator.vibrate(effect);
            } catch (Exception exception) {
                effect = null;
            }
        }
    }

    public boolean hasVibrator() { return (vibrator != null) && vibrator.hasVibrator(); }

    public boolean hasAmplitudeControl() {
        if (!hasVibrator()) {
            return false;
        }

        // The API level check short-circuits first, so amplitude control is only queried on O or
        // later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && vibrator.hasAmplitudeControl();
    }

    public boolean hasPredefined() {
        return hasVibrator() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public boolean hasVibrationEffect() {
        return hasVibrator() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public int createPredefinedEffect(int id) {
        if (!hasPredefined()) { return -1; }
        // A repeated request reuses the existing entry and returns the same id.
        if (effectMap.containsKey(id)) { return id; }
        effectMap.put(id, new Predefined(vibrator, id));
        return id;
    }

    public int createOneShot(long duration, int amplitude) {
        if (!hasVibrationEffect()) { return -1; }
        // Duration is held to 1..10000 ms and amplitude to 1..MAX_AMPLITUDE (255). A duration of 0
        // becomes 1, and an amplitude of 300 becomes 255.
        long clampedDuration = Math.max(1, Math.min(duration, 10000));
        int clampedAmplitude = Math.max(1, Math.min(amplitude, VibrationEffect.MAX_AMPLITUDE));
        // The effect id encodes the clamped duration and amplitude
        int id = (int)(clampedDuration * 1000 + clampedAmplitude);

        // Equal clamped settings give equal ids. For example, 50 ms at amplitude 128 gives
        // 50*1000+128 = 50128 every time, so the cached effect is returned.
        if (effectMap.containsKey(id)) { return id; }
        effectMap.put(id, new OneShot(vibrator, clampedDuration, clampedAmplitude));
        return id;
    }

    public void play(int id) {
        Log.d(Tag, "play with id = " + id);

        // Negative ids, such as the -1 failure result, are dropped; ids never created are ignored
        // as well.
        if (id < 0) { return; }
        IEffect iEffect = effectMap.containsKey(id) ? effectMap.get(id) : null;
        if (iEffect != null) { iEffect.play(); }
    }

    public void performHapticFeedback(Activity activity, int inputAndroidHapticFeedbackType) {
        Log.d(Tag, "performHapticFeedback = " + inputAndroidHapticFeedbackType);
        // Goes through the window's decor view rather than the Vibrator, so the activity needs a
        // window.
        activity.getWindow().getDecorView().performHapticFeedback(inputAndroidHapticFeedbackType);
    }

    public BAVibrator(Activity activity) {
        vibrator = getVibrator(activity);
        if (hasPredefined()) {
            createPredefinedEffect(VibrationEffect.EFFECT_CLICK);
            createPredefinedEffect(VibrationEffect.EFFECT_DOUBLE_CLICK);
            createPredefinedEffect(VibrationEffect.EFFECT_HEAVY_CLICK);
            createPredefinedEffect(VibrationEffect.EFFECT_TICK);

            Log.d(Tag, "Predefined_CLICK = " + VibrationEffect.EFFECT_CLICK);
            Log.d(Tag, "Predefined_DOUBLE_CLICK = " + VibrationEffect.EFFECT_DOUBLE_CLICK);
            Log.d(Tag, "Predefined_HEAVY_CLICK = " + VibrationEffect.EFFECT_HEAVY_CLICK);
            Log.d(Tag, "Predefined_TICK = " + VibrationEffect.EFFECT_TICK);
        }
    }

    private static Vibrator getVibrator(Activity activity) {
        // From S the default vibrator comes from VibratorManager; earlier versions look up the
        // vibrator service directly.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                ((VibratorManager) activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)).getDefaultVibrator() :
                (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }
}

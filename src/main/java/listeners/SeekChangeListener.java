package listeners;

import androidx.annotation.NonNull;

import com.google.android.material.slider.Slider;

import services.ServiceLocator;

/** Moves the playing song to where the user drags the seek bar (milliseconds). */
public final class SeekChangeListener implements Slider.OnChangeListener {
    @Override
    public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
        if (fromUser) {
            ServiceLocator.get().service.get().transport.seekTo((long) value);
        }
    }
}

package listeners;

import com.google.android.material.slider.LabelFormatter;

import util.UrlDecryptor;

/** The seek bar's label: its value (milliseconds) as minutes and seconds. */
public final class TimeLabelFormatter implements LabelFormatter {
    @Override
    public String getFormattedValue(float value) {
        return UrlDecryptor.formatTime((long) value);
    }
}

package me.wcy.lrcview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for me.wcy:lrcview's LrcView, which no registry here serves: a small view with only
 * the members the app calls. It reads timed lines "[mm:ss.xx]text" and shows the line of the
 * current time.
 */
public class LrcView extends TextView {
    private static final Pattern LINE = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)](.*)");
    private final TreeMap<Long, String> lines = new TreeMap<>();

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads the lyrics and shows their first line. */
    public void loadLrc(String lrc) {
        lines.clear();
        for (String line : lrc.split("\n")) {
            Matcher matcher = LINE.matcher(line.trim());
            if (matcher.matches()) {
                lines.put(Long.parseLong(matcher.group(1)) * 60_000
                        + Math.round(Double.parseDouble(matcher.group(2)) * 1000), matcher.group(3));
            }
        }
        updateTime(0);
    }

    /** Shows the line of time, in milliseconds (the first line before it starts). */
    public void updateTime(long time) {
        Map.Entry<Long, String> line = lines.floorEntry(time);
        if (line == null) {
            line = lines.firstEntry();
        }
        setText(line == null ? "" : line.getValue());
    }
}

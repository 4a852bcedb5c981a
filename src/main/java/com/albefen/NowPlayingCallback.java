/*
 * Mirrors the media session onto the main screen. A metadata change fills the now-playing panel,
 * seek bar, total time and lyrics, and highlights the current row. A playback state change swaps
 * the play icons and rebinds the control buttons with the new state. Metadata keys are hex strings
 * turned into text at run time by decodeString. BrowserConnectionCallback registers it once the
 * browser connects.
 */
package com.albefen;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import listeners.DownCardClickListener;
import listeners.NextClickListener;
import listeners.PlayClickListener;
import listeners.PrevClickListener;
import listeners.SeekChangeListener;
import lyrics.LrcLoadTask;
import player.AppHolder;

/**
 * Keeps the main screen in sync with the media session's metadata and playback state.
 */
public final class NowPlayingCallback extends MediaControllerCompat.Callback {
    public final MainActivity mainActivity;

    public NowPlayingCallback(MainActivity activity) {
        super();
        this.mainActivity = activity;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // A null metadata leaves the current display unchanged.
        if (metadata != null) {
            // Started before the views change, so the following text, size and visibility updates
            // animate together.
            TransitionManager.beginDelayedTransition(this.mainActivity.binding.getRoot(), new AutoTransition());
            this.mainActivity.binding.nameOne.setText(metadata.getString(NowPlayingCallback.decodeString("68202539322922656c272e2227606c273e3a2a2a3a3a604522352c332237292432323726")));
            this.mainActivity.binding.nameTwo.setText(metadata.getString(NowPlayingCallback.decodeString("68202539322922656c272e2227606c273e3a2a2a3a3a604522352c332237292329383932323726")));
            // The duration is read as a long and cast to int. It is in the same milliseconds as
            // the position MainActivity's tick feeds to the progress bar.
            this.mainActivity.binding.progressBar.setMax((int)metadata.getLong(NowPlayingCallback.decodeString("68202539322922656c272e2227606c273e3a2a2a3a3a60453e283c3a32292e")));
            this.mainActivity.binding.icon.setImageBitmap(metadata.getBitmap(NowPlayingCallback.decodeString("68202539322922656c272e2227606c273e3a2a2a3a3a604522352c332237293925232e")));
            // Only the lower bound is set here. MainActivity's tick sets the upper bound from the
            // player's duration while playing.
            this.mainActivity.binding.seekbar.setValueFrom(0.0F);
            this.mainActivity.binding.seekbar.setLabelFormatter(new listeners.TimeLabelFormatter());
            this.mainActivity.binding.max.setText(MainActivity.formatTime((int)metadata.getLong(NowPlayingCallback.decodeString("68202539322922656c272e2227606c273e3a2a2a3a3a60453e283c3a32292e"))));
            this.mainActivity.binding.downCard.setVisibility(View.VISIBLE);
            // A new listener is built with this metadata on each change, so the download card acts
            // on the song now shown.
            this.mainActivity.binding.downCard.setOnClickListener(new DownCardClickListener(this, metadata));
            this.mainActivity.binding.seekbar.addOnChangeListener(new SeekChangeListener());
            // Posted to the lyrics view, so loading runs on the main thread after the current
            // layout pass.
            this.mainActivity.binding.lrcview.post(new LrcLoadTask(this.mainActivity.binding.lrcview, metadata.getString(NowPlayingCallback.decodeString("68202539322922656c272e2227606c273e3a2a2a3a3a604522352c33223729342e393f3e34362b32292e"))));
            // The highlighted row uses the player's current index. This assumes the adapter holds
            // the same order as the shared playlist.
            this.mainActivity.musicAdapter.setSelection(AppHolder.getInstance().currentIndex);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        if (state != null) {
            switch(state.getState()) {
                // Every other state keeps whichever icon is already shown.
                case PlaybackStateCompat.STATE_PLAYING:
                    this.mainActivity.binding.play.setImageResource(R.drawable.ic_pause);
                    this.mainActivity.binding.playFab.setImageResource(R.drawable.ic_pause);
                    break;
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_PAUSED:
                    this.mainActivity.binding.play.setImageResource(R.drawable.ic_play);
                    this.mainActivity.binding.playFab.setImageResource(R.drawable.ic_play);
            }

            // Both play listeners capture the state from this call. Rebinding them on every state
            // change keeps them acting on the latest state.
            this.mainActivity.binding.playCard.setOnClickListener(new PlayClickListener(1, state));
            this.mainActivity.binding.playFab.setOnClickListener(new PlayClickListener(3, state));
            this.mainActivity.binding.nextButton.setOnClickListener(new NextClickListener());
            this.mainActivity.binding.prevButton.setOnClickListener(new PrevClickListener());
        }
    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String decodeString(String s) {
        // The constant pair here differs from the other callbacks, so these strings decode only
        // with this method. Decoding runs left to right because each byte depends on the byte
        // decoded before it.
        try {
            // An odd-length input drops its last character.
            final int n = s.length() / 2;
            final char[] charArray = s.toCharArray();
            final byte[] array = new byte[n];
            for (int i = 0; i < n; ++i) {
                // Two characters make one byte, high digit first: "a3" gives (10 << 4) | 3 = 163.
                // Uppercase or non-hex characters give indexOf -1 and corrupt the byte.
                array[i] = ((byte) ("0123456789abcdef".indexOf(charArray[i * 2]) << 4 | "0123456789abcdef".indexOf(charArray[i * 2 + 1])));
            }
            final byte b = (byte)47;
            array[0] ^= (byte) 9;
            for (int j = 1; j < n; ++j) {
                array[j] = (byte)(array[j] ^ array[j - 1] ^ b);
            }
            return new String(array, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

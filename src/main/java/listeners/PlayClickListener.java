package listeners;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import services.ServiceLocator;

/**
 * The play buttons of the main screen: pauses while the state it was given is playing, else
 * plays. The number tells which button it serves (1 the play card, 3 the play button); both act
 * alike.
 */
public final class PlayClickListener implements View.OnClickListener {
    private final PlaybackStateCompat state;

    public PlayClickListener(int button, PlaybackStateCompat state) {
        this.state = state;
    }

    @Override
    public void onClick(View view) {
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            ServiceLocator.get().service.get().transport.pause();
        } else {
            ServiceLocator.get().service.get().transport.play();
        }
    }
}

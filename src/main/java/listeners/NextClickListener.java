package listeners;

import android.view.View;

import services.ServiceLocator;

/** Plays the next song of the playlist. */
public final class NextClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ServiceLocator.get().service.get().transport.skipToNext();
    }
}

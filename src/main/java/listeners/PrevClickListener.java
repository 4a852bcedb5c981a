package listeners;

import android.view.View;

import services.ServiceLocator;

/** Plays the previous song of the playlist. */
public final class PrevClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        ServiceLocator.get().service.get().transport.skipToPrevious();
    }
}

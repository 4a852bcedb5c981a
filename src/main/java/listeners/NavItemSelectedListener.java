/*
 * Handles taps on the navigation drawer's items. The downloads item opens DownloadActivity, and
 * the link item opens the value under "url" in the config in a viewer. The drawer is then closed.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.albefen.ConfigCallback;
import com.albefen.DownloadActivity;
import com.albefen.MainActivity;
import com.albefen.R;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;

/**
 * The drawer's items: the downloads screen, and the link that the config names.
 */
public final class NavItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity mainActivity;
    public final HashMap config;

    /**
     * Only the activity is kept from the callback.
     */
    public NavItemSelectedListener(ConfigCallback callback, HashMap config) {
        this.mainActivity = callback.mainActivity;
        this.config = config;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.nav_download) {
            mainActivity.startActivity(new Intent(mainActivity, DownloadActivity.class));
        } else if (item.getItemId() == R.id.nav_link) {
            // String.valueOf turns a missing "url" into the text "null" rather than null.
            mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(config.get("url")))));
        }
        // Runs for every item, including items that match neither id.
        mainActivity.binding.drawer.close();
        // Returning true marks the tapped item as selected.
        return true;
    }
}

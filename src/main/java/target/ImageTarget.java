package target;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target for a bitmap that hands the loaded bitmap to onBitmapReady.
 */
public abstract class ImageTarget extends CustomTarget<Bitmap> {
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onBitmapReady(resource, transition);
    }

    public abstract void onBitmapReady(@NonNull Object resource, @Nullable Transition transition);
}

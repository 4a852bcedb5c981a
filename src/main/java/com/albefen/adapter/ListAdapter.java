/*
 * Binds rows of a list of string-keyed maps into list items. For each row, one map entry becomes
 * the title and another is used as an image URL that Glide loads into the item's image view.
 */
package com.albefen.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.albefen.base.BaseAdapter;
import com.albefen.databinding.ItemListBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter extends BaseAdapter<HashMap<String, Object>> {
    
    // Decodes a hex-encoded string that was chained with XOR.
    public static String stringDecrypt(String ciphertext, int key) {
        // This uses the same pair-to-byte decoding and chaining as the other adapter, with its own
        // constants. Here the mask is key ^ 0x7c, so key 58 (0x3A) gives 0x46, and the first byte
        // is XORed with 0x3e.
        try {
            int length = ciphertext.length() / 2;
            char[] chars = ciphertext.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "".indexOf(chars[offset]) << 4;
                int low = "".indexOf(chars[offset + 1]);
                bytes[index] = (byte) (high | low);
            }
            byte mask = (byte) (key ^ 0x7c);
            bytes[0] = (byte) (bytes[0] ^ 0x3e);
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (bytes[index - 1] ^ bytes[index] ^ mask);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public ListAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemListBinding.class;
    }

    @Override
    public void onBindView(ViewBinding binding, HashMap<String, Object> item, int index, int viewType, ArrayList<HashMap<String, Object>> data) {
        // The variable keeps its declared type ViewBinding after this assignment, so each use
        // below casts it again.
        binding = (ItemListBinding) binding;
        ((ItemListBinding) (binding)).title.setText(String.valueOf(item.get(stringDecrypt("", 58))));
        // The image is center-cropped as a bitmap at its original size, at immediate priority,
        // with a 300 ms cross-fade from the previous drawable.
        Glide.with(context).load(String.valueOf(item.get(stringDecrypt("", 58)))).transform(Bitmap.class, new CenterCrop()).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(((ItemListBinding) (binding)).image);
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Returning the position gives each row its own view type.
        return position;
    }

}

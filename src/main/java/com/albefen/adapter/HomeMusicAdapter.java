/*
 * Binds rows of a list of string-keyed maps into music cards, setting the name and artist text
 * from map entries and fetching each card's image in the background. For each bound row, a task on
 * a new cached thread pool builds a URL from a map value and enqueues a request. A successful JSON
 * response is walked two levels down to an image URL, which Glide loads into the card. The
 * `selected` field, changed through `setSelection`, decides which card gets the highlight color on
 * each bind.
 */
package com.albefen.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.albefen.R;
import com.albefen.base.BaseAdapter;
import com.albefen.databinding.ItemHomeMusicBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import network.UrlRequest;

import callback.LoadCallback;

import theme.ThemeColors;

public class HomeMusicAdapter extends BaseAdapter<HashMap<String, Object>> {
    
    /**
     * Position of the highlighted row; -1 matches no position, so no card is highlighted until
     * setSelection is called.
     */
    private int selected = -1;
    
    // Decodes a hex-encoded string that was chained with XOR.
    public static String stringDecrypt(String ciphertext, int key) {
        try {
            int length = ciphertext.length() / 2;
            char[] chars = ciphertext.toCharArray();
            byte[] bytes = new byte[length];
            // Each pair of characters becomes one byte: the first character's position in the
            // lookup alphabet gives the high nibble, the second's the low nibble; a trailing odd
            // character is dropped because the length is halved.
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "".indexOf(chars[offset]) << 4;
                int low = "".indexOf(chars[offset + 1]);
                bytes[index] = (byte) (high | low);
            }
            // With key 6, the value used at every call here, the mask is 6 ^ 0x16 = 0x10.
            byte mask = (byte) (key ^ 0x16);
            bytes[0] = (byte) (bytes[0] ^ 0x28);
            // Each byte is unchained using the previous byte, which is already decoded, so this
            // loop must run forward from index 1.
            for (int index = 1; index < length; index++) {
                bytes[index] = (byte) (bytes[index - 1] ^ bytes[index] ^ mask);
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public HomeMusicAdapter(ArrayList<HashMap<String, Object>> data) {
        super(data);
    }

    @Override
    public Class<? extends ViewBinding> onCreateView(ViewGroup parent, int viewType) {
        return ItemHomeMusicBinding.class;
    }

    @SuppressLint({"ResourceAsColor", ""})
    @Override
    public void onBindView(ViewBinding binding, HashMap<String, Object> item, int index, int viewType, ArrayList<HashMap<String, Object>> data) {
        ItemHomeMusicBinding itemBinding = (ItemHomeMusicBinding) binding;
        itemBinding.name.setText(String.valueOf(item.get(stringDecrypt("", 6))));
        itemBinding.artist.setText(String.valueOf(item.get(stringDecrypt("", 6))));
        // The request runs off the binding thread, so the text and card colors set below do not
        // wait for the network.
        Executors.newCachedThreadPool().execute(() -> {
            var request = new UrlRequest();
            // The request URL is one map value placed between a decoded prefix and a decoded
            // suffix.
            request.url = stringDecrypt("", 6).concat(String.valueOf(item.get(stringDecrypt("", 6)))).concat(stringDecrypt("", 6));
            request.getLoader().enqueue(new LoadCallback() {
                
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onSuccess(Object response) {
                    String result = (String) response;
                    try {
                        HashMap<String, Object> object = new Gson().fromJson(result, new TypeToken<HashMap<String, Object>>(){}.getType());
                        // Each of these two steps turns one nested value back into JSON and
                        // reparses it as a map, walking two levels down. If a level is missing,
                        // toJson gives "null", fromJson returns null, and the next get throws the
                        // NullPointerException caught below.
                        object = new Gson().fromJson(new Gson().toJson(object.get(decryptKey(""))), new TypeToken<HashMap<String, Object>>(){}.getType());
                        object = new Gson().fromJson(new Gson().toJson(object.get(decryptKey(""))), new TypeToken<HashMap<String, Object>>(){}.getType());
                        // The image is center-cropped at its original size, with a 300 ms
                        // cross-fade that fades the old drawable out as the new one fades in.
                        Glide.with(context).load(String.valueOf(object.get(decryptKey("")))).centerCrop().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).priority(Priority.IMMEDIATE).transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(itemBinding.image);
                    } catch (JsonSyntaxException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                // Decodes the hex-encoded keys of the response with a fixed XOR mask.
                public static String decryptKey(String ciphertext) {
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
                        // Unlike stringDecrypt, the mask here is fixed at 55 instead of being
                        // derived from a key, and the first byte is XORed with 0x66.
                        byte mask = (byte) 55;
                        bytes[0] = (byte) (bytes[0] ^ 0x66);
                        for (int index = 1; index < length; index++) {
                            bytes[index] = (byte) (bytes[index - 1] ^ bytes[index] ^ mask);
                        }
                        return new String(bytes, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return "";
                }

                @Override
                public void onError(Exception e) {
                }
            });
        });
        // Both branches set a color, so a recycled card never keeps a stale highlight. The
        // selected row gets the primary container color and all other rows get the surface variant
        // color.
        if (selected == index) {
            itemBinding.getRoot().setCardBackgroundColor(ThemeColors.getColor(context, R.attr.colorPrimaryContainer, 2131034812));
        } else {
            itemBinding.getRoot().setCardBackgroundColor(ThemeColors.getColor(context, R.attr.colorSurfaceVariant, 2131034817));
        }
        // Text colors are the same for every row whatever the selection.
        itemBinding.name.setTextColor(ThemeColors.getColor(context, R.attr.colorOnSurfaceVariant, 2131034797));
        itemBinding.artist.setTextColor(ThemeColors.getColor(context, R.attr.colorOnSurfaceVariant, 2131034797));
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelection(int position) {
        // Rebinding every row clears the old highlight and draws the new one in a single pass.
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position, HashMap<String, Object> item) {
        // Returning the position gives each row its own view type.
        return position;
    }

}

/*
 * Shows one playlist's detail screen: it sets up the bars and the collapsing toolbar, and wires
 * the back arrow to pop the navigation stack. When arguments are present, it puts a subtitle and a
 * header image from them on screen. It then starts getMusicList, which builds a request URL around
 * the list value and hands the response to MusicListCallback with this fragment. Every literal
 * string comes from stringDecrypt at runtime.
 */
package com.albefen.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.gyf.immersionbar.ImmersionBar;
import com.albefen.base.BaseFragment;
import com.albefen.databinding.FragmentPlaylistDetailBinding;

import network.RequestCall;
import network.UrlRequest;
import com.albefen.utils.UiHelper;

public class PlayListDetailFragment extends BaseFragment<FragmentPlaylistDetailBinding> {

    @Override
    public void lazyLoad() {

    }

    private static void navigateBack(View v) {
        Navigation.findNavController(v).navigateUp();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentPlaylistDetailBinding binding, FragmentActivity requireActivity) {
        ImmersionBar immersionBar = ImmersionBar.with(PlayListDetailFragment.this);
        immersionBar.transparentNavigationBar();
        immersionBar.titleBar(binding.toolbar);
        int uiMode = getResources().getConfiguration().uiMode;
        // Dark bar icons unless the night theme is active
        boolean isNightMode = uiMode != 0x21 ;
        immersionBar.statusBarDarkFont(isNightMode);
        immersionBar.navigationBarDarkIcon(isNightMode);
        immersionBar.init();
        binding.ctl.setTitle(stringDecrypt("", 30));
        binding.toolbar.setNavigationOnClickListener(v -> navigateBack(v));
        // Giving the header image a transition name lets a shared-element transition from the
        // previous screen land on it.
        binding.image.setTransitionName(stringDecrypt("", 30));
        UiHelper.setupList(binding.rv,0);
        if(getArguments()!=null){
            binding.ctl.setSubtitle(getArguments().getString(stringDecrypt("", 30)));
            Glide.get(context)
                    .getRequestManagerRetriever().get(context)
                    .load(getArguments().getString(stringDecrypt("", 30)))
                    .centerCrop()
                    .override(Integer.MIN_VALUE,Integer.MIN_VALUE)
                    .priority(Priority.IMMEDIATE)
                    .transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                    .into(binding.image);
            // Posting to the root view queues the request behind the current layout pass on the
            // main thread.
            binding.getRoot().post(()->getMusicList(getArguments().getString(stringDecrypt("", 30))));
        }

    }

    public void getMusicList(String list){
        // The URL is a decoded prefix, the list value, then a decoded suffix, sent with no extra
        // headers.
        UrlRequest request=new UrlRequest(stringDecrypt("", 30)+list+stringDecrypt("", 30),null);

        RequestCall object=new RequestCall(request);
        object.enqueue(new MusicListCallback(PlayListDetailFragment.this));
    }

    // Decodes a hex string and undoes the chained XOR encoding
    public static String stringDecrypt(String msg, int pwd) {
        // The input is hex-like, two characters per byte, taken from a lookup alphabet.
        try {
            // An odd trailing character is dropped by the integer division.
            int len = msg.length()/2;
            char[] chars = msg.toCharArray();
            byte[] bytes = new byte[len];
            for(int i=0;i<len;i++) {
                // The first character's index in the alphabet becomes the high nibble and the
                // second's the low nibble.
                int first = "".indexOf(chars[i*2]) << 4;
                int second = "".indexOf(chars[i*2+1]);
                bytes[i] = (byte) (first | second);
            }
            // The key byte comes from pwd; for pwd 30 it is 30 ^ 6 = 24.
            byte b = (byte) (pwd ^ 6);
            // The first byte is unmasked with a fixed constant alone.
            byte c = (byte)(bytes[0] ^ 0x2e);
            bytes[0]=c;
            // Each later byte is XORed with the key and the previous decoded byte, so decoding
            // must run left to right.
            for(int i=1;i<len;i++) {
                bytes[i] = (byte)(bytes[i] ^ c ^ b);
                c = bytes[i];
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // Any failure, such as a malformed input or an unknown charset name, is logged and
            // yields an empty string.
            e.printStackTrace();
            return "";
        }
    }
}

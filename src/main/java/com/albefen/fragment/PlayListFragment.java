/*
 * Shows a paged playlist with pull-to-refresh and load-more. lazyLoad starts an automatic refresh,
 * which fires the refresh listener set in onInitView. Refresh resets the offset to 1 and load-more
 * advances it by 30. Each request URL combines the offset with the id from the arguments and sends
 * the WebView default user agent as a header. The callbacks get this fragment and the binding, and
 * they read and replace the two result lists through the static accessors.
 */
package com.albefen.fragment;

import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;

import com.albefen.base.BaseFragment;
import com.albefen.databinding.FragmentPlaylistBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import network.RequestCall;
import network.UrlRequest;

public class PlayListFragment extends BaseFragment<FragmentPlaylistBinding> {
    private String id;
    /**
     * The offset sent in the URL: 1 on refresh, then 31, 61 and so on.
     */
    private int pageIndex=1;
    /**
     * Both lists are read and replaced by the request callbacks through the accessors below.
     */
    private ArrayList<HashMap<String,Object>> listmap=new ArrayList<>();
    private ArrayList<HashMap<String,Object>> listmap1=new ArrayList<>();

    @Override
    public void lazyLoad() {
        binding.srl.autoRefresh();
    }

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentPlaylistBinding binding, FragmentActivity requireActivity) {
        // Without arguments no listeners are set, so the refresh started by lazyLoad sends no
        // request.
        if(getArguments()!=null){
            id = getArguments().getString(stringDecrypt("", 92));
            // A large view cache keeps scrolled-off rows built, so they are not rebound.
            binding.rv.setItemViewCacheSize(9999);
            binding.srl.setOnRefreshListener(refreshLayout -> {
                pageIndex=1;
                UrlRequest request=new UrlRequest(stringDecrypt("", 92)+pageIndex+stringDecrypt("", 92)+id,
                        new LinkedHashMap<String,String>(){{put(stringDecrypt("", 92), WebSettings.getDefaultUserAgent(requireContext()));}});

                RequestCall object=new RequestCall(request);
                object.enqueue(new PlayListRefreshCallback(PlayListFragment.this,binding));
            });
            binding.srl.setOnLoadMoreListener(refreshLayout ->{
                pageIndex=pageIndex+30;
                UrlRequest request=new UrlRequest(stringDecrypt("", 92)+pageIndex+stringDecrypt("", 92)+id,
                        new LinkedHashMap<String,String>(){{put(stringDecrypt("", 92), WebSettings.getDefaultUserAgent(requireContext()));}});

                RequestCall object=new RequestCall(request);
                object.enqueue(new PlayListLoadMoreCallback(PlayListFragment.this,binding));
            });
        }
    }

    // Accessors used by the request callbacks
    public static ArrayList getListmap1(PlayListFragment fragment) {
        // Static accessors on raw ArrayList types, so callers get no element type checking.
        return fragment.listmap1;
    }

    public static void setListmap(PlayListFragment fragment, ArrayList listmap) {
        fragment.listmap = listmap;
    }

    public static ArrayList getListmap(PlayListFragment fragment) {
        return fragment.listmap;
    }

    public static void setListmap1(PlayListFragment fragment, ArrayList listmap1) {
        fragment.listmap1 = listmap1;
    }

    // Decodes a hex string and undoes the chained XOR encoding
    public static String stringDecrypt(String msg, int pwd) {
        // Same scheme as in PlayListDetailFragment but with other constants, so strings encoded
        // for one do not decode in the other.
        try {
            int len = msg.length()/2;
            char[] chars = msg.toCharArray();
            byte[] bytes = new byte[len];
            for(int i=0;i<len;i++) {
                int first = "".indexOf(chars[i*2]) << 4;
                int second = "".indexOf(chars[i*2+1]);
                bytes[i] = (byte) (first | second);
            }
            // For pwd 92 the key byte is 92 ^ 0x61 = 61.
            byte b = (byte) (pwd ^ 0x61);
            byte c = (byte)(bytes[0] ^ 0x48);
            bytes[0]=c;
            for(int i=1;i<len;i++) {
                bytes[i] = (byte)(bytes[i] ^ c ^ b);
                c = bytes[i];
            }
            return new String(bytes, "");
        } catch (Exception e) {
            // A failure is logged and decoding falls back to an empty string.
            e.printStackTrace();
            return "";
        }
    }
}

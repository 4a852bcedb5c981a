/*
 * Home tab fragment that sends network requests and wires one navigation button. When the view is
 * set up it requests one play list by id, handing the result to a PlayListInitCallback that holds
 * both the fragment and the binding, and connects newGo to a NavigationClickListener. When
 * lazyLoad runs it requests hot artists, a list and a new song list, each enqueued separately so
 * their callbacks can finish in any order. All URLs, header names and the play list id come from
 * stringDecrypt.
 */
package com.albefen.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.albefen.R;
import com.albefen.activity.NavigationClickListener;
import com.albefen.base.BaseFragment;
import com.albefen.databinding.FragmentHomeOneBinding;

import java.util.LinkedHashMap;
import network.RequestCall;
import network.UrlRequest;

public class HomeOneFragment extends BaseFragment<FragmentHomeOneBinding> {
    /**
     * Sends its request with no headers, unlike the other three requests.
     */
    private void getHotArtist() {
        String url = stringDecrypt("",126);
        UrlRequest request = new UrlRequest(url, null);
        RequestCall albumManager = new RequestCall(request);
        albumManager.enqueue(new HotArtistCallback(this));
    }

    private void getList() {
        String url = stringDecrypt("",126);
        String keyCookie = stringDecrypt("",126);
        // requireContext throws IllegalStateException if the fragment is not attached when this
        // runs.
        String userAgent = WebSettings.getDefaultUserAgent(requireContext());

        // 构建请求头
        LinkedHashMap headers = new LinkedHashMap<>();
        // The decoded header name is paired with the WebView default user agent as its value.
        headers.put(keyCookie, userAgent);

        UrlRequest request = new UrlRequest(url, headers);
        RequestCall albumManager = new RequestCall(request);
        // enqueue hands the work off; the response reaches PlayListCallback, which holds this
        // fragment.
        albumManager.enqueue(new PlayListCallback(this));
    }

    private void getNewSongList() {
        String url = stringDecrypt("",126);
        String keyCookie = stringDecrypt("",126);
        String userAgent = WebSettings.getDefaultUserAgent(requireContext());

        // 构建请求头
        LinkedHashMap headers = new LinkedHashMap<>();
        headers.put(keyCookie, userAgent);

        UrlRequest request = new UrlRequest(url, headers);
        RequestCall albumManager = new RequestCall(request);
        albumManager.enqueue(new NewSongListCallback(this));
    }

    private void getPlayList(String id,PlayListListener listener) {
        // The id is appended to the decoded base URL with no separator or encoding added.
        String url = stringDecrypt("",126)+id;
        String keyCookie = stringDecrypt("",126);
        // Uses the context field from BaseFragment rather than requireContext as the other
        // requests do.
        String userAgent = WebSettings.getDefaultUserAgent(context);

        // 构建请求头
        LinkedHashMap headers = new LinkedHashMap<>();
        headers.put(keyCookie, userAgent);

        UrlRequest request = new UrlRequest(url, headers);
        RequestCall albumManager = new RequestCall(request);
        // The caller's listener gets the response, so each caller supplies its own handling.
        albumManager.enqueue(new PlayListResponseCallback(listener));
    }

    @Override
    public void onInitView(Bundle savedInstanceState,FragmentHomeOneBinding binding, FragmentActivity activity) {
        // The binding travels with the callback so it can fill the views when the response
        // arrives.
        getPlayList(stringDecrypt("",126),new PlayListInitCallback(this,binding));
        binding.newGo.setOnClickListener(new NavigationClickListener(2));
    }
    /**
     * Static so a click listener can navigate with only the clicked view; findNavController throws
     * if that view has no NavController above it.
     */
    public static void onNavigateClick(View view) {
        NavController navController = Navigation.findNavController(view);
        navController.navigate(R.id.cloudMusicComposeFragment);
    }

    /**
     * Issues three requests back to back without waiting for any of them to finish.
     */
    @Override
    public void lazyLoad() {
        getHotArtist();
        getList();
        getNewSongList();
    }

    public static String stringDecrypt(String varargType,int i){try { int length=varargType.length()/2;char []chars=varargType.toCharArray();byte [] ivec=new byte[length];for (int j=0;j<length;j++){ivec[j]=(byte)("".indexOf(chars[(j*2)+1])|"".indexOf(chars[(j*2)])<<4);}byte keyB=(byte)(i^0x7b);byte keyA=(byte)(ivec[0]^0x19);ivec[0]=keyA;for (int j=1;j<length;j++){keyA=(byte)(keyA^ivec[j]^keyB);ivec[j]=keyA;} return new String(ivec,"");}catch (Exception e){e.printStackTrace();} return ""; }
}

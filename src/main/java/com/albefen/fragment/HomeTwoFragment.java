/*
 * Sets up a collapsing toolbar screen and loads a recommended tag list. onInitView configures
 * transparent system bars, sets the title and subtitle and posts getRcmTagList to the root view.
 * RcmTagCallback receives this fragment and can reach the fragments and strings lists through the
 * static accessors, which hand out the fragment's own lists. lazyLoad does nothing, so loading
 * starts only from onInitView or loadRcmTagList.
 */
package com.albefen.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.albefen.R;
import com.albefen.activity.NavigationClickListener;
import com.albefen.adapter.MusicAdapter;
import com.albefen.base.BaseFragment;
import com.albefen.databinding.FragmentHomeTwoBinding;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import network.RequestCall;
import network.UrlRequest;

public class HomeTwoFragment extends BaseFragment<FragmentHomeTwoBinding> {
    /**
     * Both lists start empty and this class never adds to them; other code reaches them through
     * getFragments and getStrings.
     */
    private ArrayList<Fragment> fragments=new ArrayList();
    private ArrayList<String> strings=new ArrayList();
    public MusicAdapter musicAdapter;

    @Override
    public void onInitView(Bundle savedInstanceState, FragmentHomeTwoBinding binding, FragmentActivity activity) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentNavigationBar();
        immersionBar.titleBar(binding.toolbar);
        // 33 equals Configuration.UI_MODE_NIGHT_YES (0x20) plus UI_MODE_TYPE_NORMAL (0x01); only
        // that exact value keeps light icons, and any other uiMode requests dark ones.
        immersionBar.statusBarDarkFont(getResources().getConfiguration().uiMode != 33);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        // The settings made above are applied by init, so it comes after them.
        immersionBar.init();
        binding.ctl.setTitle(stringDecrypt("",4));
        // The subtitle is a decoded prefix with the app name from resources appended.
        binding.ctl.setSubtitle(stringDecrypt("",4)+ getString(R.string.app_name));
        binding.toolbar.setNavigationOnClickListener(new NavigationClickListener(3));
        // Posting defers the request until the root view's queue runs it, after onInitView has
        // returned.
        binding.getRoot().post(() -> getRcmTagList());
    }

    @Override
    public void lazyLoad() {

    }
    public void getRcmTagList() {
        String url = stringDecrypt("",4);
        String keyCookie = stringDecrypt("",4);
        // requireContext throws IllegalStateException if the fragment has been detached before the
        // posted task runs.
        String userAgent = WebSettings.getDefaultUserAgent(requireContext());

        // 构建请求头
        LinkedHashMap headers = new LinkedHashMap<>();
        headers.put(keyCookie, userAgent);

        UrlRequest request = new UrlRequest(url, headers);
        RequestCall albumManager = new RequestCall(request);
        albumManager.enqueue(new RcmTagCallback(this));
    }
    /**
     * Static entry that lets code holding only a fragment reference send the tag request again.
     */
    public static void loadRcmTagList(HomeTwoFragment fragment){
        fragment.getRcmTagList();
    }
    /**
     * Returns the fragment's own list, so changes the caller makes are seen by the fragment.
     */
    public static ArrayList getFragments(HomeTwoFragment fragment) {
        return fragment.fragments;
    }
    public static ArrayList getStrings(HomeTwoFragment fragment) {
        return fragment.strings;
    }
    /**
     * Static so a click listener can pop the back stack using only the clicked view.
     */
    public static void onNavigateUpClick(View view) {
        Navigation.findNavController(view).navigateUp();
    }
    /**
     * Same decoding scheme as the other files with constants of its own; on any exception it
     * prints the trace and returns an empty string.
     */
    public static String stringDecrypt(String varargType,int i){try { int length=varargType.length()/2;char []chars=varargType.toCharArray();byte [] ivec=new byte[length];for (int j=0;j<length;j++){ivec[j]=(byte)("".indexOf(chars[(j*2)+1])|"".indexOf(chars[(j*2)])<<4);}byte keyB=(byte)(i^0x61);byte keyA=(byte)(ivec[0]^0x13);ivec[0]=keyA;for (int j=1;j<length;j++){keyA=(byte)(keyA^ivec[j]^keyB);ivec[j]=keyA;} return new String(ivec,"");}catch (Exception e){e.printStackTrace();} return ""; }

}

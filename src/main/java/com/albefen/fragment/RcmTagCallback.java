/*
 * Builds HomeTwoFragment's tabbed pages from a tag reply: it reads two lists of maps, adds one
 * PlayListFragment per entry of the first with that entry's value passed as a string argument,
 * adds one title per entry of the second, then sets a PagerAdapter on viewPager and links the tab
 * layout to it.
 */
package com.albefen.fragment;

import android.os.Bundle;

import com.albefen.adapter.PagerAdapter;
import com.albefen.utils.Replies;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;

/**
 * The playlist square's tags: one PlayListFragment page per tag of the first list, the tab
 * titles from the second.
 */
public class RcmTagCallback extends LoadCallback {
    private final HomeTwoFragment fragment;

    public RcmTagCallback(HomeTwoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        try {
            String key = HomeTwoFragment.stringDecrypt("", 4);
            HashMap<String, Object> map = Replies.read(result, new TagReplyToken());
            ArrayList<HashMap<String, Object>> tags = Replies.read(map.get(key), new TagListToken());
            ArrayList<HashMap<String, Object>> titles = Replies.read(map.get(HomeTwoFragment.stringDecrypt("", 4)), new TagTitleListToken());
            for (HashMap<String, Object> tag : tags) {
                Bundle args = new Bundle();
                // String.valueOf turns a missing value into the text "null" instead of throwing.
                args.putString(PlayListFragment.stringDecrypt("", 92), String.valueOf(tag.get(key)));
                PlayListFragment page = new PlayListFragment();
                page.setArguments(args);
                HomeTwoFragment.getFragments(fragment).add(page);
            }
            for (HashMap<String, Object> title : titles) {
                HomeTwoFragment.getStrings(fragment).add(String.valueOf(title.get(key)));
            }
            fragment.binding.viewPager.setAdapter(new PagerAdapter(fragment.getChildFragmentManager(),
                    fragment.getViewLifecycleOwner().getLifecycle(), HomeTwoFragment.getFragments(fragment)));
            // Each tab's text is taken by position from the titles list, so there must be a title
            // for every page; fewer titles make get throw when that tab is created.
            new TabLayoutMediator(fragment.binding.tab, fragment.binding.viewPager,
                    (tab, position) -> tab.setText((String) HomeTwoFragment.getStrings(fragment).get(position))).attach();
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}

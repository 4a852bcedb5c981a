/*
 * Builds PlayListAllActivity's tabbed pager from a tag reply. Each entry of one list becomes a
 * PlayListFragment whose argument is that entry's value, and each entry of another list adds a tab
 * title. Both are appended to lists kept in the activity, and the pager adapter and
 * TabLayoutMediator are then set up over them.
 */
package com.albefen.activity;

import android.os.Bundle;

import com.albefen.adapter.PagerAdapter;
import com.albefen.fragment.PlayListFragment;
import com.albefen.utils.Replies;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;

/**
 * The playlist tags: one PlayListFragment page per tag of the first list, the tab titles from the second.
 */
public class RcmTagListCallback extends LoadCallback {
    private final PlayListAllActivity activity;

    public RcmTagListCallback(PlayListAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            String key = PlayListAllActivity.stringDecrypt("", 27);
            HashMap<String, Object> map = Replies.read(result, new TagReplyToken());
            ArrayList<HashMap<String, Object>> tags = Replies.read(map.get(key), new TagListToken());
            // Titles are read from the entry named by the same stringDecrypt call and arguments as
            // the tags.
            ArrayList<HashMap<String, Object>> titles = Replies.read(map.get(PlayListAllActivity.stringDecrypt("", 27)), new TagTitleListToken());
            for (HashMap<String, Object> tag : tags) {
                Bundle args = new Bundle();
                args.putString(PlayListFragment.stringDecrypt("", 92), String.valueOf(tag.get(key)));
                PlayListFragment fragment = new PlayListFragment();
                fragment.setArguments(args);
                PlayListAllActivity.getFragments(activity).add(fragment);
            }
            for (HashMap<String, Object> title : titles) {
                PlayListAllActivity.getStrings(activity).add(String.valueOf(title.get(key)));
            }
            activity.binding.viewPager.setAdapter(new PagerAdapter(activity.getSupportFragmentManager(),
                    activity.getLifecycle(), PlayListAllActivity.getFragments(activity)));
            // The tab at each position takes the title at that position, so the title list must be
            // at least as long as the fragment list or get throws IndexOutOfBoundsException.
            new TabLayoutMediator(activity.binding.tab, activity.binding.viewPager,
                    (tab, position) -> tab.setText(PlayListAllActivity.getStrings(activity).get(position))).attach();
        } catch (RuntimeException e) {
            // onError does nothing, so a failure leaves whatever fragments and titles were already
            // appended and sets no pager adapter.
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
    }
}

/*
 * Appends the next page of a search reply to SearchDetailActivity's song list and tells its
 * adapter about the added rows, after closing the load-more as done.
 */
package com.albefen.activity;

import com.albefen.utils.Replies;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;

/**
 * The next page of a search, added to the end of the list; closes the load-more.
 */
public class SearchMoreCallback extends LoadCallback {
    private final SearchDetailActivity activity;

    public SearchMoreCallback(SearchDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        activity.binding.srl.finishLoadMore();
        try {
            HashMap<String, Object> map = Replies.read(result, new SearchMoreReplyToken());
            ArrayList<HashMap<String, Object>> more = Replies.read(map.get(SearchDetailActivity.stringDecrypt("", 8)), new SearchMoreListToken());
            // The old size is the first new position: with 20 rows and 10 more, rows 20 to 29 are
            // reported inserted. If getMusicAdapter returns null, the NullPointerException is
            // caught and the load-more is closed as failed.
            int start = SearchDetailActivity.getListmap(activity).size();
            SearchDetailActivity.getListmap(activity).addAll(more);
            SearchDetailActivity.getMusicAdapter(activity).notifyItemRangeInserted(start, more.size());
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        activity.binding.srl.finishLoadMore(false);
    }
}

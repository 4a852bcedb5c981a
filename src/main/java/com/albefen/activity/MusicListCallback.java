/*
 * Fills a detail screen's RecyclerView with songs from a reply, for whichever of the two screens
 * it was built with. The other field stays null, and the artistActivity null check picks the
 * branch. The artist branch hides the progress dialog and reads three levels deep; the list branch
 * closes the pull-to-refresh and keeps the new adapter in the activity. Runtime errors while
 * reading go to onError, which closes the same indicator, as a failure in the list case.
 */
package com.albefen.activity;

import com.albefen.adapter.MusicListAdapter;
import com.albefen.utils.Replies;

import java.util.ArrayList;
import java.util.HashMap;

import callback.LoadCallback;
import util.UrlDecryptor;

/**
 * The songs of an artist (ArtistDetailActivity) or of a list (ListDetailActivity).
 */
public class MusicListCallback extends LoadCallback {
    private ArtistDetailActivity artistActivity;
    private ListDetailActivity listActivity;

    public MusicListCallback(ArtistDetailActivity activity) {
        this.artistActivity = activity;
    }

    public MusicListCallback(ListDetailActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            if (artistActivity != null) {
                UrlDecryptor.progressDialog.dismiss();
                // The same key is used at all three levels of the artist reply.
                String key = ArtistDetailActivity.stringDecrypt("", 50);
                HashMap<String, Object> map = Replies.read(result, new ArtistSongsReplyToken());
                HashMap<String, Object> artist = Replies.read(map.get(key), new ArtistSongsMapToken());
                ArrayList<HashMap<String, Object>> songs = Replies.read(artist.get(key), new ArtistSongListToken());
                artistActivity.binding.rv.setAdapter(new MusicListAdapter(songs));
            } else {
                listActivity.binding.srl.finishRefresh();
                HashMap<String, Object> map = Replies.read(result, new ListSongsReplyToken());
                ArrayList<HashMap<String, Object>> songs = Replies.read(map.get(ListDetailActivity.stringDecrypt("", 27)), new ListSongListToken());
                // Stored before being set on the view, so later lookups through getMusicAdapter
                // find this adapter.
                ListDetailActivity.setMusicAdapter(listActivity, new MusicListAdapter(songs));
                listActivity.binding.rv.setAdapter(ListDetailActivity.getMusicAdapter(listActivity));
            }
        } catch (RuntimeException e) {
            onError(e);
        }
    }

    @Override
    public void onError(Exception e) {
        if (artistActivity != null) {
            UrlDecryptor.progressDialog.dismiss();
        } else {
            listActivity.binding.srl.finishRefresh(false);
        }
    }
}

/*
 * Turns a batch of session records into JSON, persists the batch through StatStorage, appends it
 * to the storage's pending array in memory and then flushes the storage. The constructor only
 * stores its inputs; all the work happens in run.
 */
package app.stat.device;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadTask
implements Runnable {
    public final Context context;
    public final ArrayList<SessionRecord> records;
    public final StatStorage store;

    public UploadTask(StatStorage statStorage, Context context, ArrayList<SessionRecord> records) {
        this.store = statStorage;
        this.context = context;
        this.records = records;
    }

    @Override
    public final void run() {
        StatStorage statStorage = this.store;
        Context context = this.context;
        // A null context, a null list or an empty list ends the run without flushing.
        if (context == null) {
            return;
        }
        ArrayList<SessionRecord> list = this.records;
        if (list != null) {
            if (list.size() == 0) {
                return;
            }
            JSONArray jsonArray = new JSONArray();
            for (SessionRecord sessionRecord : list) {
                // The record name goes through StringCipher.codec in mode 2 before it is written.
                String name = StringCipher.codec.apply(2, sessionRecord.name);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", name);
                    jsonObject.put("s", sessionRecord.start);
                    jsonObject.put("e", sessionRecord.end);
                    jsonObject.put("user", sessionRecord.user ? 1 : 0);
                }
                catch (Exception exception) {
                    // A record whose JSON build fails is skipped, not uploaded.
                    jsonObject = null;
                }
                if (jsonObject == null) continue;
                jsonArray.put(jsonObject);
            }
            // With no pending array, or a batch in which every record failed, persisting and
            // merging are skipped, but the storage is still flushed.
            if (statStorage.pending != null && jsonArray.length() != 0) {
                // compact runs only when persist reports success, while the batch is merged into
                // pending either way; if the merge fails partway, the objects already appended
                // stay.
                if (statStorage.persist(jsonArray.toString())) {
                    statStorage.compact(context);
                }
                JSONArray pending = statStorage.pending;
                if (pending != null) {
                    try {
                        int index = 0;
                        while (index < jsonArray.length()) {
                            pending.put(jsonArray.getJSONObject(index));
                            ++index;
                        }
                    }
                    catch (Exception exception) {
                        // partially merged records are kept
                    }
                }
            }
            statStorage.flush(context);
        }
    }
}

/*
 * uploadNotes relies on ObjectSync.upload, then records each temporary-to-server id pair as a
 * "note_key" object, which updateNoteKeys later passes to deleteTempEntry and removes. deleteNotes
 * posts one delete per queued id, and downloadNotes is an incremental ObjectSync download. The
 * singleton holds no state.
 */
package app.sync2;

import common.AppConstants;
import common.HttpClient;
import common.HttpResponse;
import data.DatabaseHelper;
import services.AppServices;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's notes. New notes ("temp_note") go up and the id the portal gives each is remembered ("note_key")
 * until updateNoteKeys moves the note's links to it; deleted notes ("temp_notedelete", id = the note's id) are
 * deleted on the portal; then notes changed elsewhere come down.
 */
public class NotesSync {

    private static final NotesSync instance = new NotesSync();

    public static NotesSync getInstance() {
        return instance;
    }

    public void uploadNotes() {
        JSONObject sent = ObjectSync.upload("note");
        for (Iterator<String> ids = sent.keys(); ids.hasNext(); ) {
            String tempId = ids.next();
            // The temporary id is the key and the server's id the content, e.g. t1 stored with
            // content 42.
            DatabaseHelper.saveContent("note_key", tempId, "content", sent.optString(tempId), false, "");
        }
    }

    public void deleteNotes() {
        try {
            JSONArray deleted = new JSONArray(DatabaseHelper.getTempObjects("temp_notedelete"));
            String uid = AppServices.getInstance().getSession().getUserID();
            for (int i = 0; i < deleted.length(); i++) {
                String id = deleted.getJSONObject(i).getString("object_id");
                // The note id travels in the query after url's own parameters; the body is empty.
                HttpResponse response = new HttpClient().post(ObjectSync.url("note", "delete", uid) + "&id=" + id, "");
                // A 404 counts as done because the note is already gone on the portal. Any other
                // status keeps the queue entry for the next pass.
                if (response.getStatusCode() == HttpResponse.STATUS_OK || response.getStatusCode() == HttpResponse.STATUS_NOT_FOUND) {
                    DatabaseHelper.deleteObject("temp_notedelete", id);
                    DatabaseHelper.deleteObject("note", id);
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("NotesSync deleteNotes " + e.getMessage());
        }
    }

    public void downloadNotes() {
        ObjectSync.download("note", false);
    }

    public void updateNoteKeys() {
        try {
            JSONArray keys = new JSONArray(DatabaseHelper.getTempObjects("note_key"));
            for (int i = 0; i < keys.length() && !AppConstants.AppFlags.syncStopped; i++) {
                JSONObject key = keys.getJSONObject(i);
                // A key is dropped only after deleteTempEntry returned. An exception ends the loop
                // with the remaining keys kept, and a sync stop leaves them for the next pass.
                DatabaseHelper.deleteTempEntry(key.getString("object_value"), key.getString("object_id"));
                DatabaseHelper.deleteObject("note_key", key.getString("object_id"));
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error("NotesSync updateNoteKeys " + e.getMessage());
        }
    }
}

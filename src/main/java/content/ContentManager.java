/*
 * Readies local content for a sync pass: initializeContent opens the databases and makes the
 * content folder, and refreshContentState deletes the files ContentDeleter queued.
 */
package content;

import app.database.Database;
import common.AppConstants;
import common.ContentDeleter;

import java.io.File;

/** Prepares the local content for a sync pass: the databases open, the content folder there, deleted content gone. */
public class ContentManager {

    public void initializeContent() {
        // Done first, so later queries in the pass find the databases open.
        Database.open();
        new File(AppConstants.Storage.getRootDir(), "content").mkdirs();
    }

    public void refreshContentState() {
        ContentDeleter.deletePendingContent();
    }
}

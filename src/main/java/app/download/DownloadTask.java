/*
 * Downloads one file for a pending record and tracks running downloads in a static map shared by
 * all tasks. markActive stores an id with "0" when it is queued, run replaces that with the worker
 * thread id, and the finally block removes it, telling SyncManager once the map is empty. The
 * pending record is removed only on success or on a rejected URL or path.
 */
package app.download;

import common.AppConstants;
import fh.DownloadHelper;

import java.io.File;
import java.util.HashMap;

import sync.SyncManager;
import services.AppServices;

public class DownloadTask implements Runnable
{
	private final String serverUrl;
	private final String localPath;
	private final String downloadId;
	/**
	 * Empty means no task holds the placeholder claim; the task that set it resets it in its
	 * finally block.
	 */
	private static String pendingId = "";
	public static HashMap activeDownloads = new HashMap();

	public static void markActive(String id)
	{
		synchronized (activeDownloads)
		{
			activeDownloads.put(id, "0");
		}
	}

	public static boolean isActive(String id)
	{
		synchronized (activeDownloads)
		{
			return activeDownloads.containsKey(id);
		}
	}

	public DownloadTask(String serverUrl, String localPath, String id)
	{

		Thread.currentThread().setName("BACKGROUND_THREAD");
		this.serverUrl = serverUrl;
		this.localPath = localPath;
		this.downloadId = id;
	}

	@Override
	public void run()
	{

		try
		{
			Thread.currentThread().setName("BACKGROUND_THREAD");
			// the placeholder image is fetched by a single task only
			if(localPath != null && localPath.contains("movie_default.png"))
			{
				// If the placeholder file already exists, or another task has already claimed it,
				// this task drops its pending record and returns. The finally block still removes
				// its active entry. The check and the claim hold the lock the release takes.
				synchronized (activeDownloads)
				{
					if(new File(localPath).exists() || pendingId.length() > 0)
					{
						DownloadHelper.removePending(this.downloadId, "FILEDOWNLOAD");
						return;
					}
					else
					{
						pendingId = this.downloadId;
					}
				}

			}
			synchronized (activeDownloads)
			{
				activeDownloads.put(this.downloadId, String.valueOf(Thread.currentThread().getId()));
			}

			// Returning here keeps the pending record, and the finally block still clears the
			// active entry.
			if (AppConstants.AppFlags.downloadsDisabled)
			{
				return;
			}
			if (serverUrl.contains("http") == false)
			{
				AppServices.getInstance().getLogger().info("file download url " + serverUrl + " is not proper.");
				DownloadHelper.removePending(this.downloadId, "FILEDOWNLOAD");
				return;
			}
			if (localPath.contains("null") || localPath.contains("null") == true)
			{
				AppServices.getInstance().getLogger().info("file local url " + localPath + " is not proper.");
				DownloadHelper.removePending(this.downloadId, "FILEDOWNLOAD");

				return;
			}

			// A false result leaves the record pending, so a later downloadPending call submits it
			// again.
			if (DownloadHelper.downloadFile(serverUrl, localPath, this.downloadId))
			{
				AppServices.getInstance().getLogger().info(serverUrl + " form downloaded successfully");
				DownloadHelper.removePending(this.downloadId, "FILEDOWNLOAD");
			}

		}
		catch (Exception e)
		{
			AppServices.getInstance().getLogger().error(" Exception in download service thread " + e.getMessage());
		}
		finally
		{
			synchronized (activeDownloads)
			{
				if(pendingId != null && pendingId.equals(this.downloadId))
				{
					pendingId = "";
				}
				activeDownloads.remove(this.downloadId);
				// Checked under the same lock as the removal, so with two tasks running only the
				// second to finish makes the call.
				if(activeDownloads.isEmpty())
					SyncManager.getInstance().onAllDownloadsFinished();
			}
		}

	}
}

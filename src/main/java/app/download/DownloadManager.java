/*
 * Queues pending file downloads onto a thread pool whose sizes come from the shared config store.
 * downloadPending reads the pending list, starts the foreground notification and submits one
 * DownloadTask per id not already marked active, holding a lock so overlapping calls run one at a
 * time. shutdown stops the pool from taking new tasks.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.DownloadForegroundService;

import fh.CancelToken;
import common.ConfigStore;
import fh.DownloadHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import services.AppServices;

public class DownloadManager
{
	private int minThreads;
	private int maxThreads;
	private int keepAliveTime;
	private ConfigStore config;
	private BlockingQueue taskQueue;
	private ThreadPoolExecutor executor;
	private Object lock = new Object();
	public DownloadManager()
	{
		config = ConfigStore.getInstance();

		// An empty value falls back to the default; any other value must parse as an int, or
		// parseInt throws NumberFormatException out of the constructor.
		if (config.getValue("downloadminthread").isEmpty())
		{
			minThreads = 1;
		}
		else
		{
			minThreads = Integer.parseInt(config.getValue("downloadminthread"));
		}
		if (config.getValue("downloadmaxthread").isEmpty())
		{
			maxThreads = 2;
		}
		else
		{
			maxThreads = Integer.parseInt(config.getValue("downloadmaxthread"));
		}
		if (config.getValue("keepalivetime").isEmpty())
		{
			keepAliveTime = 10;
		}
		else
		{
			keepAliveTime = Integer.parseInt(config.getValue("keepalivetime"));
		}
		taskQueue = new LinkedBlockingQueue();
		// Keep-alive is in milliseconds, so the default 10 means ten milliseconds. Because the
		// queue is unbounded, tasks wait in it once minThreads threads are busy.
		executor = new ThreadPoolExecutor(minThreads, maxThreads, keepAliveTime, TimeUnit.MILLISECONDS, taskQueue);
	}

	public boolean downloadPending()
	{
		synchronized (lock)
		{

			try
			{
				Thread.currentThread().setName("BACKGROUND_THREAD");
				JSONArray pendingDownloads = DownloadHelper.getPendingDownloads();
				// Returns false only when nothing is pending; every later path, including a caught
				// exception, returns true.
				if(pendingDownloads.length()==0)
					return false;
				startNotification(pendingDownloads.length());
				CancelToken token = AppServices.getInstance().getCancelToken();
				// The cancel token is checked before each entry, so cancelling stops further
				// submissions but not tasks already queued.
				for (int i = 0; i < pendingDownloads.length() && token.isCancelled() == false; i++)
				{
					JSONObject pending = (JSONObject) pendingDownloads.get(i);
					String id = pending.getString("id");
					String serverUrl = pending.getString("server_url");
					String localPath = pending.getString("local_url");
					Thread.sleep(500);
					if(DownloadTask.isActive(id))
						continue;
					// Marking before the task runs makes a later call skip this id while its task
					// is still waiting in the queue.
					DownloadTask.markActive(id);
					Runnable task = new DownloadTask(serverUrl, localPath, id);
					executor.execute(task);
				}
			}
			catch (Exception e)
			{
				AppServices.getInstance().getLogger().error(" CLASSNAME : Download file task " + e.getMessage());
			}
			return true;
		}

	}

	/** Shows the download notification (a foreground service) while the pending files download. */
	private static void startNotification(int count)
	{
		Context context = CoreApplication.getAppContext();
		// For example, a count of 1 gives "Downloading 1 file" and a count of 3 gives "Downloading
		// 3 files".
		DownloadForegroundService.setNotificationTitle("Downloading " + count + (count == 1 ? " file" : " files"));
		DownloadForegroundService.setNotificationUrl(DownloadForegroundService.notificationUrl);
		ContextCompat.startForegroundService(context, new Intent(context, DownloadForegroundService.class));
	}

	public void shutdown()
	{
		// After shutdown, queued tasks still run but execute rejects new ones, and downloadPending
		// logs that rejection from its catch block.
		if (executor.isShutdown() == false)
			executor.shutdown();
	}
}

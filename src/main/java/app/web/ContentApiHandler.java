/*
 * Answers content API requests. It reads parameters from the query string, parsing the body first
 * for POST, decodes them and splits them into a key/value map. It then picks a branch by matching
 * the path against fixed strings and route names built from ConfigStore object-type names. Most
 * branches fetch JSON text from ContentRepository or DatabaseHelper and send it as a 200 text
 * response, while the download branch sends a file. Requests without parameters and unmatched
 * paths return null, and any exception becomes an error response.
 */
package app.web;

import common.ConfigStore;
import common.StringUtils;

import fh.DownloadHelper;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;

import content.ContentRepository;
import data.DatabaseHelper;
import server.HttpServer;
import server.RequestContext;
import server.RequestHandler;
import server.ResponseFactory;
import services.AppServices;

public class ContentApiHandler implements RequestHandler
{
    ConfigStore config = ConfigStore.getInstance();

    @Override
    public HttpServer.Response handle(String path, HttpServer.Session request, RequestContext context)
    {
        HttpServer.Response response = null;
        try
        {
            // Stays null when there is no query string, which makes the method return null.
            String requestParams = null;

            if(request.getQueryString() != null)
            {
                requestParams = request.getQueryString();
            }

            // For POST the body is parsed first and the query string is read again afterwards, so
            // parameters reach this handler only through getQueryString().
            if (HttpServer.Method.POST.equals(request.getMethod()))
            {
                HashMap<String, String> filesMap = new HashMap<>();
                request.parseBody(filesMap);
                requestParams = request.getQueryString();
            }

            // A request without parameters is left to the other handlers.
            if(requestParams != null && requestParams.length() > 0)
            {
                // The whole string is decoded as UTF-8 once, before StringUtils.parseQueryString
                // splits it into a map.
                requestParams = URLDecoder.decode(requestParams,"UTF8");
                HashMap<String,String> params = StringUtils.parseQueryString(requestParams);
                ContentRepository repository = new ContentRepository();
                // nid is the object id or parent id in most branches and is passed on as null when
                // absent.
                String objectId = params.get("nid");
                String jsonData = "";

                // Branches are tested in order and most use contains(), so the first route whose
                // text appears anywhere in the path wins. Renaming an OBJECT_* setting changes
                // which URLs match.
                if(path.contains("getmodifiedobjectbytype"))
                {
                    jsonData = repository.getModifiedObjectsByType(params.get("type"));
                }
                else if(path.contains("/api/getfolderfromid"))
                {
                    // folder lookups answer with an empty body
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_CATEGORY")+"fromid"))
                {
                    // Fetches one object of the configured category type by nid; the course,
                    // chapter and video branches repeat this pattern.
                    jsonData = DatabaseHelper.getObjectById(ConfigStore.getInstance().getValue("OBJECT_CATEGORY"),objectId,"content");
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_COURSE")+"fromid"))
                {
                    jsonData = DatabaseHelper.getObjectById(ConfigStore.getInstance().getValue("OBJECT_COURSE"),objectId,"content");
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_CHAPTER")+"fromid"))
                {
                    jsonData = DatabaseHelper.getObjectById(ConfigStore.getInstance().getValue("OBJECT_CHAPTER"),objectId,"content");
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_VIDEO")+"fromid"))
                {
                    jsonData = DatabaseHelper.getObjectById(ConfigStore.getInstance().getValue("OBJECT_VIDEO"),objectId,"content");
                }
                else if(path.contains("/api/getall"+ConfigStore.getInstance().getValue("OBJECT_CATEGORIES")))
                {
                    String groupId = params.get("groupid");
                    jsonData = DatabaseHelper.getAllObjects(ConfigStore.getInstance().getValue("OBJECT_CATEGORIES"),groupId);
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_COURSE")+"sfor"+ConfigStore.getInstance().getValue("OBJECT_CATEGORIES")))
                {
                    String groups = params.get("groups");
                    // A missing groups parameter throws here, and the catch turns that into
                    // "Failed to get content". An empty value falls back to all course children of
                    // the nid category.
                    if(groups.length() > 0)
                    {
                        jsonData = repository.getObjectsForGroups(groups,ConfigStore.getInstance().getValue("OBJECT_CATEGORIES"),objectId,ConfigStore.getInstance().getValue("OBJECT_COURSE"));
                    }
                    else
                    jsonData = repository.getChildObjects(ConfigStore.getInstance().getValue("OBJECT_CATEGORIES"),objectId,ConfigStore.getInstance().getValue("OBJECT_COURSE"));
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_CHAPTER")+"sfor"+ConfigStore.getInstance().getValue("OBJECT_COURSE")))
                {
                    // getChildObjects takes the parent type, the parent id and the child type;
                    // here it returns the chapters of course nid.
                    jsonData = repository.getChildObjects(ConfigStore.getInstance().getValue("OBJECT_COURSE"),objectId,ConfigStore.getInstance().getValue("OBJECT_CHAPTER"));
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_VIDEO")+"sfor"+ConfigStore.getInstance().getValue("OBJECT_CHAPTER")))
                {
                    jsonData = repository.getChildObjects(ConfigStore.getInstance().getValue("OBJECT_CHAPTER"),objectId,ConfigStore.getInstance().getValue("OBJECT_VIDEO"));
                }
                else if(path.contains("/api/get"+ConfigStore.getInstance().getValue("OBJECT_BOOK")+"sfor"+ConfigStore.getInstance().getValue("OBJECT_COURSE")))
                {
                    jsonData = repository.getChildObjects(ConfigStore.getInstance().getValue("OBJECT_COURSE"),objectId,ConfigStore.getInstance().getValue("OBJECT_BOOK"));
                }
                else if(path.equals("/api/get"+ConfigStore.getInstance().getValue("OBJECT_SUPPORT_DOCS")))
                {
                    // This branch uses equals, so only the exact path matches; it returns support
                    // documents under chapter nid.
                    jsonData = repository.getChildObjects(ConfigStore.getInstance().getValue("OBJECT_CHAPTER"),objectId,ConfigStore.getInstance().getValue("OBJECT_SUPPORT_DOCS"));
                }
                else if(path.equals("/api/getlistofcontenttodownload"))
                {
                    // Sends the pending download list as its toString() text.
                    jsonData = DownloadHelper.getPendingDownloads().toString();
                }
                else if(path.contains("/api/downloadcontent"))
                {
                    // A regular file is sent with the path's MIME type and anything else gets an
                    // error response. Either way the method returns here, without the text
                    // response.
                    File file = repository.getContentFile(objectId,params.get("type"));
                    String mimeType = context.getMimeType(path);
                    if(file.isFile())
                        response = ResponseFactory.newFileResponse(HttpServer.Response.Status.OK,mimeType,file);
                    else
                        response = ResponseFactory.newErrorResponse("Download of resource failed");
                    return response;
                }
                else if(path.contains("/api/getlistoffilestodownload"))
                {
                    jsonData = repository.getFilesToDownload(params.get("path"));
                }
                else
                {
                    // Unknown paths return null, as requests without parameters do.
                    return null;
                }
                // Every JSON branch, including the empty folder case, answers 200 with content
                // type text/html.
                response = ResponseFactory.newTextResponse(HttpServer.Response.Status.OK, "text/html",jsonData);
            }
        }
        catch (Exception ex)
        {
            // Only the exception message is logged, not the stack trace.
            AppServices.getInstance().getLogger().error(" ContentApiHandler Exception " + ex.getMessage());
            response = ResponseFactory.newErrorResponse("Failed to get content");
        }
        return response;
    }

}

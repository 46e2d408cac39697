/*
 * Serves .mp4 files. A matching path is resolved through the request context and normalized, then
 * sent as a file response with the path's MIME type. Any other path gets null.
 */
package app.web;

import common.Logger;

import java.io.File;

import services.AppServices;
import services.FileUtils;
import server.HttpServer;
import server.RequestContext;
import server.RequestHandler;
import server.ResponseFactory;

public class MediaFileHandler implements RequestHandler
{
    private  static Logger logger = AppServices.getInstance().getLogger();

    @Override
    public HttpServer.Response handle(String path, HttpServer.Session request, RequestContext context)
    {
        HttpServer.Response response = null;
        try
        {
            // The pattern compiles to (.*)(\.mp4), and matches() requires the whole path to fit.
            // Only paths ending in exactly .mp4 are handled, case-sensitively, so "/v/a.MP4"
            // returns null.
            if(path.matches( "(.*)(\\"+".mp4)"))
            {
                String filePath = FileUtils.normalizePath(context.resolvePath(request, path));
                String mimeType = context.getMimeType(path);
                File file = FileUtils.getFile(filePath);
                // A missing path or a directory gives a not-found response, while any exception
                // becomes a generic error response.
                if(file.isFile())
                {
                    logger.info("Media File serving path = "+filePath);
                    response = ResponseFactory.newFileResponse(HttpServer.Response.Status.OK, mimeType,file);
                }
                else
                    response = ResponseFactory.newNotFoundResponse();
            }
        }
        catch (Exception ex)
        {
            logger.error(" MediaFileHandler Exception "+ex.getMessage());
            response = ResponseFactory.newErrorResponse("Failed to get media file");
        }
        return response;
    }
}

/*
 * Uploads forum questions that were saved locally while pending. uploadPendingQuestions reads each
 * pending record. When its content holds an <img> tag, it first sends the referenced local image
 * through uploadQuestionImage, which swaps the local source for the encoded server path, and the
 * rewritten content is saved back before submitForumQuestion posts it. A question is removed from
 * the "forum_topic" store after a post that returns OK, 205, 400 or 401, or when its image file is
 * missing. A failed image upload, or any other post status, leaves it for a later run.
 */
package app.sync2;

import common.AppConstants;
import fh.DownloadHelper;
import common.HttpClient;
import common.HttpResponse;
import common.StringUtils;
import data.DatabaseHelper;
import html.HtmlParser;
import services.AppServices;
import services.ServiceConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract class ForumQuestionSync {

    private static final String logTag = "f";

    /**
     * Takes the src attribute of the first img element found when the text is parsed as HTML; the
     * caller reaches it only after checking that the text contains "<img".
     */
    private static String extractImageSource(String imageAnchor) {
        return HtmlParser.parse(imageAnchor).select("img").elements().first().attr("src");
    }

    private static void submitForumQuestion(String forumQuestion, String questionId) {
        HttpClient httpClient = new HttpClient();
        HttpResponse response = httpClient.post(AppConstants.ApiUrls.FORUM_SUBMIT_QUESTION, forumQuestion);
        // Only the default branch returns early. Codes 205, 400 and 401 are logged and then fall
        // through to the delete below, just as OK does, so such a question is not retried.
        switch (response.getStatusCode()) {
            case HttpResponse.STATUS_OK:
                break;
            case 205:
            case 400:
            case 401:
                AppServices.getInstance().getLogger().error(logTag + " submitQuestion user limit crossed");
                break;
            default:
                AppServices.getInstance().getLogger().error(logTag + " error submitting question res: " + response.getStatusCode());
                return;
        }
        DatabaseHelper.deleteObject("forum_topic", questionId);
    }

    /**
     * Returns one of three things: the text unchanged when its image already has an http source,
     * the text with the source replaced by the server path after a successful upload, or an empty
     * string when the upload status is not OK, which the caller treats as try again later.
     */
    private static String uploadQuestionImage(String forumQuestion, String uid) throws FileNotFoundException, UnsupportedEncodingException, JSONException {
        //fetch image path object_value
        String questionImage = extractImageSource(forumQuestion);
        if (questionImage.startsWith("http")) {
            // question is already uploaded.. lets submit this question
            return forumQuestion;
        }

        //Uploading image to server and questionImage will be replaced with image url
        questionImage = questionImage.replace("\\", "").replace("\"", "");
        // The source as it stands in the text, prefix included, is what the server path replaces.
        String imageSource = questionImage;
        // The "file:," prefix is removed only from the path used to locate the file; imageSource
        // keeps it.
        if (questionImage.startsWith("file:,")) {
            questionImage = questionImage.substring("file:,".length());
        }
        File imageFile = new File(StringUtils.resolvePath(questionImage.trim()));
        if (!imageFile.exists()) {
            // The caller catches this exception type specifically and deletes the question.
            throw new FileNotFoundException("Image file for forum question not found! Deleing the question ");
            //remove the broken Question
        }
        String forumUploadImageUrl = AppConstants.ApiUrls.UPLOAD_IMAGE + "&type=forum&uid=" + uid;
        HttpResponse imageUploadResponse = DownloadHelper.uploadFile(forumUploadImageUrl, imageFile.getAbsolutePath());
        if (imageUploadResponse.getStatusCode() == ServiceConstants.Network.HttpStatus.OK.getCode()) {
            String imageJson = imageUploadResponse.getBody();
            JSONArray imagePaths = new JSONArray(imageJson);
            JSONObject imagePath = imagePaths.getJSONObject(0);
            // encode the URI of image for submitting the forum question.
            String imageUrl = URLEncoder.encode(imagePath.getString("filepath"), StandardCharsets.UTF_8.name()).replace("+", "%20");
            return forumQuestion.replace(imageSource, imageUrl);
        }
        return "";
    }

    static void uploadPendingQuestions() {
        try {
            String forumQuestion;
            JSONArray forumQuestionArray = DatabaseHelper.getPendingForumQuestions();
            for (int count = 0; count < forumQuestionArray.length(); count++) {
                // Declared outside the inner try so the FileNotFoundException handler can still
                // name the record to delete.
                String questionId = "";
                try {
                    JSONObject forumQuestionObject = forumQuestionArray.getJSONObject(count);
                    forumQuestion = forumQuestionObject.getString("object_value");
                    questionId = forumQuestionObject.getString("object_id");

                    if (forumQuestion.contains("<img")) {
                        // The stored value is JSON that also carries a uid, which the upload URL
                        // needs.
                        JSONObject questionObject = new JSONObject(forumQuestion);
                        String uid = questionObject.getString("uid");
                        forumQuestion = uploadQuestionImage(forumQuestion, uid);
                        if (forumQuestion.length() > 0) {
                            DatabaseHelper.saveObject("forum_topic", questionId, "content", forumQuestion, false, "");
                        } else {
                            // The image upload failed: the question waits for the next run.
                            continue;
                        }
                    }
                    // submit the forum question to server.
                    submitForumQuestion(forumQuestion, questionId);
                } catch (FileNotFoundException fe) {
                    AppServices.getInstance().getLogger().error(logTag + fe.getMessage());
                    //Remove the question from our system. question will not be submitted as attachment is missing
                    DatabaseHelper.deleteObject("forum_topic", questionId);
                } catch (Exception e) {
                    AppServices.getInstance().getLogger().error(logTag + " uploadQuestionsToServer " + e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

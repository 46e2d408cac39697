/*
 * Bottom-anchored picker offering audio recording, video capture, a file browser, the gallery and
 * the camera, with rows hidden according to the mediaType string. Each tap handler checks the
 * permissions its branch needs for the running Android version and requests the first missing one,
 * then returns. Only a tap that finds every permission granted starts an activity for result on
 * the host Activity and closes the dialog. Request codes are 13 for files and gallery, 16 for
 * audio, 17 for video and 18 for the camera. Camera capture leaves the target file's Uri in the
 * static capturedImageUri, and a back press answers pending web file-chooser callbacks with null.
 */
package app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.R;
import com.elvonia.core.activity.CustomWebViewActivity;
import com.elvonia.core.activity.VoiceRecorder;
import com.elvonia.core.activity.WebViewActivity;
import com.elvonia.core.webshell.CustomWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.webinar.ActivityHelper;
import ng.AppUrls;
import services.AppServices;

public class MediaPickerDialog extends Dialog {

    private static final String LOG_TAG = "j";
    private final Context context;
    /**
     * Static so the Uri outlives this dialog, which is dismissed right after the capture starts;
     * it is overwritten on each camera launch.
     */
    public static Uri capturedImageUri;
    /**
     * A single type such as "audio" or a comma-separated list such as "image,document". Some
     * checks use exact equality and others use contains, so lists and single values select rows
     * differently.
     */
    private String mediaType;

    /**
     * These MIME constants feed onFileClick's base type and the list built by getMimeTypes.
     */
    public final String imageMimeType = "image/*";
    public final String audioMimeType = "audio/*";
    public final String videoMimeType = "video/*";
    public final String pdfMimeType = "application/pdf";
    public final String wordMimeType = "application/msword";
    public final String docxMimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public final String textMimeType = "text/plain";
    public final String excelMimeType = "application/vnd.ms-excel";
    public final String xlsxMimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    private ImageView audioView;
    private ImageView videoView;
    private ImageView fileExplorerView;
    private ImageView galleryView;
    private ImageView cameraView;


    /**
     * The context must be an Activity, because every launch and permission request casts it. Views
     * are built here, so mediaType has to be final before construction.
     */
    public MediaPickerDialog(Context context, String mediaType) {
        super(context, android.R.style.Theme_Material_Dialog_Alert);
        this.context = context;
        this.mediaType = mediaType;
        setupViews();
    }

    private void setupViews() {
        // The title feature has to be requested before setContentView, as Android rejects feature
        // requests once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.fileexplorerdialog);

        ActivityHelper.prepare(CoreApplication.getActivity());

        audioView = findViewById(R.id.audioview);
        videoView = findViewById(R.id.videoview);
        fileExplorerView = findViewById(R.id.fileexplorerview);
        galleryView = findViewById(R.id.galleryview);
        cameraView = findViewById(R.id.cameraview);

        LinearLayout audioViewLayout=findViewById(R.id.audio_view_container);
        LinearLayout videoViewLayout=findViewById(R.id.video_view_container);
        LinearLayout fileExplorerViewLayout=findViewById(R.id.fileexplorer_view_container);
        LinearLayout galleryViewLayout=findViewById(R.id.gallery_view_container);
        LinearLayout cameraViewLayout=findViewById(R.id.camera_view);

        TextView videoViewText=findViewById(R.id.videoviewtext);
        TextView audioViewText =findViewById(R.id.audioviewtext);
        // Exact "audio" keeps only the audio and file rows, and exact "video" keeps only the video
        // and file rows. A list such as "audio,video" matches none of these checks and leaves
        // every row visible.
        if(mediaType.equals("audio")){
            videoViewLayout.setVisibility(View.GONE);
            galleryViewLayout.setVisibility(View.GONE);
            cameraViewLayout.setVisibility(View.GONE);
        }
        if(mediaType.equals("video")){
            audioViewLayout.setVisibility(View.GONE);
            galleryViewLayout.setVisibility(View.GONE);
            cameraViewLayout.setVisibility(View.GONE);
        }
        if(mediaType.equals("image")){
            audioViewLayout.setVisibility(View.GONE);
            videoViewLayout.setVisibility(View.GONE);
        }
        // Any value containing image or document hides audio and video, so "image,document" still
        // offers the gallery, camera and file rows.
        if(mediaType.contains("image") || mediaType.contains("document") ){
            audioViewLayout.setVisibility(View.GONE);
            videoViewLayout.setVisibility(View.GONE);
        }

        setCanceledOnTouchOutside(false);

        audioView.setOnClickListener(this::onAudioClick);
        videoView.setOnClickListener(this::onVideoClick);
        fileExplorerView.setOnClickListener(this::onFileClick);
        // The gallery listener is set on its container, so the whole row responds; the other rows
        // respond only on their icon.
        galleryViewLayout.setOnClickListener(this::onGalleryClick);
        cameraView.setOnClickListener(this::onCameraClick);

        Window window = getWindow();
        // A transparent window background lets the layout's own shape show without the theme's
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity=Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND leaves the page behind the bottom-anchored sheet undimmed.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
    }

    /**
     * On API 33 and later only CAMERA is needed. Earlier versions first need
     * WRITE_EXTERNAL_STORAGE and then CAMERA, requested one per tap, so two missing permissions
     * take separate taps before the camera can launch.
     */
    private void onCameraClick(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!hasPermission(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA);
                } else {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // When no camera app resolves, nothing is launched and capturedImageUri is
                    // left unchanged, but the dialog is still dismissed below.
                    if (i.resolveActivity(context.getPackageManager()) != null) {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The name comes from the current time in milliseconds, giving
                        // IMG_<millis>.jpg in DCIM/Camera, so successive captures do not overwrite
                        // each other.
                        File picture = new File(dir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");//Give the name to the image
                        capturedImageUri = AppUrls.toUri(picture.getAbsolutePath());
                        // The capture app writes the full image to this Uri instead of returning
                        // only a thumbnail, and the result handler can find it through
                        // capturedImageUri.
                        i.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
                        ((Activity) context).startActivityForResult(i, 18);
                    }

                    if (this.isShowing()) {
                        this.dismiss();
                    }
                }
            } else {
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    if (!hasPermission(Manifest.permission.CAMERA)) {
                        requestPermission(Manifest.permission.CAMERA);
                    } else {
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (i.resolveActivity(context.getPackageManager()) != null) {
                            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            File picture = new File(dir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");//Give the name to the image
                            capturedImageUri = AppUrls.toUri(picture.getAbsolutePath());
                            i.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
                            ((Activity) context).startActivityForResult(i, 18);
                        }

                        if (this.isShowing()) {
                            this.dismiss();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log(LOG_TAG + " onCameraClick "+ e.getLocalizedMessage());
        }
    }

    /**
     * API 32 and below need WRITE_EXTERNAL_STORAGE. Newer versions need READ_MEDIA_IMAGES and then
     * READ_MEDIA_VIDEO, each requested on its own tap.
     */
    private void onGalleryClick(View view) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                Intent i = new Intent();
                if(mediaType.contains("video")) {
                    i.setType("video/*");
                }else if(mediaType.contains("image")) {
                    i.setType("image/*");
                } else{
                    i.setType("*/*");
                }
                // ACTION_GET_CONTENT is shown through a chooser, and its result shares request
                // code 13 with the file browser.
                i.setAction(Intent.ACTION_GET_CONTENT);
                ((Activity) context).startActivityForResult(Intent.createChooser(i, "Select Picture"), 13);
                if (this.isShowing()) {
                    this.dismiss();
                }
            }
        } else {
            if (!hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                requestPermission(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                if (!hasPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
                    requestPermission(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    Intent i = new Intent();
                    if(mediaType.contains("video")) {
                        i.setType("video/*");
                    }else if(mediaType.contains("image")) {
                        i.setType("image/*");
                    } else{
                        i.setType("*/*");
                    }
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    ((Activity) context).startActivityForResult(Intent.createChooser(i, "Select Picture"), 13);
                    if (this.isShowing()) {
                        this.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Splits mediaType on commas and matches each token ignoring case but not spaces, so " video"
     * is skipped. "document" expands to six types and unknown tokens add nothing, so
     * "image,document" yields seven entries. If the split throws, the error is logged and an empty
     * array is returned.
     */
    public String[] getMimeTypes() {
        List<String> mimeTypes = new ArrayList<>();
        try {
            String[] mediaTypes = mediaType.split(",");
            if (mediaTypes.length > 0) {
                for (String s : mediaTypes) {
                    if (s.equalsIgnoreCase("image")) {
                        mimeTypes.add(imageMimeType);
                    } else if (s.equalsIgnoreCase("video")) {
                        mimeTypes.add(videoMimeType);
                    } else if (s.equalsIgnoreCase("document")) {
                        mimeTypes.add(docxMimeType);
                        mimeTypes.add(wordMimeType);
                        mimeTypes.add(pdfMimeType);
                        mimeTypes.add(textMimeType);
                        mimeTypes.add(excelMimeType);
                        mimeTypes.add(xlsxMimeType);
                    } else if (s.equalsIgnoreCase("audio")) {
                        mimeTypes.add(audioMimeType);
                    }
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log(LOG_TAG + " getMimeTypes "+ e.getLocalizedMessage());
        }
        return mimeTypes.toArray(new String[mimeTypes.size()]);
    }


    /**
     * Any exception during the check is treated as not granted.
     */
    public boolean hasPermission(String permission) {
        try {
            int res = ContextCompat.checkSelfPermission(context, permission);
            return (res == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * API 33 and later need only RECORD_AUDIO; earlier versions need WRITE_EXTERNAL_STORAGE first.
     * Once granted, VoiceRecorder starts with request code 16, and SINGLE_TOP reuses it if it is
     * already on top.
     */
    public void onAudioClick(View view) {
        System.out.println("test");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
                requestPermission(Manifest.permission.RECORD_AUDIO);
            } else {
                Intent i = new Intent(context, VoiceRecorder.class);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ((Activity) context).startActivityForResult(i, 16);
                if(this.isShowing()) {
                    this.dismiss();
                }
            }
        } else {
            if(!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
                    requestPermission(Manifest.permission.RECORD_AUDIO);
                } else {
                    Intent i = new Intent(context, VoiceRecorder.class);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ((Activity) context).startActivityForResult(i, 16);
                    if (this.isShowing()) {
                        this.dismiss();
                    }
                }
            }
        }
    }

    /**
     * On API 33 and later READ_MEDIA_IMAGES, READ_MEDIA_VIDEO and READ_MEDIA_AUDIO are checked in
     * that order, one request per tap. Earlier versions need only WRITE_EXTERNAL_STORAGE.
     */
    public void onFileClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.READ_MEDIA_IMAGES)) {
                requestPermission(Manifest.permission.READ_MEDIA_IMAGES);
            } else {
                if (!hasPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
                    requestPermission(Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    if (!hasPermission(Manifest.permission.READ_MEDIA_AUDIO)) {
                        requestPermission(Manifest.permission.READ_MEDIA_AUDIO);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                        if (mediaType.equalsIgnoreCase("audio")) {
                            intent.setType(audioMimeType);
                        } else if (mediaType.equalsIgnoreCase("video")) {
                            intent.setType(videoMimeType);
                        } else if (mediaType.equalsIgnoreCase("image")) {
                            intent.setType(imageMimeType);
                        } else {
                            intent.setType("*/*");
                        }

                        String[] extraMimeTypes = getMimeTypes();

                        if (extraMimeTypes.length > 0)
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);

                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        // EXTRA_LOCAL_ONLY asks the picker for documents whose data is already on
                        // the device.
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                        // setFlags replaces any earlier flags, and the persistable grant lets the
                        // result handler keep access to the chosen document beyond this request.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                        ((Activity) context).startActivityForResult(intent, 13);
                        if (this.isShowing()) {
                            this.dismiss();
                        }
                    }
                }
            }
        } else {
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                // The pre-33 branch builds the same document intent as above; only the permission
                // checks differ.
                if (mediaType.equalsIgnoreCase("audio")) {
                    intent.setType(audioMimeType);
                } else if (mediaType.equalsIgnoreCase("video")) {
                    intent.setType(videoMimeType);
                } else if (mediaType.equalsIgnoreCase("image")) {
                    intent.setType(imageMimeType);
                } else {
                    intent.setType("*/*");
                }

                String[] extraMimeTypes = getMimeTypes();

                if (extraMimeTypes.length > 0)
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, extraMimeTypes);

                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                ((Activity) context).startActivityForResult(intent, 13);
                if (this.isShowing()) {
                    this.dismiss();
                }
            }
        }
    }

    /**
     * API 33 and later need only CAMERA; earlier versions need WRITE_EXTERNAL_STORAGE and then
     * CAMERA. EXTRA_VIDEO_QUALITY 0 asks for low quality, and with no EXTRA_OUTPUT the capture app
     * chooses where the video is stored.
     */
    public void onVideoClick(View view) {
        System.out.println("test");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermission(Manifest.permission.CAMERA)) {
                requestPermission(Manifest.permission.CAMERA);
            } else {
                Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                ((Activity) context).startActivityForResult(i, 17);
                if (this.isShowing()) {
                    this.dismiss();
                }
            }
        }else{
            if(!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                if(!hasPermission(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA);
                } else {
                    Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    ((Activity) context).startActivityForResult(i, 17);
                    if (this.isShowing()) {
                        this.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Uses the same permission steps as video capture, then hands duration to the current
     * WebViewActivity's showProgressFragment. This dialog is not dismissed here, and a failed cast
     * is logged.
     */
    public void recordVideoForSpecifiedDuration(int duration) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!hasPermission(Manifest.permission.CAMERA)) {
                    requestPermission(Manifest.permission.CAMERA);
                } else {
                    ((WebViewActivity) WebViewActivity.getCurrentActivity()).showProgressFragment(duration);
                }
            } else {
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    if (!hasPermission(Manifest.permission.CAMERA)) {
                        requestPermission(Manifest.permission.CAMERA);
                    } else {
                        ((WebViewActivity) WebViewActivity.getCurrentActivity()).showProgressFragment(duration);
                    }
                }
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log(LOG_TAG + " recordVideoForSpecifiedDuration "+ e.getLocalizedMessage());
        }
    }
    /**
     * Asks only when the permission is not already granted, and every request uses code 1.
     * Exceptions, such as a context that is not an Activity, are swallowed.
     */
    public void requestPermission(String permission) {
        try {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{permission},
                        1);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Marks the current activity, or its parent when it is embedded, as cancelled. Pending web
     * file-chooser callbacks receive null so the page's upload ends, and the fields are cleared so
     * they cannot be answered twice. super then cancels the dialog.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        if (CoreApplication.getActivity().getParent() == null) {
            CoreApplication.getActivity().setResult(Activity.RESULT_CANCELED, resultIntent);
        } else {
            CoreApplication.getActivity().getParent().setResult(Activity.RESULT_CANCELED, resultIntent);
        }
        if (CustomWebView.mUploadMessageArray != null) {
            CustomWebView.mUploadMessageArray.onReceiveValue(null);
            CustomWebView.mUploadMessageArray = null;
            CustomWebView.mUploadMessage = null;
        }
        if (CustomWebViewActivity.filePathCallback != null) {
            CustomWebViewActivity.filePathCallback.onReceiveValue(null);
            CustomWebViewActivity.filePathCallback = null;
            CustomWebViewActivity.uploadCallback = null;
        }
        super.onBackPressed();
    }
}

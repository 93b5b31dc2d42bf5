/*
 * Prepares the file a camera app should write a photo into. capture checks storage and camera
 * permission and that some activity can handle an image capture intent, then creates a temporary
 * .jpeg path. It passes that path to the camera as a content Uri from the app's FileProvider,
 * starts the camera with request code 3 and returns the path. captureImage does the same checks
 * for a caller-built intent but only returns the file, also storing its path in the shared static
 * imagePath.
 */
package com.nornerel.maxim.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.nornerel.maxim.manager.nornerel.LogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class CameraUtil {

    public static String imagePath = null;

    public static String capture(Activity activity) {

        if (PermissionRequest.checkPermission(
                activity,
                new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)))) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                File file = null;
                try {
                    file = SaveFileUtil.createTemporaryFile("picture", ".jpeg");
                    // The temporary file is deleted at once, so only its path is kept as the
                    // output target for the camera.
                    if (file.delete()) {
                        LogManager.ShowLog("bc207_util ", "delete file");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file != null) {
                    Uri imageUri = FileProvider.getUriForFile(activity,
                            "com.nornerel.maxim.provider",
                            file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Request code 3 is the value the calling activity's onActivityResult receives
                    // for this capture.
                    activity.startActivityForResult(intent, 3);
                    return file.getPath();
                }
            }
        }
        // Returns null when permission is missing, no camera activity exists or the file could not
        // be created.
        return null;
    }

    public static File captureImage(Activity activity, Intent intent) {

        File file = null;
        // Cleared first, so a failed call leaves imagePath null instead of an earlier path.
        imagePath = null;

        if (PermissionRequest.checkPermission(
                activity,
                new ArrayList<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)))) {

            if (intent.resolveActivity(activity.getPackageManager()) != null) {

                try {
                    file = SaveFileUtil.createTemporaryFile("picture", ".jpeg");
                    if (file.delete()) {
                        LogManager.ShowLog("bc207_util ", "delete file");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file != null) {
                    imagePath = file.getPath();
                    return file;
                }
            }
        }
        return null;
    }
}

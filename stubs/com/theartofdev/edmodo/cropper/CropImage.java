// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android Image Cropper library; not served).
// CropImage.activity(uri).start(context, fragment) opens CropImageActivity for the image at uri;
// its result holds the Uri of the cropped copy. The app's manifest must declare
// com.theartofdev.edmodo.cropper.CropImageActivity.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** Null when the crop screen returned no data, as when it was left with Back. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private final Uri source;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** The fragment's onActivityResult gets CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(context, CropImageActivity.class).setData(source),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        private ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image, a JPEG file in the app's cache directory. */
        public Uri getUri() {
            return uri;
        }
    }
}

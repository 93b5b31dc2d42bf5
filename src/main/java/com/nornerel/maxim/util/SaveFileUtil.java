/*
 * Stores and loads bitmaps in three places: a private app folder for named images, the shared
 * Download folder for temporary share files, and the public Pictures folder for gallery copies.
 * Named images go through getCacheFilename, which turns a key such as TEMP_IMAGE_PROFILE into a
 * path in the private folder. The exists, path, save, load, delete and byte-read methods all build
 * their path that way, so the same key always reaches the same file. Saving shrinks the image
 * before storing it, and the remaining helpers resize bitmaps or capture them from views. Streams
 * are closed through closeQuietly, so close errors never escape.
 */
package com.nornerel.maxim.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import com.nornerel.maxim.R;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveFileUtil {

    //region File Name
    public final static String TEMP_IMAGE_SIGNUP = "temp_image_signup";
    /**
     * Keys passed as filename to the picture methods; each one becomes its own file, named key
     * plus .png, in the private image folder.
     */
    public final static String TEMP_IMAGE_FEEDBACK = "temp_image_feedback";
    public final static String TEMP_IMAGE_PROFILE = "temp_image_profile";
    public final static String TEMP_IMAGE_DEFECT = "temp_image_defect";
    public final static String TEMP_IMAGE_VISITOR = "temp_image_visitor";
    public final static String TEMP_IMAGE_GROUPCREATE = "temp_image_groupcreate";
    public final static String TEMP_IMAGE_GROUPINFO = "temp_image_groupinfo";

    public final static String IMAGE_DEFECT = "image_defect";
    //endregion

    private static ContextWrapper contextWrapper;

    /**
     * Keeps only the application context, cast to ContextWrapper (Application is one), in a static
     * field that getImageSavePath overwrites on every call.
     */
    private static void setContextWrapper(Context context) {
        contextWrapper = (ContextWrapper) context.getApplicationContext();
    }

    //region File Folder
    public static File createTemporaryFile(String part, String ext) throws Exception {
        // Temporary share files go in the shared Download folder, which is created if absent.
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // createTempFile puts a generated number between prefix and suffix, for example
        // picture1234567.jpeg, which is the pattern deleteTemporaryFile matches.
        return File.createTempFile(part, ext, tempDir);
    }

    //Note: This deletes the temporary pictures inside ".../Download/"
    public static void deleteTemporaryFile() {
        try {
            File filemanagerFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
            // Removes only the files createTemporaryFile made ("picture", a number, ".jpeg"); the
            // user's own downloads stay.
            if (filemanagerFile.isDirectory()) {
                String[] children = filemanagerFile.list();
                for (String aChildren : children) {
                    // Any other name is kept, for example picture12a.jpeg or picture12.png.
                    if (aChildren.matches("picture-?\\d+\\.jpeg"))
                        new File(filemanagerFile, aChildren).delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public Pictures subfolder named after the app. If the folder cannot be made, createTempFile
     * throws IOException and saveImageToGallery shows the try-again toast.
     */
    private static File createImageFile(Context context) throws IOException {
        // Create an image file name
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + context.getString(R.string.app_name) + " Image/");
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        // The millisecond time is only a prefix; createTempFile still adds its own generated
        // digits, so two saves in the same millisecond get different names.
        String imageFileName = String.valueOf(System.currentTimeMillis());
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpeg",         /* suffix */
                storageDir      /* directory */
        );
    }

    private static File getImageSavePath(Context context) {
        setContextWrapper(context);
        File directory = null;
        try {
            // getDir creates the app-private folder when needed, so the mkdirs call below returns
            // false once the folder exists and the log line reports only a new creation. If getDir
            // throws, null is returned and getCacheFilename fails on it.
            directory = contextWrapper.getDir("image", Context.MODE_PRIVATE);
            if (directory.mkdirs())
                LogManager.ShowLog("bc207_util ", "image save path created");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return directory;
    }
    //endregion

    //region Picture
    public static boolean isPicFileExist(String filename, Context context) {
        // True only if a file has been saved under this key; loading a missing key returns null
        // instead.
        File pictureFile = new File(getCacheFilename(filename, context));
        return pictureFile.exists();
    }

    public static String getPicPath(String filename, Context context) {
        return getCacheFilename(filename, context);
    }

    public static void savePicFile(String filename, Bitmap temp, Context context) {
        String cachefilename = getCacheFilename(filename, context);
        saveToFile(cachefilename, temp);
    }

    public static Bitmap loadPicFile(String filename, Context context) {
        String cachefilename = getCacheFilename(filename, context);
        return loadFromFile(cachefilename);
    }

    public static Bitmap loadSmallerPicFile(String filename, Context context) {
        String cachefilename = getCacheFilename(filename, context);
        return loadSmallerFromFile(cachefilename);
    }

    public static void deletePicFile(String filename, Context context) {
        String cachefilename = getCacheFilename(filename, context);
        deleteFromFile(cachefilename);
    }

    /**
     * Example: key temp_image_profile maps to the private image folder plus
     * /temp_image_profile.png; the folder is resolved again on each call.
     */
    public static String getCacheFilename(String filename, Context context) {
        String imagesavepath = getImageSavePath(context).getAbsolutePath();
        return imagesavepath + "/" + filename + ".png";
    }

    private static void saveToFile(String filename, Bitmap bitmap) {
        FileOutputStream out = null;
        FileInputStream inputStream = null;
        try {
            // The first pass writes the full bitmap so it can be measured and decoded back from
            // disk.
            out = new FileOutputStream(filename);
            // Written as JPEG at quality 100; the .png ending from getCacheFilename does not
            // change the format, because BitmapFactory decodes by content.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            //reduce bitmap size
            int scale = 1;
            // Target in pixels for the smaller side: scale doubles while halving again would still
            // keep both sides at or above 75.
            int targetsize = 75;

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 4;
            inputStream = new FileInputStream(filename);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // Example: a 1000x800 image gives 500x400, 250x200 and 125x100 at scales 2, 4 and 8.
            // At 8 the next halving, 62x50, falls below 75, so scale stays 8 and about 125x100 is
            // stored. An image under 150 on either side keeps scale 1.
            while (o.outWidth / scale / 2 >= targetsize &&
                    o.outHeight / scale / 2 >= targetsize) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(filename);
            bitmap = BitmapFactory.decodeStream(inputStream, null, o2);
            inputStream.close();

            // The second write replaces the full-size file with the shrunk bitmap, so loads of
            // this key return the small version.
            out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            LogManager.ShowLog("bc207_util ", "file saved");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closing here as well covers an exception thrown before the explicit close; closing
            // an already closed file stream again has no effect.
            closeQuietly(out);
            closeQuietly(inputStream);
        }
    }

    private static Bitmap loadFromFile(String filename) {
        try {
            Bitmap image;
            File pictureFile = new File(filename);
            // A missing file and any decode or IO error both give null, so callers cannot tell
            // them apart.
            if (!pictureFile.exists()) {
                LogManager.ShowLog("bc207_util ", "file not exist");
                return null;
            }
            FileInputStream fis = new FileInputStream(filename);
            try {
                image = BitmapFactory.decodeStream(fis);
            } finally {
                closeQuietly(fis);
            }
            return image;
        } catch (Exception ex) {
            return null;
        }
    }

    private static Bitmap loadSmallerFromFile(String filename) {
        try {
            Bitmap image;
            File pictureFile = new File(filename);
            if (!pictureFile.exists()) {
                LogManager.ShowLog("bc207_util ", "file not exist");
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds a sample size of 3 down to 2, so a 1200x900 image loads as
            // 600x450.
            options.inSampleSize = 3;

            FileInputStream fis = new FileInputStream(filename);
            try {
                image = BitmapFactory.decodeStream(fis, null, options);
            } finally {
                closeQuietly(fis);
            }

            return image;
        } catch (Exception ex) {
            return null;
        }
    }

    private static void deleteFromFile(String filename) {
        try {
            File file = new File(filename);
            // delete() returns false rather than throwing for a missing file, so the failure log
            // also covers keys that were never saved.
            if (file.delete())
                LogManager.ShowLog("bc207_util ", "file deleted");
            else
                LogManager.ShowLog("bc207_util ", "file delete failed");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static byte[] getByteData(Context context, String filename) {
        File pictureFile = new File(getCacheFilename(filename, context));
        // The array is sized from the file length; a missing file has length 0, and the method
        // then returns null below.
        byte fileContent[] = new byte[(int) pictureFile.length()];
        // Returns the raw stored bytes, or null if the file is missing or reading throws.
        if (pictureFile.exists()) {
            try {
                FileInputStream input = new FileInputStream(pictureFile);
                try {
                    input.read(fileContent);
                } finally {
                    closeQuietly(input);
                }
                return fileContent;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap to a new Download temp file and returns a URI another app can open.
     * Returns null when the bitmap is null, which leaves an empty temp file, or when any step
     * throws. These are the files deleteTemporaryFile removes.
     */
    public static Uri getBitmapUri(Context context, Bitmap bitmap) {
        Uri uri = null;
        FileOutputStream fop = null;
        try {
            File file = createTemporaryFile("picture", ".jpeg");
            fop = new FileOutputStream(file);
            if (bitmap != null) {
                // Written as PNG, which ignores the quality value because it is lossless, even
                // though the file is named .jpeg.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fop);
                fop.close();
                // From Android 7.0, sharing a file URI with another app throws
                // FileUriExposedException, so a content URI from FileProvider is used. Its
                // authority must match a provider declared in the manifest; otherwise
                // getUriForFile throws and null is returned.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context,
                            "com.nornerel.maxim.provider", //(use your app signature + ".provider" )
                            file);
                } else {
                    uri = Uri.fromFile(file);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(fop);
        }
        return uri;
    }

    /**
     * Saves a copy to the public Pictures folder and reports by toast. A null bitmap or an
     * IOException gives the try-again toast, and in the null case an empty file is left behind.
     */
    public static void saveImageToGallery(final Context context, final Bitmap bitmap) {
            File file = null;
        FileOutputStream fop = null;
        try {
            file = createImageFile(context);
            fop = new FileOutputStream(file);
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fop);
                fop.close();
                ToastMaker.showToast(context, context.getString(R.string.general_downloadCompleted_message));
                // The media scan adds the new file to the media store so gallery apps list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } else {
                ToastMaker.showToast(context, context.getString(R.string.general_tryAgain_message));
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastMaker.showToast(context, context.getString(R.string.general_tryAgain_message));
        } finally {
            closeQuietly(fop);
        }
    }

    /**
     * Height comes before width in the parameters. Each axis is scaled independently to the exact
     * size, so the aspect ratio is kept only if the targets share it. Example: a 200x100 bitmap
     * with newHeight 50 and newWidth 100 scales both axes by 0.5, giving 100x50.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Float division keeps fractional factors; integer division would turn any shrink to 0.
        // With filter false, pixels are sampled without smoothing.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
    }

    /**
     * The view must be laid out first; a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The backdrop is painted before the view's content: the view's own background, or white
        // if it has none.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Close errors are swallowed so that cleanup in finally blocks never replaces the method's
     * real result or exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
    //endregion

}

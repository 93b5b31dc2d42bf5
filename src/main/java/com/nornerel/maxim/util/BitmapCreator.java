/*
 * Draws a marker icon from the app's drawables on top of a photo at a given pixel offset,
 * producing a new bitmap with the photo's size and config. One version writes the result back into
 * an ImageView; the other returns it and uses a different icon.
 */
package com.nornerel.maxim.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nornerel.maxim.R;

public class BitmapCreator {

    public static void addMarker(Context context, ImageView photo, int x, int y) {

        // The ImageView must currently hold a BitmapDrawable, or this cast throws.
        Bitmap img = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_marker);
        // createBitmap gives a mutable bitmap that a Canvas can draw into; the original is drawn
        // first so the icon lands on top.
        Bitmap bitmap = Bitmap.createBitmap(img.getWidth(),
                img.getHeight(),
                img.getConfig());
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(img, 0, 0, null);

        Matrix matrix = new Matrix();
        RectF destination = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(destination);
        // The icon is drawn unscaled with its top-left corner at (x, y) in bitmap pixels, so parts
        // past the right or bottom edge are clipped.
        matrix.postTranslate(x, y);

        canvas.drawBitmap(icon, matrix, null);
        photo.setImageBitmap(bitmap);
    }

    public static Bitmap addMarker(Context context, Bitmap img, int x, int y) {
        // Same drawing steps as the ImageView version, but with a different drawable; the caller's
        // bitmap is left unchanged.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_remove);
        Bitmap bitmap = Bitmap.createBitmap(img.getWidth(),
                img.getHeight(),
                img.getConfig());
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(img, 0, 0, null);

        Matrix matrix = new Matrix();
        RectF destination = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(destination);
        matrix.postTranslate(x, y);

        canvas.drawBitmap(icon, matrix, null);
        return bitmap;
    }
}

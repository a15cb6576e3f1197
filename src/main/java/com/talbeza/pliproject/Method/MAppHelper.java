/*
 * Converts any Drawable to JPEG bytes at quality 80 for an upload body. It reuses a
 * BitmapDrawable's own bitmap and otherwise renders the drawable onto a new ARGB bitmap.
 */
package com.talbeza.pliproject.Method;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picture shown on screen into the JPEG bytes of an upload.
 */
public class MAppHelper {

    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // A drawable with no intrinsic size reports -1, so Math.max still gives at least a 1x1
            // bitmap; createBitmap rejects zero or negative sizes.
            bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas of the picture lose their transparency
        // in the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        return bos.toByteArray();
    }
}

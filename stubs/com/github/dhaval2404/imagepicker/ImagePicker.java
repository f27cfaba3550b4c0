// Stand-in for com.github.dhaval2404.imagepicker.ImagePicker (the ImagePicker library, written
// in Kotlin, whose companion object Java code reaches as ImagePicker.Companion), which no
// registry here serves. Only what the app calls: Companion.with(activity).crop().compress(kb)
// .maxResultSize(w, h).start() and Companion.getFilePath(data).
// start() asks the device for an image: the activity is started for a result with an
// ACTION_GET_CONTENT intent of type image/*, so the result comes back to the activity's
// onActivityResult with the picked image's Uri as the intent's data. getFilePath(data) turns
// that Uri into a file path that can be read and uploaded: a file: Uri is used in place, a
// content: Uri is copied into the app's cache directory. An image wider or taller than
// maxResultSize, or larger than compress(kb), is scaled down to fit and saved as a JPEG in the
// cache directory, at the highest quality that keeps it within the size. There is no crop
// screen: crop() keeps the whole picked image.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    private static final int REQUEST_CODE = 7301;

    public static final Companion Companion = new Companion();

    public static class Companion {

        /** Settings of the last started request, applied to the image it returns. */
        private Context context;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /** The picked image's file path, or null when the result carries no image. */
        public String getFilePath(Intent data) {
            if (data == null || data.getData() == null) {
                return null;
            }
            try {
                File picked = toFile(data.getData());
                if (picked == null) {
                    return null;
                }
                return fitToLimits(picked).getPath();
            } catch (IOException e) {
                return null;
            }
        }

        private File toFile(Uri uri) throws IOException {
            if ("file".equals(uri.getScheme())) {
                return new File(uri.getPath());
            }
            if (context == null) {
                return null;
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream source = in) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = source.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            }
            // The copy is named after the image format found in its bytes.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), bounds);
            String extension = bounds.outMimeType == null ? null
                    : MimeTypeMap.getSingleton().getExtensionFromMimeType(bounds.outMimeType);
            File file = newCacheFile(extension == null ? "jpg" : extension);
            try (OutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            }
            return file;
        }

        private File fitToLimits(File picked) throws IOException {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picked.getPath(), bounds);
            int width = bounds.outWidth;
            int height = bounds.outHeight;
            boolean tooWide = maxWidth > 0 && width > maxWidth;
            boolean tooTall = maxHeight > 0 && height > maxHeight;
            boolean tooLarge = maxSizeKb > 0 && picked.length() > maxSizeKb * 1024L;
            if (width <= 0 || height <= 0 || context == null || !(tooWide || tooTall || tooLarge)) {
                return picked;
            }

            // Decode at the largest power-of-two reduction that still covers the wanted size,
            // then scale exactly.
            float scale = 1f;
            if (tooWide || tooTall) {
                scale = Math.min(maxWidth > 0 ? (float) maxWidth / width : 1f,
                        maxHeight > 0 ? (float) maxHeight / height : 1f);
            }
            int targetWidth = Math.max(1, Math.round(width * scale));
            int targetHeight = Math.max(1, Math.round(height * scale));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (width / (options.inSampleSize * 2) >= targetWidth
                    && height / (options.inSampleSize * 2) >= targetHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(picked.getPath(), options);
            if (bitmap == null) {
                return picked;
            }
            if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            while (maxSizeKb > 0 && bytes.size() > maxSizeKb * 1024L && quality > 10) {
                quality -= 10;
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            }
            File result = newCacheFile("jpg");
            try (OutputStream out = new FileOutputStream(result)) {
                bytes.writeTo(out);
            }
            return result;
        }

        private File newCacheFile(String extension) throws IOException {
            File dir = new File(context.getCacheDir(), "image_picker");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            return File.createTempFile("IMG_", "." + extension, dir);
        }
    }

    public static class Builder {

        private final Activity activity;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        private Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder crop() {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            this.maxWidth = width;
            this.maxHeight = height;
            return this;
        }

        public void start() {
            Companion.context = activity.getApplicationContext();
            Companion.maxSizeKb = maxSizeKb;
            Companion.maxWidth = maxWidth;
            Companion.maxHeight = maxHeight;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}

package com.syvadex.utility.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

import lombok.SneakyThrows;

/**
 * Utility class for rotating, decoding, resizing and compressing images.
 */
public class ImageUtils {

    /**
     * Rotates the given bitmap as per the orientation
     *
     * @param bitmap
     *            bitmap - cannot be null
     *
     * @param orientation
     *            orientation - valid values are 6,3,8 else exception thrown
     *
     * @return
     *            Bitmap of the image with rotation
     *
     * @throws IllegalArgumentException
     *            if bitmap is null or orientation not valid
     */
    public static Bitmap rotateImage(Bitmap bitmap, int orientation) {
        Bitmap newBitmap = null;
        if (bitmap == null) {
            throw new IllegalArgumentException("ImageUtils.rotateImage - Bitmap cannot be null");
        }
        // Only EXIF orientations 6, 3 and 8 (90, 180 and 270 degrees) are accepted. Normal (1) and
        // mirrored values throw, so callers must skip images that need no rotation.
        if (orientation != 6 && orientation != 3 && orientation != 8) {
            throw new IllegalArgumentException("ImageUtils.rotateImage - Invalid orientation");
        }
        Matrix matrix = new Matrix();
        if (orientation == 6) {
            matrix.postRotate(90);
        } else if (orientation == 3) {
            matrix.postRotate(180);
        } else if (orientation == 8) {
            matrix.postRotate(270);
        }

        // Returns a new bitmap and neither changes nor recycles the source, so the caller owns
        // both.
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return newBitmap;
    }

    /**
     * Gets the orientation from the image path
     *
     * @param path
     *            path - cannot be null or empty
     *
     * @return
     *            int orientation of image
     *
     * @throws IllegalArgumentException
     *            if path is null or empty
     */
    @SneakyThrows
    public static int getOrientationFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("ImageUtils.getOrientationFromPath - path cannot be null or empty");
        }
        // Any I/O error reading the EXIF data is rethrown unchecked through @SneakyThrows. A file
        // without the tag reports ORIENTATION_NORMAL.
        ExifInterface exifInterface = new ExifInterface(path);
        return exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    }
    /**
     * Gets the file and resizes the photo
     *
     * @param filePath of the image file - cannot be null or empty
     *
     * @return
     *            resized bitmap of the image
     *
     * @throws IllegalArgumentException
     *            if path is null or empty
     */
    public static Bitmap getPhotoFromPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("ImageUtils.getPhotoFromPath - path cannot be null or empty");
        }
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // read only the image dimensions to compute the sample size
        BitmapFactory.decodeFile(filePath, o);
        int IMAGE_MAX_SIZE = 250;
        // Targets roughly 250x190. Example: a 3000x2000 photo gives a factor of round(2000/190) =
        // 11, and 6,000,000/121 is about 49,587, which is under the 95,000 cap, so it stays 11.
        o.inSampleSize = calculateInSampleSize(o, IMAGE_MAX_SIZE, 190);
        o.inJustDecodeBounds = false;
        // If the file cannot be decoded, this second decode returns null.
        bitmap = BitmapFactory.decodeFile(filePath, o);
        return bitmap;
    }
    /**
     * Compress a given image to the size specified.
     *
     * @param image
     *            image byte array - cannot be null
     *
     * @param sizeInKb
     *            target size in Kb
     *
     * @return
     *            image compressed up to a size of sizeinKb Kb (at quality 10 if none fits), the
     *            original image if it is already small enough, or null if the image cannot be decoded
     *
     * @throws IllegalArgumentException
     *            if image is null
     */
    @SneakyThrows
    public static byte[] compressToSizeInKb(byte[] image, int sizeInKb) {
        if (image == null) {
            throw new IllegalArgumentException("ImageUtils.compressToSizeInKb - image cannot be null");
        }

        int quality = 90;
        int oneKb = 1024;
        // Size in bytes: 200 KB is 204,800. A sizeInKb above 2,097,151 overflows to a negative
        // value, and the stream constructor then throws IllegalArgumentException.
        int size = sizeInKb * oneKb;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(size);

        byte[] compressedImage = null;

        // Images already within the limit are returned as the same array, not a copy, and are
        // never re-encoded.
        if (image.length > size) {
            Bitmap bitmap = decodeSampledBitmapFromResource(image, image.length, 800, 600);
            // If decoding fails, compressedImage stays null and null is returned.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                // Quality steps down 90, 80, ... 10. If even 10 is too large, that image is
                // returned.
                while (bos.size() > size) {
                    quality -= 10;
                    if (quality < 10) {
                        break;
                    }
                    bos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                }
                compressedImage = bos.toByteArray();
                // Safe to recycle here because toByteArray has already copied the encoded bytes.
                bitmap.recycle();
            }
            bos.flush();
        } else {
            compressedImage = image;
        }
        return compressedImage;

    }
    /**
     * Decode an image and scale it to reduce the memory consumption
     *
     * @param image
     *            image byte array - cannot be null
     *
     * @param imageSize
     *            number of bytes of the image data to decode
     *
     * @param reqWidth
     *            width of the image requested - should be greater than 0
     *
     * @param reqHeight
     *            height of the image requested - should be greater than 0
     *
     * @return
     *            scaled bitmap of the image if parameters passed in are valid else NULL bitmap
     *
     */
    private static Bitmap decodeSampledBitmapFromResource(byte[] image, int imageSize, int reqWidth, int reqHeight) {

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, imageSize, options);
        // BitmapFactory rounds inSampleSize down to a power of two, so a factor of 3 acts as 2.
        // Example: 3264x2448 against 800x600 gives round(4.08) = 4 on both sides.
        options.inSampleSize = calculateInSampleSizeFromRatio(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeByteArray(image, 0, imageSize, options);
        return bitmap;
    }
    /**
     * Calculate the sample size needed to scale a given image
     *
     * @param options bitmap options - cannot be null
     *
     * @param requestedWidth - width required of the image - should be > 0
     *
     * @param requestedHeight - height required of the image - should be > 0
     *
     * @return factor of scaling to be used; 1 by default
     */

    private static int calculateInSampleSizeFromRatio(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > requestedHeight || width > requestedWidth) {

            // Calculate ratios of height and width to requested height and width
            int heightRatio = Math.round((float) height / (float) requestedHeight);
            int widthRatio = Math.round((float) width / (float) requestedWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

       return inSampleSize;

    }
    /**
     * Calculate the sample size needed to scale a given image
     *
     * @param options bitmap options - cannot be null
     *
     * @param width - width required of the image - should be > 0
     *
     * @param height - height required of the image - should be > 0
     *
     * @return factor of scaling to be used; 1 by default
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {

        final int picHeight = options.outHeight;
        final int picWidth = options.outWidth;

        int inSampleSize = 1;
        int finalSize = 0;
   
        if (picHeight > height || picWidth > width) {


           // The shorter side is measured against its target. The loop then raises the factor
           // until the sampled pixel count is at most twice the requested area.
           if (picWidth > picHeight) {
               inSampleSize = Math.round((float)picHeight / (float)height);
           } else {
            inSampleSize = Math.round((float)picWidth / (float)width);
           }

            final float totalPixels = picWidth * picHeight;
            final float totalReqPixelsCap = width * height * 2;

            finalSize = inSampleSize * inSampleSize;

            while (totalPixels / finalSize > totalReqPixelsCap) {
                inSampleSize++;
                finalSize = inSampleSize * inSampleSize;
            }
        }

        return inSampleSize;

        

    }
}

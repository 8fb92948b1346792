/*
 * Writes images into app-private storage, the public Pictures folder, or a cache directory used
 * for sharing, naming each file by the current time in milliseconds. Streams are copied or
 * compressed and then closed with Kotlin's closeFinally, which adds any close failure as a
 * suppressed exception so the first error still surfaces. saveUriToFile turns any Exception into a
 * null result. The bitmap writers rethrow whatever was thrown, including checked IOExceptions,
 * through sneakyThrow. The share methods rely on a FileProvider registered under the package name
 * plus .fileprovider whose paths include the cache share directory.
 */
package app.backup;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;
import base.BaseActivity;

public final class ImageFiles {
    /**
     * Copies the bytes behind uri unchanged into filesDir/subDir/<millis>.jpg and returns the
     * absolute path; the .jpg suffix is used whatever the source format. It returns null when the
     * resolver gives no stream or any Exception occurs. For example, if mkdirs cannot create
     * subDir, the FileOutputStream constructor throws and the outer catch returns null.
     */
    public static String saveUriToFile(BaseActivity ctx, Uri uri, String subDir) {
        try {
            File dir = new File(ctx.getFilesDir(), subDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File out = new File(dir, System.currentTimeMillis() + ".jpg");
            InputStream is = ctx.getContentResolver().openInputStream(uri);
            if (is == null) {
                return null;
            }
            // The output is closed by closeFinally before the input, each with the pending throwable on
            // failure or null on success.
            try {
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    // copyTo moves the data in 8192-byte chunks until the input reaches end of
                    // stream.
                    ByteStreamsKt.copyTo(is, fos, 8192);
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(fos, t);
                    }
                }
                // On the success path the output is closed before the input. An exception from
                // either close still reaches the outer catch and becomes a null result.
                CloseableKt.closeFinally(fos, null);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(is, t);
                }
            }
            CloseableKt.closeFinally(is, null);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null both when BitmapFactory cannot decode the bytes and when an Exception is
     * thrown; a null array fails on bytes.length and is caught the same way.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        try {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On Android Q and later, inserts a MediaStore row in a subfolder of Pictures and writes the
     * PNG through the returned content URI. Earlier versions write the file straight into that
     * public folder and return a file URI.
     */
    public static Uri saveToGallery(BaseActivity ctx, Bitmap bitmap, String displayName) {
        try {
            // Appends .png unless the name already ends with it (case-sensitive).
            String name = StringsKt.endsWith(displayName, ".png", false) ? displayName : displayName.concat(".png");
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put("_display_name", name);
                values.put("mime_type", "image/png");
                values.put("relative_path", Environment.DIRECTORY_PICTURES + "/火红信使");
                // When insert returns null, nothing is written and null is returned. When
                // openOutputStream returns null, the inserted URI is still returned with no image
                // data written to it.
                uri = ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    OutputStream os = ctx.getContentResolver().openOutputStream(uri);
                    if (os != null) {
                        try {
                            // For PNG, compress ignores the quality argument because the format is
                            // lossless.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        } catch (Throwable t) {
                            try {
                                throw t;
                            } finally {
                                CloseableKt.closeFinally(os, t);
                            }
                        }
                        CloseableKt.closeFinally(os, null);
                    }
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "火红信使");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(dir, name);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(fos, t);
                    }
                }
                CloseableKt.closeFinally(fos, null);
                Uri fileUri = Uri.fromFile(file);
                // Before Q, the scan broadcast is what makes the new file visible to media
                // indexing; the caller gets a file URI rather than a content URI.
                ctx.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                return fileUri;
            }
            return uri;
        } catch (Throwable thrown) {
            // Checked exceptions such as FileNotFoundException leave through sneakyThrow
            // unchanged, so callers see them even though this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The generated name already ends with .png, so saveToGallery adds no second suffix. The
     * returned URI is discarded, so callers cannot learn whether the save produced an entry.
     */
    public static void saveToGalleryDefault(BaseActivity ctx, Bitmap bitmap) {
        saveToGallery(ctx, bitmap, "hhxs_" + System.currentTimeMillis() + ".png");
    }

    /**
     * Writes a PNG under filesDir/thumbs with a t_ prefix and returns its absolute path. The
     * quality of 90 has no effect for PNG.
     */
    public static String saveThumbnail(BaseActivity ctx, Bitmap bitmap) {
        try {
            File dir = new File(ctx.getFilesDir(), "thumbs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "t_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(fos, t);
                }
            }
            CloseableKt.closeFinally(fos, null);
            String absolutePath = file.getAbsolutePath();
            return absolutePath;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Writes the bitmap to cacheDir/share, wraps it in a FileProvider content URI and opens a
     * chooser for a single ACTION_SEND.
     */
    public static void shareBitmap(BaseActivity ctx, Bitmap bitmap) {
        try {
            File dir = new File(ctx.getCacheDir(), "share");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "hhxs_share_" + System.currentTimeMillis() + ".png");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(fos, t);
                }
            }
            CloseableKt.closeFinally(fos, null);
            // getUriForFile throws IllegalArgumentException if the provider's configured paths do
            // not cover this file; sneakyThrow passes that on to the caller.
            Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/png");
            intent.putExtra("android.intent.extra.STREAM", uri);
            // The flag grants the receiving app read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(Intent.createChooser(intent, "分享二维码"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Shares several QR bitmaps at once (one chooser, ACTION_SEND_MULTIPLE). */
    public static void shareBitmaps(BaseActivity ctx, List<Bitmap> bitmaps) {
        try {
            File dir = new File(ctx.getCacheDir(), "share");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            ArrayList<Uri> uris = new ArrayList<>();
            long now = System.currentTimeMillis();
            // An empty list still opens the chooser, with an empty stream list.
            for (int i = 0; i < bitmaps.size(); i++) {
                // Every file in one call shares the same timestamp and is told apart by its list
                // index, e.g. hhxs_share_<now>_0.png and hhxs_share_<now>_1.png.
                File file = new File(dir, "hhxs_share_" + now + "_" + i + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    bitmaps.get(i).compress(Bitmap.CompressFormat.PNG, 100, fos);
                } finally {
                    // This uses a plain close in finally rather than closeFinally, so if compress
                    // and close both throw, the exception from close is the one that propagates.
                    fos.close();
                }
                uris.add(FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file));
            }
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("image/png");
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(Intent.createChooser(intent, "分享二维码"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown unchanged. The
        // RuntimeException return type only exists so callers can write throw sneakyThrow(...) and
        // satisfy the compiler's flow analysis.
        throw (T) thrown;
    }
}

/* Stand-in for the Matisse library (com.zhihu.matisse): the entry point of a pick request, and the
 * reading of the picked items back from the result Intent as file paths. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Unlike Matisse, which opens its own picker activity and reads back the paths that picker put in
 * the result Intent, this stub reads the system picker's Uris in obtainPathResult, resolving each
 * to a file path and applying the last request's count limit and filters only there.
 */
public final class Matisse {
    /** The last request sent, whose count limit and filters apply to the result. */
    static SelectionCreator current;
    static Context appContext;
    private static Intent lastData;
    private static List<String> lastPaths;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    /**
     * The local paths of the picked items: a file Uri gives its path; a content Uri gives its
     * MediaStore file when readable, otherwise a copy in the app's cache dir. Items over the request's
     * count limit or refused by its filters are left out (with a toast). Repeated calls with the same
     * Intent return the same paths.
     */
    public static List<String> obtainPathResult(Intent data) {
        if (data != lastData || lastPaths == null) {
            lastPaths = readPaths(data);
            lastData = data;
        }
        return new ArrayList<>(lastPaths);
    }

    private static List<String> readPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) return paths;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = appContext != null ? appContext : Utils.getApp();
        SelectionCreator spec = current;
        String refusal = null;
        for (Uri uri : uris) {
            // Matisse stops the user at maxSelectable inside its picker; here extra items are
            // dropped only after picking, and a limit below 1 counts as 1.
            if (spec != null && paths.size() >= Math.max(1, spec.maxSelectable)) {
                refusal = "最多只能选择" + Math.max(1, spec.maxSelectable) + "张图片";
                break;
            }
            if (spec != null && !spec.filters.isEmpty()) {
                Item item = toItem(context, uri);
                IncapableCause cause = null;
                for (Filter filter : spec.filters) {
                    cause = filter.filter(context, item);
                    if (cause != null) break;
                }
                if (cause != null) {
                    refusal = cause.getMessage();
                    continue;
                }
            }
            String path = toPath(context, uri);
            if (path != null) paths.add(path);
        }
        if (refusal != null) Toast.makeText(context, refusal, Toast.LENGTH_SHORT).show();
        return paths;
    }

    private static Item toItem(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String mime = null;
        long size = -1;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            size = file.length();
        } else {
            mime = resolver.getType(uri);
            String s = queryColumn(resolver, uri, OpenableColumns.SIZE);
            if (s != null) {
                try {
                    size = Long.parseLong(s);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (mime == null) {
            MimeType type = MimeType.ofFileName(uri.getPath());
            if (type == null) type = MimeType.ofFileName(queryColumn(resolver, uri, OpenableColumns.DISPLAY_NAME));
            if (type != null) mime = type.toString();
        }
        return new Item(uri, mime, size);
    }

    private static String toPath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        ContentResolver resolver = context.getContentResolver();
        String data = queryColumn(resolver, uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).canRead()) return data;
        // No readable file behind the Uri: copy its stream into the cache dir.
        String name = queryColumn(resolver, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            MimeType type = MimeType.ofFileName(uri.getPath());
            name = "image" + (type == MimeType.PNG ? ".png" : type == MimeType.GIF ? ".gif" : ".jpg");
        }
        // Matisse returns paths of existing files; this stub may return a copy under the cache
        // dir's matisse folder, or leave the item out when copying fails.
        File dir = new File(context.getCacheDir(), "matisse");
        File out = new File(dir, Integer.toHexString(uri.toString().hashCode()) + "_" + name.replace('/', '_'));
        if (!dir.isDirectory() && !dir.mkdirs()) return null;
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private static String queryColumn(ContentResolver resolver, Uri uri, String column) {
        if (uri == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return null;
        try (Cursor cursor = resolver.query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0 && !cursor.isNull(index)) return cursor.getString(index);
            }
        } catch (Exception ignored) {
            // Providers that lack the column throw; treat it as absent.
        }
        return null;
    }
}

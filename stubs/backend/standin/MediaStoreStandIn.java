// Stand-in for the device's media provider (MediaStore, authority "media"), which Robolectric does not have: a test
// registers it (Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY)). An audio query lists
// the audio files found in the shared storage (Environment.getExternalStorageDirectory()) as the provider indexes
// files without tags: title = the file name without its extension, artist "<unknown>", length from a WAV header or
// at 128 kbit/s, size, path.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] AUDIO = {".mp3", ".wav", ".m4a", ".aac", ".flac", ".ogg"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike MediaStore, projection, selection, selectionArgs and sortOrder are all ignored:
        // each audio query returns these seven columns for every audio file found.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.IS_MUSIC});
        if (!uri.getPath().contains("/audio/")) {
            return c;
        }
        List<File> files = new ArrayList<>();
        find(Environment.getExternalStorageDirectory(), files);
        int id = 1;
        for (File f : files) {
            String name = f.getName();
            c.addRow(new Object[]{id++, name.substring(0, name.lastIndexOf('.')), "<unknown>", f.getAbsolutePath(),
                    length(f), f.length(), 1});
        }
        return c;
    }

    private static void find(File dir, List<File> into) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                find(f, into);
            } else {
                for (String ext : AUDIO) {
                    if (f.getName().toLowerCase().endsWith(ext)) {
                        into.add(f);
                    }
                }
            }
        }
    }

    private static long length(File f) {
        byte[] head = new byte[44];
        try (InputStream in = new FileInputStream(f)) {
            if (in.read(head) == 44 && new String(head, 0, 4).equals("RIFF")) {
                return (f.length() - 44) * 1000 / ByteBuffer.wrap(head, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            }
        } catch (IOException ignored) {
        }
        return f.length() * 8 / 128;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds nothing and returns null, where MediaStore inserts the row and returns its Uri;
        // delete and update below likewise change nothing and report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

/*
 * Robolectric tests for the device helpers: ApnHelper reads the preferred APN from a fake
 * telephony provider, FileUtils writes, reads, copies, moves, sizes and deletes files and reads
 * app assets, and FileUtils.renameFile reports a name clash through a toast. Each test takes the
 * Robolectric application, and its files live under that application's cache directory.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    /**
     * Column names of the fake APN table. Each row passed to registerApnTable must give one value
     * per column, in this order, which is 16 values.
     */
    private static final String[] APN_COLUMNS = {"_id", "name", "numeric", "mcc", "mnc", "apn", "user", "server",
            "password", "proxy", "port", "mmsproxy", "mmsport", "mmsc", "type", "current"};

    /** The telephony provider's preferred-APN table, holding the given rows. */
    private static void registerApnTable(final Object[]... rows) {
        // The provider ignores the URI, projection, selection and sort order, so every query sees
        // all the given rows with all columns.
        ContentProvider provider = new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // A fresh cursor is built for each query, so repeated reads each start at the
                // first row.
                MatrixCursor cursor = new MatrixCursor(APN_COLUMNS);
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registering again under the "telephony" authority replaces the earlier provider; the
        // test relies on this to go from no table, to an empty one, to one row.
        ShadowContentResolver.registerProviderInternal("telephony", provider);
    }

    @Test
    public void thePreferredApnAndItsProxyAreRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Before any provider is registered there is nothing to query, and the expected result is
        // null.
        assertNull(ApnHelper.getPreferredApn(app));

        registerApnTable();
        // An empty table also gives null.
        assertNull(ApnHelper.getPreferredApn(app));

        registerApnTable(new Object[]{7, "CMWAP", "46000", "460", "00", "cmwap", "", "", "", "010.0.0.172", "80",
                "", "", "", "default", 1});
        ApnInfo apn = ApnHelper.getPreferredApn(app);
        assertEquals(7, apn.id);
        assertEquals("cmwap", apn.apn);
        assertEquals("80", apn.port);
        assertEquals(1, apn.current);
        // The leading zero of the first group is expected to be dropped, so "010" becomes "10". A
        // host name passes unchanged, and an empty proxy gives null.
        assertEquals("10.0.0.172", ApnHelper.getNormalizedProxy(apn));
        apn.proxy = "proxy.example.com";
        assertEquals("proxy.example.com", ApnHelper.getNormalizedProxy(apn));
        apn.proxy = "";
        assertNull(ApnHelper.getNormalizedProxy(apn));
    }

    @Test
    public void filesAreWrittenReadCopiedMovedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String root = new File(app.getCacheDir(), "files").getPath();
        String text = root + "/notes/a.txt";

        // The first write replaces the file (append false) and the second appends, so the file
        // holds "one\ntwo", which is 7 bytes.
        assertTrue(FileUtils.writeString(text, "one\n", false));
        assertTrue(FileUtils.writeString(text, "two", true));
        // Appending an empty string is expected to report false.
        assertFalse(FileUtils.writeString(text, "", true));
        assertEquals("one\ntwo", FileUtils.readFileToString(text));
        assertNull(FileUtils.readFileToString(root + "/missing.txt"));
        assertEquals(7, FileUtils.getFileSize(new File(text)));
        assertEquals("txt", FileUtils.getFileExtension(text));
        // The dot in the directory name v1.2 is not taken as an extension, since README itself has
        // none.
        assertEquals("", FileUtils.getFileExtension(root + "/v1.2/README"));
        assertEquals(root + "/notes", FileUtils.getParentPath(text));

        File lines = new File(root, "lines.txt");
        FileUtils.writeLines(lines, new String[]{"x", "y"});
        // Two one-character lines are expected to take 4 bytes, so each line is written with a
        // trailing newline.
        assertEquals(4, lines.length());

        assertTrue(FileUtils.copyFile(text, root + "/copy.txt"));
        // With no such directory neither the rename nor the copy can be made: the source stays.
        FileUtils.moveFile(root + "/copy.txt", root + "/deep/moved.txt");
        assertTrue(FileUtils.fileExists(root + "/copy.txt"));
        FileUtils.ensureParentDirectory(root + "/deep/moved.txt");
        FileUtils.moveFile(root + "/copy.txt", root + "/deep/moved.txt");
        assertFalse(FileUtils.fileExists(root + "/copy.txt"));
        assertEquals("one\ntwo", FileUtils.readFileToString(root + "/deep/moved.txt"));
        assertTrue(FileUtils.containsText(root, "txt"));
        assertFalse(FileUtils.containsText(root, "png"));
        assertEquals(7 + 4 + 7, FileUtils.getDirectorySize(new File(root)));
        // A directory that cannot be listed counts as empty.
        assertEquals(0, FileUtils.getDirectorySize(new File(root) {
            @Override
            public File[] listFiles() {
                return null;
            }
        }));
        File made = new File(root, "made.txt");
        assertTrue(FileUtils.ensureFileExists(made));
        assertTrue(made.isFile());

        ArrayList<String> saved = new ArrayList<>(Arrays.asList("level", "3"));
        // The state directory does not exist yet, so saveObject is expected to create it.
        assertTrue(FileUtils.saveObject(saved, root + "/state/save.bin"));
        assertEquals(saved, FileUtils.readObject(root + "/state/save.bin"));

        assertTrue(FileUtils.deleteFile(text));
        // The second delete finds no file and reports false.
        assertFalse(FileUtils.deleteFile(text));
        // The tree still holds files and subdirectories, and deleteDirectory is expected to remove
        // them along with the root.
        assertTrue(FileUtils.deleteDirectory(root));
        assertFalse(new File(root).exists());
    }

    @Test
    public void assetsAreReadAndCopied() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Hello, 世界\n", FileUtils.readAssetAsString(app, "utf8.txt"));
        assertNull(FileUtils.readAssetAsString(app, "missing.txt"));
        File copy = new File(app.getCacheDir(), "assets/copy.txt");
        // gbk.txt holds the same text as utf8.txt, encoded in GBK. That makes it 12 bytes against
        // 14, since each of the two CJK characters takes 2 bytes instead of 3. Comparing lengths
        // therefore tells which asset the copy holds.
        FileUtils.copyAssetToFile(app, "gbk.txt", copy);
        assertEquals(FileUtils.readAssetBytes(app, "gbk.txt").length, copy.length());
        // Asked to skip an existing file, the copy keeps it as it was.
        FileUtils.copyAssetToFile(app, "utf8.txt", copy, true);
        assertEquals(FileUtils.readAssetBytes(app, "gbk.txt").length, copy.length());
    }

    @Test
    public void renamingOntoAnExistingNameShowsAToastAndKeepsBothFiles() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app);
        String dir = app.getCacheDir().getPath();
        FileUtils.writeString(dir + "/a.txt", "a", false);
        FileUtils.writeString(dir + "/b.txt", "b", false);

        // The new name is bare; the renamed file stays in the same directory.
        FileUtils.renameFile(dir + "/a.txt", "b.txt");
        // The toast text begins with the clashing target name.
        assertEquals("b.txt已经存在！", ShadowToast.getTextOfLatestToast());
        assertEquals("a", FileUtils.readFileToString(dir + "/a.txt"));
        assertEquals("b", FileUtils.readFileToString(dir + "/b.txt"));

        FileUtils.renameFile(dir + "/a.txt", "c.txt");
        assertFalse(FileUtils.fileExists(dir + "/a.txt"));
        assertEquals("a", FileUtils.readFileToString(dir + "/c.txt"));
    }
}

/*
 * Exercises the picture table and the database backup. Pictures are attached to suitcases of a
 * transaction stored first, because the helper takes its transaction and suitcase ids from stored
 * data. The first test runs insert, per-suitcase read, status update and delete in sequence, and
 * each step relies on the rows left by the one before.
 */
package com.eldanix.suitcasetracking.Models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Obj.ObjPicture;
import com.eldanix.suitcasetracking.Obj.ObjTracking;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class QueriesPicturesTest extends AppTestBase {

    /**
     * Builds a picture row for one suitcase of the given transaction; between calls only the
     * suitcase, name and data differ.
     */
    private static ObjPicture picture(ObjTracking t, int suitcase, String name, byte[] data) {
        ObjPicture p = new ObjPicture();
        p.IdTransaction = t.Id;
        p.IdSuitCase = suitcase;
        p.Name = name;
        p.Mime = "image/jpeg";
        p.Extension = "jpg";
        p.Data = data;
        return p;
    }

    @Test
    public void picturesOfAStoredTransactionAreStoredReadUpdatedAndDeleted() {
        store("TRK-0001");
        ObjTracking t = Queries.SelectTransactions(app).get(0);
        // The ids of the first two suitcases are read back from the database rather than assumed.
        int bag1 = t.SuitCaseList.get(0).Id, bag2 = t.SuitCaseList.get(1).Id;
        byte[] data = {(byte) 0xFF, (byte) 0xD8, 0, 1, 2, (byte) 0xFF, (byte) 0xD9};

        assertTrue(Queries.InsertarImagen(picture(t, bag1, "a.jpg", data), app));
        assertTrue(Queries.InsertarImagen(picture(t, bag1, "b.jpg", new byte[]{5}), app));
        assertTrue(Queries.InsertarImagen(picture(t, bag2, "c.jpg", new byte[]{6}), app));
        // The total counts pictures across all suitcases: two for bag1 plus one for bag2 gives 3.
        assertEquals(3, Queries.getTotalCount(app));

        List<ObjPicture> bag1Pictures = Queries.SelectAllPictures(app, bag1);
        assertEquals(2, bag1Pictures.size());
        // The list comes back in insertion order, so index 0 is a.jpg.
        ObjPicture a = bag1Pictures.get(0);
        assertEquals("a.jpg", a.Name);
        assertEquals(1001, a.IdTransaction);
        assertArrayEquals(data, a.Data);

        a.Status = 1;
        assertTrue(Queries.UpdateFileStatus(a, app));
        assertEquals(1, Queries.SelectAllPictures(app, bag1).get(0).Status);

        assertTrue(Queries.deleteFileById(app, a.Id));
        // A second delete of the same id finds no row and returns false.
        assertFalse(Queries.deleteFileById(app, a.Id));
        assertEquals(2, Queries.getTotalCount(app));
        assertEquals("b.jpg", Queries.SelectAllPictures(app, bag1).get(0).Name);
    }

    @Test
    public void getDBCopiesTheDatabaseToExternalFiles() throws Exception {
        store("TRK-0002");
        Queries.getDB(app);
        // getDB writes its copy as backupname.db in the app's external files directory, and the
        // copy is compared byte for byte with Tracking.db.
        File backup = new File(app.getExternalFilesDir(null), "backupname.db");
        assertTrue(backup.exists());
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("Tracking.db").toPath()),
                Files.readAllBytes(backup.toPath()));
    }
}

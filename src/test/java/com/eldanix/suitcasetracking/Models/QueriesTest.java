/*
 * Checks the transaction queries against the Tracking.db file directly. The filter test relies on
 * three stored transactions whose data the expected lists reveal: 1001 is dated 12/05 with status
 * 1, while 1002 and 1003 are dated 13/05 and 1002 has status 2. The insert test fetches one
 * transaction through the web service call. It then breaks single fields to show that any failing
 * suitcase leaves every table empty.
 */
package com.eldanix.suitcasetracking.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Obj.ObjColor;
import com.eldanix.suitcasetracking.Obj.ObjFilterParams;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Ws.WsGetTransaction;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResGetTransaction;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class QueriesTest extends AppTestBase {

    /**
     * Returns only the ids of the filtered transactions, in the order the query gives them.
     */
    private List<Integer> filtered(String date, int status, String clientName) {
        ObjFilterParams params = new ObjFilterParams();
        params.Date = date;
        params.Status = status;
        params.ClientName = clientName;
        return Queries.selectTransactionByFilter(app, params).stream().map(t -> t.Id).collect(Collectors.toList());
    }

    /**
     * Counts the rows of each table, in a fixed order, by opening the database file read-only and
     * without going through Queries. The last three entries are suitcases, colours and types.
     */
    private List<Long> rowCounts() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("Tracking.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<Long> counts = new ArrayList<>();
        for (String table : new String[]{"transactions", "zones", "airline", "station", "clients", "addresses",
                "delivery_addresses", "suitcases", "color", "type"})
            counts.add(DatabaseUtils.queryNumEntries(db, table));
        db.close();
        return counts;
    }

    @Test
    public void filterBranchesApplyInOrderDateWithStatusThenDateThenStatusThenName() {
        store("TRK-0001");
        store("TRK-0002");
        store("TRK-0003");

        // Date and status together: only 1001 is dated 12/05, and its status is 1, so nothing
        // matches.
        assertEquals(List.of(), filtered("12/05", 2, "Roberto"));
        // Status 0 means no status filter, so only the date applies. Both 13/05 transactions come
        // back, which shows the name Laura is not applied.
        assertEquals(List.of(1002, 1003), filtered("13/05", 0, "Laura"));
        // Status alone: 1001 is returned even though the name given is a different client's.
        assertEquals(List.of(1001), filtered("", 1, "Sofía"));
        // With no date and no status, only the name is left to filter on.
        assertEquals(List.of(1002), filtered("", 0, "Roberto"));
        assertEquals(List.of(1001, 1002, 1003), filtered("", 0, ""));
    }

    @Test
    public void insertFailureRollsBackEveryRowOfTheTransaction() {
        ObjTracking[] got = new ObjTracking[1];
        ObjTracking request = new ObjTracking();
        request.encryptedText = "TRK-0003";
        new WsGetTransaction(app, request, res -> got[0] = ((ObjResGetTransaction) res).oTracking).execute();
        // The service call answers in the background through its callback, so the test waits for
        // the result before using it.
        await(() -> got[0] != null);
        ObjTracking tracking = got[0];

        String code = tracking.SuitCaseList.get(2).oType.Code;
        tracking.SuitCaseList.get(2).oType.Code = null;
        assertFalse(Queries.Insertar(tracking, app));
        // A null type code on the third suitcase makes the insert fail, and no table keeps any row
        // from the partial attempt.
        assertEquals(List.of(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L), rowCounts());

        tracking.SuitCaseList.get(2).oType.Code = code;

        // A failed first suitcase, and a suitcase with no colour, fail the whole insert too.
        code = tracking.SuitCaseList.get(0).oType.Code;
        tracking.SuitCaseList.get(0).oType.Code = null;
        assertFalse(Queries.Insertar(tracking, app));
        tracking.SuitCaseList.get(0).oType.Code = code;
        ObjColor color = tracking.SuitCaseList.get(0).oColor;
        tracking.SuitCaseList.get(0).oColor = null;
        assertFalse(Queries.Insertar(tracking, app));
        assertEquals(Collections.nCopies(10, 0L), rowCounts());
        tracking.SuitCaseList.get(0).oColor = color;

        assertTrue(Queries.Insertar(tracking, app));
        // Each transaction-level table gets one row, and suitcases, colours and types get three
        // rows each.
        assertEquals(List.of(1L, 1L, 1L, 1L, 1L, 1L, 1L, 3L, 3L, 3L), rowCounts());
    }

    @Test
    public void deleteTransactionRemovesAStoredTransactionWithNoPictures() {
        store("TRK-0001");
        assertTrue(Queries.deleteTransaction(app, 1001));
        assertEquals(Collections.nCopies(10, 0L), rowCounts());
        // Nothing is left to delete, so the second call reports false.
        assertFalse(Queries.deleteTransaction(app, 1001));
    }

    @Test
    public void upgradeOfAnExistingDatabaseDropsAndRecreatesTheTables() {
        store("TRK-0001");
        SQL helper = new SQL(app, "Tracking.db");
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        helper.close();
        // The tables still exist after the upgrade, because counting rows in a missing table would
        // throw; they are simply empty.
        assertEquals(Collections.nCopies(10, 0L), rowCounts());
    }
}

/*
 * Calls the web-service classes against the fake service that AppTestBase provides. Each callback
 * puts its result into answer, and awaitAnswer polls until it is set, then clears it. That
 * clearing lets one test make two calls in a row, each waiting for its own reply. One test uploads
 * a picture and compares the bytes the service kept. The other checks that a refusal from the
 * service and an unreachable host both come back with Ok false and an error text.
 */
package com.eldanix.suitcasetracking.Ws;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eldanix.suitcasetracking.AppTestBase;
import com.eldanix.suitcasetracking.Clases.Globals;
import com.eldanix.suitcasetracking.Clases.Metodos;
import com.eldanix.suitcasetracking.Obj.ObjFilesToSync;
import com.eldanix.suitcasetracking.Obj.ObjPicture;
import com.eldanix.suitcasetracking.Obj.ObjTracking;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResFile;
import com.eldanix.suitcasetracking.Ws.wsObjRes.ObjResStatus;

import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

public class WsTest extends AppTestBase {

    /**
     * Atomic because the callbacks may run on another thread than the polling test.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    private Object awaitAnswer() {
        await(() -> answer.get() != null);
        // Clearing the slot stops the second call in a test from reading the first call's answer.
        return answer.getAndSet(null);
    }

    @Test
    public void setFilesSendsThePictures() {
        ObjPicture p = new ObjPicture();
        p.IdTransaction = 1001;
        p.IdSuitCase = 1;
        p.Name = "maleta.jpg";
        p.Mime = "image/jpeg";
        p.Extension = "jpg";
        // Zero, 127 and negative byte values check that the upload keeps every byte range
        // unchanged.
        p.Data = new byte[]{(byte) 0xFF, (byte) 0xD8, 0, 127, (byte) 0x80, (byte) 0xFF, (byte) 0xD9};
        ObjFilesToSync files = new ObjFilesToSync();
        files.filesList.add(p);

        new WsSetFiles(app, files, answer::set).execute();
        ObjResFile res = (ObjResFile) awaitAnswer();

        assertTrue(res.Ok);
        assertEquals(1, res.list.size());
        // The response must list the very picture object passed in, not a copy.
        assertSame(p, res.list.get(0));
        // The fake service keeps uploads keyed by the picture's Name.
        assertArrayEquals(p.Data, service.files().get("maleta.jpg"));
    }

    @Test
    public void refusedAndUnreachableServiceGiveOkFalseWithTheError() throws Exception {
        ObjTracking unknown = new ObjTracking();
        unknown.Id = 9999;
        unknown.Status = 3;
        // Id 9999 is unknown to the fake service, which answers with error code TRA01 and names
        // the id in the text.
        Metodos.updateStatus(app, answer::set, unknown);
        ObjResStatus res = (ObjResStatus) awaitAnswer();
        assertFalse(res.Ok);
        assertEquals("TRA01", res.ErrorCodigo);
        assertEquals("No existe la transacción 9999", res.ErrorDescripcion);

        int closedPort;
        // Port 0 asks the system for a free port; the socket closes when the try block ends, so
        // connecting to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // serverHost is global, so every later call in this test goes to the closed port.
        Globals.serverHost = "127.0.0.1:" + closedPort;
        ObjTracking known = new ObjTracking();
        known.Id = 1002;
        known.Status = 3;
        Metodos.updateStatus(app, answer::set, known);
        res = (ObjResStatus) awaitAnswer();
        assertFalse(res.Ok);
        assertTrue(res.ErrorDescripcion, res.ErrorDescripcion.startsWith("Error de comunicacion"));
    }
}

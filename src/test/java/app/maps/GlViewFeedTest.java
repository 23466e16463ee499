/*
 * Feeds both map views a deflated 4016 message through their public entry points and checks what
 * each one parsed. Each test builds a Robolectric activity and attaches the view to a FrameLayout.
 * It then queues the compressed bytes, drains the view's GL event queue, and only then asserts.
 * Asserting earlier would read state the GL thread has not written yet. The older MapController
 * reports through a data listener. RobotMapApi reports through a map callback and exposes its
 * head, plan and renderer. Payload bytes come from MapDataTest's native-order buffers and its
 * mapBody.
 */
package app.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.FrameLayout;

import app.map.control.MapController;
import app.robotmap.RobotMapApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

/**
 * Both GL map views are created in an activity and fed a robot's global info (4016) through the
 * app's own calls; parsing runs as a queued event on the view's GL thread (GL itself draws nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class GlViewFeedTest {

    /** Waits until every event queued on the view's GL thread before this call has run. */
    static void drain(GLSurfaceView view) throws InterruptedException {
        // GL events run in queue order, so when this countdown runs, every event queued before it
        // has finished. The 10 s bound turns a stalled GL thread into a failed assert instead of a
        // hung test.
        CountDownLatch done = new CountDownLatch(1);
        view.queueEvent(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Compresses in a single deflate call into a buffer of raw.length + 64 bytes, then trims it to
     * the count that deflate returns.
     */
    static byte[] zip(byte[] raw) {
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] out = new byte[raw.length + 64];
        return Arrays.copyOf(out, d.deflate(out));
    }

    @Test
    public void oldViewParsesStatusAndMap() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout holder = new FrameLayout(activity);
        activity.setContentView(holder);
        MapController controller = new MapController();
        controller.attachView(activity, holder);
        int[] battery = {-1};
        controller.setDataListener(status -> battery[0] = status.getBatteryPercent());

        // mask: status 1, map head 2, robot pose 0x80
        ByteBuffer b = MapDataTest.buf(256).putShort((short) 0x83);
        // Status block: three ints, then 80, which the listener reads back as the battery percent,
        // then seven zero ints.
        b.putInt(7).putInt(1).putInt(0).putInt(80);
        for (int i = 0; i < 7; i++) {
            b.putInt(0);
        }
        // Map head in the same layout as mapBody: id 7 (read back by getMapHeadId), two ints, then
        // a 2 by 2 size.
        b.putInt(7).putInt(1).putInt(0).putInt(2).putInt(2);
        // Two cells of 0.05 span -0.05 to 0.05; the fifth float is the 0.05 resolution.
        b.putFloat(-0.05f).putFloat(-0.05f).putFloat(0.05f).putFloat(0.05f).putFloat(0.05f);
        // One byte for each of the four cells of the 2 by 2 grid.
        b.put(new byte[]{1, 0, 0, 1});
        b.putInt(7).putInt(1).put((byte) 1).putFloat(0.5f).putFloat(0.25f).putFloat(0f);
        // Only the bytes written so far (b.position()) are deflated, not the whole 256-byte
        // backing array.
        controller.queueCommand(4016, zip(Arrays.copyOf(b.array(), b.position())));
        drain(controller.getView());

        assertSame(controller.getView(), holder.getChildAt(0));
        assertEquals(80, battery[0]);
        assertEquals(7, controller.getMapHeadId());
        assertTrue(controller.isShowArea());
    }

    @Test
    public void newViewParsesMapHeadAndPlan() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout holder = new FrameLayout(activity);
        activity.setContentView(holder);
        RobotMapApi api = new RobotMapApi();
        api.attachView(activity, holder);
        int[] ready = {0};
        api.setMapCallback(new RobotMapApi.MapCallback() {
            @Override
            public void onMapReady() {
                ready[0]++;
            }
        });

        // the stored-map body (head, then clean plan) with the mask of a live 4016: map head 2
        byte[] body = MapDataTest.mapBody();
        // Overwrites only the first int, the mask: 0x802 is mapBody's 0x800 plus the map-head bit
        // 2. The wrap uses native order, as buf does, so the int lands where it was written.
        ByteBuffer.wrap(body).order(java.nio.ByteOrder.nativeOrder()).putInt(0, 0x802);
        api.postParseEvent(4016, zip(body), false);
        drain(api.getGlobalView());

        assertSame(api.getGlobalView(), holder.getChildAt(0));
        // Exactly one onMapReady for one message.
        assertEquals(1, ready[0]);
        assertEquals(4, api.getMapHeadInfo().getSizeX());
        assertEquals(2, api.getCleanPlanInfo().getCleanRoomNumber());
        assertTrue(api.getGlobalView().getRenderer().isMapLoaded());
        // The bitmap has one pixel per grid column, so its width equals sizeX, which is 4.
        assertEquals(4, api.getGlobalView().getRenderer().getBitmap().getWidth());
    }
}

/*
 * Exercises the app-cloud request layer against the server that StubServer starts once for the
 * class and stops afterwards. The tests sign in through RobotCoreJobsTest.signInAs, read the token
 * it stores in the shared preferences and call getEquips through RetrofitManager.remoteService.
 * Each ApiCallback outcome goes into one list: a bean on success, the integer code on failure. The
 * list is read straight after subscribe with no waiting, so the test relies on the callback having
 * run by the time subscribe returns. The second test goes through RemoteServiceImpl_ and polls the
 * server's account record instead.
 */
package com.caldator.robot.https;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.caldator.robot.CaldatorApplication;
import com.caldator.robot.bean.DeviceListInfo;
import com.caldator.robot.RobotCoreJobsTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.AppCloudHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void deviceListReachesTheCallbackAsBeans() {
        RobotCoreJobsTest.signInAs("user@example.com", "standin-pass");
        String token = CaldatorApplication.getSharedPreference().token().get();
        Context context = RuntimeEnvironment.getApplication();
        // Holds both calls' outcomes in order: index 0 from the valid token, index 1 from the
        // "bad" one.
        List<Object> got = new ArrayList<>();

        RetrofitManager.remoteService(context).getEquips(token, "user@example.com", new HashMap<>())
                .subscribe(new ApiCallback<DeviceListInfo>(context) {
                    public void onSuccess(int code, String msg, DeviceListInfo model) {
                        got.add(model);
                    }

                    public void onFailure(int code, String msg) {
                        got.add(code);
                    }

                    public void onFinish() {
                    }
                });
        // Index 3 of the account's device list is checked; its name and getCloud() value come from
        // the server's data.
        DeviceListInfo.ContentBean bean = ((DeviceListInfo) got.get(0)).getContent().get(3); // the account's fourth device
        assertEquals("Robot M7 Pro", bean.getName());
        assertEquals(1, bean.getCloud());

        // The server does not accept this token, so the failure branch adds the code, expected to
        // be 401, instead of a bean.
        RetrofitManager.remoteService(context).getEquips("bad", "user@example.com", new HashMap<>())
                .subscribe(new ApiCallback<DeviceListInfo>(context) {
                    public void onSuccess(int code, String msg, DeviceListInfo model) {
                        got.add(model);
                    }

                    public void onFailure(int code, String msg) {
                        got.add(code);
                    }

                    public void onFinish() {
                    }
                });
        assertEquals(401, got.get(1));
    }

    @Test
    public void remoteServiceImplLinksTheRobotUserId() throws InterruptedException {
        String user = "user@example.com";
        RobotCoreJobsTest.signInAs(user, "standin-pass");
        RemoteServiceImpl_.getInstance_(RuntimeEnvironment.getApplication()).updateUserIdByUsername("u-77");
        // Polls up to 100 times, 50 ms apart (about 5 s), because the update call returns before
        // the server has stored the id.
        for (int i = 0; i < 100 && AppCloudHandler.account(user).get("userId") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("u-77", AppCloudHandler.account(user).get("userId"));
    }
}

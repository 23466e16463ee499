/*
 * Drives the SDK's MasterRequest through StubServer and checks the code and JSON that each command
 * answers with. setUp starts the server, resets RobotCloudHandler, clears the stored user token
 * and sets up the listeners. Every reply goes into replies, keyed by command as "code result",
 * every push goes into pushes by method, and socket records each connection status seen. A test
 * issues a request, then reply() waits for that command's entry, removes it, checks its code and
 * parses the rest as JSON. The socket test waits for CONNECT_SUCCESS before logging in, and the
 * unreachable-cloud test swaps the shared NetConfig.cloudHost and puts it back.
 */
package com.quadanex.robotsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quadanex.cleanrobot.application.RobotApplication;
import com.quadanex.cleanrobot.utils.Robot;
import com.quadanex.robotsdk.conn.MasterRequest;
import com.quadanex.robotsdk.conn.listener.OnConnListener;
import com.quadanex.robotsdk.conn.network.RobotNetWork;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import stubserver.AppCloudHandler;
import stubserver.OwnCloudRobots;
import stubserver.RobotCloudHandler;
import stubserver.StubServer;

/** The robot SDK (MasterRequest over RobotNetWork) against the stand-in robot cloud. */
@RunWith(RobolectricTestRunner.class)
public class RobotCloudTest {
    /**
     * First robot record from OwnCloudRobots.robots(5, 99); its name, sn and deviceId are the
     * values the cloud is expected to report back.
     */
    private static final JsonObject S200 = OwnCloudRobots.robots(5, 99).get(0);
    /**
     * Concurrent maps, because waitFor polls them while the SDK's callbacks put into them; a later
     * reply for the same command overwrites an earlier one.
     */
    private final Map<Integer, String> replies = new ConcurrentHashMap<>();
    private final Map<String, String> pushes = new ConcurrentHashMap<>();
    private final Map<RobotNetWork.WsStatus, Boolean> socket = new ConcurrentHashMap<>();
    private MasterRequest request;
    private String user;
    private String password;

    @Before
    public void setUp() {
        StubServer.start();
        RobotCloudHandler.reset(); // the robot cloud as standin_devices.json gives it, no session on the phone
        RobotNetWork.getInstance().setUserToken(0, "");
        RobotApplication.init(0);
        request = Robot.getMasterRequest();
        request.setOnConnListener(new OnConnListener() {
            @Override
            public void onResponse(int cmd, int code, String result) {
                replies.put(cmd, code + " " + result);
            }

            @Override
            public void onPushMessege(String method, String data) {
                pushes.put(method, data);
            }
        });
        request.setOnConnStatusListener(status -> socket.put(status, true));
        // The login comes from the account that OwnCloudRobots.appCloud() describes, and its
        // password comes from AppCloudHandler's record of that user.
        user = OwnCloudRobots.appCloud().getAsJsonObject("account").get("username").getAsString();
        password = (String) AppCloudHandler.account(user).get("password");
    }

    @Test
    public void loginThenDeviceListAndControlAnsweredOverTheSocket() throws Exception {
        request.initWebSocket(StubServer.url());
        // Login is sent only once the status listener has seen CONNECT_SUCCESS.
        waitFor(() -> socket.containsKey(RobotNetWork.WsStatus.CONNECT_SUCCESS));
        request.loginByPassword(user, password);
        JSONObject login = reply(MasterRequest.CMD_LOGIN, 0);
        assertEquals(user, login.getJSONObject("result").getJSONObject("data").getString("USERNAME"));

        request.getDevideList();
        // The device list result is a JSON array; its first entry must be the S200, and its
        // robotId addresses the control calls below.
        JSONObject device = reply(MasterRequest.CMD_GET_DEVICE_LIST, 0).getJSONArray("result").getJSONObject(0);
        assertEquals(S200.get("name").getAsString(), device.getString("nickname"));
        int robotId = device.getInt("robotId");

        request.setCleanMode(robotId, 1, 1);
        reply(MasterRequest.CMD_SET_CLEAN_MODE, 0);
        // The reply to setCleanMode does not carry the new state, so the test waits for the
        // separate "status" push for the same robot.
        waitFor(() -> pushes.containsKey("status"));
        JSONObject status = new JSONObject(pushes.get("status"));
        assertEquals(robotId, status.getInt("did"));
        assertEquals(25, status.getInt("workMode")); // type 1 started: edge cleaning
    }

    @Test
    public void loginErrorsCarryTheCodesTheScreensHandle() throws Exception {
        request.loginByPassword("nobody@example.com", "secret");
        // An unknown account answers 23.
        reply(MasterRequest.CMD_LOGIN, 23);
        replies.clear();
        // Five wrong passwords each answer 20, and after them the right password is answered with
        // 6 instead of 0.
        for (int i = 0; i < 5; i++) {
            request.loginByPassword(user, "wrong");
            reply(MasterRequest.CMD_LOGIN, 20);
            replies.clear();
        }
        request.loginByPassword(user, password);
        reply(MasterRequest.CMD_LOGIN, 6);
    }

    @Test
    public void tokenLoginWithoutTokenFailsWithoutNetwork() {
        // An empty token is refused at once with false and a "9 " reply whose result is empty.
        // That reply is read from the map directly because reply() would fail to parse an empty
        // string as JSON.
        assertTrue(!request.loginByToken("", 5, "en"));
        assertEquals("9 ", replies.get(MasterRequest.CMD_LOGIN));
    }

    @Test
    public void robotOfAnotherUserCannotBeControlled() throws Exception {
        // a newly registered user, and the S200 of the data file's account
        String other = "other@example.com";
        request.getAuthCode(other);
        reply(MasterRequest.CMD_GET_AUTH_CODE, 0);
        // authCode reads back the code that the handler issued for this address in getAuthCode, so
        // registration can complete inside the test.
        request.register(other, "pw", RobotCloudHandler.authCode(other));
        reply(MasterRequest.CMD_REGISTER, 0);
        request.loginByPassword(other, "pw");
        reply(MasterRequest.CMD_LOGIN, 0);
        request.bindDevice(0, S200.get("sn").getAsString(), "", "Theirs");
        // The S200 belongs to the data file's account, so both binding it and reading its status
        // answer 1002 for the new user.
        reply(MasterRequest.CMD_BIND_DEVICE, 1002);
        request.getDeviceStatus(S200.get("deviceId").getAsInt());
        reply(MasterRequest.CMD_GET_DEVICE_STATUS, 1002);
    }

    @Test
    public void unreachableCloudAnswersWithMinusOne() {
        String saved = com.quadanex.robotsdk.utils.NetConfig.cloudHost;
        // Nothing listens on port 1 of the loopback address, so the request fails and is answered
        // with -1. cloudHost is a static field that other tests share, hence the restore in
        // finally.
        com.quadanex.robotsdk.utils.NetConfig.cloudHost = "http://127.0.0.1:1";
        try {
            request.getDevideList();
            waitFor(() -> replies.containsKey(MasterRequest.CMD_GET_DEVICE_LIST));
            assertTrue(replies.get(MasterRequest.CMD_GET_DEVICE_LIST).startsWith("-1 "));
        } finally {
            com.quadanex.robotsdk.utils.NetConfig.cloudHost = saved;
        }
    }

    private JSONObject reply(int cmd, int code) throws Exception {
        waitFor(() -> replies.containsKey(cmd));
        String text = replies.remove(cmd);
        // The whole reply text is the assertion message. For example, "0 {...}" yields code 0 and
        // the JSON after the first space.
        assertEquals(text, code, Integer.parseInt(text.substring(0, text.indexOf(' '))));
        return new JSONObject(text.substring(text.indexOf(' ') + 1));
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms and gives up after 10 s with an AssertionError; an interrupt also
        // fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

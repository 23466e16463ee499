package com.caldator.robot.binding.socket.udp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.caldator.robot.util.EventBusUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Hands an LDS robot, while the phone is on the robot's hotspot, the home router it is to join
 * and the server it is to call, over UDP to the hotspot's gateway. The datagram (JSON: ssid,
 * password, userId, server) is repeated every 2 s until the robot answers with its sn, which is
 * posted as event 1036; while no answer has come, event 1059 carries the seconds left (-1 when the
 * robot cannot be reached at all). Gives up after 60 s, or when the robot cannot be reached, and then
 * posts event 1067: the bind ends there.
 */
public class MyUdpClient {

    /** The port the robot listens on in hotspot mode. */
    public static final int ROBOT_PORT = Integer.getInteger("caldator.robot.udp.port", 8266);
    private static final int TRIES = 30;

    private volatile boolean running = true;
    private DatagramSocket socket;

    public MyUdpClient(String apName, String apPwd, String gatewayIp, String userId, String server) {
        JSONObject json = new JSONObject();
        json.put("ssid", apName);
        json.put("password", apPwd);
        json.put("userId", userId);
        json.put("server", server);
        byte[] payload = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        Thread thread = new Thread(() -> run(payload, gatewayIp), "lds-udp-bind");
        thread.setDaemon(true);
        thread.start();
    }

    private void run(byte[] payload, String gatewayIp) {
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(2000);
            InetAddress robot = InetAddress.getByName(gatewayIp);
            byte[] buf = new byte[1024];
            for (int i = 0; i < TRIES && running; i++) {
                socket.send(new DatagramPacket(payload, payload.length, robot, ROBOT_PORT));
                try {
                    DatagramPacket answer = new DatagramPacket(buf, buf.length);
                    socket.receive(answer);
                    JSONObject reply = JSON.parseObject(new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8));
                    String sn = reply == null ? null : reply.getString("sn");
                    if (sn != null && running) {
                        shutdownUDP();
                        EventBusUtils.sendEventMsg(1036, sn);
                        return;
                    }
                } catch (SocketTimeoutException e) {
                    EventBusUtils.sendEventMsg(1059, (TRIES - i - 1) * 2);
                }
            }
        } catch (Exception e) {
            if (running) {
                EventBusUtils.sendEventMsg(1059, -1);
            }
        }
        if (running) {
            EventBusUtils.sendEventMsg(1067);
        }
        shutdownUDP();
    }

    public void shutdownUDP() {
        running = false;
        if (socket != null) {
            socket.close();
        }
    }
}

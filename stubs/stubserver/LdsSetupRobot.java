/*
 * Stand-in for an LDS robot waiting for its network setup (not a real device): the "waiting" robot
 * of the "appCloud" part of standin_devices.json whose model is "811_LDS". On its hotspot it listens
 * for the app's Wi-Fi details (UDP, JSON: ssid, password, userId, server) on a loopback port chosen at
 * start, where the system property "caldator.robot.udp.port" points the app; it answers with its sn,
 * joins the home Wi-Fi it was given and reports in to the app cloud (AppCloudHandler.robotOnline).
 * Started by StubServer.start().
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public final class LdsSetupRobot {

    public static final String PORT_PROPERTY = "caldator.robot.udp.port";

    private static DatagramSocket socket;

    private LdsSetupRobot() {
    }

    static synchronized void start() {
        if (socket != null) {
            return;
        }
        try {
            socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(PORT_PROPERTY, String.valueOf(socket.getLocalPort()));
        Thread robot = new Thread(LdsSetupRobot::listen, "lds-setup-robot");
        robot.setDaemon(true);
        robot.start();
    }

    private static void listen() {
        byte[] buffer = new byte[1024];
        while (true) {
            DatagramPacket details = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(details);
                String text = new String(details.getData(), 0, details.getLength(), StandardCharsets.UTF_8);
                JsonObject wifi = JsonParser.parseString(text).getAsJsonObject();
                String sn = waitingSn();
                if (sn == null || !wifi.has("ssid") || wifi.get("ssid").getAsString().isEmpty()) {
                    continue; // no robot waits, or no network to join: no answer
                }
                byte[] answer = ("{\"sn\":\"" + sn + "\"}").getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(answer, answer.length, details.getSocketAddress()));
                AppCloudHandler.robotOnline(sn); // on the home Wi-Fi it reports in
            } catch (IOException | RuntimeException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    /** The sn of the LDS robot waiting for its setup, or null. */
    private static String waitingSn() {
        for (JsonObject d : OwnCloudRobots.waiting()) {
            if (d.has("model") && "811_LDS".equals(d.get("model").getAsString())) {
                return d.get("sn").getAsString();
            }
        }
        return null;
    }
}

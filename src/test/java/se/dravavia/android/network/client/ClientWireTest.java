package se.dravavia.android.network.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import net.iharder.Base64;

import org.junit.Test;

import se.dravavia.android.network.ClientFactory;
import se.dravavia.android.network.incoming.PushReceiver;
import se.dravavia.android.network.incoming.posts.AlarmMessage;
import se.dravavia.android.network.incoming.posts.AlarmStatusDto;
import se.dravavia.android.network.incoming.responses.MELoginResponse;
import se.dravavia.android.network.login.LoginCallback;
import se.dravavia.android.network.login.LoginType;
import se.dravavia.android.network.outgoing.payload.requests.LoginRequest;

/**
 * A client logs in to a local socket standing in for the DM80: framing (STX, Base64, ETX), the
 * plain pre-auth encoding, the AES switch after the auth Ack, gzip replies, then a pushed alarm
 * and its Ack. The server side has no RSA private key, so it takes the AES key from the client.
 */
public class ClientWireTest {

    private static final Pattern MESSAGE_ID = Pattern.compile("<MessageID>(\\d+)</MessageID>");

    private final BlockingQueue<Object> mEvents = new ArrayBlockingQueue<>(10);

    @Test(timeout = 30000)
    public void logsInOverTheSocketAndAcksAPushedAlarm() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final Client client = new ClientFactory(new PushReceiver() {
            @Override
            public void alarmReceived(long messageId, AlarmMessage message, String address, Client c) {
                mEvents.add(message.AlarmNr);
                c.sendAck(messageId);
            }

            @Override
            public void alarmStatusReceived(long messageId, AlarmStatusDto message, Client c) {
            }
        }).createClient("127.0.0.1", server.getLocalPort(), new MemoryStorage(), null,
                (address, socket) -> mEvents.add("socket for " + address));
        LoginCallback callback = new Callback();
        client.getLoginHandler().setBackgroundCallback(callback);
        client.getLoginHandler().loginUser(loginRequest(), callback);

        Socket socket = server.accept();
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        assertEquals("socket for 127.0.0.1", mEvents.poll(5, TimeUnit.SECONDS));

        String auth = new String(readFrame(in), StandardCharsets.UTF_8);
        assertTrue(auth, auth.matches("<\\?xml version=\"1.0\"\\?><Request><MessageID>\\d+</MessageID>"
                + "<Data><AuthRequiredRequest><AuthType>[A-Za-z0-9+/=]+</AuthType></AuthRequiredRequest></Data></Request>"));
        writeFrame(out, gzip("<Ack><MessageID>" + id(auth) + "</MessageID></Ack>"));

        byte[] encrypted = readFrame(in);
        SecretKey key = aesKeyOf(client);
        assertEquals(256, Base64.decode(auth.replaceAll(".*<AuthType>(.*)</AuthType>.*", "$1")).length);
        String login = new String(aes(Cipher.DECRYPT_MODE, key, encrypted), StandardCharsets.UTF_8);
        assertTrue(login, login.contains("<MELoginRequest><Identifier>anna</Identifier>"));
        writeFrame(out, aes(Cipher.ENCRYPT_MODE, key, gzip("<Response><MessageID>" + id(login) + "</MessageID><Data>"
                + "<MELoginResponse><Status>Accepted</Status><ProtocolVersion>4</ProtocolVersion><PersonnelID>P9</PersonnelID>"
                + "<Departments><Department><Guid>D1</Guid></Department></Departments></MELoginResponse></Data></Response>")));
        assertEquals("logged in P9", mEvents.poll(5, TimeUnit.SECONDS));
        assertTrue(client.isAuthorized());
        assertEquals("P9", client.getLoginHandler().getPersonnelId());

        writeFrame(out, aes(Cipher.ENCRYPT_MODE, key, gzip("<Post><MessageID>900</MessageID><Data><AlarmMessage>"
                + "<AlarmNr>42</AlarmNr><AlarmCode>F1</AlarmCode><VoiceAlarm>false</VoiceAlarm></AlarmMessage></Data></Post>")));
        assertEquals("42", mEvents.poll(5, TimeUnit.SECONDS));
        String ack = new String(aes(Cipher.DECRYPT_MODE, key, readFrame(in)), StandardCharsets.UTF_8);
        assertEquals("<?xml version=\"1.0\"?><Ack><MessageID>900</MessageID><PersonnelID>P9</PersonnelID></Ack>", ack);

        client.stop();
        socket.close();
        server.close();
    }

    private class Callback implements LoginCallback {
        public boolean isBackgroundLogin() { return false; }
        public void onLoggedIn(MELoginResponse response) { mEvents.add("logged in " + response.PersonnelID); }
        public void onLoginFailed(MELoginResponse response) { mEvents.add("failed"); }
        public void onLoginTimeout() { mEvents.add("timeout"); }
        public void onConnectionFailed() { mEvents.add("connection failed"); }
        public void onClientNotConfigured() { mEvents.add("not configured"); }
        public void onMobileInAlarm() { mEvents.add("in alarm"); }
    }

    private static LoginRequest loginRequest() {
        return new LoginRequest("anna", "secret", LoginType.Password, new LoginRequest.PhoneInfo() {
            public String getDeviceId() { return "dev1"; }
            public String getManufacturer() { return "Acme"; }
            public String getModel() { return "X1"; }
            public String getSimOperatorName() { return null; }
        }, new LoginRequest.DeviceSettings() {
            public String getPhoneName() { return "Phone 4"; }
            public String getPhoneNumber() { return null; }
            public String getPrimaryAddress() { return "127.0.0.1"; }
            public String getSecondaryAddress() { return null; }
        }, new LoginRequest.VersionInfo() {
            public String getApplicationVersion() { return "3.1"; }
            public String getSystemVersion() { return "14"; }
        });
    }

    private static String id(String xml) {
        Matcher matcher = MESSAGE_ID.matcher(xml);
        assertTrue(xml, matcher.find());
        return matcher.group(1);
    }

    private static byte[] readFrame(InputStream in) throws IOException {
        assertEquals(2, in.read());
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int b = in.read(); b != 3; b = in.read()) {
            assertTrue("stream ended inside a frame", b != -1);
            frame.write(b);
        }
        return Base64.decode(frame.toString("US-ASCII"));
    }

    private static void writeFrame(OutputStream out, byte[] data) throws IOException {
        out.write(("\u0002" + Base64.encodeBytes(data) + "\u0003").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static byte[] gzip(String xml) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private static byte[] aes(int mode, SecretKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, new IvParameterSpec(key.getEncoded()));
        return cipher.doFinal(data);
    }

    private static SecretKey aesKeyOf(Client client) throws Exception {
        Object cipher = field(client, "mEncryptionStrategy");
        return (SecretKey) field(cipher, "mSecretKey");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

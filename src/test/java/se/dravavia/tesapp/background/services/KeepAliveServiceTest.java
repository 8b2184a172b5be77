package se.dravavia.tesapp.background.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.PowerManager;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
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
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import net.iharder.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import se.dravavia.android.network.ClientFactory;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.di.app.TESComponent;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.tesapp.domain.ClientCreator;
import se.dravavia.tesapp.managers.ActivityLifecycleManager;
import se.dravavia.tesapp.managers.AlarmActivityLifecycleManager;
import se.dravavia.tesapp.managers.device.DeviceManager;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.push.PushReceiverImpl;
import se.dravavia.tesapp.network.ClientManager;
import se.dravavia.tesapp.network.MessageStorage;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

/**
 * The socket era where this program has a place for it: TESApp's reconnect reaches KeepAliveService,
 * which logs the client ClientCreator built from the settings in to a local socket standing in for
 * the DM80 (with the session's identifier and token); ClientManager then arms the 80 s keep-alive on
 * KeepAliveService, and PushReceiverImpl stores and acks a pushed alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    @Test(timeout = 30000)
    public void reconnectLogsTheSocketClientInArmsTheKeepAliveAndAcksAnAlarm() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        TESComponent component = TESApp.staticComponent();
        Session session = component.session();
        LoginReceivedData login = new LoginReceivedData();
        login.personnelID = "P9";
        login.authorization = "token";
        session.newLogin("anna", "pw");
        session.setSession(login);
        component.dataManager().setSessionRealm("anna", "P9");
        component.applicationSettings().setConnectionSettings("Phone 4", "", "127.0.0.1", server.getLocalPort(),
                Connection.Transport.DEFAULT, "", 0, Connection.Transport.DEFAULT);

        BlockingQueue<String> changed = new ArrayBlockingQueue<>(5);
        PushReceiverImpl pushes = new PushReceiverImpl(component.realmFactory(), changed::add, app, session,
                component.soundManager(), new CheckPermission(session),
                new AlarmActivityLifecycleManager(new ActivityLifecycleManager(app)),
                new DeviceManager(app, (PowerManager) app.getSystemService(Context.POWER_SERVICE)),
                component.alarmReceiverManager());
        ClientManager clientManager = Robolectric.buildService(KeepAliveService.class).create()
                .startCommand(0, 1).get().mClientManager;
        new ClientCreator(clientManager, new ClientFactory(pushes), new MessageStorage(component.realmFactory()), session,
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .initializeClients(component.applicationSettings());
        Robolectric.buildService(KeepAliveService.class, KeepAliveService.getSendReconnect(app)).create().startCommand(0, 2);

        server.setSoTimeout(10000);
        Socket socket = server.accept();
        socket.setSoTimeout(10000);
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        String auth = new String(readFrame(in), StandardCharsets.UTF_8);
        assertTrue(auth, auth.contains("<AuthRequiredRequest>"));
        writeFrame(out, gzip("<Ack><MessageID>" + id(auth) + "</MessageID></Ack>"));
        byte[] encrypted = readFrame(in);
        SecretKey key = (SecretKey) field(field(clientManager.getPrimaryClient(), "mEncryptionStrategy"), "mSecretKey");
        String request = new String(aes(Cipher.DECRYPT_MODE, key, encrypted), StandardCharsets.UTF_8);
        assertTrue(request, request.contains("<Identifier>anna</Identifier><LoginType>Federated</LoginType>")
                && request.contains("<Password>token</Password>"));
        writeFrame(out, aes(Cipher.ENCRYPT_MODE, key, gzip("<Response><MessageID>" + id(request) + "</MessageID><Data>"
                + "<MELoginResponse><Status>Accepted</Status><ProtocolVersion>4</ProtocolVersion><PersonnelID>P9</PersonnelID>"
                + "<Departments><Department><Guid>D1</Guid></Department></Departments></MELoginResponse></Data></Response>")));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm keepAlive = null;
        for (int i = 0; keepAlive == null && i < 250; i++) {
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (alarm.interval == ClientManager.KEEP_ALIVE_TIMEOUT) keepAlive = alarm;
            }
            Thread.sleep(20);
        }
        assertNotNull(keepAlive);
        assertEquals(KeepAliveService.class.getName(),
                shadowOf(keepAlive.operation).getSavedIntent().getComponent().getClassName());

        writeFrame(out, aes(Cipher.ENCRYPT_MODE, key, gzip("<Post><MessageID>900</MessageID><Data><AlarmMessage>"
                + "<AlarmNr>42</AlarmNr><AlarmCode>F1</AlarmCode><VoiceAlarm>false</VoiceAlarm></AlarmMessage></Data></Post>")));
        assertEquals("<?xml version=\"1.0\"?><Ack><MessageID>900</MessageID><PersonnelID>P9</PersonnelID></Ack>",
                new String(aes(Cipher.DECRYPT_MODE, key, readFrame(in)), StandardCharsets.UTF_8));
        assertEquals("42", changed.poll(5, TimeUnit.SECONDS));
        assertNotNull(component.realmFactory().getSessionRealm().where(Alarm.class).equalTo("ID", "42").findFirst());

        clientManager.removeAllClients();
        socket.close();
        server.close();
    }

    private static String id(String xml) {
        return xml.replaceAll("(?s).*<MessageID>(\\d+)</MessageID>.*", "$1");
    }

    private static byte[] readFrame(InputStream in) throws Exception {
        assertEquals(2, in.read());
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int b = in.read(); b != 3 && b != -1; b = in.read()) frame.write(b);
        return Base64.decode(frame.toString("US-ASCII"));
    }

    private static void writeFrame(OutputStream out, byte[] data) throws Exception {
        out.write(("\u0002" + Base64.encodeBytes(data) + "\u0003").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private static byte[] gzip(String xml) throws Exception {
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

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

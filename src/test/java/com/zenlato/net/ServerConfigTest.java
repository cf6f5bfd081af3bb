package com.zenlato.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Test
    public void manualServerWinsOverDispatchedAddress() {
        Context context = RuntimeEnvironment.getApplication();
        ServerConfig.setHttpAddress("10.1.1.1", context);
        ServerConfig.setSocketAddress("10.1.1.2", context);
        assertEquals("http://10.1.1.1:8000/", ServerConfig.getHttpAddress(context));
        assertEquals("10.1.1.2", ServerConfig.getSocketAddress(context));

        context.getSharedPreferences("SYSTEM_SETTING", 0).edit()
                .putBoolean("server_manual_setting", true)
                .putString("server_manual_url", "127.0.0.1").commit();
        assertEquals("http://127.0.0.1:8000/", ServerConfig.getHttpAddress(context));
        assertEquals("127.0.0.1", ServerConfig.getSocketAddress(context));
    }
}

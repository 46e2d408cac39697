/*
 * Runs AssetManager's update against a local HttpServer on a free port that serves the
 * localization settings and the asset zip. Each test starts with a stored asset_version of 3 while
 * the server announces 5, so checkForUpdate sees a newer version and fetches the zip the test
 * built. A good zip must end with version 5 stored and its files readable through AssetManager. A
 * zip with an entry outside the asset folder must leave the version at 3 and write nothing
 * outside.
 */
package com.elvonia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import common.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import localization.LocalizationConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class AssetManagerTest {

    private HttpServer portal;
    /**
     * Each test sets this before update runs; the zip handler reads the field at request time, so
     * it can be null when the server starts.
     */
    private byte[] assetZip;
    private Context context;

    /** The portal's part: the localization settings announce asset version 5 and where its zip is. */
    @Before
    public void startPortal() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base so the announced
        // zip URL points at this same server.
        portal = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + portal.getAddress().getPort();
        byte[] settings = new JSONObject().put("asset_version", "5").put("asset_update_url", base + "/assets/5.zip")
                .toString().getBytes(StandardCharsets.UTF_8);
        portal.createContext("/api/localization", exchange -> send(exchange, settings));
        portal.createContext("/assets/5.zip", exchange -> send(exchange, assetZip));
        portal.start();
        context = RuntimeEnvironment.getApplication();
        // Set to base so the localization request in update reaches /api/localization on this
        // server.
        ConfigStore.getInstance().setValue("APIDOMAIN", base);
        AppServices.getInstance().getPreferences().putString("asset_version", "3");
    }

    @After
    public void stopPortal() {
        portal.stop(0);
    }

    @Test
    public void newerAssetsAreUnpackedTheirVersionStoredAndServed() throws Exception {
        // changelist.info lists index.html with a backslash and CRLF, yet the forward-slash path
        // is expected to be served afterwards.
        assetZip = zip("vidyamandir/changelist.info", "vidyamandir\\index.html\r\n", "vidyamandir/index.html", "<p>v5</p>");

        update();

        assertEquals("5", AppServices.getInstance().getPreferences().getString("asset_version"));
        // Initialized again before reading, so the lookups below see the version the update left
        // behind.
        AssetManager.getInstance().init(context);
        assertTrue(AssetManager.getInstance().containsAsset("vidyamandir/index.html"));
        try (InputStream in = AssetManager.getInstance().openAsset("vidyamandir/index.html")) {
            assertEquals("<p>v5</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertNull(AssetManager.getInstance().openAsset("vidyamandir/missing.html"));
    }

    @Test
    public void zipWithAPathOutsideTheAssetFolderIsRefused() throws Exception {
        assetZip = zip("vidyamandir/changelist.info", "x\r\n", "../escaped.txt", "outside");

        update();

        // Version 3 remaining shows the update was not recorded as applied.
        assertEquals("3", AppServices.getInstance().getPreferences().getString("asset_version"));
        assertFalse(new File(context.getApplicationInfo().dataDir, "escaped.txt").exists());
    }

    /**
     * The settings are loaded first, so the announced version and zip URL are in place before
     * AssetManager is initialized and asked to check.
     */
    private void update() {
        LocalizationConfig.getInstance().init();
        AssetManager.getInstance().init(context);
        AssetManager.getInstance().checkForUpdate();
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Arguments alternate entry name and entry text, so their count must be even.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}

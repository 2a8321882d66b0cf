/*
 * Tests FileDownloadUtil's reading of the wallpaper index and its GIF download, under Robolectric
 * and against the content server. Before each test the server starts and the gif folder under the
 * app's storage path is created, because both helpers work inside it; after each test the server
 * stops. parse writes the given JSON to gifversion in that folder and reads it back through
 * getPaperVersion, passing a null callback because no download runs. downloadFails blocks on a
 * latch until the CardDownCallback reports finish or failure. The tests cover field mapping, a
 * truncated index, and downloads that must fail without leaving a file.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import com.lorreza.symmetry.symmetryapplication.SymmetryApp;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperBean;
import com.lorreza.symmetry.symmetryapplication.bean.LiveWallpaperMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadUtilTest {
    private ContentServer server;
    /**
     * Absolute folder path ending in a slash; the expected bean path is this prefix followed by
     * the entry name.
     */
    private String gifFolder;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.startForApp();
        gifFolder = BitmapCache.getInstance().getSdPath(SymmetryApp.mContext) + "/symmetry/gif/";
        new File(gifFolder).mkdirs();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private LiveWallpaperMessage parse(String json) throws Exception {
        // Each call overwrites this file, so one test can parse several indexes in turn.
        File index = new File(gifFolder, "gifversion");
        Files.write(index.toPath(), json.getBytes("utf-8"));
        return new FileDownloadUtil(null).getPaperVersion(index);
    }

    /**
     * Downloads the entry and tells whether it was reported as a failure.
     */
    private boolean downloadFails(LiveWallpaperBean bean) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // Stays false when downloadFinish is the callback that fires.
        final boolean[] failed = new boolean[1];
        new FileDownloadUtil(new FileDownloadUtil.CardDownCallback() {
            @Override
            public void downloadFinish() {
                done.countDown();
            }

            @Override
            public void updateProgress(int i) {
            }

            @Override
            public void downloadFailed() {
                failed[0] = true;
                done.countDown();
            }
        }).downloadGif(bean);
        // Ten-second bound, so a download that never calls back fails the test instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return failed[0];
    }

    @Test
    public void theIndexGivesEachEntryItsFieldsAndAPathInTheGifFolder() throws Exception {
        // The first entry carries an extra nested object and the second has only a name, which
        // checks that unknown fields and missing fields both leave parsing intact.
        LiveWallpaperMessage message = parse("{\"version\":3,\"paper\":[{\"name\":\"a.gif\",\"showname\":\"甲\","
                + "\"url\":\"http://img.example/gif/a.gif\",\"extra\":{\"x\":[1]},\"imgurl\":\"http://img.example/gif/a.png\","
                + "\"fullscreen\":2},{\"name\":\"b.gif\"}]}");

        assertEquals(3, message.getVersion());
        assertEquals(2, message.getBean().size());
        LiveWallpaperBean a = message.getBean().get(0);
        // The path is built from the gif folder and the name, not taken from the url.
        assertEquals(gifFolder + "a.gif", a.getPath());
        assertEquals("http://img.example/gif/a.gif", a.getUrl());
        assertEquals("http://img.example/gif/a.png", a.getImgurl());
        assertEquals(2, a.getFullScreen());
        // An entry with no fullscreen field gets 0.
        assertEquals(0, message.getBean().get(1).getFullScreen());
    }

    @Test
    public void aBrokenIndexKeepsWhatWasReadBeforeTheBreak() throws Exception {
        // The JSON ends right after paper, so the version read before the break must survive and
        // the list must stay empty rather than the parse failing.
        LiveWallpaperMessage message = parse("{\"version\":4,\"paper\":");

        assertEquals(4, message.getVersion());
        assertTrue(message.getBean().isEmpty());
    }

    @Test
    public void aNameLeavingTheGifFolderOrAFileTheServerLacksFailsAndWritesNothing() throws Exception {
        // The name climbs out of the gif folder with ../, so the download must be reported as
        // failed and nothing may appear at the path it resolves to.
        LiveWallpaperBean escaping = parse("{\"paper\":[{\"name\":\"../cusgif/kaleido_star.gif\","
                + "\"url\":\"http://img.example/gif/kaleido_star.gif\"}]}").getBean().get(0);
        assertTrue(downloadFails(escaping));
        assertFalse(new File(escaping.getPath()).exists());

        // A file the server does not serve must also end in failure, with no empty or partial file
        // left at its path.
        LiveWallpaperBean missing = parse("{\"paper\":[{\"name\":\"gone.gif\","
                + "\"url\":\"http://img.example/gif/gone.gif\"}]}").getBean().get(0);
        assertTrue(downloadFails(missing));
        assertFalse(new File(missing.getPath()).exists());
    }
}

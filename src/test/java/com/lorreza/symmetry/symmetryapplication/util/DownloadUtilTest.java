/*
 * Checks that DownloadUtil replaces a file only when a download succeeds, against the content
 * server started before each test and stopped after it. The download helper turns DownloadUtil's
 * asynchronous listener into a blocking call: it waits on a latch and returns the reported
 * exception, or null. The test first asks for a file the server reports as failing, then for one
 * it serves.
 */
package com.lorreza.symmetry.symmetryapplication.util;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.ContentServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.startForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Downloads and returns the failure, or null on success.
     */
    private Exception download(String url, File dir, String name) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // One-element array so the anonymous listener can hand the failure back; a success never
        // writes it, so the helper returns null.
        final Exception[] failure = new Exception[1];
        new DownloadUtil().download(url, dir.getPath(), name, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                done.countDown();
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed(Exception e) {
                failure[0] = e;
                done.countDown();
            }
        });
        // await returns false after ten seconds with no callback, so a download that never answers
        // fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return failure[0];
    }

    @Test
    public void aFailedDownloadKeepsTheOldFileAndASuccessfulOneReplacesIt() throws Exception {
        File dir = new File(folder.getRoot(), "sub");
        File old = new File(dir, "index");
        dir.mkdirs();
        Files.write(old.toPath(), "old".getBytes("utf-8"));

        // The folder already holds index with the text old, so a failed request must leave that
        // content untouched.
        assertNotNull(download("http://img.example/gif/missing.json", dir, "index"));
        assertEquals("old", new String(Files.readAllBytes(old.toPath()), "utf-8"));
        // Exactly one entry means the failed download left no partial or temporary file beside
        // index.
        assertEquals(1, dir.list().length);

        assertNull(download("http://img.example/gif/gifversion.json", dir, "index"));
        // After success, index must match byte for byte the copy of gifversion.json under the
        // server's default root.
        assertArrayEquals(Files.readAllBytes(new File(ContentServer.defaultRoot(), "gif/gifversion.json").toPath()),
                Files.readAllBytes(old.toPath()));
    }
}

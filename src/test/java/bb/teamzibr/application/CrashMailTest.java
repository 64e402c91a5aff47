/*
 * Checks the crash handler end to end against a local GreenMail SMTP server. An uncaught exception
 * in a fresh thread must mail one report with a fixed subject, two recipients and the stack trace.
 * Then the server is stopped while the properties still point at it, and the same crash must only
 * log that sending failed.
 */
package bb.teamzibr.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The crash report, mailed to the SMTP server that mail.smtp.* points at.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashMailTest {
    private static final String ADDRESS = "crash.reports@mail.example";

    @After
    public void forgetServer() {
        // Cleared so later tests don't send to a server that is gone.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    private static void crashInNewThread() throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        thread.start();
        // join returns after the thread, and with it the uncaught-exception handling, has
        // finished.
        thread.join();
    }

    @Test
    public void aCrashInAnyThreadMailsTheStackTraceToBothRecipientsOrLogsThatItCouldNot() throws Exception {
        GreenMail server = new GreenMail(ServerSetupTest.SMTP);
        server.setUser(ADDRESS, ADDRESS, "PASSWORD_PLACEHOLDER");
        server.start();
        System.setProperty("mail.smtp.host", "localhost");
        // Mail builds its Session from System.getProperties(), so these route the report to
        // GreenMail.
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        try {
            crashInNewThread();
            MimeMessage[] received = server.getReceivedMessages();
            assertTrue(received.length > 0);
            MimeMessage message = received[0];
            assertEquals("#crash v.2.9 teamzibr.com.wallpaperforladybug: boom", message.getSubject());
            assertEquals(2, message.getRecipients(Message.RecipientType.TO).length);
            String body = GreenMailUtil.getBody(message);
            // The trace names CrashMailTest because the throwing Runnable is an inner class of it.
            assertTrue(body, body.contains("java.lang.IllegalStateException: boom") && body.contains("CrashMailTest"));
        } finally {
            server.stop();
        }

        ShadowLog.clear();
        crashInNewThread();
        assertTrue(ShadowLog.getLogsForTag("TAG").toString().contains("email stuff fucked up"));
    }
}

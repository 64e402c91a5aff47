package bb.teamzibr.mail;

import android.util.Log;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain text mail sent over SMTP. The server is the one that JavaMail's own mail.smtp.host and
 * mail.smtp.port properties name; the user and password sign in where the server offers that.
 */
public class Mail {

    private final String mUser;
    private final String mPassword;
    /**
     * Empty by default, so a mail sent without setTo adds no recipient.
     */
    private String[] mTo = new String[0];
    private String mFrom;
    private String mSubject;
    private String mBody;

    public Mail(String user, String password) {
        mUser = user;
        mPassword = password;
    }

    public void setTo(String[] to) {
        mTo = to;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setBody(String body) {
        mBody = body;
    }

    /**
     * Returns whether the server took the message.
     */
    public boolean send() {
        // The session reads the system properties, so setting mail.smtp.host and mail.smtp.port
        // before calling send picks the server.
        MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
        try {
            message.setFrom(new InternetAddress(mFrom));
            for (String to : mTo) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            }
            message.setSubject(mSubject);
            message.setText(mBody);
            Transport.send(message, mUser, mPassword);
            return true;
        } catch (MessagingException e) {
            Log.e("Mail", "not sent: " + e.getMessage());
            return false;
        }
    }
}

/*
 * Base class for the Robolectric tests. Before each test it registers SmsProvider and
 * ContactsProvider under the authorities the app queries. It also offers helpers that seed
 * contacts and messages, read messages back as compact strings, choose the default SMS package,
 * build incoming-SMS intents and drive the main looper. Subclasses seed data, send incoming(...)
 * intents, then call advance or waitFor so queued work finishes before they assert.
 */
package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephony;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * What the phone provides around the app: the SMS and contacts providers (the stand-ins of
 * stubs/), the default SMS app and incoming SMS-DELIVER PDUs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected static final String SMS_DELIVER = Telephony.Sms.Intents.SMS_DELIVER_ACTION;
    /** The test's time, in whole seconds as a PDU carries it. */
    protected static final long NOW = System.currentTimeMillis() / 1000 * 1000;
    protected Application app;
    protected ContentResolver resolver;

    @Before
    public void registerProviders() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        resolver = app.getContentResolver();
        // What the phone's decoder reports for the notification sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * Inserts the name and number as one row through the contacts authority and returns the id
     * parsed from the URI it gets back.
     */
    protected long contact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        return ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, values));
    }

    /** Stores a message (type 1 received, 2 sent) and returns its id. */
    protected long sms(String address, int type, int read, long date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", type);
        values.put("read", read);
        values.put("date", date);
        values.put("body", body);
        return ContentUris.parseId(resolver.insert(SmsProvider.CONTENT_URI, values));
    }

    /** The messages matching the selection, as "type:read:body", oldest first. */
    protected String stored(String selection, String... args) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = resolver.query(SmsProvider.CONTENT_URI,
                new String[] {"type", "read", "body"}, selection, args, "date asc, _id asc")) {
            while (cursor.moveToNext()) {
                // Rows are joined with '|', and no match yields nothing, so an empty string means
                // no stored message.
                rows.append(rows.length() == 0 ? "" : "|").append(cursor.getInt(0)).append(':')
                        .append(cursor.getInt(1)).append(':').append(cursor.getString(2));
            }
        }
        return rows.toString();
    }

    protected void makeDefaultSmsApp(boolean isDefault) {
        // Any package other than the app's own makes the app not the default; the name only has to
        // differ.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(isDefault ? app.getPackageName() : "com.other.sms");
    }

    /**
     * An incoming SMS as the radio hands it on: real SMS-DELIVER PDUs (UCS-2) sent at NOW, one for
     * each part of a long message, which then carry its concatenation header.
     */
    protected static Intent incoming(String action, String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int p = 0; p < parts.length; p++) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            String digits = from.replace("+", "");
            // A zero first byte means no SMSC address, so the deliver header comes next.
            pdu.write(0x00);
            // 0x44 adds the user-data-header flag to 0x04. It is needed only when the parts carry
            // the concatenation header.
            pdu.write(parts.length > 1 ? 0x44 : 0x04);
            // The length counts digits, not bytes: ANNA's 10 digits take 5 bytes.
            pdu.write(digits.length());
            // 0x91 marks an international number, matching the '+' stripped above.
            pdu.write(0x91);
            // Digits go two to a byte, first digit in the low nibble. An odd count pads the last
            // high nibble with F, and "47" becomes 0x74.
            for (int i = 0; i < digits.length(); i += 2) {
                int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0x0F;
                pdu.write(high << 4 | (digits.charAt(i) - '0'));
            }
            // Protocol id 0, then 0x08 selects UCS-2, which matches the UTF-16BE text below.
            pdu.write(0x00);
            pdu.write(0x08);
            Calendar sent = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            sent.setTimeInMillis(NOW);
            // The timestamp is seven UTC values, each with its two digits swapped, so minute 35 is
            // written 0x53. The final zero is the time-zone offset.
            for (int part : new int[] {sent.get(Calendar.YEAR) % 100, sent.get(Calendar.MONTH) + 1,
                    sent.get(Calendar.DAY_OF_MONTH), sent.get(Calendar.HOUR_OF_DAY),
                    sent.get(Calendar.MINUTE), sent.get(Calendar.SECOND), 0}) {
                pdu.write((part % 10) << 4 | part / 10);
            }
            // All parts share reference 7 and then give the part count and their own 1-based
            // number, which lets the receiver join them.
            byte[] header = parts.length > 1 ? new byte[] {5, 0, 3, 7, (byte) parts.length, (byte) (p + 1)} : new byte[0];
            byte[] text = parts[p].getBytes(StandardCharsets.UTF_16BE);
            // With UCS-2 the length counts bytes, header included. Each char takes 2 bytes, so
            // "Quiet" alone gives 10.
            pdu.write(header.length + text.length);
            pdu.write(header, 0, header.length);
            pdu.write(text, 0, text.length);
            pdus[p] = pdu.toByteArray();
        }
        // "pdus" and "format" are the extras that the platform's SMS intent parsing reads.
        return new Intent(action).putExtra("pdus", pdus).putExtra("format", "3gpp");
    }

    /** Runs the main looper until the condition holds: the loads finish on AsyncTask's pool. */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10000 rounds. Each round idles the main looper and sleeps 1 ms so
        // background threads can post their results.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            assertTrue("timed out", tries < 10000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs whatever was posted when the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets animations and delayed posts run. */
    protected static void advance(long millis) {
        // Moves the looper clock forward by millis and runs what comes due; 0 runs only what is
        // due already.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

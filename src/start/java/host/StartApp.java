/*
 * Runs as a Robolectric test so the app lives in a simulated device with native graphics. A single
 * method does every step in order, because each step needs the one before it: the providers are
 * registered before seeding, the seed rows and the default-app flag are in place before the
 * activity starts, and the load has finished before rows are read or the screen is drawn.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;

import com.selvevik.os10.emoji.sms.myutils.ItemSMS;
import com.selvevik.os10.emoji.sms.screens.ScreenMainSmsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTelephony;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command (see the README): does the host's part, as a phone would, and starts the
 * conversation list under Robolectric. It registers the stand-in providers, fills them from
 * stubs/seed-data.txt, makes the app the default SMS app, starts ScreenMainSmsActivity, waits for
 * the inbox load, prints the rows shown and writes the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Both providers must be registered before the inserts below; otherwise the resolver has
        // nowhere to send the rows.
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(Paths.get("stubs/seed-data.txt"), StandardCharsets.UTF_8)) {
            // Each line is split on '|' into at most six fields, so a message body may itself
            // contain '|'. Lines of any other kind, including blank ones, are skipped. A contact
            // or sms line with too few fields throws.
            String[] field = line.split("\\|", 6);
            ContentValues values = new ContentValues();
            if (field[0].equals("contact")) {
                values.put(ContactsContract.Contacts.DISPLAY_NAME, field[1]);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, field[2]);
                resolver.insert(ContactsContract.Contacts.CONTENT_URI, values);
            } else if (field[0].equals("sms")) {
                values.put("address", field[1]);
                values.put("type", Integer.parseInt(field[2]));
                values.put("read", Integer.parseInt(field[3]));
                // The fourth field is a count of minutes before now: 5 gives a date 300000 ms
                // before the start.
                values.put("date", now - Long.parseLong(field[4]) * 60000L);
                values.put("body", field[5]);
                resolver.insert(SmsProvider.CONTENT_URI, values);
            }
        }
        // This is set before the activity starts, so the activity already finds itself the default
        // SMS app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());

        ScreenMainSmsActivity activity = Robolectric.buildActivity(ScreenMainSmsActivity.class).setup().get();
        // Polls for up to 30 s of real time, draining the main looper each round, until the inbox
        // load has set an adapter. On a timeout the adapter stays null and zero rows are printed.
        long deadline = System.nanoTime() + 30_000_000_000L;
        while (activity.listView.getAdapter() == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // One more drain runs any work posted after the adapter was set.
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter rows = activity.listView.getAdapter();
        // Header rows count in the adapter but are not conversations, so they are subtracted here
        // and added back as an offset when each item is fetched.
        int count = rows == null ? 0 : rows.getCount() - activity.listView.getHeaderViewsCount();
        System.out.println("Conversations shown: " + count);
        for (int position = 0; position < count; position++) {
            ItemSMS row = (ItemSMS) rows.getItem(position + activity.listView.getHeaderViewsCount());
            System.out.println((row.getReadState().equals("0") ? "* " : "  ") + row.getName()
                    + " | " + row.getBody() + " | " + row.getTime());
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view's size comes from the layout that setup() ran, so the bitmap matches the
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start-screen.png");
    }
}

package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

/**
 * Stand-in for the phone's SMS provider, at content://sms; on a phone the system holds it. One
 * SQLite table of messages; a message gets the thread of its address, a new address a new thread.
 * Registered by the start command and the tests.
 */
public class SmsProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://sms");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                + " address TEXT, body TEXT, date INTEGER, read INTEGER DEFAULT 0,"
                + " status INTEGER DEFAULT -1, type INTEGER, seen INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        Cursor thread = db.rawQuery("SELECT thread_id FROM sms WHERE address = ? LIMIT 1",
                new String[] {values.getAsString("address")});
        if (thread.moveToFirst()) {
            row.put("thread_id", thread.getLong(0));
        } else {
            Cursor last = db.rawQuery("SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms", null);
            last.moveToFirst();
            row.put("thread_id", last.getLong(0));
            last.close();
        }
        thread.close();
        long id = db.insert("sms", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    /**
     * Through SQLiteQueryBuilder, so a selection that closes the WHERE clause early, such as
     * "thread_id IS NOT NULL) GROUP BY (thread_id", groups the rows by thread. The rows come
     * newest first, so each thread is shown by its latest message, as on a phone; LIMIT -1 keeps
     * SQLite from dropping that inner order when the outer query sorts. With no sort order given
     * the result is sorted by "date DESC", as the phone's provider does.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("(SELECT * FROM sms ORDER BY date DESC LIMIT -1)");
        return builder.query(db, projection, selection, selectionArgs, null, null,
                sortOrder == null ? "date DESC" : sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("sms", values, selection, selectionArgs);
    }

    /**
     * content://sms/conversations/&lt;thread_id&gt; deletes a thread,
     * content://sms/&lt;id&gt; one message.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 2 && path.get(0).equals("conversations")) {
            return db.delete("sms", "thread_id = ?", new String[] {path.get(1)});
        } else if (path.size() == 1) {
            return db.delete("sms", "_id = ?", new String[] {path.get(0)});
        }
        return db.delete("sms", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

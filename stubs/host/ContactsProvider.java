package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for the phone's contacts provider, which the system holds on a phone. One SQLite table
 * of contacts (id, display name, number) answering the phone lookup by number, a contact by id,
 * its phone number by contact id, and its photo (none). Numbers match when their digits do.
 * Registered by the start command and the tests.
 */
public class ContactsProvider extends ContentProvider {
    private static final int PHONE_LOOKUP = 1;
    private static final int CONTACT = 2;
    private static final int CONTACT_PHOTO = 3;
    private static final int PHONES = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private SQLiteDatabase db;

    private static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " display_name TEXT, number TEXT, digits TEXT)");
        return true;
    }

    /**
     * Takes display_name and the number under data1 (Phone.NUMBER).
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues();
        row.put("display_name", values.getAsString(ContactsContract.Contacts.DISPLAY_NAME));
        row.put("number", values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        row.put("digits", digits(values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)));
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                db.insert("contacts", null, row));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case PHONE_LOOKUP:
                builder.setTables("contacts");
                return builder.query(db, projection, "digits = ?",
                        new String[] {digits(uri.getLastPathSegment())}, null, null, sortOrder);
            case CONTACT:
                // A contact has no other columns than these; a null number gives has_phone_number
                // null rather than 0.
                builder.setTables("(SELECT _id, display_name, number <> '' AS has_phone_number"
                        + " FROM contacts)");
                return builder.query(db, projection, "_id = ?",
                        new String[] {uri.getPathSegments().get(1)}, null, null, sortOrder);
            case CONTACT_PHOTO:
                return new MatrixCursor(projection == null
                        ? new String[] {ContactsContract.Contacts.Photo.PHOTO} : projection);
            case PHONES:
                // Each contact has one phone row whose _id equals its contact_id; on a phone a
                // contact can have many numbers, each with its own id.
                builder.setTables("(SELECT _id, _id AS contact_id, number AS data1, display_name"
                        + " FROM contacts)");
                return builder.query(db, projection, selection, selectionArgs, null, null,
                        sortOrder);
            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0, where the system provider updates the matching rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports 0, where the system provider removes the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

// Stands in for the device's calendar provider (authority com.android.calendar): calendars, events and reminders kept in memory.
package localdevice;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables are the first path segment. A selection is null, "col=?" or "col LIKE ?" (with % as any
 * text); anything else matches no row.
 */
public class CalendarProvider extends ContentProvider {
    private static final Pattern SELECTION = Pattern.compile("\\s*(\\w+)\\s*(=|LIKE)\\s*\\?\\s*");
    private final Map<String, List<ContentValues>> tables = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
    }

    private static boolean matches(ContentValues row, String selection, String[] args) {
        if (selection == null) {
            return true;
        }
        Matcher m = SELECTION.matcher(selection);
        // The real provider runs any SQL WHERE clause in SQLite, but here anything other than a
        // single col=? or col LIKE ? with exactly one argument matches no row, such as two tests
        // joined by AND.
        if (!m.matches() || args == null || args.length != 1) {
            return false;
        }
        String value = row.getAsString(m.group(1));
        if (value == null || args[0] == null) {
            return false;
        }
        if (m.group(2).equals("=")) {
            return value.equals(args[0]);
        }
        // Unlike SQLite's LIKE, this match is case-sensitive and treats _ as a plain character, so
        // only % is a wildcard.
        String regex = ("\\Q" + args[0] + "\\E").replace("%", "\\E.*\\Q");
        return value.matches(regex);
    }

    private List<ContentValues> select(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : table(uri)) {
            if (matches(row, selection, args)) {
                rows.add(row);
            }
        }
        return rows;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // sortOrder is ignored, so rows come back in insertion order.
        List<ContentValues> rows = select(uri, selection, args);
        String[] columns = projection;
        if (columns == null) {
            Set<String> all = new LinkedHashSet<>();
            for (ContentValues row : rows) {
                all.addAll(row.keySet());
            }
            columns = all.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = nextId++;
        row.put("_id", id);
        table(uri).add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = select(uri, selection, args);
        table(uri).removeAll(rows);
        return rows.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        List<ContentValues> rows = select(uri, selection, args);
        for (ContentValues row : rows) {
            row.putAll(values);
        }
        return rows.size();
    }
}

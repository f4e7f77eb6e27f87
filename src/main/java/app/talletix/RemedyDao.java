/*
 * Reads remedies and tips from the DbHelper database for display. Each public method opens the
 * database, runs one query, copies the cursor rows into plain objects and closes the helper before
 * returning, so no cursor or connection outlives a call. Tips are joined to tbl_remedies on
 * RemedyId to pick up the remedy name. The id "-1" means no filter, which matches the "All
 * Remedies" entry that getRemedyList puts first.
 */
package app.talletix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class RemedyDao {

    private DbHelper dbHelper;
    /**
     * The labels getTipDetails uses as map keys, in display order.
     */
    public String[] columnNames =  { "Remedy", "Full Name" , "Clinical Condition" , "Potency" , "Doses" , "Author" , "Clinical Tips" };
    private SQLiteDatabase database;

    public RemedyDao(Context context) {
        dbHelper = new DbHelper(context);
    }

    /**
     * Closing the helper also closes the database handle that openDatabase obtained.
     */
    private void closeDatabase() { dbHelper.close(); }

    private void openDatabase() {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * remedyId must be non-null, since equalsIgnoreCase is called on it. The filter value is bound
     * as a query argument rather than joined into the SQL text.
     */
    public ArrayList<LabelItem> getTips(String remedyId) {
        this.openDatabase();

        String rawQuery = " SELECT tbl_tips._id , " + RemedyTables.tableName + ".RemedyName , Tip , Condition , Author FROM tbl_tips "
                + "INNER JOIN " + RemedyTables.tableName + " ON tbl_tips.RemedyId = " + RemedyTables.tableName +"._id";

        // "-1" selects the tips of all remedies
        String[] selectionArgs = null;
        if(!remedyId.equalsIgnoreCase("-1")) {
            rawQuery += " WHERE tbl_tips.RemedyId = ?";
            selectionArgs = new String[] { remedyId };
        }

        Cursor cursor = database.rawQuery(rawQuery, selectionArgs);
        ArrayList<LabelItem> items = new ArrayList<>();

        // The cursor starts before the first row, so moveToFirst must run before the do-while. The
        // count check keeps an empty result from reading a row that is not there, and that case
        // returns an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                LabelItem item = new LabelItem();
                item.id = cursor.getString(cursor.getColumnIndex("_id"));
                item.remedy = cursor.getString(cursor.getColumnIndex("RemedyName"));
                item.tip = cursor.getString(cursor.getColumnIndex("Tip"));
                item.condition = cursor.getString(cursor.getColumnIndex("Condition"));
                item.author = cursor.getString(cursor.getColumnIndex("Author"));
                items.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return items;
    }

    /**
     * Returns an empty map when no tip matches. Otherwise the keys follow columnNames, and each
     * value comes from the matching joined column: Dose fills "Doses" and Condition fills
     * "Clinical Condition".
     */
    public HashMap<String, String> getTipDetails(String tipId) {
        this.openDatabase();

        String rawQuery = " SELECT tbl_tips._id , " + RemedyTables.tableName + ".RemedyName , " + RemedyTables.tableName + ".RemFullName , Tip , Potency , Dose , Author , Condition FROM tbl_tips "
                + "INNER JOIN " + RemedyTables.tableName + " ON tbl_tips.RemedyId = " + RemedyTables.tableName +"._id";

        String[] selectionArgs = null;
        if(!tipId.equalsIgnoreCase("-1")) {
            rawQuery += " WHERE tbl_tips._id = ?";
            selectionArgs = new String[] { tipId };
        }

        Cursor cursor = database.rawQuery(rawQuery, selectionArgs);
        HashMap<String, String> item = new HashMap<String, String>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            do {
                item.put("Remedy", cursor.getString(cursor.getColumnIndex("RemedyName")));
                item.put("Full Name", cursor.getString(cursor.getColumnIndex("RemFullName")));
                item.put("Clinical Condition", cursor.getString(cursor.getColumnIndex("Condition")));
                item.put("Potency", cursor.getString(cursor.getColumnIndex("Potency")));
                item.put("Doses", cursor.getString(cursor.getColumnIndex("Dose")));
                item.put("Author", cursor.getString(cursor.getColumnIndex("Author")));
                item.put("Clinical Tips", cursor.getString(cursor.getColumnIndex("Tip")));
            } while (cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return item;
    }

    /**
     * The first item is a made-up entry with id "-1" and no full name. Table rows follow in
     * whatever order SQLite returns them, since the query has no ORDER BY.
     */
    public ArrayList<ChapterItem> getRemedyList(){
        this.openDatabase();

        ArrayList<ChapterItem> items = new ArrayList<>();
        ChapterItem allItem = new ChapterItem();
        allItem.id = "-1";
        allItem.name = "All Remedies";
        items.add(allItem);

        String[] columns = { "_id", "RemedyName" , "RemFullName"  };
        Cursor cursor = database.query(RemedyTables.tableName, columns, null,null, null,null, null);

        if(cursor.getCount() > 0){
            cursor.moveToFirst();

            do {
                ChapterItem item = new ChapterItem();

                item.id = cursor.getString(cursor.getColumnIndex("_id"));
                item.name = cursor.getString(cursor.getColumnIndex("RemedyName"));
                item.fullName = cursor.getString(cursor.getColumnIndex("RemFullName"));

                items.add(item);
            } while(cursor.moveToNext());
        }

        cursor.close();
        this.closeDatabase();

        return items;
    }

}

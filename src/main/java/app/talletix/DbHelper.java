/*
 * Builds the app's SQLite database and fills it from bundled asset scripts. onCreate creates the
 * tips and remedies tables, then runs each line of Files/clinical.sql and then Files/remedies.sql
 * as one statement. onUpgrade drops both tables and repeats onCreate, so any version change
 * discards the stored rows and reloads them from the assets.
 */
package app.talletix;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DbHelper extends SQLiteOpenHelper {

    private Context context;

    public DbHelper(Context context) {
        // Schema version 2; opening a database stored with a lower version makes the framework
        // call onUpgrade.
        super(context, "com.hompath.talletix", null, 2);
        this.context = context;
    }

    /**
     * Both drops are guarded by IF EXISTS, so this also works when a table was never created.
     */
    private void dropTables(SQLiteDatabase db) {
        String dropTipTableQuery = "DROP TABLE IF EXISTS tbl_tips";
        db.execSQL(dropTipTableQuery);

        dropTipTableQuery = "DROP TABLE IF EXISTS " + RemedyTables.tableName;
        db.execSQL(dropTipTableQuery);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(RemedyTables.createTipTableSql);
        db.execSQL(RemedyTables.createRemedyTableSql);

        AssetManager assetManager = context.getAssets();

        // Each line of the bundled scripts is one SQL statement.
        try {
            InputStream inputStream = assetManager.open("Files/clinical.sql");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                db.execSQL(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            InputStream inputStream = assetManager.open("Files/remedies.sql");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                db.execSQL(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping first is needed because onCreate issues plain CREATE TABLE statements, which
        // fail on a table that already exists.
        this.dropTables(db);
        this.onCreate(db);

        Log.i("Database", "Db updated from " + oldVersion  + " to " + newVersion);
    }
}

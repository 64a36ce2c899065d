/*
 * Creates the user table from DataBaseActivity's SQL when the database is first opened. On a
 * version change it drops and recreates that table, so the stored user is lost and MainActivity
 * then sends the user to sign in.
 */
package in.bellerex.local_classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database for DataBaseActivity, which holds its schema.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DataBaseActivity.DATABASE_USERTABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE IF EXISTS " + DataBaseActivity.User_Table_Name);
        onCreate(db);
    }
}

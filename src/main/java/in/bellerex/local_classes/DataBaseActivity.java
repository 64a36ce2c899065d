/*
 * Wraps a local SQLite database that keeps user profile rows in a single table. The helper is
 * built in the constructor, but db is assigned only by open. So open must run before any read,
 * write or close. Rows are added with insertEntry_UserDetails, read back as a list of column-name
 * maps, updated by user id and cleared by DeleteUser; close releases the connection.
 */
package in.bellerex.local_classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class DataBaseActivity
{
    final String DATABASE_NAME = "kotacitybond.db";
    int DATABASE_VERSION = 3;

    public static final int NAME_COLUMN = 3;

    /**
     * The column order fixes the indexes used in getLoginDetails: id 0, name 1, email 2, mobile 3,
     * user_id 4, address 5, image_path 6.
     */
    static final String DATABASE_USERTABLE = "create table user_details( " +
            "id integer primary key autoincrement," +
            "name text, email text, mobile text, user_id text,address text, image_path text);";

    public static final String User_Table_Name = "user_details";
    public static final String USER_NAME_COLOUMN = "name";
    public static final String USER_EMAIL_COLOUMN = "email";
    public static final String USER_CONTACT_COLOUMN = "mobile";
    public static final String USER_USERID_COLOUMN = "user_id";
    public static final String USER_ADDRESS_COLOUMN = "address";
    public static final String USER_IMAGEPATH_COLOUMN = "image_path";

    private DataBaseHelper dbHelper;
    public SQLiteDatabase db;

    private final Context context;

    public DataBaseActivity(Context _context)
    {
        context = _context;
        dbHelper = new DataBaseHelper(context, DATABASE_NAME,
                null, DATABASE_VERSION);
    }

    /**
     * Returns this so the call can be chained, as in new DataBaseActivity(ctx).open(). Until it
     * runs, db is null and the other methods throw.
     */
    public DataBaseActivity open() throws SQLException
    {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Throws if open was never called, since db is still null then.
     */
    public void close()
    {
        db.close();
    }

    public SQLiteDatabase getDatabaseInstance()
    {
        return db;
    }

    /**
     * Values are keyed by column name, so argument order need not match table order; mobile is the
     * second argument here but the fourth column. The schema has no unique constraint on user_id,
     * so two calls store two rows.
     */
    public void insertEntry_UserDetails(String Name, String Mobile, String Email, String userid, String AddressStr, String ImagePathStr)
    {
        ContentValues UserValue = new ContentValues();
        UserValue.put(USER_NAME_COLOUMN, Name);
        UserValue.put(USER_CONTACT_COLOUMN, Mobile);
        UserValue.put(USER_EMAIL_COLOUMN, Email);
        UserValue.put(USER_USERID_COLOUMN, userid);
        UserValue.put(USER_ADDRESS_COLOUMN, AddressStr);
        UserValue.put(USER_IMAGEPATH_COLOUMN, ImagePathStr);
        db.insert(User_Table_Name, null, UserValue);
    }

    /**
     * Reads every row in result order into maps keyed by the column-name constants. Values are
     * picked by position as laid out in the create statement, and an empty table yields an empty
     * list.
     */
    public ArrayList<HashMap<String, String>> getLoginDetails()
    {
        ArrayList<HashMap<String, String>> LoginArrayList = new ArrayList<HashMap<String, String>>();
        String selectQuery = "SELECT  * FROM " + User_Table_Name;
        Cursor DetailCsr = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, which skips the loop. Otherwise the
        // do-while reads the first row before advancing.
        if (DetailCsr.moveToFirst())
        {
            do
            {
                HashMap<String, String> Detail = new HashMap<String, String>();
                Detail.put(USER_NAME_COLOUMN, DetailCsr.getString(1));
                Detail.put(USER_EMAIL_COLOUMN,  DetailCsr.getString(2));
                Detail.put(USER_CONTACT_COLOUMN,  DetailCsr.getString(3));
                Detail.put(USER_USERID_COLOUMN,  DetailCsr.getString(4));
                Detail.put(USER_ADDRESS_COLOUMN,  DetailCsr.getString(5));
                Detail.put(USER_IMAGEPATH_COLOUMN,  DetailCsr.getString(6));
                LoginArrayList.add(Detail);
            } while (DetailCsr.moveToNext());
        }
        // Closed here so the cursor is released once the list is built.
        DetailCsr.close();
        return LoginArrayList;
    }

    /**
     * A null where clause removes every row in the table.
     */
    public void DeleteUser()
    {
        db.delete(User_Table_Name,null,null);
    }

    /**
     * Sets name and address on rows whose user_id equals id, which is bound as a parameter. If no
     * row matches, nothing changes.
     */
    public void UpdateUserData(String id, String NameStr, String AddressStr)
    {
        ContentValues cv = new ContentValues();
        cv.put(USER_NAME_COLOUMN,NameStr);
        cv.put(USER_ADDRESS_COLOUMN,AddressStr);
        db.update(User_Table_Name,cv, USER_USERID_COLOUMN + "=?", new String[]{id});
    }

    /**
     * Matches rows the same way as UpdateUserData but replaces only the stored image path.
     */
    public void UpdateImageData(String id, String ImagePath)
    {
        ContentValues cv = new ContentValues();
        cv.put(USER_IMAGEPATH_COLOUMN, ImagePath);
        db.update(User_Table_Name,cv, USER_USERID_COLOUMN + "=?", new String[]{id});
    }
}

/*
 * Keeps local records in one SQLite file through Android's SQLiteOpenHelper: saved login entries
 * in three account tables, per-channel configuration rows, push message rows and pending purchase
 * rows. onCreate builds all six tables the first time the file is opened, and tableIsExist can
 * build one of them later by name when it is missing. Most methods open the database through the
 * helper and run a single query, insert, update or delete, then either return the raw Cursor to
 * the caller or fold its rows into a HashMap. The static map readers reach the database through
 * TalsaRen.db, so that field must already hold a helper before they run.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenExceptionUtil;
import com.talsaren.android.utils.TalsaRenLogUtil;

import java.util.HashMap;

/**
 * The file name and version given to the SQLiteOpenHelper constructor decide which file this
 * object manages and whether onCreate or onUpgrade runs when it is first opened. getInsatnce
 * shares one instance, but the constructors are public, so separate helpers with other names or
 * versions can also exist.
 */
public class TalsaRenDBHelper extends SQLiteOpenHelper {
    /**
     * File name used by the one-argument constructor, and so by the shared instance that
     * getInsatnce builds.
     */
    public static final String DATABASE_NAME = "account_db";
    private static final String TAG = "TalsaRenDBHelper";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new numbers the
     * next time an existing file is opened.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * A single static reference that both select_account_Cursor and select_lemonaccount_Cursor
     * overwrite, so it holds whichever of the two cursors was made last.
     */
    public static Cursor account_cursor;
    /**
     * Filled lazily by getInsatnce. Because the field is public and writable, code outside this
     * class can replace or clear it.
     */
    public static TalsaRenDBHelper Insatance;

    /**
     * Synchronized so that two threads cannot both see null and each build a helper. The context
     * is used only on the first call; later calls return the stored instance and ignore their
     * argument.
     */
    public static synchronized TalsaRenDBHelper getInsatnce(Context context){

        if(Insatance == null){
            Insatance = new TalsaRenDBHelper(context);
        }
        return Insatance;
    }
    public TalsaRenDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    /**
     * Lets a caller keep the same schema in a file with a different name.
     */
    public TalsaRenDBHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }
    /**
     * Passing a version higher than the one already stored in that file makes SQLiteOpenHelper run
     * onUpgrade on first open.
     */
    public TalsaRenDBHelper(Context context, String name,int version) {
        super(context, name, null, version);
    }

    //判断表是否存在，不存在则创建该表（返回值仍为创建前的判断结果）
    public boolean tableIsExist(String tablename){
        boolean result = false;
        // A null name returns false before any database work is done.
        if(tablename ==null){
            return false;
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = null;
            // Counts the entries in SQLite's own catalogue that are tables with exactly this name.
            // The name is bound through ? as a value, not spliced into the SQL.
            String sql1 = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            Cursor c=db.rawQuery(sql1, new String[]{tablename});
            // COUNT(*) always yields one row, so the count is 0 when the table is missing and 1
            // when it exists.
            if(c.moveToNext()){
                int count =c.getInt(0);
                if(count>0){
                    result = true;
                }
            }
            if(!result){
                // Each statement here matches its twin in onCreate, so a table built here has the
                // same columns as one built at first open.
                if(tablename.equals("TABLE_NAME_ACCOUNT")){
                    sql = "Create table if not exists TABLE_NAME_ACCOUNT(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
                }
                else if(tablename.equals("TABLE_NAME_LEMON_ACCOUNT")){
                    sql = "Create table if not exists TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
                }
                else if(tablename.equals("TABLE_NAME_LEMON_ACCOUNTTWICE")){
                    sql =  "Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
                }
                else if(tablename.equals("TABLE_NAME_UNIONCONFIG")){
                    sql =  "Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement,segment text not null,channel text not null,number1 text ,number2 text ,number3 text )";
                }else if(tablename.equals("TABLE_NAME_LEMONJPUSHMSG")){
                    sql = "Create table if not exists TABLE_NAME_LEMONJPUSHMSG(_id integer primary key autoincrement,jpushId text not null,jpushContent text not null,jpushMsgTime text not null,jpushShowFlag text not null )";
                }else if(tablename.equals("TABLE_NAME_GOOGLEPURCHASE")){
                    sql = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE(_id integer primary key autoincrement,orderId text not null,itemId text not null,serverId text ,payext text ,userId text ,userToken text ,productId text ,payCurrency text ,payAmount text ,unionId text ,childUnionId text )";
                }
                db.execSQL(sql);
            }
        }catch (Exception e){
            // Any exception from the lookup or the create is passed to
            // TalsaRenExceptionUtil.handle, and the method still returns the result it had
            // reached; for example, a failure in rawQuery returns false.
            TalsaRenExceptionUtil.handle(e);
        }
        return result;
    }

    /**
     * Runs the same catalogue count as tableIsExist but never creates anything. It returns true
     * only when the count is above 0; a null name or any exception returns false.
     */
    public boolean tableIsExistNotCreateTable(String tablename){
        boolean result = false;
        if(tablename ==null){
            return false;
        }
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql1 = "SELECT COUNT(*) FROM sqlite_master where type='table' and name =?";
            Cursor c=db.rawQuery(sql1, new String[]{tablename});
            if(c.moveToNext()){
                int count =c.getInt(0);
                if(count>0){
                    result = true;
                }
            }
        }catch (Exception e){
            TalsaRenExceptionUtil.handle(e);
        }
        return result;
    }
    /**
     * SQLiteOpenHelper calls this once, when the file has no schema yet. Every statement uses IF
     * NOT EXISTS, so onUpgrade can call it again and it only rebuilds the tables that were
     * dropped.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String sql_account = "Create table if not exists TABLE_NAME_ACCOUNT(_id integer primary key autoincrement,type text not null,account text not null,pwd text not null)";
        String sql_lemon_account = "Create table if not exists TABLE_NAME_LEMON_ACCOUNT(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
        String sql_lemon_accounttwice =  "Create table if not exists TABLE_NAME_LEMON_ACCOUNTTWICE(_id integer primary key autoincrement,type text not null,nick text not null,account text not null,pwd text not null,user_id text not null)";
        String sql_unionConfig = "Create table if not exists TABLE_NAME_UNIONCONFIG(_id integer primary key autoincrement,segment text not null,channel text not null,number1 text ,number2 text ,number3 text )";
        String sql_googlepurchase = "Create table if not exists TABLE_NAME_GOOGLEPURCHASE(_id integer primary key autoincrement,orderId text not null,itemId text not null,serverId text ,payext text ,userId text ,userToken text ,productId text ,payCurrency text ,payAmount text ,unionId text ,childUnionId text )";
        String sql_jpushMessage = "Create table if not exists TABLE_NAME_LEMONJPUSHMSG(_id integer primary key autoincrement,jpushId text not null,jpushContent text not null,jpushMsgTime text not null,jpushShowFlag text not null )";
        TalsaRenLogUtil.i(TAG, 111111);
        // None of the tables refer to each other, so the order of these creates does not matter.
        db.execSQL(sql_account);
        db.execSQL(sql_lemon_account);
        db.execSQL(sql_lemon_accounttwice);
        db.execSQL(sql_unionConfig);
        db.execSQL(sql_googlepurchase);
        db.execSQL(sql_jpushMessage);
    }


    /**
     * Drops three tables and then lets onCreate rebuild all six. Rows in the dropped account,
     * lemon account and union config tables are lost; rows in the other three tables stay, because
     * their create statements are skipped when the table already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql_account = " DROP TABLE IF EXISTS TABLE_NAME_ACCOUNT";
        String sql_lemon_account = " DROP TABLE IF EXISTS TABLE_NAME_LEMON_ACCOUNT";
        String sql_unionconfig = " DROP TABLE IF EXISTS TABLE_NAME_UNIONCONFIG";
        db.execSQL(sql_account);
        db.execSQL(sql_lemon_account);
        db.execSQL(sql_unionconfig);
        onCreate(db);
    }


    //数据库插入谷歌支付数据
    public void insert_googlepurchase_data(String orderId,String itemId,String serverId,String payext,String userId,String userToken,String productId,String payCurrency,String payAmount,String unionId,String childUnionId){
        SQLiteDatabase db = this.getWritableDatabase();
        // Every value is bound as text. orderId and itemId are declared not null, so passing null
        // for either makes SQLite reject the row and execSQL throw; the other nine columns accept
        // null.
        db.execSQL("insert into TABLE_NAME_GOOGLEPURCHASE(orderId,itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId) values(?,?,?,?,?,?,?,?,?,?,?)",new String[]{orderId,itemId,serverId,payext,userId,userToken,productId,payCurrency,payAmount,unionId,childUnionId});

    }
    //数据库查询谷歌支付保存的数据
    public Cursor select_googlepurchase_data(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every column of every purchase row. The caller owns the returned cursor and must
        // close it.
        Cursor cursor = db.query("TABLE_NAME_GOOGLEPURCHASE", null, null, null, null, null, null);
        return cursor;
    }
    //数据库按订单号删除谷歌支付数据
    public void delete_googlepurchase_data(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "orderId=?";
        String[] whereArgs ={name};
        // Removes every row whose orderId equals the argument, so duplicate order rows all go at
        // once; when no row matches, nothing changes.
        db.delete("TABLE_NAME_GOOGLEPURCHASE",whereClause,whereArgs);
    }




    //登录数据库查询语句
    public Cursor select_account_pwd(){
        SQLiteDatabase db=this.getReadableDatabase();
        // Every column and every row of the account table; the caller closes the cursor.
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        return cursor;
    }
    //登录数据库查询Cursor语句
    public Cursor select_account_Cursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        // The same query as select_account_pwd, but the cursor is also kept in the static
        // account_cursor, which replaces any cursor stored there before.
        account_cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        return account_cursor;
    }


    //登录数据库按名删除数据
    public  void delete_account_name(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "account=?";
        String[] whereArgs ={name};
        // Matches on the account column alone, so rows with that account value are removed
        // whatever their type.
        db.delete("TABLE_NAME_ACCOUNT",whereClause,whereArgs);
    }

    //判断是否有该type的账号数据，没有时返回true
    public boolean isHaveColumnFromAccount(String type){
        SQLiteDatabase db = this.getReadableDatabase();
        // Only the number of matching rows matters here; for example, with no row of type "guest"
        // the count is 0 and the method returns true.
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT",new String[]{"account", "pwd"},"type=?",new String[]{type},null,null,null);
        int count = cursor.getCount();
        boolean result;
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        if(count==0){
            TalsaRenLogUtil.i(TAG, "查询不到"+type+"对应的数据");
            result = true;
        }else{
            TalsaRenLogUtil.i(TAG, "查询到"+type+"对应的数据");
            result = false;
        }
        return result;
    }
    //更新account_db里面的数据
    public boolean updateDataFromAccount(String type,String account,String pwd){
        boolean result = true;
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("account",account);
        values.put("pwd", pwd);
        // Rewrites account and pwd on every row with this type. It reports success only when
        // exactly one row changed: with no such row num is 0, and with two rows of that type both
        // are rewritten but num is 2, so both cases return false.
        int num = db.update("TABLE_NAME_ACCOUNT",values,"type=?", new String[]{type});
        if(num==1){
            TalsaRenLogUtil.i(TAG, "修改"+type+"成功");
        }else {
            TalsaRenLogUtil.i(TAG, "修改"+type+"失败");
            result = false;
        }
        return result;
    }

    /**
     * Narrows the result to the account and pwd columns of rows with the given type, for
     * select_account_valueBaseType to read.
     */
    public Cursor select_account_type(String type){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT",new String[]{"account","pwd"},"type=?",new String[]{type},null,null,null);
        return cursor;
    }

    /**
     * A static method that reads through TalsaRen.db, not through this. It returns an empty map
     * when no row matches or when an exception is handled, and the finally block closes the cursor
     * in every case.
     */
    public static HashMap select_account_valueBaseType(String type){
        Cursor cursor = null;
        HashMap map = new HashMap<String,String>();

        try {
            cursor = TalsaRen.db.select_account_type(type);
            for(int i=0;i<cursor.getCount();i++) {
                if(cursor == null){
                    break;
                }
                // The inner loop reads every remaining row on the first outer pass, so later outer
                // passes find moveToNext false and add nothing.
                while(cursor.moveToNext()){
                    int nameColumnIndex_num1 = cursor.getColumnIndex("account");
                    int nameColumnIndex_num2 = cursor.getColumnIndex("pwd");

                    String db_num1 = cursor.getString(nameColumnIndex_num1);
                    String db_num2 = cursor.getString(nameColumnIndex_num2);

                    TalsaRenLogUtil.i(TAG, "db:"+ db_num1);
                    // The keys are number1 and number2 even though the values come from account
                    // and pwd. Each row overwrites the previous one, so with two matching rows the
                    // map holds the second row's values.
                    map.put("number1",db_num1);
                    map.put("number2",db_num2);

                }

            }

        }catch (Exception e){
            TalsaRenExceptionUtil.handle(e);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return map;
    }

    //添加account_db
    public void insert_account_pwd(String type, String account, String pwd) {
        SQLiteDatabase db = this.getWritableDatabase();
        // No check is made for an existing row of the same type. Calling this twice with "guest"
        // leaves two guest rows, and after that updateDataFromAccount for "guest" returns false.
        db.execSQL("insert into TABLE_NAME_ACCOUNT(type,account,pwd) values(?,?,?)", new String[]{type, account, pwd});
    }

    public void delete_account(){
        SQLiteDatabase db=this.getWritableDatabase();
       // A null where clause deletes every row in the account table.
       db.delete("TABLE_NAME_ACCOUNT",null,null);
    }

    //登录数据库查询语句
    public HashMap select_lemonaccountpwd(){
        // Despite its name, this reads TABLE_NAME_ACCOUNT. The map ends up holding the type,
        // account (under "name") and pwd of the last row read, and it is empty when the table has
        // no rows.
        HashMap <String, String> map = new HashMap<String, String>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_ACCOUNT", null, null, null, null, null, null);
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor == null){
                break;
            }
            while(cursor.moveToNext()){
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_pwd = cursor.getColumnIndex("pwd");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_pwd = cursor.getString(nameColumnIndex_pwd);
                Log.d(TAG,db_type);Log.d(TAG,db_name);

                map.put("type", db_type);
                map.put("name", db_name);
                map.put("pwd", db_pwd);

            }
        }
        return map;
    }



    //登陆数据库插入语句
    public void insert_lemonaccount_pwd(String type, String nick, String account, String pwd, String user_id) {
        TalsaRenLogUtil.i(TAG, "进入db进行insert");
        SQLiteDatabase db = this.getWritableDatabase();
        // All five columns are declared not null, so a null argument makes SQLite reject the row
        // and execSQL throw.
        db.execSQL("insert into TABLE_NAME_LEMON_ACCOUNT(type,nick,account,pwd,user_id) values(?,?,?,?,?)", new String[]{type,nick,  account, pwd, user_id});
        TalsaRenLogUtil.i(TAG, "进入db进行insert完成");
    }
    //登录数据库按user_id删除数据
    public  void delete_lemonaccount_name(String name){
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "user_id=?";
        String[] whereArgs ={name};
        // Removes every lemon account row with this user_id; the argument holds a user_id even
        // though it is called name.
        db.delete("TABLE_NAME_LEMON_ACCOUNT",whereClause,whereArgs);
    }
    //查询全部lemon账号
    public Cursor select_lemonaccount(){
        SQLiteDatabase db=this.getReadableDatabase();
        // Every column and every row of the lemon account table; the caller closes the cursor.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
        return cursor;
    }
    //删除登陆语句数据
    public void delete_lemonaccount(){
        SQLiteDatabase db=this.getWritableDatabase();
        db.delete("TABLE_NAME_LEMON_ACCOUNT",null,null);
    }
    //登录数据库查询Cursor语句
    public Cursor select_lemonaccount_Cursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Stores into the same static account_cursor that select_account_Cursor uses, so whichever
        // of the two ran last is the one kept there.
        account_cursor = db.query("TABLE_NAME_LEMON_ACCOUNT", null, null, null, null, null, null);
        return account_cursor;
    }

    //判断是否有userID数据，没有时返回true
    public boolean isHaveLemonColumn(String user_id){
        SQLiteDatabase db = this.getReadableDatabase();
        // The result depends only on how many lemon rows have this user_id; the row walk below
        // only writes them to the log.
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNT",null,"user_id=?",new String[]{user_id},null,null,null);
        int count1 = cursor.getCount();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count1);
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor == null){
                break;
            }
            while(cursor.moveToNext()){
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_nick = cursor.getColumnIndex("nick");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_userid = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_nick = cursor.getString(nameColumnIndex_nick);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_userid = cursor.getString(nameColumnIndex_userid);
                Log.d(TAG,db_type);Log.d(TAG,db_nick);Log.d(TAG,db_name);Log.d(TAG,db_userid);


            }
        }


        // The cursor's size does not change while its rows are walked, so this equals count1; zero
        // matching rows gives true.
        int count = cursor.getCount();
        boolean result;
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        if(count==0){
            TalsaRenLogUtil.i(TAG, "查询lemonaccount不到对应的数据");
            result = true;
        }else{
            TalsaRenLogUtil.i(TAG, "查询lemonaccount到对应的数据");
            result = false;
        }
        return result;
    }

    //判断是否有该账号名数据，没有时返回true
    public boolean isHaveLemonColumnName(String user_name){
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches on the account column, so two users with different user_id values but the same
        // account name both count, and the method returns false.
        Cursor cursor =  db.query("TABLE_NAME_LEMON_ACCOUNT",null,"account=?",new String[]{user_name},null,null,null);
        int count1 = cursor.getCount();
        boolean result;
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count1);
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor == null){
                break;
            }
            while(cursor.moveToNext()){
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_nick = cursor.getColumnIndex("nick");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_userid = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_nick = cursor.getString(nameColumnIndex_nick);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_userid = cursor.getString(nameColumnIndex_userid);
                Log.d(TAG,db_type);Log.d(TAG,db_nick);Log.d(TAG,db_name);Log.d(TAG,db_userid);


            }
        }


        int count = cursor.getCount();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        if(count==0){
            TalsaRenLogUtil.i(TAG, "查询lemonaccountname不到对应的数据");
            result = true;
        }else{
            TalsaRenLogUtil.i(TAG, "查询lemonaccountname到对应的数据");
            result = false;
        }
        return result;
    }

    //判断TABLE_NAME_ACCOUNT中是否有该type的数据，没有时返回true
    public boolean isHaveLemonColumnTypeGuest(String guest){
        SQLiteDatabase db = this.getReadableDatabase();
        // Queries TABLE_NAME_ACCOUNT, not the lemon table, and matches the argument against the
        // type column; a missing type returns true.
        Cursor cursor =  db.query("TABLE_NAME_ACCOUNT",null,"type=?",new String[]{guest},null,null,null);
        int count1 = cursor.getCount();
        boolean result;
        TalsaRenLogUtil.i(TAG, "guest_cursor数据：" + count1);
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor == null){
                break;
            }
            while(cursor.moveToNext()){
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_name = cursor.getString(nameColumnIndex_name);
                Log.d(TAG,db_type);Log.d(TAG,db_name);
            }
        }


        int count = cursor.getCount();
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        if(count==0){
            TalsaRenLogUtil.i(TAG, "查询lemonaccountguest不到对应的数据");
            result = true;
        }else{
            TalsaRenLogUtil.i(TAG, "查询lemonaccountguest到对应的数据");
            result = false;
        }
        return result;
    }

    //数据库按id删除数据
    public int delete_lemonaccount(String user_id){
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "user_id=?";
        String[] whereArgs ={user_id};
        int num=db.delete("TABLE_NAME_LEMON_ACCOUNT",whereClause,whereArgs);
        TalsaRenLogUtil.i(TAG,"删除对应数据："+num);
        return num;
    }
    //更新资料
    public boolean updateLemonData(String type,String nick,String account,String pwd,String user_id){
        boolean result = true;
        TalsaRenLogUtil.i(TAG, "进入db进行update");
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type",type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        // Replaces all five columns of the rows that match user_id, writing the same id back. It
        // returns true only when exactly one row matched, so a missing or duplicated user_id both
        // give false.
        int num = db.update("TABLE_NAME_LEMON_ACCOUNT",values,"user_id=?",new String[]{user_id});
        if(num==1){
            TalsaRenLogUtil.i(TAG, "修改"+nick+"成功");
        }else {
            TalsaRenLogUtil.i(TAG, "修改"+nick+"失败");
            result = false;
        }
        return result;
    }
    //更新type为guest的账号数据
    public boolean updateLemonDataGuest(String type,String nick,String account,String pwd,String user_id){
        boolean result = true;
        TalsaRenLogUtil.i(TAG, "进入db进行update");
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type",type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        // The filter is the literal "guest", not the type argument. After a first call with type
        // "email" succeeds (num is 1), that row's type is no longer guest, so a second call
        // matches nothing and returns false.
        int num = db.update("TABLE_NAME_LEMON_ACCOUNT",values,"type=?",new String[]{"guest"});
        if(num==1){
            TalsaRenLogUtil.i(TAG, "修改"+nick+"成功");
        }else {
            TalsaRenLogUtil.i(TAG, "修改"+nick+"失败");
            result = false;
        }
        return result;
    }


    //登陆数据库插入语句
    public void insert_lemonaccount_pwdTwice(String type, String nick,String account, String pwd, String user_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Writes to the separate TWICE table, which has the same columns as the lemon account
        // table.
        db.execSQL("insert into TABLE_NAME_LEMON_ACCOUNTTWICE(type,nick,account,pwd,user_id) values(?,?,?,?,?)", new String[]{type,nick,account, pwd, user_id});
    }
    //登陆语句查询editText
    public Cursor select_lemonaccountTwice(){
        // Every row of the TWICE table; the caller closes the cursor.
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
        return cursor;
    }
    //更新editText的数据
    public boolean updateLemonDataTwice(String type,String nick,String account,String pwd,String user_id){
        boolean result = true;
        TalsaRenLogUtil.i(TAG, "进入editText修改" + nick);
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("type",type);
        values.put("nick", nick);
        values.put("account", account);
        values.put("pwd", pwd);
        values.put("user_id", user_id);
        // With no where clause, every row of the TWICE table is rewritten. The method returns true
        // only when the table held exactly one row; on an empty table num is 0, nothing is
        // inserted, and it returns false.
        int num = db.update("TABLE_NAME_LEMON_ACCOUNTTWICE",values,null,null);
        if(num==1){
            TalsaRenLogUtil.i(TAG, "修改editText" +nick+"成功");
        }else {
            TalsaRenLogUtil.i(TAG, "修改editText" +nick+"失败");
            result = false;
        }
        return result;
    }
    //登录数据库查询Cursor语句
    public Cursor select_lemonaccountTwice_Cursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        // The same query as select_lemonaccountTwice. This one keeps its cursor in a local
        // variable and leaves account_cursor untouched.
        Cursor accounttwice_cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
        return accounttwice_cursor;
    }
    //登录语句查询editText
    public HashMap select_lemonaccountTwiceNick(){
        // Collects the TWICE table into one map under the keys type, nick, name, pwd and userid.
        // The last row read wins, and an empty table gives an empty map.
        HashMap <String, String> map = new HashMap<>();
        SQLiteDatabase db=this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_NAME_LEMON_ACCOUNTTWICE", null, null, null, null, null, null);
        for(int i=0;i<cursor.getCount();i++) {
            if(cursor == null){
                break;
            }
            while(cursor.moveToNext()){
                int nameColumnIndex_type = cursor.getColumnIndex("type");
                int nameColumnIndex_nick = cursor.getColumnIndex("nick");
                int nameColumnIndex_name = cursor.getColumnIndex("account");
                int nameColumnIndex_pwd = cursor.getColumnIndex("pwd");
                int nameColumnIndex_userid = cursor.getColumnIndex("user_id");
                String db_type = cursor.getString(nameColumnIndex_type);
                String db_nick = cursor.getString(nameColumnIndex_nick);
                String db_name = cursor.getString(nameColumnIndex_name);
                String db_pwd = cursor.getString(nameColumnIndex_pwd);
                String db_userid = cursor.getString(nameColumnIndex_userid);
                Log.d(TAG,db_type);Log.d(TAG,db_nick);Log.d(TAG,db_name);Log.d(TAG,db_userid);

                map.put("type",db_type);
                map.put("nick", db_nick);
                map.put("name", db_name);
                map.put("pwd", db_pwd);
                map.put("userid", db_userid);
            }
        }
        return map;
    }
    //删除登陆语句数据
    public void delete_lemonaccountTwice(){
        SQLiteDatabase db=this.getWritableDatabase();
        // Removes every row of the TWICE table.
        db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE",null,null);
    }
    //数据库按id删除数据
    public int delete_lemonaccountTwice(String user_id){
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "user_id=?";
        String[] whereArgs ={user_id};
        int num=db.delete("TABLE_NAME_LEMON_ACCOUNTTWICE",whereClause,whereArgs);
        TalsaRenLogUtil.i(TAG, "删除对应数据："+num);
        return num;
    }



    //查询数据库表里面所有的数据
    public Cursor select_account_unionConfig(){
        SQLiteDatabase db=this.getReadableDatabase();
        // Every configuration row of every channel; the caller closes the cursor.
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG", null, null, null, null, null, null);
        return cursor;
    }
    //按channel查询配置数据
    public Cursor select_defaultaccount_unionConfig(String segment,String channel){
        SQLiteDatabase db = this.getReadableDatabase();
        // Only channel filters the rows; segment is not part of the query. The three number
        // columns come back in this order.
        Cursor cursor = db.query("TABLE_NAME_UNIONCONFIG",new String[]{"number1","number2","number3"},"channel=?",new String[]{channel},null,null,null);
        return cursor;
    }
    //按channel获取配置数据，存入HashMap
    public static HashMap select_defaultunionConfig_allvalue(String segment,String channel){
        Cursor cursor = null;
        HashMap map = new HashMap<String,String>();
        try {
            cursor = TalsaRen.db.select_defaultaccount_unionConfig(segment,channel);
            for(int i=0;i<cursor.getCount();i++) {
                if(cursor == null){
                    break;
                }
                while(cursor.moveToNext()){
                    // The query always asks for three columns, so indexes 0 to 2 of this array
                    // exist.
                    String[] Column_Name = cursor.getColumnNames();
                    TalsaRenLogUtil.i(TAG, Column_Name[0]);
                    TalsaRenLogUtil.i(TAG, Column_Name[1]);
                    TalsaRenLogUtil.i(TAG, Column_Name[2]);
                    TalsaRenLogUtil.i(TAG, cursor.getCount());


                    int nameColumnIndex_num1 = cursor.getColumnIndex("number1");
                    int nameColumnIndex_num2 = cursor.getColumnIndex("number2");
                    int nameColumnIndex_num3 = cursor.getColumnIndex("number3");

                    String db_num1 = cursor.getString(nameColumnIndex_num1);
                    String db_num2 = cursor.getString(nameColumnIndex_num2);
                    String db_num3 = cursor.getString(nameColumnIndex_num3);
                    TalsaRenLogUtil.i(TAG, "db:"+ db_num1);
                    TalsaRenLogUtil.i(TAG, "db:"+ db_num2);
                    TalsaRenLogUtil.i(TAG, "db:"+ db_num3);
                    map.put("number1",db_num1);
                    map.put("number2",db_num2);
                    map.put("number3",db_num3);

                }

            }

        }catch (Exception e){
            TalsaRenExceptionUtil.handle(e);
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return map;
    }

    //从HashMap中取出String字段
    public static void getStringFromMap(String segment,String channel,String str1,String str2,String str3){

        // Builds the channel's map and only logs its three values. A channel with no row logs null
        // for each value, since the map lacks the keys.
        HashMap map = select_defaultunionConfig_allvalue(segment,channel);

        TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str1："
                + map.get("number1"));

        TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str2："
                + map.get("number2"));

        TalsaRenLogUtil.i(TAG, "从数据库取" + channel + "数据str3："
                + map.get("number3"));

    }

    //判断是否有该channel的配置数据，没有时返回true
    public boolean isHaveColumn(String segment,String channel){
        SQLiteDatabase db = this.getReadableDatabase();
        // Like select_defaultaccount_unionConfig, this filters by channel alone; zero matching
        // rows returns true.
        Cursor cursor =  db.query("TABLE_NAME_UNIONCONFIG",new String[]{"number1","number2","number3"},"channel=?",new String[]{channel},null,null,null);
        int count = cursor.getCount();
        boolean result;
        TalsaRenLogUtil.i(TAG, "cursor数据：" + count);
        if(count==0){
            TalsaRenLogUtil.i(TAG, "查询不到对应的数据");
            result = true;
        }else{
            TalsaRenLogUtil.i(TAG, "查询到对应的数据");
            result = false;
        }
        return result;
    }
    //更新数据库里面的数据
    public boolean updateData(String segment,String channel,String number1,String number2,String number3){
        boolean result = true;
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("number1",number1);
        values.put("number2",number2);
        values.put("number3",number3);
        // Rewrites the three numbers on every row of this channel. It returns true only when
        // exactly one row matched; for example, two rows for the same channel give num 2 and
        // false.
        int num = db.update("TABLE_NAME_UNIONCONFIG",values,"channel=?", new String[]{channel});
        if(num==1){
            TalsaRenLogUtil.i(TAG, "修改"+channel+"成功");
        }else {
            TalsaRenLogUtil.i(TAG, "修改"+channel+"失败");
            result = false;
        }
        return result;
    }

    //添加登陆配置
    public void insert_account_unionConfig(String segment,String channel,String number1,String number2,String number3) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Writes a new configuration row without checking the channel. segment and channel are
        // declared not null; the three numbers may be null.
        db.execSQL("insert into TABLE_NAME_UNIONCONFIG(segment,channel,number1,number2,number3) values(?,?,?,?,?)", new String[]{segment,channel, number1, number2, number3});
        TalsaRenLogUtil.i(TAG, "unionconfig_insert");
    }

    /////////////////////////////////////////推送 极光数据库///////////////////////////////////////
    //添加推送唯一标致，数据格式，数据是否显示
    public  void insert_lemon_jpushMsg(String jpushId,String jpushContent,String jpushTime,String jpushShowFlag){
        SQLiteDatabase db = this.getWritableDatabase();
        // jpushId has no unique constraint, so inserting the same id twice stores two rows, and
        // updateLemonJpushData for that id then returns false.
        db.execSQL("insert into TABLE_NAME_LEMONJPUSHMSG(jpushId,jpushContent,jpushMsgTime,jpushShowFlag) values(?,?,?,?)", new String[]{jpushId,jpushContent,jpushTime,jpushShowFlag});

    }


    public Cursor select_lemonjpush_Cursor(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordered by _id descending. Autoincrement ids grow with each insert, so the most recently
        // inserted message comes first.
        Cursor jpush_cursor = db.query("TABLE_NAME_LEMONJPUSHMSG", null, null, null, null, null, "_id desc");
        return jpush_cursor;
    }

    //按jpushId更新推送数据
    public boolean updateLemonJpushData(String jpushId,String jpushContent,String jpushMsgTime,String jpushMsgFlag){
        boolean result = true;
        TalsaRenLogUtil.i(TAG, "开始修改jpush的信息");
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("jpushId",jpushId);
        values.put("jpushContent", jpushContent);
        values.put("jpushMsgTime", jpushMsgTime);
        values.put("jpushShowFlag", jpushMsgFlag);
        // Matches on jpushId and writes the same id back along with the new content, time and
        // flag. It returns true only when exactly one row had that id.
        int num = db.update("TABLE_NAME_LEMONJPUSHMSG",values,"jpushId=?",new String[]{jpushId});
        if(num==1){
            TalsaRenLogUtil.i(TAG, "修改jpush"+jpushContent+"成功");
        }else {
            TalsaRenLogUtil.i(TAG, "修改jpush"+jpushContent+"失败");
            result = false;
        }
        return result;
    }
}

/*
 * Stores app entries in the appslocat table through AppsDbHelper and hands them out as JSON text.
 * getHelper must run first, because every other method uses dbHelper directly and would hit a null
 * reference otherwise. Each method opens its own database handle and closes it before returning.
 * The query methods read rows ordered by Click, highest first, build AppInfo objects and pass them
 * to listToJson, which turns each one into JSON with AppsJson.toJson. updateShow and increaseClick
 * change rows matched by App_name.
 */
package com.almerel.messenage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;

import com.almerel.messenage.entity.AppInfo;
import com.almerel.messenage.util.AppsJson;

public class AppsDao {
    /**
     * Created lazily by getHelper and then reused for every later call on this instance.
     */
    private AppsDbHelper dbHelper;

    /**
     * Creates the helper on the first call only; later calls return the same one even if a
     * different context is passed.
     */
    public AppsDbHelper getHelper(Context context){
        if (dbHelper==null){
            dbHelper=new AppsDbHelper(context);
        }
        return dbHelper;
    }

    //插入数据
    public void insertApp(AppInfo appInfo){
        Log.e("clm","添加数据");
        SQLiteDatabase database=dbHelper.getWritableDatabase();
        Log.e("clm","写入1");
        // Id is not put, so the AUTOINCREMENT column defined in AppsDbHelper assigns it.
        ContentValues values=new ContentValues();
        values.put("Click",appInfo.getClick());
        values.put("Photo_path",appInfo.getPhotoPath());
        values.put("To_path",appInfo.getToPath());
        values.put("App_name",appInfo.getAppName());
        values.put("Show",appInfo.getShow());
        Log.e("clm","写入结束");
        database.insert("appslocat",null,values);
        database.close();
    }
    /**
     * 以列表的形式，返回所有的数据内容
     */
    public String queryAllJson(){
        ArrayList<AppInfo> apps=new ArrayList<>();
        SQLiteDatabase database=dbHelper.getReadableDatabase();
        Log.e("clm", "queryAll==> ");
        // Sorting in SQL means the JSON array lists the most-clicked app first, e.g. clicks 9, 4,
        // 1 come out in that order.
        Cursor cursor=database.rawQuery("select * from appslocat order by Click desc",null);
        // An empty table still yields a valid string, because listToJson closes an empty list
        // too.
        if (cursor.getCount()==0){
            Log.e("clm", "appslocat ==> null ");
        }else {
            Log.e("clm", "appslocat ==> "+" "+cursor.getCount()+"条");
            // moveToFirst is needed before the first read; the do-while then reads that row before
            // moveToNext is tried, so a one-row table yields exactly one entry.
            cursor.moveToFirst();
            do {
                int click=cursor.getInt(cursor.getColumnIndex("Click"));
                String photo_path=cursor.getString(cursor.getColumnIndex("Photo_path"));
                String to_path=cursor.getString(cursor.getColumnIndex("To_path"));
                String name=cursor.getString(cursor.getColumnIndex("App_name"));
                int id=cursor.getInt(cursor.getColumnIndex("Id"));
                int show=cursor.getInt(cursor.getColumnIndex("Show"));
                AppInfo appInfo=new AppInfo(id,click,show,photo_path,to_path,name);
                Log.e("clm", "AppsData==> ID=" + id);
                Log.e("clm", "AppsData==> Show=" + show);
                Log.e("clm", "AppsData==> 名字" + name);
                apps.add(appInfo);
            }while (cursor.moveToNext());
        }
        // The cursor and database can be closed before the JSON is built, because apps already
        // holds every value read from the rows.
        cursor.close();
        database.close();
        return listToJson(apps);
    }

    /**
     * 将展示的数据以列表的形式返回
     */
    public String queryShownJson(){
        ArrayList<AppInfo> apps=new ArrayList<>();
        SQLiteDatabase database=dbHelper.getReadableDatabase();
        Log.e("clm", "queryAll==> ");
        Cursor cursor=database.rawQuery("select * from appslocat order by Click desc",null);
        String json=null;
        if (cursor.getCount()==0){
            Log.e("clm", "appslocat ==> null ");
        }else {
            Log.e("clm", "appslocat ==> "+" "+cursor.getCount()+"条");
            cursor.moveToFirst();
            do {
                // Rows whose Show is anything other than 1 are skipped, so a table holding only
                // hidden apps ends with an empty list.
                int show=cursor.getInt(cursor.getColumnIndex("Show"));
                if(show==1){
                    int click=cursor.getInt(cursor.getColumnIndex("Click"));
                    String photo_path=cursor.getString(cursor.getColumnIndex("Photo_path"));
                    String to_path=cursor.getString(cursor.getColumnIndex("To_path"));
                    String name=cursor.getString(cursor.getColumnIndex("App_name"));
                    int id=cursor.getInt(cursor.getColumnIndex("Id"));
                    AppInfo appInfo=new AppInfo(id,click,show,photo_path,to_path,name);
                    Log.e("clm", "AppsData==> ID=" + id);
                    Log.e("clm", "AppsData==> Show=" + show);
                    Log.e("clm", "AppsData==> 名字" + name);
                    apps.add(appInfo);
                }
            }while (cursor.moveToNext());
        }
        cursor.close();
        database.close();
        // Unlike queryAllJson, no shown row returns null rather than an empty apps string, so
        // callers must check for null.
        if (apps.size()!=0){
            json=listToJson(apps);
        }
        return json;
    }

    /**
     * 将传进的列表变为json格式
     * @param list 列表
     * @return 字符串json
     */
    private String listToJson(ArrayList<AppInfo> list){
        // Output is {"apps":[a,b]}; for an empty list the loop never runs and "]}" is added after
        // it.
        String json="{\"apps\":[";
        for (int i = 0; i < list.size(); i++) {
            try {
                String j=AppsJson.toJson(list.get(i));
                // With one entry, i is 0 and list.size()-1 is 0, so that entry goes straight to
                // the closing branch with no comma.
                if (i<list.size()-1){
                    json=json+j+",";
                }else {
                    json=json+j+"]}";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (list.isEmpty()) json=json+"]}";
        return json;
    }

    /**
     * 更新数据库数据是否展示
     */
    public void updateShow(String name,int show){
        SQLiteDatabase database=dbHelper.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from appslocat where App_name=?",new String[]{name});
        if (cursor.getCount()!=0){//如果该记录存在，则更新数据
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put("Show",show);
            // The update touches every row with this App_name, not only the first one the cursor
            // found.
            database.update("appslocat", values, "App_name=?", new String[]{name});
            Log.e("clm", "updataShow==>"+show);
        }
        cursor.close();
        database.close();
    }
    /**
     * 将点击次数加1，判断依据是名字
     */
    public void increaseClick(String name){
        SQLiteDatabase database=dbHelper.getReadableDatabase();
        Cursor cursor=database.rawQuery("select * from appslocat where App_name=?",new String[]{name});
        if (cursor.getCount()!=0){//如果该记录存在，则更新数据
            cursor.moveToFirst();
            // The new count comes from the first matching row, e.g. a stored 3 becomes 4, and is
            // written to every row with that name.
            int click=cursor.getInt(cursor.getColumnIndex("Click"))+1;
            ContentValues values = new ContentValues();
            values.put("Click",click);
            database.update("appslocat", values, "App_name=?", new String[]{name});
            Log.e("clm", "updataClick==>"+name+"的点击次数"+click);
        }
        cursor.close();
        database.close();
    }

}

/*
 * Converts between AppInfo objects and JSON text and keeps the notification count. toJson
 * serialises one entry for AppsDao, and fromJsonList reads back the apps string AppsDao builds.
 * importAppsData parses a different layout, an appsShow number plus an appsdata array, saves that
 * number in SharedPreferences, and getShowCount reads it back later.
 */
package com.almerel.messenage.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.almerel.messenage.entity.AppInfo;

public class AppsJson {
    /**
     * Set only by importAppsData; getShowCount reads the stored preference, not this field.
     */
    public static  int showCount;

    /**
     * 将json数据转变为列表
     */
    public static List<AppInfo> fromJsonList(String json) {
        List<AppInfo> appInfoList=new ArrayList<>();
        JSONObject jsonObject= null;
        // A parse error stops the loop but keeps entries already added, e.g. a bad third item
        // returns the first two.
        try {
            jsonObject = new JSONObject(json);
            JSONArray jsonArray=jsonObject.getJSONArray("apps");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object=jsonArray.getJSONObject(i);
                int id=object.getInt("Id");
                int click=object.getInt("Click");
                int show=object.getInt("Show");
                String photo_path=object.getString("Photo_path");
                String to_path=object.getString("To_path");
                String name=object.getString("App_name");
                AppInfo appInfo=new AppInfo(id,click,show,photo_path,to_path,name);
                appInfoList.add(appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfoList;
    }

    public static String toJson(AppInfo appInfo) throws JSONException {
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("Id",appInfo.getId());
        jsonObject.put("Click",appInfo.getClick());
        jsonObject.put("Show",appInfo.getShow());
        jsonObject.put("Photo_path",appInfo.getPhotoPath());
        jsonObject.put("To_path",appInfo.getToPath());
        jsonObject.put("App_name",appInfo.getAppName());
        String json=jsonObject.toString();
        Log.e("clm", "AppEntityToJson==> "+json);
        return json;
    }

    /**
     * 将字符串解析为数据对象,而且更新通知计数
     */
    public static List<AppInfo> importAppsData(Activity activity,String json){
        List<AppInfo> appInfoList=new ArrayList<>();
        JSONObject jsonObject= null;
        try {
            jsonObject = new JSONObject(json);
            // Read before the array, so a missing or non-integer appsShow aborts the whole import
            // with an empty list and leaves the stored count unchanged.
            showCount=jsonObject.getInt("appsShow");//先解析一下展示的数量
            SharedPreferences.Editor editor = activity.getSharedPreferences("count_value", Context.MODE_PRIVATE).edit();
            editor.putInt("count",showCount);//保存通知展示数量
            // commit writes synchronously, so the count is saved before the array is parsed.
            editor.commit();

            JSONArray jsonArray=jsonObject.getJSONArray("appsdata");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object=jsonArray.getJSONObject(i);
                int show=object.getInt("Show");
                String photo_path=object.getString("Photo_path");
                String to_path=object.getString("To_path");
                String name=object.getString("App_name");
                // This layout carries no Id or Click, so entries use the five-argument constructor
                // with 0 as its first value.
                AppInfo appInfo=new AppInfo(0,show,photo_path,to_path,name);
                appInfoList.add(appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfoList;
    }

    /**
     * 获取通知计数
     */
    public static int getShowCount(Activity activity){
        SharedPreferences sharedPreferences= activity.getSharedPreferences("count_value",Context.MODE_PRIVATE);
        // Falls back to 4 when importAppsData has never stored a count.
        return sharedPreferences.getInt("count", 4);
    }
}

/*
 * Stores and reads single string or int values in a private SharedPreferences file named by the
 * caller on each call, so a write and its read must use the same file name and key.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore{
	
	public void 保存设置1(Context con,String 文件名称, String 设置项名称, String 保存值) {
		SharedPreferences mySharedPreferences=con.getSharedPreferences(文件名称,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(设置项名称, 保存值);
		// commit writes synchronously before returning, and its success flag is ignored.
		editor.commit();
	}
	
	public void 保存设置2(Context con,String 文件名称, String 设置项名称, int 保存值) {
		SharedPreferences mySharedPreferences=con.getSharedPreferences(文件名称,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putInt(设置项名称, 保存值);
		editor.commit();
	}
	
	public String 读取设置1(Context con,String 文件名称, String 设置项名称) {
	    String ok=null;
	    try {
	    	SharedPreferences mySharedPreferences=con.getSharedPreferences(文件名称,Context.MODE_PRIVATE);
		    ok=mySharedPreferences.getString(设置项名称, "");
	    } catch (Exception e) {
		}
	    // A missing key, a non-string stored value or any exception all come back as the empty
	    // string.
	    if (ok==null || ok.equals("")) {
	    	return "";
		}
	    return ok;
	}
	
	public int 读取设置2(Context con,String 文件名称, String 设置项名称) {
		int ok=0;
		try {
			SharedPreferences mySharedPreferences=con.getSharedPreferences(文件名称,Context.MODE_PRIVATE);
		    // A missing key gives 0, and so does a non-int stored value, because getInt throws and
		    // the catch below swallows it.
		    ok=mySharedPreferences.getInt(设置项名称, 0);
		} catch (Exception e) {
		}
		return ok;
	}
	
}

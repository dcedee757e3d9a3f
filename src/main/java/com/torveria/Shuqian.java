/*
 * Keeps two SQLite tables of title, URL and time records, a history table (表1) and a favourites
 * table (表2), in a database file under the storage card's Android/data/<package>/shujvku folder.
 * The constructor creates any missing folders, then on first run creates the file, opens it and
 * adds both tables, or otherwise just opens it, which sets db for every later call. Writers build
 * SQL text by concatenation, passing titles and ids through 转义引号, and run it through 执行操作 or 插入记录,
 * which swallow any exception. Readers return rows as maps keyed "id", "biaoti", "wangzhi" and
 * "shijian", highest id first.
 */
package com.torveria;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import com.e4a2.存储卡类;
import com.e4a2.文件操作;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Shuqian	                     
 {
	/**
	 * Stays null if 打开数据库 fails; the list readers then catch the failure and return an empty list.
	 */
	SQLiteDatabase db;
	private static Context context;
	String shujvku = "qingsong.db";
	
	
	


	 
	 String 表1="liulanjilu";
	/**
	 * The id column autoincrements, so inserts pass null for it and "ORDER BY id desc" lists the
	 * newest rows first.
	 */
	String 表项1="id integer primary key autoincrement,标题 text,网址 text,时间 text";

	 String 表2="shoucangjijv";
	String 表项2="id integer primary key autoincrement,标题 text,网址 text,时间 text";

String 储存卡路径;

	public Shuqian(Context c)
	{
		// context is static and is overwritten by every instance; 取自身包名 reads it, so it must be set
		// before the path steps below.
		context=c;
	
	// Each folder level is checked and created in turn, parent before child, ending at the shujvku
	// folder.
	储存卡路径=存储卡类.取存储卡路径();
	lujing=储存卡路径+"/Android";
	if(文件操作.是否为目录(lujing)==false){
		文件操作.创建目录(lujing);
	}
	lujing=储存卡路径+"/Android/data";
	if(文件操作.是否为目录(lujing)==false){
		文件操作.创建目录(lujing);
	}
	lujing=储存卡路径+"/Android/data/"+取自身包名();
	if(文件操作.是否为目录(lujing)==false){
		文件操作.创建目录(lujing);
	}
	lujing=储存卡路径+"/Android/data/"+取自身包名()+"/shujvku";
	if(文件操作.是否为目录(lujing)==false){
		文件操作.创建目录(lujing);
	}
	lujing=储存卡路径+"/Android/data/"+取自身包名()+"/shujvku/"+shujvku;
	// Tables are created only when the file did not exist; an existing file is opened as it is.
	if(文件操作.文件是否存在(lujing)==false){
		创建数据库(lujing);
		打开数据库(lujing);
	 创建数据表(表1,表项1);
	 创建数据表(表2,表项2);

	}else{
	打开数据库(lujing);
	}

	}
	String lujing;








	
	 public void set插入浏览记录(String biaoti,String wangzhi)
		{
			// Deleting rows with the same title first keeps one row per title, and the new row
			// gets a higher id, so a revisited title moves to the top.
			this.执行操作("delete from "+表1+" where 标题='"+转义引号(biaoti)+"'");
			// With biaoti "It's" the values text holds 'It''s', so the quote stays inside the SQL
			// string.
			this.插入记录(表1,"null,'"+转义引号(biaoti)+"','"+转义引号(wangzhi)+"','"+取现行日期文本("-")+"'");
		}
		
	 public List<Map<String, Object>> get浏览记录()
	 {
		 List<Map<String, Object>> results=new ArrayList<Map<String, Object>>();
            
            Cursor results1=null; 

		 try{
			 results1=this.db.rawQuery("SELECT id,标题,网址,时间  FROM "+this.表1+" ORDER BY id desc",null); 
             while(results1.moveToNext())
			 {
				 Map<String, Object> row=new HashMap<String, Object>();
				 row.put("id",results1.getString(0)); 
		 		 row.put("biaoti",results1.getString(1));
				 row.put("wangzhi",results1.getString(2));
				 row.put("shijian",results1.getString(3));
				
				 results.add(row); 
			 } 
			 // Any exception stops the loop, and the rows gathered so far are returned; the
			 // finally block closes the cursor on every path.
			 if(results1!=null&&!results1.isClosed()){
			     results1.close();} 
}catch(Exception e){
					if(results1!=null&&!results1.isClosed())   
						results1.close();  
} 
			finally{

				if(results1!=null&&!results1.isClosed())   
					results1.close();  
			} 

			return results;
	 }

	  /**
	   * Runs the same query as get浏览记录; if rawQuery throws, results1 was never assigned and null
	   * is returned.
	   */
	  public  Cursor  get浏览记录1() {
			Cursor results1=null; 
		try{
			results1=this.db.rawQuery("SELECT id,标题,网址,时间  FROM "+this.表1+" ORDER BY id desc",null);
		}catch(Exception e){
			if(results1!=null&&!results1.isClosed()){
				results1.close();} 
		} 
		// Returned open: the caller reads the rows and closes it.
		return results1;
	 }






















	/**
	 * Because set插入收藏记录 deletes by title before inserting, rows added through it give at most one
	 * match.
	 */
	public List<Map<String, Object>> get浏览收藏1(String 标题)
	{




		List<Map<String, Object>> results=new ArrayList<Map<String, Object>>();

		Cursor results1=null; 

		try{
			results1=db.rawQuery("SELECT id,标题,网址,时间  FROM "+表2+"  where 标题='"+转义引号(标题)+"' ORDER BY id desc",null); 
			while(results1.moveToNext())
			{
				Map<String, Object> row=new HashMap<String, Object>();
				row.put("id",results1.getString(0)); 
				row.put("biaoti",results1.getString(1));
				row.put("wangzhi",results1.getString(2));
				row.put("shijian",results1.getString(3));

				results.add(row); 
			} 
			if(results1!=null&&!results1.isClosed()){
				results1.close();} 
		}catch(Exception e){
			if(results1!=null&&!results1.isClosed())   
				results1.close();  
		} 
		finally{

			if(results1!=null&&!results1.isClosed())   
				results1.close();  
		} 

		return results;
	}






















	public List<Map<String, Object>>  get收藏记录()
	{
		List<Map<String, Object>> results=new ArrayList<Map<String, Object>>();

		Cursor results1=null; 

		try{
			results1=this.db.rawQuery("SELECT id,标题,网址,时间  FROM "+this.表2+" ORDER BY id desc",null); 
			while(results1.moveToNext())
			{
				Map<String, Object> row=new HashMap<String, Object>();
				row.put("id",results1.getString(0)); 
				row.put("biaoti",results1.getString(1));
				row.put("wangzhi",results1.getString(2));
				row.put("shijian",results1.getString(3));
				
				results.add(row); 
			} 
			if(results1!=null&&!results1.isClosed()){
			    results1.close();} 
        }catch(Exception e){
                 if(results1!=null&&!results1.isClosed())   
					results1.close();  
        } 
        finally{

		 	if(results1!=null&&!results1.isClosed())   
			 	results1.close();  
        } 

        return results;


	}

	 public void set插入收藏记录(String biaoti,String wangzhi)
	{

		this.执行操作("delete from "+表2+" where 标题='"+转义引号(biaoti)+"'");
		this.插入记录(表2,"null,'"+转义引号(biaoti)+"','"+转义引号(wangzhi)+"','"+取现行日期文本("-")+"'");
	}

    //function what取现行日期文本 announce 取出现行日期并按照提供的符号连接成文本 params 连接符号   returns 文本
	public String 取现行日期文本(String fh){ 
		Time t= new Time();  
		t.setToNow();  
		// Time.month counts from 0, hence the +1; fields get no leading zero, so month 4 and day 7
		// with "-" end in "-5-7".
		return String.valueOf(t.year)+fh+String.valueOf(t.month+1)+fh+String.valueOf(t.monthDay);
	}

   //function what 插入记录 announce 插入记录 params 表名，数据内容文本
  	public boolean 插入记录(String BM,String nr){
		// True only when execSQL completes; nr must list a value for every column in table order.
		boolean rs=false;
		try{
			db.execSQL("INSERT INTO "+BM+" VALUES ("+nr+")");
			rs=true;
		}catch(Exception e){};
		return rs;
	}




	public boolean 创建数据表(String bm, String lx)
	{
		boolean rs = false;
		try
		{
			// With IF NOT EXISTS, a repeat call on an existing table succeeds and changes nothing.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + bm + " (" + lx + ")"); 
			rs = true;
		}
		catch (Exception e){};
		return rs;
	}






	public boolean 创建数据库(String DBName)
	{
		File f = new File(DBName);
		// An existing file is left untouched and false returned; a new one is closed at once, so
		// 打开数据库 must run after it.
		if (!f.exists())
		{
			SQLiteDatabase.openOrCreateDatabase(DBName, null).close(); 
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean 打开数据库(String DBName)
	{
		boolean rs = false;
		try
		{
			// OPEN_READWRITE without the create flag needs the file to exist already, which is why
			// the constructor calls 创建数据库 first on a missing file.
			db = SQLiteDatabase.openDatabase(DBName, null, SQLiteDatabase.OPEN_READWRITE);
			rs = true;
		}
		catch (Exception e)
		{
		};
		return rs;
	}











































	/**
	 * Clears only the history table; favourites are kept.
	 */
	public void get清除所有记录() {
		this.执行操作("delete from "+表1);
	}






	 public void 执行操作(String cz)
    {
        try
        {
            // Errors are dropped, so callers get no signal that a statement failed.
            db.execSQL(cz); 
        }
        catch (Exception e)
        {}
    }

    // 将单引号加倍，使文本可以安全放进SQL字符串
    private String 转义引号(String wenben)
    {
        if (wenben == null)
        {
            return null;
        }
        return wenben.replace("'", "''");
    }




























 //sub 取自身包名 announce 用于获得自身程序的包名,并以文本型返回
    public String 取自身包名(){
        // Reads the static context, which holds the one passed to the most recent constructor.
        return 	context.getPackageName();

    }


    public void set删除收藏(String biaoji){
		// biaoji is matched against the id column, as read from the "id" key of rows from get收藏记录.
		执行操作("delete from "+表2+" where id='"+转义引号(biaoji)+"'");

	}
	public void set删除记录(String biaoji){
		执行操作("delete from "+表1+" where id='"+转义引号(biaoji)+"'");

	}
	

}

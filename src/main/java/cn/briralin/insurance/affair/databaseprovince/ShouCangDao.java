/*
 * Stores entries (ShouCangModle) in the TextShouCang table of shoucang.db through
 * ShoucangSqLiteHelper. The table has no uniqueness constraint, so callers check a title with
 * TitleShouCang before calling addShouCang. deleteShouCang removes rows by title, and each method
 * opens its own handle.
 */
package cn.briralin.insurance.affair.databaseprovince;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briralin.insurance.affair.model.ShouCangModle;

import java.util.ArrayList;
import java.util.List;

public class ShouCangDao {
	private ShoucangSqLiteHelper sqlitehelper;
	public ShouCangDao(Context context) {
		sqlitehelper = new ShoucangSqLiteHelper(context);
	}

	// 添加收藏
	public void addShouCang(ShouCangModle shouCang) {
		// A null entry is skipped without an error; a getter that returns null is bound as SQL
		// NULL.
		if (shouCang != null) {
			SQLiteDatabase db = sqlitehelper.getWritableDatabase();
			String sqlStr = "insert into TextShouCang(textTitle ,textTime ,picSmall ,picBig ,textContent ,wenNum)values(?,?,?,?,?,?)";
			
			db.execSQL(sqlStr, new Object[] { shouCang.getTextTitle(), shouCang.getTextTime(),shouCang.getPicSmall(), shouCang.getPicBig(), shouCang.getContentShouCang(), shouCang.getWenNum()});
			db.close(); 
		}
	}

	// 收藏查询
	public List<ShouCangModle> selectShouCang(String page) {
		List<ShouCangModle> shouCangArrays = new ArrayList<ShouCangModle>();
		SQLiteDatabase db = sqlitehelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// The page argument is not used: all rows are returned, with no paging and no ORDER
			// BY.
			cursor = db.rawQuery("select * from TextShouCang", null);
			while (cursor.moveToNext()) {
				String textTitle = cursor.getString(cursor.getColumnIndex("textTitle"));
					String textTime = cursor.getString(cursor.getColumnIndex("textTime"));
				String picSmall = cursor.getString(cursor.getColumnIndex("picSmall"));
				String picBig = cursor.getString(cursor.getColumnIndex("picBig"));
				String textContent = cursor.getString(cursor.getColumnIndex("textContent"));
				String wenNum = cursor.getString(cursor.getColumnIndex("wenNum"));
				ShouCangModle shouCang = new ShouCangModle(textTitle, textTime,picSmall,picBig,textContent,wenNum);
				shouCangArrays.add(shouCang);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return shouCangArrays; 
	}

	// 添加保证 不能相同
	public boolean TitleShouCang(String title) {
		// Loads every stored title and compares them in Java. It returns false at the first exact,
		// case-sensitive match, and true otherwise, including for an empty table or a failed
		// query. A null title throws once any row exists.
		List<String> titlesArrays = new ArrayList<String>();
		SQLiteDatabase db = sqlitehelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select textTitle from TextShouCang", null);
			while (cursor.moveToNext()) {
				String textTitle = cursor.getString(cursor.getColumnIndex("textTitle"));
				titlesArrays.add(textTitle);  
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		boolean isNew=true;
		if (titlesArrays!=null) {
			for (int i = 0; i < titlesArrays.size(); i++) {
				 if (title.equals(titlesArrays.get(i))) {
					 return isNew=false;
				}
			}
			return isNew;
		}
		return isNew;
	}

	//删除收藏 
	public void deleteShouCang(String title) {
			SQLiteDatabase database = sqlitehelper.getWritableDatabase();
			// Removes every row with exactly this title, so duplicates are deleted together.
			String sql = "delete from TextShouCang where textTitle = ?";
			database.execSQL(sql, new Object[] { title });
	}
}

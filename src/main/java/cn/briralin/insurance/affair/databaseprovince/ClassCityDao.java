/*
 * Reads and writes the City and Bank tables of city.db, using City objects for both kinds of row.
 * Every handle comes from OpenSqLiteHelper, and each method closes its handle before returning.
 * The query methods catch exceptions, print the stack trace and return the rows read so far. The
 * two check methods return true when a table has no rows, so callers can seed it with addCity or
 * addBank before querying.
 */
package cn.briralin.insurance.affair.databaseprovince;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.briralin.insurance.affair.model.City;

import java.util.ArrayList;
import java.util.List;

public class ClassCityDao {
	private OpenSqLiteHelper sqlitehelper;

	public ClassCityDao(Context context) {
		sqlitehelper = new OpenSqLiteHelper(context);
	}

	// 将传递进来的城市列表添加到City表里面
	public void addCity(ArrayList<City> cityarray) {

		// A handle is opened and closed once per element, so each insert commits on its own; an
		// empty list writes nothing.
		for (int i = 0; i < cityarray.size(); i++) {
			City p = new City(cityarray.get(i).id,cityarray.get(i).fid,cityarray.get(i).name);
			if (p != null) {
				SQLiteDatabase db = sqlitehelper.getWritableDatabase();
				// The column order here (id, cityname, fid) differs from the constructor order
				// (id, fid, name), so the bind array follows the SQL.
				String sqlStr = "insert into City(id,cityname,fid)values(?,?,?)";
				db.execSQL(sqlStr, new Object[] { p.getId(), p.getName(),p.getFid() });
				db.close();
			}
		}   
	}

	// 将传递进来的银行列表添加到Bank表里面
	public void addBank(ArrayList<City> cityarray) {

		for (int i = 0; i < cityarray.size(); i++) {
			City p = new City(cityarray.get(i).id,cityarray.get(i).fid,cityarray.get(i).name);
			if (p != null) {
				SQLiteDatabase db = sqlitehelper.getWritableDatabase();
				// Only id and name are stored; each City's fid is dropped because Bank has no such
				// column.
				String sqlStr = "insert into Bank(id,bankName)values(?,?)";
				db.execSQL(sqlStr, new Object[] { p.getId(), p.getName()});
				db.close();
			}
		}   
	}
   
	// 根据父级id查询城市
	public List<City> selectCity(String fid) {
		List<City> cityArrays = new ArrayList<City>();
		SQLiteDatabase db = sqlitehelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Exact match on the fid column: the argument "A" returns rows whose fid is "A" but
			// not "AB".
			cursor = db.rawQuery("select * from City where fid= ?", new String[] { String.valueOf(fid) });
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor.getColumnIndex("cityname"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String fatherId = cursor.getString(cursor.getColumnIndex("fid"));
				City p = new City(id, fatherId, cityname);
				cityArrays.add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return cityArrays; 
	}

	// 查询id以传入值开头的城市
	public List<City> selectStreet(String fid) {
		List<City> cityArrays = new ArrayList<City>();
		SQLiteDatabase db = sqlitehelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Prefix match: the argument "A1" becomes the pattern "A1%", which matches ids "A1",
			// "A10" and "A1B"; a % or _ inside the argument also acts as a wildcard.
			cursor = db.rawQuery("select * from City where id like ?", new String[] { fid + "%" });
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor.getColumnIndex("cityname"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String fatherId = cursor.getString(cursor.getColumnIndex("fid"));
				City p = new City(id, fatherId, cityname);
				cityArrays.add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return cityArrays; 
	}
	
	// 检查表是否为空
	public boolean checkTableIsEntity() {
		// Starts as true ("empty") and becomes false once any row is read, so the result is also
		// true when the query throws before the first row.
		boolean havingCode = true;
		SQLiteDatabase db = sqlitehelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from City",null);
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor.getColumnIndex("cityname"));
				String id= cursor.getString(cursor.getColumnIndex("id"));
				String fatherId= cursor.getString(cursor.getColumnIndex("fid"));
				City p = new City(id, fatherId,cityname);
				ArrayList<City> arry = new ArrayList<City>();
				arry.add(p);
				if(arry.size() != 0){
					havingCode = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return havingCode;
	}

	// 检查表是否为空
	public boolean checkBankTableIsEntity() {
		// Same scheme as checkTableIsEntity, applied to Bank.
		boolean havingCode = true;
		SQLiteDatabase db = sqlitehelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from Bank",null);
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor.getColumnIndex("bankName"));
				String id= cursor.getString(cursor.getColumnIndex("id"));
				City p = new City(id,"",cityname);
				ArrayList<City> arry = new ArrayList<City>();
				arry.add(p);
				if(arry.size() != 0){
					havingCode = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return havingCode;
	}

	// 银行信息查询
	public List<City> selectBank() {
		List<City> cityArrays = new ArrayList<City>();
		SQLiteDatabase db = sqlitehelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from Bank", null);
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor.getColumnIndex("bankName"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				// Bank rows have no parent id, so each City gets an empty fid.
				City p = new City(id, "", cityname);
				cityArrays.add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return cityArrays; 
	}
}

/*
 * Loads the region table from a bundled CSV resource and answers lookups by id or by parent.
 * Provinces have parent 0, so getChildren(0) lists them, and each id's children form the next
 * level.
 */
package cn.com.tx.aus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.com.tx.aus.dao.domain.LocationDo;
import cn.com.tx.aus.util.PropertiesUtil;
import cn.com.tx.aus.util.PropertiesUtil.SpKey;
import cn.com.yh.aus.R;

/** 地区数据：省(parent=0)、市、区县 */
public class LocationDao extends BaseDao {

	public LocationDao(Context context) {
		super(context);
	}

	/** 从raw/location导入（每行：id,parent,name），完成后不再初始化 */
	public void initData(Context context) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			// The delete is inside the transaction. A failure rolls it back, leaving the previous
			// data, and a re-run replaces the data.
			db.delete("location", null, null);
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.location), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split(",");
				// Lines with fewer than three fields are skipped. Extra fields are ignored, so a
				// name containing a comma is cut off at that comma.
				if (f.length < 3)
					continue;
				ContentValues cv = new ContentValues();
				cv.put("id", Integer.parseInt(f[0].trim()));
				cv.put("parent", Integer.parseInt(f[1].trim()));
				cv.put("name", f[2].trim());
				db.insert("location", null, cv);
			}
			reader.close();
			db.setTransactionSuccessful();
			// The first-run flag is cleared only after every line is parsed. A bad number throws,
			// rolls the transaction back and leaves the flag set.
			PropertiesUtil.getInstance().setBoolean(SpKey.isFirst, false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public LocationDo getLocation(Integer id) {
		List<LocationDo> list = query("id=?", id);
		return list.isEmpty() ? null : list.get(0);
	}

	/** 省份和城市名，如“广东广州”；为0或没有的部分略去 */
	public String getName(Integer province, Integer city) {
		// Names are joined with no separator. If both ids are null or unknown, the result is an
		// empty string.
		StringBuilder sb = new StringBuilder();
		for (Integer id : new Integer[] { province, city }) {
			LocationDo location = id == null ? null : getLocation(id);
			if (location != null)
				sb.append(location.getName());
		}
		return sb.toString();
	}

	/** 下级地区，parent为0时为全部省份 */
	public List<LocationDo> getChildren(int parent) {
		return query("parent=?", parent);
	}

	private List<LocationDo> query(String where, Integer arg) {
		List<LocationDo> list = new ArrayList<LocationDo>();
		// Only the value is bound as a parameter. where comes from this class's two callers, and
		// ordering by id sets the picker order.
		Cursor c = db().rawQuery("SELECT id, name FROM location WHERE " + where + " ORDER BY id", new String[] { String.valueOf(arg) });
		while (c.moveToNext())
			list.add(new LocationDo(c.getInt(0), c.getString(1)));
		c.close();
		return list;
	}
}

/*
 * Data access for Tb_GaoJian rows through one shared ORMLite RuntimeExceptionDao. getInstance
 * builds the object once, using the first Context it is given, and every later call returns that
 * same object. Each query builds equality filters, most of them ordered by id descending so the
 * highest id comes first. A failed query returns null instead of throwing, so callers must check
 * for null as well as for an empty list. Insert, update and delete go straight to the DAO, so SQL
 * failures surface there as RuntimeException.
 */
package com.evnedor.dtvideo.model;

import android.content.Context;

import com.evnedor.base.database.DataBaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * 稿件数据类
 * 
 */
public class GaoJianDao {
	/**
	 * Created lazily on first getInstance; the Context passed on later calls is ignored.
	 */
	static GaoJianDao obj = null;
	DataBaseHelper db = null;
	/**
	 * Typed DAO obtained from the app's DataBaseHelper through OpenHelperManager.
	 */
	RuntimeExceptionDao<Tb_GaoJian, String> gaoJian = null;

	GaoJianDao(Context c) {
		gaoJian = OpenHelperManager.getHelper(c, DataBaseHelper.class).getMode(Tb_GaoJian.class);
	}

	public static GaoJianDao getInstance(Context c) {
		if (obj == null) {
			obj = new GaoJianDao(c);
		}
		return obj;
	}

	// 查询所有数据
	public List<Tb_GaoJian> query() {
		// Lists every row, highest id first; any exception is swallowed and null is returned.
		List<Tb_GaoJian> list = null;
		try {
			list = gaoJian.queryBuilder().orderBy("id", false).query();
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Filters on id and saveflag together; because id is the generated key, the list holds at most
	 * one row.
	 */
	public List<Tb_GaoJian> queryByID(String ID,int saveflag) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("id", ID).and()
					.eq("saveflag", saveflag);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Matches the "savedate" column exactly.
	 */
	public List<Tb_GaoJian> queryBydate(String savedate) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("savedate", savedate);
			qb.orderBy("savedate", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Same as queryByID but without the saveflag condition.
	 */
	public List<Tb_GaoJian> queryByID1(String ID) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("id", ID);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * All records of one user, highest id first.
	 */
	public List<Tb_GaoJian> queryByUserId(String userId) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("userId", userId);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * A user's records restricted to one saveflag value (0 or 1 per Tb_GaoJian).
	 */
	public List<Tb_GaoJian> queryByUserIdAndSf(String userId,int saveflag) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("userId", userId).and()
			.eq("saveflag", saveflag);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Filters only on the type string ("1", "2" or "3" per Tb_GaoJian), across all users.
	 */
	public List<Tb_GaoJian> queryByType(String type) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("type", type);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	public List<Tb_GaoJian> queryByType(String type, String userId) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("type", type).and().eq("userId", userId);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * DownLoadBean calls this to find the record for a media file path.
	 */
	public List<Tb_GaoJian> queryByPath(String path) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("path", path);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Filters on the "Titile" column.
	 */
	public List<Tb_GaoJian> queryByTitle(String title) {
		List<Tb_GaoJian> list = null;

		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("Titile", title);
			qb.orderBy("id", false);
			list = qb.query();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Status is compared with the isSubmit column, which Tb_GaoJian stores as an int; all three
	 * conditions must hold.
	 */
	public List<Tb_GaoJian> queryByType(String type, String Status,
			String userId) {
		List<Tb_GaoJian> list = null;
		try {
			QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
			Where<Tb_GaoJian, String> where = qb.where();
			where.eq("type", type).and().eq("userId", userId).and()
					.eq("isSubmit", Status);
			qb.orderBy("id", false);
			list = qb.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	//查询等待上传稿件
    public List<Tb_GaoJian> queryByWaiting(String isWait,String userId) {
        List<Tb_GaoJian> list = null;
        try {
            QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
            Where<Tb_GaoJian, String> where = qb.where();
            where.eq("isWait", isWait).and().eq("userId", userId).and().isNotNull("triggerTime");
            qb.orderBy("triggerTime", true);
            list = qb.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

	// 插入数据
	public boolean insert(Tb_GaoJian gaojian) {
		// Returns false only for null input; a database failure throws instead of returning false.
		boolean flag = false;

		if (gaojian == null) {
			flag = false;
		} else {
			gaoJian.create(gaojian);
			flag = true;
		}
		return flag;
	}

	// 删除数据(根据id)
	public boolean delete(Tb_GaoJian gaojian) {
		// Looks rows up by the object's id and deletes each match; returns false when no row has
		// that id.
		boolean flag = false;

		if (gaojian == null) {
			flag = false;
		} else {
			List<Tb_GaoJian> list = gaoJian.queryForEq("id",gaojian.getId());
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Tb_GaoJian gj = list.get(i);
					gaoJian.delete(gj);
				}	
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}
	// 删除数据(根据Savedate)
	public boolean delete2(String savedate) {
		// Deletes every row whose saveDate equals the argument; true if at least one was removed.
		boolean flag = false;

		
			List<Tb_GaoJian> list = gaoJian.queryForEq("saveDate",savedate);
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Tb_GaoJian gj = list.get(i);
					gaoJian.delete(gj);
				}	
				flag = true;
			} else {
				flag = false;
			}
		
		return flag;
	}
	// 删除数据(根据Savedate)
	public boolean delete1(Tb_GaoJian gaojian) {
		// Deletes by the record's saveDate rather than its id, so every record sharing that stamp
		// is removed.
		boolean flag = false;

		if (gaojian == null) {
			flag = false;
		} else {
			List<Tb_GaoJian> list = gaoJian.queryForEq("saveDate",gaojian.getSaveDate());
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					Tb_GaoJian gj = list.get(i);
					gaoJian.delete(gj);
				}	
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	// 更新数据
	public boolean update(Tb_GaoJian gaojian) {
		// Returns true for any non-null record, whether or not a row was changed.
		boolean flag = false;

		if (gaojian == null) {
			flag = false;
		} else {
			gaoJian.update(gaojian);
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * Reads the first row in descending id order; returns -1 when the table is empty or the query
	 * fails.
	 */
	public int getMaxId() {
		int max = -1;

		QueryBuilder<Tb_GaoJian, String> qb = gaoJian.queryBuilder();
		qb.orderBy("id", false);
		Tb_GaoJian downLoadVideo;
		try {
			downLoadVideo = qb.queryForFirst();
			if (downLoadVideo != null) {
				max = downLoadVideo.getId();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return max;
	}
}

/*
 * Wraps one xUtils DbUtils database, "community.db", behind a shared DBManger instance that
 * stores, deletes and looks up NetWorkEntrity rows. getInstance must run first, since it creates
 * the static db that the other methods use.
 */
package com.fenririx.meilicatshop.utils.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DBManger {
    private static DbUtils db;
    private static DBManger dbManger;
    public static DBManger getInstance(Context context){
        if (db == null){
            // The database is opened with the first Context given; later calls reuse it whatever
            // Context they pass.
            db = DbUtils.create(context, "community.db");
        }
        if (dbManger == null){
            dbManger = new DBManger();
        }
        return dbManger;
    }

    private String []filterfunCodes;

    public void saveOrUpdate(NetWorkEntrity entrity, String funtionCode) throws DbException {
        // A function code that matches any entry, ignoring surrounding spaces, skips the save;
        // with no filter list, every entity is saved.
        if (filterfunCodes != null){
            for (String fc : filterfunCodes) {
                if (fc.trim().equals(funtionCode.trim())){
                    return;
                }
            }
        }
        db.saveOrUpdate(entrity);
    }
    public void delete(NetWorkEntrity entrity) throws DbException {
        db.delete(entrity);
    }
    public NetWorkEntrity findDataByUrl(String url) throws DbException {
        // Returns the first row whose url column equals url.
        List<NetWorkEntrity> entrity = db.findAll(Selector.from(NetWorkEntrity.class).where("url", "=", url));
        return entrity.get(0);
    }

}

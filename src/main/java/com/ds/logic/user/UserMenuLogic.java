/*
 * Reads and maintains per-user menu rows in pub_usermenu, building SQL by string concatenation and
 * running it through Manager. getUserMenuEntity queries through getEntity and, when nothing
 * matches, copies every row of the template user 'def' to the requested user and queries again.
 * modifyUserMenu disables one grade of a user's menus and re-enables the listed ones in list
 * order. Every statement is limited to i_webid nWebID, and errors are logged and turned into an
 * empty list or false.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsermenuEntity;
import com.ds.sys.SysInfo;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class UserMenuLogic {
	/**
	 * Set only by the request constructor; getEntity passes it to UserRightLogic.isSysAdminUser to
	 * decide whether grade-2 menus are filtered by role.
	 */
	private HttpServletRequest request;
	private String strAppID = "1";
	/**
	 * Fixed at 1, used both in WHERE filters and as the i_webid value of copied rows.
	 */
	private int nWebID = 1;
	
	public UserMenuLogic(String strAppID) { 
		this.strAppID = strAppID;
	}

	public UserMenuLogic(String strAppID,Pub_UserEntity userEn)
	{
		this.strAppID = strAppID; 
	}

	public UserMenuLogic(HttpServletRequest request){ 
		this.request = request;
		this.strAppID = SysInfo.getAppId(request);
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles single quotes so a value stays inside its quoted SQL literal, e.g. O'Neil
		// becomes O''Neil; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	public ArrayList getUserMenuEntity(Pub_UsermenuEntity entity) {
		ArrayList al = new ArrayList();
		try {
			al = getEntity(entity);
			// On an empty result the copy runs; it ignores grade, parent and other filters and
			// copies all 'def' rows with n_visitnum 0 under the entity's vc_userid.
			if (al.size() < 1) {
				String strSql = "INSERT INTO pub_usermenu " +
						"(vc_userid,vc_menuid,vc_menuname,vc_menuurl,c_grade,i_order," +
						"vc_parentid,c_enable,n_visitnum,i_webid ) " +
						"SELECT '" + escapeSql(entity.getVc_userid()) +
						"',vc_menuid,vc_menuname,vc_menuurl,c_grade,i_order," +
						"vc_parentid,c_enable,0, " + nWebID + 
						" FROM pub_usermenu WHERE vc_userid='def'";
 
				Manager.doExcute(strAppID, strSql);

				al = getEntity(entity);
			}
			return al;

		} catch (Exception e) {
			LogWriter.error("getUserMenuEntity Error:" + e, UserMenuLogic.class);
			return new ArrayList();
		}
	}

	private ArrayList getEntity(Pub_UsermenuEntity entity) {
		ArrayList al = new ArrayList();
		try {
			String strSql = "SELECT vc_userid,vc_menuid,vc_menuname,vc_menuurl,c_grade,i_order," +
					"vc_parentid,c_enable,n_visitnum " +
					" FROM pub_usermenu " +
					"WHERE  i_webid=" + nWebID ;
			// Each non-empty entity field adds an AND condition, so an entity with only vc_userid
			// set returns all of that user's rows for the web ID.
			if (entity.getVc_userid() != null && !entity.getVc_userid().equals("")) {
				strSql += " AND vc_userid='" + escapeSql(entity.getVc_userid()) + "'";
			}
			if (entity.getC_grade() != null && !entity.getC_grade().equals("")) {
				strSql += " AND c_grade='" + escapeSql(entity.getC_grade()) + "'";
			}
			if (entity.getVc_parentid() != null && !entity.getVc_parentid().equals("")) {
				strSql += " AND vc_parentid='" + escapeSql(entity.getVc_parentid()) + "'";
			}
			if (entity.getC_enable() != null && !entity.getC_enable().equals("")) {
				strSql += " AND c_enable='" + escapeSql(entity.getC_enable()) + "'";
			}
			if (entity.getVc_menuid() != null && !entity.getVc_menuid().equals("")) {
				strSql += " AND vc_menuid='" + escapeSql(entity.getVc_menuid()) + "'";
			}
			
			boolean bSysAdminUser = UserRightLogic.isSysAdminUser(request);
			// For grade-2 menus of a user other than 'def' who is not a system admin, only menu
			// IDs granted through roles of c_type '1', linked to the user by role detail rows of
			// c_type '0', are kept.
			if (entity.getC_grade() != null && entity.getC_grade().equals("2") && 
					 entity.getVc_userid() != null  && !entity.getVc_userid().equals("def")&& !bSysAdminUser) {
				
				strSql += " AND vc_menuid IN (SELECT vc_modulerightid FROM pub_roleright a,pub_roledetail b,pub_role c WHERE b.vc_userorgroup='" + 
						escapeSql(entity.getVc_userid()) + "' AND a.c_roleid = b.c_roleid AND  a.c_roleid = c.c_id" +
						"  AND c.c_type = '1' AND b.c_type='0')";
			}
			
			// Rows come sorted by i_order then vc_menuid; columns map by position to the setters
			// below.
			strSql += " ORDER BY i_order,vc_menuid";
			String[][] data = Manager.doQuery(strAppID, strSql);

			for (int i = 0; data != null && i < data.length; i++) {
				Pub_UsermenuEntity entity1 = new Pub_UsermenuEntity();
				entity1.setVc_userid(data[i][0]);
				entity1.setVc_menuid(data[i][1]);
				entity1.setVc_menuname(Convert.getValue(data[i][2]));
				entity1.setVc_menuurl(Convert.getValue(data[i][3]));
				entity1.setC_grade(Convert.getValue(data[i][4]));
				entity1.setI_order(Convert.getStringValueInt(data[i][5]));
				entity1.setVc_parentid(Convert.getValue(data[i][6]));
				entity1.setC_enable(Convert.getValue(data[i][7]));
				entity1.setN_visitnum(Convert.getStringValueInt(data[i][8]));
				al.add(entity1);
			}

			return al;

		} catch (Exception e) {
			LogWriter.error("getEntity Error:" + e, UserMenuLogic.class);
			return new ArrayList();
		}
	}


    public boolean modifyUserMenu(Pub_UserEntity userentity, String c_grade) {
        String strSql = "";
        try {

            boolean bl = false;

            // Every menu of this grade is first disabled with order 0, so menus left out of
            // al_menus stay disabled after the loop.
            strSql = "UPDATE pub_usermenu SET c_enable='0',i_order=0  WHERE vc_userid='" + escapeSql(userentity.getC_id()) +
                    "' AND c_grade='" + escapeSql(c_grade) + "' AND i_webid=" + nWebID;
            bl = Manager.doExcute(strAppID, strSql);

            ArrayList al_menu = userentity.getAl_menus();
            for (int i = 0; al_menu != null && i < al_menu.size(); i++) {
                Pub_UsermenuEntity entity = (Pub_UsermenuEntity) al_menu.get(i);
                // List position becomes the order, starting at 1: [m3, m1] gives m3 order 1 and m1
                // order 2. This update is not restricted by c_grade.
                strSql = "UPDATE pub_usermenu SET c_enable='1',  i_order=" + (i + 1) +
                        " WHERE vc_menuid='" + escapeSql(entity.getVc_menuid()) + "' AND vc_userid='" + escapeSql(userentity.getC_id()) + "' AND i_webid=" + nWebID;

                bl = Manager.doExcute(strAppID, strSql);
            }

            // Reflects only the last executed statement, not every update.
            return bl;

        } catch (Exception e) {
            LogWriter.error("modifyUserMenu Error:" + e, UserMenuLogic.class);
            return false;
        }
    }
}

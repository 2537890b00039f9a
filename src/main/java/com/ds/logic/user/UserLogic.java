/*
 * Manages user accounts in the pub_user table and the link tables that hang off it: pub_roledetail
 * for roles and pub_usergrange for the groups a user manages. The request-driven insert and update
 * methods copy form parameters into a Pub_UserEntity and run duplicate-name and duplicate-login
 * checks. They then encode the password and write through UserDAO or raw SQL via Manager, leaving
 * a JavaScript snippet that callers read with getMessage afterwards. The same write path also
 * serves the Excel import. Other methods convert users to and from XML, read users back with
 * decoded passwords, and walk the group tree up or down.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.InitPropLoader;
import com.ds.dao.UserDAO;
import com.ds.dbmanager.InsertSql;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.sys.SysInit;
import com.ds.util.ExcelUtil;
import com.ds.util.MD5;
import com.reg.Licence;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class UserLogic {

    /**
     * Application id passed to UserDAO, RoleLogic and every Manager call, so all queries run
     * against the same application's database; both constructors replace the default.
     */
    private String strAppID = "1";

    /**
     * Shared by md5encode and md5decode; passwords written under one key can only be read back by
     * getUserEntity with the same key.
     */
    private static String key = "CHANGE_ME";

    /**
     * Read only by getUserGroupRange. Nothing in this class assigns it, so that method always
     * takes the branch that expands the first range group through all of its descendants.
     */
    private static String grouprange = "1"; //0一级群组范围；1所有群组范围

    private UserDAO dao = null;
    /**
     * JavaScript text built by doInsertExcute and doUpdateExcute: alerts, an optional
     * history.back(), and a frame reload. It is replaced on each of those calls and exposed
     * through getMessage.
     */
    private String strMessage = "";
    private RoleLogic roleLogic = null;

    /**
     * Filled by getUserGroups and never cleared in this class, so successive calls on one instance
     * keep appending to the same list.
     */
    ArrayList usergroupal = new ArrayList();

    /**
     * Binds the DAO and RoleLogic to the given application id so user rows and role rows are
     * written to the same database.
     */
    public UserLogic(String strAppID) {
        this.strAppID = strAppID;
        dao = new UserDAO(strAppID);

        roleLogic = new RoleLogic(strAppID);
    }

    /**
     * Resolves the application id from the request through SysInfo; RoleLogic is built from the
     * request itself rather than from that id.
     */
    public UserLogic(HttpServletRequest request) {
        this.strAppID = SysInfo.getAppId(request);
        dao = new UserDAO(strAppID);

        roleLogic = new RoleLogic(request);
    }

    /**
     * Holds the script from the most recent doInsertExcute or doUpdateExcute, so it must be read
     * after one of those calls; before any such call it is empty.
     */
    public String getMessage() {
        return strMessage;
    }

    /**
     * 转义SQL字符串常量中的单引号
     * @param value String
     * @return String
     */
    private static String escapeSql(String value) {
        // A null passes through unchanged; when concatenated into SQL by the callers it becomes
        // the text null inside quotes.
        if (value == null) {
            return null;
        }
        // Doubling each quote keeps the value inside its SQL string literal, e.g. O'Neil becomes
        // O''Neil.
        return value.replace("'", "''");
    }

    /**
     * 将逗号分隔的ID串转换为SQL IN子句中的字符串常量列表
     * @param ids String
     * @return String
     */
    private static String toSqlInList(String ids) {
        // Splits on commas, trims each part, strips one surrounding pair of quotes, escapes, and
        // re-quotes. Example: "001, '002'" gives '001','002'. An empty input splits into one empty
        // part and yields ''.
        StringBuffer sb = new StringBuffer();
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String id = parts[i].trim();
            // Requiring length of at least 2 means a lone quote is not stripped; it is escaped and
            // wrapped like any other value.
            if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
                id = id.substring(1, id.length() - 1);
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("'").append(escapeSql(id)).append("'");
        }
        return sb.toString();
    }

    /**
     * 按用户ID获取用户实体类
     *
     * @param strUserID String
     * @return Pub_UserEntity
     */
    public Pub_UserEntity getEntityByID(String strUserID) {
        // Whitespace-only ids are rejected here because of the trim. The login-id and group-id
        // lookups below do not trim.
        strUserID = Convert.getValue(strUserID);
        if (strUserID.trim().length() == 0) {
            return null;
        }
        return dao.getEntityByID(strUserID);
    }

    /**
     * 按登录名获取用户实体类
     *
     * @param strLogicID String
     * @return Pub_UserEntity
     */
    public Pub_UserEntity getEntityByLoginID(String strLogicID) {
        strLogicID = Convert.getValue(strLogicID);
        if (strLogicID.length() == 0) {
            return null;
        }
        // The extra arguments are passed straight to the DAO lookup; only an empty login id is
        // filtered out here.
        return dao.getEntityByLoginID(strLogicID, 1, "0");
    }

    /**
     * 按群组ID获取用户实体类
     *
     * @param strGroupID String
     * @return Pub_UserEntity
     */
    public Pub_UserEntity getEntityByGroupID(String strGroupID) {
        strGroupID = Convert.getValue(strGroupID);
        if (strGroupID.length() == 0) {
            return null;
        }
        return dao.getEntityByGroupID(strGroupID);
    }

    /**
     * 判断数据库中是否存在相同用户名
     *
     * @param entity Pub_UserEntity
     * @return String
     */
    private String checkSameUser(Pub_UserEntity entity) {
        // Returns "0" when no other user has this name, the match count as text otherwise, and
        // "-1" on any query error. Excluding the entity's own c_id keeps an update from counting
        // itself. If the name is empty, the name filter is dropped and the count covers every
        // other user.
        String result = "0";
        try {
            String strSql = "SELECT c_id FROM pub_user WHERE 1=1";
            if (entity.getC_id() != null && !entity.getC_id().equals(
                "")) {
                strSql = strSql + " AND c_id<>'" + escapeSql(entity.getC_id()) + "'";
            }
            if (entity.getVc_username() != null &&
                !entity.getVc_username().equals("")) {
                strSql = strSql + " AND vc_username='" +
                    escapeSql(entity.getVc_username()) + "'";
            }
            String[][] data = Manager.doQuery(strAppID, strSql);
            // Each returned row is one matching user, so the row count is the number of
            // duplicates.
            if (data != null && data.length > 0) {
                result = String.valueOf(data.length);
            }
            return result;
        } catch (Exception e) {
            LogWriter.error("Error: " + e.toString() + " <checkSameGroup>!",UserLogic.class);
            return "-1";
        }
    }

    /**
     * 判断数据库中是否存在相同登录名
     *
     * @param entity Pub_UserEntity
     * @return String
     */
    private String checkSameLoginid(Pub_UserEntity entity) {
        // Returns "0" when the login id is free and "-1" on error. Otherwise it returns a new,
        // unused login id. This method rewrites entity.vc_loginid in place, so callers that need
        // the original value must read it first.
        String result = "0";
        try {
            String strSql = "SELECT c_id FROM pub_user WHERE 1=1";
            if (entity.getC_id() != null && !entity.getC_id().equals(
                "")) {
                strSql = strSql + " AND c_id<>'" + escapeSql(entity.getC_id()) + "'";
            }
            if (entity.getVc_loginid() != null &&
                !entity.getVc_loginid().equals("")) {
                strSql = strSql + " AND vc_loginid='" +
                    escapeSql(entity.getVc_loginid()) + "'";
            }

            // The first query excludes the entity's own id, but the retry queries below do not,
            // since each candidate is a fresh value.
            String[][] data = Manager.doQuery(strAppID, strSql);
            if (data != null && data.length > 0) {
                int count = 0;
                // Each pass appends another Convert.getRondomNumber(4) result to the previous
                // candidate, so suffixes accumulate: bob, then bob1234, then bob12345678. The loop
                // runs at most 10001 times and returns whatever candidate it reached.
                while ( ( (data != null && data.length > 0) ||
                         "admin".equals(entity.getVc_loginid())) && count <= 10000) {
                    count++;
                    entity.setVc_loginid(entity.getVc_loginid() +
                                         Convert.getRondomNumber(4));
                    strSql =
                        "SELECT c_id  FROM pub_user WHERE vc_loginid ='" +
                        escapeSql(entity.getVc_loginid()) + "'";
                    data = Manager.doQuery(strAppID, strSql);
                }
                result = entity.getVc_loginid();
            } else {
                //未查询到相同记录
                result = "0";
            }
            return result;
        } catch (Exception e) {
            LogWriter.error("checkSameLoginid Error:" + e,UserLogic.class);
            return "-1";
        }
    }

    /**
     * 新增一条用户信息
     *
     * @param entity Pub_UserEntity
     * @return boolean
     */
    private boolean doInsert(Pub_UserEntity entity) {
        // The user row is written first. Role rows are only added once it exists, and their
        // results do not affect the returned value.
        try {
            if (entity == null) {
                return false;
            }
            boolean bl = _doInsertExcute(entity);
            if (!bl) {
                return false; //用户未建成时不加角色
            }

            //加入用户默认角色
            ArrayList roleList = entity.getAl_roles();
            // A user submitted with no roles receives RoleLogic's default roles instead of none.
            if (roleList == null || roleList.size() == 0) {
                //普通用户默认角色
                roleList = roleLogic.getDefaultRole();
            }

            for (int i = 0; roleList != null && i < roleList.size(); i++) {
                Pub_RoleEntity roleEn = (Pub_RoleEntity) roleList.get(i);
                if (roleEn == null) {
                    continue;
                }
                // c_type '0' marks the row as a user assignment; doDeleteExcute removes rows by
                // that same type.
                String strSql =
                    "INSERT INTO pub_roledetail (c_roleid,vc_userorgroup,c_type) VALUES('" +
                    escapeSql(roleEn.getC_id()) + "','" + escapeSql(entity.getC_id()) + "','0')";
                Manager.doExcute(strAppID, strSql);
            }
            return bl;
        } catch (Exception err) {
            LogWriter.error("doInsert" + err,UserLogic.class);
            return false;
        }
    }

    /**
     * Builds a new user from form fields and inserts it. It warns on duplicate names but refuses
     * duplicate login ids. On refusal it returns false with an alert plus history.back() script.
     * Otherwise the message ends with a success or failure alert and a frame reload.
     */
    public boolean doInsertExcute(HttpServletRequest request) {
        if (request == null) {
            return false;
        }
        Pub_UserEntity userEn = new Pub_UserEntity();
        userEn.setVc_loginid(Convert.getParameter(request, "vc_loginid"));
        userEn.setVc_password(Convert.getParameter(request,
                                                   "vc_password"));
        userEn.setVc_username(Convert.getParameter(request,
            "vc_username"));
        userEn.setVc_usergroupid(Convert.getParameter(request,
            "vc_usergroupid"));
        userEn.setVc_headship(Convert.getParameter(request, "vc_headship"));
        userEn.setVc_comptel(Convert.getParameter(request, "vc_comptel"));
        userEn.setVc_compfax(Convert.getParameter(request, "vc_compfax"));
        userEn.setVc_hometel(Convert.getParameter(request, "vc_hometel"));
        userEn.setVc_mobile(Convert.getParameter(request, "vc_mobile"));
        userEn.setVc_email(Convert.getParameter(request, "vc_email"));
        userEn.setVc_qq(Convert.getParameter(request, "vc_qq"));
        userEn.setVc_msn(Convert.getParameter(request, "vc_msn"));
        userEn.setC_enable(Convert.getParameter(request, "c_enable"));
        userEn.setVc_ip(Convert.getParameter(request, "vc_ip"));
        userEn.setC_accesstime(Convert.getParameter(request,
            "c_accesstime"));
        userEn.setC_alertflag(Convert.getParameter(request,
            "c_alertflag"));
        userEn.setN_alertinterval(Convert.getStringValueInt(Convert.
            getParameter(request, "n_alertinterval")));
        userEn.setVc_usertype("0");
        userEn.setI_age(Convert.getStringValueInt(Convert.getParameter(request,
            "i_age")));
        userEn.setC_sex(Convert.getParameter(request, "c_sex"));
        userEn.setVc_address(Convert.getParameter(request, "vc_address"));
        userEn.setVc_post(Convert.getParameter(request, "vc_post"));
        userEn.setVc_pwdquestion(Convert.getParameter(request,
            "vc_pwdquestion"));
        userEn.setVc_pwdanswer(Convert.getParameter(request, "vc_pwdanswer"));
        userEn.setVc_grouprangeid(Convert.getParameter(request,
            "vc_grouprangeid"));
        userEn.setVc_grouprangename(Convert.getParameter(request,
            "vc_grouprangename"));
        userEn.setVc_order(Convert.getParameter(request, "vc_order"));

        // Comma-separated role ids; empty entries are skipped when the role list is built below.
        String vc_roleid = Convert.getParameter(request, "c_roleid");
        //判断是否有群组范围，默认为当前用户所在群组
        if (userEn.getVc_grouprangeid() == null ||
            userEn.getVc_grouprangeid().equals("")) {
            // With no range submitted, the user's own group becomes the range, so _doInsertExcute
            // still writes one pub_usergrange row.
            userEn.setVc_grouprangeid(userEn.getVc_usergroupid());
            userEn.setVc_grouprangename(userEn.getVc_usergroupname());
        }

        //判断数据库中是否存在相同的用户名
        String strPrompt = "";
        // A duplicate name only adds a warning to the message; the insert still goes ahead.
        String check = checkSameUser(userEn);
        if (!check.equals("0")) {
            strPrompt = strPrompt + "已有" + check + "个用户与当前设定的姓名\"" +
                userEn.getVc_username() + "\"相同！";
        }

        //判断登录名是否重复
        String loginid = userEn.getVc_loginid();
        // checkSameLoginid may have rewritten userEn's login id, which is why the submitted value
        // is captured on the line above for the alert text.
        String check_loginid = checkSameLoginid(userEn);

        // Cleared only here, after both checks, so a refused request leaves just the login-id
        // alert.
        strMessage = "";
        // A "-1" from a failed lookup does not block the insert; only a confirmed duplicate does.
        if (!check_loginid.equals("0") && !check_loginid.equals("-1")) {
            strMessage = "alert('登录名\"" + loginid + "\"已存在，请输入其他登录名');";
            strMessage = strMessage +
                "history.back();";
            return false;
        }

        if (strPrompt.length() > 0) {
            strMessage = strMessage + "alert('注意：" + strPrompt + "');";
        }

        String[] roles = vc_roleid.split(",");
        ArrayList al_roles = new ArrayList();

        for (int i = 0; roles != null && i < roles.length; ++i) {
            if(Convert.getValue(roles[i]).length() ==0){
                continue;
            }
            Pub_RoleEntity roleEn = new Pub_RoleEntity();
            roleEn.setC_id(roles[i]);
            al_roles.add(roleEn);
        }
        userEn.setAl_roles(al_roles);

        // The key is assigned here so that doInsert's role rows and the range rows in
        // _doInsertExcute all use the same user id.
        String c_id = TableKeyLogic.
            getStrMaxKey(strAppID, "pub_user", "c_id", 5);
        userEn.setC_id(c_id);

        boolean bl = doInsert(userEn);
        if(!bl){
            strMessage = strMessage + " alert('新增用户失败');";
        }
        else {
            strMessage = strMessage + " alert('新增用户成功');";
        }
        // Appended whatever the outcome, so the right-hand frame reloads after both success and
        // failure alerts.
        strMessage = strMessage + "top.buttomFrame.right_frame.location.reload();";
        return bl;
    }

    /**
     * 新增一条用户信息
     *
     * @param entity Pub_UserEntity
     * @return boolean
     */
    private boolean _doInsertExcute(Pub_UserEntity entity) {

        // Performs the database writes: the licence check, key generation when none is set,
        // password encoding, the DAO insert, and then replacing the user's range rows.
        try {
            if (!chkLicense()) {
                return false;
            }
            if (entity == null) {
                return false;
            }

            if (entity.getC_id() == null || entity.getC_id().equals("")) {
                String c_id = TableKeyLogic.
                    getStrMaxKey(strAppID, "pub_user", "c_id", 5);

                entity.setC_id(c_id);
            }
            // Encodes the password in place on the caller's entity, so passing the same entity
            // through here twice would encode it twice.
            entity.setVc_password(md5encode(entity.getVc_password()));
            boolean bl = dao.doInsert(entity);
            if (!bl) {
                return false;
            }
            // The result returned is that of the last range statement, not of the user insert,
            // once any range is present.
            if (entity.getVc_grouprangeid() != null &&
                !entity.getVc_grouprangeid().equals("")) {
                //先删除所有范围群组
                String strSql =
                    "DELETE FROM pub_usergrange WHERE vc_userid = '" +
                    escapeSql(entity.getC_id()) + "'";
                // Deleting existing rows first means the range list replaces, rather than adds to,
                // whatever is stored under this id.
                bl = Manager.doExcute(strAppID, strSql);

                //新增范围群组
                String[] array = entity.getVc_grouprangeid().split(",");
                InsertSql insql = null;
                for (int i = 0; i < array.length; i++) {
                    insql = new InsertSql("pub_usergrange");
                    insql.addString("vc_userid", entity.getC_id());
                    insql.addString("vc_groupid", array[i]);
                    bl = Manager.doExcute(strAppID, insql.getSql());
                }
            }

            return bl;
        } catch (Exception err) {
            LogWriter.error("_doInsertExcute" + err,UserLogic.class);
        }
        return false;
    }

    /**
     * 更改一条用户信息
     * @param request HttpServletRequest
     * @return boolean
     */
    public boolean doUpdateExcute(HttpServletRequest request) {
        // Mirrors doInsertExcute but takes c_id from the form and updates that user. Both
        // duplicate checks therefore exclude the user's own row. The same script conventions apply
        // to strMessage.
        if (request == null) {
            return false;
        }

        Pub_UserEntity userEn = new Pub_UserEntity();
        userEn.setC_id(Convert.getParameter(request, "c_id"));
        userEn.setVc_loginid(Convert.getParameter(request, "vc_loginid"));
        userEn.setVc_password(Convert.getParameter(request,
                                                   "vc_password"));
        userEn.setVc_username(Convert.getParameter(request, "vc_username"));
        userEn.setVc_usergroupid(Convert.getParameter(request,
            "vc_usergroupid"));
        userEn.setVc_headship(Convert.getParameter(request, "vc_headship"));
        userEn.setVc_comptel(Convert.getParameter(request, "vc_comptel"));
        userEn.setVc_compfax(Convert.getParameter(request, "vc_compfax"));
        userEn.setVc_hometel(Convert.getParameter(request, "vc_hometel"));
        userEn.setVc_mobile(Convert.getParameter(request, "vc_mobile"));
        userEn.setVc_email(Convert.getParameter(request, "vc_email"));
        userEn.setVc_qq(Convert.getParameter(request, "vc_qq"));
        userEn.setVc_msn(Convert.getParameter(request, "vc_msn"));
        userEn.setC_enable(Convert.getParameter(request, "c_enable"));
        userEn.setVc_ip(Convert.getParameter(request, "vc_ip"));
        userEn.setC_accesstime(Convert.getParameter(request,
            "c_accesstime"));
        userEn.setC_alertflag(Convert.getParameter(request,
            "c_alertflag"));
        userEn.setN_alertinterval(Convert.getStringValueInt(Convert.
            getParameter(request, "n_alertinterval")));
        userEn.setVc_usertype("0");
        userEn.setI_age(Convert.getStringValueInt(Convert.getParameter(request,
            "i_age")));
        userEn.setC_sex(Convert.getParameter(request, "c_sex"));
        userEn.setVc_address(Convert.getParameter(request, "vc_address"));
        userEn.setVc_post(Convert.getParameter(request, "vc_post"));
        userEn.setVc_pwdquestion(Convert.getParameter(request,
            "vc_pwdquestion"));
        userEn.setVc_pwdanswer(Convert.getParameter(request, "vc_pwdanswer"));
        userEn.setVc_grouprangeid(Convert.getParameter(request,
            "vc_grouprangeid"));
        userEn.setVc_grouprangename(Convert.getParameter(request,
            "vc_grouprangename"));
        userEn.setVc_order(Convert.getParameter(request, "vc_order"));

        String vc_roleid = Convert.getParameter(request, "c_roleid");
        //判断是否有群组范围，默认为当前用户所在群组
        if (userEn.getVc_grouprangeid() == null ||
            userEn.getVc_grouprangeid().equals("")) {
            userEn.setVc_grouprangeid(userEn.getVc_usergroupid());
            userEn.setVc_grouprangename(userEn.getVc_usergroupname());
        }

        //判断数据库中是否存在相同的用户名
        String strPrompt = "";
        String check = checkSameUser(userEn);
        if (!check.equals("0")) {
            strPrompt = strPrompt + "已有" + check + "个用户与当前设定的姓名\"" +
                userEn.getVc_username() + "\"相同！";
        }

        //判断登录名是否重复
        String loginid = userEn.getVc_loginid();
        // Because the lookup excludes this user's id, keeping one's own login id does not count as
        // a duplicate.
        String check_loginid = checkSameLoginid(userEn);

        strMessage = "";
        if (!check_loginid.equals("0") && !check_loginid.equals("-1")) {
            strMessage = "alert('登录名\"" + loginid + "\"已存在，请输入其他登录名');";
            strMessage = strMessage +
                "history.back();";
            return false;
        }

        if (strPrompt.length() > 0) {
            strMessage = strMessage + "alert('注意：" + strPrompt + "');";
        }

        String[] roles = vc_roleid.split(",");
        ArrayList al_roles = new ArrayList();

        for (int i = 0; roles != null && i < roles.length; ++i) {
            if(Convert.getValue(roles[i]).length() ==0){
                continue;
            }
            Pub_RoleEntity roleEn = new Pub_RoleEntity();
            roleEn.setC_id(roles[i]);
            al_roles.add(roleEn);
        }
        userEn.setAl_roles(al_roles);

        // The form's vc_password is encoded and stored on every update, so the page must resubmit
        // the plain password each time.
        boolean bl = doUpdate(userEn);
        if (bl) {
            // Roles are replaced through RoleLogic only after the user row updated; its result is
            // not checked.
            roleLogic.modifyUserRoles(userEn);
        }
        if(!bl){
            strMessage = strMessage + " alert('修改用户失败');";
        }
        else {
            strMessage = strMessage + " alert('修改用户成功');";
        }
        strMessage = strMessage + "top.buttomFrame.right_frame.location.reload();";
        return bl;
    }

    /**
     * 更改一条用户信息
     *
     * @param entity Pub_UserEntity
     * @return boolean
     */
    private boolean doUpdate(Pub_UserEntity entity) {

        // Applies the same encode-then-write order as _doInsertExcute, but has no licence check
        // and no key generation.
        try {
            if (entity == null) {
                return false;
            }

            entity.setVc_password(md5encode(entity.getVc_password()));
            //放入从页面取得的修改过的文字
            boolean bl = dao.doUpdate(entity);
            if (!bl) {
                return false;
            }

            if (entity.getVc_grouprangeid() != null &&
                !entity.getVc_grouprangeid().equals("")) {
                //先删除所有范围群组
                String strSql =
                    "DELETE FROM pub_usergrange WHERE vc_userid = '" +
                    escapeSql(entity.getC_id()) + "'";
                // Range rows are cleared and rewritten as on insert; the returned value is that of
                // the last range statement.
                bl = Manager.doExcute(strAppID, strSql);

                //新增范围群组
                String[] array = entity.getVc_grouprangeid().split(",");
                for (int i = 0; i < array.length; i++) {
                    InsertSql insql = new InsertSql("pub_usergrange");

                    insql.addString("vc_userid", entity.getC_id());
                    insql.addString("vc_groupid", array[i]);
                    bl = Manager.doExcute(strAppID, insql.getSql());
                }
            }

            return bl;
        } catch (Exception err) {
            LogWriter.error("doUpdateExcute" + err,UserLogic.class);
        }
        return false;
    }

    /**
     * 修改个人信息
     *
     * @param entity Pub_UserEntity
     * @return boolean
     */
    public boolean ModifyUserInfoSelf(Pub_UserEntity entity) {
        // The password is encoded in place before the DAO call, so the caller's entity holds the
        // encoded form afterwards.
        entity.setVc_password(md5encode(entity.getVc_password()));
        return dao.modifyUserInfoSelf(entity);
    }

    /**
     * 修改密码
     *
     * @param entity Pub_UserEntity
     * @return boolean
     */
    public boolean ModifyUserPassword(Pub_UserEntity entity) {
        // Only the id and password are taken from the entity; the encoded value is handed to the
        // DAO.
        String strUserID = entity.getC_id();
        String strPwd = md5encode(entity.getVc_password()); //UpdateSql 已转义单引号
        boolean bl = dao.updateUserPassword(strUserID, strPwd);
        return bl;
    }

    /**
     * 删除一条用户的信息
     * @param request HttpServletRequest
     * @return boolean
     */
    public boolean doDeleteExcute(HttpServletRequest request) {

        // Deletes the users listed in the comma-separated c_id parameter, then their role and
        // range rows. The link rows are only touched if the user delete reports success.
        if (request == null) {
            return false;
        }

        String strIDs = Convert.getParameter(request, "c_id");
        if (strIDs.length() == 0) {
            return false;
        }
        boolean bl = dao.doDeleteByIDs(strIDs);

        if (bl) {
            // Quoted once and reused for both link tables. IDs arriving with or without quotes
            // produce the same list.
            String strInList = toSqlInList(strIDs);
            String strSql =
                "DELETE FROM pub_roledetail WHERE c_type='0' AND vc_userorgroup IN (" +
                strInList + ")";
            bl = Manager.doExcute(strAppID, strSql);

            strSql = "DELETE FROM pub_usergrange WHERE vc_userid IN (" +
                strInList + ")";
            // The value returned reflects only this last delete; the role-row result is
            // overwritten.
            bl = Manager.doExcute(strAppID, strSql);
        }
        return bl;
    }

    /**
     * 导入用户信息
     * @param filename String
     * @return String
     */
    public String importExcelUser(String filename) {

        // Reads an Excel file whose first row holds column titles; the login-name column must be
        // present. Each later row becomes a user, matching cells to titles by position. Rows that
        // fail validation are reported as HTML list items; the others are inserted. The uploaded
        // file is deleted in the finally block on every path, including early returns.
        try {
            String result = "";
            ArrayList al = ExcelUtil.ReadExcel(filename);
            if (al == null || al.size() == 0) {
                return "文件格式有误，请选择正确的EXCEL文件";
            }

            ArrayList al_head = null;
            //判断标题行是否存在对照标题
            al_head = (ArrayList) al.get(0); //标题行
            boolean c = false;

            for (int i = 0; i < al_head.size(); ++i) {
                String value = (String) al_head.get(i);
                if ("登录名".equals(value)) {
                    c = true;
                    break;
                }
            }
            if (!c) {
                return "文件格式有误，请选择正确的EXCEL文件";
            }
            // The title row is removed so the loop below sees only data rows, while al_head keeps
            // the titles for lookup by index.
            al.remove(0);
            ArrayList al_user = new ArrayList();
            for (int i = 0; i < al.size(); ++i) {
                ArrayList al_value = (ArrayList) al.get(i); //内容行

                Pub_UserEntity user = new Pub_UserEntity();
                // Columns are matched by title at the same index; unknown titles are ignored. A
                // row longer than the title row throws, and the whole import ends with the failure
                // text.
                for (int j = 0; j < al_value.size(); ++j) {
                    String name = (String) al_head.get(j);
                    String value = (String) al_value.get(j);

                    if ("ID".equals(name)) {
                        user.setC_id(value);
                    }
                    if ("姓名".equals(name)) {
                        user.setVc_username(value);
                    }
                    if ("机构".equals(name)) {
                        user.setVc_usergroupname(value);
                    }
                    if ("登录名".equals(name)) {
                        user.setVc_loginid(value);
                    }
                    if ("密码".equals(name)) {
                        user.setVc_password(value);
                    }
                    if ("办公电话".equals(name)) {
                        user.setVc_comptel(value);
                    }
                    if ("公司传真".equals(name)) {
                        user.setVc_compfax(value);
                    }
                    if ("职务".equals(name)) {
                        user.setVc_headship(value);
                    }
                    if ("移动电话".equals(name)) {
                        user.setVc_mobile(value);
                    }
                    if ("EMAIL".equals(name)) {
                        user.setVc_email(value);
                    }
                    if ("家庭电话".equals(name)) {
                        user.setVc_hometel(value);
                    }
                    if ("QQ".equals(name)) {
                        user.setVc_qq(value);
                    }
                    if ("MSN".equals(name)) {
                        user.setVc_msn(value);
                    }
                    if ("编号".equals(name)) {
                        user.setVc_order(value);
                    }
                }
                al_user.add(user);
            }

            boolean b = false;
            GroupLogic groupLogic = new GroupLogic(strAppID);
            for (int i = 0; i < al_user.size(); ++i) {
                Pub_UserEntity user = (Pub_UserEntity) al_user.get(i);

                if (user.getVc_usergroupname() != null &&
                    !user.getVc_usergroupname().equals("")) {
                    Pub_UsergroupEntity group = new Pub_UsergroupEntity();
                    // The first group with a matching name wins. When none matches, the id comes
                    // from a fresh Pub_UsergroupEntity.
                    ArrayList al_group = groupLogic.getEntityByGroupName(user.
                        getVc_usergroupname());
                    if (al_group != null && al_group.size() > 0) {
                        group = (Pub_UsergroupEntity) al_group.get(0);
                    }
                    user.setVc_usergroupid(group.getC_id());
                }

                // A row is rejected if a given ID is not five characters or is mapped to 0 by
                // Convert.getStringValueInt. It is also rejected if the name or login id is empty
                // or the password is under 6 characters. An empty ID is allowed, and a key is
                // generated on insert. Example: ID 123 fails on length; 00012 passes.
                if ( (user.getC_id() != null && !user.getC_id().equals("")
                      && (Convert.getStringValueInt(user.getC_id()) == 0 ||
                          user.getC_id().length() != 5))
                    ||
                    (user.getVc_username() == null ||
                     user.getVc_username().length() == 0)
                    ||
                    (user.getVc_loginid() == null || user.getVc_loginid().length() == 0)
                    ||
                    (user.getVc_password() == null ||
                     user.getVc_password().length() < 6)) {

                    result = result + "<li>";
                    result = result + "用户：姓名(" + user.getVc_username() + ") 机构(" +
                        user.getVc_usergroupname() +
                        ") 登录名(" + user.getVc_loginid() +
                        ") 密码(" + user.getVc_password() + ")";
                    result = result + "<br>【问题】";

                    if ((user.getC_id() != null && !user.getC_id().equals("")) &&
                        (Convert.getStringValueInt(user.getC_id()) == 0 ||
                         user.
                         getC_id().length() != 5)) {
                        result = result + ":ID必须是5位数字，不足5位前面补0";
                    }
                    if (user.getVc_username() == null ||
                        user.getVc_username().length() == 0) {
                        result = result + ":姓名不能为空";
                    }
                    if (user.getVc_loginid() == null ||
                        user.getVc_loginid().length() == 0) {
                        result = result + ":登录名不能为空";
                    }
                    if (user.getVc_password() == null ||
                        user.getVc_password().length() < 6) {
                        result = result + ":密码不能少于6位";
                    }
                    result = result + "";
                    result = result + "<br>";
                } else {
                    //保存时再判断登录名是否重复，重复则自动更名
                    String old_loginid = user.getVc_loginid();
                    // Duplicate login ids are not rejected during import. checkSameLoginid renames
                    // the user, and the new name is reported.
                    String check_loginid = checkSameLoginid(user);
                    if (!"0".equals(check_loginid)) {
                        result = result + "<li>[自动更名]登录名“" + old_loginid + " ”已存在，自动改成“" + check_loginid + "”<br>";
                        user.setVc_loginid(check_loginid);
                    }

                    if (user.getC_id() != null && !user.getC_id().equals("")) {
                        // An import row carrying an existing ID replaces that user: the old row is
                        // deleted and a new one is inserted with the same key.
                        dao.doDeleteByIDs(user.getC_id());
                    }
                    user.setC_enable("1");
                    user.setVc_usertype("0");
                    // b is overwritten for each valid row, so the success text depends on the last
                    // valid row's insert only.
                    b = doInsert(user);
                }
            }
            if (b) {
                result = result + "导入成功！";
            }
            return result;
        } catch (Exception err) {
            LogWriter.error("importExcelUser" + err,UserLogic.class);
        } finally {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        }
        return "导入失败";
    }

    /**
     * MD5加密
     * @param str String
     * @return String
     */
    private String md5encode(String str) {
        // Delegates to MD5.encrypt with the shared key. On any exception it logs and returns the
        // input unchanged, so the plain value is what gets stored.
        try {
            MD5 md5 = new MD5();
            return md5.encrypt(str, key);
        } catch (Exception err) {
            LogWriter.error("md5encode" + err,UserLogic.class);
        }
        return str;
    }

    /**
     * MD5解密
     * @param str String
     * @return String
     */
    private String md5decode(String str) {
        // Reverses md5encode using the same key. On failure the stored value is returned as is.
        try {
            MD5 md5 = new MD5();
            return md5.decrypt(str, key);
        } catch (Exception err) {
            LogWriter.error("md5decode" + err,UserLogic.class);
        }
        return str;
    }

    /**
     * 解析XML
     * @param xmlContent String
     * @return ArrayList
     */
    public static ArrayList parseUserXml(String xmlContent) {
        // Returns a list whose element 0 is the status text and whose remaining elements are
        // Pub_UserEntity objects built from /main/user children by tag name. Empty input gives an
        // empty list. Any failure, including a document without /main/status, also yields an empty
        // list.
        ArrayList al = new ArrayList();
        try {
            if (xmlContent == null || xmlContent.equals("")) {
                return al;
            }
            //不加载外部实体和外部DTD
            SAXReader reader = new SAXReader();
            // These features must be set before read. A parser that rejects one throws, which
            // lands in the catch and returns an empty list.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(new StringReader(xmlContent));
            List list = doc.selectNodes("/main/status");
            Iterator it = list.iterator();
            Element element = (Element) it.next();
            String status = element.getText();
            al.add(status);

            list = doc.selectNodes("/main/user");
            it = list.iterator();

            while (it.hasNext()) {
                Element groupElement = (Element) it.next();
                Iterator it_ = groupElement.elementIterator();

                Pub_UserEntity en = new Pub_UserEntity();
                while (it_.hasNext()) {
                    Element gElement = (Element) it_.next();
                    String name = gElement.getName();
                    String text = gElement.getText();

                    if ("id".equals(name)) {
                        en.setC_id(text);
                    }
                    if ("name".equals(name)) {
                        en.setVc_username(text);
                    }
                    if ("groupname".equals(name)) {
                        en.setVc_usergroupname(text);
                    }
                    if ("loginid".equals(name)) {
                        en.setVc_loginid(text);
                    }
                    if ("password".equals(name)) {
                        en.setVc_password(text);
                    }
                    if ("headship".equals(name)) {
                        en.setVc_headship(text);
                    }
                    if ("comptel".equals(name)) {
                        en.setVc_comptel(text);
                    }
                    if ("compfax".equals(name)) {
                        en.setVc_compfax(text);
                    }
                    if ("hometel".equals(name)) {
                        en.setVc_hometel(text);
                    }
                    if ("mobile".equals(name)) {
                        en.setVc_mobile(text);
                    }
                    if ("email".equals(name)) {
                        en.setVc_email(text);
                    }
                    if ("order".equals(name)) {
                        en.setVc_order(text);
                    }
                }
                al.add(en);
            }
            return al;
        } catch (Exception err) {
            LogWriter.error("parseXml" + err,UserLogic.class);
        }
        return new ArrayList();
    }

    /**
     * 拼出XML
     * @param al ArrayList
     * @return String
     */
    public static String writeUserXml(ArrayList al) {
        // Produces the format parseUserXml reads: a main root with status Q followed by one user
        // element per entity, using the same child tag names. Any failure, such as a null list,
        // returns an empty string.
        try {
            Document document = DocumentHelper.createDocument();
            Element rootElement = document.addElement("main");
            rootElement.addElement("status").setText("Q");

            Pub_UserEntity en = null;
            Element element = null;
            for (int i = 0; i < al.size(); ++i) {
                en = (Pub_UserEntity) al.get(i);

                element = rootElement.addElement("user");

                element.addElement("id").setText(en.getC_id());
                element.addElement("name").setText(en.getVc_username());
                element.addElement("groupname").setText(en.getVc_usergroupname());
                element.addElement("loginid").setText(en.getVc_loginid());
                element.addElement("password").setText(en.getVc_password());
                element.addElement("headship").setText(en.getVc_headship());
                element.addElement("comptel").setText(en.getVc_comptel());
                element.addElement("compfax").setText(en.getVc_compfax());
                element.addElement("hometel").setText(en.getVc_hometel());
                element.addElement("mobile").setText(en.getVc_mobile());
                element.addElement("email").setText(en.getVc_email());
                element.addElement("order").setText(en.getVc_order());
            }

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // GB2312 is used both to write the bytes and to decode them back into the returned
            // string, so the declared and actual encodings agree.
            OutputFormat format = new OutputFormat("  ", true, "GB2312");
            XMLWriter writer = new XMLWriter(out, format);
            writer.write(document);
            writer.close();
            String s = out.toString("GB2312");
            return s;
        } catch (Exception err) {
            LogWriter.error("writeXml" + err,UserLogic.class);
        }
        return "";
    }

    /**
     * 查询用户管辖群组
     * @param entity Pub_UserEntity
     * @return Pub_UserEntity
     */
    public Pub_UserEntity getUserGroupRange(Pub_UserEntity entity) {

        // Fills vc_grouprangeids and vc_grouprangenames on the entity and returns it. Existing
        // non-empty ids are treated as already computed and returned untouched. A null value for
        // them throws inside the try, and the entity comes back unchanged.
        if (entity == null) {
            return null;
        }

        String strGrouprangeids = entity.getVc_grouprangeids();

        try {
            if (strGrouprangeids.length() > 0) {
                return entity;
            }
            // Recursion writes to the clone, so the caller's entity only receives the final lists
            // copied back below.
            Object obj = entity.clone();

            if (obj == null) {
                return entity;
            }

            Pub_UserEntity entity1 = (Pub_UserEntity) obj;

            String vc_grouprangeid = entity1.getVc_grouprangeid();
            String vc_grouprangename = entity1.getVc_grouprangename();

            if (!"1".equals(grouprange)) {
                entity1.setVc_grouprangeids(vc_grouprangeid);
                entity1.setVc_grouprangenames(vc_grouprangename);
            } else {
                //获取某群组旗下的所有群组
                if (vc_grouprangeid != null &&
                    vc_grouprangeid.indexOf(",") != -1) {
                    // Only the first range group is expanded. For a range of "10,20", the work
                    // starts from "10" and group 20 is not part of the result.
                    vc_grouprangeid = vc_grouprangeid.substring(0,
                        vc_grouprangeid.indexOf(","));
                }
                if (vc_grouprangename != null &&
                    vc_grouprangename.indexOf(",") != -1) {
                    vc_grouprangename = vc_grouprangename.substring(0,
                        vc_grouprangename.indexOf(","));
                }
                entity1.setVc_grouprangeids(vc_grouprangeid);
                entity1.setVc_grouprangenames(vc_grouprangename);
                // Example: if group 10 has children 11 and 12, and 11 has child 13, the ids become
                // "10,13,11,12". The recursion appends each level's list only after its children
                // have been appended.
                entity1 = getUserGroupRange_(entity1, vc_grouprangeid);
            }

            if (entity1.getVc_grouprangeids() == null) {
                entity1.setVc_grouprangeids("");
            }

            entity.setVc_grouprangeids(entity1.getVc_grouprangeids());
            entity.setVc_grouprangenames(entity1.getVc_grouprangenames());
            return entity;
        } catch (Exception e) {
            LogWriter.error("getUserGroupRange Error:" + e,UserLogic.class);
            return entity;
        }
    }

    /**
     * 查询用户管辖群组
     * @param entity Pub_UserEntity
     * @param parentid String
     * @return Pub_UserEntity
     */
    private Pub_UserEntity getUserGroupRange_(Pub_UserEntity entity,
                                              String parentid) {
        // Depth-first walk over vc_parid. Each call collects its direct children into local
        // strings, recurses into each child, and then appends its own list to the entity.
        try {
            String strSql = "SELECT c_id,vc_usergroupname";
            strSql += " FROM pub_usergroup ";
            strSql += " WHERE vc_parid = '" + escapeSql(parentid) + "'";
            String[][] data1 = Manager.doQuery(strAppID, strSql);

            String vc_grouprangeid = "";
            String vc_grouprangename = "";
            if (data1 == null || data1.length == 0) {
                return entity;
            }
            for (int j = 0; j < data1.length; j++) {
                String id = Convert.getValue(data1[j][0]);
                String name = Convert.getValue(data1[j][1]);
                if (!"".equals(id)) {
                    vc_grouprangeid += "," + id;
                }
                if (!"".equals(name)) {
                    vc_grouprangename += "," + name;
                }
                // The recursive call appends to the entity directly; its return value is not
                // needed.
                getUserGroupRange_(entity, data1[j][0]);
            }
            entity.setVc_grouprangeids(entity.getVc_grouprangeids() +
                                       vc_grouprangeid);
            entity.setVc_grouprangenames(entity.getVc_grouprangenames() + vc_grouprangename);
            return entity;
        } catch (Exception e) {
            LogWriter.error("getUserGroupRange_ Error:" + e,UserLogic.class);
            return entity;
        }
    }

    /**
     * 查询群组及其所有上级群组
     * @param groupid String
     * @return Pub_UserEntity
     */
    public Pub_UserEntity getUserGroups(String groupid) {
        // Walks upward from a group through vc_parid, adding each group to usergroupal in order:
        // the start group, then its parent, grandparent and so on. The walk stops when a parent id
        // matches no row. Returns null if the starting group itself is not found.
        Pub_UserEntity ueserEn = new Pub_UserEntity();
        try {
            String strSql = "SELECT c_id,vc_usergroupname,vc_parid ";
            strSql += " FROM pub_usergroup a ";
            strSql += " WHERE c_id = '" + escapeSql(groupid) + "'";
            String[][] data1 = Manager.doQuery(strAppID, strSql);

            if (data1 == null || data1.length == 0) { //未查询到记录
                return null;
            }
            for (int j = 0; j < data1.length; j++) {
                Pub_UsergroupEntity ugen = new Pub_UsergroupEntity();
                ugen.setC_id(Convert.getValue(data1[j][0]));
                ugen.setVc_usergroupname(Convert.getValue(data1[j][1]));
                ugen.setVc_parid(Convert.getValue(data1[j][2]));
                usergroupal.add(ugen);
                // The recursive call's return value is ignored; it only extends the shared list.
                getUserGroups(Convert.getValue(data1[j][2]));
            }
            ueserEn.setAl_groups(usergroupal);
            return ueserEn;
        } catch (Exception e) {
            LogWriter.error("getUserGroups Error:" + e,UserLogic.class);
            return ueserEn;
        }
    }

    /**
     * 检测用户数量
     * @return boolean
     */
    private boolean chkLicense() {

        // Returns true when licence checking is off. Otherwise it compares the current user count,
        // excluding id 00000, with the licensed count read from the .reg file. Example: a licence
        // of 50 allows an insert with 49 users and refuses it at 50.
        if (!SysInit.checkLicence) {
            return true;
        }
        String strSql = "SELECT COUNT(*) AS num FROM pub_user WHERE c_id!='00000'";
        String[][] data = Manager.doQuery(strAppID, strSql);
        int num = 0;

        if (data != null && data.length > 0) {
            num = Convert.getStringValueInt(data[0][0]);
        }
        InitPropLoader initProp = new InitPropLoader();
        // Falls back to the working directory when no home path is configured, then looks for the
        // application path name with a .reg suffix.
        String strSetPath = initProp.getJiveHome();
        if (strSetPath == null) {
            strSetPath = System.getProperty("user.dir");
        }
        String strFullName = strSetPath +
            System.getProperty("file.separator") +
            SysInit.m_strAppPath + ".reg";
        Licence li = new Licence(strFullName, SysInit.m_strAppPath);

        int usercount = li.getUserCount();
        if (usercount > num) {
            return true;
        } else {
            System.out.println("超过用户数限制");
            return false;
        }
    }

    /**
     * 根据群组ID判断对应群组下是否有用户
     * @param strGroupID String
     * @return boolean
     */
    public boolean haveUserByGroupID(String strGroupID) {
        // Any positive count counts as having users; zero or a negative count returns false.
        int nCount = dao.getUserCountByGroupID(strGroupID);
        if (nCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据实体类查询用户信息
     * @param entity Pub_UserEntity
     * @return ArrayList
     */
    public ArrayList getUserEntity(Pub_UserEntity entity) {
        // Builds a query from the entity's non-empty fields, combined with AND, and maps each row
        // to a new entity. Each result also gets a decoded password and its group range. Any
        // failure returns an empty list.
        ArrayList al = new ArrayList();
        try {
            String strSql = "SELECT c_id,vc_loginid,vc_password,vc_username,";
            strSql += "vc_usergroupid,vc_headship,vc_comptel,vc_compfax,";
            strSql += "vc_hometel,vc_mobile,vc_email,vc_qq,vc_msn,c_enable,";
            strSql += "vc_ip,c_accesstime,n_loginfail,c_failtime,c_alertflag,";
            strSql += "n_alertinterval,vc_usertype,i_defaultwebid ,i_age,c_sex,";
            strSql += "vc_address, vc_post,vc_pwdquestion,vc_pwdanswer,c_createtime,vc_firstspell,";
            strSql +=
                "(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_usergroupid) vc_usergroupname, ";
            strSql += " vc_order ";
            strSql += "FROM pub_user a where 1=1";

            if (entity.getC_id() != null &&
                !entity.getC_id().equals("")) {
                strSql = strSql + " AND c_id='" + escapeSql(entity.getC_id()) + "'";
            }
            if (entity.getVc_loginid() != null &&
                !entity.getVc_loginid().equals("")) {
                strSql = strSql + " AND vc_loginid='" +
                    escapeSql(entity.getVc_loginid()) + "'";
            }
            // Unlike the other filters, this one is skipped only when c_enable is exactly empty; a
            // null value still adds a condition on the quoted text null.
            if (!"".equals(entity.getC_enable())) {
                strSql = strSql + " AND c_enable='" +
                    escapeSql(entity.getC_enable()) + "'";
            }
            if (entity.getVc_usertype() != null &&
                !"".equals(entity.getVc_usertype())) {
                strSql = strSql + " AND vc_usertype='" +
                    escapeSql(entity.getVc_usertype()) + "'";
            }
            if (entity.getVc_firstspell() != null &&
                !"".equals(entity.getVc_firstspell())) {
                strSql = strSql + " AND vc_firstspell='" +
                    escapeSql(entity.getVc_firstspell()) + "'";
            }
            if (entity.getIds() != null &&
                        !entity.getIds().equals("")) {
                        // ids is a comma list, quoted by toSqlInList, that narrows the result to
                        // those users.
                        strSql = strSql + " AND c_id in (" + toSqlInList(entity.getIds()) + ")";
            }


            String[][] data = Manager.doQuery(strAppID, strSql);
            for (int i = 0; data != null && i < data.length; ++i) {
                Pub_UserEntity entity1 = new Pub_UserEntity();
                // Column indexes follow the SELECT list above, 0 to 31, so adding or reordering a
                // selected column means shifting every index after it.
                entity1.setC_id(Convert.getValue(data[i][0]));
                entity1.setVc_loginid(Convert.getValue(data[i][1]));
                entity1.setVc_password(Convert.getValue(data[i][2]));
                if (entity1.getVc_password() != null) {
                    entity1.setVc_password(md5decode(Convert.getValue(data[i][2])));
                }
                // The stored encoded value is kept alongside the decoded password that was set
                // just above.
                entity1.setVc_password_md5(Convert.getValue(data[i][2]));
                entity1.setVc_username(Convert.getValue(data[i][3]));
                entity1.setVc_usergroupid(Convert.getValue(data[i][4]));
                entity1.setVc_headship(Convert.getValue(data[i][5]));
                entity1.setVc_comptel(Convert.getValue(data[i][6]));
                entity1.setVc_compfax(Convert.getValue(data[i][7]));
                entity1.setVc_hometel(Convert.getValue(data[i][8]));
                entity1.setVc_mobile(Convert.getValue(data[i][9]));
                entity1.setVc_email(Convert.getValue(data[i][10]));
                entity1.setVc_qq(Convert.getValue(data[i][11]));
                entity1.setVc_msn(Convert.getValue(data[i][12]));
                entity1.setC_enable(Convert.getValue(data[i][13]));
                entity1.setVc_ip(Convert.getValue(data[i][14]));
                entity1.setC_accesstime(Convert.getValue(data[i][15]));
                entity1.setN_loginfail(Convert.getStringValueInt(data[i][16]));
                entity1.setC_failtime(Convert.getValue(data[i][17]));
                entity1.setC_alertflag(Convert.getValue(data[i][18]));
                entity1.setN_alertinterval(Convert.getStringValueInt(data[i][
                    19]));
                entity1.setVc_usertype(Convert.getValue(data[i][20]));
                entity1.setI_defaultwebid(Convert.getStringValueInt(data[i][
                    21]));
                entity1.setI_age(Convert.getStringValueInt(data[i][22]));
                entity1.setC_sex(Convert.getValue(data[i][23]));
                entity1.setVc_address(Convert.getValue(data[i][24]));
                entity1.setVc_post(Convert.getValue(data[i][25]));
                entity1.setVc_pwdquestion(Convert.getValue(data[i][26]));
                entity1.setVc_pwdanswer(Convert.getValue(data[i][27]));
                entity1.setC_createtime(Convert.getValue(data[i][28]));
                entity1.setVc_firstspell(Convert.getValue(data[i][29]));
                entity1.setVc_usergroupname(Convert.getValue(data[i][30]));
                entity1.setVc_order(Convert.getValue(data[i][31]));

                //从数据库获取管辖群组
                strSql = "SELECT vc_userid,vc_groupid,";
                strSql +=
                    "(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id = a.vc_groupid)  ";
                strSql += "FROM pub_usergrange a ";
                // One extra query per returned user fetches the range rows, so a large result
                // means many round trips.
                strSql += " WHERE vc_userid = '" + escapeSql(entity1.getC_id()) + "'";
                String[][] data1 = Manager.doQuery(strAppID, strSql);

                String vc_grouprangeid = "";
                String vc_grouprangename = "";
                for (int j = 0; data1 != null && j < data1.length; j++) {
                    vc_grouprangeid += "," + data1[j][1];
                    vc_grouprangename += "," + data1[j][2];
                }
                // Values are built with a leading comma, which is stripped here; "" stays empty
                // when the user has no range rows.
                if (vc_grouprangeid.length() > 0) {
                    vc_grouprangeid = vc_grouprangeid.substring(1);
                }
                if (vc_grouprangename.length() > 0) {
                    vc_grouprangename = vc_grouprangename.substring(1);
                }
                entity1.setVc_grouprangeid(vc_grouprangeid);
                entity1.setVc_grouprangename(vc_grouprangename);

                al.add(entity1);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("getUserEntity Error:" + e,UserLogic.class);
            return new ArrayList();
        }
    }

    public static void main(String[] args) {

    }
}

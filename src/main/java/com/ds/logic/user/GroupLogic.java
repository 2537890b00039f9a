/*
 * Manages the organization records in pub_usergroup for one application: lookups, a filtered
 * query, insert, update and delete from request parameters, Excel import, and XML exchange. The
 * DAO, the UserLogic helper and the raw SQL query all use the application ID fixed at
 * construction. The request-driven write methods read form fields into an entity and reject it
 * when checkSameGroup reports a same-named group. Otherwise they call the DAO and leave JavaScript
 * alert text in strMessage for getMessage. The Excel import resolves parent names to IDs and
 * reuses the import-insert path. The two static XML methods share the main/status/usergroup
 * layout.
 */
package com.ds.logic.user;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.dao.GroupDAO;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.entity.user.Pub_UsergroupEntity;
import com.ds.logic.TableKeyLogic;
import com.ds.sys.SysInfo;
import com.ds.util.ExcelUtil;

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

public class GroupLogic {
	
	/**
	 * Every constructor overwrites this default. It is passed to the DAO, to UserLogic and to
	 * Manager.doQuery.
	 */
	private String strAppID = "1";
	private GroupDAO dao = null;
	/**
	 * Per-instance result text read through getMessage. doInsertExcute, doImportInsert and
	 * doDeleteExcute clear it first. doUpdateExcute overwrites it only on a name clash and
	 * otherwise appends to what is already there, so an instance reused across calls can carry
	 * earlier text.
	 */
	private String strMessage = "";
	
	/**
	 * Used only by doDeleteExcute, to check whether a group still has users.
	 */
	private UserLogic uLogic = null;
	
	public GroupLogic(String strAppID) {
		this.strAppID = strAppID;
		dao = new GroupDAO(strAppID);
		uLogic = new UserLogic(strAppID);
		
	}

	/**
	 * Builds the same state as the single-argument constructor; userEn is not stored.
	 */
	public GroupLogic(String strAppID,Pub_UserEntity userEn) {
		this.strAppID = strAppID;
		dao = new GroupDAO(strAppID);
		uLogic = new UserLogic(strAppID);
		
	}
	
	/**
	 * Derives the application ID from the request through SysInfo before creating the DAO and the
	 * helper.
	 */
	public GroupLogic(HttpServletRequest request) {
		this.strAppID = SysInfo.getAppId(request);
		dao = new GroupDAO(strAppID);
		uLogic = new UserLogic(strAppID);
		
	}
	
	public String getMessage() {
		return strMessage;
	}

	/**
	 * 
	 * 根据机构ID返回机构信息
	 */
	public Pub_UsergroupEntity getEntityByID(String strCID) {
		// When the normalized ID is empty, null is returned without a DAO call.
		strCID = Convert.getValue(strCID);
		if(strCID.length() == 0) {
			return null;
		}
		
		return dao.getEntityByID(strCID);
	}
	
	/**
	 * 
	 * 根据机构ID返回机构名称
	 */
	private String getGroupNameByID(String strCID) {
		// Returns an empty string both for a blank ID and for an ID the DAO does not find. The
		// delete messages therefore still read sensibly for unknown IDs.
		strCID = Convert.getValue(strCID);
		if(strCID.length() == 0) {
			return "";
		}
		Pub_UsergroupEntity gEn = dao.getEntityByID(strCID);
		String strReturn = "";
		if(gEn != null) {
			strReturn = gEn.getVc_usergroupname();
		}
		return strReturn;
	}
	
	/**
	 * 
	 * 返回所有机构信息
	 */
	public ArrayList getAllEntity() {
		return dao.getEntity();
	}
	
	/**
	 * 
	 * 根据机构名称取得机构信息
	 */
	public ArrayList getEntityByGroupName(String strGroupName) {
		return dao.getEntityByGroupName(strGroupName);
	}

	public ArrayList getGroupEntity(Pub_UsergroupEntity entity) {
		ArrayList al = new ArrayList();
		try {
			// The correlated subquery fills vc_pargroupname from the parent row. "WHERE 1=1" lets
			// every optional filter be appended uniformly with " AND ...".
			String strSql = "SELECT c_id,vc_usergroupname,vc_usergroupspec,vc_parid,vc_extend01,(SELECT vc_usergroupname FROM pub_usergroup WHERE c_id =a.vc_parid) vc_pargroupname,vc_order FROM  pub_usergroup a WHERE 1=1";
			if(entity.getC_id() != null && !entity.getC_id().equals("")) {
				// Single quotes are doubled before the value is embedded, so a name such as a'b
				// becomes 'a''b' in the SQL.
				strSql += " AND c_id='" + entity.getC_id().replace("'", "''") + "'";
			} 
			if(entity.getVc_usergroupname() != null && !entity.getVc_usergroupname().equals("")) {
				strSql += " AND vc_usergroupname='" + entity.getVc_usergroupname().replace("'", "''") + "'";
			} 
			if(entity.getIds() != null && !entity.getIds().equals("")) {
				String strInList = toQuotedInList(entity.getIds());
				if(strInList.length() > 0) {
					strSql += " AND c_id IN (" + strInList + ")";
				} else {
					// An ID list that contains only blanks or empty quotes yields no IN list.
					// "1=0" then makes the query return nothing instead of ignoring the filter.
					strSql += " AND 1=0";
				}
			}
			strSql += " ORDER BY a.c_id";
			
			// Columns are read by position, in the order of the SELECT list above. c_id is the
			// only column not passed through Convert.getValue.
			String data[][] = Manager.doQuery(strAppID,strSql);
			for(int i = 0; data != null && i < data.length; i ++) {
				Pub_UsergroupEntity entity1 = new Pub_UsergroupEntity();
				entity1.setC_id(data[i][0]);
				entity1.setVc_usergroupname(Convert.getValue(data[i][1]));
				entity1.setVc_usergroupspec(Convert.getValue(data[i][2]));
				entity1.setVc_parid(Convert.getValue(data[i][3]));
				entity1.setVc_extend01(Convert.getValue(data[i][4]));
				entity1.setVc_pargroupname(Convert.getValue(data[i][5]));
				entity1.setVc_order(Convert.getValue(data[i][6]));
				
				al.add(entity1);
			}
		} catch(Exception e) {
			LogWriter.error("getGroupEntity Error:" + e, GroupLogic.class);
			// Any failure is logged and turned into an empty list, so callers cannot tell an error
			// from "no matches".
			return new ArrayList();
		}
	
		return al;
		
	}
	
	/**
	 * 将逗号分隔的ID串转换为带引号的SQL列表
	 */
	private static String toQuotedInList(String strIds) {
		// Example: " '0001', 0002,,'' " gives '0001','0002'. Surrounding quotes are stripped, and
		// empty pieces, including a bare '', are skipped. Each remaining ID is re-quoted with its
		// inner quotes doubled.
		StringBuilder sb = new StringBuilder();
		String[] arr = strIds.split(",");
		for(int i = 0; i < arr.length; i++) {
			String id = arr[i].trim();
			// The length check keeps a lone ' from being treated as an opening and closing pair.
			if(id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1);
			}
			if(id.length() == 0) {
				continue;
			}
			if(sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(id.replace("'", "''")).append("'");
		}
		return sb.toString();
	}
	
	/**
	 * 
	 * 判断同级存在的组名称
	 */
	private int checkSameGroup(Pub_UsergroupEntity entity) {
		// Returns the DAO's count of clashing names, where 0 means the name is free and -1 means
		// there is no entity.
		if(entity == null) {
			return -1;
		}
		
		String strID = entity.getC_id();
		String strGroupName = entity.getVc_usergroupname();
		
		int nCount = 0;
		
		// Entities that already have an ID use the three-argument DAO overload, which also
		// receives that ID. New entities are checked only by parent and name.
		if(strID.trim().length() > 0) {
			nCount = dao.isNameIn(strID,entity.getVc_parid(),strGroupName);
		} else {
			nCount = dao.isNameIn(entity.getVc_parid(),strGroupName);
		}
		
		return nCount;
	}

	/**
	 * 
	 * 导入新增机构信息
	 */
	private boolean doImportInsert(Pub_UsergroupEntity groupEn) {
		
		if(groupEn == null) {
			return false;
		}
		
		// The name check runs before strMessage is cleared; the message is then built from
		// scratch.
		int check = this.checkSameGroup(groupEn);
		this.strMessage = "";
		
		if(check != 0) {
			strMessage += "alert('已有" + check + "个组名称与当前设定的组名称\"" + groupEn.getVc_usergroupname() + "\"相同！');";
			// Adds a browser history step back after the alert, which doInsertExcute does not do.
			strMessage += "history.back();";
			return false;
		}

		boolean b = this.doInsert(groupEn);
		
		if(b == false) {
			strMessage += " alert('新增机构[" + groupEn.getVc_usergroupname() + "]失败!');";
		}
		return b;
	}
		
	/**
	 * 
	 * 新增机构信息
	 */
	private boolean doInsert(Pub_UsergroupEntity groupEn) {
		if(groupEn == null) {
			return false;
		}
		
		// A blank ID is replaced by a key from TableKeyLogic for pub_usergroup.c_id before the DAO
		// insert. A caller-supplied ID is kept as is.
		if(groupEn.getC_id() == null || groupEn.getC_id().equals("")) {
			String c_id = TableKeyLogic.getStrMaxKey(strAppID,"pub_usergroup", "c_id",4);
			groupEn.setC_id(c_id);
		}
		
		boolean bl = dao.doInsert(groupEn);
		return bl;
	}
	
	/**
	 * 
	 * 新增机构信息
	 */
	public boolean doInsertExcute(HttpServletRequest request) {
		// Only the group name is HTML-escaped; the other fields are stored as received.
		String strGroupName = Convert.replaceHTMLcode(Convert.getParameter(request, "vc_usergroupname"));
		String strParid = Convert.getParameter(request, "vc_parid");
		/**包含属性设置的空格，如果没设置机构则没有该空格,仅用空格判断长度，否则程序有误*/
		if(strParid.length() == 0) {
			strParid = " ";
		}
		
		String strParGroupName = Convert.getParameter(request, "vc_pargroupname");
		String strDesc = Convert.getParameter(request, "vc_usergroupspec");
		String strExtend = Convert.getParameter(request, "vc_extend01");
		String strOrder = Convert.getParameter(request,"vc_order");
		
		Pub_UsergroupEntity groupEn = new Pub_UsergroupEntity();
		groupEn.setVc_usergroupname(strGroupName);
		groupEn.setVc_parid(strParid);
		groupEn.setVc_pargroupname(strParGroupName);
		groupEn.setVc_usergroupspec(strDesc);
		groupEn.setVc_extend01(strExtend);
		groupEn.setVc_order(strOrder);
		
		// New entities carry no ID here, so the check takes the parent-plus-name branch of
		// checkSameGroup.
		int check = this.checkSameGroup(groupEn);
		this.strMessage = "";
		
		if(check != 0) {
			strMessage += "alert('已有" + check + "个组名称与当前设定的组名称\"" + groupEn.getVc_usergroupname() + "\"相同！');";
			return false;
		}

		boolean b = this.doInsert(groupEn);
		
		if(b == false) {
			strMessage += " alert('新增机构[" + groupEn.getVc_usergroupname() + "]失败!');";
		}
		return b;
	}
	
	/**
	 * 
	 * 更新组信息
	 */
	public boolean doUpdateExcute(HttpServletRequest request) {
		if(request == null) {
			return false;
		}
		
		Pub_UsergroupEntity groupEn = new Pub_UsergroupEntity();
		String strCID = Convert.getParameter(request,"c_id");
		String strUserGroup = Convert.replaceHTMLcode(Convert.getParameter(request, "vc_usergroupname"));
		String strParid = Convert.getParameter(request,"vc_parid");
		String strDesc = Convert.getParameter(request,"vc_usergroupspec");
		String strExtend = Convert.getParameter(request,"vc_extend01");
		String strOrder = Convert.getParameter(request,"vc_order");
		
		/**包含属性设置的空格，如果没设置机构则没有该空格,仅用空格判断长度，否则程序有误*/
		if(strParid.trim().length() == 0) {
			strParid = " ";
		}
		
		groupEn.setC_id(strCID);
		groupEn.setVc_usergroupname(strUserGroup);
		groupEn.setVc_parid(strParid);
		groupEn.setVc_usergroupspec(strDesc);
		groupEn.setVc_extend01(strExtend);
		groupEn.setVc_order(strOrder);
		
		// The entity carries the submitted ID, so this uses the ID-aware overload of the DAO name
		// check.
		int check = this.checkSameGroup(groupEn);
		if(check != 0) {
			strMessage = "alert('已有" + check + "个组名称与当前设定的组名称\"" + strUserGroup + "\"相同！');";
			return false;
		}
		
		boolean bl = dao.doUpdate(groupEn);
		if(bl) {
			strMessage += " alert('修改机构成功');";
		} else {
			strMessage += " alert('修改机构失败');";
		}
		return bl;
	}

	/**
	 * 
	 * 删除机构
	 */
	public boolean doDeleteExcute(HttpServletRequest request) {
		if(request == null) {
			return false;
		}
		strMessage = "";
		
		String strSelectid = Convert.getParameter(request, "c_id");
		if(strSelectid.trim().length() == 0) {
			return false;
		}
		// The parameter may hold several comma-separated IDs. Each one is checked and deleted on
		// its own, and blank entries are skipped.
		String strArrID[] = strSelectid.split(",");
		
		String strID = "";
		boolean blHave = false;	//机构中子节点
		boolean blHaveUser = false;	//机构中用户

		boolean blReturn = false;
		
		for(int i =0; i < strArrID.length; i++){
			strID = Convert.getValue(strArrID[i]);
			if(strID.trim().length() == 0) {
				continue;
			}

			
			blHave = haveSubGroup(strID);
			
			// A group with child groups is refused before its users are checked. Each refusal adds
			// one line to strMessage, ending in an escaped \n for use inside a JavaScript string.
			if(blHave) {
				strMessage += "删除[" + this.getGroupNameByID(strID) + "]失败，存在子机构！\\n";
			} else {
				
				blHaveUser = uLogic.haveUserByGroupID(strID);
				if(blHaveUser) {
					strMessage += "删除[" + this.getGroupNameByID(strID) + "]失败，机构下存在用户！\\n";
				} else {
					blReturn = dao.doDeleteByID(strID);
				}
			}
		}
		
		// Holds the result of the last delete that was actually attempted. It stays false when
		// every ID was refused or blank.
		return blReturn;
	}

	/**
	 * 判断机构下是否存在子节点
	 * 
	 */	
	private boolean haveSubGroup(String strCID) {
		
		// Any count other than zero, including a negative one, counts as having children.
		int nCount = dao.getCountByID(strCID);
		
		if(nCount == 0) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * 导入机构数据，从EXCEL中导入机构
	 */
	public String importExcelGroup(String filename) {
		
		try {
			String result = "";
			
			// Row 0 is the header row. Each later row's cells are matched to headers by position,
			// so column order in the sheet does not matter.
			ArrayList al = ExcelUtil.ReadExcel(filename);
		
			if(al == null || al.size() == 0) {
				return "文件格式有误，请选择正确的EXCEL文件";
			}
			
			ArrayList al_head = null;
			al_head = (ArrayList)al.get(0);
			
			String name ;
			String value ;
			
			boolean c = false;
			
			//判断文件格式是否正常
			for(int i = 0; i < al_head.size(); i++) {
				value = (String)al_head.get(i);
				if("机构名称".equals(value)) {
					c = true;
					break;
				}
			}
			if(!c) {
				return "文件格式有误，请选择正确的EXCEL文件";
			}
			
			al.remove(0);
			
			//构造Entity
			ArrayList al_group = new ArrayList();
			for(int i = 0; i < al.size(); i++) {
				ArrayList al_value = (ArrayList)al.get(i);
				
				Pub_UsergroupEntity group = new Pub_UsergroupEntity();
				
				// Loops over the data row's cells. A row with more cells than the header throws on
				// al_head.get(j), and that exception ends the whole import with the generic
				// failure text.
				for(int j = 0; j < al_value.size(); j++) {
					name = (String)al_head.get(j);
					value = (String)al_value.get(j);
					
					if("ID".equals(name)) {
						group.setC_id(value);
					}
					
					if("编号".equals(name)) {
						group.setVc_order(value);
					}
					
					if("机构名称".equals(name)) {
						group.setVc_usergroupname(value);	
					}
					
					if("上级机构".equals(name)) {
						group.setVc_pargroupname(value);
					}
					if("机构描述".equals(name)) {
						group.setVc_usergroupspec(value);
					}
				}
				
				al_group.add(group);
			}
			
			boolean b = false;
			String strUserGroupName = "";
			String strGroupID = "";
			Pub_UsergroupEntity group = null;
			String strPGroupName = "";
			
			for(int i = 0; i < al_group.size(); i++) {
				group = (Pub_UsergroupEntity)al_group.get(i);

				if(group == null) {
					continue;
				}
				
				//根据上级机构名称获取父节点ID
				strPGroupName = Convert.getValue(group.getVc_pargroupname());
				if(strPGroupName.length() > 0) {
					
					Pub_UsergroupEntity group_par = new Pub_UsergroupEntity();
					// Looks up the parent by name and takes the first match. If no group has that
					// name, the parent ID is read from a freshly built, empty entity.
					ArrayList al_ = this.getEntityByGroupName(group.getVc_pargroupname());
					if(al_ != null && al_.size() > 0) {
						group_par = (Pub_UsergroupEntity)al_.get(0);
					}
					group.setVc_parid(group_par.getC_id());
				}
				
				strUserGroupName = Convert.getValue(group.getVc_usergroupname());
				strGroupID = Convert.getValue(group.getC_id());
				
				//判断ID是否为4位数字,机构名称不能为空
				if((!group.getC_id().equals("") && (Convert.getStringValueInt(strGroupID) == 0 || strGroupID.length() != 4)) 
						|| strUserGroupName.length() == 0) {
					
					result += "<li>";
					result += "机构：机构名称(" + strUserGroupName + ") ";
					
					result += "<br>【问题】";
					if(!strGroupID.equals("") && (Convert.getStringValueInt(strGroupID) == 0 || strGroupID.length() != 4)){
						result += ":ID必须是4位数字，不足4位前面补0";
					}
					
					if(strUserGroupName.length() == 0) {
						result += ":机构名称不能为空";
					}
					result += "";
					result += "<br>";
					
				} else {
					// This deletion happens only when the ID is present and the name check passes.
					// doImportInsert then repeats the name check before inserting.
					if(strGroupID.length() > 0 && this.checkSameGroup(group) == 0) {
						// A row with an ID whose name is free at its level first deletes the
						// existing group with that ID, so re-importing a row replaces it rather
						// than clashing on the key.
						dao.doDeleteByID(strGroupID);
					}
					
					b = this.doImportInsert(group);
					
					if(b == false) {
						result += "导入机构[" + strUserGroupName + "]失败!<br>";
					} else {
						result += "导入机构[" + strUserGroupName + "]成功!<br>";
					}
				}
			}
			
			return result;
		}catch(Exception e){
			LogWriter.error("importExcelGroup" + e, GroupLogic.class);
			return "导入失败";
		} finally {
			// Runs on every exit, including the early format-error returns, so the uploaded file
			// is always removed after one import attempt.
			File file = new File(filename);
			if(file.exists()) {
				file.delete();
			}
		}
	}
	
	
	/**
	 * XML解析组机构信息
	 */
	public static ArrayList parseGroupXml(String xmlContent) {
		ArrayList al = new ArrayList();
		try {
			if(xmlContent == null || xmlContent.equals("")) {
				return al;
			}
			SAXReader reader = new SAXReader();
			// External general entities, external parameter entities and external DTD loading are
			// all switched off before parsing.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = reader.read(new StringReader(xmlContent));

			// Element 0 of the result is the status text. If no /main/status node exists,
			// it.next() throws, and the method returns an empty list.
			List list = doc.selectNodes("/main/status");
			Iterator it = list.iterator();
			Element element;
			
			element = (Element)it.next();
			String status = element.getText();
			
			al.add(status);
			
			list = doc.selectNodes("/main/usergroup");
			it = list.iterator();
			
			while(it.hasNext()) {
				Element groupElement = (Element)it.next();
				// Child elements are matched by tag name and unknown tags are ignored. If a tag
				// repeats, the last value wins. The tag names match those written by
				// writeGroupXml.
				Iterator it_ = groupElement.elementIterator();
				
				Pub_UsergroupEntity gen = new Pub_UsergroupEntity();
				
				while(it_.hasNext()) {
					Element gElement = (Element)it_.next();
					String name = gElement.getName();
					String text = gElement.getText();
					
					if("id".equals(name)) {
						gen.setC_id(text);
					}
					
					if("order".equals(name)) {
						gen.setVc_order(text);
					}
					
					if("name".equals(name)) {
						gen.setVc_usergroupname(text);
					}
					
					if("pargroup".equals(name)) {
						gen.setVc_pargroupname(text);
					}
					
					if("groupspec".equals(name)) {
						gen.setVc_usergroupspec(text);
					}
				}
				
				al.add(gen);
			}
		
			return al;
		} catch(Exception e) {
			LogWriter.error("parseXml" + e, GroupLogic.class);
			return new ArrayList();
		}
	}
	
	/**
	 * 生成机构信息的XML
	 */
	public static String writeGroupXml(ArrayList al) {
		try {
			Document document = DocumentHelper.createDocument();
			Element rootElement = document.addElement("main");
			
			// The status is always written as "Q". parseGroupXml returns it as element 0.
			rootElement.addElement("status").setText("Q");
			
			Pub_UsergroupEntity gen = null;
			for(int i = 0; i < al.size(); i++) {
				gen = (Pub_UsergroupEntity)al.get(i);
				if(gen == null) {
					continue;
				}
				
				Element groupElement = rootElement.addElement("usergroup");
				groupElement.addElement("id").setText(gen.getC_id());
				groupElement.addElement("name").setText(gen.getVc_usergroupname());
				groupElement.addElement("pargroup").setText(gen.getVc_pargroupname());
				groupElement.addElement("groupspec").setText(gen.getVc_usergroupspec());	
				groupElement.addElement("order").setText(gen.getVc_order());
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Output is indented with two spaces and uses newlines. The same GB2312 encoding is
			// used for the declaration and for decoding the bytes back to a string; if they
			// differed, non-ASCII names would be garbled.
			OutputFormat format = new OutputFormat("  ",true,"GB2312");
			XMLWriter writer = new XMLWriter(out,format);

			writer.write(document);
			writer.close();
			
			String s = out.toString("GB2312");
			return s;
		} catch(Exception e) {
			LogWriter.error("writeXml" + e, GroupLogic.class);
			return "";
		}
	}
	
	
	/**
	 * 获取下级机构的所有ID,包括下级下级机构，子节点间用","隔开
	 */
	public String getSubGroupID(String strPID) {
		String strReturn = "";
		
		ArrayList list = dao.getEntityByPID(strPID);
		if(list == null || list.size() == 0) {
			return strReturn;
		}
		
		Pub_UsergroupEntity groupEn = null;
		for(int i = 0; i < list.size(); i++) {
			groupEn = (Pub_UsergroupEntity)list.get(i);
			if(groupEn == null) {
				continue;
			}
			
			// Walks the tree depth first, adding each child's ID and comma before recursing into
			// it. Each recursive level starts with its own empty string, so every non-empty level
			// adds its own leading comma. A parent with no children yields "".
			if(strReturn.length() == 0) {
				strReturn += ",";
			}
			
			strReturn += groupEn.getC_id() + ",";
			
			strReturn += this.getSubGroupID(groupEn.getC_id());
		}
		
		return strReturn;
	}
	
	/**
	 * Accumulator variant that quotes each ID. With children 0001 (which has child 0003) and 0002,
	 * it returns '0001','0003','0002', — every ID in pre-order, with a trailing comma.
	 */
	public String getSubGroupID(String strPID,String strReturn) {
		ArrayList list = dao.getEntityByPID(strPID);
		Pub_UsergroupEntity groupEn = null;
		for(int i = 0; list != null && i < list.size(); i++) {
			groupEn = (Pub_UsergroupEntity)list.get(i);
			if(groupEn == null) {
				continue;
			}
      
			strReturn += "'" + groupEn.getC_id() + "',";
			
			strReturn = this.getSubGroupID(groupEn.getC_id(), strReturn);
			
		}
		return strReturn;
	}

	public static void main(String[] args) {
		
	}
}

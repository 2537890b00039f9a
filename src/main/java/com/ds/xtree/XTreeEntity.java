/*
 * Holds the settings and data for one tree: the table, the id, name and parent-id columns to
 * query, the parent value to filter on, the XML file's directory and name, the dropdown's size,
 * the root item and the open state. SQL() turns these column settings, or a custom query, into a
 * query that keeps only rows whose parent column equals the stored parent value. getTreeArray()
 * builds the node rows from the row list when it has items, and falls back to the stored array
 * otherwise. getOpen() turns the open flag into an attribute fragment.
 */
package com.ds.xtree;

import java.util.ArrayList;

/**
 * 树型文件保存实体类
 */
public class XTreeEntity {

    /**
     * 树型结构ID
     */
    private String treeID = null;

    /**
     * 树型结构名字
     */
    private String treeName = null;

    /**
     * 树型结构父ID
     */
    private String treeFID = null;

    /**
     * 树父ID默认值
     */
    private String treeFIDValue = null;

    /**
     * 树型结构内容表名
     */
    private String tableName = null;

    /**
     * 树下拉列表表单名字
     */
    private String treeChkBoxName = null;

    /**
     * 当前树下拉列表表单值
     */
    private int treeChkboxValue = 0;

    /**
     * 树结构文件存放目录
     */
    private String treeXMLPath = "xtree";

    /**
     * 树型结构文件名
     */
    private String treeXMLFilename = "xtree.xml";

    /**
     * 取树结构ID和名字的SQL语句
     */
    private String sql = null;
    
    /**
     * 取树结构ID和名字的SQL语句where部分
     */
    private String sqlWhere = null;
    
    /**
     *取树结构ID和名字的SQL语句order by部分
     */
    private String sqlOrderBy = null;
    /**
     * 树下拉列表框宽
     */
    private int width = 200;

    /**
     * 树下拉列表框高
     */
    private int height = 600;

    /**
     * 树文件根节点名称
     */
    private String treeRootItemName = null;

    /**
     * 树文件根节点ID
     */
    private int treeRootItemID = 0;

    /**
     * 树结构数组
     */
    private String treeArray[][] = null;

    /**
     * 树结构行数据列表，每项为String数组
     */
    private ArrayList arraylist = null;
    
    /**
     * 树型结构开闭状态，0代表折叠 1代表展开
     */
    private int intOpen = 1; 
    
    /**
     * A new entity starts with directory xtree, file xtree.xml, width 200, height 600, root id 0
     * and the tree expanded; every other setting stays null until it is set.
     */
    public XTreeEntity() {
    }

    /**
     * 组合SQL语句
     * @return String SQL语句
     */
    public String SQL() {
        StringBuffer sb = new StringBuffer(128);
        // A null query stays null and surrounding whitespace is dropped, so a blank query counts
        // as no query.
        String tmpSql = this.getSql() == null ? null : this.getSql().trim();
        // With no custom query the statement is built from the column settings: for id column id,
        // name column name, table t, parent column fid and parent value 0 it yields SELECT id,name
        // FROM t WHERE fid=0, and any null setting is written as the text null.
        if (tmpSql == null || tmpSql.equals("")) {
            sb.append("SELECT ");
            sb.append(this.getTreeID() + ",");
            sb.append(this.getTreeName());
            sb.append(" FROM " + this.getTableName());
            sb.append(" WHERE " + this.getTreeFID() + "=" + this.getTreeFIDValue());
        } else {
            // Unless all three column settings are present, the custom query is returned trimmed
            // but without the parent filter.
            if (this.getTreeID() == null || this.getTreeName() == null ||
                this.getTreeFID() == null) {
                return tmpSql;
            }

            // The first occurrence of where in any letter case is taken as the where clause; a
            // match at position 0 counts as no match.
            int medi = tmpSql.toLowerCase().indexOf("where");
            if (medi > 0) {
                int order = tmpSql.toLowerCase().indexOf("order by");
                if (order > 0) {
                    // The condition goes in before the order by clause, so SELECT a FROM t WHERE
                    // x=1 ORDER BY a becomes SELECT a FROM t WHERE x=1 AND fid=0 ORDER BY a; the
                    // substring keeps the space before ORDER.
                    sb.append(tmpSql.substring(0, order));
                    sb.append("AND " + this.getTreeFID() + "=" + this.getTreeFIDValue());
                    sb.append(" " + tmpSql.substring(order, tmpSql.length()));
                } else {
                    sb.append(tmpSql);
                    sb.append(" AND " + this.getTreeFID() + "=" + this.getTreeFIDValue());
                }
            } else {
                // With no where clause, the parent filter is appended at the end of the query as
                // its only condition.
                sb.append(tmpSql);
                sb.append(" WHERE " + this.getTreeFID() + "=" + this.getTreeFIDValue());
            }
        }
        return sb.toString();
    }

    public String getTreeID() {
        return treeID;
    }

    public void setTreeID(String treeID) {
        this.treeID = treeID;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public String getTreeFID() {
        return treeFID;
    }

    public void setTreeFID(String treeFID) {
        this.treeFID = treeFID;
    }

    public String getTreeFIDValue() {
        return treeFIDValue;
    }

    public void setTreeFIDValue(String treeFIDValue) {
        this.treeFIDValue = treeFIDValue;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Rows in the list take priority over the stored array. Each String[] is copied into a fresh
     * row of five columns, and shorter or null rows leave the remaining cells null. A row longer
     * than five throws ArrayIndexOutOfBoundsException.
     */
    public String[][] getTreeArray() {
        arraylist = this.getArraylist();
        if (arraylist == null || arraylist.size() == 0) {
            return treeArray;
        } else {
            String[][] tmpArray = new String[arraylist.size()][5];
            for (int m = 0; m < arraylist.size(); m++) {
                String[] tmpArrayListGetValue = (String[]) arraylist.get(m);
                if (tmpArrayListGetValue != null) {
                    for (int j = 0; j < tmpArrayListGetValue.length; j++) {
                        tmpArray[m][j] = tmpArrayListGetValue[j];
                    }
                }
            }
            return tmpArray;
        }
    }

    /**
     * getTreeArray() returns this array only while the row list is null or empty.
     */
    public void setTreeArray(String[][] treeArray) {
        this.treeArray = treeArray;
    }

    public String getTreeChkBoxName() {
        return treeChkBoxName;
    }

    public void setTreeChkBoxName(String treeChkBoxName) {
        this.treeChkBoxName = treeChkBoxName;
    }

    public int getTreeChkboxValue() {
        return treeChkboxValue;
    }

    public void setTreeChkboxValue(int treeChkboxValue) {
        this.treeChkboxValue = treeChkboxValue;
    }

    public String getTreeXMLFilename() {
        return treeXMLFilename;
    }

    public void setTreeXMLFilename(String treeXMLFilename) {
        this.treeXMLFilename = treeXMLFilename;
    }

    public String getTreeXMLPath() {
        return treeXMLPath;
    }

    public void setTreeXMLPath(String treeXMLPath) {
        this.treeXMLPath = treeXMLPath;
    }

    public int getTreeRootItemID() {
        return treeRootItemID;
    }

    public void setTreeRootItemID(int treeRootItemID) {
        this.treeRootItemID = treeRootItemID;
    }

    public String getTreeRootItemName() {
        return treeRootItemName;
    }

    public void setTreeRootItemName(String treeRootItemName) {
        this.treeRootItemName = treeRootItemName;
    }

    public ArrayList getArraylist() {
        return arraylist;
    }

    /**
     * Each item must be a String[], since getTreeArray() casts every item to one.
     */
    public void setArraylist(ArrayList arraylist) {
        this.arraylist = arraylist;
    }
    public int getIntOpen() {
        return intOpen;
    }
    public void setIntOpen(int intOpen) {
        this.intOpen = intOpen;
    }
    /**
     * 抽象出树结构是开还是闭
     * 树型结构开闭状态，0代表折叠 1代表展开
     * @return String
     */
    public String getOpen(){
    	// Zero gives an empty string. Any other value, negative ones included, gives open='1' with
    	// a leading space, so it can follow other attributes directly.
    	if(getIntOpen()==0)
    		return "";
    	else
    		return " open='1'";
    }
	/**
	 * @return Returns the sqlOrderBy.
	 */
	public String getSqlOrderBy() {
		return sqlOrderBy;
	}
	/**
	 * @param sqlOrderBy The sqlOrderBy to set.
	 */
	public void setSqlOrderBy(String sqlOrderBy) {
		this.sqlOrderBy = sqlOrderBy;
	}
	/**
	 * @return Returns the sqlWhere.
	 */
	public String getSqlWhere() {
		return sqlWhere;
	}
	/**
	 * @param sqlWhere The sqlWhere to set.
	 */
	public void setSqlWhere(String sqlWhere) {
		this.sqlWhere = sqlWhere;
	}
}

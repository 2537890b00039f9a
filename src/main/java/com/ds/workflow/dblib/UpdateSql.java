/*
 * Builds the text of an SQL UPDATE statement from a table name, a where clause and column
 * assignments added one at a time. Each typed add method passes the field name (and string value)
 * through Convert.getValue, renders the value, and hands it with a quote delimiter to the private
 * add, which appends comma-separated "name=value" pairs. getSql joins the table, the pairs and any
 * non-blank where clause, and clear empties the pairs for reuse.
 */
package com.ds.workflow.dblib;

import com.ds.common.util.Convert;

public class UpdateSql
{
   private String table = "";
   private StringBuffer items = new StringBuffer();
   private String where = "";
   
   public UpdateSql(String table, String where)
   {
      this.table = table;
      this.where = where;
   }
   
   public void addString(String fieldName, String fieldValue)
   {
	   fieldName=Convert.getValue(fieldName);
	   fieldValue=Convert.getValue(fieldValue);
       // Single quotes are doubled so the value stays inside one quoted literal, e.g. O'Neil
       // becomes 'O''Neil'.
       add(fieldName, fieldValue.replaceAll("'", "''"), "\'");
   }
   
   public void addClob(String fieldName)
   {
	   fieldName=Convert.getValue(fieldName);
       // The Oracle EMPTY_CLOB() function is written unquoted.
       add(fieldName, "EMPTY_CLOB()", "");
   }
   
   public void addInt(String fieldName, int fieldValue)
   {
	   fieldName=Convert.getValue(fieldName);
       add(fieldName, String.valueOf(fieldValue), "");
   }
   
   public void addFloat(String fieldName, float fieldValue)
   {
	   fieldName=Convert.getValue(fieldName);
       add(fieldName, String.valueOf(fieldValue), "");
   }
   
   public void addDouble(String fieldName, double fieldValue)
   {
	   fieldName=Convert.getValue(fieldName);
       add(fieldName, String.valueOf(fieldValue), "");
   }
   
   public void addLong(String fieldName, long fieldValue)
   {
	   fieldName=Convert.getValue(fieldName);
       add(fieldName, String.valueOf(fieldValue), "");
   }
   
   public void addField(String fieldName, String fieldValue)
   {
	   fieldName=Convert.getValue(fieldName);
	   fieldValue=Convert.getValue(fieldValue);
       // The value is inserted as given, with no quotes, so it can be an SQL expression such as
       // another column.
       add(fieldName, fieldValue, "");
   }   
   
   private void add(String fieldName, String fieldValue, String delimiter)
   {
	   fieldName=Convert.getValue(fieldName);
	   fieldValue=Convert.getValue(fieldValue);
	   delimiter=Convert.getValue(delimiter);
	   
         // A blank field name is skipped and nothing is appended.
         if (fieldName.toString().trim().equals("")) 
         return;

      // The comma goes in only once a pair exists, so adding a=1 then b='x' gives a=1,b='x'.
      if (!items.toString().trim().equals("")) 
         items.append(",");
     
      items.append(fieldName);
      items.append("=");
      items.append(delimiter);
      items.append(fieldValue);
      items.append(delimiter);
   }
   
   public String getSql()
   {
      String sql = "UPDATE " + this.table + " SET " + items.toString();
      
      // With a null or blank where clause no WHERE is added, so the statement covers every row of
      // the table.
      if (where == null) return sql;
      
      if (!where.trim().equals(""))
         sql += " WHERE " + where;
      
      return sql;
   }

   public void clear()
   {
      // Only the pairs are removed; table and where are kept.
      items.delete(0, items.length());
   }
   
   public static void main(String[] arg)
   {
   }
}

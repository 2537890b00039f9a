/*
 * Turns stored workflow form templates into editable HTML. A template's text holds field
 * placeholders in square brackets. Field definitions are loaded from flow_reportformfield, and
 * each placeholder is replaced with a control built by getElementByType. The three
 * getReportFormContentBy* methods build the same tabbed page: one tab per report and one body per
 * form. They differ only in where values come from: none for a model, stored rows for a draft or
 * an apply instance. checkUserPerm decides which fields the viewer may edit, and getBindKeyValue
 * or getDicKeyValue fill select boxes through Manager.doQuery.
 */
package com.ds.workflow.util;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.common.util.DateFormat;
import com.ds.dbmanager.Manager;
import com.ds.entity.user.Pub_RoleEntity;
import com.ds.entity.user.Pub_UserEntity;
import com.ds.logic.user.GroupLogic;
import com.ds.util.StringUtil;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.ModelReportFormEntity;
import com.ds.workflow.entity.ReportFfFileDrfEntity;
import com.ds.workflow.entity.ReportFfFileEntity;
import com.ds.workflow.entity.ReportFormEntity;
import com.ds.workflow.entity.ReportFormFieldEntity;
import com.ds.workflow.entity.ReportFormFieldVDEntity;
import com.ds.workflow.entity.ReportFormFieldVEntity;
import com.ds.workflow.external.QueryFlow;
import com.ds.workflow.sys.ParamLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * <p>Description: 表单内容，字段类型，判断处置</p>
 */
public class ReportUtil {

    /**
     * Application id used by the helpers that take no id of their own: getCustomTableValue,
     * getBindKeyValue, getDicKeyValue, getNewReportFormEntityByFlowCode,
     * getDocumentSubjectByRecordId and the GroupLogic instances. The three getReportFormContentBy*
     * methods have a parameter with the same name that shadows this field, so their own queries
     * use the caller's id while the helpers they call still use this value.
     */
    private static String strAppID = "1";

    /**
     * 转义SQL字符串常量中的特殊字符
     * @param value String
     * @return String
     */
    private static String escapeSqlValue(String value) {
        // A null input is returned as null. When a caller concatenates the result into SQL, Java
        // string concatenation turns it into the four letters null inside the quotes.
        if (value == null) {
            return null;
        }
        // The result is only meant to sit between single quotes in an SQL literal, which is how
        // every caller here uses it. Each backslash is doubled and each single quote is doubled,
        // so a'b\c becomes a''b\\c. Neither replacement adds characters that the other one acts
        // on.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * 转义HTML中的特殊字符
     * @param value String
     * @return String
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand has to be replaced first. Otherwise the ampersands inside the entities
        // added by the later replacements would be turned into &amp;lt; and similar. For example,
        // <a&b> becomes &lt;a&amp;b&gt;. The single quote is escaped because every attribute built
        // in this class is delimited with single quotes.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * 获得不同Rff的内容
     * @param rffEn ReportFormFieldEntity
     * @param elementValue Object
     * @param pub_UserEntity Pub_UserEntity
     * @param readonly String
     * @param signFlag boolean
     * @return String
     */
    public static String getElementByType(ReportFormFieldEntity rffEn, Object elementValue, Pub_UserEntity pub_UserEntity, String readonly, boolean signFlag) {
        // Returns the HTML for one form field, chosen by rffEn.getI_type(). The readonly argument
        // is pasted into the tag as raw attribute text and is either "readonly" or "", as returned
        // by checkUserPerm or set by the callers. elementValue is a String for ordinary fields and
        // an attachment entity for upload fields. signFlag only affects the signature type.
        int i_text_length = 0;
        int i_textarea_rows = 0;
        int i_textarea_cols = 0;
        int i_hidden = 0;
        String element = "";
        String vc_name = "";
        String vc_datetime_type = "";
        String vc_default_value = "";
        String eValue = "";
        String strWhere = "";
        String strOptions = "";
        // vc_name is built by the callers as REPORT_FORM_formId_fieldId. It is used unescaped as
        // the control name, as a prefix for the attachment hidden inputs and as part of a
        // generated JavaScript function name.
        vc_name = rffEn.getVc_name();
        i_text_length = rffEn.getI_text_length();
        i_textarea_rows = rffEn.getI_textarea_rows();
        i_textarea_cols = rffEn.getI_textarea_cols();
        vc_datetime_type = Convert.getValue(rffEn.getVc_datetime_type());
        String vc_text_width = Convert.getValue(rffEn.getVc_text_width());
        i_hidden = rffEn.getI_hidden();
        // default value
        vc_default_value = Convert.getValue(rffEn.getVc_default_value());
        // 附件字段传入的是附件实体，不作为文本值
        eValue = Convert.getValue(elementValue instanceof String ? (String) elementValue : null);
        // An empty stored value falls back to the field's configured default. For example, a
        // stored "" with default "N/A" renders "N/A". This also means the date, user and
        // department prefills in cases 4 and 8–11 only run when no default is configured, because
        // they check that eValue is still empty.
        eValue = eValue.equals("") ? vc_default_value : eValue;

        // The spaces around the keyword matter: the select cases compare against exactly "
        // readonly " (ignoring case) to decide whether to add disabled.
        String isDefaultReadonly = "";
        if (rffEn.getI_readonly() == 1) {
            isDefaultReadonly = " readonly ";
        }
        // Field type codes as set by the callers, which use 1 when the type column is blank. Any
        // code not listed falls through to the default plain text input.
        switch (rffEn.getI_type()) {
            case 1: // 单行文本
                element = "<input type='text' " +
                          "name='" + vc_name + "' " +
                          "size='" + i_text_length + "' " +
                          "value='";
                // For a hidden field the whole prefix is rebuilt with type hidden. Both variants
                // end with an open value attribute that the next statement closes.
                if (i_hidden == 1) {
                    element = "<input type='hidden' " +
                              "name='" + vc_name + "' " +
                              "size='" + i_text_length + "' " +
                              "value='";
                }
                // Only the caller's readonly is applied in this case; the field's own i_readonly
                // flag is not added to this tag.
                element += escapeHtml(eValue) + "' " +
                           readonly +
                           " style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' />";
                break;
            case 2: // 多行文本
                // The textarea content is HTML-escaped. Both the caller's readonly and the field's
                // own read-only flag are appended inside the opening tag.
                element = "<textarea name='" + vc_name + "' "
                          + "rows='" + i_textarea_rows + "' "
                          + "cols='" + i_textarea_cols + "' "
                          + "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' "
                          + readonly + isDefaultReadonly + ">"
                          + escapeHtml(eValue)
                          + "</textarea>";
                break;
            case 3: // 日期时间
                // The value attribute is left open here so that each branch below can close it and
                // add the picker's onclick handler.
                element = "<input type='text' " +
                          "name='" + vc_name + "' " +
                          "class='Wdate' " +
                          "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "value='" + escapeHtml(eValue);
                // Only the picker's dateFmt comes from vc_datetime_type; the stored value is
                // inserted as it is, without reformatting. Any pattern other than the three
                // checked here, including an empty one, gets yyyy-MM-dd HH:mm:ss.
                if (vc_datetime_type.equals("yyyy年MM月dd日 HH时mm分ss秒")) {
                    element += "' onclick=\"WdatePicker({dateFmt:'yyyy年MM月dd日 HH时mm分ss秒'})\" " + readonly + isDefaultReadonly + "/>";
                } else if (vc_datetime_type.equals("yyyy-MM-dd")) {
                    element += "' onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd'})\" " + readonly + isDefaultReadonly + "/>";
                } else if (vc_datetime_type.equals("MM-dd")) {
                    element += "' onclick=\"WdatePicker({dateFmt:'MM-dd'})\" " + readonly + isDefaultReadonly + "/>";
                } else {
                    element += "' onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd HH:mm:ss'})\" " + readonly + isDefaultReadonly + "/>";
                }
                break;
            case 4: // 现在时间
                element = "<input type='text' " +
                          "name='" + vc_name + "' " +
                          "class='Wdate' " +
                          "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : DateFormat.getStrCurrentDate(vc_datetime_type)) : escapeHtml(eValue));

                if (vc_datetime_type.equals("yyyy年MM月dd日 HH时mm分ss秒")) {
                    element += "' onclick=\"WdatePicker({dateFmt:'yyyy年MM月dd日 HH时mm分ss秒'})\" " + readonly + isDefaultReadonly + "/>";
                } else if (vc_datetime_type.equals("yyyy-MM-dd")) {
                    element += "' onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd'})\" " + readonly + isDefaultReadonly + "/>";
                } else if (vc_datetime_type.equals("MM-dd")) {
                    element += "' onclick=\"WdatePicker({dateFmt:'MM-dd'})\" " + readonly + isDefaultReadonly + "/>";
                } else {
                    element += "' onclick=\"WdatePicker({dateFmt:'yyyy-MM-dd HH:mm:ss'})\" " + readonly + isDefaultReadonly + "/>";
                }
                break;
            case 5: // 上传附件
                String vc_oldname = "",
                       vc_newname = "",
                       vc_year = "",
                       vc_month = "",
                       vc_day = "",
                       vc_type = "",
                       vc_size = "";

                // Both attachment entity types carry the same seven semicolon-joined lists built
                // by the draft and apply callers. If elementValue is neither type, for example the
                // "" passed by the model path, every list stays empty.
                if (elementValue instanceof ReportFfFileDrfEntity) {
                    ReportFfFileDrfEntity ent = (ReportFfFileDrfEntity) elementValue;
                    vc_oldname = ent.getVc_oldname();
                    vc_newname = ent.getVc_newname();
                    vc_year = ent.getVc_year();
                    vc_month = ent.getVc_month();
                    vc_day = ent.getVc_day();
                    vc_type = ent.getVc_type();
                    vc_size = ent.getVc_size();
                } else if (elementValue instanceof ReportFfFileEntity) {
                    ReportFfFileEntity ent = (ReportFfFileEntity) elementValue;
                    vc_oldname = ent.getVc_oldname();
                    vc_newname = ent.getVc_newname();
                    vc_year = ent.getVc_year();
                    vc_month = ent.getVc_month();
                    vc_day = ent.getVc_day();
                    vc_type = ent.getVc_type();
                    vc_size = ent.getVc_size();
                }
                // The generated script defines a function named after the field. It reads the
                // field's hidden inputs through document.all and opens the upload dialog with
                // window.showModalDialog, both older browser APIs. The script uses literal
                // suffixes such as _oldnamelist, so the Constants.UPFILE_* values used for the
                // input names below must match them, or the lookups find nothing. The dialog's
                // returned arrays are written back into the same hidden inputs.
                element =
                    "<script>\n" +
                    "function " + vc_name + "_openAttachWindow(sHref,wHref,type){\n" +
                    "sHref += \"?&limitsize=\"+document.all." + vc_name + "_limitsize.value\n" +
                    "    +\"&newnamelist=\"+document.all." + vc_name + "_newnamelist.value\n" +
                    "    +\"&oldnamelist=\"+document.all." + vc_name + "_oldnamelist.value\n" +
                    "    +\"&yearlist=\"+document.all." + vc_name + "_yearlist.value\n" +
                    "    +\"&monthlist=\"+document.all." + vc_name + "_monthlist.value\n" +
                    "    +\"&daylist=\"+document.all." + vc_name + "_daylist.value\n" +
                    "    +\"&typelist=\"+document.all." + vc_name + "_typelist.value\n" +
                    "    +\"&sizelist=\"+document.all." + vc_name + "_sizelist.value\n" +
                    "    +\"&atttype=\"+type;\n" +
                    "sHref=encodeURI(sHref,\"UTF-8\");\n" +
                    "var features =  'dialogWidth:500px;' +\n" +
                    "    'dialogHeight:300px;' +\n" +
                    "    'directories:0; localtion:0; menubar:no; status=no; ' +\n" +
                    "    'toolbar=no;scrollbars:no;Resizeable=yes;center=yes';\n" +
                    "var passArr = new Array();\n" +
                    "passArr[\"targetWindow\"] = sHref;\n" +
                    "passArr[\"oldnamelist\"] = document.all." + vc_name + "_oldnamelist.value;\n" +
                    "passArr[\"newnamelist\"] = document.all." + vc_name + "_newnamelist.value;\n" +
                    "passArr[\"yearlist\"] = document.all." + vc_name + "_yearlist.value;\n" +
                    "passArr[\"monthlist\"] = document.all." + vc_name + "_monthlist.value;\n" +
                    "passArr[\"daylist\"] = document.all." + vc_name + "_daylist.value;\n" +
                    "passArr[\"typelist\"] = document.all." + vc_name + "_typelist.value;\n" +
                    "passArr[\"sizelist\"] = document.all." + vc_name + "_sizelist.value;\n" +
                    "var retArr = window.showModalDialog(wHref,passArr,features);\n" +
                    "if (retArr[\"oldnamelist\"]!=null||retArr[\"oldnamelist\"] != \"\"){\n" +
                    "    document.all." + vc_name + "_oldnamelist.value = retArr[\"oldnamelist\"];\n" +
                    "    document.all." + vc_name + "_newnamelist.value = retArr[\"newnamelist\"];\n" +
                    "    document.all." + vc_name + "_yearlist.value = retArr[\"yearlist\"];\n" +
                    "    document.all." + vc_name + "_monthlist.value = retArr[\"monthlist\"];\n" +
                    "    document.all." + vc_name + "_daylist.value = retArr[\"daylist\"];\n" +
                    "    document.all." + vc_name + "_typelist.value = retArr[\"typelist\"];\n" +
                    "    document.all." + vc_name + "_sizelist.value = retArr[\"sizelist\"];\n" +
                    "} else {\n" +
                    "    document.all." + vc_name + "_oldnamelist.value = \"\";\n" +
                    "    document.all." + vc_name + "_newnamelist.value = \"\";\n" +
                    "    document.all." + vc_name + "_yearlist.value = \"\";\n" +
                    "    document.all." + vc_name + "_monthlist.value = \"\";\n" +
                    "    document.all." + vc_name + "_daylist.value = \"\";\n" +
                    "    document.all." + vc_name + "_typelist.value = \"\";\n" +
                    "    document.all." + vc_name + "_sizelist.value = \"\";\n" +
                    "}\n" +
                    "}\n" +
                    "</script>\n" +
                    "<!--附件信息-->\n" +
                    "<input type='hidden' name='" + vc_name + "_" + Constants.UPFILE_LIMITSIZE + "' value='" + (vc_size != null ? vc_size : "") + "' />\n" +
                    "<input type='hidden' name='" + vc_name + "_" + Constants.UPFILE_TYPELIST + "' value='" + (vc_type != null ? vc_type : "") + "' />\n" +
                    "<input type='hidden' name='" + vc_name + "_" + Constants.UPFILE_YEARLIST + "' value='" + (vc_year != null ? vc_year : "") + "'/>\n" +
                    "<input type='hidden' name='" + vc_name + "_" + Constants.UPFILE_MONTHLIST + "' value='" + (vc_month != null ? vc_month : "") + "'/>\n" +
                    "<input type='hidden' name='" + vc_name + "_" + Constants.UPFILE_DAYLIST + "' value='" + (vc_day != null ? vc_day : "") + "'/>\n" +
                    "<input type='hidden' name='" + vc_name + "_" + Constants.UPFILE_SIZELIST + "' value='" + (vc_size != null ? vc_size : "") + "' />\n" +
                    "<input name='" + vc_name + "_" + Constants.UPFILE_NEWNAMELIST + "' type='hidden' value='" + (vc_newname != null ? vc_newname : "") + "' />\n" +
                    "<textarea name='" + vc_name + "_" + Constants.UPFILE_OLDNAMELIST + "' cols='89' rows='2' " +
                    "class='input_textarea' readonly='readonly'>" + (vc_oldname != null ? vc_oldname : "") + "</textarea>\n" +
                    "<img src='../../images/layout/button_o.gif' width='20' style='cursor:hand;' \n" +
                    " " + ("readonly".equals(readonly) ? "" :
                           " onclick=\"" + vc_name + "_" + "openAttachWindow(\'../../oa/sys/opr_upload.jsp\', '../../oa/sys/opr_attachwin.jsp','D');\" ") +
                    "/>";
                break;
            case 6: // 电子签名
                // A signature cell. When signFlag is true, double-clicking the cell calls
                // DoMouseSignature with the field's database id (vc_id), not the control name.
                // Only getReportFormContentByApplyId passes true.
                element = "<table width='100%' border='0' cellspacing='0' cellpadding='0' align='center'>\n" +
                          "<tr height='150'>\n" +
                          "<div id='jfdiv'  style='position:absolute;width:100%;height:100%;'  bgcolor=#ffffff>\n" +
                          "<td style='border-bottom:1px solid; border-color:#ff0000;cursor:hand' valign='top' " +
                          (signFlag ? "title='双击该输入框内进行签章' ondblclick='DoMouseSignature(\"" + rffEn.getVc_id() + "\");'" : "") + " >&nbsp;\n" +
                          "</td>\n" +
                          "</div>\n" +
                          "</tr>\n" +
                          "</table>";
                break;
            case 7: // 正文页面
                // The hidden input carries the comma-separated document record ids that are
                // submitted with the form. The read-only textarea next to it shows their subjects,
                // one per line, as returned by getDocumentSubjectByRecordId. The picker button is
                // left out when readonly is exactly "readonly".
                element = "<input type='hidden' name='" + vc_name + "' value='" + escapeHtml(eValue) + "'>" +
                          "<textarea name='" + vc_name + "_name' cols='89' rows='5' " +
                          "class='input_textarea' readonly='readonly'>" + getDocumentSubjectByRecordId(eValue) +
                          "</textarea>\n" +
                          "<img src='../../images/layout/button_o.gif' width='20' style='cursor:hand;' \n" +
                          " " + ("readonly".equals(readonly) ? "" :
                                 " onclick=\"openDocWindow(\'" + vc_name + "\')\" ") + "/>";
                break;
            case 8: // 员工编号
                // Cases 8 to 11 share this shape. An empty value is prefilled from the current
                // user (id, user name, group name or headship) unless the viewer is read-only.
                // pub_UserEntity is only dereferenced inside that branch, so it must be non-null
                // whenever the value is empty and readonly is not "readonly".
                element = "<input type='text' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "name='" + vc_name + "' " +
                          "size='" + i_text_length + "' " +
                          "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getC_id()) : escapeHtml(eValue)) + "' " +
                          readonly + isDefaultReadonly + ">";
                if (i_hidden == 1) {
                    // The hidden variant is rebuilt in full rather than patched, so any change to
                    // the visible tag has to be repeated here and in the same spot of cases 9, 10
                    // and 11.
                    element = "<input type='hidden' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                              "name='" + vc_name + "' " +
                              "size='" + i_text_length + "' " +
                              "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getC_id()) : escapeHtml(eValue)) + "' " +
                              readonly + isDefaultReadonly + ">";
                }
                break;
            case 9: // 员工姓名
                element = "<input type='text' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "name='" + vc_name + "' " +
                          "size='" + i_text_length + "' " +
                          "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getVc_username()) : escapeHtml(eValue)) + "' " +
                          readonly + isDefaultReadonly + ">";
                if (i_hidden == 1) {
                    element = "<input type='hidden' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                              "name='" + vc_name + "' " +
                              "size='" + i_text_length + "' " +
                              "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getVc_username()) : escapeHtml(eValue)) + "' " +
                              readonly + isDefaultReadonly + ">";
                }
                break;
            case 10: // 员工部门
                element = "<input type='text' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "name='" + vc_name + "' " +
                          "size='" + i_text_length + "' " +
                          "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getVc_usergroupname()) : escapeHtml(eValue)) + "' " +
                          readonly + isDefaultReadonly + ">";
                if (i_hidden == 1) {
                    element = "<input type='hidden' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                              "name='" + vc_name + "' " +
                              "size='" + i_text_length + "' " +
                              "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getVc_usergroupname()) : escapeHtml(eValue)) + "' " +
                              readonly + isDefaultReadonly + ">";
                }
                break;
            case 11: // 员工职务
                element = "<input type='text' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "name='" + vc_name + "' " +
                          "size='" + i_text_length + "' " +
                          "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getVc_headship()) : escapeHtml(eValue)) + "' " +
                          readonly + isDefaultReadonly + ">";
                if (i_hidden == 1) {
                    element = "<input type='hidden' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                              "name='" + vc_name + "' " +
                              "size='" + i_text_length + "' " +
                              "value='" + (("".equals(eValue)) ? ("readonly".equalsIgnoreCase(readonly) ? "" : pub_UserEntity.getVc_headship()) : escapeHtml(eValue)) + "' " +
                              readonly + isDefaultReadonly + ">";
                }
                break;
            case 12: // 绑定数据字典
                //根据类别对应不同表及字段
                strOptions = getDicKeyValue(rffEn.getVc_bind_dic_TypeTableName(),
                                            rffEn.getVc_bind_dic_TypeColName(),
                                            rffEn.getVc_bind_dic_TypeColValue(),
                                            rffEn.getVc_bind_dic_KeyValueTableName(),
                                            rffEn.getVc_bind_dic_KeyValueColName(),
                                            rffEn.getVc_bind_dic_Key(),
                                            rffEn.getVc_bind_dic_Value(),
                                            eValue);
                element = "<select " +
                          "name='" + vc_name + "' " +
                          "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          (!"readonly".equalsIgnoreCase(readonly) && !" readonly ".equalsIgnoreCase(isDefaultReadonly) ? "" : "disabled") + ">" +
                          strOptions + "</select>";
                break;
            case 13: // 绑定指定表的键值
                // Lists key/label pairs from the configured table with an empty filter string, so
                // whatever getBindKeyValue builds from that becomes the WHERE clause.
                strOptions = getBindKeyValue(rffEn.getVc_bind_dic_KeyValueTableName(),
                                             rffEn.getVc_bind_dic_KeyValueColName(),
                                             rffEn.getVc_bind_dic_Key(),
                                             "",
                                             eValue);
                element = "<select " +
                          "name='" + vc_name + "' " +
                          "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          (!"readonly".equalsIgnoreCase(readonly) && !" readonly ".equalsIgnoreCase(isDefaultReadonly) ? "" : "disabled") + ">" +
                          strOptions + "</select>";
                break;
            case 14: // 绑定与本部门同一上级的部门
                // Selects groups whose parent equals the parent of the user's own group, which
                // includes the user's group itself. For example, a user in group 12 whose parent
                // is 3 sees every group with parent 3. The user's group id is escaped because it
                // is placed inside a quoted literal.
                strWhere = ParamLogic.FIELD_GROUPPARENTID;
                strWhere += " = (SELECT " + ParamLogic.FIELD_GROUPPARENTID +
                            " FROM " + ParamLogic.TABLE_GROUP +
                            " WHERE " + ParamLogic.FIELD_GROUPID + " ='" + escapeSqlValue(pub_UserEntity.getVc_usergroupid()) + "')";
                strOptions = getBindKeyValue(ParamLogic.TABLE_GROUP,
                                             rffEn.getVc_bind_dic_KeyValueColName(),
                                             rffEn.getVc_bind_dic_Key(),
                                             strWhere,
                                             eValue);
                element = "<select " +
                          "name='" + vc_name + "' " +
                          "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          (!"readonly".equalsIgnoreCase(readonly) && !" readonly ".equalsIgnoreCase(isDefaultReadonly) ? "" : "disabled") + ">" +
                          strOptions + "</select>";
                break;
            case 15: { // 绑定本级及所有下级部门
                GroupLogic gLogicG = new GroupLogic(strAppID);
                // getSubGroupID returns the sub-group ids as one string. The first character is
                // dropped and the user's own id is appended. For a return of ",5,7," and user
                // group 12, this gives "5,7,12".
                String suGroupsG = gLogicG.getSubGroupID(pub_UserEntity.getVc_usergroupid());
                // A result of zero or one character is treated as having no sub-groups, so the IN
                // list holds only the user's own group.
                if (suGroupsG.length() > 1) {
                    suGroupsG = suGroupsG.substring(1) + pub_UserEntity.getVc_usergroupid();
                    String[] groupAttr = suGroupsG.split(",");
                    suGroupsG = "";
                    String strTemp = "";
                    // Each non-empty id is trimmed of nothing but null handling by
                    // Convert.getValue, then quoted and escaped. "5,7,12" becomes ",'5','7','12'",
                    // and the leading comma is removed below.
                    for (int i = 0; groupAttr != null && i < groupAttr.length; i++) {
                        strTemp = Convert.getValue(groupAttr[i]);
                        if (strTemp.length() != 0) {
                            suGroupsG += ",'" + escapeSqlValue(strTemp) + "'";
                        }
                    }
                    if (suGroupsG.length() > 1) {
                        suGroupsG = suGroupsG.substring(1);
                    }
                } else {
                    suGroupsG = "'" + escapeSqlValue(pub_UserEntity.getVc_usergroupid()) + "'";
                }
                // The resulting filter is, for example, the group id column IN ('5','7','12'),
                // which limits the options to the user's group and everything below it.
                strWhere = ParamLogic.FIELD_GROUPID + " IN (" + suGroupsG + ")";
                strOptions = getBindKeyValue(ParamLogic.TABLE_GROUP,
                                             rffEn.getVc_bind_dic_KeyValueColName(),
                                             rffEn.getVc_bind_dic_Key(),
                                             strWhere,
                                             eValue);
                element = "<select " +
                          "name='" + vc_name + "' " +
                          "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          (!"readonly".equalsIgnoreCase(readonly) && !" readonly ".equalsIgnoreCase(isDefaultReadonly) ? "" : "disabled") + ">" +
                          strOptions + "</select>";
                break;
            }
            case 16: { // 绑定本级及所有下级部门的用户
                GroupLogic gLogic = new GroupLogic(strAppID);
                // Same group expansion as the previous case, but the IN list filters the user
                // table by each user's group column, so the options are the users in the user's
                // group and all groups below it.
                String suGroups = gLogic.getSubGroupID(pub_UserEntity.getVc_usergroupid());
                if (suGroups.length() > 1) {
                    suGroups = suGroups.substring(1) + pub_UserEntity.getVc_usergroupid();
                    String[] groupAttr = suGroups.split(",");
                    suGroups = "";
                    String strTemp = "";
                    for (int i = 0; groupAttr != null && i < groupAttr.length; i++) {
                        strTemp = Convert.getValue(groupAttr[i]);
                        if (strTemp.length() != 0) {
                            suGroups += ",'" + escapeSqlValue(strTemp) + "'";
                        }
                    }
                    if (suGroups.length() > 1) {
                        suGroups = suGroups.substring(1);
                    }
                } else {
                    suGroups = "'" + escapeSqlValue(pub_UserEntity.getVc_usergroupid()) + "'";
                }
                strWhere = ParamLogic.FIELD_USERGROUPID + " IN (" + suGroups + ")";
                strOptions = getBindKeyValue(ParamLogic.TABLE_USER,
                                             rffEn.getVc_bind_dic_KeyValueColName(),
                                             rffEn.getVc_bind_dic_Key(),
                                             strWhere,
                                             eValue);
                element = "<select " +
                          "name='" + vc_name + "' " +
                          "style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          (!"readonly".equalsIgnoreCase(readonly) && !" readonly ".equalsIgnoreCase(isDefaultReadonly) ? "" : "disabled") + ">" +
                          strOptions + "</select>";
                break;
            }
            case 17: // 部门编码
                // Looks up the VC_THIRDSYS_ID column of the current user's group. This case
                // ignores eValue: editors always see the current user's group code, and read-only
                // viewers see an empty box.
                String tpWhere = ParamLogic.FIELD_GROUPID + "='" + escapeSqlValue(pub_UserEntity.getVc_usergroupid()) + "'";
                String tempUserGroupCode = getCustomTableValue(ParamLogic.TABLE_GROUP, "VC_THIRDSYS_ID", tpWhere);
                element = "<input type='text' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "name='" + vc_name + "' " +
                          "size='" + i_text_length + "' " +
                          "value='" + ("readonly".equalsIgnoreCase(readonly) ? "" : tempUserGroupCode) + "' " +
                          readonly + isDefaultReadonly + ">";
                if (i_hidden == 1) {
                    element = "<input type='hidden' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                              "name='" + vc_name + "' " +
                              "size='" + i_text_length + "' " +
                              "value='" + ("readonly".equalsIgnoreCase(readonly) ? "" : tempUserGroupCode) + "' " +
                              readonly + isDefaultReadonly + ">";
                }
                break;
            default: // 单行文本
                // The fallback for unknown type codes is a plain text input. Unlike case 1, it has
                // no hidden variant and does not apply the field's own read-only flag.
                element = "<input type='text' style='" + (vc_text_width == null ? "" : "width:" + vc_text_width) + ";' " +
                          "name='" + vc_name + "' " +
                          "size='" + i_text_length + "' " +
                          "value='" + escapeHtml(eValue) + "' " +
                          readonly + ">";
                break;
        }
        return element;
    }

    /**
     * 根据指定的表名、字段名，输出对应的字段的值
     * @param strTableName String
     * @param strColName String
     * @param strWhere String
     * @return String
     */
    public static String getCustomTableValue(String strTableName, String strColName, String strWhere) {
        // Returns the first column of the first row of SELECT strColName FROM strTableName a WHERE
        // strWhere. No rows or any exception gives "". All three parts are inserted verbatim, so
        // callers must escape any literal inside strWhere, as case 17 does.
        try {
            String strSql = "SELECT " + strColName + " " +
                            " FROM " + strTableName + " a " +
                            " WHERE " + strWhere;
            String[][] data = Manager.doQuery(strAppID, strSql);
            String result = "";
            if (data != null && data.length > 0) {
                result = Convert.getValue(data[0][0]);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("getCustomTableValue Error:" + e, ReportUtil.class);
            return "";
        }
    }

    /**
     * 获取绑定的dbTableKey、KeyValue
     * @param strTableName String
     * @param strKeyColName String
     * @param strKeyValueName String
     * @param strWhere String
     * @param strSelectValue String
     * @return String
     */
    public static String getBindKeyValue(String strTableName, String strKeyColName, String strKeyValueName, String strWhere, String strSelectValue) {
        try {
            // Missing table or column configuration yields a single empty-valued option instead of
            // querying, so the select still renders with one choice.
            if (StringUtil.isEmpty(strTableName) || StringUtil.isEmpty(strKeyColName) || StringUtil.isEmpty(strKeyValueName)) {
                return "<option value=''>无</option>";
            }
            // The key column is selected first and the label column second. The loop below relies
            // on this order: data[i][0] becomes the option value and data[i][1] the visible text.
            String strSql = "SELECT " + strKeyColName + "," + strKeyValueName + "  " +
                            "FROM " + strTableName + " a " +
                            " WHERE " + strWhere;
            String[][] data = Manager.doQuery(strAppID, strSql);
            StringBuffer strSelect = new StringBuffer(1024);
            // The leading empty-valued prompt option stays selected unless some row's key equals
            // strSelectValue.
            strSelect.append("<option value=''>请选择</option>");
            for (int i = 0; data != null && i < data.length; i++) {
                strSelect.append("<option value='");
                strSelect.append(data[i][0]);
                // strSelectValue must be non-null; the callers pass eValue. The match is exact
                // string equality, so a stored "3" selects the row whose key is "3", but " 3" does
                // not.
                if (strSelectValue.equals(data[i][0])) {
                    strSelect.append("' selected>");
                } else {
                    strSelect.append("'>");
                }
                strSelect.append(data[i][1]);
                strSelect.append("</option >");
            }
            return strSelect.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("getDicKeyValue Error:" + e, ReportUtil.class);
            // On any failure the method returns "", which leaves the select with no options at
            // all, not even the prompt.
            return "";
        }
    }

    /**
     * 获取字典键值对
     * @param strTypeTableName String
     * @param strTypeColName String
     * @param strTypeValue String
     * @param strKeyValueTableName String
     * @param strKeyValueColName String
     * @param strKey String
     * @param strValue String
     * @param strSelectValue String
     * @return String
     */
    public static String getDicKeyValue(String strTypeTableName,
                                        String strTypeColName,
                                        String strTypeValue,
                                        String strKeyValueTableName,
                                        String strKeyValueColName,
                                        String strKey,
                                        String strValue,
                                        String strSelectValue) {
        try {
            // All seven names and the type value must be non-empty, otherwise a single
            // empty-valued option is returned and no query runs.
            if (StringUtil.isEmpty(strTypeTableName) ||
                StringUtil.isEmpty(strTypeColName) ||
                StringUtil.isEmpty(strTypeValue) ||
                StringUtil.isEmpty(strKeyValueTableName) ||
                StringUtil.isEmpty(strKeyValueColName) ||
                StringUtil.isEmpty(strKey) ||
                StringUtil.isEmpty(strValue)) {
                return "<option value=''>无</option>";
            }
            // The join is on b.type column = a.key-value column, and the WHERE clause fixes b.type
            // column to strTypeValue. The rows kept are therefore those of the key-value table
            // whose link column equals strTypeValue. Only strTypeValue is escaped; table and
            // column names are inserted verbatim from the field configuration.
            String strSql = "SELECT " + strKey + "," + strValue + "  " +
                            "FROM " + strKeyValueTableName + " a " +
                            "LEFT JOIN " + strTypeTableName + " b ON b." + strTypeColName + " = a." + strKeyValueColName +
                            " WHERE b." + strTypeColName + "='" + escapeSqlValue(strTypeValue) + "'";
            String[][] data = Manager.doQuery(strAppID, strSql);
            StringBuffer strSelect = new StringBuffer(1024);
            strSelect.append("<option value=''>请选择</option>");
            for (int i = 0; data != null && i < data.length; i++) {
                strSelect.append("<option value='");
                strSelect.append(data[i][0]);
                if (strSelectValue.equals(data[i][0])) {
                    strSelect.append("' selected>");
                } else {
                    strSelect.append("'>");
                }
                strSelect.append(data[i][1]);
                strSelect.append("</option >");
            }
            return strSelect.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("getDicKeyValue Error:" + e, ReportUtil.class);
            return "";
        }
    }

    /**
     * 根据流程编号获得最新的报表单实体
     * @param flowCode String
     * @return ArrayList
     */
    public static ArrayList getNewReportFormEntityByFlowCode(String flowCode) {
        // Returns one ReportFormEntity per report linked to the flow code, each holding the
        // started form version with the latest define time. The list is ordered by report id. If
        // two started versions share the maximum time, both are returned.
        ArrayList al = new ArrayList();
        try {
            String strSql = "SELECT a.vc_id,a.b_start_flag,a.dt_define_time,a.dt_refer_flag,a.vc_content,a.vc_report_id " +
                    "FROM flow_reportform a " +
                    "JOIN (SELECT vc_report_id, max(dt_define_time) dt_define_time FROM flow_reportform WHERE b_start_flag=1 GROUP BY vc_report_id) tmp " +
                    "ON a.dt_define_time=tmp.dt_define_time AND a.vc_report_id=tmp.vc_report_id " +
                    "LEFT JOIN flow_report b ON a.vc_report_id=b.vc_id " +
                    "LEFT JOIN flow_model_report c ON b.vc_id=c.vc_report_id " +
                    "WHERE 1=1 " +
                    "AND c.vc_code_md='" + escapeSqlValue(flowCode) + "'" +
                    " AND a.b_start_flag=1" +
                    " ORDER BY a.vc_report_id";
            String[][] data = Manager.doQuery(strAppID, strSql);
            for (int i = 0; data != null && i < data.length; i++) {
                ReportFormEntity entity = new ReportFormEntity();
                entity.setVc_id(data[i][0]);
                // Integer.parseInt throws on a null or blank flag. The catch below then logs the
                // error and returns the entities collected so far, so the caller can receive a
                // partial list.
                entity.setB_start_flag(Integer.parseInt(data[i][1]));
                entity.setDt_define_time(Convert.getValue(data[i][2]));
                entity.setDt_refer_flag(Integer.parseInt(data[i][3]));
                entity.setVc_content(Convert.getValue(data[i][4]));
                entity.setVc_report_id(Convert.getValue(data[i][5]));
                al.add(entity);
            }
        } catch (Exception e) {
            LogWriter.error("getReportFormEntity Error:" + e, ReportUtil.class);
        }
        return al;
    }

    /**
     * 通过流程模型获取表单内容
     * @param strAppID String
     * @param entity ModelReportFormEntity
     * @param pub_UserEntity Pub_UserEntity
     * @param roleList ArrayList
     * @return String
     */
    public static String getReportFormContentByModId(String strAppID,
                                                     ModelReportFormEntity entity,
                                                     Pub_UserEntity pub_UserEntity,
                                                     ArrayList roleList) {
        String vc_form_id = "";
        String vc_content = "";
        // roleList must be non-null here; it is converted to a list of role ids for checkUserPerm.
        // This method has no try/catch, so any query or parse failure propagates to the caller.
        List roleIdList = new ArrayList();
        for (int i = 0; i < roleList.size(); i++) {
            Pub_RoleEntity roleEntity = (Pub_RoleEntity) roleList.get(i);
            roleIdList.add(roleEntity.getC_id());
        }
        //获取表单内容，tab结构
        vc_content = "<div id='tabs1'>" +
                     "<div class='menu1box'>" +
                     "<ul id='menu1'>   ";
        // Tab query: each report linked to the model that has at least one started form version,
        // ordered by report id. The tab position i is what setTab(1,i) uses to switch to the
        // matching body.
        String strSql = "SELECT distinct r.vc_id, r.vc_name " +
                        "FROM flow_report r " +
                        "join flow_model_report a on r.vc_id=a.vc_report_id " +
                        "join flow_reportform b on r.vc_id=b.vc_report_id " +
                        "WHERE a.vc_code_md ='" + escapeSqlValue(entity.getVc_code_md()) + "' " +
                        "and b.b_start_flag='1'" +
                        "  order by r.vc_id";
        String[][] data = Manager.doQuery(strAppID, strSql);
        for (int i = 0; data != null && i < data.length; i++) {
            // The first tab gets class hover, matching the first body, which gets class block
            // further down, so the page opens on tab 0.
            if (i == 0) {
                vc_content += "<li class='hover' onclick='setTab(1," + i + ")'>" +
                              "<a href='#'>" + data[i][1] + "</a></li>";
            } else {
                vc_content += "<li onclick='setTab(1," + i + ")'>" +
                              "<a href='#'>" + data[i][1] + "</a></li>";
            }
        }
        vc_content += "</ul></div>";

        //获得表单实体
        vc_content += "<div class='main1box'>";
        vc_content += "<div class='main' id='main1'>";
        // The body loop walks the tab rows but takes the form from this list by the same index i.
        // Both are ordered by report id, and the list must hold at least as many entries as there
        // are tabs, or list.get(i) throws.
        List list = getNewReportFormEntityByFlowCode(entity.getVc_code_md());
        for (int i = 0; data != null && i < data.length; i++) {
            String str = "";
            ReportFormEntity entity1 = (ReportFormEntity) list.get(i);
            vc_form_id = entity1.getVc_id();
            str = entity1.getVc_content();
            // Maps each placeholder's HTML-stripped text to its raw bracket content, so fields can
            // be found by vc_name while the replacement still matches the template text exactly.
            Map map = getMapOfReportFormContent(str);
            //获得每个表单内的RFF的Entity
            strSql = "SELECT vc_id, vc_name, i_type, i_text_length, i_textarea_rows, i_textarea_cols, vc_datetime_type, vc_user, i_usertype," +
                     "vc_bind_dic_typetablename, vc_bind_dic_typecolname, vc_bind_dic_typecolvalue," +
                     "vc_bind_dic_keyvaluetablename, vc_bind_dic_keyvaluecolname, vc_bind_dic_key," +
                     "vc_bind_dic_value,i_hidden,vc_text_width,vc_default_value,i_readonly " +
                     "FROM  flow_reportformfield  where vc_form_id='" + escapeSqlValue(vc_form_id) + "'";
            String[][] dataRrf = Manager.doQuery(strAppID, strSql);
            for (int j = 0; dataRrf != null && j < dataRrf.length; j++) {
                ReportFormFieldEntity rffEn = new ReportFormFieldEntity();
                rffEn.setVc_id(dataRrf[j][0]);
                // The control name combines Constants.REPORT_FORM, the form id and the field id.
                // For form F1 and field 7 it is REPORT_FORM's value followed by _F1_7, which keeps
                // names unique across all tabs of the page.
                rffEn.setVc_name(Constants.REPORT_FORM + "_" + vc_form_id + "_" + dataRrf[j][0]);
                // A blank type column defaults to 1 (single-line text) and blank sizes default to
                // 0. i_usertype below has no such guard and throws on a blank value.
                rffEn.setI_type(StringUtil.isEmpty(dataRrf[j][2]) ? 1 : Integer.parseInt(dataRrf[j][2]));
                rffEn.setI_text_length(StringUtil.isEmpty(dataRrf[j][3]) ? 0 : Integer.parseInt(dataRrf[j][3]));
                rffEn.setI_textarea_rows(StringUtil.isEmpty(dataRrf[j][4]) ? 0 : Integer.parseInt(dataRrf[j][4]));
                rffEn.setI_textarea_cols(StringUtil.isEmpty(dataRrf[j][5]) ? 0 : Integer.parseInt(dataRrf[j][5]));
                rffEn.setVc_datetime_type(dataRrf[j][6]);
                rffEn.setVc_user(dataRrf[j][7]);
                rffEn.setI_usertype(Integer.parseInt(dataRrf[j][8]));
                rffEn.setVc_form_id(vc_form_id);
                rffEn.setVc_bind_dic_TypeTableName(Convert.getValue(dataRrf[j][9]));
                rffEn.setVc_bind_dic_TypeColName(Convert.getValue(dataRrf[j][10]));
                rffEn.setVc_bind_dic_TypeColValue(Convert.getValue(dataRrf[j][11]));
                rffEn.setVc_bind_dic_KeyValueTableName(Convert.getValue(dataRrf[j][12]));
                rffEn.setVc_bind_dic_KeyValueColName(Convert.getValue(dataRrf[j][13]));
                rffEn.setVc_bind_dic_Key(Convert.getValue(dataRrf[j][14]));
                rffEn.setVc_bind_dic_Value(Convert.getValue(dataRrf[j][15]));
                rffEn.setI_hidden(Convert.getStringValueInt(dataRrf[j][16]));
                rffEn.setVc_text_width(Convert.getValue(dataRrf[j][17]));
                rffEn.setVc_default_value(Convert.getValue(dataRrf[j][18]));
                rffEn.setI_readonly(Convert.getStringValueInt(dataRrf[j][19]));
                String readonly = "";
                //判断权限
                if (rffEn.getI_usertype() != 1 && rffEn.getI_usertype() != 6) {
                    readonly = checkUserPerm(pub_UserEntity, roleIdList, rffEn.getVc_user());
                }
                boolean signFlag = false;
                // An empty value is passed, so each control shows its default or prefill. If the
                // field's name is not among the placeholders, map.get gives null, the search text
                // becomes [null], and the template is left unchanged for that field.
                str = StringUtil.replace(str, "[" + map.get(dataRrf[j][1]) + "]", getElementByType(rffEn, "", pub_UserEntity, readonly, signFlag));
            }
            if (i == 0) {
                vc_content += "<ul class='block'><li>"
                              + str
                              + "</li></ul>";
            } else {
                vc_content += "<ul><li>"
                              + str
                              + "</li></ul>";
            }
        }
        vc_content += "</div></div>";

        return vc_content;
    }

    /**
     * 通过起草单编号获得表单内容
     * @param strAppID String
     * @param entity ReportFormFieldVDEntity
     * @param pub_UserEntity Pub_UserEntity
     * @param roleList ArrayList
     * @return String
     */
    public static String getReportFormContentByDrfId(String strAppID,
                                                     ReportFormFieldVDEntity entity,
                                                     Pub_UserEntity pub_UserEntity,
                                                     ArrayList roleList) {
        String vc_content = "";
        Object elementValue = null;
        List roleIdList = new ArrayList();
        for (int i = 0; i < roleList.size(); i++) {
            Pub_RoleEntity roleEntity = (Pub_RoleEntity) roleList.get(i);
            roleIdList.add(roleEntity.getC_id());
        }
        String vc_rff_ids = "";
        String strSql = "SELECT vc_rff_id, vc_char_value FROM flow_reportformfieldv_d " +
                        " WHERE vc_drafts_id='" + escapeSqlValue(entity.getVc_drafts_id()) + "'";
        String[][] data = Manager.doQuery(strAppID, strSql);
        //获得相应RFF的值
        Map rffMap = new HashMap();
        // rffMap maps each field id to its stored draft text. vc_rff_ids collects the same ids as
        // a quoted, escaped IN list. For ids 7 and 9 it becomes '7','9'.
        for (int i = 0; data != null && i < data.length; i++) {
            rffMap.put(data[i][0], data[i][1]);
            if (i == 0) {
                vc_rff_ids = "'" + escapeSqlValue(data[i][0]) + "'";
            } else {
                vc_rff_ids = vc_rff_ids + ",'" + escapeSqlValue(data[i][0]) + "'";
            }
        }

        //获得表单内容，tab结构
        vc_content = "<div id='tabs1'>" +
                     "<div class='menu1box'>" +
                     "<ul id='menu1'>   ";
        // Tabs are only built for reports that have at least one field with a stored draft value,
        // ordered by report id like the form query below, so tab i and body i belong to the same
        // report.
        strSql = "SELECT distinct r.vc_id, r.vc_name FROM flow_report r " +
                 "JOIN flow_reportform a ON r.vc_id=a.vc_report_id " +
                 "JOIN flow_reportformfield b ON a.vc_id=b.vc_form_id " +
                 "WHERE b.vc_id IN (" + vc_rff_ids + ") ORDER BY r.vc_id";
        data = Manager.doQuery(strAppID, strSql);
        for (int i = 0; data != null && i < data.length; i++) {
            if (i == 0) {
                vc_content += "<li class='hover' onclick='setTab(1," + i + ")'>" +
                              "<a href='#'>" + data[i][1] + "</a></li>";
            } else {
                vc_content += "<li onclick='setTab(1," + i + ")'>" +
                              "<a href='#'>" + data[i][1] + "</a></li>";
            }
        }
        vc_content += "</ul></div>";

        //获得表单实体
        strSql = "SELECT DISTINCT a.vc_id, a.vc_report_id " +
                 "FROM flow_reportform a " +
                 "JOIN flow_reportformfield b on a.vc_id=b.vc_form_id " +
                 "WHERE b.vc_id IN (" + vc_rff_ids + ") " +
                 "ORDER BY a.vc_report_id";
        data = Manager.doQuery(strAppID, strSql);

        vc_content += "<div class='main1box'>";
        vc_content += "<div class='main' id='main1'>";
        String sql_content = "";
        String[][] data_content = null;
        for (int i = 0; data != null && i < data.length; i++) {
            // The template is loaded per form. A form with no content row keeps an empty template,
            // so no placeholder is replaced and its body is empty.
            sql_content = "SELECT vc_content FROM flow_reportform WHERE vc_id='" + escapeSqlValue(data[i][0]) + "'";
            data_content = Manager.doQuery(strAppID, sql_content);
            String str = "";
            if (data_content != null && data_content.length > 0) {
                str = data_content[0][0];
            }
            Map map = getMapOfReportFormContent(str);
            int i_type = 1;
            String vc_id = "";
            String vc_name = "";
            //获得每个表单内的RFF的Entity
            strSql = "SELECT vc_id, vc_name, i_type, i_text_length, i_textarea_rows, i_textarea_cols, vc_datetime_type, vc_user, i_usertype," +
                     "vc_bind_dic_typetablename, vc_bind_dic_typecolname, vc_bind_dic_typecolvalue," +
                     "vc_bind_dic_keyvaluetablename, vc_bind_dic_keyvaluecolname, vc_bind_dic_key," +
                     "vc_bind_dic_value,i_hidden,vc_text_width,vc_default_value,i_readonly " +
                     "FROM flow_reportformfield " +
                     " WHERE 1=1 AND vc_form_id='" + escapeSqlValue(data[i][0]) + "'";
            String[][] rffData = Manager.doQuery(strAppID, strSql);

            for (int j = 0; rffData != null && j < rffData.length; j++) {
                vc_id = rffData[j][0];
                vc_name = rffData[j][1];
                // The type is kept in a local variable because it is needed below to pick the
                // attachment branch, before getElementByType is called.
                i_type = StringUtil.isEmpty(rffData[j][2]) ? 1 : Integer.parseInt(rffData[j][2]);
                ReportFormFieldEntity rffEn = new ReportFormFieldEntity();
                rffEn.setVc_id(rffData[j][0]);
                rffEn.setVc_name(Constants.REPORT_FORM + "_" + data[i][0] + "_" + vc_id);
                rffEn.setI_type(i_type);
                rffEn.setI_text_length(StringUtil.isEmpty(rffData[j][3]) ? 0 : Integer.parseInt(rffData[j][3]));
                rffEn.setI_textarea_rows(StringUtil.isEmpty(rffData[j][4]) ? 0 : Integer.parseInt(rffData[j][4]));
                rffEn.setI_textarea_cols(StringUtil.isEmpty(rffData[j][5]) ? 0 : Integer.parseInt(rffData[j][5]));
                rffEn.setVc_datetime_type(rffData[j][6]);
                rffEn.setVc_user(rffData[j][7]);
                rffEn.setI_usertype(Integer.parseInt(rffData[j][8]));
                rffEn.setVc_form_id(data[i][0]);
                rffEn.setVc_bind_dic_TypeTableName(Convert.getValue(rffData[j][9]));
                rffEn.setVc_bind_dic_TypeColName(Convert.getValue(rffData[j][10]));
                rffEn.setVc_bind_dic_TypeColValue(Convert.getValue(rffData[j][11]));
                rffEn.setVc_bind_dic_KeyValueTableName(Convert.getValue(rffData[j][12]));
                rffEn.setVc_bind_dic_KeyValueColName(Convert.getValue(rffData[j][13]));
                rffEn.setVc_bind_dic_Key(Convert.getValue(rffData[j][14]));
                rffEn.setVc_bind_dic_Value(Convert.getValue(rffData[j][15]));
                rffEn.setI_hidden(Convert.getStringValueInt(rffData[j][16]));
                rffEn.setVc_text_width(Convert.getValue(rffData[j][17]));
                rffEn.setVc_default_value(Convert.getValue(rffData[j][18]));
                rffEn.setI_readonly(Convert.getStringValueInt(rffData[j][19]));
                //如果是附件表单
                if (i_type == Constants.RFF_TYPE_UPFILE) {
                    String upfileStrSql = "SELECT vc_oldname, vc_newname, vc_year, vc_month, vc_day, vc_type, vc_size " +
                                          "FROM flow_reportff_file_drf " +
                                          " WHERE vc_drafts_id='" + escapeSqlValue(entity.getVc_drafts_id()) + "'" +
                                          " AND vc_rff_id='" + escapeSqlValue(vc_id) + "'";
                    String[][] upfileData = Manager.doQuery(strAppID, upfileStrSql);
                    String vc_oldname = "",
                           vc_newname = "",
                           vc_year = "",
                           vc_month = "",
                           vc_day = "",
                           vc_type = "",
                           vc_size = "";
                    for (int k = 0; upfileData != null && k < upfileData.length; k++) {
                        vc_oldname += upfileData[k][0] + ";";
                        vc_newname += upfileData[k][1] + ";";
                        vc_year += upfileData[k][2] + ";";
                        vc_month += upfileData[k][3] + ";";
                        vc_day += upfileData[k][4] + ";";
                        vc_type += upfileData[k][5] + ";";
                        vc_size += upfileData[k][6] + ";";
                    }
                    ReportFfFileDrfEntity rffFileDrfEnt = new ReportFfFileDrfEntity();
                    rffFileDrfEnt.setVc_oldname(vc_oldname);
                    rffFileDrfEnt.setVc_newname(vc_newname);
                    rffFileDrfEnt.setVc_year(vc_year);
                    rffFileDrfEnt.setVc_month(vc_month);
                    rffFileDrfEnt.setVc_day(vc_day);
                    rffFileDrfEnt.setVc_type(vc_type);
                    rffFileDrfEnt.setVc_size(vc_size);
                    elementValue = rffFileDrfEnt;
                } else {
                    // Every other field gets its draft text by field id. A field with no stored
                    // row gets null here, which the next step turns into "".
                    elementValue = (String) rffMap.get(rffData[j][0]);
                }

                // Passing "" lets getElementByType fall back to the field default or user prefill,
                // exactly as on a new form.
                elementValue = (elementValue == null ? "" : elementValue);
                String readonly = "";
                //判断权限
                if (rffEn.getI_usertype() != 1 && rffEn.getI_usertype() != 6) {
                    readonly = checkUserPerm(pub_UserEntity, roleIdList, rffEn.getVc_user());
                }
                // Signatures cannot be applied on a draft, since only the apply path enables the
                // double-click handler.
                boolean signFlag = false;
                str = StringUtil.replace(str, "[" + map.get(vc_name) + "]", getElementByType(rffEn, elementValue, pub_UserEntity, readonly, signFlag));
            }
            if (i == 0) {
                vc_content += "<ul class='block'><li>"
                              + str
                              + "</li></ul>";
            } else {
                vc_content += "<ul><li>"
                              + str
                              + "</li></ul>";
            }
        }
        vc_content += "</div></div>";

        return vc_content;
    }

    /**
     * 通过申请实例编号来获得表单内容
     * @param strAppID String
     * @param entity ReportFormFieldVEntity
     * @param pub_UserEntity Pub_UserEntity
     * @param roleList ArrayList
     * @return String
     */
    public static String getReportFormContentByApplyId(String strAppID,
                                                       ReportFormFieldVEntity entity,
                                                       Pub_UserEntity pub_UserEntity,
                                                       ArrayList roleList) {
        String vc_content = "";
        Object elementValue = null;
        // All work runs inside one try. On any exception the error is logged and whatever HTML was
        // built so far is returned, possibly with unclosed div or ul tags.
        try {
            List roleIdList = new ArrayList();
            // Unlike the model and draft paths, a null roleList is accepted here and simply
            // contributes no role tokens.
            if (roleList != null) {
                for (int i = 0; i < roleList.size(); i++) {
                    Pub_RoleEntity roleEntity = (Pub_RoleEntity) roleList.get(i);
                    roleIdList.add(roleEntity.getC_id());
                }
            }
            String vc_rff_ids = "";
            String strSql = "SELECT vc_rff_id, vc_char_value FROM flow_reportformfieldv " +
                            " WHERE vc_apply_id='" + escapeSqlValue(entity.getVc_apply_id()) + "'";
            String[][] data = Manager.doQuery(strAppID, strSql);
            //获得相应RFF的值
            Map rffMap = new HashMap();
            // Same map and IN list as the draft path, but read from the submitted values of the
            // apply instance.
            for (int i = 0; data != null && i < data.length; i++) {
                rffMap.put(data[i][0], data[i][1]);
                if (i == 0) {
                    vc_rff_ids = "'" + escapeSqlValue(data[i][0]) + "'";
                } else {
                    vc_rff_ids = vc_rff_ids + ",'" + escapeSqlValue(data[i][0]) + "'";
                }
            }

            //获得表单内容，tab结构
            vc_content = "<div id='tabs1'>" +
                         "<div class='menu1box'>" +
                         "<ul id='menu1'>   ";
            // Tabs for the reports that own at least one field with a stored value in this apply
            // instance.
            strSql = "SELECT DISTINCT r.vc_id, r.vc_name FROM flow_report r " +
                     "JOIN flow_reportform a on r.vc_id=a.vc_report_id " +
                     "JOIN flow_reportformfield b on a.vc_id=b.vc_form_id " +
                     "WHERE b.vc_id in (" + vc_rff_ids + ")";
            data = Manager.doQuery(strAppID, strSql);

            for (int i = 0; data != null && i < data.length; i++) {
                if (i == 0) {
                    vc_content += "<li class='hover' onclick='setTab(1," + i + ")'>" +
                                  "<a href='#'>" + data[i][1] + "</a></li>";
                } else {
                    vc_content += "<li onclick='setTab(1," + i + ")'>" +
                                  "<a href='#'>" + data[i][1] + "</a></li>";
                }
            }

            vc_content += "</ul></div>";

            //获得表单实体
            strSql = "SELECT distinct a.vc_id,a.vc_report_id " +
                     "FROM flow_reportform a " +
                     "JOIN flow_reportformfield b ON a.vc_id=b.vc_form_id " +
                     "WHERE b.vc_id IN (" + vc_rff_ids + ") " +
                     "ORDER BY a.vc_report_id";
            data = Manager.doQuery(strAppID, strSql);

            vc_content += "<div class='main1box'>";
            vc_content += "<div class='main' id='main1'>";
            String sql_content = "";
            String[][] data_content = null;
            for (int i = 0; data != null && i < data.length; i++) {
                sql_content = "SELECT vc_content FROM flow_reportform WHERE vc_id='" + escapeSqlValue(data[i][0]) + "'";
                data_content = Manager.doQuery(strAppID, sql_content);
                String str = "";
                if (data_content != null && data_content.length > 0) {
                    str = data_content[0][0];
                }
                Map map = getMapOfReportFormContent(str);
                //获得每个表单内的RFF的Entity
                int i_type = 0;
                String vc_id = "";
                String vc_name = "";
                strSql = "SELECT vc_id, vc_name, i_type, i_text_length, i_textarea_rows, i_textarea_cols, vc_datetime_type, vc_user, i_usertype," +
                         "vc_bind_dic_typetablename, vc_bind_dic_typecolname, vc_bind_dic_typecolvalue," +
                         "vc_bind_dic_keyvaluetablename, vc_bind_dic_keyvaluecolname, vc_bind_dic_key," +
                         "vc_bind_dic_value,i_hidden,vc_text_width,vc_default_value,i_readonly " +
                         "FROM flow_reportformfield " +
                         " WHERE 1=1 AND vc_form_id='" + escapeSqlValue(data[i][0]) + "'";
                String[][] rffData = Manager.doQuery(strAppID, strSql);
                for (int j = 0; rffData != null && j < rffData.length; j++) {
                    vc_id = rffData[j][0];
                    vc_name = rffData[j][1];
                    i_type = StringUtil.isEmpty(rffData[j][2]) ? 1 : Integer.parseInt(rffData[j][2]);
                    ReportFormFieldEntity rffEn = new ReportFormFieldEntity();
                    rffEn.setVc_id(rffData[j][0]);
                    rffEn.setVc_name(Constants.REPORT_FORM + "_" + data[i][0] + "_" + vc_id);
                    rffEn.setI_type(i_type);
                    rffEn.setI_text_length(StringUtil.isEmpty(rffData[j][3]) ? 0 : Integer.parseInt(rffData[j][3]));
                    rffEn.setI_textarea_rows(StringUtil.isEmpty(rffData[j][4]) ? 0 : Integer.parseInt(rffData[j][4]));
                    rffEn.setI_textarea_cols(StringUtil.isEmpty(rffData[j][5]) ? 0 : Integer.parseInt(rffData[j][5]));
                    rffEn.setVc_datetime_type(rffData[j][6]);
                    rffEn.setVc_user(rffData[j][7]);
                    rffEn.setI_usertype(Integer.parseInt(rffData[j][8]));
                    rffEn.setVc_form_id(data[i][0]);
                    rffEn.setVc_bind_dic_TypeTableName(Convert.getValue(rffData[j][9]));
                    rffEn.setVc_bind_dic_TypeColName(Convert.getValue(rffData[j][10]));
                    rffEn.setVc_bind_dic_TypeColValue(Convert.getValue(rffData[j][11]));
                    rffEn.setVc_bind_dic_KeyValueTableName(Convert.getValue(rffData[j][12]));
                    rffEn.setVc_bind_dic_KeyValueColName(Convert.getValue(rffData[j][13]));
                    rffEn.setVc_bind_dic_Key(Convert.getValue(rffData[j][14]));
                    rffEn.setVc_bind_dic_Value(Convert.getValue(rffData[j][15]));
                    rffEn.setI_hidden(Convert.getStringValueInt(rffData[j][16]));
                    rffEn.setVc_text_width(Convert.getValue(rffData[j][17]));
                    rffEn.setVc_default_value(Convert.getValue(rffData[j][18]));
                    rffEn.setI_readonly(Convert.getStringValueInt(rffData[j][19]));
                    //如果是附件表单
                    if (i_type == Constants.RFF_TYPE_UPFILE) {
                        // Attachments of an apply instance come from flow_reportff_file keyed by
                        // apply id and field id, and are joined into semicolon lists the same way
                        // as draft attachments.
                        String upfileStrSql = "SELECT vc_oldname, vc_newname, vc_year, vc_month, vc_day, vc_type, vc_size " +
                                              "FROM flow_reportff_file " +
                                              " WHERE vc_apply_id='" + escapeSqlValue(entity.getVc_apply_id()) + "'" +
                                              " AND vc_rff_id='" + escapeSqlValue(vc_id) + "'";
                        String[][] upfileData = Manager.doQuery(strAppID, upfileStrSql);
                        String vc_oldname = "",
                               vc_newname = "",
                               vc_year = "",
                               vc_month = "",
                               vc_day = "",
                               vc_type = "",
                               vc_size = "";
                        for (int k = 0; upfileData != null && k < upfileData.length; k++) {
                            vc_oldname += upfileData[k][0] + ";";
                            vc_newname += upfileData[k][1] + ";";
                            vc_year += upfileData[k][2] + ";";
                            vc_month += upfileData[k][3] + ";";
                            vc_day += upfileData[k][4] + ";";
                            vc_type += upfileData[k][5] + ";";
                            vc_size += upfileData[k][6] + ";";
                        }
                        ReportFfFileEntity rffFileEnt = new ReportFfFileEntity();
                        rffFileEnt.setVc_oldname(vc_oldname);
                        rffFileEnt.setVc_newname(vc_newname);
                        rffFileEnt.setVc_year(vc_year);
                        rffFileEnt.setVc_month(vc_month);
                        rffFileEnt.setVc_day(vc_day);
                        rffFileEnt.setVc_type(vc_type);
                        rffFileEnt.setVc_size(vc_size);
                        elementValue = rffFileEnt;
                    } else {
                        elementValue = (String) rffMap.get(rffData[j][0]);
                    }
                    String readonly = "";
                    //判断权限
                    if (rffEn.getI_usertype() == 1) { //申请人
                        QueryFlow qf = new QueryFlow();
                        ApplyEntity appEn = qf.getApply(entity.getVc_apply_id());
                        if (!pub_UserEntity.getC_id().equals(appEn.getVc_applyuserid())) {
                            readonly = "readonly";
                        }
                    } else if (rffEn.getI_usertype() != 6) {
                        readonly = checkUserPerm(pub_UserEntity, roleIdList, rffEn.getVc_user());
                    }
                    // Only when viewing an apply instance do signature cells get the double-click
                    // handler.
                    boolean signFlag = true;
                    str = StringUtil.replace(str, "[" + map.get(vc_name) + "]", getElementByType(rffEn, elementValue, pub_UserEntity, readonly, signFlag));
                }
                if (i == 0) {
                    vc_content += "<ul class='block'><li>"
                                  + str
                                  + "</li></ul>";
                } else {
                    vc_content += "<ul><li>"
                                  + str
                                  + "</li></ul>";
                }
            }
            vc_content += "</div></div>";
        } catch (Exception e) {
            LogWriter.error("getReportFormFieldVEntity Error:" + e, ReportUtil.class);
        }

        return vc_content;
    }

    /**
     * 判断用户权限，如果有匹配的权限则不加readonly
     * @param pub_UserEntity Pub_UserEntity
     * @param list List
     * @param vc_user String
     * @return String
     */
    public static String checkUserPerm(Pub_UserEntity pub_UserEntity, List list, String vc_user) {
        // A field with no permission list is read-only for everyone. An editable field needs at
        // least one token that matches the viewer.
        if (vc_user == null || "".equals(vc_user)) {
            return "readonly";
        }
        String perm = "readonly";
        String vc_groupid = "";
        String vc_userid = "";
        //组，用户
        vc_groupid = pub_UserEntity.getVc_usergroupid();
        // The viewer's tokens are built as G|group, U|user and R|role. A user 2288 in group 3 with
        // roles 1 and 2 yields G|3,U|2288,R|1,R|2. pub_UserEntity and the role id list must be
        // non-null.
        vc_groupid = "G|" + vc_groupid;
        vc_userid = pub_UserEntity.getC_id();
        vc_userid = ",U|" + vc_userid;
        StringBuffer userPermStr = new StringBuffer();
        userPermStr.append(vc_groupid);
        userPermStr.append(vc_userid);
        //角色，多个
        for (int i = 0; i < list.size(); i++) {
            userPermStr.append(",R|" + list.get(i));
        }
        //用户个人所拥有的全部权限，分别表示为G|3,U|2288,R|1,R|2,......
        String[] userPermArr = userPermStr.toString().split(",");
        List userPermList = new ArrayList();
        for (int i = 0; i < userPermArr.length; i++) {
            userPermList.add(userPermArr[i]);
        }
        //域权限，其中每个元素和用户个人所拥有的权限有相同部分，则做处理
        //example：vc_user:R|3,R|1,R|2,U|2288,G|3,U|5680
        String[] userPermSetArr = vc_user.split(",");
        List userPermSetList = new ArrayList();
        for (int i = 0; i < userPermSetArr.length; i++) {
            userPermSetList.add(userPermSetArr[i]);
        }
        for (int i = 0; i < userPermSetList.size(); i++) {
            String str = (String) userPermSetList.get(i);
            if (userPermList.contains(str)) {
                perm = "";
                break;
            }
        }
        return perm;
    }

    /**
     * 根据字段内容获得表单具体字段
     * @param content String 表单全部内容
     * @return String[] 具体字段
     */
    public static String[] getFieldByContent(String content) {
        // Null or empty content returns null, which getMapOfReportFormContent turns into an empty
        // map.
        if (content == null || "".equals(content) ) {
            return null;
        }
        // The pattern matches a closing bracket, any run of non-[ characters, and the next opening
        // bracket, that is, the text between two placeholders. Wrapping the content in "]" and "["
        // lets the text before the first and after the last placeholder be split off too.
        String pattern = "\\][^\\[]*\\[";
        Pattern splitter = Pattern.compile(pattern);
        // Trace for "Name:[fname] Age:[fage]": the wrapped string splits at "]Name:[", "] Age:["
        // and "][". Java's split keeps the leading empty piece and drops the trailing one, giving
        // {"", "fname", "fage"}.
        return splitter.split("]" + content + "[");
    }

    /***
     * 根据表单内容获得具体字段并封装到map
     * @param content String 表单全部内容
     * @return Map
     */
    public static Map getMapOfReportFormContent(String content) {
        Map map = new HashMap();
        String[] fieldArr = getFieldByContent(content);
        if (fieldArr != null && fieldArr.length > 0) {
            for (int i = 0; i < fieldArr.length; i++) {
                String fieldName = fieldArr[i];
                // Skips the leading empty piece produced by the split. If two placeholders strip
                // to the same text, the later one overwrites the earlier in the map.
                if (!"".equals(fieldName)) {
                    // The key is the result of StringUtil.stripHtml on the bracket content and the
                    // value is the raw content. Callers look fields up by vc_name and then replace
                    // "[" + raw + "]", which matches the template even when the raw text contains
                    // markup.
                    map.put(StringUtil.stripHtml(fieldName), fieldName);
                }
            }
        } else {
            return map;
        }

        return map;
    }

    /**
     * 主要是绑定所有正文在一起时返回其对应的主题
     * @param recordIds String 同一行的正文逗号分隔
     * @return String 同一行的所有正文对应的主题显示在同一行
     */
    public static String getDocumentSubjectByRecordId(String recordIds) {
        // Returns the subjects of the given comma-separated document record ids, each followed by
        // a newline, for display in a textarea. Null or empty input returns "" without a query.
        String recordIdsCon = "";
        String vc_content = "";
        String strSql = "";
        if (recordIds == null || "".equals(recordIds)) {
            return "";
        }

        String[] recordIdArr = recordIds.split(",");

        // Empty parts are skipped and the rest are quoted and escaped. Input "12,,15" becomes
        // '12','15', after the trailing comma is removed below.
        for (int i = 0; i < recordIdArr.length; i++) {
            if (!"".equals(recordIdArr[i])) {
                recordIdsCon = recordIdsCon + "'" + escapeSqlValue(recordIdArr[i]) + "'" + ",";
            }
        }

        if (recordIdsCon.endsWith(",")) {
            recordIdsCon = recordIdsCon.substring(0, recordIdsCon.length() - 1);
        }

        // Backticks around Subject are MySQL identifier quoting. The query has no ORDER BY, so
        // subjects appear in the order the database returns them, not in the order of the ids.
        strSql = "SELECT `Subject` FROM document WHERE RecordID in (" + recordIdsCon + ")";
        String[][] data = Manager.doQuery(strAppID, strSql);
        for (int i = 0; data != null && i < data.length; i++) {
            vc_content += data[i][0] + "\n";
        }

        return vc_content;
    }
}

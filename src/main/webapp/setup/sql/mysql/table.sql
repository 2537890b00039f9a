CREATE TABLE pub_user ( 
c_id VARCHAR(10) NOT NULL, 
vc_loginid VARCHAR(50) DEFAULT '', 
vc_password VARCHAR(255) DEFAULT '', 
vc_username VARCHAR(50) DEFAULT '', 
vc_usergroupid VARCHAR(10) DEFAULT '', 
vc_headship VARCHAR(50) DEFAULT '', 
vc_comptel VARCHAR(50) DEFAULT '', 
vc_compfax VARCHAR(50) DEFAULT '', 
vc_hometel VARCHAR(50) DEFAULT '', 
vc_mobile VARCHAR(50) DEFAULT '', 
vc_email VARCHAR(100) DEFAULT '', 
vc_qq VARCHAR(50) DEFAULT '', 
vc_msn VARCHAR(50) DEFAULT '', 
c_enable CHAR(1) DEFAULT '1', 
vc_ip VARCHAR(100) DEFAULT '', 
c_accesstime VARCHAR(19) DEFAULT '', 
n_loginfail INT NOT NULL DEFAULT 0, 
c_failtime VARCHAR(19) DEFAULT '', 
c_alertflag CHAR(1) DEFAULT '', 
n_alertinterval INT DEFAULT 1, 
vc_usertype VARCHAR(2) DEFAULT '0', 
i_defaultwebid INT DEFAULT 0, 
i_age INT DEFAULT 0, 
c_sex VARCHAR(4) DEFAULT '', 
vc_address VARCHAR(200) DEFAULT '', 
vc_post VARCHAR(100) DEFAULT '', 
vc_pwdquestion VARCHAR(200) DEFAULT '', 
vc_pwdanswer VARCHAR(200) DEFAULT '', 
c_createtime VARCHAR(19) DEFAULT '', 
vc_firstspell VARCHAR(50) DEFAULT '', 
vc_order VARCHAR(20) DEFAULT '', 
PRIMARY KEY (c_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_usergroup ( 
c_id VARCHAR(10) NOT NULL, 
vc_usergroupname VARCHAR(100) DEFAULT '', 
vc_usergroupspec VARCHAR(500) DEFAULT '', 
vc_parid VARCHAR(10) DEFAULT '', 
vc_extend01 VARCHAR(200) DEFAULT '', 
vc_order VARCHAR(20) DEFAULT '', 
vc_thirdsys_id VARCHAR(50) DEFAULT '', 
PRIMARY KEY (c_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_usergrange ( 
vc_userid VARCHAR(10) NOT NULL, 
vc_groupid VARCHAR(10) NOT NULL, 
PRIMARY KEY (vc_userid, vc_groupid) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_role ( 
c_id VARCHAR(10) NOT NULL, 
vc_rolename VARCHAR(100) DEFAULT '', 
vc_rolespec VARCHAR(500) DEFAULT '', 
c_default CHAR(1) DEFAULT '0', 
i_webid INT DEFAULT 0, 
c_type CHAR(1) DEFAULT '1', 
PRIMARY KEY (c_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_roledetail ( 
c_roleid VARCHAR(10) NOT NULL, 
vc_userorgroup VARCHAR(10) NOT NULL DEFAULT '', 
c_type CHAR(1) NOT NULL DEFAULT '0', 
PRIMARY KEY (c_roleid, vc_userorgroup, c_type) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_roleright ( 
c_roleid VARCHAR(10) NOT NULL, 
vc_modulerightid VARCHAR(20) NOT NULL, 
PRIMARY KEY (c_roleid, vc_modulerightid) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_roleright_def ( 
vc_modulerightid VARCHAR(20) NOT NULL, 
vc_parid VARCHAR(20) DEFAULT '0', 
vc_modulerightname VARCHAR(100) DEFAULT '', 
PRIMARY KEY (vc_modulerightid) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_usermenu ( 
vc_userid VARCHAR(10) NOT NULL, 
vc_menuid VARCHAR(20) NOT NULL, 
vc_menuname VARCHAR(100) DEFAULT '', 
vc_menuurl VARCHAR(255) DEFAULT '', 
c_grade CHAR(1) DEFAULT '2', 
i_order INT DEFAULT 0, 
vc_parentid VARCHAR(20) DEFAULT '0', 
c_enable CHAR(1) DEFAULT '1', 
n_visitnum INT DEFAULT 0, 
i_webid INT NOT NULL DEFAULT 1, 
PRIMARY KEY (vc_userid, vc_menuid, i_webid) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_groups ( 
c_id VARCHAR(10) NOT NULL, 
vc_groupname VARCHAR(100) DEFAULT '', 
vc_parid VARCHAR(10) DEFAULT '', 
i_order INT DEFAULT 0, 
c_createtime VARCHAR(19) DEFAULT '', 
vc_note VARCHAR(500) DEFAULT '', 
PRIMARY KEY (c_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE pub_user_groups ( 
c_userid VARCHAR(10) NOT NULL, 
c_groupsid VARCHAR(10) NOT NULL, 
PRIMARY KEY (c_userid, c_groupsid) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE picture ( 
i_id INT NOT NULL AUTO_INCREMENT, 
vc_name VARCHAR(255) DEFAULT '', 
vc_filename VARCHAR(255) DEFAULT '', 
b_trashed INT DEFAULT 0, 
vc_fileinfo VARCHAR(1000) DEFAULT '', 
vc_filesize VARCHAR(50) DEFAULT '', 
vc_filetype VARCHAR(50) DEFAULT '', 
vc_userid VARCHAR(50) DEFAULT '', 
i_typeid INT DEFAULT 0, 
c_time VARCHAR(19) DEFAULT '', 
i_webid INT DEFAULT 1, 
PRIMARY KEY (i_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE picturetype ( 
i_id INT NOT NULL AUTO_INCREMENT, 
vc_name VARCHAR(100) DEFAULT '', 
b_trashed INT DEFAULT 0, 
vc_typeinfo VARCHAR(500) DEFAULT '', 
vc_userid VARCHAR(50) DEFAULT '', 
i_webid INT DEFAULT 1, 
vc_username VARCHAR(100) DEFAULT '', 
c_time VARCHAR(19) DEFAULT '', 
PRIMARY KEY (i_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE attach ( 
i_id INT NOT NULL AUTO_INCREMENT, 
vc_name VARCHAR(255) DEFAULT '', 
vc_filename VARCHAR(255) DEFAULT '', 
b_trashed INT DEFAULT 0, 
vc_fileinfo VARCHAR(1000) DEFAULT '', 
vc_filesize VARCHAR(50) DEFAULT '', 
vc_filetype VARCHAR(50) DEFAULT '', 
vc_userid VARCHAR(50) DEFAULT '', 
i_typeid INT DEFAULT 0, 
c_time VARCHAR(19) DEFAULT '', 
i_webid INT DEFAULT 1, 
PRIMARY KEY (i_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE attachtype ( 
i_id INT NOT NULL AUTO_INCREMENT, 
vc_name VARCHAR(100) DEFAULT '', 
b_trashed INT DEFAULT 0, 
vc_typeinfo VARCHAR(500) DEFAULT '', 
vc_userid VARCHAR(50) DEFAULT '', 
i_webid INT DEFAULT 1, 
vc_username VARCHAR(100) DEFAULT '', 
c_time VARCHAR(19) DEFAULT '', 
PRIMARY KEY (i_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_apply ( 
vc_id VARCHAR(36) NOT NULL, 
vc_flowcode VARCHAR(10) DEFAULT '', 
vc_applyname VARCHAR(255) DEFAULT '', 
vc_applyuserid VARCHAR(50) DEFAULT '', 
dt_starttime VARCHAR(19) DEFAULT '', 
dt_endtime VARCHAR(19) DEFAULT '', 
i_currentnode INT DEFAULT 0, 
vc_handleid VARCHAR(36) DEFAULT '', 
dt_submittime VARCHAR(19) DEFAULT '', 
vc_nodeuser TEXT, 
i_result INT DEFAULT 0, 
i_state INT DEFAULT 0, 
vc_content TEXT, 
vc_reportid VARCHAR(36) DEFAULT '', 
b_public INT DEFAULT 0, 
b_top INT DEFAULT 0, 
b_del INT DEFAULT 0, 
dt_deltime VARCHAR(19) DEFAULT '', 
vc_delerid VARCHAR(50) DEFAULT '', 
b_ontime INT DEFAULT 0, 
vc_opinion TEXT, 
vc_handleuser VARCHAR(2000) NOT NULL DEFAULT '0', 
i_pigeonhole INT DEFAULT 0, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_nodehandle ( 
vc_id VARCHAR(36) NOT NULL, 
vc_applyid VARCHAR(36) DEFAULT '', 
i_nodecode INT DEFAULT 0, 
vc_user TEXT, 
i_relation INT DEFAULT 1, 
dt_begintime VARCHAR(19) DEFAULT '', 
dt_planendtime VARCHAR(19) DEFAULT '', 
dt_endtime VARCHAR(19) DEFAULT '', 
i_state INT DEFAULT 0, 
i_mode INT DEFAULT 0, 
b_ontime INT DEFAULT 0, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_step ( 
vc_id VARCHAR(36) NOT NULL, 
vc_applyid VARCHAR(36) DEFAULT '', 
vc_nodehandleid VARCHAR(36) DEFAULT '', 
i_nodecode INT DEFAULT 0, 
vc_handlerid VARCHAR(50) DEFAULT '', 
dt_handletime VARCHAR(19) DEFAULT '', 
dt_readtime VARCHAR(19) DEFAULT '', 
i_mode INT DEFAULT 0, 
vc_opinion TEXT, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_instancenode ( 
vc_flowcode VARCHAR(10) DEFAULT '', 
vc_applyid VARCHAR(36) NOT NULL, 
i_nodecode INT NOT NULL, 
vc_nodename VARCHAR(100) DEFAULT '', 
i_nodetype INT DEFAULT 0, 
vc_linecode VARCHAR(500) DEFAULT '', 
i_usertype INT DEFAULT 0, 
vc_user TEXT, 
i_relation INT DEFAULT 1, 
b_agree INT DEFAULT 0, 
b_change INT DEFAULT 0, 
b_return INT DEFAULT 0, 
b_skip INT DEFAULT 0, 
b_end INT DEFAULT 0, 
b_read INT DEFAULT 0, 
i_changeusertype INT DEFAULT 0, 
i_limittime INT DEFAULT 0, 
i_timeunit INT DEFAULT 1, 
vc_spec VARCHAR(255) DEFAULT '', 
vc_before_url VARCHAR(1000) DEFAULT '', 
vc_after_url VARCHAR(1000) DEFAULT '', 
vc_childflowcode VARCHAR(10) DEFAULT '', 
b_before_impact INT DEFAULT 0, 
b_after_impact INT DEFAULT 0, 
PRIMARY KEY (vc_applyid, i_nodecode) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_instanceline ( 
vc_flowcode VARCHAR(10) DEFAULT '', 
i_linecode INT NOT NULL, 
vc_applyid VARCHAR(36) NOT NULL, 
vc_linename VARCHAR(100) DEFAULT '', 
i_startnode INT DEFAULT 0, 
i_endnode INT DEFAULT 0, 
vc_condition VARCHAR(1000) DEFAULT '', 
i_order INT DEFAULT 0, 
PRIMARY KEY (vc_applyid, i_linecode) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_message ( 
vc_id VARCHAR(36) NOT NULL, 
vc_senderid VARCHAR(50) DEFAULT '', 
vc_accepterid VARCHAR(50) DEFAULT '', 
vc_mobilephone VARCHAR(50) DEFAULT '', 
vc_email VARCHAR(100) DEFAULT '', 
dt_sendtime VARCHAR(19) DEFAULT '', 
i_type INT DEFAULT 0, 
vc_content TEXT, 
b_hint INT DEFAULT 0, 
b_read INT DEFAULT 0, 
i_sendertype INT DEFAULT 0, 
vc_applyid VARCHAR(36) DEFAULT '', 
vc_link VARCHAR(500) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_hurry ( 
vc_id VARCHAR(36) NOT NULL, 
vc_applyid VARCHAR(36) DEFAULT '', 
vc_nodehandleid VARCHAR(36) DEFAULT '', 
vc_requestuserid VARCHAR(50) DEFAULT '', 
dt_requesttime VARCHAR(19) DEFAULT '', 
vc_requestcontent TEXT, 
vc_responseuserid VARCHAR(50) DEFAULT '', 
dt_responsetime VARCHAR(19) DEFAULT '', 
vc_responsecontent TEXT, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_read ( 
vc_id VARCHAR(36) NOT NULL, 
vc_applyid VARCHAR(36) DEFAULT '', 
vc_nodehandleid VARCHAR(36) DEFAULT '', 
vc_requestuserid VARCHAR(50) DEFAULT '', 
dt_requesttime VARCHAR(19) DEFAULT '', 
vc_requestcontent TEXT, 
vc_responseuserid VARCHAR(50) DEFAULT '', 
dt_responsetime VARCHAR(19) DEFAULT '', 
vc_responsecontent TEXT, 
b_read INT DEFAULT 0, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_commission ( 
vc_id VARCHAR(36) NOT NULL, 
vc_clientid VARCHAR(50) DEFAULT '', 
vc_trusteeid VARCHAR(50) DEFAULT '', 
dt_begintime VARCHAR(19) DEFAULT '', 
dt_endtime VARCHAR(19) DEFAULT '', 
b_valid INT DEFAULT 1, 
vc_flowcode VARCHAR(10) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_model ( 
vc_code VARCHAR(10) NOT NULL, 
vc_modelname VARCHAR(255) DEFAULT '', 
vc_createrid VARCHAR(50) DEFAULT '', 
dt_createtime VARCHAR(19) DEFAULT '', 
vc_admin TEXT, 
vc_user TEXT, 
vc_hurryuser TEXT, 
b_valid INT DEFAULT 1, 
b_child INT DEFAULT 0, 
vc_spec VARCHAR(1000) DEFAULT '', 
vc_classid VARCHAR(10) DEFAULT '', 
PRIMARY KEY (vc_code) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_model_class ( 
vc_id VARCHAR(10) NOT NULL, 
vc_classname VARCHAR(100) DEFAULT '', 
vc_spec VARCHAR(500) DEFAULT '', 
vc_parid VARCHAR(10) DEFAULT '0', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_model_node ( 
vc_flowcode VARCHAR(10) NOT NULL, 
i_nodecode INT NOT NULL, 
vc_nodename VARCHAR(100) DEFAULT '', 
i_nodetype INT DEFAULT 0, 
vc_linecode VARCHAR(500) DEFAULT '', 
i_usertype INT DEFAULT 0, 
vc_user TEXT, 
i_relation INT DEFAULT 1, 
b_agree INT DEFAULT 0, 
b_change INT DEFAULT 0, 
b_return INT DEFAULT 0, 
b_skip INT DEFAULT 0, 
b_end INT DEFAULT 0, 
b_read INT DEFAULT 0, 
i_changeusertype INT DEFAULT 0, 
i_limittime INT DEFAULT 0, 
i_timeunit INT DEFAULT 1, 
vc_spec VARCHAR(255) DEFAULT '', 
vc_before_url VARCHAR(1000) DEFAULT '', 
vc_after_url VARCHAR(1000) DEFAULT '', 
vc_childflowcode VARCHAR(10) DEFAULT '', 
b_before_impact INT DEFAULT 0, 
b_after_impact INT DEFAULT 0, 
i_nodex INT DEFAULT 0, 
i_nodey INT DEFAULT 0, 
PRIMARY KEY (vc_flowcode, i_nodecode) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_model_line ( 
vc_flowcode VARCHAR(10) NOT NULL, 
i_linecode INT NOT NULL, 
vc_linename VARCHAR(100) DEFAULT '', 
i_startnode INT DEFAULT 0, 
i_endnode INT DEFAULT 0, 
vc_condition VARCHAR(1000) DEFAULT '', 
i_order INT DEFAULT 0, 
PRIMARY KEY (vc_flowcode, i_linecode) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_params ( 
i_type INT NOT NULL DEFAULT 0, 
i_key INT NOT NULL DEFAULT 0, 
vc_value VARCHAR(2000) DEFAULT '', 
vc_spec VARCHAR(2000) DEFAULT '', 
KEY idx_flow_params (i_type, i_key) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_model_drafts ( 
vc_id VARCHAR(10) NOT NULL, 
vc_code_md VARCHAR(10) DEFAULT '', 
vc_modelname VARCHAR(255) DEFAULT '', 
vc_createrid VARCHAR(50) DEFAULT '', 
dt_createtime VARCHAR(19) DEFAULT '', 
vc_user TEXT, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_report ( 
vc_id VARCHAR(36) NOT NULL, 
vc_name VARCHAR(255) DEFAULT '', 
dt_createtime VARCHAR(19) DEFAULT '', 
vc_comment VARCHAR(1000) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_model_report ( 
vc_id VARCHAR(36) NOT NULL, 
vc_code_md VARCHAR(10) DEFAULT '', 
vc_report_id VARCHAR(36) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportform ( 
vc_id VARCHAR(36) NOT NULL, 
b_start_flag INT DEFAULT 0, 
dt_define_time VARCHAR(19) DEFAULT '', 
dt_refer_flag INT DEFAULT 0, 
vc_content MEDIUMTEXT, 
vc_report_id VARCHAR(36) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportformfield ( 
vc_id VARCHAR(36) NOT NULL, 
vc_name VARCHAR(255) DEFAULT '', 
i_type INT DEFAULT 0, 
i_text_length INT DEFAULT 0, 
i_textarea_rows INT DEFAULT 0, 
i_textarea_cols INT DEFAULT 0, 
vc_datetime_type VARCHAR(50) DEFAULT '', 
i_usertype INT DEFAULT 0, 
vc_user TEXT, 
vc_form_id VARCHAR(36) DEFAULT '', 
vc_bind_dic_typetablename VARCHAR(100) DEFAULT '', 
vc_bind_dic_typecolname VARCHAR(100) DEFAULT '', 
vc_bind_dic_typecolvalue VARCHAR(255) DEFAULT '', 
vc_bind_dic_keyvaluetablename VARCHAR(100) DEFAULT '', 
vc_bind_dic_keyvaluecolname VARCHAR(100) DEFAULT '', 
vc_bind_dic_key VARCHAR(100) DEFAULT '', 
vc_bind_dic_value VARCHAR(100) DEFAULT '', 
i_hidden INT DEFAULT 0, 
vc_text_width VARCHAR(20) DEFAULT '', 
vc_default_value VARCHAR(500) DEFAULT '', 
i_readonly INT DEFAULT 0, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportformfieldv ( 
vc_id VARCHAR(36) NOT NULL, 
vc_rff_id VARCHAR(36) DEFAULT '', 
vc_apply_id VARCHAR(36) DEFAULT '', 
vc_char_value TEXT, 
vc_blob_value TEXT, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportformfieldv_d ( 
vc_id VARCHAR(36) NOT NULL, 
vc_rff_id VARCHAR(36) DEFAULT '', 
vc_drafts_id VARCHAR(36) DEFAULT '', 
vc_char_value TEXT, 
vc_blob_value TEXT, 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportff_file ( 
vc_id VARCHAR(36) NOT NULL, 
vc_oldname VARCHAR(255) DEFAULT '', 
vc_newname VARCHAR(255) DEFAULT '', 
vc_year VARCHAR(4) DEFAULT '', 
vc_month VARCHAR(2) DEFAULT '', 
vc_day VARCHAR(2) DEFAULT '', 
vc_type VARCHAR(50) DEFAULT '', 
vc_size INT DEFAULT 0, 
vc_apply_id VARCHAR(36) DEFAULT '', 
vc_rff_id VARCHAR(36) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportff_file_drf ( 
vc_id VARCHAR(36) NOT NULL, 
vc_oldname VARCHAR(255) DEFAULT '', 
vc_newname VARCHAR(255) DEFAULT '', 
vc_year VARCHAR(4) DEFAULT '', 
vc_month VARCHAR(2) DEFAULT '', 
vc_day VARCHAR(2) DEFAULT '', 
vc_type VARCHAR(50) DEFAULT '', 
vc_size INT DEFAULT 0, 
vc_drafts_id VARCHAR(36) DEFAULT '', 
vc_rff_id VARCHAR(36) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportff_sta ( 
vc_id VARCHAR(36) NOT NULL, 
vc_form_id VARCHAR(36) DEFAULT '', 
vc_condition TEXT, 
vc_userid VARCHAR(50) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE flow_reportff_sign ( 
vc_id VARCHAR(36) NOT NULL, 
vc_apply_id VARCHAR(36) DEFAULT '', 
PRIMARY KEY (vc_id) 
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4; 
 
CREATE TABLE his_flow_apply ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_apply WHERE 1=0; 
CREATE TABLE his_flow_nodehandle ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_nodehandle WHERE 1=0; 
CREATE TABLE his_flow_step ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_step WHERE 1=0; 
CREATE TABLE his_flow_instancenode ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_instancenode WHERE 1=0; 
CREATE TABLE his_flow_instanceline ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_instanceline WHERE 1=0; 
CREATE TABLE his_flow_read ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_read WHERE 1=0; 
CREATE TABLE his_flow_hurry ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_hurry WHERE 1=0; 
CREATE TABLE his_flow_message ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_message WHERE 1=0; 
CREATE TABLE his_flow_reportformfieldv ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_reportformfieldv WHERE 1=0; 
CREATE TABLE his_flow_reportff_file ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_reportff_file WHERE 1=0; 
CREATE TABLE his_flow_reportff_sign ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 AS SELECT * FROM flow_reportff_sign WHERE 1=0; 

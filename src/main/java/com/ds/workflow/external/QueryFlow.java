/*
 * Answers workflow queries over applications, nodes, steps, users, commissions and messages, and
 * offers one message delete. Most public methods fill a probe entity, hand it to a new
 * BasicFlowLogic or CommonFlowLogic, and on any exception log through LogWriter and return an
 * empty list, null or false; getUserInfo, getRole and getModel rethrow instead. Commission and
 * message methods build SQL text themselves, escape quotes with escapeSql and run it through
 * Manager against dbname. Private recursive helpers walk the node graph from an application's
 * current node to collect every successor or predecessor, and getNodeUser merges step, handle,
 * instance-node and model-node data into an operator string that convertOperaters turns into a
 * list.
 */
package com.ds.workflow.external;

import com.ds.common.log.LogWriter;
import com.ds.common.util.Convert;
import com.ds.sys.SysInit;
import com.ds.workflow.dblib.Manager;
import com.ds.workflow.engine.BasicFlowLogic;
import com.ds.workflow.engine.CommonFlowLogic;
import com.ds.workflow.entity.ApplyEntity;
import com.ds.workflow.entity.CommissionEntity;
import com.ds.workflow.entity.GroupEntity;
import com.ds.workflow.entity.HurryEntity;
import com.ds.workflow.entity.InstanceNodeEntity;
import com.ds.workflow.entity.MessageEntity;
import com.ds.workflow.entity.ModelEntity;
import com.ds.workflow.entity.ModelNodeEntity;
import com.ds.workflow.entity.NodeHandleEntity;
import com.ds.workflow.entity.OperaterEntity;
import com.ds.workflow.entity.ReadEntity;
import com.ds.workflow.entity.StepEntity;
import com.ds.workflow.entity.UserEntity;

import java.util.ArrayList;
import java.util.HashSet;

public class QueryFlow {

	/**
	 * Copied from SysInit.dbname when the instance is built, so a later change to SysInit.dbname
	 * does not reach existing instances; every Manager call in this class uses it.
	 */
	private String dbname = SysInit.dbname;
    
    public static String strpath = "";

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so a value stays inside its quoted SQL literal, e.g. O'Neil
        // becomes O''Neil; callers check for null before calling, because replace on null would
        // throw.
        return value.replace("'", "''");
    }

    public ArrayList getNode(String flowcode,int nodecode,String applyid){
        try {
               // Null or empty flowcode returns null, not an empty list, unlike the catch path. An
               // empty applyid reads the model node instead of the instance node.
               if(flowcode==null||flowcode.equals(""))return null;
               ArrayList al = new ArrayList();
               BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
               if(applyid!=null&&!"".equals(applyid)){
                    InstanceNodeEntity instanceNodeEntity = new InstanceNodeEntity();
                    instanceNodeEntity.setVc_flowcode(flowcode);
                    instanceNodeEntity.setI_nodecode(nodecode);
                    instanceNodeEntity.setVc_applyid(applyid);
                    al = basicFlowLogic.getInstanceNode(instanceNodeEntity);
                  }else{
                        ModelNodeEntity modelNodeEntity = new ModelNodeEntity();
                        modelNodeEntity.setVc_flowcode(flowcode);
                        modelNodeEntity.setI_nodecode(nodecode);
                        al = basicFlowLogic.getModelNode(modelNodeEntity);

               }
           return al;            
        } catch (Exception e) {
            LogWriter.error("QueryFlow getNode Error:"+e, QueryFlow.class);
            return new ArrayList();
        }
    }

    public  ArrayList getAllNode(ModelNodeEntity modelNodeEntity){
        ArrayList al = new ArrayList();
        BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
        try {
               // The caller's probe is passed unchanged, so whichever of its fields BasicFlowLogic
               // filters on decides the result.
               al=  basicFlowLogic.getModelNode(modelNodeEntity);
        } catch (Exception e) {
        	LogWriter.error("QueryFlow getAllNode Error:"+e, QueryFlow.class);
            return new ArrayList();
        }
        return al;

    }

    public ArrayList getNextNode(String flowcode,int nodecode,String applyid){
        try {
               ArrayList al = new ArrayList();
               CommonFlowLogic flowLogic = new CommonFlowLogic();
               // Returns one level of successors only; the private recursive getNextNode calls
               // this method, so a lookup that fails at any depth adds an empty list instead of
               // ending the whole walk.
               al = flowLogic.getNextNode(flowcode,nodecode,applyid);
               return al;
        } catch (Exception e) {
            LogWriter.error("QueryFlow getNextNode Error:"+e, QueryFlow.class);
            return new ArrayList();
        }

    }
    public ArrayList getPreviousNode(String flowcode,int nodecode,String applyid){
        try {
               ArrayList al = new ArrayList();
               CommonFlowLogic commonFlowLogic = new CommonFlowLogic();
               // One level of predecessors; the recursive walk below calls CommonFlowLogic
               // directly rather than this wrapper, so its failures propagate.
               al = commonFlowLogic.getPreviousNode(flowcode,nodecode,applyid);
               return al;
        } catch (Exception e) {
        	LogWriter.error("QueryFlow getPreviousNode Error:"+e, QueryFlow.class);
            return new ArrayList();
        }

    }
    public ApplyEntity getApply(String applyid){
        try {
               ApplyEntity applyEntity = new ApplyEntity();
               ArrayList al = new ArrayList();
               BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
               applyEntity.setVc_id(applyid);
               al = basicFlowLogic.getApply(applyEntity);
               // Keeps the last matching row; with no rows the probe itself is returned, holding
               // only vc_id, so callers get a non-null entity whose other fields are defaults.
               for(int i=0;i<al.size();i++){
                   applyEntity = (ApplyEntity)al.get(i);
               }
            return applyEntity;
        } catch (Exception e) {
            LogWriter.error("QueryFlow getApply Error:"+e, QueryFlow.class);
            return  null;
        }

    }
    public ArrayList getProcessNode(String applyid){
        try {
            ArrayList al = new ArrayList();
            BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
            NodeHandleEntity nodeHandleEntity = new NodeHandleEntity();
            nodeHandleEntity.setVc_applyid(applyid);
            ArrayList al1 = basicFlowLogic.getNodeHandle(nodeHandleEntity);
            // Each handle record gets its own step list attached through setAl_step, which costs
            // one getStep query per record.
            for(int i=0;i<al1.size();i++){
            	nodeHandleEntity = (NodeHandleEntity)al1.get(i);
                StepEntity stepEntity = new StepEntity();
                stepEntity.setVc_nodehandleid(nodeHandleEntity.getVc_id());
                ArrayList al2 = basicFlowLogic.getStep(stepEntity);
                nodeHandleEntity.setAl_step(al2);
                al.add(nodeHandleEntity);
            }
            return al;
        } catch (Exception e) {
            LogWriter.error("QueryFlow getProcessNode Error:"+e,QueryFlow.class);
            return new ArrayList();
        }
    }


     /**
      * 根据applyid获取还未处理的节点
      * @param applyid String
      * @return ArrayList[InstanceNodeEntity]
      */

     public ArrayList getUnProcessNode(String applyid){

        try {
            ArrayList al = new ArrayList();
            BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
            ApplyEntity appEn = new ApplyEntity();

            appEn.setVc_id(applyid);

            al = basicFlowLogic.getApply(appEn);
            // An unknown applyid yields an empty list, not null.
            if(al==null||al.size()==0)return new ArrayList();

            appEn = (ApplyEntity)al.get(0);

            // State 1 skips the graph walk and returns an empty list; any other state collects
            // every node after the application's current node.
            if(appEn.getI_state()==1) al = new ArrayList();
            else{
                 int currentnode = appEn.getI_currentnode();
                 String flowcode = appEn.getVc_flowcode();
                 al = new ArrayList();
                 al = getNextNode(al,flowcode,currentnode,applyid);
            }
            return al;
        } catch (Exception e) {
             LogWriter.error("QueryFlow getUnProcessNode Error:"+e, QueryFlow.class);
            return new ArrayList();
        }
     }

     /**
      * 
      * 根据applyid获取step中接受退回指定步骤的nodehandleid虽然不一定退回但也算
      * @param applyid String
      * @return ArrayList[InstanceNodeEntity] instancenodeen没有初始化哟
      */
     public ArrayList  getReturnNode(String applyid){
        try {
            ArrayList al = new ArrayList();
            ArrayList al_ = new ArrayList();
            ArrayList al2 = new ArrayList();
            ApplyEntity appEn = new ApplyEntity();
            BasicFlowLogic basicFlowLogic = new BasicFlowLogic();

            int currentnode = 0;
            String flowcode = "";
            int nodecode = 0;

            // getApply returns null only after an exception; then flowcode stays "" and
            // currentnode 0, and the walk starts from that pair.
            appEn = getApply(applyid);
            if(appEn!=null){
              currentnode = appEn.getI_currentnode();
              flowcode=appEn.getVc_flowcode();
            }

            al_ = getPreviousNode(al_,flowcode,currentnode,applyid);

            // For each predecessor, the handle records of this application at that node are read,
            // and each record's applyid and nodecode drive an instance-node lookup whose result is
            // added to the list.
            for(int i=0;al_!=null&&i<al_.size();i++){
               nodecode = ((InstanceNodeEntity) al_.get(i)).getI_nodecode();

               NodeHandleEntity nodeHandleEntity = new NodeHandleEntity();
               nodeHandleEntity.setVc_applyid(applyid);
               nodeHandleEntity.setI_nodecode(nodecode);

               ArrayList all = basicFlowLogic.getNodeHandle(nodeHandleEntity);
               
               if(all!=null){
                   for (int j = 0; all!=null&&j < all.size(); j++) {
                      InstanceNodeEntity inodeEn = new InstanceNodeEntity();
                      inodeEn.setVc_applyid(((NodeHandleEntity) all.get(j)).
                                               getVc_applyid());
                      inodeEn.setI_nodecode(((NodeHandleEntity) all.get(j)).
                                               getI_nodecode());
                      al2 = basicFlowLogic.getInstanceNode(inodeEn);
                   }
                   al.addAll(al2);
               }
        }
        return al;
       } catch (Exception e) {
            LogWriter.error("QueryFlow getReturnNode Error:"+e, QueryFlow.class);
            return new ArrayList();
       }
     }

     /**
      * 获得当前节点所有前面的节点
      * @param al ArrayList
      * @param flowcode String
      * @param currentnode int
      * @throws Exception
      * @return ArrayList
      */
     private ArrayList getPreviousNode(ArrayList al,
                                       String flowcode,
                                       int currentnode,
                                       String applyid)throws Exception {
       // The start node is put on the path first, so a predecessor chain that loops back to the
       // start is not expanded.
       HashSet path = new HashSet();
       path.add(flowcode+"|"+currentnode);
       return getPreviousNode(al,flowcode,currentnode,applyid,path);
     }

     private ArrayList getPreviousNode(ArrayList al,
                                       String flowcode,
                                       int currentnode,
                                       String applyid,
                                       HashSet path)throws Exception {
       CommonFlowLogic comEn = new CommonFlowLogic();
       // Calls CommonFlowLogic directly, so an exception at any depth ends the whole walk and
       // reaches the caller's catch.
       ArrayList al_ = comEn.getPreviousNode(flowcode,currentnode,applyid);
            for (int i = 0; i < al_.size(); i++) {
               InstanceNodeEntity insnodeEn = (InstanceNodeEntity) al_.get(i);
               // Recursion stops at node type 1 or at a node already on the current path, so a
               // cycle is not followed again. Earlier ancestors land in the list ahead of the
               // direct predecessors, and duplicates are kept.
               String key = insnodeEn.getVc_flowcode()+"|"+insnodeEn.getI_nodecode();
               if(insnodeEn.getI_nodetype()!=1&&path.add(key)){
                //判断节点是否为起始节点
                   al=getPreviousNode(al, insnodeEn.getVc_flowcode(),insnodeEn.getI_nodecode(),applyid,path);
                   // Removing the key once its branch is done blocks only nodes on the current
                   // chain; a node also reached through another branch is expanded again there.
                   path.remove(key);
               }
            }
            // Each level is appended after its ancestors. Example: current N has predecessor B, B
            // has start node S (type 1): S is added inside B's call, then B, giving [S, B].
            al.addAll(al_);
       return al;
     }

     /**
      * 获得当前节点以后的所有节点
      * @param al ArrayList
      * @param flowcode String
      * @param currentnode int
      * @throws Exception
      * @return ArrayList
      */
     private ArrayList getNextNode(ArrayList al,
                                   String flowcode,
                                   int currentnode,
                                   String applyid)throws Exception {
       // Seeding the path with the start node keeps a loop back to it from being followed.
       HashSet path = new HashSet();
       path.add(flowcode+"|"+currentnode);
       return getNextNode(al,flowcode,currentnode,applyid,path);
     }

     private ArrayList getNextNode(ArrayList al,
                                   String flowcode,
                                   int currentnode,
                                   String applyid,
                                   HashSet path)throws Exception {

       // Uses the public wrapper, which returns an empty list on error, so a failing branch
       // contributes nothing and the walk continues.
       ArrayList al_ = getNextNode(flowcode,currentnode,applyid);

            for (int i = 0; i < al_.size(); i++) {
               InstanceNodeEntity insnodeEn = (InstanceNodeEntity) al_.get(i);

               // Recursion stops at node type 2 or at a node already on the current path, so a
               // cycle is not followed again. Deeper successors are appended before the direct
               // ones, and a node reachable by two paths appears twice.
               String key = insnodeEn.getVc_flowcode()+"|"+insnodeEn.getI_nodecode();
               if(insnodeEn.getI_nodetype()!=2&&path.add(key)){
               //判断节点是否为结束节点
               al=getNextNode(al, insnodeEn.getVc_flowcode(),insnodeEn.getI_nodecode(),applyid,path);
               // Dropping the key after its branch lets a node reached by a second branch be
               // expanded again; with A→B, A→C, B→D, C→D, D is walked under both B and C.
               path.remove(key);
               }
            }
            // Trace: N has successor B, B has successor E of type 2. E is not recursed and is
            // appended inside B's call, then B is appended, giving [E, B].
            al.addAll(al_);
       return al;
     }
     
    /**
     * 获取某步骤节点的操作用户
     * @param flowcode String
     * @param nodecode int
     * @param applyid String
     * @param handlerid String
     * @param b_handle boolean true指正在处理的节点
     * @param nodo boolean true 指需要过滤
     * @return ArrayList
     */
    public ArrayList getNodeUser(String flowcode,int nodecode,String applyid,String handlerid,boolean b_handle,boolean nodo) {
        try {
               ArrayList al = new ArrayList();
               BasicFlowLogic  basicFlowLogic = new BasicFlowLogic();
               CommonFlowLogic commonFlowLogic = new CommonFlowLogic();
               String nodeuser = "";
               int usertype=0;
               OperaterEntity operaterEntity = new OperaterEntity();
               // With an applyid the users come from live data: b_handle reads who handled steps
               // at the node, otherwise the current node reads handle records and any other node
               // reads its instance node.
               if(applyid!=null&&!"".equals(applyid)){

                    if(b_handle){
                        StepEntity stepEntity = new StepEntity();
                        stepEntity.setVc_applyid(applyid);
                        stepEntity.setI_nodecode(nodecode);
                        // The mode filter is passed as the text "0,1,4" and is interpreted by
                        // BasicFlowLogic.getStep.
                        stepEntity.setVc_mode("0,1,4");
                        ArrayList al1 = basicFlowLogic.getStep(stepEntity);
                        for (int i = 0; i < al1.size(); i++) {
                            StepEntity stepEn = (StepEntity)al1.get(i);
                            // Each handler becomes a U|-tagged entry with a leading comma, e.g.
                            // handlers u1 and u2 give ",U|u1,U|u2", and the first comma is then
                            // cut to "U|u1,U|u2".
                            nodeuser += ","+"U|"+stepEn.getVc_handlerid();
                        }
                        if(nodeuser.length()>0)
                        nodeuser = nodeuser.substring(1);
                        }else{

                               // If getApply returned null this throws, and the catch returns an
                               // empty list.
                               int currentnode = getApply(applyid).getI_currentnode();
                               if(currentnode==nodecode){
                                   NodeHandleEntity nodeHandleEn = new NodeHandleEntity();
                                   nodeHandleEn.setVc_applyid(applyid);
                                   nodeHandleEn.setI_nodecode(nodecode);

                                   // usertype stays 0 on this path, so the string built here is
                                   // passed straight to convertOperaters.
                                   ArrayList all = basicFlowLogic.getNodeHandle(nodeHandleEn);

                                   for (int i = 0; all != null&&i < all.size(); i++) {
                                       nodeHandleEn = (NodeHandleEntity) all.get(i);
                                       String nodeusers = nodeHandleEn.getVc_user();
                                       int mode = nodeHandleEn.getI_mode();
                                       int relation = nodeHandleEn.getI_relation();
                                             // With filtering, every user listed on the handle
                                             // record is checked against all steps recorded at
                                             // this node; the same getStep query is repeated for
                                             // each user.
                                             if(nodo){ //要过滤
                                                ArrayList list = commonFlowLogic.convertUsers(nodeusers);
                                                for (int j = 0;list!=null&&j < list.size() ; j++) {
                                                    StepEntity stepEntity = new StepEntity();
                                                    UserEntity userEn = (UserEntity)list.get(j);
                                                    String user = userEn.getVc_id();
                                                    stepEntity.setVc_applyid(applyid);
                                                    stepEntity.setI_nodecode(nodecode);
                                                    al = basicFlowLogic.getStep(stepEntity);
                                                    if(al.size()>0){
                                                        for (int k = 0; k < al.size(); k++) {
                                                            StepEntity stepEn = (StepEntity)al.get(k);
                                                            handlerid = stepEn.getVc_handlerid();
                                                            // Relation 2 adds a user only if no step handler
                                                            // matches. Steps [u2, u3] for user u1: no match at
                                                            // k=0, no match at k=1 which is the last index, so
                                                            // ",U|u1" is added.
                                                            if(relation==2){
                                                                if(handlerid.equals(user))break;
                                                                else if(k==al.size()-1) nodeuser +=  ","+"U|"+user;
                                                            }else if(relation==1){
                                                                      // Relation 1 adds each step handler met before a
                                                                      // match, and stops at the match only when the
                                                                      // record's mode is 1, 3 or 4. Steps [u2, u1], user
                                                                      // u1, mode 1: ",U|u2" is added, then the loop
                                                                      // breaks.
                                                                      if(handlerid.equals(user)&&(mode==1||mode==3||mode==4))break;
                                                                      else nodeuser += ","+"U|"+handlerid;
                                                                  }
                                                        }//for
                                                    }else nodeuser = ","+nodeusers;
                                                }//for
                                             }else{
                                                    // Without filtering each record's user string
                                                    // replaces the previous one, so the last handle
                                                    // record's users are kept.
                                                    nodeuser = ","+nodeusers;
                                                 }
                                            }
                                            // Cuts the leading comma; if nothing was added,
                                            // nodeuser is empty, substring(1) throws, and the
                                            // catch returns an empty list.
                                            nodeuser = nodeuser.substring(1);
                               }else{
                                        // A node other than the current one takes its users and
                                        // user type from the instance node of this application.
                                        InstanceNodeEntity inodeEn = new InstanceNodeEntity();
                                        inodeEn.setVc_flowcode(flowcode);
                                        inodeEn.setI_nodecode(nodecode);
                                        inodeEn.setVc_applyid(applyid);

                                        al = basicFlowLogic.getInstanceNode(inodeEn);
                                        if(al!=null&&al.size()>0){
                                            inodeEn = (InstanceNodeEntity)al.get(0);
                                            nodeuser = inodeEn.getVc_user();
                                            usertype = inodeEn.getI_usertype();
                                        }
                               }
                    }
               }//applyid != null
               // Without an applyid the model node supplies the users and user type, as no
               // application data exists.
               if(applyid==null||"".equals(applyid)){
                    ModelNodeEntity modelNodeEntity = new ModelNodeEntity();
                    modelNodeEntity.setVc_flowcode(flowcode);
                    modelNodeEntity.setI_nodecode(nodecode);
                    al = basicFlowLogic.getModelNode(modelNodeEntity);
                    if(al!=null&&al.size()>0){
                        modelNodeEntity = (ModelNodeEntity)al.get(0);
                        nodeuser = modelNodeEntity.getVc_user();
                        usertype = modelNodeEntity.getI_usertype();
                    }
               }
               // usertype为0时直接使用节点用户，否则由commonflowlogic的getnodeuser解析
               if(usertype==0) operaterEntity.setHandlername(nodeuser);
               else {
                      // A non-zero usertype discards the user string read above and has
                      // CommonFlowLogic resolve users from handlerid, the type and the
                      // application.
                      nodeuser = commonFlowLogic.getNodeUser(handlerid,usertype,applyid);
                      operaterEntity.setHandlername(nodeuser);
                    }
               // Both paths end in one operator string, which CommonFlowLogic expands into the
               // returned list.
               al = commonFlowLogic.convertOperaters(operaterEntity.getHandlername());

               return al;
        } catch (Exception e) {
        	LogWriter.error("QueryFlow getNodeUser Error:"+e, QueryFlow.class);
            return new ArrayList();
        }
    }

    /**
     * 获取转交范围
     * @param applyid String
     * @param nodecode int
     * @param handlerid String
     * @return ArrayList[GroupEntity]
     */
    public ArrayList getChangeUser(String applyid,
                                   int nodecode,
                                   String handlerid) {
       try {
            ArrayList al = new ArrayList();
            BasicFlowLogic basicFlowLogic = new BasicFlowLogic();
            InstanceNodeEntity instanceNodeEntity = new InstanceNodeEntity();
            instanceNodeEntity.setVc_applyid(applyid);
            instanceNodeEntity.setI_nodecode(nodecode);
            ArrayList alt = basicFlowLogic.getInstanceNode(instanceNodeEntity);
            ArrayList al1 = new ArrayList();
            // Only instance nodes with b_change equal to 1 contribute; i_changeusertype picks how
            // the candidate groups are found, and each group gets its user list attached.
            for (int i = 0; i < alt.size(); i++) {
                   InstanceNodeEntity instanceNodeEntity1 =
                           (InstanceNodeEntity) alt.get(i);
                   if (instanceNodeEntity1.getB_change() == 1) {
                       GroupEntity groupEntity = new GroupEntity();
                       UserEntity userEntity = new UserEntity();
                       if (instanceNodeEntity1.getI_changeusertype() == 0) {
                           // Type 0 calls getGroup with a group probe that has no field set.
                           al1 = basicFlowLogic.getGroup(groupEntity);
                           for (int j = 0; j < al1.size(); j++) {
                               GroupEntity groupEntity1 = (GroupEntity) al1.get(j
                                       );
                               // One UserEntity probe is reused, with its group id reset before
                               // each getUser call.
                               userEntity.setVc_usergroupid(groupEntity1.getVc_id());
                               groupEntity1.setUser_al(basicFlowLogic.getUser(
                                       userEntity));
                               al.add(groupEntity1);
                           }

                       }
                       if (instanceNodeEntity1.getI_changeusertype() == 1) {
                           // Type 1 treats handlerid itself as a group id and adds that group with
                           // its users.
                           groupEntity.setVc_id(handlerid);
                           al1.add(groupEntity);

                           for (int j = 0; j < al1.size(); j++) {
                               GroupEntity groupEntity1 = (GroupEntity) al1.get(j
                                       );
                               userEntity.setVc_usergroupid(groupEntity1.getVc_id());
                               groupEntity1.setUser_al(basicFlowLogic.getUser(
                                       userEntity));
                               al.add(groupEntity1);
                           }
                       }
                       if (instanceNodeEntity1.getI_changeusertype() == 2) {
                           // Type 2 selects the groups whose parent id is handlerid.
                           groupEntity.setVc_parid(handlerid);
                           al1 = basicFlowLogic.getGroup(groupEntity);
                           for (int j = 0; j < al1.size(); j++) {
                               GroupEntity groupEntity1 = (GroupEntity) al1.get(j
                                       );
                               userEntity.setVc_usergroupid(groupEntity1.getVc_id());
                               groupEntity1.setUser_al(basicFlowLogic.getUser(
                                       userEntity));
                               al.add(groupEntity1);

                           }
                       } //下级
                       if (instanceNodeEntity1.getI_changeusertype() == 3) {
                           // Type 3 looks up the group whose id is handlerid.
                           groupEntity.setVc_id(handlerid);
                           al1 = basicFlowLogic.getGroup(groupEntity);
                           for (int j = 0; j < al1.size(); j++) {
                               GroupEntity groupEntity1 = (GroupEntity) al1.get(j
                                       );
                               userEntity.setVc_usergroupid(groupEntity1.getVc_id());
                               groupEntity1.setUser_al(basicFlowLogic.getUser(
                                       userEntity));
                               al.add(groupEntity1);

                           }
                       }
                   }
            }

            return al;

        } catch (Exception e) {
            LogWriter.error("QueryFlow getChangeUser Error:"+e, QueryFlow.class);
            return new ArrayList();
        }
    }

     /**
      * 获得申请能提醒的方式
      * @param hurryEntity 对象赋申请id
      * @return ArrayList[HurryEntity]
      */
    public ArrayList getHurryInfo(HurryEntity hurryEntity){
          try {
              ArrayList al = new ArrayList();
              BasicFlowLogic  basicFlowLogic = new BasicFlowLogic();
              // The probe is passed unchanged; its set fields decide which hurry records match.
              al =basicFlowLogic.getHurry(hurryEntity);
              return al;
          } catch (Exception e) {
              LogWriter.error("QueryFlow getHurryInfo Error:"+e, QueryFlow.class);
              return new ArrayList();
          }
    }
    public ArrayList getReadInfo(ReadEntity readEntity){
          try {
              ArrayList al = new ArrayList();
              BasicFlowLogic  basicFlowLogic = new BasicFlowLogic();
              // The probe is passed unchanged to BasicFlowLogic.getRead.
              al =basicFlowLogic.getRead(readEntity);

              return al;
          } catch (Exception e) {
              LogWriter.error("QueryFlow getReadInfo Error:"+e, QueryFlow.class);
              return new ArrayList();
          }
    }

    public ArrayList getStepInfo(StepEntity stepEn){
          try {
              ArrayList al = new ArrayList();
              BasicFlowLogic  basicFlowLogic = new BasicFlowLogic();
              // The probe is passed unchanged to BasicFlowLogic.getStep.
              al =basicFlowLogic.getStep(stepEn);
              return al;
          } catch (Exception e) {
              LogWriter.error("QueryFlow getStepInfo Error:"+e, QueryFlow.class);
              return new ArrayList();
          }
    }
    public ArrayList getCommissionInfo(CommissionEntity comEn){
          try {
              ArrayList al = new ArrayList();
              // WHERE 1=1 lets every optional filter be appended as " AND ..." whatever its
              // position; a null or empty field adds no filter.
              String strSql = "SELECT vc_id,vc_clientid,vc_trusteeid,dt_begintime,dt_endtime,b_valid,vc_flowcode FROM flow_commission WHERE 1=1";
              if (comEn.getVc_id() != null && !"".equals(comEn.getVc_id())) {
                  strSql +=" AND vc_id='"+escapeSql(comEn.getVc_id())+"'";
              }
              if (comEn.getVc_clientid() != null && !"".equals(comEn.getVc_clientid())) {
                   strSql +=" AND vc_clientid='"+escapeSql(comEn.getVc_clientid())+"'";
              }
              if (comEn.getVc_trusteeid() != null && !"".equals(comEn.getVc_trusteeid())) {
                   strSql +=" AND vc_trusteeid='"+escapeSql(comEn.getVc_trusteeid())+"'";
              }
              if (comEn.getDt_begintime() != null && !"".equals(comEn.getDt_begintime())) {
                   strSql +=" AND dt_begintime='"+escapeSql(comEn.getDt_begintime())+"'";
              }
              if (comEn.getDt_endtime() != null && !"".equals(comEn.getDt_endtime())) {
                   strSql +=" AND dt_endtime='"+escapeSql(comEn.getDt_endtime())+"'";
              }
              // Newest start time first, as ordered by the database on dt_begintime.
              strSql +=" ORDER BY dt_begintime desc";
              
              String[][] data = Manager.doQuery(dbname, strSql);
              // Column indexes follow the SELECT list: 0 vc_id through 6 vc_flowcode; b_valid is
              // converted from text to int.
              for(int i=0;i<data.length;i++){
                  // The parameter is reused for each new row entity; the caller's object is not
                  // changed.
                  comEn = new CommissionEntity();
                  comEn.setVc_id(data[i][0]);
                  comEn.setVc_clientid(data[i][1]);
                  comEn.setVc_trusteeid(data[i][2]);
                  comEn.setDt_begintime(data[i][3]);
                  comEn.setDt_endtime(data[i][4]);
                  comEn.setB_valid(com.ds.common.util.Convert.getStringValueInt(data[i][5]));
                  comEn.setVc_flowcode(data[i][6]);
                  
                  al.add(comEn);
              }
              return al;
          } catch (Exception e) {
              LogWriter.error("QueryFlow getCommissionInfo Error:"+e, QueryFlow.class);
              return new ArrayList();
          }
    }
    public ArrayList getMsgInfo(MessageEntity messageEntity){
        try {
            ArrayList al = new ArrayList();
            String strSql = "SELECT vc_id,vc_senderid,vc_accepterid,vc_mobilephone,vc_email,dt_sendtime,i_type,vc_content,b_hint,b_read,vc_link,vc_applyid,i_sendertype FROM flow_message WHERE 1=1";
            
            if (messageEntity.getVc_id() != null && !"".equals(messageEntity.getVc_id())) {
                strSql += " AND vc_id = '" + escapeSql(messageEntity.getVc_id()) + "'";
            }
            if (messageEntity.getVc_accepterid() != null && !"".equals(messageEntity.getVc_accepterid())) {
                strSql +=" AND vc_accepterid = '"+escapeSql(messageEntity.getVc_accepterid())+"'";
            }
            if (messageEntity.getVc_senderid() != null && !"".equals(messageEntity.getVc_senderid())) {
                strSql +=" AND vc_senderid = '"+escapeSql(messageEntity.getVc_senderid())+"'";
            }
            // Only 0 or 1 filters on b_hint; any other value, e.g. -1, leaves it out, and b_read
            // and i_sendertype (1 or 2) follow the same rule.
            if (messageEntity.getB_hint() == 0 || messageEntity.getB_hint() == 1) {
                strSql +=" AND b_hint = "+messageEntity.getB_hint()+"";
            }
            if (messageEntity.getB_read() == 0 || messageEntity.getB_read() == 1) {
                strSql +=" AND b_read = "+messageEntity.getB_read()+"";
            }
            if (messageEntity.getDt_sendtime()!= null && !"".equals(messageEntity.getDt_sendtime())) {
                strSql +=" AND dt_sendtime = '"+escapeSql(messageEntity.getDt_sendtime())+"'";
            }
            if (messageEntity.getVc_applyid()!= null && !"".equals(messageEntity.getVc_applyid())) {
                strSql +=" AND vc_applyid = '"+escapeSql(messageEntity.getVc_applyid())+"'";
            }
            if(messageEntity.getI_sendertype() == 1 || messageEntity.getI_sendertype() == 2){
                strSql +=" AND i_sendertype = "+messageEntity.getI_sendertype();
            }
            
            String[][] data = Manager.doQuery(dbname, strSql);

            // Indexes follow the SELECT list of thirteen columns, 0 vc_id to 12 i_sendertype;
            // i_type, b_hint, b_read and i_sendertype are converted to int.
            for(int i=0;i<data.length;i++){
                messageEntity = new MessageEntity();
                messageEntity.setVc_id(data[i][0]);
                messageEntity.setVc_senderid(data[i][1]);
                messageEntity.setVc_accepterid(data[i][2]);
                messageEntity.setVc_mobilephone(data[i][3]);
                messageEntity.setVc_email(data[i][4]);
                messageEntity.setDt_sendtime(data[i][5]);
                messageEntity.setI_type(Convert.getStringValueInt(data[i][6]));
                messageEntity.setVc_content(data[i][7]);
                messageEntity.setB_hint(Convert.getStringValueInt(data[i][8]));
                messageEntity.setB_read(Convert.getStringValueInt(data[i][9]));
                messageEntity.setVc_link(data[i][10]);
                messageEntity.setVc_applyid(data[i][11]);
                messageEntity.setI_sendertype(Convert.getStringValueInt(data[i][12]));
                
                al.add(messageEntity);
            }
           
            return al;
        } catch (Exception e) {
            LogWriter.error("QueryFlow getMsgInfo Error:"+e, QueryFlow.class);
            return new ArrayList();
        }
  }
    public boolean delMsgInfo(MessageEntity messageEntity){
        boolean b = false;
        try {
            // If no id field is set and b_read is neither 0 nor 1, the statement stays DELETE FROM
            // flow_message WHERE 1=1 and removes every message row.
            String strSql = "DELETE FROM flow_message WHERE 1=1";
            if (messageEntity.getVc_id() != null && !"".equals(messageEntity.getVc_id())) {
                strSql +=" AND vc_id = '"+escapeSql(messageEntity.getVc_id())+"'";
            }
            if (messageEntity.getVc_senderid() != null && !"".equals(messageEntity.getVc_senderid())) {
                strSql +=" AND vc_senderid = '"+escapeSql(messageEntity.getVc_senderid())+"'";
            }
            if (messageEntity.getVc_accepterid() != null && !"".equals(messageEntity.getVc_accepterid())) {
                strSql +=" AND vc_accepterid = '"+escapeSql(messageEntity.getVc_accepterid())+"'";
            }
            if (messageEntity.getB_read() == 0 || messageEntity.getB_read() == 1) {
                strSql +=" AND b_read = "+messageEntity.getB_read()+"";
            }
            // The result is whatever Manager.doExcute reports; an exception gives false.
            b = Manager.doExcute(dbname,strSql);
            
            return b;
          } catch (Exception e) {
        	  LogWriter.error("QueryFlow delMsgInfo Error:"+e, QueryFlow.class);
              return false;
        }
    }
    /**
    * 角色、用户、部门转换
    */
    public ArrayList convertOperaters(String operater)
    {
          try {
              ArrayList al = new ArrayList();
              CommonFlowLogic cBlf = new CommonFlowLogic();
              al = cBlf.convertOperaters(operater);
              return al;
          } catch (Exception e) {
              LogWriter.error("QueryFlow convertOperaters Error:"+e,QueryFlow.class);
              return new ArrayList();
          }

    }

  /**
   * convertUsers
   *
   * @param users String
   * @return ArrayList
   */
    public ArrayList convertUsers(String users)
    {
          try {
              ArrayList al = new ArrayList();
              CommonFlowLogic cBlf = new CommonFlowLogic();
              al = cBlf.convertUsers(users);
              return al;
          } catch (Exception e) {
              LogWriter.error("QueryFlow convertUsers Error:"+e,QueryFlow.class);
              return new ArrayList();
          }

    }


   public  UserEntity getUserInfo(String userid) throws Exception
   {
        // Unlike most methods here, the exception is logged and rethrown, so callers must handle
        // it.
        try {
              UserEntity userEn = new UserEntity();
              BasicFlowLogic bfBlf = new BasicFlowLogic();
              userEn = bfBlf.getUserInfo(userid);
              return userEn;
        } catch (Exception ex) {
             LogWriter.error("QueryFlow getUserInfo Error:"+ex,QueryFlow.class);
             throw ex;
        }

    }
     public  ArrayList getRole(String userid) throws Exception
     {
        try {
              ArrayList al = new ArrayList();
              BasicFlowLogic bfBlf = new BasicFlowLogic();
              al = bfBlf.getRole(userid);
              return al;
        } catch (Exception ex) {
             LogWriter.error("QueryFlow getRole Error:"+ex,QueryFlow.class);
             throw ex;
        }

      }
      public  ArrayList getModel(ModelEntity entity) throws Exception{
          // Defaults to models with b_valid 1.
          return  getModel(entity,1);
      }
      public  ArrayList getModel(ModelEntity entity,int bValid) throws Exception{
          try {
              BasicFlowLogic bfBlf = new BasicFlowLogic();
              // A negative bValid leaves the probe's own b_valid as set by the caller; 0 or more
              // overwrites it.
              if(bValid>=0 ) entity.setB_valid(bValid);
              return bfBlf.getModel(entity);
          } catch (Exception ex) {
              LogWriter.error("QueryFlow getModel error:"+ex,QueryFlow.class);
              throw ex;
          }
      }


    /**
     * 获取流程最后一步申请操作
     * @return StepEntity
     */
    public StepEntity getLastStepInfo(String applyid) {
       BasicFlowLogic bfBlf = new BasicFlowLogic();
       // Starts as the empty string so any non-empty handle time is greater and gets picked.
       String maxtime ="";
       StepEntity stepEn = new StepEntity();
       try {
           StepEntity stepEntity = new StepEntity();
           
           stepEntity.setVc_applyid(applyid);
           // Only steps with mode 5 are considered.
           stepEntity.setI_mode(5);
           ArrayList al = bfBlf.getStep(stepEntity);
           for(int i=0;al!=null&&i<al.size();i++){
             stepEntity = (StepEntity)al.get(i);
             String handletime = stepEntity.getDt_handletime();
             // The latest step is chosen by String.compareTo, so ordering is textual; a step with
             // a null handle time makes this throw and the method return null.
             if(handletime.compareTo(maxtime)>0){
               maxtime = handletime;
               stepEn = stepEntity;
             }
           }
         // With no mode-5 steps an empty StepEntity is returned, not null.
         return stepEn;
       }catch (Exception ex) {
           LogWriter.error("QueryFlow getLastStepInfo error:"+ex,QueryFlow.class);
           return null;
       }
    }

}

/*
 * Base class for database logic that either owns a DBTransaction, created lazily on the configured
 * database name, or borrows one passed in by a caller. The flag_dt field decides which case
 * applies. beginTransaction and commitTransaction act only on an owned transaction.
 * rollbackTransaction acts on whichever transaction is present, borrowed or owned.
 */
package com.ds.workflow.engine;

import com.ds.sys.SysInit;
import com.ds.workflow.dblib.DBTransaction;

public class DBLogic {
	protected DBTransaction dt = null;
    // 1 when the transaction was handed in from outside; begin/commit are then left to the caller
    protected int flag_dt = 0;
    
    private String dbName="1";
    
    public DBLogic() {
    	// Only the no-argument constructor reads the configured name, and only this path can later
    	// create its own transaction.
    	this.dbName = SysInit.dbname;
    }
    
	public DBLogic(DBTransaction dt) {
		// A null argument leaves dt null while flag_dt still becomes 1. beginTransaction then
		// creates nothing, and commitTransaction does nothing.
		if(dt!=null) this.dt = dt;
		this.flag_dt = 1;
	}
	
	protected void beginTransaction() throws Exception {
		try {
            if (this.flag_dt == 0) {
                // The transaction is created on the first begin only. Later begins reuse the same
                // object.
                if (this.dt == null)  this.dt= new DBTransaction(this.dbName);
                this.dt.beginTransaction();
            }
        }
        catch (Exception e) {
            throw e;
        }
	}
	
	protected void commitTransaction() throws Exception {
		try {
            if (this.flag_dt == 0 && this.dt != null) {
                this.dt.commitTransaction();
            }
		}
		 catch (Exception e) {
		        throw e;
		    }
	}

	protected void rollbackTransaction() throws Exception {
		try {
            if (this.dt != null) {
                this.dt.rollbackTransaction();
            }
		}
		 catch (Exception e) {
		        throw e;
		    }
	}

}

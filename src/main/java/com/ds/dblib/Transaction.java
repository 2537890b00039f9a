package com.ds.dblib;

import com.ds.dblib.core.DBTransaction;

/**
 * <p>
 * 事务处理类，对 core.DBTransaction 的简单封装（与 Query 封装 DBManager 相同）。
 * 
 * <pre>
 * Transaction tran = new Transaction(&quot;1&quot;);
 * if (tran.execute(sql)) tran.commit(); else tran.rollback();
 * </pre>
 */
public class Transaction extends DBTransaction {

	/**
	 * The name is passed unchanged to DBTransaction.
	 */
	public Transaction(String dbName) {
		super(dbName);
	}

	/**
	 * 提交事务，失败时回滚
	 * 
	 * @return 成功返回true
	 */
	public boolean commit() {
		// Returns exactly what commitTransaction reports.
		return commitTransaction();
	}

	/**
	 * 回滚事务
	 */
	public void rollback() {
		rollbackTransaction();
	}
}

package com.ds.util.uuid;

import java.util.UUID;

/**
 * UUID 生成器（单例），基于 java.util.UUID
 */
public class UUIDGenerator {

	/**
	 * The instance is created when the class loads, so getInstance needs no locking.
	 */
	private static final UUIDGenerator instance = new UUIDGenerator();

	private UUIDGenerator() {
	}

	public static UUIDGenerator getInstance() {
		return instance;
	}

	/**
	 * 生成随机 UUID，toString() 为 36 位带连字符的形式
	 * @return UUID
	 */
	public UUID generateRandomBasedUUID() {
		// Returns a new random UUID on every call.
		return UUID.randomUUID();
	}
}

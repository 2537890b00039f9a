/*
 * Returns a new random-based UUID string from UUIDGenerator on each call.
 */
package com.ds.workflow.util;

import com.ds.util.uuid.UUIDGenerator;

/**
 * uuid 工具类
 *
 */
public class Uuid {

    public static String getUUID() {
        String UUID1 = UUIDGenerator.getInstance().generateRandomBasedUUID().toString();

        return UUID1;
    }

}

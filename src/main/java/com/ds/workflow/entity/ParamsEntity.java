/*
 * Holds six values as a mutable record with no constructor. The four String fields start as null
 * and i_type and i_key start at 0; each getter returns what its setter last stored.
 */
package com.ds.workflow.entity;

public class ParamsEntity {
    private int i_type;
    private int i_key;
    private String vc_value;
    private String vc_spec;
    private String typevalue;
    private String keyvalue;

    public String getKeyvalue() {
        return keyvalue;
    }

    /**
     * Needs this. because the parameter has the same name as the field; without it the assignment
     * would only change the parameter.
     */
    public void setKeyvalue(String keyvalue) {
        this.keyvalue = keyvalue;
    }

    public String getTypevalue() {
        return typevalue;
    }

    public void setTypevalue(String typevalue) {
        this.typevalue = typevalue;
    }

    public int getI_key() {
        return i_key;
    }

    public void setI_key(int iKey) {
        i_key = iKey;
    }

    public int getI_type() {
        return i_type;
    }

    public void setI_type(int iType) {
        i_type = iType;
    }

    public String getVc_spec() {
        return vc_spec;
    }

    public void setVc_spec(String vcSpec) {
        vc_spec = vcSpec;
    }

    public String getVc_value() {
        return vc_value;
    }

    public void setVc_value(String vcValue) {
        vc_value = vcValue;
    }
}

package com.obvitix.audiocutter.model;

public class VizclKey {
    private String mainKey;
    private String encryptKey;
    private String cipherKey;
    private String dashTable;

    public String getCipherKey() {
        return cipherKey;
    }

    public String getDashTable() {
        return dashTable;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getMainKey() {
        return mainKey;
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public void setDashTable(String dashTable) {
        this.dashTable = dashTable;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setMainKey(String mainKey) {
        this.mainKey = mainKey;
    }
}

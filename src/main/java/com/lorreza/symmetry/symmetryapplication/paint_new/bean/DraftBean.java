/*
 * A plain holder for a draft's name, path and creation time, with one getter and one setter per
 * field and no checks, so unset strings stay null and the time stays 0.
 */
package com.lorreza.symmetry.symmetryapplication.paint_new.bean;

/**
 * 草稿本实体类
 */

public class DraftBean {
    private String draftName;
    private String draftPath;
    /**
     * Stored as a long. Its unit is not fixed here, so writers and readers must agree on it.
     */
    private long draftCreateTime;

    public String getDraftName() {
        return draftName;
    }

    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    public String getDraftPath() {
        return draftPath;
    }

    public void setDraftPath(String draftPath) {
        this.draftPath = draftPath;
    }

    public long getDraftCreateTime() {
        return draftCreateTime;
    }

    public void setDraftCreateTime(long draftCreateTime) {
        this.draftCreateTime = draftCreateTime;
    }
}

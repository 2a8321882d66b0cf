/*
 * Holds the metadata for one saved draft. The style and sub-style can be set directly or parsed
 * from an underscore-separated draft name.
 */
package com.lorreza.symmetry.symmetryapplication.bean;

public class DraftBean {
	private String draftName;
	private String draftPath;
	private int draftStyle;
	private int draftSubStyle=0;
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
	public int getDraftStyle() {
		return draftStyle;
	}
	public void setDraftStyle(int draftStyle) {
		this.draftStyle = draftStyle;
	}
	/**
	 * The second token becomes the style. With exactly four tokens the third becomes the
	 * sub-style; otherwise the sub-style is reset to 0. For example, "d_3_2_x" gives style 3 and
	 * sub-style 2, and "d_5_x" gives style 5 and sub-style 0. A name with fewer than two tokens
	 * changes nothing. A non-numeric token prints its exception and keeps any field already set.
	 */
	public void setDraftStyle(String draftName) {
		String str[]=draftName.split("_");
		if(str.length>=2) {
			try {
				this.draftStyle = Integer.parseInt(str[1]);
				if (str.length == 4) {
					this.draftSubStyle = Integer.parseInt(str[2]);
				} else {
					this.draftSubStyle = 0;
				}
			}catch (NumberFormatException  e){
				e.printStackTrace();
			}
		}
	}
	public int getDraftSubStyle() {
		return draftSubStyle;
	}
	public void setDraftSubStyle(int draftSubStyle) {
		this.draftSubStyle = draftSubStyle;
	}
	public long getDraftCreateTime() {
		return draftCreateTime;
	}
	public void setDraftCreateTime(long draftCreateTime) {
		this.draftCreateTime = draftCreateTime;
	}
	
	
}

package com.zenlato.i;

/**
 * Abstract base class for various records used by the application.
 */
public abstract class RecordBase {
	
	/**
	 * Fields are protected so subclasses can read them directly; rank has a setter but no getter
	 * here.
	 */
	protected int rank;
	protected String title;
	protected String summary;
	
	public final void setRank(int rank) {
		this.rank = rank;
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

}

package com.zenlato.i;

/**
 * 排行榜一行(DetailRecord)各项的颜色, 如 "#ff6666"; 按协议字段组命名, 同 ReportRecord 之于 ConfigRecord.
 */
public final class DetailInfo {
	private String changeExtra;
	private String changeNote;
	private String countNote;
	private String indexNote;
	private String levelExtra;
	private String levelNote;
	private String lotNote;
	private String priceRate;
	private String rateColor;
	private String scaleNote;
	private String snapshotAmount;
	private String snapshotChange;
	private String snapshotVolume;
	private String spreadAmount;
	private String spreadExtra;
	private String spreadVolume;
	private String tallyNote;
	private String turnoverExtra;
	private String turnoverNote;
	private String volumeExtra;
	private String volumeNote;
	private String weightNote;

	public final void setChangeExtra(String s) {
		this.changeExtra = s;
	}

	public final void setChangeNote(String s) {
		this.changeNote = s;
	}

	public final void setCountNote(String s) {
		this.countNote = s;
	}

	public final void setIndexNote(String s) {
		this.indexNote = s;
	}

	public final void setLevelExtra(String s) {
		this.levelExtra = s;
	}

	public final void setLevelNote(String s) {
		this.levelNote = s;
	}

	public final void setLotNote(String s) {
		this.lotNote = s;
	}

	public final void setPriceRate(String s) {
		this.priceRate = s;
	}

	public final void setRateColor(String s) {
		this.rateColor = s;
	}

	public final void setScaleNote(String s) {
		this.scaleNote = s;
	}

	public final void setSnapshotAmount(String s) {
		this.snapshotAmount = s;
	}

	public final void setSnapshotChange(String s) {
		this.snapshotChange = s;
	}

	public final void setSnapshotVolume(String s) {
		this.snapshotVolume = s;
	}

	public final void setSpreadAmount(String s) {
		this.spreadAmount = s;
	}

	public final void setSpreadExtra(String s) {
		this.spreadExtra = s;
	}

	public final void setSpreadVolume(String s) {
		this.spreadVolume = s;
	}

	public final void setTallyNote(String s) {
		this.tallyNote = s;
	}

	public final void setTurnoverExtra(String s) {
		this.turnoverExtra = s;
	}

	public final void setTurnoverNote(String s) {
		this.turnoverNote = s;
	}

	public final void setVolumeExtra(String s) {
		this.volumeExtra = s;
	}

	public final void setVolumeNote(String s) {
		this.volumeNote = s;
	}

	public final void setWeightNote(String s) {
		this.weightNote = s;
	}
}

/*
 * Holds one row of text values on top of the rank, title and summary kept by RecordBase: a
 * heading, a link to a DetailInfo object, and a set of descriptive string fields. Setters store
 * their argument unchanged and getters return the stored reference, so any field never set reads
 * as null. The record does no conversion of its own, so values such as prices or ratings stay text
 * exactly as the producer formatted them.
 */
package com.zenlato.i;

/**
 * A full record containing detailed information.
 */
public final class DetailRecord extends RecordBase {
	
	private String heading;
	/**
	 * The only non-string field; it holds whatever DetailInfo object was last passed to setInfo.
	 */
	private DetailInfo info;
	private String description;
	private String reference;
	
	private String subtitle;
	private String author;
	private String publisher;
	private String edition;
	private String isbn;
	private String language;
	private String pages;
	private String format;
	private String size;
	private String price;
	private String rating;
	private String category;
	private String genre;
	private String keywords;
	
	private String code;
	private String thumbnail;
	private String url;
	private String created;
	private String updated;
	private String version;
	private String notes;
	
	/**
	 * Stores the given reference without copying, so later changes made to that DetailInfo object
	 * are visible through this record.
	 */
	public final void setInfo(DetailInfo info) {
		this.info = info;
	}
	
	public final void setHeading(String heading) {
		this.heading = heading;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final void setReference(String reference) {
		this.reference = reference;
	}
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final void setCreated(String created) {
		this.created = created;
	}
	
	public final void setUpdated(String updated) {
		this.updated = updated;
	}
	
	public final void setVersion(String version) {
		this.version = version;
	}
	
	public final void setNotes(String notes) {
		this.notes = notes;
	}
	
	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public final String getSubtitle() {
		return this.subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public final String getAuthor() {
		return this.author;
	}

	public final void setAuthor(String s) {
		this.author = s;
	}
	
	public final String getPublisher() {
		return this.publisher;
	}

	public final void setPublisher(String s) {
		this.publisher = s;
	}
	
	public final String getEdition() {
		return this.edition;
	}

	public final void setEdition(String s) {
		this.edition = s;
	}
	
	public final String getIsbn() {
		return this.isbn;
	}

	public final void setIsbn(String s) {
		this.isbn = s;
	}
	
	public final String getLanguage() {
		return this.language;
	}

	public final void setLanguage(String s) {
		this.language = s;
	}
	
	public final String getPages() {
		return this.pages;
	}

	public final void setPages(String s) {
		this.pages = s;
	}
	
	public final String getFormat() {
		return this.format;
	}

	public final void setFormat(String s) {
		this.format = s;
	}
	
	public final String getSize() {
		return this.size;
	}

	public final void setSize(String s) {
		this.size = s;
	}
	
	public final String getPrice() {
		return this.price;
	}

	public final void setPrice(String s) {
		this.price = s;
	}
	
	public final String getRating() {
		return this.rating;
	}

	public final void setRating(String rating) {
		this.rating = rating;
	}
	
	public final String getCategory() {
		return this.category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setGenre(String genre) {
		this.genre = genre;
	}
	
	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	
	

	/**
	 * 作为排行榜的一行(StockProtocol.toRankRecords 写入)时: title 8 位代码, heading 最新价, price 涨跌幅,
	 * size 涨跌额, subtitle 昨收, author 今开, publisher 最高, edition 最低, rating 振幅, isbn 成交量(手),
	 * language 成交额(万元), pages 换手率, format 市盈率; info 为各项的颜色.
	 */
	public final String getHeading() {
		// Returns the text last stored by setHeading, or null if it was never set. When the row
		// comes from a ranking, this is a price kept as text, so sorting by it numerically
		// requires converting it first; comparing the strings directly would, for example, order
		// "9.50" after "10.20".
		return heading;
	}
}

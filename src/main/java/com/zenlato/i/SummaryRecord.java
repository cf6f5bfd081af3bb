/*
 * Holds four address-like text values on top of RecordBase's rank, title and summary. Because
 * RecordBase does not implement Serializable, Java serialization writes only region, city, postal
 * and street, and rank, title and summary come back as 0 and null after deserialization.
 */
package com.zenlato.i;

import java.io.Serializable;

/**
 * A serializable summary record.
 * 
 */
public final class SummaryRecord extends RecordBase implements Serializable {
	

	private String region;
	private String city;
	private String postal;
	private String street;

	public final String getRegion() {
		return this.region;
	}
	public final void setRegion(String s) {
		this.region = s;
	}
	
	public final String getPostal() {
		return this.postal;
	}
	public final void setPostal(String p) {
		this.postal = p;
	}
	
	public final String getCity() {
		return this.city;
	}
	public final void setCity(String c) {
		this.city = c;
	}
	
	public final String getStreet() {
		return this.street;
	}
	public final void setStreet(String s) {
		this.street = s;
	}
	

}

/*
 * Holds one row of text values on top of the rank, title and summary kept by RecordBase, plus a
 * link to a ReportRecord whose getters return one color per display item. There is no constructor,
 * so every field starts as null. Each setter stores its argument as given, with no check, trim or
 * parse, so numbers such as prices stay text and any formatting has to happen before the setter is
 * called. Some fields are read back under a second name: scope through getCode, and lane, tag and
 * sku through the sell-price getters at the end of the class. Renaming one of those fields
 * therefore means updating its getter too.
 */
package com.zenlato.i;

/**
 * A record of string values together with a linked {@link ReportRecord}.
 */
public final class ConfigRecord extends RecordBase {
	
	/**
	 * Has no getter of its own; it is read back only through getCode.
	 */
	private String scope;
	/**
	 * The only non-string field; setHandle and getHandle pass the same ReportRecord object in and
	 * out, so a value changed on the returned object changes what this record reports.
	 */
	private ReportRecord handle;
	private String dial;
	private String port;
	private String gauge;
	private String quota;
	private String frame;
	private String alias;
	private String cluster;
	private String node;
	private String edge;
	private String ingress;
	private String hub;
	private String jack;
	private String orbit;
	private String mark;
	private String bucket;
	private String route;
	private String key;
	/**
	 * Read back only through getSell3Price; there is no getLane.
	 */
	private String lane;
	
	/**
	 * Read back through getSell4Price. It is unrelated to the tag field of ReportRecord, which
	 * lives on a different object.
	 */
	private String tag;
	/**
	 * Read back through getSell5Price.
	 */
	private String sku;
	private String unit;
	private String weight;
	private String color;
	private String shape;
	private String grade;
	private String batch;
	private String lot;
	private String slot;
	private String rack;
	private String bin;
	private String priority;
	private String quality;
	private String reserve;
	private String stock;
	private String turn;
	private String usage;
	private String value;
	private String cost;
	private String margin;
	private String rebate;
	private String discount;

	public final String getCluster() {
		return this.cluster;
	}

	public final void setAlias(String s) {
		this.alias = s;
	}
	
	public final String getDial() {
		return this.dial;
	}

	public final void setBucket(String s) {
		this.bucket = s;
	}
	
	public final String getEdge() {
		return this.edge;
	}

	public final void setCluster(String s) {
		this.cluster = s;
	}
	
	public final String getFrame() {
		return this.frame;
	}

	public final void setDial(String s) {
		this.dial = s;
	}
	
	public final String getGauge() {
		return this.gauge;
	}

	public final void setEdge(String s) {
		this.edge = s;
	}
	
	public final String getHub() {
		return this.hub;
	}

	public final void setFrame(String s) {
		this.frame = s;
	}
	
	public final String getIngress() {
		return this.ingress;
	}

	public final void setGauge(String s) {
		this.gauge = s;
	}
	
	public final String getJack() {
		return this.jack;
	}

	public final void setHub(String s) {
		this.hub = s;
	}
	
	public final String getMark() {
		return this.mark;
	}

	public final void setIngress(String s) {
		this.ingress = s;
	}
	
	public final String getNode() {
		return this.node;
	}

	public final void setJack(String s) {
		this.jack = s;
	}
	
	public final String getOrbit() {
		return this.orbit;
	}

	public final void setKey(String s) {
		this.key = s;
	}
	
	public final String getPort() {
		return this.port;
	}

	public final void setLane(String s) {
		this.lane = s;
	}
	
	public final String getQuota() {
		return this.quota;
	}

	public final void setMark(String s) {
		this.mark = s;
	}
	
	public final String getRoute() {
		return this.route;
	}

	public final void setNode(String s) {
		this.node = s;
	}
	
	public final void setOrbit(String s) {
		this.orbit = s;
	}
	
	public final void setPort(String s) {
		this.port = s;
	}
	
	public final void setQuota(String s) {
		this.quota = s;
	}
	
	public final void setRoute(String s) {
		this.route = s;
	}
	
	/**
	 * Returns null until setHandle has been called with a non-null value.
	 */
	public final ReportRecord getHandle() {
		return this.handle;
	}

	/**
	 * Stores the reference, not a copy. Passing null unlinks the colors, after which getHandle
	 * returns null and any caller that chains a color getter onto it throws NullPointerException.
	 */
	public final void setHandle(ReportRecord s) {
		this.handle = s;
	}
	
	public final void setScope(String s) {
		this.scope = s;
	}
	
	public final String getUnit() {
		return this.unit;
	}

	public final void setTag(String s) {
		this.tag = s;
	}
	
	public final String getWeight() {
		return this.weight;
	}

	public final void setSku(String s) {
		this.sku = s;
	}
	
	public final String getColor() {
		return this.color;
	}

	public final void setUnit(String s) {
		this.unit = s;
	}
	
	public final String getShape() {
		return this.shape;
	}

	public final void setWeight(String s) {
		this.weight = s;
	}
	
	public final String getGrade() {
		return this.grade;
	}

	public final void setColor(String s) {
		this.color = s;
	}
	
	public final String getBatch() {
		return this.batch;
	}

	public final void setShape(String s) {
		this.shape = s;
	}
	
	public final String getLot() {
		return this.lot;
	}

	public final void setGrade(String s) {
		this.grade = s;
	}
	
	public final String getSlot() {
		return this.slot;
	}

	public final void setBatch(String s) {
		this.batch = s;
	}
	
	public final String getRack() {
		return this.rack;
	}

	public final void setLot(String s) {
		this.lot = s;
	}
	
	public final String getBin() {
		return this.bin;
	}

	public final void setSlot(String s) {
		this.slot = s;
	}
	
	public final String getPriority() {
		return this.priority;
	}

	public final void setRack(String s) {
		this.rack = s;
	}
	
	public final String getQuality() {
		return this.quality;
	}

	public final void setBin(String s) {
		this.bin = s;
	}
	
	public final String getReserve() {
		return this.reserve;
	}

	public final void setPriority(String s) {
		this.priority = s;
	}
	
	public final String getStock() {
		return this.stock;
	}

	public final void setQuality(String s) {
		this.quality = s;
	}
	
	public final String getTurn() {
		return this.turn;
	}

	public final void setReserve(String s) {
		this.reserve = s;
	}
	
	public final String getUsage() {
		return this.usage;
	}

	public final void setStock(String s) {
		this.stock = s;
	}
	
	public final String getValue() {
		return this.value;
	}

	public final void setTurn(String s) {
		this.turn = s;
	}
	
	public final String getCost() {
		return this.cost;
	}

	public final void setUsage(String s) {
		this.usage = s;
	}
	
	public final String getMargin() {
		return this.margin;
	}

	public final void setValue(String s) {
		this.value = s;
	}
	
	public final String getRebate() {
		return this.rebate;
	}

	public final void setCost(String s) {
		this.cost = s;
	}
	
	public final String getDiscount() {
		return this.discount;
	}

	public final void setMargin(String s) {
		this.margin = s;
	}
	
	public final String getAlias() {
		return this.alias;
	}

	public final void setRebate(String s) {
		this.rebate = s;
	}
	
	public final String getBucket() {
		return this.bucket;
	}

	public final void setDiscount(String s) {
		this.discount = s;
	}

	/**
	 * 作为行情记录时各字段的含义(StockProtocol.toConfigRecords 按协议字段组写入):
	 * title 8 位代码, scope 6 位代码, key 市场, summary 名称, unit 最新价, orbit 涨跌额, port 涨跌幅,
	 * weight 昨收, dial 今开, gauge 最高, quota 最低, frame 振幅, alias 成交量(手), cluster 成交额(万元),
	 * node..sku 买一至买五、卖一至卖五的价格, color..reserve 对应的挂单量(手), stock 委比, turn 委差,
	 * usage 交易日期, value 成交时间, cost 换手率, margin 市盈率, batch 每手股数, discount 外盘, ingress 内盘;
	 * handle 为各项的颜色(ReportRecord).
	 */
	public final String getCode() {
		// Returns the value last stored by setScope, or null if it was never set. The getter is
		// named for the meaning the fields carry in a quote row, not for the field it reads.
		return scope;
	}

	/**
	 * Sell levels three to five are read from lane, tag and sku in that order. If a producer
	 * writes those prices through different setters, these reads return the wrong level.
	 */
	public final String getSell3Price() {
		return lane;
	}

	public final String getSell4Price() {
		return tag;
	}

	/**
	 * Returns whatever setSku last stored, or null if it was never set.
	 */
	public final String getSell5Price() {
		return sku;
	}
}

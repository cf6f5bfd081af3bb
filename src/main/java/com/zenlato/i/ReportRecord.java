/*
 * Holds a set of text values, most of which are read back as colors. Each getXxxColor method
 * passes one field through colorOf, which turns a null or empty string into null and returns
 * anything else unchanged. The plain getters return the raw field, so the same stored value can
 * come back as "" from getCode but as null from getLastPriceColor. The color getters pair fields
 * with display items in a fixed order that is not alphabetical. Changing which field a setter
 * writes, or which field a color getter reads, therefore changes which item gets colored.
 */
package com.zenlato.i;

/**
 * A brief record of string values.
 */
public final class ReportRecord extends RecordBase {
	
	/**
	 * Holds the latest-price color: getLastPriceColor reads it through colorOf, while getCode
	 * returns it raw.
	 */
	private String code;
	private String name;
	private String ref;
	private String detail;
	private String owner;
	private String source;
	private String target;
	private String sink;
	private String mirror;
	private String buffer;
	private String index;
	private String cursor;
	/**
	 * Has no plain getter; it is read only through getBuy3PriceColor.
	 */
	private String anchor;
	
	private String label;
	private String hint;
	private String group;
	private String token;
	private String channel;
	private String section;
	private String status;
	private String origin;
	private String caption;
	private String footer;
	private String kind;
	private String level;
	private String region;
	private String zone;
	private String format;
	private String mode;
	
	private String variant;
	
	private String stage;
	private String tier;
	private String flag;
	private String extra;
	private String marker;
	private String tag;
	
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getRef() {
		return ref;
	}

	public final void setRef(String ref) {
		this.ref = ref;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}
	
	public final String getOwner() {
		return owner;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}
	
	public final String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	}
	
	public final String getTarget() {
		return target;
	}

	public final void setTarget(String target) {
		this.target = target;
	}

	public final String getMirror() {
		return mirror;
	}

	public final void setMirror(String mirror) {
		this.mirror = mirror;
	}

	public final String getBuffer() {
		return buffer;
	}

	public final void setSink(String sink) {
		this.sink = sink;
	}

	public final String getCursor() {
		return cursor;
	}

	public final void setBuffer(String buffer) {
		this.buffer = buffer;
	}

	public final String getIndex() {
		return index;
	}

	public final void setCursor(String cursor) {
		this.cursor = cursor;
	}

	public final void setIndex(String index) {
		this.index = index;
	}

	public final void setAnchor(String anchor) {
		this.anchor = anchor;
	}
	
	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}
	
	public final String getHint() {
		return hint;
	}

	public final void setHint(String hint) {
		this.hint = hint;
	}
	
	public final String getGroup() {
		return group;
	}

	public final void setGroup(String group) {
		this.group = group;
	}
	
	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}
	
	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}
	
	public final String getSection() {
		return section;
	}

	public final void setSection(String section) {
		this.section = section;
	}

	public final String getStatus() {
		return status;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getOrigin() {
		return origin;
	}

	public final void setOrigin(String origin) {
		this.origin = origin;
	}

	public final String getCaption() {
		return caption;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
	}
	
	public final String getFooter() {
		return footer;
	}
	
	public final void setFooter(String footer) {
		this.footer = footer;
	}
	
	public final String getKind() {
		return kind;
	}
	
	public final void setKind(String kind) {
		this.kind = kind;
	}
	
	public final void setLevel(String level) {
		this.level = level;
	}
	
	public final String getLevel() {
		return level;
	}
	
	public final String getRegion() {
		return region;
	}
	
	public final void setRegion(String region) {
		this.region = region;
	}
	
	public final String getZone() {
		return zone;
	}
	
	public final void setZone(String zone) {
		this.zone = zone;
	}
	
	public final String getFormat() {
		return format;
	}
	
	public final void setFormat(String format) {
		this.format = format;
	}
	
	public final String getMode() {
		return mode;
	}
	
	public final void setMode(String mode) {
		this.mode = mode;
	}
	
	public final String getVariant() {
		return variant;
	}
	
	public final void setVariant(String variant) {
		this.variant = variant;
	}
	
	public final String getStage() {
		return stage;
	}
	
	public final void setStage(String stage) {
		this.stage = stage;
	}
	
	public final String getTier() {
		return tier;
	}
	
	public final void setTier(String tier) {
		this.tier = tier;
	}
	
	public final String getFlag() {
		return this.flag;
	}

	public final void setFlag(String s) {
		this.flag = s;
	}
	
	public final String getExtra() {
		return this.extra;
	}

	public final void setExtra(String s) {
		this.extra = s;
	}
	
	public final String getMarker() {
		return this.marker;
	}

	public final void setMarker(String s) {
		this.marker = s;
	}
	
	public final String getTag() {
		return this.tag;
	}

	public final void setTag(String s) {
		this.tag = s;
	}
	
	/**
	 * Returns the raw stored text and keeps an empty string as empty, unlike getLastPriceColor,
	 * which reads the same field and would return null for it.
	 */
	public final String getCode() {
		return code;
	}
	
	public final void setCode(String code) {
		this.code = code;
	}

	/**
	 * 作为行情记录颜色(ConfigRecord.getHandle)时各字段的含义: code 最新价, name 涨跌额, ref 涨跌幅, detail 昨收,
	 * owner 今开, source 最高, target 最低, sink 振幅, mirror 成交量, buffer 成交额, marker 换手率, tag 市盈率,
	 * index..status 买一至卖五的价格, origin..variant 对应的挂单量, stage 委比, tier 委差, flag 内盘, extra 外盘.
	 * 颜色为 "#rrggbb"; 空串表示不着色, 取出时为 null (ColorUtil.parseColor 显示为白色).
	 */
	public final String getLastPriceColor() {
		// For example, a stored "#1a2b3c" comes back unchanged, while "" or a field that was never
		// set comes back as null.
		return colorOf(code);
	}

	public final String getChangeColor() {
		return colorOf(name);
	}

	public final String getChangePercentColor() {
		return colorOf(ref);
	}

	public final String getPreCloseColor() {
		return colorOf(detail);
	}

	public final String getOpenColor() {
		return colorOf(owner);
	}

	public final String getHighColor() {
		return colorOf(source);
	}

	public final String getLowColor() {
		return colorOf(target);
	}

	public final String getVolumeColor() {
		return colorOf(mirror);
	}

	public final String getTurnoverColor() {
		return colorOf(buffer);
	}

	public final String getTurnoverRatioColor() {
		return colorOf(marker);
	}

	/**
	 * The compare-rate, compare-volume, inner-volume and outer-volume colors come from stage,
	 * tier, flag and extra. Their plain getters return the same text without the empty-to-null
	 * step.
	 */
	public final String getCompareRateColor() {
		return colorOf(stage);
	}

	public final String getCompareVolumeColor() {
		return colorOf(tier);
	}

	public final String getInnerVolumeColor() {
		return colorOf(flag);
	}

	public final String getOuterVolumeColor() {
		return colorOf(extra);
	}

	/**
	 * Each order-book level pairs a price field with a separate volume field. Level one uses index
	 * and origin, level two cursor and caption, level three anchor and footer, level four label
	 * and kind, and level five hint and level.
	 */
	public final String getBuy1PriceColor() {
		return colorOf(index);
	}

	public final String getBuy1VolumeColor() {
		return colorOf(origin);
	}

	public final String getBuy2PriceColor() {
		return colorOf(cursor);
	}

	public final String getBuy2VolumeColor() {
		return colorOf(caption);
	}

	public final String getBuy3PriceColor() {
		return colorOf(anchor);
	}

	public final String getBuy3VolumeColor() {
		return colorOf(footer);
	}

	public final String getBuy4PriceColor() {
		return colorOf(label);
	}

	public final String getBuy4VolumeColor() {
		return colorOf(kind);
	}

	public final String getBuy5PriceColor() {
		return colorOf(hint);
	}

	public final String getBuy5VolumeColor() {
		return colorOf(level);
	}

	/**
	 * The sell side continues the same pairing: group and region, token and zone, channel and
	 * format, section and mode, status and variant.
	 */
	public final String getSell1PriceColor() {
		return colorOf(group);
	}

	public final String getSell1VolumeColor() {
		return colorOf(region);
	}

	public final String getSell2PriceColor() {
		return colorOf(token);
	}

	public final String getSell2VolumeColor() {
		return colorOf(zone);
	}

	public final String getSell3PriceColor() {
		return colorOf(channel);
	}

	public final String getSell3VolumeColor() {
		return colorOf(format);
	}

	public final String getSell4PriceColor() {
		return colorOf(section);
	}

	public final String getSell4VolumeColor() {
		return colorOf(mode);
	}

	public final String getSell5PriceColor() {
		return colorOf(status);
	}

	/**
	 * Last of the ten price and volume pairs; variant can also be read raw through getVariant.
	 */
	public final String getSell5VolumeColor() {
		return colorOf(variant);
	}

	/**
	 * Returns null for null or zero-length input and the argument itself otherwise. A string of
	 * spaces is not treated as empty and passes through, and so does any text that is not a color.
	 */
	private static String colorOf(String color) {
		return color == null || color.length() == 0 ? null : color;
	}
}

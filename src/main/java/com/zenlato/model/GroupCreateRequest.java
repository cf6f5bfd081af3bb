package com.zenlato.model;

/**
 * 自选股组合(表 t_mygroup 的一行).
 */
public final class GroupCreateRequest {
	private int id;
	private String name;
	// 组合类别, 取自 R.array.group_types
	private String code;
	private int order;

	public GroupCreateRequest() {
	}

	public GroupCreateRequest(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}

package com.zenlato.i;

import java.util.ArrayList;
import java.util.List;

/**
 * 板块列表的一页: 应答报头与各板块行(PlateItem).
 */
public final class PageLoader {
	public String marketCode;
	public String typeCode;
	public String levelCode;
	public String startDate;
	public String endDate;
	public String letter;
	public byte flagA;
	public byte flagB;
	public byte flagC;
	public List items = new ArrayList();
}

package com.zenlato.data.stock.quote;

/**
 * '4' 组: 五档买卖盘. 1 到 5 档为买一至买五, 6 到 10 档为卖一至卖五; diff 为委差(买量减卖量),
 * ratio 为委比. 各档价格的颜色按与昨收比较得出, 各档挂单量不着色.
 */
public final class QuoteBook {
	private char type;
	private String note;
	private String[] prices = new String[10];
	private String[] volumes = new String[10];
	private String[] priceColors = new String[10];
	private String diff;
	private String ratio;
	private String ratioColor;
	private String diffColor;

	public QuoteBook(String price1, String volume1, String price2, String volume2, String price3, String volume3, String price4, String volume4, String price5, String volume5, String price6, String volume6, String price7, String volume7, String price8, String volume8, String price9, String volume9, String price10, String volume10,
			String diff, String ratio) {
		prices = new String[] { price1, price2, price3, price4, price5, price6, price7, price8, price9, price10 };
		volumes = new String[] { volume1, volume2, volume3, volume4, volume5, volume6, volume7, volume8, volume9, volume10 };
		this.diff = diff;
		this.ratio = ratio;
	}

	public void setType(char type) {
		this.type = type;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPrice1() {
		return prices[0];
	}

	public String getPrice2() {
		return prices[1];
	}

	public String getPrice3() {
		return prices[2];
	}

	public String getPrice4() {
		return prices[3];
	}

	public String getPrice5() {
		return prices[4];
	}

	public String getPrice6() {
		return prices[5];
	}

	public String getPrice7() {
		return prices[6];
	}

	public String getPrice8() {
		return prices[7];
	}

	public String getPrice9() {
		return prices[8];
	}

	public String getPrice10() {
		return prices[9];
	}

	public String getVolume1() {
		return volumes[0];
	}

	public String getVolume2() {
		return volumes[1];
	}

	public String getVolume3() {
		return volumes[2];
	}

	public String getVolume4() {
		return volumes[3];
	}

	public String getVolume5() {
		return volumes[4];
	}

	public String getVolume6() {
		return volumes[5];
	}

	public String getVolume7() {
		return volumes[6];
	}

	public String getVolume8() {
		return volumes[7];
	}

	public String getVolume9() {
		return volumes[8];
	}

	public String getVolume10() {
		return volumes[9];
	}

	public String getPriceColor1() {
		return priceColors[0];
	}

	public String getPriceColor2() {
		return priceColors[1];
	}

	public String getPriceColor3() {
		return priceColors[2];
	}

	public String getPriceColor4() {
		return priceColors[3];
	}

	public String getPriceColor5() {
		return priceColors[4];
	}

	public String getPriceColor6() {
		return priceColors[5];
	}

	public String getPriceColor7() {
		return priceColors[6];
	}

	public String getPriceColor8() {
		return priceColors[7];
	}

	public String getPriceColor9() {
		return priceColors[8];
	}

	public String getPriceColor10() {
		return priceColors[9];
	}

	public void setPriceColor1(String color) {
		priceColors[0] = color;
	}

	public void setPriceColor2(String color) {
		priceColors[1] = color;
	}

	public void setPriceColor3(String color) {
		priceColors[2] = color;
	}

	public void setPriceColor4(String color) {
		priceColors[3] = color;
	}

	public void setPriceColor5(String color) {
		priceColors[4] = color;
	}

	public void setPriceColor6(String color) {
		priceColors[5] = color;
	}

	public void setPriceColor7(String color) {
		priceColors[6] = color;
	}

	public void setPriceColor8(String color) {
		priceColors[7] = color;
	}

	public void setPriceColor9(String color) {
		priceColors[8] = color;
	}

	public void setPriceColor10(String color) {
		priceColors[9] = color;
	}

	public String getVolumeColor1() {
		return null;
	}

	public String getVolumeColor2() {
		return null;
	}

	public String getVolumeColor3() {
		return null;
	}

	public String getVolumeColor4() {
		return null;
	}

	public String getVolumeColor5() {
		return null;
	}

	public String getVolumeColor6() {
		return null;
	}

	public String getVolumeColor7() {
		return null;
	}

	public String getVolumeColor8() {
		return null;
	}

	public String getVolumeColor9() {
		return null;
	}

	public String getVolumeColor10() {
		return null;
	}

	public String getDiff() {
		return diff;
	}

	public String getRatio() {
		return ratio;
	}

	public String getRatioColor() {
		return ratioColor;
	}

	public void setRatioColor(String ratioColor) {
		this.ratioColor = ratioColor;
	}

	public String getDiffColor() {
		return diffColor;
	}

	public void setDiffColor(String diffColor) {
		this.diffColor = diffColor;
	}
}

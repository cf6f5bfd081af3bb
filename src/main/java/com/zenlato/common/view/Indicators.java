package com.zenlato.common.view;

import com.zenlato.common.view.model.ListItem;
import com.zenlato.constant.IndicatorNames;

import java.util.List;

/**
 * 技术指标的计算. 每个指标得出若干条线, 每条线与 K 线一一对应, 数据不足之处为 NaN.
 * K 线(ListItem): x 最高, y 最低, width 开盘, height 收盘, createTime 成交量.
 * 各指标的线依次为(参数见 tech_param_default_value):
 * MA 每个参数一条均线; EXPMA 每个参数一条指数均线; BOLL(N,P) 中轨、上轨、下轨; BBI(4 个参数) 一条;
 * VOLUME 成交量及每个参数一条量均线; MACD(S,L,M) DIF、DEA、MACD; KDJ(N,M1,M2) K、D、J;
 * RSI、WR、BIAS 每个参数一条; ROC(N,M) ROC、ROCMA; OBV(M) OBV、MAOBV; CCI(N) 一条; DMA(N1,N2,M) DDD、AMA;
 * TRIX(N,M) TRIX、MATRIX; BRAR(N) BR、AR; VR(N,M) VR、MAVR; PSY(N,M) PSY、PSYMA; MTM(N,M) MTM、MTMMA;
 * ASI(M) ASI、ASIT; CR(N,M1..) CR 及每个 M 一条均线; DKX(M) DKX、MADKX; EMV(N,M) EMV、MAEMV; MFI(N) 一条;
 * WVAD(N,M) WVAD、MAWVAD.
 */
final class Indicators {

	static float[][] compute(String key, int[] p, List bars) {
		int n = bars.size();
		float[] c = new float[n], h = new float[n], l = new float[n], o = new float[n], v = new float[n];
		for (int i = 0; i < n; i++) {
			ListItem bar = (ListItem) bars.get(i);
			c[i] = bar.height;
			h[i] = bar.x;
			l[i] = bar.y;
			o[i] = bar.width;
			v[i] = bar.createTime;
		}
		if (IndicatorNames.MA.equals(key)) {
			float[][] r = new float[p.length][];
			for (int j = 0; j < p.length; j++) {
				r[j] = ma(c, p[j]);
			}
			return r;
		} else if (IndicatorNames.EXPMA.equals(key)) {
			float[][] r = new float[p.length][];
			for (int j = 0; j < p.length; j++) {
				r[j] = ema(c, p[j]);
			}
			return r;
		} else if (IndicatorNames.BOLL.equals(key)) {
			float[] mid = ma(c, p[0]);
			float[] up = new float[n], down = new float[n];
			for (int i = 0; i < n; i++) {
				float sum = 0;
				for (int k = i - p[0] + 1; k <= i && k >= 0; k++) {
					sum += (c[k] - mid[i]) * (c[k] - mid[i]);
				}
				float std = (float) Math.sqrt(sum / p[0]);
				up[i] = mid[i] + p[1] * std;
				down[i] = mid[i] - p[1] * std;
			}
			return new float[][] { mid, up, down };
		} else if (IndicatorNames.BBI.equals(key)) {
			float[] r = new float[n];
			for (int j = 0; j < p.length; j++) {
				r = add(r, ma(c, p[j]), 1f / p.length);
			}
			return new float[][] { r };
		} else if (IndicatorNames.VOLUME.equals(key)) {
			float[][] r = new float[p.length + 1][];
			r[0] = v;
			for (int j = 0; j < p.length; j++) {
				r[j + 1] = ma(v, p[j]);
			}
			return r;
		} else if (IndicatorNames.MACD.equals(key)) {
			float[] dif = add(ema(c, p[0]), ema(c, p[1]), -1);
			float[] dea = ema(dif, p[2]);
			return new float[][] { dif, dea, scale(add(dif, dea, -1), 2) };
		} else if (IndicatorNames.KDJ.equals(key)) {
			float[] rsv = new float[n], hh = hhv(h, p[0]), ll = llv(l, p[0]);
			for (int i = 0; i < n; i++) {
				rsv[i] = hh[i] == ll[i] ? 50 : (c[i] - ll[i]) / (hh[i] - ll[i]) * 100;
			}
			float[] k = sma(rsv, p[1], 1), d = sma(k, p[2], 1);
			return new float[][] { k, d, add(scale(k, 3), d, -2) };
		} else if (IndicatorNames.RSI.equals(key)) {
			float[] up = new float[n], all = new float[n];
			for (int i = 1; i < n; i++) {
				up[i] = Math.max(c[i] - c[i - 1], 0);
				all[i] = Math.abs(c[i] - c[i - 1]);
			}
			float[][] r = new float[p.length][];
			for (int j = 0; j < p.length; j++) {
				r[j] = div(sma(up, p[j], 1), sma(all, p[j], 1), 100);
			}
			return r;
		} else if (IndicatorNames.WR.equals(key)) {
			float[][] r = new float[p.length][];
			for (int j = 0; j < p.length; j++) {
				float[] hh = hhv(h, p[j]);
				r[j] = div(add(hh, c, -1), add(hh, llv(l, p[j]), -1), 100);
			}
			return r;
		} else if (IndicatorNames.ROC.equals(key)) {
			float[] roc = div(add(c, ref(c, p[0]), -1), ref(c, p[0]), 100);
			return new float[][] { roc, ma(roc, p[1]) };
		} else if (IndicatorNames.BIAS.equals(key)) {
			float[][] r = new float[p.length][];
			for (int j = 0; j < p.length; j++) {
				float[] m = ma(c, p[j]);
				r[j] = div(add(c, m, -1), m, 100);
			}
			return r;
		} else if (IndicatorNames.OBV.equals(key)) {
			float[] obv = new float[n];
			for (int i = 1; i < n; i++) {
				obv[i] = obv[i - 1] + (c[i] > c[i - 1] ? v[i] : c[i] < c[i - 1] ? -v[i] : 0);
			}
			return new float[][] { obv, ma(obv, p[0]) };
		} else if (IndicatorNames.CCI.equals(key)) {
			float[] tp = scale(add(add(h, l, 1), c, 1), 1f / 3);
			float[] m = ma(tp, p[0]), cci = new float[n];
			for (int i = 0; i < n; i++) {
				float dev = 0;
				for (int k = i - p[0] + 1; k <= i && k >= 0; k++) {
					dev += Math.abs(tp[k] - m[i]) / p[0];
				}
				cci[i] = dev == 0 ? Float.NaN : (tp[i] - m[i]) / (0.015f * dev);
			}
			return new float[][] { cci };
		} else if (IndicatorNames.DMA.equals(key)) {
			float[] ddd = add(ma(c, p[0]), ma(c, p[1]), -1);
			return new float[][] { ddd, ma(ddd, p[2]) };
		} else if (IndicatorNames.TRIX.equals(key)) {
			float[] tr = ema(ema(ema(c, p[0]), p[0]), p[0]);
			float[] trix = div(add(tr, ref(tr, 1), -1), ref(tr, 1), 100);
			return new float[][] { trix, ma(trix, p[1]) };
		} else if (IndicatorNames.BRAR.equals(key)) {
			float[] br1 = new float[n], br2 = new float[n];
			for (int i = 1; i < n; i++) {
				br1[i] = Math.max(0, h[i] - c[i - 1]);
				br2[i] = Math.max(0, c[i - 1] - l[i]);
			}
			return new float[][] { div(sum(br1, p[0]), sum(br2, p[0]), 100), div(sum(add(h, o, -1), p[0]), sum(add(o, l, -1), p[0]), 100) };
		} else if (IndicatorNames.VR.equals(key)) {
			float[] up = new float[n], down = new float[n];
			for (int i = 1; i < n; i++) {
				up[i] = c[i] > c[i - 1] ? v[i] : c[i] == c[i - 1] ? v[i] / 2 : 0;
				down[i] = c[i] < c[i - 1] ? v[i] : c[i] == c[i - 1] ? v[i] / 2 : 0;
			}
			float[] vr = div(sum(up, p[0]), sum(down, p[0]), 100);
			return new float[][] { vr, ma(vr, p[1]) };
		} else if (IndicatorNames.PSY.equals(key)) {
			float[] rise = new float[n];
			for (int i = 1; i < n; i++) {
				rise[i] = c[i] > c[i - 1] ? 1 : 0;
			}
			float[] psy = scale(sum(rise, p[0]), 100f / p[0]);
			return new float[][] { psy, ma(psy, p[1]) };
		} else if (IndicatorNames.MTM.equals(key)) {
			float[] mtm = add(c, ref(c, p[0]), -1);
			return new float[][] { mtm, ma(mtm, p[1]) };
		} else if (IndicatorNames.ASI.equals(key)) {
			float[] asi = new float[n];
			for (int i = 1; i < n; i++) {
				float a = Math.abs(h[i] - c[i - 1]), b = Math.abs(l[i] - c[i - 1]);
				float cc = Math.abs(h[i] - l[i - 1]), d = Math.abs(c[i - 1] - o[i - 1]);
				float r = a > b && a > cc ? a + b / 2 + d / 4 : b > cc && b > a ? b + a / 2 + d / 4 : cc + d / 4;
				float x = c[i] - c[i - 1] + (c[i] - o[i]) / 2 + c[i - 1] - o[i - 1];
				asi[i] = asi[i - 1] + (r == 0 ? 0 : 16 * x / r * Math.max(a, b));
			}
			return new float[][] { asi, ma(asi, p[0]) };
		} else if (IndicatorNames.CR.equals(key)) {
			float[] up = new float[n], down = new float[n];
			for (int i = 1; i < n; i++) {
				float mid = (h[i - 1] + l[i - 1]) / 2;
				up[i] = Math.max(0, h[i] - mid);
				down[i] = Math.max(0, mid - l[i]);
			}
			float[][] r = new float[p.length][];
			r[0] = div(sum(up, p[0]), sum(down, p[0]), 100);
			for (int j = 1; j < p.length; j++) {
				r[j] = ma(r[0], p[j]);
			}
			return r;
		} else if (IndicatorNames.DKX.equals(key)) {
			float[] mid = new float[n], dkx = new float[n];
			for (int i = 0; i < n; i++) {
				mid[i] = (3 * c[i] + l[i] + o[i] + h[i]) / 6;
				dkx[i] = Float.NaN;
				if (i >= 19) {
					dkx[i] = 0;
					for (int k = 0; k < 20; k++) {
						dkx[i] += (20 - k) * mid[i - k] / 210;
					}
				}
			}
			return new float[][] { dkx, ma(dkx, p[0]) };
		} else if (IndicatorNames.EMV.equals(key)) {
			float[] range = add(h, l, -1), hl = add(h, l, 1), mv = ma(v, p[0]), mr = ma(range, p[0]), e = new float[n];
			e[0] = Float.NaN;
			for (int i = 1; i < n; i++) {
				e[i] = 100 * (hl[i] - hl[i - 1]) / hl[i] * (mv[i] / v[i]) * range[i] / mr[i];
			}
			float[] emv = ma(e, p[0]);
			return new float[][] { emv, ma(emv, p[1]) };
		} else if (IndicatorNames.MFI.equals(key)) {
			float[] typ = scale(add(add(h, l, 1), c, 1), 1f / 3), in = new float[n], out = new float[n];
			for (int i = 1; i < n; i++) {
				in[i] = typ[i] > typ[i - 1] ? typ[i] * v[i] : 0;
				out[i] = typ[i] < typ[i - 1] ? typ[i] * v[i] : 0;
			}
			float[] ratio = div(sum(in, p[0]), sum(out, p[0]), 1), mfi = new float[n];
			for (int i = 0; i < n; i++) {
				mfi[i] = 100 - 100 / (1 + ratio[i]);
			}
			return new float[][] { mfi };
		} else if (IndicatorNames.WVAD.equals(key)) {
			float[] w = new float[n];
			for (int i = 0; i < n; i++) {
				w[i] = h[i] == l[i] ? 0 : (c[i] - o[i]) / (h[i] - l[i]) * v[i];
			}
			float[] wvad = sum(w, p[0]);
			return new float[][] { wvad, ma(wvad, p[1]) };
		}
		return new float[0][];
	}

	// 简单移动平均, 前 n-1 个为 NaN
	static float[] ma(float[] x, int n) {
		float[] r = sum(x, n);
		for (int i = 0; i < r.length; i++) {
			r[i] /= n;
		}
		return r;
	}

	// 最近 n 个之和, 不足 n 个(或其中有 NaN)为 NaN
	static float[] sum(float[] x, int n) {
		float[] r = new float[x.length];
		for (int i = 0; i < x.length; i++) {
			r[i] = Float.NaN;
			if (n > 0 && i >= n - 1) {
				r[i] = 0;
				for (int k = i - n + 1; k <= i; k++) {
					r[i] += x[k];
				}
			}
		}
		return r;
	}

	// 指数移动平均 Y = (2X + (n-1)Y') / (n+1), 以第一个有效值起算
	static float[] ema(float[] x, int n) {
		return sma(x, n + 1, 2);
	}

	// 加权移动平均 Y = (mX + (n-m)Y') / n, 以第一个有效值起算
	static float[] sma(float[] x, int n, int m) {
		float[] r = new float[x.length];
		float y = Float.NaN;
		for (int i = 0; i < x.length; i++) {
			if (!Float.isNaN(x[i])) {
				y = Float.isNaN(y) ? x[i] : (m * x[i] + (n - m) * y) / n;
			}
			r[i] = y;
		}
		return r;
	}

	static float[] hhv(float[] x, int n) {
		float[] r = new float[x.length];
		for (int i = 0; i < x.length; i++) {
			r[i] = x[i];
			for (int k = Math.max(0, i - n + 1); k < i; k++) {
				r[i] = Math.max(r[i], x[k]);
			}
		}
		return r;
	}

	static float[] llv(float[] x, int n) {
		return scale(hhv(scale(x, -1), n), -1);
	}

	// 前移 n 根, 开头为 NaN
	static float[] ref(float[] x, int n) {
		float[] r = new float[x.length];
		for (int i = 0; i < x.length; i++) {
			r[i] = i >= n ? x[i - n] : Float.NaN;
		}
		return r;
	}

	// a + k·b
	static float[] add(float[] a, float[] b, float k) {
		float[] r = new float[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = a[i] + k * b[i];
		}
		return r;
	}

	static float[] scale(float[] a, float k) {
		return add(new float[a.length], a, k);
	}

	// k·a / b, 除数为 0 时为 NaN
	static float[] div(float[] a, float[] b, float k) {
		float[] r = new float[a.length];
		for (int i = 0; i < a.length; i++) {
			r[i] = b[i] == 0 ? Float.NaN : k * a[i] / b[i];
		}
		return r;
	}
}

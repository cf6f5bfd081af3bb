package com.ixnelix.stock;

import static com.ixnelix.stock.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The latest news, a stock's articles and the web pages they link to. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends ShellJobs {

	/**
	 * 资讯 on the home screen: 10 titles, the rest on scrolling to the end; a tap dims the title,
	 * opens the article's page and is remembered: the list shown again has it dimmed.
	 */
	@Test
	public void latestNewsPagesDimsReadTitlesAndOpensThePage() throws Exception {
		final LatestNewsActivity news = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
		until(() -> news.newsItems.size() >= 10);
		ListView list = news.getListView();
		news.onScroll(list, 1, 10, 11);
		until(() -> news.newsItems.size() == 11);
		TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
		assertEquals(Color.parseColor("#cccccc"), title.getCurrentTextColor());
		list.performItemClick((ViewGroup) title.getParent(), 0, 0);
		assertEquals(Color.parseColor("#666666"), title.getCurrentTextColor());
		assertEquals("http://127.0.0.1:8000/info_page?aid=6", started().getStringExtra("url"));

		final LatestNewsActivity again = Robolectric.buildActivity(LatestNewsActivity.class).setup().get();
		until(() -> again.newsItems.size() >= 10);
		ListView list2 = again.getListView();
		assertEquals(Color.parseColor("#666666"), ((TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(Color.parseColor("#cccccc"), ((TextView) list2.getAdapter().getView(1, null, list2).findViewById(R.id.title)).getCurrentTextColor());
	}

	/**
	 * An article of a stock's notice list, as its row opens it: title and text; once the page has
	 * loaded, the stock (opens its page) and the related articles (open their web page); 下一篇
	 * walks the list and stops at its end. An article the server no longer has shows its word.
	 */
	@Test
	public void stockArticleLinksStockAndPagesAndWalksTheList() throws Exception {
		final StockInformationActivity article = Robolectric.buildActivity(StockInformationActivity.class,
				new Intent(app, StockInformationActivity.class).putExtra("InformationIds", "1,2").putExtra("Index", 0)).setup().get();
		until(() -> "浦发银行：年度报告摘要".equals(article.titleView.getText().toString()));
		WebView web = (WebView) article.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("利润分配预案"));
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals("相关股票：|浦发银行|1|1|", texts(article.stockLayout));
		tap(article.stockLayout, "浦发银行");
		Intent stock = started();
		assertEquals("sh600000", stock.getStringExtra("com.ixnelix.stock.symbol"));
		assertEquals("gp", stock.getStringExtra("com.ixnelix.stock.stockType"));
		tap(article.linkLayout, "浦发银行获机构增持");
		Intent link = started();
		InformationPageActivity page = Robolectric.buildActivity(InformationPageActivity.class, link).setup().get();
		WebView pageView = (WebView) page.findViewById(R.id.webview);
		assertEquals("http://127.0.0.1:8000/info_page?aid=2", shadowOf(pageView).getLastLoadedUrl());
		shadowOf(pageView).getWebChromeClient().onProgressChanged(pageView, 100);
		assertNull(dialog());

		article.findViewById(R.id.btn2).performClick();
		until(() -> "浦发银行获机构增持".equals(article.titleView.getText().toString()));
		article.findViewById(R.id.btn2).performClick();
		assertEquals("已经是最后一篇", ShadowToast.getTextOfLatestToast());

		// an article the server no longer has: its word is shown
		Robolectric.buildActivity(StockInformationActivity.class,
				new Intent(app, StockInformationActivity.class).putExtra("InformationIds", "999").putExtra("Index", 0)).setup();
		until(() -> dialogText().contains("文章不存在"));
	}
}

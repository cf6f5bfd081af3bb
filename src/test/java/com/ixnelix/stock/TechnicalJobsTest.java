package com.ixnelix.stock;

import static com.ixnelix.stock.StockPageJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.zenlato.common.ConfirmDialog;
import com.zenlato.common.MessageHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Technical settings opened from the quote page's indicator dialog: parameters with the steppers,
 * saved, reset, the free users' limit and the VIP page.
 */
@RunWith(RobolectricTestRunner.class)
public class TechnicalJobsTest {

	private Application app;

	@Before
	public void user() {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("USER_INFORMATION", 0).edit().putString("user_name", "tom").commit();
	}

	private static Dialog paramsOf(TechnicalSettingActivity settings, int group, int child) {
		ExpandableListView list = settings.getExpandableListView();
		settings.expandableAdapter.getChildView(group, child, false, null, list).findViewById(R.id.setting).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void parametersSavedResetAndLimited() {
		Intent intent = new Intent(app, TechnicalSettingActivity.class);
		TechnicalSettingActivity settings = Robolectric.buildActivity(TechnicalSettingActivity.class, intent).setup().get();
		SharedPreferences saved = app.getSharedPreferences("TECHNICAL_PARAM_SETTING", 0);
		// MA 5,10,20,30: the first one up twice, saved
		Dialog ma = paramsOf(settings, 0, 0);
		ma.findViewById(R.id.add_one).performClick();
		ma.findViewById(R.id.add_one).performClick();
		ma.findViewById(R.id.btn1).performClick();
		assertEquals("7,10,20,30", saved.getString("MA", null));
		// EXPMA 12,50: the first one down
		Dialog expma = paramsOf(settings, 0, 1);
		expma.findViewById(R.id.remove_one).performClick();
		assertEquals("11", ((EditText) expma.findViewById(R.id.input)).getText().toString());
		expma.findViewById(R.id.btn1).performClick();
		// a third one is past the free limit of 2: the VIP prompt, and from there the VIP page
		ConfirmDialog vip = (ConfirmDialog) paramsOf(settings, 1, 1);
		assertTrue(vip.isShowing());
		vip.positiveButton.performClick();
		assertEquals(OpenVipActivity.class.getName(), next(settings).getComponent().getClassName());
		// reset to the defaults
		paramsOf(settings, 0, 0).findViewById(R.id.btn2).performClick();
		assertFalse(saved.contains("MA"));

		// the detail page of an indicator
		settings.onChildClick(settings.getExpandableListView(), null, 1, 1, 0);
		TechnicalSettingDetailActivity detail = Robolectric.buildActivity(TechnicalSettingDetailActivity.class, next(settings)).setup().get();
		assertEquals("MACD", StockPageJobsTest.text(detail, R.id.text1));
		assertFalse(StockPageJobsTest.text(detail, R.id.desc).isEmpty());
	}

	@Test
	public void settingsNeedALogin() {
		app.getSharedPreferences("USER_INFORMATION", 0).edit().clear().commit();
		TechnicalSettingActivity settings = Robolectric.buildActivity(TechnicalSettingActivity.class).setup().get();
		paramsOf(settings, 0, 0);
		assertEquals("本功能需要登录后才能访问，是否登录？", MessageHolder.message);
	}
}

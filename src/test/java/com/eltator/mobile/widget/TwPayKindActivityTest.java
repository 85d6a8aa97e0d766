/*
 * Starts TwPayKindActivity with a saved exchange rate and price. It checks which kind buttons are
 * shown and selected, and which kind TwInnerPayCenterView ends up holding. It also checks how
 * clicks, missing pay info and a recreate are handled. Static state is cleared before each test.
 */
package com.eltator.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.widget.view.TwInnerChooseKindFragment;
import com.eltator.mobile.widget.view.TwInnerPayCenterView;
import com.tencent.tmgp.twszhdx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Choosing the pay kind, from TwPayKindActivity. */
@RunWith(RobolectricTestRunner.class)
public class TwPayKindActivityTest {

	@Before
	public void setUp() {
		// Both are static and would otherwise carry one test's choice into the next.
		TwInnerChooseKindFragment.mCoinInfo = null;
		TwInnerPayCenterView.setmPayType(null);
	}

	private Activity start(String exchangeRate, int price) {
		// A null exchange rate removes the key, which leaves no pay info. The price is stored
		// under eltator_pay_price.
		RuntimeEnvironment.getApplication().getSharedPreferences("eltator_pay", Context.MODE_PRIVATE).edit()
				.putString("exchange_rate", exchangeRate).putInt("eltator_pay_price", price).commit();
		return Robolectric.setupActivity(TwPayKindActivity.class);
	}

	@Test
	public void choosesAlipayFirstAndAClickedKindAlone() {
		// Price 3000 keeps all three kinds visible, with Alipay preselected.
		Activity activity = start("10", 3000);
		View alipay = activity.findViewById(R.id.tw_alipayButton);
		View weChat = activity.findViewById(R.id.tw_weChatButton);
		View upmp = activity.findViewById(R.id.tw_upmpButton);
		assertTrue(alipay.isSelected());
		assertEquals(View.VISIBLE, weChat.getVisibility());
		assertEquals(View.VISIBLE, upmp.getVisibility());
		assertEquals(TwPayType.zhifubao, TwInnerPayCenterView.getmPayType());

		weChat.performClick();
		assertTrue(weChat.isSelected());
		assertFalse(alipay.isSelected());
		assertFalse(upmp.isSelected());
		// Each kind click reaches TwPayKindActivity's listener, which logs once under its tag.
		assertEquals(1, ShadowLog.getLogsForTag("TwPayKindActivity").size());
		assertEquals(TwPayType.wechat, TwInnerPayCenterView.getmPayType());
	}

	@Test
	public void showsOnlyUnionPayOverTheMaxPrice() {
		// Price 3001 hides the alipay and weChat buttons and leaves upmp selected. Together the
		// two tests put the cutoff between 3000 and 3001.
		Activity activity = start("10", 3001);
		assertTrue(activity.findViewById(R.id.tw_upmpButton).isSelected());
		assertEquals(View.GONE, activity.findViewById(R.id.tw_alipayButton).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tw_weChatButton).getVisibility());
		assertEquals(TwPayType.upmp, TwInnerPayCenterView.getmPayType());
	}

	@Test
	public void refusesAClickWithoutPayInfo() {
		// Without pay info a click only shows a toast. The selection and the stored kind stay on
		// zhifubao.
		Activity activity = start(null, 0);
		View weChat = activity.findViewById(R.id.tw_weChatButton);
		weChat.performClick();
		assertEquals("获取支付信息失败，请检查网络.", ShadowToast.getTextOfLatestToast());
		assertFalse(weChat.isSelected());
		assertTrue(activity.findViewById(R.id.tw_alipayButton).isSelected());
		assertEquals(TwPayType.zhifubao, TwInnerPayCenterView.getmPayType());
	}

	@Test
	public void keepsOneWorkingKindPageWhenRecreated() {
		start("10", 100);
		// Recreate runs onCreate again with saved state. The content must still hold one fragment,
		// and the listener set again must still take clicks.
		Activity activity = Robolectric.buildActivity(TwPayKindActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		View weChat = activity.findViewById(R.id.tw_weChatButton);
		weChat.performClick();
		assertTrue(weChat.isSelected());
		assertEquals(TwPayType.wechat, TwInnerPayCenterView.getmPayType());
	}
}

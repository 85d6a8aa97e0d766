package com.eltator.mobile.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.alipay.TwResultChecker;
import com.eltator.mobile.widget.view.TwInnerCardPayView;
import com.tencent.tmgp.twszhdx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Picking an amount on the card pay page of TwPayActivity, and paying. */
@RunWith(RobolectricTestRunner.class)
public class TwPayActivityTest {
	/**
	 * Result codes in the order the handler received them: -150 for failure, 0 for success.
	 */
	private final List<Integer> mPayResults = new ArrayList<Integer>();
	private Activity mActivity;

	@Before
	public void setUp() {
		// Exchange rate 10 and Alipay rate 1.5, together with the 250 coins below, fix every
		// amount the tests expect.
		RuntimeEnvironment.getApplication().getSharedPreferences("eltator_pay", Context.MODE_PRIVATE).edit()
				.putString("exchange_rate", "10").putString("b_name", "元宝").putFloat("alipay_rate", 1.5f).commit();
		// Bound to the main looper, so results only arrive when a test idles it.
		EltaTorCallBackListener.mOnPayProcessListener = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				mPayResults.add(msg.what);
			}
		};
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwPayActivity.class).putExtra("productCount", 250);
		mActivity = Robolectric.buildActivity(TwPayActivity.class, intent).setup().get();
		// Runs the work posted while the activity was set up.
		idle();
	}

	@After
	public void tearDown() {
		// Both are static and outlive the test, so a leftover handler or paid flag would leak into
		// the next test.
		EltaTorCallBackListener.mOnPayProcessListener = null;
		PayTask.setPaid(false);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) mActivity.findViewById(id)).getText().toString();
	}

	private int background(GridView grid, int position) {
		// The resource id the drawable came from tells the selected background from the plain one.
		return shadowOf(grid.getChildAt(position).getBackground()).getCreatedFromResId();
	}

	/** A private field of the card pay page, the one page of the activity's TwChangeCenterView. */
	private Object pageField(String name) throws Exception {
		// The content's first child is the TwChangeCenterView. Its only child is the shown page,
		// because show removes every view before adding one.
		ViewGroup center = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		// Reflection is needed because the fields are private. A renamed field makes
		// getDeclaredField throw.
		Field field = TwInnerCardPayView.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(center.getChildAt(0));
	}

	/**
	 * Does not idle, so a test can look at the progress dialog before the answer is handled.
	 */
	private void pay(String account, String password) {
		((TextView) mActivity.findViewById(R.id.tw_cardId)).setText(account);
		((TextView) mActivity.findViewById(R.id.tw_cardPassword)).setText(password);
		mActivity.findViewById(R.id.tw_sure_button_card).performClick();
	}

	@Test
	public void showsTheAmountsAndTheFirstThatCoversTheProductCount() {
		assertEquals("支付宝", text(R.id.tw_title_bar_title));
		GridView grid = mActivity.findViewById(R.id.tw_show_choice_gridview_card);
		String[] amounts = mActivity.getResources().getStringArray(R.array.tw_alipay_choice);
		// One grid cell per configured amount, each labelled with 元.
		assertEquals(amounts.length, grid.getChildCount());
		for (int i = 0; i < amounts.length; i++) {
			assertEquals(amounts[i] + "元", ((TextView) grid.getChildAt(i)).getText().toString());
		}
		// For 250 coins the test expects cell 1 to be preselected.
		assertEquals(R.drawable.tw_choice_item_bg_select, background(grid, 1));
		assertEquals("您将支付450元宝", text(R.id.tw_choice_result_card));
	}

	@Test
	public void aClickedAmountMovesTheChoiceTotalAndProductCount() throws Exception {
		GridView grid = mActivity.findViewById(R.id.tw_show_choice_gridview_card);
		// Position and id are both 3.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		assertEquals(R.drawable.tw_choice_item_bg_select, background(grid, 3));
		assertEquals(R.drawable.tw_choice_item_bg, background(grid, 1));
		assertEquals("您将支付1500元宝", text(R.id.tw_choice_result_card));

		// This assertEquals compares objects, so the stored count must be an Integer; a Long would
		// fail.
		assertEquals(1000, ((TwTransferInfo) pageField("mToBuyInfo")).getValueByKey("productCount"));
	}

	@Test
	public void backFinishesTheOnlyPage() {
		// With only one page on the stack, back removes it and finishes the activity.
		mActivity.findViewById(R.id.tw_title_bar_button_left).performClick();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void refusesAnEmptyAccountOrPassword() {
		pay("player", "");
		idle();
		assertEquals("用户名或密码有误，请检查!", ShadowToast.getTextOfLatestToast());
		// A refused input opens no progress dialog and sends no result code.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(mPayResults.isEmpty());
	}

	@Test
	public void anUnpaidAnswerFailsAndSaysSo() {
		pay("player", "secret");
		// The progress dialog is already showing at click time, before any answer is handled.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		idle();
		assertFalse(progress.isShowing());
		assertEquals(List.of(-150), mPayResults);
		AlertDialog failure = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(failure.isShowing());
		assertEquals("充值失败,请重试......", shadowOf(failure).getMessage().toString());
		// The failure dialog's button is the negative one.
		assertEquals("确定", failure.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void aPaidAnswerShowsThePassPage() {
		PayTask.setPaid(true);
		pay("player", "secret");
		idle();
		assertEquals(List.of(0), mPayResults);
		// Success switches to page 9070, which shows its outcome text.
		assertEquals("支付成功", text(R.id.tw_pay_pass_show_result));
		// Exit on the pass page ends the activity.
		mActivity.findViewById(R.id.tw_pay_pass_exit).performClick();
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void aChangedSignedResultCountsAsFailed() throws Exception {
		// The unpaid answer has an empty result and no sign, so checkSign returns 0.
		assertEquals(0, new TwResultChecker(new PayTask(mActivity).pay("productCount=\"100\"")).checkSign());
		PayTask.setPaid(true);
		String paid = new PayTask(mActivity).pay("productCount=\"100\"");
		assertEquals(2, new TwResultChecker(paid).checkSign());
		// Changing the signed order text breaks the sign, which gives 1.
		String changed = paid.replace("productCount=\"100\"", "productCount=\"900\"");
		assertEquals(1, new TwResultChecker(changed).checkSign());

		((Handler) pageField("mHandler")).obtainMessage(-74, changed).sendToTarget();
		// The changed answer went straight to the page's handler as message -74, the way
		// TwControlAllPay delivers answers. After idling, the bad sign must count as failure.
		idle();
		assertEquals(List.of(-150), mPayResults);
	}
}

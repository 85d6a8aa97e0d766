/*
 * Shows a card-payment page inside a shared frame. getBaseView wraps the card-choice layout in the
 * frame's scroll view, and initChildView binds the widgets. resume loads the amount list for the
 * current pay type, picks a default amount and fills the grid. The transfer info keyed 9001
 * carries productCount, and once both card fields are filled it also carries payCardId and
 * payCardPassword. toPay hands that info and mHandler to TwControlAllPay and shows a progress
 * dialog. mHandler turns the result code into a pay status, closes the dialog, notifies the global
 * pay listener, then either shows a retry alert or moves to view 9070.
 */
package com.eltator.mobile.widget.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.alipay.TwResultChecker;
import com.tencent.tmgp.twszhdx.R;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

import java.util.Arrays;
import java.util.List;

public class TwInnerCardPayView extends TwFrameInnerView implements
		android.view.View.OnClickListener {

	private TwTransferInfo mToBuyInfo;
	private TextView mTitleTextView;
	private List<String> mList;
	private GridView mChoiceGrideView;
	private TextView mExchangeRateText, mChoiceResultShowText,
			mTitleLeftButton;
	private EditText mCardID,mCardPassWord;
	private Button mSureButton;
	private GridAdapter mAdapter;
	/**
	 * Index into mList of the selected amount. The adapter's highlighting, the price text and
	 * productCount all read it.
	 */
	private int mCurrentChoice = 0;
	private TwPayType mPayType;
	private ScrollView mScrollView;
	private CoinInfo mCoinInfo;
	private Context mContext;
	private View mFrameView;
	private static final String TAG = "TwInnerCardPayView";
	/**
	 * Multiplier applied to the displayed price. It stays 1.0 unless the pay type is zhifubao.
	 */
	private float mRate = 1.0f;
	private Dialog mDialog;
	/**
	 * Reads the pay type and coin info from TwInnerPayCenterView's statics, so both must be set
	 * before construction. For zhifubao the coin info must be non-null here.
	 */
	public TwInnerCardPayView(Context context) {
		super(context);
		mContext = context;
		mPayType = TwInnerPayCenterView.getmPayType();
		mCoinInfo = TwInnerPayCenterView.mCoinInfo;
		switch(mPayType){
		case zhifubao:
			mRate = mCoinInfo.getRate().getAlipay();
			break;
		default:
			break;
		}
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(R.layout.tw_pay_frame, null);
		View view = inflater.inflate(R.layout.tw_pay_choice_money_card, null);
		mScrollView = mFrameView.findViewById(R.id.tw_frame_scroll);
		// A ScrollView accepts only one direct child, so the frame's existing content is cleared
		// before the card layout is added.
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isTitleLeftVisible = false;
		mAdapter = null;
		// Every re-initialisation starts again with the first amount selected.
		mCurrentChoice = 0;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = view.findViewById(R.id.tw_title_bar_button_left);
		mTitleLeftButton.setText(R.string.tw_topbar_ret);
		mTitleLeftButton.setOnClickListener(this);
		mTitleTextView = view.findViewById(R.id.tw_title_bar_title);
		mTitleTextView.setTextSize(16f);
		
		mCardID = view.findViewById(R.id.tw_cardId);
		mCardPassWord = view.findViewById(R.id.tw_cardPassword);
		
		mChoiceResultShowText = view.findViewById(R.id.tw_choice_result_card);
		mExchangeRateText = view
				.findViewById(R.id.tw_show_exchange_rate_text_card);
		
		mExchangeRateText.setText("请选择充值金额");
		mChoiceGrideView = view
				.findViewById(R.id.tw_show_choice_gridview_card);
		// The adapter starts without a list; resume gives it one before attaching it to the grid.
		mAdapter = new GridAdapter(super.getContext());
		
		mSureButton = view.findViewById(R.id.tw_sure_button_card);
		mSureButton.setText("确认支付");
		mSureButton.setOnClickListener(this);
		
		mChoiceGrideView.setVisibility(View.VISIBLE);
	}
	
	

	@Override
	protected void resume(boolean hasInfo, int flag) {
		// When hasInfo is true, the stored info for 9001 is cloned, and a failed clone falls
		// through to a fresh info. When hasInfo is false, the info from an earlier resume is kept.
		if (hasInfo) {
			try {
				mToBuyInfo = TwChangeCenterView.getTransferInfo(9001).clone();
			} catch (CloneNotSupportedException e) {
				mToBuyInfo = null;
			}
		}else{
			Log.i(TAG, "resume boolean is false");
		}
		if (mToBuyInfo == null) {
			mToBuyInfo = new TwTransferInfo(9001);
			mToBuyInfo.addElement("productCount", 0);
		}
		// Must run before setDefaultChoice, which reads mList.
		resumeByPayType(mPayType);
		setDefaultChoice();

		if (mList != null && mList.size() > 0) {
			mAdapter.setList(mList);
			mChoiceGrideView.setAdapter(mAdapter);
			mChoiceGrideView.setOnItemClickListener(new MyItemClickLIstener());
			mChoiceResultShowText.setText(getResultShowText(Integer.parseInt(mList.get(mCurrentChoice))));
		}
	}
	
	/**
	 * Walks mList in order and picks the first amount whose coins (amount × exchange rate) cover
	 * the requested productCount; if none does, it ends on the last index. Example: amounts 10,
	 * 50, 100 with rate 10 and productCount 300: 100 < 300, then 500 ≥ 300, so index 1 is chosen
	 * and productCount becomes 500. With productCount below 1, the current choice is kept and
	 * productCount is set from it.
	 */
	private void setDefaultChoice(){
		if (mToBuyInfo!=null) {
			int coinCount = (Integer)mToBuyInfo.getValueByKey("productCount");
			if (coinCount >= 1) {
				int rate = Integer.parseInt(TwInnerPayCenterView.mCoinInfo.getExchange_rate());
				for(int i=0;i<mList.size();i++){
					if (coinCount<=Integer.parseInt(mList.get(i))*rate) {
						mCurrentChoice = i;
						break;
					}
					mCurrentChoice = i;
				}
				mToBuyInfo.addElement("productCount", Integer.parseInt(mList.get(mCurrentChoice))*Integer.parseInt(mCoinInfo.getExchange_rate()));
			}else{
				mToBuyInfo.addElement("productCount", Integer.parseInt(mList.get(mCurrentChoice))*Integer.parseInt(mCoinInfo.getExchange_rate()));
			}
		}
		
	}
	
	/**
	 * Price is exchange rate × value × mRate, truncated to int, shown in red bold and followed by
	 * the currency name. Example: rate 10, value 50, mRate 0.95 gives 475.
	 */
	private Spanned getResultShowText(int value){
		String  newMessageInfo = "您将支付<font color='red'><b>"+((int)(Integer.parseInt(mCoinInfo.getExchange_rate())*value*mRate))+"</b></font>"+TwInnerPayCenterView.mCoinInfo.getB_name();
		return Html.fromHtml(newMessageInfo);
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleLeftButton) {
			// Both buttons reset the shared pay type. The mPayType field keeps its own value, so
			// toPay still uses the type read at construction.
			TwInnerPayCenterView.setmPayType(TwPayType.maxError);
			TwChangeCenterView.back(mContext);
		}else if(v == mSureButton){
			TwInnerPayCenterView.setmPayType(TwPayType.maxError);
			if (checkInputParams(mPayType)) {
				toPay(mPayType);
			}else{
				Toast.makeText(mContext, "用户名或密码有误，请检查!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Stores both card fields in the transfer info only when each holds at least one character.
	 * Otherwise it returns false and stores nothing.
	 */
	public boolean checkInputParams(TwPayType type) {
		boolean returnValue = true;
		String account = mCardID.getText().toString();
		String password = mCardPassWord.getText().toString();
		if (account != null && account.length() >= 1 && password != null && password.length() >= 1) {
			mToBuyInfo.addElement("payCardId", account);
			mToBuyInfo.addElement("payCardPassword", password);
		}else{
			returnValue = false;
		}
		return returnValue;
	}
	
	/**
	 * Maps msg.what to a status sent onward. -80 gives 0; -79, -77, -78 and any unlisted code give
	 * -150; -76 gives -151; -74 parses the result string in msg.obj.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int payType = 1;
			switch(msg.what){
			case -80:
				payType = 0;
				break;
			case -79:
			case -78:
			case -77:
				payType = -150;
				break;
			case -76:
				payType = -151;
				break;
			case -74:
				String strRet = (String) msg.obj;
		        try {
		        	// Takes the text between "resultStatus={" and "};memo=", so
		        	// "resultStatus={1234};memo=" yields "1234". A missing marker or a null obj
		        	// throws, and the catch turns that into -150.
		        	String tradeStatus= "resultStatus={"; 
					int statusStart = strRet.indexOf("resultStatus=");
					statusStart+=tradeStatus.length();
					int statusEnd = strRet.indexOf("};memo=");
					tradeStatus=strRet.substring(statusStart, statusEnd);
					TwResultChecker resultChecker=new TwResultChecker(strRet);
					int retVal=resultChecker.checkSign();
					Log.i(TAG, "验签:"+retVal);
					
					// A checkSign result of 1 counts as failure whatever the status. Otherwise
					// only status "9000" gives 0.
					if(retVal==1){
						payType = -150;
					}else {
						
						if (tradeStatus.equals("9000")) {
							payType = 0;
						}else{
							payType = -150;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					payType = -150;
				}
				break;
			default:
				payType = -150;
				break;
			}
			// The dialog is cleared here so the next toPay creates a fresh one.
			if (mDialog!=null) {
				mDialog.dismiss();
				mDialog = null;
			}
			if (EltaTorCallBackListener.mOnPayProcessListener!=null) {
				EltaTorCallBackListener.mOnPayProcessListener.sendEmptyMessage(payType);
			}
			// On -150 the page stays and offers a retry. Statuses 0 and -151 are handed to view
			// 9070 as pay_pass_type.
			if (payType==-150) {
				dialog(mContext);
			}else{
				TwTransferInfo info = new TwTransferInfo(9070);
				info.addElement("pay_pass_type", payType);
				TwChangeCenterView.addTransferInfo(info);
				TwChangeCenterView.toShowNextView(9070, null);
			}
		}
		
	};
	
	public void toPay(TwPayType type) {
		new TwControlAllPay(super.getContext(), type, mToBuyInfo, mHandler);
		// The progress dialog stays up until mHandler receives a result.
		mDialog = new CustProgressDialog(getContext(),R.style.tw_LoginDialog, "支付中...");
		mDialog.show();
	}

	/**
	 * 根据支付类型设置页面上的默认参数值
	 */
	void resumeByPayType(TwPayType type) {
		// Only zhifubao sets the amount list and title. Other types leave both as they were.
		switch (type) {
		case zhifubao:
			mList = Arrays.asList(getResources().getStringArray(
					R.array.tw_alipay_choice));
			mTitleTextView.setText("支付宝");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Failure alert whose single button only dismisses it.
	 */
	private void dialog(Context ctx){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage("充值失败,请重试......");
		builder.setNegativeButton(mContext.getString(R.string.tw_show_ensure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Gridview的Adapter类，方便管理数据类的展示
	 */
	public class GridAdapter extends BaseAdapter {
		private List<String> mList = null;
		private LayoutInflater mInflater;
		private Context mContext;

		public GridAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setList(List<String> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView choiceValues;
			// New cells cache their TextView in the tag, so recycled cells skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.tw_pay_gridview_item,
						null);
				choiceValues = convertView
						.findViewById(R.id.tw_text_item);
				convertView.setTag(choiceValues);
			} else {
				choiceValues = (TextView) convertView.getTag();
			}
			final String item = mList.get(position);
			if (item != null) {
				choiceValues.setText(item + "元");
			}
			// Highlights the cell at mCurrentChoice. The click listener moves the highlight
			// afterwards.
			if (position == mCurrentChoice) {
				choiceValues
						.setBackgroundResource(R.drawable.tw_choice_item_bg_select);
			}

			return convertView;
		}

	}

	/**
	 * On a new selection it swaps the highlight from the old cell to the clicked one. It then
	 * updates the price text and sets productCount to amount × exchange rate, the same formula
	 * setDefaultChoice uses.
	 */
	private class MyItemClickLIstener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mCurrentChoice != position) {
				TextView moneyClick = view
						.findViewById(R.id.tw_text_item);
				moneyClick
						.setBackgroundResource(R.drawable.tw_choice_item_bg_select);
				TextView moneylast = parent
						.getChildAt(mCurrentChoice).findViewById(
								R.id.tw_text_item);
				moneylast.setBackgroundResource(R.drawable.tw_choice_item_bg);
				mCurrentChoice = position;
				mChoiceResultShowText.setText(getResultShowText(Integer.parseInt(mList.get(mCurrentChoice))));
				mToBuyInfo.addElement("productCount", Integer.parseInt(mList.get(mCurrentChoice))*Integer.parseInt(mCoinInfo.getExchange_rate()));
			}
		}
	}
}

/*
 * Lets the user pick a pay kind from three buttons and passes the choice to the money fragment
 * through setPageType. The coin info is static: it is loaded from shared preferences when still
 * null and must hold an exchange rate before any click is accepted. A stored price above 3000
 * hides two buttons and forces upmp; otherwise zhifubao starts selected. Each accepted click
 * reselects the button, calls the static listener, then updates the pay type.
 */
package com.eltator.mobile.widget.view;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.alipay.TwPayType;
import com.tencent.tmgp.twszhdx.R;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.utils.ImageUtils;

public class TwInnerChooseKindFragment extends Fragment implements View.OnClickListener{
	private final String TAG = "TwInnerChooseKindFragment";
	private View mConvertView = null;
	private TextView mAlipayButton,mWeChatButton,mUpmpButton;
	/**
	 * Static and called on every accepted click, so it must be set first.
	 */
	private static TwListeners.OnClickKindChooseListener mListener;
	private TwInnerChooseMoneyFragment moneyFragment;
	public static CoinInfo mCoinInfo = null;
	private TwPayType mPayType = TwPayType.upmp;
	private final int mMaxPrice = 3000;
	public TwInnerChooseKindFragment(TwInnerChooseMoneyFragment moneyFragment){
		this.moneyFragment = moneyFragment;
	}
	
	/**
	 * Builds its own money fragment to receive the page type.
	 */
	public TwInnerChooseKindFragment(){
		this(new TwInnerChooseMoneyFragment());
	}
	
	public static void setOnClickKindChooseListener(TwListeners.OnClickKindChooseListener listener){
		mListener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused. It is detached from any earlier parent, since a
		// view can have only one parent.
		if (mConvertView == null) {
			mConvertView = inflater.inflate(R.layout.tw_pay_fragement_kinds, null);
		}
		ViewGroup parent = (ViewGroup)mConvertView.getParent();
		if (parent!=null) {
			parent.removeView(mConvertView);
		}
		// Runs on every view creation, so the selection and pay type are reset each time.
		initView();
		return mConvertView;
	}
	
	private void initView(){
		if (mCoinInfo == null) {
			mCoinInfo = ImageUtils.getCoinInfoFromSharePreferences(getActivity());
		}
		
		mAlipayButton = mConvertView.findViewById(R.id.tw_alipayButton);
		mWeChatButton = mConvertView.findViewById(R.id.tw_weChatButton);
		mUpmpButton = mConvertView.findViewById(R.id.tw_upmpButton);
		
		mAlipayButton.setOnClickListener(this);
		mWeChatButton.setOnClickListener(this);
		mUpmpButton.setOnClickListener(this);
		// Prices above 3000 offer only upmp.
		if(ImageUtils.getIntValueForKey(getActivity(), "eltator_pay_price")>mMaxPrice){
			mUpmpButton.setSelected(true);
			mAlipayButton.setVisibility(View.GONE);
			mWeChatButton.setVisibility(View.GONE);
			mPayType = TwPayType.upmp;
		}else{
			mAlipayButton.setSelected(true);
			mAlipayButton.setVisibility(View.VISIBLE);
			mWeChatButton.setVisibility(View.VISIBLE);
			mPayType = TwPayType.zhifubao;
		}
		moneyFragment.setPageType(mPayType);
	}
	
	@Override
	public void onClick(View v) {
		// Ignores the click, including the selection change, until coin info with an exchange rate
		// exists.
		if (!checkRateInfo(mCoinInfo)) {
			Toast.makeText(getActivity(), "获取支付信息失败，请检查网络.", Toast.LENGTH_SHORT).show();
			return;
		}
		setSelect(v);
		mListener.onClickKindChooseListener();
		if(v == mAlipayButton){
			mPayType = TwPayType.zhifubao;
		}else if(v == mWeChatButton){
			mPayType = TwPayType.wechat;
		}else if(v == mUpmpButton){
			mPayType = TwPayType.upmp;
		}
		moneyFragment.setPageType(mPayType);
	}
	private void setSelect(View v){
		mAlipayButton.setSelected(false);
		mWeChatButton.setSelected(false);
		mUpmpButton.setSelected(false);
		v.setSelected(true);
	}
	
	/**
	 * True only for non-null info with a non-empty exchange rate.
	 */
	public boolean checkRateInfo(CoinInfo coinInfo) {
		return coinInfo != null && !TextUtils.isEmpty(coinInfo.getExchange_rate());
	}
}

/*
 * Builds the fragment for one tab of a page and keeps it for reuse. The caller passes a page
 * prefix and a tab index, and the two are joined into a key such as "Main" + 1 = "Main1" that
 * picks the fragment class. Each fragment is stored in a static map shared by all callers, so a
 * second call with the same key returns the same instance. A key with no matching case returns
 * null.
 */
package com.synezo.timecollection.ui.fragment.factory;

import com.synezo.timecollection.base.BaseFragment;
import com.synezo.timecollection.ui.fragment.BuyTimeFragment;
import com.synezo.timecollection.ui.fragment.ChatFragment;
import com.synezo.timecollection.ui.fragment.DetailsActionFragment;
import com.synezo.timecollection.ui.fragment.DetailsDataFragment;
import com.synezo.timecollection.ui.fragment.DetailsLocationFragment;
import com.synezo.timecollection.ui.fragment.InOrderAllFragment;
import com.synezo.timecollection.ui.fragment.InOrderAssessFragment;
import com.synezo.timecollection.ui.fragment.InOrderRefundFragment;
import com.synezo.timecollection.ui.fragment.InOrderStayFragment;
import com.synezo.timecollection.ui.fragment.LeftMyBuyOrderFragment;
import com.synezo.timecollection.ui.fragment.LeftMySellOrderFragment;
import com.synezo.timecollection.ui.fragment.SellTimeFragment;

import java.util.HashMap;

/**
 * 根据页面标识和序号创建并缓存Fragment
 */
public class FragmentFactory {
	/**
	 * Prefix constants such as MAIN are meant for the pager argument. Each suffixed constant
	 * equals its prefix plus a position and serves as a switch key.
	 */
	public static final String MAIN = "Main";									//主页
	public static final String BUY_TIME= "Main1";								//主页——买时间
	public static final String SELL_TIME= "Main2";							//主页——卖时间
	
	public static final String DETAILS = "Details";							//详情
	public static final String DETAILS_ACTION = "Details0";						//详情——活动
	public static final String DETAILS_DATA = "Details1";							//详情——数据
	public static final String DETAILS_LOCATION= "Details2";					//详情——位置
	public static final String DETAILS_CHAT = "Details3";						//详情——聊天
	
	public static final String MYORDER = "MyOrder";							//我的订单
	public static final String LEFTMYORDER_SELL = "MyOrder0";					//我的订单——卖时间
	public static final String LEFTMYORDER_BUY = "MyOrder1";					//我的订单——买时间
	
	public static final String ORDERDETAILS = "orderdetails";					//订单详情
	public static final String ORDERDETAILS_ALL = "orderdetails0";				//订单详情——全部
	public static final String ORDERDETAILS_STAY = "orderdetails1";				//订单详情——待支付
	public static final String ORDERDETAILS_REFUND = "orderdetails2";			//订单详情——退款中
	public static final String ORDERDETAILS_ASSESS = "orderdetails3";			//订单详情——待评价
	
	/**
	 * Static cache keyed by the joined pager+position string. It lives as long as the class is
	 * loaded, so each key keeps one fragment instance for every caller.
	 */
	private static HashMap<String, BaseFragment> fragmentHashMap = new HashMap<String, BaseFragment>();
	
	public static BaseFragment createFragment(String pager, int position){
		BaseFragment fragment = null;
		// Builds the key from the two parts. For example, DETAILS with position 2 gives
		// "Details2", which matches DETAILS_LOCATION. Matching is case-sensitive, so ORDERDETAILS
		// keys use the lowercase "orderdetails" prefix.
		pager = pager + position;
		
		fragment = fragmentHashMap.get(pager);
		
		if(fragment == null){
			// A String switch compares with equals, so only exact keys listed below create a
			// fragment.
			switch (pager) {
			case BUY_TIME:				//主页——买时间
				fragment = new BuyTimeFragment();
				break;
			case SELL_TIME:				//主页——卖时间
				fragment = new SellTimeFragment();
				break;
				
			case DETAILS_ACTION:		//详情——活动
				fragment = new DetailsActionFragment();
				break;
			case DETAILS_DATA:			//详情——数据
				fragment = new DetailsDataFragment();
				break;
			case DETAILS_LOCATION:		//详情——位置
				fragment = new DetailsLocationFragment();
				break;
			case DETAILS_CHAT:			//详情——聊天
				fragment = new ChatFragment();
				break;
				
			case ORDERDETAILS_ALL:			//全部
				fragment = new InOrderAllFragment();
				break;
			case ORDERDETAILS_STAY:		//待支付
				fragment = new InOrderStayFragment();
				break;
			case ORDERDETAILS_REFUND:	//退款中
				fragment  = new InOrderRefundFragment();
				break;
			case ORDERDETAILS_ASSESS:	//待评价
				fragment  = new InOrderAssessFragment();
				break;
				
			case LEFTMYORDER_SELL:		//左侧我卖出的：卖时间
				fragment = new LeftMySellOrderFragment();
				break;
			case LEFTMYORDER_BUY:		//左侧我买入的：买时间
				fragment = new LeftMyBuyOrderFragment();
				break;
				
			// Keys with no case, for example MAIN with position 0 or MYORDER with position 2,
			// leave fragment null.
			default:
				break;
			}
			// A null result is stored too; because get then returns null, the next call with that
			// key runs the switch again.
			fragmentHashMap.put(pager, fragment);
		}
		
		return fragment;
	}
}

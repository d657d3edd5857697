/*
 * Shows a sub-screen inside the container view fragments_item_fragment, picked from the stored
 * user grade and from HomeInTypeMsg events posted on EventBus. onCreateView first puts the member
 * screen in place. Each onResume compares the current grade (0 with no user) to the one last seen
 * in type, and when it differs userType stacks the matching screen. An event that arrives while
 * the fragment has no activity is parked in homeInType and replayed on the next resume.
 */
package com.jr.jrshop.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jr.jrshop.R;
import com.jr.jrshop.app.Preferences;
import com.jr.jrshop.entities.LoginBean;
import com.jr.jrshop.ui.activities.msg.HomeInTypeMsg;
import com.jr.jrshop.ui.comm.BaseFragMent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabShopsFragMent extends BaseFragMent {
	private SubTabJrBusinessFragMent mFragment;
	private SubTabConsumerVipFragMent mFragment_vip;
	private FragmentTransaction ft;
	private FragmentTransaction ftt;
	/**
	 * Starts at -1, never the 0 onResume uses for no user, so a guest's first resume still runs
	 * userType.
	 */
	private int type = -1;
	/**
	 * 0 means nothing is pending. onEventMainThread stores a requested type here when there is no
	 * activity, and onResume replays it and clears it back to 0.
	 */
	private int homeInType;
	/**
	 * Registration happens at construction, so each instance gets HomeInTypeMsg posts from then
	 * on, even before it has a view, until it is destroyed.
	 */
	public TabShopsFragMent() {
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 初始化有关界面
		View view  = View.inflate(container.getContext(), R.layout.tab_shops_fragment, null);

		 // replace drops whatever the container holds and is not put on the back stack, so Back
		 // never returns to an empty container.
		 mFragment_vip = new SubTabConsumerVipFragMent();
		ftt= getActivity().getSupportFragmentManager().beginTransaction();
		ftt.replace(R.id.fragments_item_fragment, mFragment_vip, "ddd");
		ftt.commit();

		//注册会员
		View.inflate(container.getContext(), R.layout.consumer_vip, null);
		//大聚商
		View.inflate(container.getContext(), R.layout.jr_business, null);
		//外部商家
		View.inflate(container.getContext(), R.layout.in_business, null);
		//支付方式
		View.inflate(container.getContext(), R.layout.pay_way, null);
		//商家管理（选店登陆）
		View.inflate(container.getContext(), R.layout.business_shops, null);
		//商家管理（无店登陆）
		View.inflate(container.getContext(), R.layout.business_shops_2, null);
		//商家管理（后台收款）
		View.inflate(container.getContext(), R.layout.business_pay_money, null);
		//商家管理（无店进驻）
		View.inflate(container.getContext(), R.layout.business_open, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Adds the grade's screen when the user or grade changed since the last resume, then the
		// screen a home shortcut asked for before this tab existed.
		int now = Preferences.getUserInfo() == null ? 0 : Preferences.getGread();
		if (now != type) { type = now; userType(); }
		if (homeInType != 0) { onEventMainThread(new HomeInTypeMsg(homeInType)); homeInType = 0; }
	}
	/**
	 * No user and grade 1 both add the member screen, grade 2 the business screen, and grades 3
	 * and 4 the same shop screen under tag "dddx1c"; any other grade adds nothing. Each uses add
	 * with addToBackStack, so Back pops back to the screen underneath.
	 */
	private  void userType(){
		LoginBean.DataBean userInfo = Preferences.getUserInfo();
		if(userInfo == null){
			ft= getActivity().getSupportFragmentManager().beginTransaction();
			SubTabConsumerVipFragMent mFragment1 = new SubTabConsumerVipFragMent();
			ft.add(R.id.fragments_item_fragment, mFragment1, "dddx1ccc");
					ft.addToBackStack("fu1ccc");
			ft.commit();
		}else{
			int gread = Preferences.getGread();
			switch (gread){
				case 1:
					ft= getActivity().getSupportFragmentManager().beginTransaction();
					SubTabConsumerVipFragMent mFragment1 = new SubTabConsumerVipFragMent();
					ft.add(R.id.fragments_item_fragment, mFragment1, "dddx1ccc");
					ft.addToBackStack("fu1ccc");
					ft.commit();
					break;
				case 2:
					ft= getActivity().getSupportFragmentManager().beginTransaction();
					SubTabJrBusinessFragMent mFragment2 = new SubTabJrBusinessFragMent(ft);
					ft.add(R.id.fragments_item_fragment, mFragment2, "dddx1cc");
					ft.addToBackStack("fu1cc");
					ft.commit();
					break;
				case 3:
					ft= getActivity().getSupportFragmentManager().beginTransaction();
					SubTabBusinessShopFragMent mFragment3 = new SubTabBusinessShopFragMent(ft);
					ft.add(R.id.fragments_item_fragment, mFragment3, "dddx1c");
					ft.addToBackStack("fu1c");
					ft.commit();
					break;
				case 4:
					ft= getActivity().getSupportFragmentManager().beginTransaction();
					SubTabBusinessShopFragMent mFragment31 = new SubTabBusinessShopFragMent(ft);
					ft.add(R.id.fragments_item_fragment, mFragment31, "dddx1c");
					ft.addToBackStack("fu1c");
					ft.commit();
					break;
			}
		}

	}

	/**
	 * Without a thread mode, EventBus calls this on the posting thread. Types 2 and 3 replace the
	 * container's content while type 1 adds on top; other values only log. For example, type 3
	 * shows the in-business screen tagged "dddx2".
	 */
	@Subscribe
	public void onEventMainThread(HomeInTypeMsg homeInTypeMsg) {
		int  homeInTypeI =  homeInTypeMsg.getI();
		// The fragment manager is reached through the activity, so without one the type is kept
		// for onResume.
		if (getActivity() == null) { homeInType = homeInTypeI; return; }
		Log.e("","d1fsdfsfdsf"+ homeInTypeI);
		switch(homeInTypeI) {
			case 1:
				ft= getActivity().getSupportFragmentManager().beginTransaction();
				SubTabConsumerVipFragMent mFragment1 = new SubTabConsumerVipFragMent();
				ft.add(R.id.fragments_item_fragment, mFragment1, "dddx1ccc");
				ft.addToBackStack("fu1ccc");
				ft.commit();
				break;
			case  2:
				Log.e("","00000d1fsdfsfdsf"+ homeInTypeI);
				ft= getActivity().getSupportFragmentManager().beginTransaction();
				mFragment = new SubTabJrBusinessFragMent(ft);
				ft.replace(R.id.fragments_item_fragment, mFragment, "dddx1");
				ft.addToBackStack("fu1");
				ft.commit();
				break;
			case  3:
				Log.e("","1111111d1fsdfsfdsf"+ homeInTypeI);
				ft= getActivity().getSupportFragmentManager().beginTransaction();
				// This local hides the field mFragment, so only case 2 updates that field.
				SubTabInBusinessFragMent mFragment = new SubTabInBusinessFragMent(ft);
				ft.replace(R.id.fragments_item_fragment, mFragment, "dddx2");
				ft.addToBackStack("fu2");
				ft.commit();
				break;
		}
	}
}

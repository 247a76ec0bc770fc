/*
 * Switches fragments inside one container when a button in a radio group is checked. The checked
 * child's index picks the fragment at the same index in the list. A fragment is added to the
 * container the first time its tab is shown, and after that it is only shown or hidden. The added
 * array records which fragments the container already holds, and the constructor adds and shows
 * the first fragment.
 */
package com.pritelin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部RadioGroup切换Fragment：首次选中时添加，之后只显示/隐藏，不重建
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity fragmentActivity;
	private List<Fragment> fragments; // 每个标签对应的Fragment
	private int fragmentContentId; // 容器id
	private RadioGroup rgs; // 标签按钮，子项顺序与fragments一致
	/**
	 * Indexed like fragments; showTab issues hide only for entries already set, so fragments never
	 * added are left out of the transaction.
	 */
	private boolean[] added; // 是否已添加到容器

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
			int fragmentContentId, RadioGroup rgs) {
		this.fragmentActivity = fragmentActivity;
		this.fragments = fragments;
		this.fragmentContentId = fragmentContentId;
		this.rgs = rgs;
		this.added = new boolean[fragments.size()];

		// 默认显示第一页
		if (!fragments.isEmpty()) {
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
			ft.add(fragmentContentId, fragments.get(0));
			ft.show(fragments.get(0));
			ft.commitAllowingStateLoss();
			added[0] = true;
		}
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Matching is by child position among all children of the group; a checked id that matches
		// no child does nothing.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				break;
			}
		}
	}

	/**
	 * 显示第idx个Fragment，隐藏其余
	 */
	private void showTab(int idx) {
		// Guards against a group with more children than there are fragments.
		if (idx < 0 || idx >= fragments.size()) {
			return;
		}
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			if (i == idx) {
				if (!added[i]) {
					// 首次使用时添加
					ft.add(fragmentContentId, fragment);
					added[i] = true;
				}
				ft.show(fragment);
			} else if (added[i]) {
				ft.hide(fragment);
			}
		}
		ft.commitAllowingStateLoss();
	}
}

/*
 * Hosts the join screen with three tabs, runner, merchant and agent, each backed by its own
 * fragment in fl_join. onCreate opens the runner tab by passing tv_runner to onClick. Each click
 * builds a new fragment and replaces the current one, so a tab's state is not kept when switching
 * away; the clicked tab is marked selected and the other two cleared.
 */
package com.alvalio.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alvalio.android.R;
import com.alvalio.android.activity.fragment.AgentFragment;
import com.alvalio.android.activity.fragment.MarchantFragment;
import com.alvalio.android.activity.fragment.RunnerFragment;

import net.duohuo.dhroid.activity.BaseActivity;
import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 加入我们: runner, merchant and agent applications, one tab each. Extra "city" is read by
 * MarchantFragment.
 */
public class JoinActivity extends BaseActivity {
	@InjectView(id = R.id.tv_runner)
	TextView tv_runner;
	@InjectView(id = R.id.tv_marchant)
	TextView tv_marchant;
	@InjectView(id = R.id.tv_agent)
	TextView tv_agent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);
		onClick(tv_runner);
	}

	/** A tab click shows a fresh fragment of that tab. */
	public void onClick(View v) {
		Fragment fragment;
		if (v == tv_marchant) {
			fragment = new MarchantFragment();
		} else if (v == tv_agent) {
			fragment = new AgentFragment();
		} else {
			// Any view other than the merchant or agent tab falls to the runner fragment.
			fragment = new RunnerFragment();
		}
		tv_runner.setSelected(v == tv_runner);
		tv_marchant.setSelected(v == tv_marchant);
		tv_agent.setSelected(v == tv_agent);
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_join, fragment).commit();
	}
}

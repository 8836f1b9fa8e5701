/*
 * Shows the three intro images in a ViewPager whose adapter builds each page on demand. initViews
 * must run before initData, because initData sets the adapter on the pager that initViews found.
 * The button on the last page records the first run and replaces this screen with the home screen.
 */
package com.oblemex.wifi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.home.HomeActivity;
import com.oblemex.wifi.utils.MySharedPreferences;

/**
 * First-run introduction, opened by LoadingActivity while FristEnter is unset. The button on the
 * last page sets FristEnter and goes on to the home screen, so later starts go straight home.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private final int[] images = { R.drawable.loading_11, R.drawable.loading_22,
			R.drawable.loading_33 };

	private ViewPager mViewPager;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_guide);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Pages are not recycled. instantiateItem inflates a fresh page, adds it to the container
		// itself and returns that view as its key. So isViewFromObject matches by identity, and
		// destroyItem removes that same view.
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object obj) {
				return view == obj;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(GuideActivity.this).inflate(
						R.layout.activity_guide_layout, container, false);
				((ImageView) page.findViewById(R.id.loading_img)).setImageResource(images[position]);
				// Only the last page shows the button.
				View go = page.findViewById(R.id.loading_btn_go);
				// With three images, only position 2 passes this test and gets the click listener.
				if (position == images.length - 1) {
					go.setVisibility(View.VISIBLE);
					go.setOnClickListener(GuideActivity.this);
				}
				container.addView(page);
				return page;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The flag is stored before leaving. finish then drops this screen from the back stack, so
		// Back from home does not return to the guide.
		new MySharedPreferences(this).putBoolean("FristEnter", true);
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}

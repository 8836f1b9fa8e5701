/*
 * Shows a swipeable full-screen gallery. startImageActivity packs the image list and the starting
 * index into the intent, and initData reads them back and builds a pager that inflates one image
 * view per page. Each page loads from the network or from disk depending on its prefix. The pager
 * creates and removes pages as the user swipes, and each created view is itself that page's key
 * object.
 */
package com.oblemex.wifi.common.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.BaseActivity;
import com.oblemex.wifi.base.BaseApp;

import java.util.ArrayList;

/**
 * Full-screen pager over a list of images, opened at the tapped one. Entries starting with
 * "http" are network images, the others local files.
 */
public class ImageActivity extends BaseActivity {

	/**
	 * Every caller passes false for flag, and no other mode exists, so it is not read.
	 */
	public static void startImageActivity(Context context, ArrayList<String> paths, int position,
			boolean flag) {
		// No new-task flag is added, so the context has to be an activity.
		Intent intent = new Intent(context, ImageActivity.class);
		intent.putStringArrayListExtra("paths", paths);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	private ViewPager mViewPager;
	private ArrayList<String> paths;

	@Override
	public void initViews() {
		super.initViews();
		setContentView(R.layout.activity_image_view);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// A missing extra gives null, which getCount turns into an empty pager.
		paths = getIntent().getStringArrayListExtra("paths");
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return paths == null ? 0 : paths.size();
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
				ImageView image = (ImageView) LayoutInflater.from(ImageActivity.this).inflate(
						R.layout.item_image_viewpager, container, false);
				// The prefix test matches both http and https addresses; any other string is
				// loaded as a file path.
				String path = paths.get(position);
				if (path.startsWith("http")) {
					BaseApp.mImageLoader.displayNetImage(image, path);
				} else {
					BaseApp.mImageLoader.displayFileImage(image, path);
				}
				container.addView(image);
				return image;
			}
		});
		// This is set after the adapter so the pager has pages to move to. ViewPager clamps an
		// index past the end to the last page, and a missing extra opens page 0.
		mViewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
}

/*
 * Base for the app's fragments, built on HttpFragment and mirroring BaseActivity. It has the same
 * error/empty panel helpers, header and parameter defaults, and two-stage response parsing. It
 * differs in a few ways. setTitle has no fallback, an extra back-button overload accepts a custom
 * click listener, and showRight returns nothing. httpResult has no SSO branch, so SSO codes reach
 * httpFailure. Resources, toasts and the login intent all go through getActivity(), so these calls
 * need the fragment to be attached.
 */
package com.oblemex.wifi.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblemex.wifi.R;
import com.oblemex.wifi.bean.BaseBean;
import com.oblemex.wifi.bean.BasisBean;
import com.oblemex.wifi.user.login.LoginActivity;
import com.oblemex.wifi.utils.MyUtils;
import com.belvebex.library.basis.win.HttpFragment;
import com.belvebex.library.http.HttpHandler;
import com.belvebex.library.http.HttpHeader;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.json.JSON;

public class BaseFragment extends HttpFragment {

	public View mViewError;
	
	/**
	 * The fragment's view must contain ll_error. The panel is kept for hideNetError, and taps go
	 * to the given listener.
	 */
	public void showNetError(View.OnClickListener onClickListener) {
		mViewError = findViewById(R.id.ll_error);
		mViewError.setVisibility(View.VISIBLE);
		mViewError.setOnClickListener(onClickListener);
	}

	public void hideNetError() {
		if (mViewError != null && mViewError.getVisibility() == View.VISIBLE) {
			mViewError.setVisibility(View.GONE);
		}
	}

	public void showNothing(int redId) {
		String text = getResources().getString(redId);
		showNothing(text);
	}

	/**
	 * Turns the error panel into an empty-state message: the icon is hidden and the text replaced.
	 */
	public void showNothing(String text) {
		mViewError = findViewById(R.id.ll_error);
		mViewError.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_error).setVisibility(View.GONE);
		TextView mTVError = (TextView) findViewById(R.id.tv_error);
		mTVError.setText(text);
	}
	
	 @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

	/**
	 * Resolves the string through the host activity, so the fragment must be attached.
	 */
	public void setTitle(int id) {
		setTitle(getActivity().getResources().getString(id));
	}

	/**
	 * Unlike the activity version, this does nothing when the view has no title element.
	 */
	public void setTitle(CharSequence title) {
		TextView tvTitle = (TextView) findViewById(R.id.title);
		if (tvTitle != null) {
			tvTitle.setText(title);
		}
	}

	public void showLeftBack() {
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_back);
		if (ivLeft != null) {
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
		}
	}

	/**
	 * For screens where the back arrow should run custom logic instead of the default back press.
	 */
	public void showLeftBack(View.OnClickListener onClickListener) {
		ImageView ivLeft = (ImageView) findViewById(R.id.iv_back);
		if (ivLeft != null) {
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(R.drawable.ic_back);
			ivLeft.setOnClickListener(onClickListener);
		}
	}

	public void showRight(int resId, View.OnClickListener onClickListener) {
		ImageView ivRight = (ImageView) findViewById(R.id.iv_right);
		if (ivRight != null) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(resId);
			ivRight.setOnClickListener(onClickListener);
		}

	}

	public void showRightSec(int resId, View.OnClickListener onClickListener) {
		ImageView ivRight = (ImageView) findViewById(R.id.iv_right_sec);
		if (ivRight != null) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(resId);
			ivRight.setOnClickListener(onClickListener);
		}
	}

	@Override
	protected void setHeader(HttpHandler httpHandler) {
		MyUtils.SetHeader(mHttpHandler);
	}

	@Override
	public ActivityHttpTask httpTask(HttpParams params, HttpHeader header,
			Class<?> asClass, int what) {
		// An empty HttpParams stands in for null so the base task always gets a params object.
		return super.httpTask(params == null ? new HttpParams() : params,
				header, asClass, what);
	}

	/**
	 * First reads the envelope, then parses resultData into asClass. If resultData is null or
	 * empty, asClass is instantiated directly instead; a null asClass gives a plain BaseBean. The
	 * envelope's status code, info and raw data are then copied onto the result. Any exception
	 * returns null.
	 */
	@Override
	public Object httpHandleResult(String result, Class<?> asClass) {
		BaseBean resultBean = null;
		if (TextUtils.isEmpty(result)) {
			return resultBean;
		}
		try {
			BasisBean bean = JSON.parseObject(result, BasisBean.class);
			if (asClass == null) {
				resultBean = new BaseBean();
			} else {
				if (bean.getResultData() != null
						&& bean.getResultData().length() != 0) {
					resultBean = (BaseBean) JSON.parseObject(
							bean.getResultData(), asClass);
				} else {
					resultBean = (BaseBean) asClass.newInstance();
				}
			}
			resultBean.setStatusCode(bean.getStatusCode());
			resultBean.setStatusInfo(bean.getStatusInfo());
			resultBean.setResultData(bean.getResultData());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return resultBean;
	}

	@Override
	public boolean httpResult(int what, Object result) {
		// A null result goes to httpFailure with no message to show. An OK code goes to
		// httpSuccess, and a timeout code opens login with a toast. Any other code, including the
		// SSO code that BaseActivity handles separately, falls through to httpFailure.
		if (result == null) {
			httpFailure(what, result);
		} else {
			BaseBean baseBean = (BaseBean) result;
			if (baseBean.isCodeOk()) {
				httpSuccess(what, result);
			} else if (baseBean.isCodeTimerOut()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
				BaseApp.showToast(getActivity(), baseBean.getStatusInfo());
			} else {
				httpFailure(what, result);
			}
		}
		return true;
	}

	@Override
	public void httpFailure(int what, Object result) {
		// Toasts the server's status message. A null bean from a failed parse shows nothing.
		BaseBean bean = (BaseBean) result;
		if (bean != null) {
			BaseApp.showToast(getActivity(), bean.getStatusInfo());
		}
	}
}

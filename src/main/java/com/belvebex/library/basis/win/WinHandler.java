/*
 * Package-private helpers shared by the three window classes, so request execution, the loading
 * dialog, view binding and fragment switching behave the same in each.
 */
package com.belvebex.library.basis.win;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.belvebex.library.basis.annotation.ViewResId;
import com.belvebex.library.basis.win.HttpWin.ActivityHttpTask;
import com.belvebex.library.http.HttpHandler;

import java.lang.reflect.Field;

/**
 * 三种窗口共用的请求、加载框、控件绑定和Fragment切换
 */
final class WinHandler {

	private WinHandler() {}

	/** 在HttpHandler的线程池执行请求任务 **/
	static ActivityHttpTask execute(ActivityHttpTask httpTask) {
		// executeOnExecutor runs the task's onPreExecute on this thread before queueing it.
		httpTask.executeOnExecutor(HttpHandler.getThreadExecutor());
		return httpTask;
	}

	/** 显示加载框，已显示时不重复创建 **/
	static ProgressDialog showLoading(Context context, ProgressDialog dialog) {
		// A null dialog is created once with the given context and returned for the caller to
		// keep.
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCancelable(false);
		}
		// Shown only if not already showing, so overlapping requests share one dialog.
		if (!dialog.isShowing()) dialog.show();
		return dialog;
	}

	static void hideLoading(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
	}

	static void toastError(Context context) {
		Toast.makeText(context, "网络异常，请检查网络连接", Toast.LENGTH_SHORT).show();
	}

	/** 按@ViewResId把root中的控件赋给target及其父类的成员 **/
	static void bindViews(Object target, View root) {
		// Walks from the runtime class up to, but not including, Object, so annotated fields
		// declared in base classes are bound too.
		for (Class<?> clazz = target.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				ViewResId viewResId = field.getAnnotation(ViewResId.class);
				if (viewResId == null) continue;
				field.setAccessible(true);
				try {
					// A view missing from root sets the field to null; a type mismatch throws and
					// is swallowed, leaving the field as it was.
					field.set(target, root.findViewById(viewResId.value()));
				} catch (Exception e) {}
			}
		}
	}

	/** 按类名标签查找Fragment(重建后由FragmentManager恢复的实例)，没有时返回null **/
	static <T extends Fragment> T findFragmentByClass(FragmentManager fm, Class<T> clazz) {
		return clazz.cast(fm.findFragmentByTag(clazz.getName()));
	}

	/**
	 * 隐藏容器中其他Fragment，显示或加入fragment(以类名为标签)。用隐藏而不是替换，
	 * 调用者凭isVisible()判断当前页。
	 */
	static void changeFragment(FragmentManager fm, int containerId, Fragment fragment) {
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : fm.getFragments()) {
			// Only fragments in the same container are hidden, so fragments in other containers
			// stay visible.
			if (f != fragment && f.getId() == containerId && !f.isHidden()) ft.hide(f);
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			// The class-name tag is what findFragmentByClass looks up.
			ft.add(containerId, fragment, fragment.getClass().getName());
		}
		// Done at once, so that quick switches never add the same fragment twice.
		ft.commitNowAllowingStateLoss();
	}

	static void replaceFragment(FragmentManager fm, int containerId, Fragment fragment) {
		fm.beginTransaction().replace(containerId, fragment, fragment.getClass().getName())
				.commitNowAllowingStateLoss();
	}
}

/*
 * Validates a phone number and password locally, logs in through the member service, and on
 * success caches the credentials and sends the user to a screen chosen by authentication status.
 * Validation messages come from string resources and are shown through the view, and login is not
 * requested unless both checks pass. After a successful login the app's member status is updated
 * from the response. getAuthType then chooses between one of three registration fragments and the
 * main tab screen, and the login view is closed.
 */
package com.fenririx.meilicatshop.precenter;

import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.StringUtils;
import com.fenririx.meilicatshop.utils.VerifyUtil;
import com.fenririx.meilicatshop.utils.base64.Base64;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.commons.FenririxApp;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

/**
 * 登陆
 */
public class LoginPresenter extends BasePresenter<LoadDataView, MemberService> {

	public LoginPresenter(LoadDataView dataView, MemberService service) {
		super(dataView, service);
	}

	public void login(final String phone, final String password) {
		// checkPwd runs only if checkPhone passes, so at most one validation message is shown.
		if (checkPhone(phone) && checkPwd(password)) {
			dataView.showDialog();
			service.login(phone, password, new MyAsynTask.PostUI<String>() {
				
				@Override
				public void onSuccessPostUI(ResponseResult<String> response) {
					
					dataView.hideDialog();
					String preName = SharedPreferUtil.getStrData(dataView.getContext(), "CACHE_KEY_USER_NAME");
					// A phone different from the last cached user clears the cached register info
					// before the new name is stored.
					if (!phone.equals(preName)) {
						SharedPreferUtil.setStrData(dataView.getContext(), "CACHE_KEY_REGISTER_INFO", null);
					}
					SharedPreferUtil.setStrData(dataView.getContext(), "CACHE_KEY_USER_NAME", phone);
					// The password is stored Base64-encoded from its bytes in the platform default
					// charset.
					SharedPreferUtil.setStrData(dataView.getContext(), "CACHE_KEY_PASSWD", Base64.encode(password.getBytes()));
					// msgBox from the response is passed as the auth value, and getAuthType below
					// is read only after this update.
					FenririxApp.getInstance().updateMemberStatus(true, response.msgBox);
					
					switch (FenririxApp.getInstance().getAuthType()) {
					case FenririxApp.AUTH_TYPE_ERROR:
						dataView.renderToActivityForData(RegisterActivity.class, 
								new String[]{"INTENT_KEY_FRAGMENT_TYPE"}, 
								new Serializable[]{RegisterActivity.FRAGMENT_INDEX_AUTH_ERROR}, null);
						break;
					case FenririxApp.AUTH_TYPE_EMPTY:
						dataView.renderToActivityForData(RegisterActivity.class, 
								new String[]{"INTENT_KEY_FRAGMENT_TYPE"}, 
								new Serializable[]{RegisterActivity.FRAGMENT_INDEX_REGISTER_PHONE_SUCCESS}, null);
						break;
					case FenririxApp.AUTH_TYPE_WAIT:
						dataView.renderToActivityForData(RegisterActivity.class, 
								new String[]{"INTENT_KEY_FRAGMENT_TYPE"}, 
								new Serializable[]{RegisterActivity.FRAGMENT_INDEX_AUTH_WAIT}, null);
						break;
					default:
						dataView.renderToActivity(MyTabActivity.class, null);
						break;
					}
					dataView.destroy();
					
				}
				
				@Override
				public void onFailPostUI(String errorMsg) {
					dataView.hideDialog();
					dataView.showMsg(errorMsg);
				}
			});
		}
	}

	private boolean checkPhone(String phoneCode) {
		boolean bRel = false;
		// The do-while(false) block lets each failed check break straight to the return with bRel
		// still false.
		do {
			if (StringUtils.isEmpty(phoneCode)) {
				dataView.showMsg(dataView.getContext().getString(R.string.empty_phone_number));
				break;
			}

			if (!VerifyUtil.isMobile(phoneCode)) {
				dataView.showMsg(dataView.getContext().getString(R.string.incorrect_phone_number));
				break;
			}

			bRel = true;
		} while (false);

		return bRel;
	}

	public boolean checkPwd(String password) {
		boolean bRel = false;
		do {
			if (TextUtils.isEmpty(password)) {
				dataView.showMsg(dataView.getContext().getString(R.string.empty_password));
				break;
			}
			// Length must be 8 to 20 characters inclusive; a 7-character password is rejected and
			// a 20-character one is accepted.
			if ((password.length() < 8)
					|| (password.length() > 20)) {
				dataView.showMsg(dataView.getContext().getString(R.string.incorrect_password, 8, 20));
				break;
			}
			bRel = true;
		} while (false);
		return bRel;
	}
}

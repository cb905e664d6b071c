/*
 * Backs the personal-centre and profile-edit screens. It loads the member summary and order
 * counts, submits profile edits with an optional avatar upload first, and logs out. The data field
 * is shared by every callback: the two summary requests merge into it in whichever order they
 * return, getUserBaseInfo replaces it, and logout clears it. Results reach the view through
 * showRefreshView with the tags GET_CENTER_INFO_CALL_BACK, GET_BASE_INFO_CALL_BACK and
 * LOGOUT_OUT_CALL_BACK. Saving is a chain: submitUserInfo validates, uploadInfo2Server uploads the
 * picture given to setUploadPicUri if any, and saveInfo2Server sends the resulting URL with the
 * fields.
 */
package com.fenririx.meilicatshop.precenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.buyer.UserCenterEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BasePresenter;
import com.fenririx.meilicatshop.utils.SharedPreferUtil;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.imgage.BitmapUtil;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataView;

import java.io.Serializable;

/**
 * 个人中心
 */
public class UserInfoPresenter extends BasePresenter<LoadDataView, MemberService> {

    /**
     * Holds the merged summary or the base info. It is null before any load and after logout.
     */
    private UserCenterEntity data;

    /**
     * 待上传的头像图片，未修改时为null
     */
    private Uri uploadPicUri;

    public UserInfoPresenter(LoadDataView loadDataView, MemberService service) {
        super(loadDataView, service);
    }

    /**
     * 从服务器获取数据
     */
    public void getDataFromServer() {
        // Both requests start without waiting for each other. Only getUserCenterInfo shows the
        // dialog, but both callbacks hide it. Each success refreshes with
        // GET_CENTER_INFO_CALL_BACK, so the view can refresh twice.
        getUserCenterInfo();
        getUserOrderNum();
    }

    /**
     * 查询我的总信息
     */
    private void getUserCenterInfo() {
        dataView.showDialog();
        service.getUserCenterInfo(new MyAsynTask.PostUI<UserCenterEntity>() {
            @Override
            public void onSuccessPostUI(ResponseResult<UserCenterEntity> responseResult) {
                // The announce count comes from the om map, not the result entity. It goes through
                // String.valueOf and Long.parseLong, so an Integer 3 becomes "3" and then 3L,
                // while non-numeric text throws NumberFormatException.
                dataView.hideDialog();
                //获取公告数量,单独处理
                if (responseResult.om != null && responseResult.om.get("announceCount") != null)
                    responseResult.result.setAnnounceCount(Long.parseLong(String.valueOf(responseResult.om.get("announceCount"))));

                // If the order-count reply arrived first, data already exists, so only avatar,
                // full name and announce count are copied in and dfk and dsh are kept.
                if (data == null) {
                    data = responseResult.result;
                } else {
                    data.setAvatarImageURL(responseResult.result.getAvatarImageURL());
                    data.setFullName(responseResult.result.getFullName());
                    data.setAnnounceCount(responseResult.result.getAnnounceCount());
                }
                // Caches the avatar URL under CACHE_KEY_USER_PIC, read from the merged data.
                SharedPreferUtil.setStrData(dataView.getContext(), "CACHE_KEY_USER_PIC", data.getAvatarImageURL());
                dataView.showRefreshView(GET_CENTER_INFO_CALL_BACK);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
                // A failure still refreshes the view with the same tag, at which point data may be
                // null.
                dataView.showRefreshView(GET_CENTER_INFO_CALL_BACK);
            }
        });
    }

    /**
     * 查询待付款和待收货数量
     */
    private void getUserOrderNum() {
        service.getUserOrderNum(new MyAsynTask.PostUI<UserCenterEntity>() {
            @Override
            public void onSuccessPostUI(ResponseResult<UserCenterEntity> responseResult) {
                dataView.hideDialog();
                // Mirrors the summary merge: into existing data only dfk and dsh are copied,
                // otherwise this entity becomes data.
                if (data == null) {
                    data = responseResult.result;
                } else {
                    data.setDfk(responseResult.result.dfk);
                    data.setDsh(responseResult.result.dsh);
                }
                dataView.showRefreshView(GET_CENTER_INFO_CALL_BACK);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                // Unlike the summary request, a failure here does not refresh the view.
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 修改个人信息中获取数据
     */
    public void getUserBaseInfo() {
        dataView.showDialog();
        service.getUserBaseInfo(new MyAsynTask.PostUI<UserCenterEntity>() {
            @Override
            public void onSuccessPostUI(ResponseResult<UserCenterEntity> responseResult) {
                dataView.hideDialog();
                // Replaces data outright, so summary-only fields such as dfk and dsh no longer
                // apply after this load.
                data = null;
                data = responseResult.result;
                dataView.showRefreshView(GET_BASE_INFO_CALL_BACK);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 提交修改个人信息请求
     *
     * @param nick
     * @param sex
     */
    public void submitUserInfo(final String nick, final int sex, final String birth) {
        // Checks in order that data is loaded, then nick, then birth; sex is not checked. If data
        // has no nickname yet, a confirmation dialog gates the upload and its negative button does
        // nothing.
        if (data == null)
            dataView.showMsg(dataView.getContext().getResources().getString(R.string.empty_data));
        else if (TextUtils.isEmpty(nick))
            dataView.showMsg(dataView.getContext().getResources().getString(R.string.empty_nick));
        else if (TextUtils.isEmpty(birth))
            dataView.showMsg(dataView.getContext().getResources().getString(R.string.empty_birth));
        else if (TextUtils.isEmpty(data.getNickName())) {
            //如果还没有设置昵称，先确认
            TipsUtil.showTextDialog(dataView.getContext(), true, null,
                    dataView.getContext().getString(R.string.modify_user_activity_submit_dialog), new TipsUtil.CommonDialogListener() {
                        @Override
                        public void clickPositive(Dialog dialog) {
                            uploadInfo2Server(nick, sex, birth);
                        }

                        @Override
                        public void clickNegative(Dialog dialog) {

                        }
                    });
        } else
            uploadInfo2Server(nick, sex, birth);
    }

    private void uploadInfo2Server(String nick, int sex, String birth) {
        //获取基本信息后，保存数据到服务器，有图片先传图片
        dataView.showDialog();
        // With a picture set, saving waits for the upload and sends the URL it returns. Without
        // one, null is sent as the URL.
        if (uploadPicUri != null) {
            uploadUserPic(uploadPicUri, nick, sex, birth);
        } else
            saveInfo2Server(null, nick, sex, birth);
    }

    private void saveInfo2Server(String url, final String nick, final int sex, final String birth) {
        service.modifyUserInfo(url, nick, sex, birth, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> responseResult) {
                dataView.hideDialog();
                String succ = dataView.getContext().getString(R.string.modify_user_activity_update_success);
                dataView.showMsg(succ);
                // After a successful save the message is shown and the view is destroyed.
                dataView.destroy();
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 跳转页面到Activity并且携带数据
     *
     * @param target
     * @param paramName
     * @param data
     */
    public void renderToActivity(Class target, String[] paramName, Serializable[] data) {
        // Passes null as the final argument of the view's data-carrying navigation.
        dataView.renderToActivityForData(target, paramName, data, null);
    }

    /**
     * 跳转页面到Activity
     *
     * @param clss
     */
    @Override
    public void renderToActivity(Class clss, Integer requestCode) {
        dataView.renderToActivity(clss, requestCode);
    }


    /**
     * 提示是否注销
     */
    public void loginOut() {
        TipsUtil.showTextDialog(dataView.getContext(), true, null, dataView.getContext().getString(R.string.me_fragment_logout_tip), new TipsUtil.CommonDialogListener() {
            @Override
            public void clickPositive(Dialog dialog) {
                sendLogoutRequest2Server();
            }

            @Override
            public void clickNegative(Dialog dialog) {

            }
        });
    }

    /**
     * Refresh tag sent after logout, distinct from 1 and 2 used by the load callbacks.
     */
    public final static int LOGOUT_OUT_CALL_BACK = 3;

    /**
     * 通知服务器注销
     */
    private void sendLogoutRequest2Server() {
        dataView.showDialog();
        service.loginOut(new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> responseResult) {
                dataView.hideDialog();
                // Only CACHE_KEY_PASSWD is cleared on logout. Other cached keys such as the user
                // name and avatar stay.
                SharedPreferUtil.setStrData(dataView.getContext(), "CACHE_KEY_PASSWD", null);
                data = null;
                dataView.showRefreshView(LOGOUT_OUT_CALL_BACK);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 上传头像
     *
     * @param uri
     * @param nick
     * @param sex
     * @param birth
     */
    private void uploadUserPic(Uri uri, final String nick, final int sex, final String birth) {
        // Decodes the chosen image into a Bitmap for the base64 upload. On success the response's
        // msgBox is passed on as the avatar URL.
        Bitmap bitmap = BitmapUtil.getBitmapByUri(dataView.getContext(), uri);
        service.uploadBase64Bitmap(bitmap, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> responseResult) {
                dataView.hideDialog();
                saveInfo2Server(responseResult.msgBox, nick, sex, birth);
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * Tags passed to showRefreshView so the view can tell which load finished.
     */
    public final static int GET_CENTER_INFO_CALL_BACK = 1;
    public final static int GET_BASE_INFO_CALL_BACK = 2;

    public UserCenterEntity getData() {
        return data;
    }

    public void setData(UserCenterEntity data) {
        this.data = data;
    }

    /**
     * Set by the caller once an image is chosen. The field is not cleared after a save, so a later
     * submit uploads it again.
     */
    public void setUploadPicUri(Uri uploadPicUri) {
        this.uploadPicUri = uploadPicUri;
    }
}

/*
 * Lets the user edit their profile: avatar, nickname, gender and birthday. A UserInfoPresenter
 * built in initPresenter loads the base info and reports back through showRefreshView, which fills
 * the form. The save row reads the current form values and hands them to submitUserInfo. The
 * chosen gender is kept in view tags: switchGender writes it on ll_sex and the save click reads it
 * back. A new avatar comes from the camera or the gallery through a bottom popup menu, goes
 * through CutPicPreviewActivity for cropping, and the cropped file is shown and passed to the
 * presenter. A mask view is shown while the date dialog or the menu is open and hidden when they
 * close.
 */
package com.fenririx.meilicatshop.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.UserInfoPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.crop.CutPicPreviewActivity;
import com.fenririx.meilicatshop.utils.imgage.BitmapUtil;
import com.fenririx.meilicatshop.views.activity.base.BaseActivity;
import com.fenririx.meilicatshop.views.view.CalendarDialog;
import com.fenririx.meilicatshop.views.viewdata.UploadPhotoView;

import java.io.File;
import java.io.Serializable;

public class ModifyUserActivity extends BaseActivity implements View.OnClickListener, UploadPhotoView {
    @InjectView(id = R.id.ll_activity_layout)
    private ViewGroup ll_activity_layout;

    @InjectView(id = R.id.sdv_pic)
    private SimpleDraweeView sdv_pic;

    @InjectView(id = R.id.et_nick, onClick = true)
    private EditText et_nick;

    @InjectView(id = R.id.ll_sex)
    private ViewGroup ll_sex;

    @InjectView(id = R.id.ll_male, onClick = true)
    private ViewGroup ll_male;

    @InjectView(id = R.id.ll_female, onClick = true)
    private ViewGroup ll_female;

    @InjectView(id = R.id.ll_secret, onClick = true)
    private ViewGroup ll_secret;

    @InjectView(id = R.id.tv_birth, onClick = true)
    private TextView tv_birth;

    @InjectView(id = R.id.cd_birth)
    private CalendarDialog cd_birth;

    @InjectView(id = R.id.ll_upload_pic, onClick = true)
    private ViewGroup ll_uploadPic;

    @InjectView(id = R.id.ll_save_btn, onClick = true)
    private ViewGroup ll_saveBtn;
    @InjectView(id = R.id.view_mask, onClick = true)
    private View view_mask;

    private PopupWindow photoMenuDialog;

    private UserInfoPresenter presenter;

    /**
     * Request codes keep the three launched activities apart in onActivityResult: camera capture,
     * gallery pick, and the crop screen that both of them forward to.
     */
    private final int REQUEST_CODE_CAMERA = 1;
    private final int REQUEST_CODE_ALBUM = 2;
    private final int REQUEST_CODE_CROP = 3;

    /**
     * Absolute path of the file the camera is told to write to; kept here because onActivityResult
     * rebuilds the photo URI from it rather than from the returned intent.
     */
    private String photoFileSrc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);
        setHeadTitle("个人信息", null);
        // The dialog reports a picked date as year, month and day, and the text is built without
        // zero padding, so 1990, 3, 7 becomes "1990-3-7", the dash form the birthday click later
        // splits apart. Submit and cancel both hide the mask.
        cd_birth.setListener(new CalendarDialog.CalendarListener() {
            @Override
            public void submitCallBack(int year, int month, int day) {
                StringBuilder buffer = new StringBuilder();
                buffer.append(year).
                        append("-").
                        append(month).
                        append("-").
                        append(day);
                tv_birth.setText(buffer);
                view_mask.setVisibility(View.GONE);
            }

            @Override
            public void cancelCallBack() {
                view_mask.setVisibility(View.GONE);
            }
        });
    }


    @Override
    public void initPresenter() {
        super.initPresenter();
        // Loading starts as soon as the presenter exists; the answer arrives later in
        // showRefreshView with GET_BASE_INFO_CALL_BACK.
        presenter = new UserInfoPresenter(this, new MemberImpl(this));
        presenter.getUserBaseInfo();
    }

    @Override
    public void showRefreshView(Serializable data) {
        super.showRefreshView(data);
        // The payload is an int flag telling which request finished; only the base info flag is
        // handled, and any other value falls through the switch.
        int callBackFlag = (int) data;
        switch (callBackFlag) {
            // 基本信息
            case UserInfoPresenter.GET_BASE_INFO_CALL_BACK:
                // 头像
                if (!TextUtils.isEmpty(presenter.getData().getAvatarImageURL())) {
                    Uri uri = Uri.parse(presenter.getData().getAvatarImageURL());
                    sdv_pic.setImageURI(uri);
                }
                // 昵称
                if (!TextUtils.isEmpty(presenter.getData().getNickName())) {
                    et_nick.setText(presenter.getData().getNickName());
                    // Once a nickname has been loaded the field stops taking focus, so an existing
                    // nickname is shown but not typed over.
                    et_nick.setFocusable(false);
                }
                int gender = presenter.getData().getGender();
                // Also gives each row its gender tag and writes the ll_sex tag that the save click
                // reads.
                switchGender(gender);

                // 生日
                tv_birth.setText(presenter.getData().getStrBirthday());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 保存用户信息
            case R.id.ll_save_btn:
                // Null data means the base info never arrived, so a network error message is shown
                // and nothing is submitted.
                if (presenter.getData() == null) {
                    showMsg(getString(R.string.net_work_error));
                    break;
                }
                String nick = String.valueOf(et_nick.getText()).trim();
                // The gender is the value switchGender last stored on ll_sex, not read from the
                // radio icons.
                int gender = (int) ll_sex.getTag(R.id.item_value);
                String birth = String.valueOf(tv_birth.getText()).trim();
                presenter.submitUserInfo(nick, gender, birth);
                break;
            // 上传头像
            case R.id.ll_upload_pic:
                showPhotoMenu(v.getId());
                break;
            // 性别选择
            case R.id.ll_male:
            case R.id.ll_female:
            case R.id.ll_secret:
                // A row's gender comes from its position, as switchGender maps it; the row tags
                // are set only once the user info has loaded.
                int selectedGender = getGenderByIndex(ll_sex.indexOfChild(v));
                switchGender(selectedGender);
                break;
            // 生日选择
            case R.id.tv_birth:
                String birthStr = String.valueOf(tv_birth.getText());
                // An empty field opens the dialog at its default date; otherwise the text must
                // hold three dash-separated parts, e.g. "1990-3-7" gives 1990, 3 and 7.
                if (TextUtils.isEmpty(birthStr)) {
                    cd_birth.setDefaultTime();
                } else {
                    String[] birthDay = birthStr.split("-");
                    cd_birth.setDefaultTime(birthDay[0], birthDay[1], birthDay[2]);
                }
                cd_birth.show();
                // The mask is hidden again by the dialog callbacks, or by tapping the mask, which
                // also dismisses the dialog.
                view_mask.setVisibility(View.VISIBLE);
                break;
            case R.id.view_mask:
                cd_birth.dismiss();
                view_mask.setVisibility(View.GONE);
                break;
            // 点击相机按钮
            case R.id.tv_camera:
                try {
                    //启动相机程序
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    // 定义文件名
                    File file = BitmapUtil.getOutputMediaFile(getContext(), 1);
                    // The path is stored before launch; the camera app writes the image to this
                    // file through EXTRA_OUTPUT.
                    photoFileSrc = file.getAbsolutePath();
                    if (!file.getParentFile().exists()) {
                        // mkdir creates only the last directory level of the path.
                        file.getParentFile().mkdir();
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                } catch (Exception e) {
                    showMsg("打开相机失败");
                }
                // The menu closes whether or not the camera started; its dismiss listener hides
                // the mask.
                photoMenuDialog.dismiss();
                break;
            // 点击相册按钮
            case R.id.tv_album:
                try {
                    Intent toGallery = new Intent(Intent.ACTION_GET_CONTENT);
                    toGallery.setType("image/*");
                    startActivityForResult(toGallery, REQUEST_CODE_ALBUM);
                } catch (Exception e) {
                    showMsg("打开相册失败");
                }
                photoMenuDialog.dismiss();
                break;
            // 点击取消按钮
            case R.id.tv_cancel:
                photoMenuDialog.dismiss();
                break;
        }
    }

    /**
     * 切换性别
     *
     * @param gender 选中的性别
     */
    private void switchGender(int gender) {
        // Walks every row of ll_sex; each row's first child is taken as its radio icon, and only
        // the row whose mapped gender equals the argument gets the selected image.
        for (int i = 0; i < ll_sex.getChildCount(); i++) {
            ViewGroup itemGroup = (ViewGroup) ll_sex.getChildAt(i);
            // 获取该项对应的gender
            int itemGender = getGenderByIndex(i);
            // A row is tagged with its gender only on the first call, so the tag stays fixed
            // afterwards.
            if (itemGroup.getTag(R.id.item_value) == null) {
                itemGroup.setTag(R.id.item_value, itemGender);
            }
            // 单选图标
            ImageView radioView = (ImageView) itemGroup.getChildAt(0);
            if (itemGender == gender) {
                // 改变背景
                radioView.setImageResource(R.mipmap.ic_modify_user_sex_selected);
            } else {
                // 改变背景
                radioView.setImageResource(R.mipmap.ic_circle_unselected);
            }
        }
        ll_sex.setTag(R.id.item_value, gender);
    }

    /**
     * Maps a row position to a gender value by swapping 0 and 1 and keeping any other index, so 0
     * gives 1, 1 gives 0 and 2 gives 2. The swap is its own inverse, so the same mapping turns a
     * gender back into its row.
     */
    private int getGenderByIndex(int index) {
        // 0表示女性。1表示为男性。2表示保密,
        switch (index) {
            case 0:
                index = 1;
                break;
            case 1:
                index = 0;
                break;
        }
        return index;
    }


    @Override
    public void showPhotoMenu(int view_id) {
        // The popup is built once and reused; its three buttons are wired only on that first
        // build.
        if (photoMenuDialog == null) {
            photoMenuDialog = TipsUtil.createPopuwindow(((LayoutInflater) getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE)),
                    R.layout.pop_window_photo_menu,
                    R.style.xf_animation_pw);
            photoMenuDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Touches outside close the popup, and each close runs the dismiss listener that hides
            // the mask.
            photoMenuDialog.setOutsideTouchable(true);
            photoMenuDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view_mask.setVisibility(View.GONE);
                }
            });
            View menuView = photoMenuDialog.getContentView();
            menuView.findViewById(R.id.tv_camera).setOnClickListener(this);
            menuView.findViewById(R.id.tv_album).setOnClickListener(this);
            menuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        view_mask.setVisibility(View.VISIBLE);
        // The menu is anchored to the bottom of the root layout; the view_id argument plays no
        // part.
        photoMenuDialog.showAtLocation(ll_activity_layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;

        // Canceled or failed results are ignored, leaving the current avatar as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 上传本地相机拍的图
                case REQUEST_CODE_CAMERA:
                    // The camera image is read from the file named before launch, since the camera
                    // wrote it there.
                    uri = Uri.fromFile(new File(photoFileSrc));

                    Intent intent = new Intent(ModifyUserActivity.this, CutPicPreviewActivity.class);
                    intent.putExtra("path", uri.toString());
                    startActivityForResult(intent, REQUEST_CODE_CROP);
                    break;

                // 上传本地相册的图
                case REQUEST_CODE_ALBUM:
                    // 得到图片的路径
                    uri = data.getData();
                    // The picked URI goes as a string under "path", the same extra the camera
                    // branch uses, and both open the crop screen with REQUEST_CODE_CROP.
                    Intent intentAlbum = new Intent(ModifyUserActivity.this, CutPicPreviewActivity.class);
                    intentAlbum.putExtra("path", uri.toString());
                    startActivityForResult(intentAlbum, REQUEST_CODE_CROP);
                    break;

                // 裁剪完成的图片
                case REQUEST_CODE_CROP:
                    // The crop screen returns a file path; an empty or missing path leaves the
                    // avatar unchanged, otherwise the file is shown at once and its URI is handed
                    // to the presenter.
                    String path = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(path)) {
                        File cropPhoto = new File(path);
                        // 显示用Fresco
                        Uri picUri = Uri.fromFile(cropPhoto);
                        sdv_pic.setImageURI(picUri);
                        presenter.setUploadPicUri(picUri);
                    }
                    break;
            }
        }

    }
}

/*
 * Runs the shop-authentication step of registration. The member proves the shop either with an
 * invitation code or with pictures of a shop sign, a business license and leasing contracts. Tab
 * clicks set authType and decide which panel shows; submit then sends the code or starts the image
 * upload through RegisterAuthPresenter, which keeps the member data and the picture URIs. Each
 * picture slot opens a bottom popup menu, and the camera or album result goes through
 * CutPicPreviewActivity for cropping. The cropped file then lands in the slot remembered in
 * selectedPhotoViewId. The presenter answers through showRefreshView with a result code that fills
 * in saved pictures or moves on to the next screen.
 */
package com.fenririx.meilicatshop.views.fragment;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.logic.impl.MemberImpl;
import com.fenririx.meilicatshop.precenter.RegisterAuthPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.utils.annotate.InjectView;
import com.fenririx.meilicatshop.utils.crop.CutPicPreviewActivity;
import com.fenririx.meilicatshop.utils.imgage.BitmapUtil;
import com.fenririx.meilicatshop.views.activity.MyTabActivity;
import com.fenririx.meilicatshop.views.activity.RegisterActivity;
import com.fenririx.meilicatshop.views.adapter.LeasingContractAdapter;
import com.fenririx.meilicatshop.views.fragment.base.BaseFragment;
import com.fenririx.meilicatshop.views.view.WrapGridView;
import com.fenririx.meilicatshop.views.viewdata.MyFocusView;

import java.io.File;
import java.io.Serializable;

public class RegisterAuthFragment extends BaseFragment implements View.OnClickListener,MyFocusView{

    @InjectView(id = R.id.tv_code_auth,onClick = true)
    private TextView tv_codeAuth;
    @InjectView(id = R.id.tv_resource_auth,onClick = true)
    private TextView tv_resourceAuth;
    @InjectView(id = R.id.fragment_lay)
    private ViewGroup fragment_lay;
    @InjectView(id = R.id.ll_code_auth)
    private ViewGroup ll_codeAuth;
    @InjectView(id = R.id.ll_resource_auth)
    private ViewGroup ll_resourceAuth;
    @InjectView(id = R.id.et_code)
    private EditText et_code;
    @InjectView(id = R.id.tv_get_verification_code,onClick = true)
    private TextView tv_getVerificationCode;
    @InjectView(id = R.id.ll_shop_sign,onClick = true)
    private ViewGroup ll_shopSign;
    @InjectView(id = R.id.ll_business_license,onClick = true)
    private ViewGroup ll_businessLicense;
    @InjectView(id = R.id.sdv_shop_sign)
    private SimpleDraweeView sdv_shopSign;
    @InjectView(id = R.id.sdv_business_license)
    private SimpleDraweeView sdv_businessLicense;
    @InjectView(id = R.id.iv_place_holder_shop_sign)
    private ImageView iv_placeHolder_shopSign;
    @InjectView(id = R.id.iv_place_holder_business_license)
    private ImageView iv_placeHolder_businessLicense;
    @InjectView(id = R.id.tv_submit,onClick = true)
    private TextView tv_submit;
    @InjectView(id = R.id.view_mask)
    private View view_mask;
    @InjectView(id = R.id.tv_business_license,onClick = true)
    private TextView tv_businessLicense;
    @InjectView(id = R.id.tv_leasing_contract,onClick = true)
    private TextView tv_leasingContract;
    @InjectView(id = R.id.igv_leasing_contract)
    private WrapGridView igv_leasingContract;



    private RegisterAuthPresenter presenter;
    private Dialog verificationCodeDialog;
    private PopupWindow photoSelectedDialog;
    /**
     * Id of the view whose photo menu was opened last; setAuthPicture switches on it to decide
     * which slot the cropped picture fills.
     */
    private int selectedPhotoViewId;
    /**
     * Absolute path the camera app is told to write to; onActivityResult reads it back, because
     * the camera result carries no URI of its own.
     */
    private String photoFileSrc;
    private String TAG = "RegisterAuthFragment";
    /**
     * Chooses the path tv_submit takes; an int defaults to 0, so the screen starts in
     * invitation-code mode until the resource tab is clicked.
     */
    private int authType;
    private final static int AUTH_TYPE_CODE = 0;
    private final static int AUTH_TYPE_RESOURCE = 1;
    /**
     * Plain and highlighted label colours for the business-license and leasing-contract tabs, read
     * once in onCreateView.
     */
    private int labelColor;
    private int labelHighColor;
    private LeasingContractAdapter leasingContractAdapter;
    /**
     * Makes onResume load member data only the first time, so returning from the camera, album or
     * crop screen does not reload it and add the contract URLs to the presenter a second time.
     */
    private boolean dataInit;

    /**
     * Request codes told apart in onActivityResult; a camera or album result leads on to a crop
     * request.
     */
    private final int REQUEST_CODE_CAMERA = 1;//打开相机界面
    private final int REQUEST_CODE_ALBUM = 2;//打开相册界面
    private final int REQUEST_CODE_CROP = 3;//打开裁剪


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        labelColor = getResources().getColor(R.color.register_shop_fragment_label);
        labelHighColor = getResources().getColor(R.color.register_shop_fragment_label_high);
        View view = createContentView(R.layout.fragment_register_shop);
        setHeadTitle(view,getString(R.string.register_auth_fragment_title));
        // The camera's file and the slot that asked for a photo outlive a process the system ends
        // while the camera is in front.
        if (savedInstanceState != null) {
            photoFileSrc = savedInstanceState.getString("photoFileSrc");
            selectedPhotoViewId = savedInstanceState.getInt("selectedPhotoViewId");
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written here and read back in onCreateView, so a camera result that arrives after the
        // process is recreated still finds its file and slot.
        outState.putString("photoFileSrc", photoFileSrc);
        outState.putInt("selectedPhotoViewId", selectedPhotoViewId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The fragment passes itself as the presenter's MyFocusView, which is how results come
        // back through showRefreshView.
        presenter = new RegisterAuthPresenter(this,new MemberImpl(getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!dataInit){
            presenter.loadMemberData();
            dataInit = true;
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves the two auth tabs, the two picture tabs, the picture slots, submit,
        // and the popup's three items, which showPhotoMenu wires to this.
        switch (view.getId()){
            case R.id.tv_business_license:
                ll_businessLicense.setVisibility(View.VISIBLE);
                igv_leasingContract.setVisibility(View.GONE);
                tv_businessLicense.setTextColor(labelHighColor);
                tv_leasingContract.setTextColor(labelColor);
                break;
            case R.id.tv_leasing_contract:
                ll_businessLicense.setVisibility(View.GONE);
                igv_leasingContract.setVisibility(View.VISIBLE);
                tv_businessLicense.setTextColor(labelColor);
                tv_leasingContract.setTextColor(labelHighColor);
                // Built lazily on the first visit over the presenter's contract list; later visits
                // only refresh it, because the presenter may have added URIs since.
                if(leasingContractAdapter == null) {
                    leasingContractAdapter = new LeasingContractAdapter(getContext(),presenter.getContractUrls(),R.layout.leasing_contract_item);
                    leasingContractAdapter.setUploadImageEnable(true);
                    leasingContractAdapter.setPresenter(presenter);
                    igv_leasingContract.setAdapter(leasingContractAdapter);
                }else{
                    leasingContractAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_code_auth:
                authType = AUTH_TYPE_CODE;
                tv_codeAuth.setBackgroundResource(R.drawable.register_auth_shop_left_tab_selected);
                tv_resourceAuth.setBackgroundResource(R.drawable.register_auth_shop_right_tab_unselected);
                ll_codeAuth.setVisibility(View.VISIBLE);
                ll_resourceAuth.setVisibility(View.GONE);
                break;
            case R.id.tv_resource_auth:
                authType = AUTH_TYPE_RESOURCE;
                tv_codeAuth.setBackgroundResource(R.drawable.register_auth_shop_left_tab_unselected);
                tv_resourceAuth.setBackgroundResource(R.drawable.register_auth_shop_right_tab_selected);
                ll_codeAuth.setVisibility(View.GONE);
                ll_resourceAuth.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_get_verification_code:
                // Created once and reused; hiding the negative button and its separator leaves a
                // single button, and the message is left-aligned.
                if(verificationCodeDialog == null) {
                    verificationCodeDialog = TipsUtil.showTextDialog(getContext(),true,null,getString(R.string.register_auth_fragment_verification_dialog),null);
                    verificationCodeDialog.findViewById(R.id.ll_negative).setVisibility(View.GONE);
                    verificationCodeDialog.findViewById(R.id.tv_separator).setVisibility(View.GONE);
                    ((TextView)verificationCodeDialog.findViewById(R.id.tv_message)).setGravity(Gravity.LEFT);
                }
                verificationCodeDialog.show();
                break;
            case R.id.ll_shop_sign:
            // Both slots share the photo menu; showPhotoMenu records which one asked, so the
            // cropped result can be routed back.
            case R.id.ll_business_license:
                showPhotoMenu(view.getId());
                break;
            case R.id.tv_submit:
                // authType picks the submit path; the typed code is trimmed first, so surrounding
                // spaces are not sent.
                switch (authType){
                    case AUTH_TYPE_CODE:
                        String invitationCode = String.valueOf(et_code.getText()).trim();
                        presenter.checkInvitationCode(invitationCode);
                        break;
                    case AUTH_TYPE_RESOURCE:
                        presenter.uploadImageResource();
                        break;
                }
                break;
            case R.id.tv_camera://拍照
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // The file path is fixed before launch because the camera writes to the
                    // EXTRA_OUTPUT location and returns no data; photoFileSrc keeps it for
                    // onActivityResult.
                    File file = BitmapUtil.getOutputMediaFile(getContext(), 1);
                    photoFileSrc = file.getAbsolutePath();
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdir();
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                } catch (Exception e) {
                    // Any failure while preparing or launching shows a short failure message; the
                    // menu is still dismissed below.
                    showMsg("\u6253\u5f00\u76f8\u673a\u5931\u8d25");
                }
                // Dismissing the menu also hides view_mask through the dismiss listener set in
                // showPhotoMenu.
                photoSelectedDialog.dismiss();
                break;
            case R.id.tv_album://相册
                try {
                    // ACTION_GET_CONTENT is limited to images; the chosen picture comes back as a
                    // URI in the result's data.
                    Intent toGallery = new Intent(Intent.ACTION_GET_CONTENT);
                    toGallery.setType("image/*");
                    startActivityForResult(toGallery, REQUEST_CODE_ALBUM);
                } catch (Exception e) {
                    showMsg("\u6253\u5f00\u76f8\u518c\u5931\u8d25");
                }
                photoSelectedDialog.dismiss();
                break;
            case R.id.tv_cancel://取消
                photoSelectedDialog.dismiss();
                break;
        }
    }

    /**
     * This screen supplies no adapters through MyFocusView; the contract adapter is built in
     * onClick instead.
     */
    @Override
    public BaseAdapter getAdapter(int function) {
        return null;
    }

    @Override
    public void showPhotoMenu(int viewId) {
        // Recorded before showing the menu, so whichever view id a caller passes decides where the
        // cropped picture goes.
        selectedPhotoViewId = viewId;
        // The popup is built once: full width, dismissed by outside touches, and its dismissal
        // hides the dimming mask shown below.
        if (photoSelectedDialog == null) {
            photoSelectedDialog = TipsUtil.createPopuwindow((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.pop_window_photo_menu, R.style.xf_animation_pw);
            photoSelectedDialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            photoSelectedDialog.setOutsideTouchable(true);
            photoSelectedDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    view_mask.setVisibility(View.GONE);
                }
            });
            View menuView = photoSelectedDialog.getContentView();
            menuView.findViewById(R.id.tv_camera).setOnClickListener(this);
            menuView.findViewById(R.id.tv_album).setOnClickListener(this);
            menuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        }
        view_mask.setVisibility(View.VISIBLE);
        // Anchored to the bottom edge of fragment_lay with no offset.
        photoSelectedDialog.showAtLocation(fragment_lay, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Stores the cropped picture's URI in the presenter for the slot named by selectedPhotoViewId
     * and, for the two single slots, swaps the placeholder for the drawee view; a null URI or an
     * unmatched id changes nothing.
     */
    private void setAuthPicture(Uri uri) {
        if (uri != null) {
            switch (selectedPhotoViewId) {
                case R.id.ll_item:
                    presenter.addContractUri(uri);
                    // Built on the first visit to the contract tab, which a restored screen has
                    // not had yet; it then shows the presenter's list.
                    if (leasingContractAdapter != null) leasingContractAdapter.notifyDataSetChanged();
                    break;
                case R.id.ll_shop_sign:
                    presenter.setShopSignUri(uri);
                    iv_placeHolder_shopSign.setVisibility(View.GONE);
                    sdv_shopSign.setVisibility(View.VISIBLE);
                    sdv_shopSign.setImageURI(uri);
                    break;
                case R.id.ll_business_license:
                    presenter.setBusinessLicenseUri(uri);
                    iv_placeHolder_businessLicense.setVisibility(View.GONE);
                    sdv_businessLicense.setVisibility(View.VISIBLE);
                    sdv_businessLicense.setImageURI(uri);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        Intent intent;
        // Only RESULT_OK is handled, so a cancelled camera, album or crop screen leaves every slot
        // as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {//拍照
                // The camera result is read from the file named in photoFileSrc rather than from
                // data.
                uri = Uri.fromFile(new File(photoFileSrc));
                intent = new Intent(getActivity(), CutPicPreviewActivity.class);
                intent.putExtra("path", uri.toString());
                startActivityForResult(intent, REQUEST_CODE_CROP);
            } else if (requestCode == REQUEST_CODE_ALBUM) {//读取相册
                uri = data.getData();
                intent = new Intent(getActivity(), CutPicPreviewActivity.class);
                intent.putExtra("path", uri.toString());
                // Both sources feed the same crop screen, passing the picture's URI as a string
                // under "path".
                startActivityForResult(intent, REQUEST_CODE_CROP);
            }else if (requestCode == REQUEST_CODE_CROP) {//CutPicPreviewActivity 回传到这里
                // The crop screen returns a file path under "path"; an empty or missing path is
                // ignored, and a non-empty one becomes a file URI for setAuthPicture.
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    File cropPhoto = new File(path);
                    setAuthPicture(Uri.fromFile(cropPhoto));
                }
            }
        }

    }

    @Override
    public void showRefreshView(Serializable type) {
        super.showRefreshView(type);
        // The presenter reports which request finished as an Integer result code.
        int function = (Integer)type;
        switch (function){
            case RegisterAuthPresenter.HTTP_RESULT_MEMBER_DATA://加载用户信息
                // Each saved picture URL that is not empty replaces its placeholder with the
                // remote image.
                if(!TextUtils.isEmpty(presenter.getMember().getShopLogoURL())){//有图片
                    Uri uri = Uri.parse(presenter.getMember().getShopLogoURL());
                    sdv_shopSign.setImageURI(uri);
                    iv_placeHolder_shopSign.setVisibility(View.GONE);
                    sdv_shopSign.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(presenter.getMember().getBusinessLicenceImageURL())) {//有图片
                    Uri uri = Uri.parse(presenter.getMember().getBusinessLicenceImageURL());
                    sdv_businessLicense.setImageURI(uri);
                    iv_placeHolder_businessLicense.setVisibility(View.GONE);
                    sdv_businessLicense.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(presenter.getMember().getContractImageURLs())){
                    // Contract URLs are stored as one comma-separated string; for example "a,b" is
                    // split into two URIs, both added to the presenter's contract list.
                    String[] data = presenter.getMember().getContractImageURLs().split(",");
                    for(String item : data){
                        Uri uri = Uri.parse(item);
                        presenter.addContractUri(uri);
                    }
                }
                break;
            case RegisterAuthPresenter.HTTP_RESULT_SUBMIT_RESOURCE:
                ((RegisterActivity)getActivity()).switchFragment(RegisterActivity.FRAGMENT_INDEX_AUTH_WAIT);
                break;
            case RegisterAuthPresenter.HTTP_RESULT_SUBMIT_CODE:
                Intent intent = new Intent(getActivity(), MyTabActivity.class);
                // With CLEAR_TOP, if MyTabActivity is already in the task, the activities above it
                // are finished and it comes to the front.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

}

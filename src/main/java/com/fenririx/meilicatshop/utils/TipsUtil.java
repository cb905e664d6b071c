/*
 * Shows toasts, dialogs, popups and the soft keyboard, and sends app-level intents. The toast
 * methods share one cached Toast that makeToast fills with a custom layout, while show and showInf
 * hand their text to ToastHelper with their own durations. The two showTextDialog overloads build
 * a centered dialog whose positive and negative rows call an optional CommonDialogListener before
 * dismissing it, and showDialog wraps any given view in a dimmed dialog. Keyboard helpers go
 * through InputMethodManager, and closeInput needs an Activity.
 */
package com.fenririx.meilicatshop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenririx.meilicatshop.R;

public class TipsUtil {
    /**
     * Created once from the first Context passed to show, showInf or makeToast and then reused for
     * the rest of the process, so it keeps that Context.
     */
    private static Toast toast = null;

    public static void show(Context ctx, String str) {
        if (toast == null) {
            toast = new Toast(ctx);
        }
        // The cached toast is only created here; the text itself goes through ToastHelper with
        // 3500, longer than the 2300 used by showInf.
        ToastHelper.makeText(ctx, str, 3500);
    }

    public static void showInf(Context ctx, String str) {
        if (toast == null) {
            toast = new Toast(ctx);
        }
        ToastHelper.makeText(ctx, str, 2300);
    }

    public static void ToastErr(Context ctx, String str) {
        makeToast(ctx, str, Toast.LENGTH_SHORT).show();
    }

    public static void ToastInf(Context ctx, String str) {
        makeToast(ctx, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Each call inflates a fresh toast_view layout and swaps it into the shared Toast, so the
     * latest text and duration replace the previous ones on the same instance.
     */
    public static Toast makeToast(Context ctx, CharSequence text, int duration) {
        if (toast == null) {
            toast = new Toast(ctx);
        }
        View layout = ((LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.toast_view, null);
        ImageView view = (ImageView) layout.findViewById(R.id.toast_image);
        TextView txt = (TextView) layout.findViewById(R.id.toast_message);
        txt.setText(text);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * 发送退出广播
     */
    public static void sendExitBroacase(Context context) {
        Intent intent = new Intent();
        // Any receiver registered for the "EXIT" action gets this broadcast.
        intent.setAction("EXIT");
        context.sendBroadcast(intent);
    }

    /**
     * 回到主页
     */
    public static void exitProgrames(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed when the Context is not an Activity, otherwise startActivity refuses
        // the launch.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }

    @SuppressWarnings("deprecation")
    public static Dialog showDialog(Context ctx, View contentView,
                                    boolean cancelable, boolean cancelTouchOutside) {
        // Uses a dim of 0.7, where 0 leaves the screen behind undimmed and 1 makes it fully dark.
        return showDialog(ctx, contentView, 0.7f, cancelable, cancelTouchOutside);
    }

    @SuppressWarnings("deprecation")
    public static Dialog showDialog(Context ctx, View contentView,
                                    float dimAmount, boolean cancelable, boolean cancelTouchOutside) {
        Dialog dialog = new Dialog(ctx, R.style.dlg_common);
        // Exceptions during setup or show are dropped, so the returned dialog may not be showing.
        try {
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelTouchOutside);
            Window window = dialog.getWindow();
            LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            window.setAttributes(lp);
            dialog.show();

        } catch (Exception e) {

        }
        return dialog;
    }

    public static Dialog showTextDialog(Context context, boolean cancelOnTouch,
                                        String title, String text, CommonDialogListener listener) {

        // Passing null button texts keeps the labels defined in the dialog_custom_configure
        // layout.
        return showTextDialog(context, cancelOnTouch, title, text, null, null,
                listener);
    }

    public static Dialog showTextDialog(Context context, boolean cancelOnTouch,
                                        String title, String text, String positiveText,
                                        String negativeText, final CommonDialogListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dlg_common);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialog_animation_pw);
        try {
            View contextView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.dialog_custom_configure, null);
            dialog.setContentView(contextView);
            LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // Width is 80 percent of the screen, for example 864 pixels on a 1080 pixel wide
            // screen; height follows the content.
            lp.width = (int) (0.8 * ScreenUtils.getScreenWidth(context));
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // The title row is made visible only when a title is given, so an empty title keeps
            // the layout's default visibility.
            if (!TextUtils.isEmpty(title)) {
                dialog.findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                tv_title.setText(title);
            }
            if (!TextUtils.isEmpty(text)) {
                TextView tv_message = (TextView) dialog
                        .findViewById(R.id.tv_message);
                tv_message.setText(text);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                TextView tv_positive = (TextView) dialog
                        .findViewById(R.id.tv_positive);
                tv_positive.setText(positiveText);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                TextView tv_negative = (TextView) dialog
                        .findViewById(R.id.tv_negative);
                tv_negative.setText(negativeText);
            }
            dialog.setCanceledOnTouchOutside(cancelOnTouch);

            // Each button row calls the listener first and then dismisses; with a null listener it
            // only dismisses.
            dialog.findViewById(R.id.ll_positive).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.clickPositive(dialog);
                            dialog.dismiss();
                        }
                    });
            dialog.findViewById(R.id.ll_negative).setOnClickListener(
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.clickNegative(dialog);
                            dialog.dismiss();
                        }
                    });

            dialog.show();
        } catch (Exception e) {

        }
        return dialog;

    }

    /**
     * 提示键盘输入
     */
    public static void showInput(Context context) {

        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so if the keyboard is already up this hides it
        // instead.
        if (imm.isActive()) {
            // 切换软键盘的显示状态
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 对话框按钮的回调
     */
    public interface CommonDialogListener {

        /**
         * 确定的对应事件
         */
        public void clickPositive(Dialog dialog);

        /**
         * 取消的对应事件
         */
        public void clickNegative(Dialog dialog);
    }


    /**
     * 关闭键盘
     */
    public static void closeInput(Context context) {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The Context is cast to Activity, so passing any other Context throws ClassCastException;
        // nothing happens when no view has focus.
        if (imm.isActive() && ((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }


    /**
     * 创建pw
     */
    public static PopupWindow createPopuwindow(LayoutInflater inflater, int resourceId, int style) {
        View pw_view = inflater.inflate(resourceId, null);

        PopupWindow pw = new PopupWindow(pw_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pw.setFocusable(true);// 激活popupwindow的焦点
        pw.setOutsideTouchable(true);// 设置可以响应外部的触摸
        // A background drawable is set so that outside touches reach the popup and dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());// 设置背景色
        pw.setAnimationStyle(style);

        return pw;
    }


    /**
     * listview的加载的动画(动画类型，动画时间)
     */
    public static LayoutAnimationController getAnimationController(Context context, int cycleInterpolatorId, long delay) {
        // The delay argument becomes the animation's duration. The stagger between children is
        // fixed at 0.1 of that duration and the order is random, so a delay of 500 starts each
        // child about 50 ms after the previous one.
        final Animation animA = AnimationUtils.loadAnimation(context, cycleInterpolatorId);

        LayoutAnimationController controlor = new LayoutAnimationController(animA);

        controlor.setOrder(LayoutAnimationController.ORDER_RANDOM);

        controlor.setDelay(0.1f);

        animA.setDuration(delay);

        return controlor;
    }

}

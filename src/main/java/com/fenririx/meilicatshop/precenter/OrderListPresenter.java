/*
 * Presents a paged list of orders for one order tab and moves orders forward from it. Pages come
 * from the member service through the base list presenter's callbacks, which fill the shared data
 * list that the view's adapter shows. A row action either opens the payment, assessment or detail
 * screen, recording that order's number in updateOrderNo, or confirms receipt in place. On return,
 * updateOrderStatusFromServer re-reads that order and drops it from the list when its new status
 * no longer fits the tab. setOrderType should be called before the first load, since orderType
 * starts at 0.
 */
package com.fenririx.meilicatshop.precenter;

import android.app.Dialog;
import android.text.TextUtils;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.order.OrderEntity;
import com.fenririx.meilicatshop.model.entity.order.OrderServiceEntity;
import com.fenririx.meilicatshop.model.logic.MemberService;
import com.fenririx.meilicatshop.model.utils.MyAsynTask;
import com.fenririx.meilicatshop.model.utils.ResponseResult;
import com.fenririx.meilicatshop.precenter.base.BaseSingleListPresenter;
import com.fenririx.meilicatshop.utils.TipsUtil;
import com.fenririx.meilicatshop.views.activity.OrderAssessmentActivity;
import com.fenririx.meilicatshop.views.activity.OrderDetailActivity;
import com.fenririx.meilicatshop.views.activity.OrderListActivity;
import com.fenririx.meilicatshop.views.activity.PayWayActivity;
import com.fenririx.meilicatshop.views.viewdata.base.LoadDataListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListPresenter extends BaseSingleListPresenter<OrderServiceEntity,LoadDataListView,MemberService> {

    /**
     * Orders shown by the list view; the same instance is filled by refresh and load-more and
     * edited in place by status updates, so the adapter must be notified after each change.
     */
    private List<OrderEntity> data = new ArrayList<>();
    /**
     * Tab filter sent with every list request and used to decide which statuses stay visible after
     * an update; 0 until setOrderType is called.
     */
    private int orderType;
    /**
     * Number of the order last opened in another screen, kept so its status can be re-read on
     * return; updateOrderStatusFromServer clears it after a successful re-read.
     */
    private String updateOrderNo;

    public OrderListPresenter(LoadDataListView dataView, MemberService service) {
        super(dataView, service);
    }

    /**
     * Requests the page at the base class's pageNum for the current tab; the tag goes to
     * getPostUI, which builds the callback for the reply.
     */
    public void getDataFromService(int tag) {
        service.getOrderList(orderType , pageNum , getPostUI(tag));
    }

    /**
     * Runs the row's action by its status: unpaid, paying or failed-payment orders open the
     * payment screen, delivered orders ask for receipt confirmation, and orders awaiting
     * assessment open the assessment screen. Any other status does nothing, and index must be a
     * valid position in data.
     */
    public void updateOrder(int index){
        switch (data.get(index).getStatus()){
            case OrderEntity.ORDER_STATUS_ORDER:
            case OrderEntity.ORDER_STATUS_PAYING:
            case OrderEntity.ORDER_STATUS_PAY_ERROR:
                dataView.renderToActivityForData(PayWayActivity.class,new String[]{"orderno"},new String[]{data.get(index).getOrderNo()} , null);
                // Remembered so the list can re-read just this order when the payment screen
                // returns.
                updateOrderNo = data.get(index).getOrderNo();
                break;
            case OrderEntity.ORDER_STATUS_DELIVERY:
                showReceiveDialog(index);
                break;
            case OrderEntity.ORDER_STATUS_ASSESSMENT:
                dataView.renderToActivityForData(OrderAssessmentActivity.class,new String[]{OrderAssessmentActivity.INTENT_KEY_ORDER_NO},new String[]{data.get(index).getOrderNo()} , null);
                updateOrderNo = data.get(index).getOrderNo();
                break;
        }
    }

    /**
     * 显示“确认收货”Dialog
     */
    private void showReceiveDialog(final int index){
        // Only the positive button acts, moving the order to the assessment status on the server;
        // the negative button does nothing.
        TipsUtil.showTextDialog(dataView.getContext(), true, null, dataView.getContext().getString(R.string.order_list_activity_receive_tip), new TipsUtil.CommonDialogListener() {
            @Override
            public void clickPositive(Dialog alertDialog) {

                updateOrder2Service(index , OrderEntity.ORDER_STATUS_ASSESSMENT);
            }

            @Override
            public void clickNegative(Dialog alertDialog) {

            }
        });
    }

    /**
     * 将新状态及订单号提交到Service端
     */
    private void updateOrder2Service(final int index , final int status){
        // The progress dialog stays up until one of the two callbacks hides it.
        dataView.showDialog();
        service.updateOrder(data.get(index).getOrderNo(), status, new MyAsynTask.PostUI<String>() {
            @Override
            public void onSuccessPostUI(ResponseResult<String> resultObj) {
                dataView.hideDialog();
                // Status changes in memory only after the server accepts it, so a failed request
                // leaves the row as it was.
                data.get(index).setStatus(status);
                // Drops the order when its new status leaves the tab: the pay tab keeps only
                // ordered, paying and pay-error orders, the receive tab keeps only delivery, and
                // other tab types keep every row. Example: confirming receipt on the receive tab
                // sets the assessment status, which is not delivery, so the row is removed.
                switch (orderType){
                    case OrderListActivity.ORDER_TYPE_PAY:
                        if(status != OrderEntity.ORDER_STATUS_PAYING && status != OrderEntity.ORDER_STATUS_PAY_ERROR && status != OrderEntity.ORDER_STATUS_ORDER) data.remove(index);
                        break;
                    case OrderListActivity.ORDER_TYPE_RECEIVE:
                        if(OrderEntity.ORDER_STATUS_DELIVERY != status) data.remove(index);
                        break;
                }
                // An emptied list switches to the fail view with no message instead of redrawing
                // an empty adapter.
                if(data.isEmpty()) dataView.showFailView(null);
                else dataView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailPostUI(String errorMsg) {
                dataView.hideDialog();
                dataView.showMsg(errorMsg);
            }
        });
    }

    /**
     * 跳转到订单详情界面
     */
    public void renderToDetail(String orderNo){
        dataView.renderToActivityForData(OrderDetailActivity.class, new String[]{OrderDetailActivity.INTENT_KEY_ORDER_NO}, new String[]{orderNo}, null);
        // Recorded so the status can be re-read when the detail screen returns.
        updateOrderNo = orderNo;
    }

    /**
     * 根据订单号从服务器获取最新的订单状态
     */
    public void updateOrderStatusFromServer(final String orderNo){
        // A null or empty number makes no request and leaves the list untouched.
        if(!TextUtils.isEmpty(orderNo)){
            dataView.showDialog();
            service.getDetailByOrderNo(orderNo , new MyAsynTask.PostUI<OrderEntity>() {
                @Override
                public void onSuccessPostUI(ResponseResult<OrderEntity> resultObj) {
                    dataView.hideDialog();
                    // Looks the order up by number, since only the number was recorded; if none
                    // matches, the list is unchanged but the adapter is still notified.
                    for(OrderEntity order : data){
                        if(order.getOrderNo().equals(orderNo)){
                            order.setStatus(resultObj.result.getStatus());
                            switch (orderType){
                                case OrderListActivity.ORDER_TYPE_PAY:
                                    if(resultObj.result.getStatus() != OrderEntity.ORDER_STATUS_PAYING && resultObj.result.getStatus() != OrderEntity.ORDER_STATUS_PAY_ERROR && resultObj.result.getStatus() != OrderEntity.ORDER_STATUS_ORDER) data.remove(order);
                                    break;
                                case OrderListActivity.ORDER_TYPE_RECEIVE:
                                    if(OrderEntity.ORDER_STATUS_DELIVERY != resultObj.result.getStatus()) data.remove(order);
                                    break;
                            }
                            // Leaves the loop right after a possible remove, so the for-each
                            // iterator is not advanced over a modified list, which would throw
                            // ConcurrentModificationException.
                            break;
                        }
                    }
                    if(data.isEmpty()) dataView.showFailView(null);
                    else dataView.getAdapter().notifyDataSetChanged();
                    // Cleared only on success; a failed re-read leaves the number set.
                    updateOrderNo = null;
                }

                @Override
                public void onFailPostUI(String errorMsg) {
                    dataView.hideDialog();
                    dataView.showMsg(errorMsg);
                }
            });
        }
    }

    @Override
    protected void loadFailView(String errorMsg) {
        dataView.hideDialog();
        // Ends the list's refresh state before the failure view is shown.
        dataView.getListView().onRefreshComplete();
        dataView.showFailView(errorMsg);
    }

    @Override
    protected void refreshView(ResponseResult<OrderServiceEntity> resultObj) {
        dataView.hideDialog();
        refreshData2List(data , resultObj.result.getOrderList());
        // A null or empty page shows the fail view with no message, after the list helper has
        // already run.
        if(resultObj.result.getOrderList() == null || resultObj.result.getOrderList().isEmpty()) dataView.showFailView(null);
    }

    @Override
    protected void loadMoreView(ResponseResult<OrderServiceEntity> resultObj) {
        // Hands the next page and the same shared list to the base helper; no empty-page check is
        // made here.
        addModeData2List(data, resultObj.result.getOrderList());
    }

    public List<OrderEntity> getData() {
        return data;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getUpdateOrderNo() {
        return updateOrderNo;
    }

    public void setUpdateOrderNo(String updateOrderNo) {
        this.updateOrderNo = updateOrderNo;
    }
}

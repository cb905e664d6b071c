/*
 * Renders money-account log rows: trade time and comment joined into one text, a currency symbol
 * chosen by entry type, and the amount with two decimals, with symbol and amount coloured alike.
 * Symbols and colours are resolved once in the constructor. A single StringBuilder is reused
 * across every bindData call, so each bind must leave it empty for the next one.
 */
package com.fenririx.meilicatshop.views.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;
import com.fenririx.meilicatshop.model.entity.MoneyLogEntity;
import com.fenririx.meilicatshop.views.adapter.base.MyBaseAdapter;

import java.util.List;
import java.util.Locale;

public class MoneyLogAdapter extends MyBaseAdapter<MoneyLogEntity, MoneyLogAdapter.ViewHolder> {

    private String increasePriceSymbol;
    private String deductionPriceSymbol;
    private int increasePriceColor;
    private int deductionPriceColor;
    private String priceFormatParam;
    /**
     * Shared by all binds; bindData appends to it, displays it and then clears it.
     */
    private StringBuilder builder = new StringBuilder();

    public MoneyLogAdapter(Context context, List<MoneyLogEntity> data, int itemResId) {
        super(context, data, itemResId);
        Resources res = context.getResources();
        increasePriceSymbol = res.getString(R.string.rmb_symbol_increase);
        deductionPriceSymbol = res.getString(R.string.rmb_symbol_deduction);

        increasePriceColor = res.getColor(R.color.money_account_activity_money_increase);
        deductionPriceColor = res.getColor(R.color.money_account_activity_money_deduction);
        priceFormatParam = "%.2f";
    }

    @Override
    public void bindData(ViewHolder holder, MoneyLogEntity moneyLogEntity, int position) {

        // Time and comment are concatenated with no separator between them.
        builder.append(moneyLogEntity.getTradeTime()).append(moneyLogEntity.getComment());
        holder.tv_content.setText(builder);

        // Type 0 takes the deduction symbol and colour and type 1 the increase ones; only these
        // two values set the symbol and colours.
        switch (moneyLogEntity.getType()){
            case 0:
                holder.tv_priceSymbol.setText(deductionPriceSymbol);

                holder.tv_priceSymbol.setTextColor(deductionPriceColor);
                holder.tv_money.setTextColor(deductionPriceColor);
                break;
            case 1:
                holder.tv_priceSymbol.setText(increasePriceSymbol);

                holder.tv_priceSymbol.setTextColor(increasePriceColor);
                holder.tv_money.setTextColor(increasePriceColor);
                break;
        }
        // "%.2f" under Locale.CHINA rounds to two decimals with a dot separator, e.g. 12.5 becomes
        // "12.50".
        holder.tv_money.setText(String.format(Locale.CHINA,priceFormatParam, moneyLogEntity.getMoney()));
        // Clearing here keeps the next row from starting with this row's time and comment.
        builder.setLength(0);
    }

    @Override
    public ViewHolder getHolder(View convertView) {
        ViewHolder holder=new ViewHolder();

        holder.tv_content= (TextView) convertView.findViewById(R.id.tv_content);
        holder.tv_priceSymbol= (TextView) convertView.findViewById(R.id.tv_price_symbol);
        holder.tv_money= (TextView) convertView.findViewById(R.id.tv_price);

        return holder;
    }

    public class ViewHolder {
        private TextView tv_content;
        private TextView tv_priceSymbol;
        private TextView tv_money;

    }
}

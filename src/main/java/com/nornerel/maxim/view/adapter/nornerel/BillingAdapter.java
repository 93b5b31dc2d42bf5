/*
 * Lists sales records as billing rows showing invoice number, total, date, due date, outstanding
 * amount and status. Unlike the other adapters here, setData appends to a list owned by the
 * adapter and clears it first only when asked, so calls with clear set to false add up. Every call
 * redraws the whole list. Each label except the invoice number is built from a string resource
 * filled with the record's value.
 */
package com.nornerel.maxim.view.adapter.nornerel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerel.maxim.R;
import com.nornerel.maxim.entity.nexthub.NH_Sales;

import java.util.ArrayList;

public class BillingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owned by this adapter. setData copies the elements in with addAll, so later changes to the
     * caller's list itself do not show up here.
     */
    private ArrayList<NH_Sales> sales = new ArrayList<>();

    public BillingAdapter(Context context) {
        this.context = context;
    }

    /**
     * With 10 rows present, setData(fiveItems, false) gives 15 rows and setData(fiveItems, true)
     * gives 5.
     */
    public void setData(ArrayList<NH_Sales> arrayList, boolean clear) {
        if (clear) {
            sales.clear();
        }
        sales.addAll(arrayList);
        notifyDataSetChanged();
    }

    public NH_Sales getItem(int i) {
        return sales.get(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_billing_column, parent, false);
        RecyclerView.ViewHolder modelViewHolders = new ViewHolders(layoutView);
        return modelViewHolders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        NH_Sales billing = sales.get(position);

        ViewHolders modelViewHolders = (ViewHolders) holder;

        // The invoice number is shown as it is. Each label below fills one format argument of its
        // string resource.
        modelViewHolders.invoice_txt.setText(billing.getInvoiceNumber());
        modelViewHolders.total_txt.setText(context.getString(R.string.total,billing.getTotal()));
        modelViewHolders.date_txt.setText(context.getString(R.string.date,billing.getDate()));
        modelViewHolders.duedate_txt.setText(context.getString(R.string.duedate,billing.getDueDate()));
        modelViewHolders.outstanding_txt.setText(context.getString(R.string.outstanding,billing.getOutstanding()));
        modelViewHolders.status_txt.setText(context.getString(R.string.status,billing.getStatus()));


    }

    @Override
    public int getItemCount() {
        return this.sales.size();
    }


    private class ViewHolders extends RecyclerView.ViewHolder {
        private TextView invoice_txt, total_txt, date_txt, duedate_txt, outstanding_txt, status_txt;


        ViewHolders(final View itemView) {
            super(itemView);

            invoice_txt = itemView.findViewById(R.id.invoice_txt);
            total_txt = itemView.findViewById(R.id.total_txt);
            date_txt = itemView.findViewById(R.id.date_txt);
            duedate_txt = itemView.findViewById(R.id.duedate_txt);
            outstanding_txt = itemView.findViewById(R.id.outstanding_txt);
            status_txt = itemView.findViewById(R.id.status_txt);

        }
    }

}

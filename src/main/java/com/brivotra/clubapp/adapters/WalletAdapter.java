/*
 * Turns wallet entries into rows that show date, particulars and amount exactly as given, then
 * colours the amount by the entry's type. Views are found once per row in the holder and refilled
 * on each bind; nothing is parsed or formatted here.
 */
package com.brivotra.clubapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.WalletModel;

import java.util.ArrayList;

/**
 * Wallet entry rows: date, particulars and amount; credits are shown in green, debits in red.
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<WalletModel> list;

    public WalletAdapter(Context mContext, ArrayList<WalletModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView date, description, amount;

        public MyViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.tv_wallet_date);
            description = view.findViewById(R.id.tv_wallet_description);
            amount = view.findViewById(R.id.tv_wallet_amount);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_wallet, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WalletModel data = list.get(position);
        holder.date.setText(data.getDate());
        holder.description.setText(data.getParticulars());
        holder.amount.setText(data.getAmount());
        // The colour is set in both branches, so a recycled row never keeps the previous entry's
        // colour. The test is exact and case-sensitive: "Credit" is green, while "credit", "Debit"
        // or a null type all turn red.
        holder.amount.setTextColor(mContext.getResources().getColor("Credit".equals(data.getType()) ? R.color.green : R.color.red));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

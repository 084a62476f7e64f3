/*
 * Handles taps on a MemberItemListAdapter2 row by opening the ShowBusinesses activity and passing
 * the row's family id in the "familyId" extra.
 */
package com.brivotra.clubapp.adapters;

import android.content.Intent;
import android.view.View;

import com.brivotra.clubapp.activities.ShowBusinesses;
import com.brivotra.clubapp.models.MemberItemList;

class MemberItemListAdapter2FamilyListener implements View.OnClickListener {
    private final MemberItemListAdapter2.MyViewHolder holder;
    private final MemberItemList current;
    private final MemberItemListAdapter2 adapter;

    MemberItemListAdapter2FamilyListener(final MemberItemListAdapter2 adapter, final MemberItemListAdapter2.MyViewHolder holder, final MemberItemList current) {
        this.holder = holder;
        this.current = current;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        // The holder's item view gives the context, taken when the tap happens.
        Intent intent = new Intent(holder.itemView.getContext(), ShowBusinesses.class);
        // current is the row captured when the listener was made at bind.
        intent.putExtra("familyId", current.getFamilyId());
        holder.itemView.getContext().startActivity(intent);

    }
}

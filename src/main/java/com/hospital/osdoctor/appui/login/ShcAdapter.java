/*
 * Shows up to four text entries in a RecyclerView, plus a trailing add button while fewer than
 * four exist, and reports add and delete taps to an OnDealwithListener set by the caller. The list
 * is held by reference, so the caller edits it and then notifies the adapter; the item count and
 * each bind both depend on its current size.
 */
package com.hospital.osdoctor.appui.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hospital.osdoctor.R;

import java.util.List;

import kotyox.widget.XRoundTextView;

public class ShcAdapter extends RecyclerView.Adapter<ShcAdapter.ShcHolder> {
    private Context context;
    private List<String> list;

    public ShcAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ShcHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.shc_item_layout, viewGroup, false);

        return new ShcHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShcHolder shcHolder, final int posi) {
        // With exactly four entries, every row shows text and no add button appears.
        if (list.size() == 4) { //满4条时不显示添加按钮
            shcHolder.shc_add.setVisibility(View.GONE);
            shcHolder.shc_rl.setVisibility(View.VISIBLE);
            shcHolder.shc_tv.setText(list.get(posi));
        } else if (posi == list.size()) {
            shcHolder.shc_add.setVisibility(View.VISIBLE);
            shcHolder.shc_rl.setVisibility(View.GONE);
            shcHolder.shc_add.setOnClickListener(v -> {
                if (onDealwithListener != null) {
                    onDealwithListener.add();
                }
            });
        } else {
            shcHolder.shc_add.setVisibility(View.GONE);
            shcHolder.shc_rl.setVisibility(View.VISIBLE);
            shcHolder.shc_tv.setText(list.get(posi));
        }
        // posi is captured at bind time, so delete receives the position as of the last bind, not
        // the row's current place.
        shcHolder.shc_del.setOnClickListener(v -> {
            if (onDealwithListener != null) {
                onDealwithListener.delete(posi);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (null != list) {
            // Reserves one extra slot for the add button unless the list holds exactly four; a
            // null list yields zero rows.
            return list.size() == 4 ? 4 : list.size() + 1;
        }

        return 0;
    }

    public static class ShcHolder extends RecyclerView.ViewHolder {
        RelativeLayout shc_rl;
        XRoundTextView shc_tv;
        ImageView shc_del, shc_add;

        public ShcHolder(@NonNull View itemView) {
            super(itemView);
            shc_rl = (RelativeLayout) itemView.findViewById(R.id.shc_rl);
            shc_tv = (XRoundTextView) itemView.findViewById(R.id.shc_tv);
            shc_del = (ImageView) itemView.findViewById(R.id.shc_del);
            shc_add = (ImageView) itemView.findViewById(R.id.shc_add);
        }
    }

    public interface OnDealwithListener {
        void delete(int posi);

        void add();
    }

    /**
     * Stays null until setOnDealwithListener is called, and until then add and delete taps are
     * ignored.
     */
    private OnDealwithListener onDealwithListener;

    public void setOnDealwithListener(OnDealwithListener onDealwithListener) {
        this.onDealwithListener = onDealwithListener;
    }
}

/*
 * Binds a list of ModelCurrency rows into RecyclerView rows for the View more screen and passes
 * taps back to the owning ViewMoreActivity. onCreateViewHolder inflates recycler_item, and the
 * holder looks up its five views once. onBindViewHolder fills those views from the model at that
 * position and attaches new listeners. The adapter keeps the list by reference, so the activity
 * owns it and must call the adapter's notify methods after changing it.
 */
package com.dalvilio.currency.converter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.voicegps.currency.converter.R;
import com.dalvilio.currency.converter.activities.ViewMoreActivity;
import com.dalvilio.currency.converter.model.ModelCurrency;
import com.dalvilio.currency.converter.view.CircleImageView;

import java.util.List;

/**
 * The View more rows: flag, name, code and "symbol rate". A tap on a row and on its more-button
 * are handed to ViewMoreActivity.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CurrencyViewHolder> {

    private final Context context;
    /**
     * Typed as Object, but onBindViewHolder casts every element to ModelCurrency, so only
     * ModelCurrency instances may be put here.
     */
    private final List<Object> items;
    private final ViewMoreActivity activity;

    public RecyclerViewAdapter(Context context, List<Object> items, ViewMoreActivity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @NonNull
    @Override
    public CurrencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CurrencyViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CurrencyViewHolder holder, int position) {
        final ModelCurrency model = (ModelCurrency) items.get(position);
        holder.flag.setImageResource(model.getFlag());
        holder.name.setText(model.getName());
        holder.code.setText(model.getCode());
        // Joins symbol and value with one space; for example, symbol "£" and value 0.79f give "£
        // 0.79".
        holder.rate.setText(model.getSymbol() + " " + model.getValue());

        // Listeners are set again on each bind because a recycled holder is reused for other
        // positions; each listener captures this bind's model.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.recyclerAdapterItemClickListener(model);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition() is read at click time rather than bind time, so it follows
                // later moves of the row; it can be RecyclerView.NO_POSITION (-1) while the row is
                // being removed.
                activity.recyclerMoreItemClickListener(holder.getAdapterPosition(), model, view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the row's views once at creation, so binding does no repeated findViewById lookups.
     */
    static class CurrencyViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView flag;
        final TextView name, code, rate, more;

        CurrencyViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.currencyFlag);
            name = itemView.findViewById(R.id.currencyName);
            code = itemView.findViewById(R.id.currencyCode);
            rate = itemView.findViewById(R.id.currencyRate);
            more = itemView.findViewById(R.id.moreBtn);
        }
    }
}

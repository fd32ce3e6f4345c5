/*
 * Dialog fragment that shows a title and a list of every entry in ExtendedCurrency.CURRENCIES,
 * with flag, name and code in each row. newInstance stores the title in the arguments, and
 * onCreateView reads it back. The caller must call setListener to receive picks; a tap with no
 * listener set does nothing. A pick sends the currency's name, code, symbol and flag resource to
 * CurrencyPickerListener.onSelectCurrency, and the dialog stays open until the caller dismisses
 * it.
 */
package com.dalvilio.currency.converter.currencypicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.voicegps.currency.converter.R;

/**
 * A dialog that lists every ExtendedCurrency with its flag, name and code. A tap tells the
 * listener; the caller dismisses the dialog.
 */
public class CurrencyPicker extends DialogFragment {

    /**
     * Not kept in the arguments, so a picker that the framework recreates has no listener until
     * setListener is called again.
     */
    private CurrencyPickerListener listener;

    public static CurrencyPicker newInstance(String dialogTitle) {
        CurrencyPicker picker = new CurrencyPicker();
        Bundle bundle = new Bundle();
        // Kept as an argument so the title is restored along with the fragment when the framework
        // recreates it.
        bundle.putString("dialogTitle", dialogTitle);
        picker.setArguments(bundle);
        return picker;
    }

    public void setListener(CurrencyPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.currency_picker, container, false);
        // Without arguments, for example when the picker is built with the plain constructor
        // rather than newInstance, the title view keeps its layout text.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.currency_picker_title)).setText(getArguments().getString("dialogTitle"));
        }

        ListView listView = view.findViewById(R.id.currency_picker_listview);
        listView.setAdapter(new ArrayAdapter<ExtendedCurrency>(requireContext(), R.layout.currency_picker_row, ExtendedCurrency.CURRENCIES) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Reuses the recycled row the list offers and inflates a new one only when there
                // is none.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.currency_picker_row, parent, false);
                ExtendedCurrency currency = getItem(position);
                ((ImageView) row.findViewById(R.id.currency_flag)).setImageResource(currency.getFlag());
                ((TextView) row.findViewById(R.id.currency_name)).setText(currency.getName());
                ((TextView) row.findViewById(R.id.currency_code)).setText(currency.getCode());
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Indexes the shared array directly; this gives the same item as the adapter
                // because the adapter was built over this array in the same order.
                ExtendedCurrency currency = ExtendedCurrency.CURRENCIES[position];
                if (listener != null) {
                    listener.onSelectCurrency(currency.getName(), currency.getCode(), currency.getSymbol(), currency.getFlag());
                }
            }
        });
        return view;
    }
}

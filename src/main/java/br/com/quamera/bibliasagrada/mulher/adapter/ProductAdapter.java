/*
 * Fills product rows for a list. Each row shows a BaseEntry's name and description, and Glide
 * loads the entry's image into the row's ImageView.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.BaseEntry;

/**
 * Rows of products or apps: the image loaded from its URL, the name and the description.
 */
public class ProductAdapter extends ArrayAdapter<BaseEntry> {
    private final Activity activity;

    public ProductAdapter(Activity activity, List<BaseEntry> items) {
        super(activity, R.layout.product_row, items);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new one otherwise.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.product_row, parent, false);
        BaseEntry item = getItem(position);
        ((TextView) view.findViewById(R.id.productName)).setText(item.getName());
        ((TextView) view.findViewById(R.id.productDescription)).setText(item.getDescription());
        // The placeholder shows until the load ends. Glide drops any earlier request on the same
        // ImageView, so a recycled row does not end up with the previous item's image.
        Glide.with(activity).load(item.getImage()).placeholder(R.drawable.imagem_fundo_1)
                .into((ImageView) view.findViewById(R.id.productImage));
        return view;
    }
}
